/*
 * Inflates the sheet and wires its two buttons. Save dismisses and reports at once. Discard opens
 * a ConfirmationDialogFragment, whose answer reaches the outer listener through an inner
 * OnItemSelect. The listener arrives through the constructor, so the sheet is built in code with
 * it.
 */
package com.fenvitia.android.view.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvitia.android.R
import com.fenvitia.android.view.dialog.ConfirmationDialogFragment
import com.fenvitia.android.view.home.listener.OnItemSelect
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The finished workout: Save reports onSelect(true); Discard asks once more and then reports
 * onSelect(false).
 */
class ConfirmationBottomSheet(private val listener: OnItemSelect) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_confirmation_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnSaveWorkout).setOnClickListener {
            dismiss()
            listener.onSelect(true)
        }
        view.findViewById<View>(R.id.btnDiscardWorkout).setOnClickListener {
            val confirm = object : OnItemSelect {
                override fun onSelect(selected: Boolean) {
                    // Cancel in the discard dialog leaves this sheet open and tells the outer
                    // listener nothing. Only a confirmed discard dismisses the sheet and reports
                    // false.
                    if (!selected) return
                    dismiss()
                    listener.onSelect(false)
                }
            }
            // The dialog goes to parentFragmentManager, the manager this sheet is attached to, not
            // the sheet's child manager.
            ConfirmationDialogFragment.newInstance(
                confirm, getString(R.string.wo_discard_workout), getString(R.string.wo_discard_workout_summary),
                getString(R.string.wo_discard)
            ).show(parentFragmentManager, "discard_workout")
        }
    }
}
