package com.fenvitia.android.misc.customviews.bottomsheet.bottomdrawer

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A fragment shown in the bottom drawer that [configureBottomDrawer] builds. */
abstract class BottomDrawerFragment : BottomSheetDialogFragment() {

    abstract fun configureBottomDrawer(): BottomDrawerDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = configureBottomDrawer()
}
