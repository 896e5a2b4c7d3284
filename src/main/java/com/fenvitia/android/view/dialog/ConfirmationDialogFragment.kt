/*
 * Builds a two-button dialog from three strings kept in its arguments and reports the choice to a
 * listener kept in a field. Only newInstance sets both. Each button dismisses first and then calls
 * the listener.
 */
package com.fenvitia.android.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.fenvitia.android.databinding.ConfirmationDialogBinding
import com.fenvitia.android.view.home.listener.OnItemSelect

/**
 * A yes / no question: [OnItemSelect.onSelect] gets true for confirm, false for cancel. An empty
 * confirm label keeps the layout's own.
 */
class ConfirmationDialogFragment : DialogFragment() {

    /**
     * This is set only by newInstance and is not stored in the arguments. A dialog that the system
     * recreates from the arguments has none, so its buttons only dismiss.
     */
    private var listener: OnItemSelect? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ConfirmationDialogBinding.inflate(inflater, container, false)
        // This throws if the fragment was created without newInstance, since then no arguments are
        // set.
        val args = requireArguments()
        binding.tvTitle.text = args.getString(ARG_TITLE)
        binding.tvSummary.text = args.getString(ARG_SUMMARY)
        args.getString(ARG_CONFIRM)?.takeIf { it.isNotEmpty() }?.let { binding.btnConfirm.text = it }
        binding.cvCapture.visibility = View.GONE
        binding.btnConfirm.setOnClickListener { dismiss(); listener?.onSelect(true) }
        binding.btnCancel.setOnClickListener { dismiss(); listener?.onSelect(false) }
        return binding.root
    }

    /**
     * The keys are private, so newInstance is the only way to fill them.
     */
    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_SUMMARY = "summary"
        private const val ARG_CONFIRM = "confirm"

        fun newInstance(listener: OnItemSelect, title: String, summary: String, confirm: String) =
            ConfirmationDialogFragment().apply {
                this.listener = listener
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_SUMMARY, summary)
                    putString(ARG_CONFIRM, confirm)
                }
            }
    }
}
