package com.fenvitia.android.misc.ext

import android.util.TypedValue
import android.view.View

/** [dp] density-independent pixels in this view's screen pixels. */
fun View.dpToPixel(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
