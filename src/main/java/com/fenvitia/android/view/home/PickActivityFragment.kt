/*
 * Shows a bottom drawer where the user picks an activity, either from their own recent activities
 * or from a popup listing every activity, then hands the choice to HomeActivity and saves it as
 * JSON. onCreate copies both lists from the shared HomeViewModel, and onViewCreated builds the
 * recent list, the popup trigger and the confirm button. The two sources exclude each other:
 * opening the popup clears the recent-list selection. The confirm button therefore reads
 * adapter.selectedPosition first and falls back to activitySelectedPosition, which only the
 * popup's positive button sets.
 */
package com.fenvitia.android.view.home

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.fenvitia.android.HRMApplication
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.ActivitiesItem
import com.fenvitia.android.misc.customviews.bottomsheet.bottomdrawer.BottomDrawerDialog
import com.fenvitia.android.misc.customviews.bottomsheet.bottomdrawer.BottomDrawerFragment
import com.fenvitia.android.misc.customviews.bottomsheet.handle.PlainHandleView
import com.fenvitia.android.misc.customviews.popupView.CustomPopUpAdapter
import com.fenvitia.android.misc.ext.toastShort
import com.fenvitia.android.utils.MyPreferences
import kotlinx.android.synthetic.main.dialog_picker_popup.*
import kotlinx.android.synthetic.main.fragment_pick_activity.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class PickActivityFragment : BottomDrawerFragment(), onActivityClick {
    var mAppPreference: MyPreferences? = null
    lateinit var adapter: PickActivitiesAdapter
    lateinit var customPopUpAdapter: CustomPopUpAdapter
    private val viewModel by viewModel<HomeViewModel>()
    /**
     * Index into activities of the popup's confirmed choice, or -1 while nothing has been
     * confirmed there.
     */
    private var activitySelectedPosition: Int = -1
    var activities: MutableList<ActivitiesItem>? = arrayListOf()
    var userActivities: MutableList<ActivitiesItem>? = arrayListOf()


    /**
     * The drawer peeks at half its height and half-expands to 0.8, with a 100 by 14 pixel handle
     * centred 24 pixels from the top.
     */
    override fun configureBottomDrawer(): BottomDrawerDialog {
        val builder = BottomDrawerDialog.Builder(requireContext())
        builder.setTheme(R.style.LikesBottomDrawerTheme)
        builder.setPeekHeightRatio(0.5f)
        builder.setHalfExpandedRatio(0.8f)
        val handleView = PlainHandleView(builder.context).apply {
            layoutParams =
                    FrameLayout.LayoutParams(100, 14, Gravity.CENTER_HORIZONTAL).apply {
                        topMargin = 24
                    }
        }
        builder.setHandleView(handleView)
        return builder.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here, before the view exists, so onViewCreated can decide whether to show the
        // recent list.
        activities = viewModel.activities as MutableList<ActivitiesItem>?
        userActivities = viewModel.userActivities as MutableList<ActivitiesItem>?
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pick_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the list is empty, the card is hidden and adapter is never created, which is why
        // later code checks ::adapter.isInitialized.
        if (userActivities?.size!! > 0) {
            rv_last_activities1.layoutManager =
                    LinearLayoutManager(context)

            adapter = PickActivitiesAdapter(context, userActivities, this)
            rv_last_activities1.adapter = adapter
        } else {
            cardView4.visibility = View.GONE
        }

        bt_choose_activity.setOnClickListener {
            val preferenceInstance = HRMApplication.instance.preferenceInstance

            // A recent-list selection wins, so selectedPosition 2 hands userActivities[2] to
            // HomeActivity.
            if (::adapter.isInitialized && adapter.selectedPosition > -1) {
                (activity as HomeActivity).selectedActivity = userActivities?.get(adapter.selectedPosition)!!
                (activity as HomeActivity).showThirdTab()

                if (preferenceInstance != null) {
                    val gson = Gson()
                    val json = gson.toJson(userActivities?.get(adapter.selectedPosition)!!)
                    // Overwrites any earlier value under "activityRestore" with the Gson JSON of
                    // the whole item.
                    preferenceInstance.writeString("activityRestore", json)
                }
            }
            else {
                // If the label still shows its default text, no popup choice was confirmed.
                // Otherwise activitySelectedPosition is at least 0, because the positive button
                // changes the label only when its position is not -1.
                if (tvActivityName.text.toString() == "Choose Activity") {
                    activity?.let { it.toastShort("Please select an activity") }
                } else {
                    (activity as HomeActivity).selectedActivity = activities?.get(activitySelectedPosition)!!
                    (activity as HomeActivity).showThirdTab()

                    if (preferenceInstance != null) {
                        val gson = Gson()
                        val json = gson.toJson(activities?.get(activitySelectedPosition)!!)
                        preferenceInstance.writeString("activityRestore", json)
                    }
                }
            }
        }

        val activitiesTxt: MutableList<String> = ArrayList()

        // Names are collected once, in list order, so popup row i matches activities[i], which the
        // confirm button relies on. A null name throws here.
        activities!!.forEach {
            activitiesTxt.add(it?.name!!)
        }

        tvActivityName.setOnClickListener {
            // Clears the recent selection so that a later confirm falls through to the popup's
            // choice.
            if (::adapter.isInitialized) {
                adapter.selectedPosition = -1
                adapter.notifyDataSetChanged()
            }
            showActivityPopUp(activitiesTxt)
        }
    }

    /**
     * Forces MATCH_PARENT height so the expanded sheet fills the screen instead of wrapping its
     * content.
     */
    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams: ViewGroup.LayoutParams = bottomSheet.getLayoutParams()
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.setLayoutParams(layoutParams)
    }

    private fun showActivityPopUp(activities: List<String>) {

        val dialog = BottomSheetDialog(requireContext())

        dialog.setCancelable(true)
        // The sheet's container view can only be found once the dialog is showing, so sizing and
        // expanding happen in this listener.
        dialog.setOnShowListener(DialogInterface.OnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                setupFullHeight(bottomSheet)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        })


        dialog.setContentView(R.layout.dialog_picker_popup)

        dialog.show()

        dialog.txt_title_popup.text = "Choose Activity"

        val layoutManager = LinearLayoutManager(requireContext())

        // Passes the previous popup choice so the list opens with it preselected; this fragment
        // receives row clicks.
        customPopUpAdapter = CustomPopUpAdapter(requireContext(), activities,activitySelectedPosition, this)

        dialog.rv_items.layoutManager = layoutManager
        dialog.rv_items.adapter = customPopUpAdapter

       dialog.btn_pop_up_positive.setOnClickListener {
            // Only the positive button copies the popup's selection, so cancelling the sheet keeps
            // the previous choice and label.
            activitySelectedPosition = customPopUpAdapter.selectedPosition

            if(activitySelectedPosition != -1) {
                tvActivityName.text = activities[activitySelectedPosition]

                mAppPreference?.let {
                    it.writeString("activityRestore", activities[activitySelectedPosition])
                }
            }

            dialog.dismiss()
        }
    }

    override fun onActivityclick(selectType: String) {

    }
}
