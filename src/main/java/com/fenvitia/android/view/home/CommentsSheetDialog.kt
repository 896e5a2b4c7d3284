package com.fenvitia.android.view.home

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/** The community comments sheet; every view it looks up is in activity_comments. */
class CommentsSheetDialog(context: Context) : BottomSheetDialog(context) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id) as T
}
