package com.fenvitia.android.misc.customviews.bottomsheet.handle

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

/** The grip at the top of a bottom drawer: a rounded grey bar; its size comes from its layout params. */
class PlainHandleView(context: Context) : View(context) {
    init {
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#B0B4B8"))
            cornerRadius = 100f
        }
    }
}
