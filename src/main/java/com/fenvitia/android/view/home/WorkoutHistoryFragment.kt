/*
 * Shows the user's workout history as a paged list that can be searched by activity name, sorted,
 * and swiped to delete. getHistoriesList asks HomeViewModel for pages of 20 rows at offset skip
 * and observes the LOADING, SUCCESS and ERROR states. updateHistoryRV then replaces or extends
 * historyList, and HistoryAdapter shows that same list object until a search swaps in a filtered
 * one. Scrolling to the last row advances skip by 20. Resume, pull-to-refresh, updateHistoryList
 * and a successful leaderboard post all reset skip to 0. A left swipe opens a confirm dialog, and
 * the row is removed locally only after the server confirms the delete.
 */
package com.fenvitia.android.view.home

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.ActivityItem
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.WorkoutHistoryResponse
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.RecyclerItemTouchHelper
import com.fenvitia.android.misc.customviews.popupView.CustomPopUpAdapter
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.misc.ext.toastLong
import com.fenvitia.android.utils.getFormattedWorkoutTime
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.fenvitia.android.misc.customviews.OscillatingInterpolator
import java.util.Locale

/**
 * Receives left swipes through RecyclerItemTouchHelperListener and picker clicks through
 * onActivityClick, whose handler here does nothing.
 */
class WorkoutHistoryFragment : Fragment(), RecyclerItemTouchHelper.RecyclerItemTouchHelperListener,
    onActivityClick {

    /**
     * Created in setupViews, which must run before any page arrives because updateHistoryRV
     * notifies this adapter.
     */
    lateinit var adapter: HistoryAdapter
    lateinit var customPopUpAdapter: CustomPopUpAdapter
    private val viewModel by viewModel<HomeViewModel>()

    private val pref: SharedPreferences by inject()
    /**
     * Total row count reported by the server; the scroll listener stops requesting pages once the
     * list holds this many rows.
     */
    private var totalCountFromApi: Int = 0

    private var lastVisibleItem = 0

    /**
     * Offset of the latest page request, stepped by 20 to match limit in getHistoriesList and
     * stepped back when that request fails.
     */
    private var skip: Int = 0
    private var totalItemCount: Int = 0
    /**
     * Shared by reference with the adapter's histories and, while no search is applied, with
     * historiesFiltered, so changes here change the shown rows.
     */
    private val historyList = mutableListOf<ActivityItem?>()
    /**
     * Keeps at most one next-page request in flight: cleared before a scroll-triggered request and
     * set again on SUCCESS or ERROR.
     */
    private var enablePagination = true
    /**
     * Index into historySort that was last confirmed, or -1 before any choice; it is passed to the
     * picker so the previous choice stays selected.
     */
    var activitySelectedPosition = -1

    /**
     * A label's index is the case number handled by sortList; index 0 matches no case and leaves
     * the order as it is.
     */
    private var historySort: MutableList<String> = listOf<String>(
        "Sort by None",
        "Sort by Activity",
        "Sort by Date",
        "Sort by Calories",
        "Sort by Max HR",
        "Sort by AvgHR",
        "Sort by Points"
    ).toMutableList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // On first creation, onResume also requests the first page right after this call.
        getHistoriesList(skip)
    }

    override fun onResume() {
        super.onResume()
        Log.e("onresume", "onresumeHistoy")
        // Resetting to offset 0 makes updateHistoryRV replace the list rather than append to it.
        skip = 0
        getHistoriesList(0)
    }

    /**
     * The parameter shadows the field, so this.skip is the field that gets rolled back. Each call
     * adds a new observer bound to the view lifecycle.
     */
    private fun getHistoriesList(skip: Int) {
        val limit = 20
        viewModel.getWorkoutHistory(limit, skip).observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    val data = result.data as WorkoutHistoryResponse?
                    data?.let {
                        // Throws if the response carries no status.
                        if (data.status!!) {
                            // updateHistoryRV reads the field skip, not this parameter, to choose
                            // between replacing and appending, so callers set the field first.
                            updateHistoryRV(data.activity)
                            totalCountFromApi = data.count ?: 0
                        } else {
                            // Rolls back the failed page so the next scroll asks for it again; for
                            // example, a failed request at skip 40 leaves skip at 20. The first
                            // page stays at 0.
                            if (this.skip > 0) {
                                this.skip -= limit
                            }
                            requireContext().showAlertDialog(
                                data.message ?: "Failed to get workout history",
                                Status.ERROR
                            )
                        }
                    }
                    // Set even when data is null, so paging never stays blocked after a response.
                    enablePagination = true
                }
                Status.ERROR -> {
                    if (this.skip > 0) {
                        this.skip -= limit
                    }
                    (activity as HomeActivity).hideLottieProgressDialog()
                    requireContext().showAlertDialog(
                        result.message ?: "Failed to get workout history",
                        Status.ERROR
                    )
                    enablePagination = true
                }
                Status.LOADING -> (activity as HomeActivity).showLottieProgressDialog()
                else -> {
                }
            }
        }
    }

    /**
     * Non-empty pages replace the list when skip is 0 and append otherwise. An empty page keeps
     * the list visible if rows are already loaded, and shows the empty container only when there
     * are none. A null list throws at the size check.
     */
    private fun updateHistoryRV(activities: List<ActivityItem?>?) {
        if (activities?.size!! > 0) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHistory).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clEmptyContainer).visibility = View.GONE
            // Replacing rather than appending on offset 0 keeps a refresh from duplicating rows
            // that are already shown.
            if (skip == 0) {
                historyList.clear()
                historyList.addAll(activities)
                adapter.notifyDataSetChanged()
            } else {
                historyList.addAll(activities)
                adapter.notifyDataSetChanged()
            }
        } else if (historyList.size > 0) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHistory).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clEmptyContainer).visibility = View.GONE
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHistory).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clEmptyContainer).visibility = View.VISIBLE
        }
    }

    private fun deleteWorkOutData(activityId: String, historyItem: ActivityItem?) {
        // Observes with the fragment as lifecycle owner rather than its view lifecycle.
        viewModel.deleteHistory(activityId).observe(this@WorkoutHistoryFragment) { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    val data = result.data as Dto?
                    data?.let {
                        if (it.status!!) {
                            // The row leaves the list only after the server reports success, so a
                            // failed delete keeps it shown.
                            removeHistory(historyItem)
                            requireContext().toastLong("History deleted!")
                        } else {
                            requireContext().showAlertDialog(
                                it.message ?: "Failed to delete History",
                                Status.ERROR
                            )
                        }
                    }
                }
                Status.ERROR -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    requireContext().showAlertDialog(
                        result.message ?: "Failed to delete History",
                        Status.ERROR
                    )
                }
                Status.LOADING -> (activity as HomeActivity).showLottieProgressDialog()
                else -> {
                }
            }
        }
    }

    /**
     * Finds the item by id, and the last match wins. The index is into the rows the adapter shows;
     * the item leaves them and historyList, which they are while no search is applied.
     */
    private fun removeHistory(historyItem: ActivityItem?) {
        var historyToRemoveIndex = -1
        adapter.historiesFiltered?.forEachIndexed { index, activityItem ->
            if (historyItem?.id == activityItem?.id) {
                historyToRemoveIndex = index
            }
        }
        if (historyToRemoveIndex > -1) {
            historyList.remove(adapter.historiesFiltered!!.removeAt(historyToRemoveIndex))
            // Animates only the removed row instead of rebinding the whole list.
            adapter.notifyItemRemoved(historyToRemoveIndex)
        }
    }

    private fun setupViews() {
        requireView().findViewById<RecyclerView>(R.id.rvHistory).layoutManager =
            LinearLayoutManager(context)
        adapter = HistoryAdapter(activity, historyList)
        requireView().findViewById<RecyclerView>(R.id.rvHistory).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvHistory)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls can trigger the next page.
                    if (dy > 0) {
                        totalItemCount =
                            (recyclerView.layoutManager as LinearLayoutManager).itemCount
                        lastVisibleItem =
                            (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        // Worked example with a server count of 45: 20 rows are loaded and the
                        // last visible index reaches 19, so skip becomes 20. At 40 rows skip
                        // becomes 40 and 45 rows arrive; then 45 < 45 fails and paging stops.
                        // While a search is active, itemCount counts only the filtered rows.
                        if (enablePagination && lastVisibleItem == (totalItemCount - 1) && totalItemCount < totalCountFromApi) {
                            // Cleared before the request so further scroll events cannot start a
                            // duplicate page.
                            enablePagination = false
                            skip += 20
                            getHistoriesList(skip)
                        }
                    }
                }
            })

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHistory).setColorSchemeResources(
            R.color.colorCerulean,
            R.color.colorMediumGreen,
            R.color.colorYellow, R.color.colorOrangeYellow, R.color.colorTomatoRed
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHistory)
            .setDistanceToTriggerSync(600);
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHistory)
            .setSlingshotDistance(300)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHistory)
            .setProgressBackgroundColorSchemeResource(R.color.colorPrimary)

        // Left swipes on a row reach onSwiped through this fragment as listener.
        ItemTouchHelper(
            RecyclerItemTouchHelper(
                0,
                ItemTouchHelper.LEFT,
                this
            )
        ).attachToRecyclerView(requireView().findViewById(R.id.rvHistory))

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHistory)
            .setOnRefreshListener {
                skip = 0
                // Loads the first page again; the spinner is cleared at once because the Lottie
                // progress dialog shows the loading instead.
                getHistoriesList(skip)
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHistory).isRefreshing =
                    false
            }

        requireView().findViewById<EditText>(R.id.etSearch)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Filters on every keystroke; the filter runs asynchronously and replaces
                    // historiesFiltered when it finishes.
                    adapter.filter.filter(s)
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        requireView().findViewById<ImageView>(R.id.tvSubtitle2).setOnClickListener {
            showActivityPopUp(historySort)
        }
    }

    /**
     * Opens the sort picker as a bottom sheet. Confirming stores the picked index and sorts unless
     * the index is -1 or 0; cancelling changes nothing.
     */
    private fun showActivityPopUp(sortItems: MutableList<String>) {

        val bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog.setCancelable(true)
        // The sheet view exists only once the dialog is shown, so full height and the expanded
        // state are applied here.
        bottomSheetDialog.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet =
                d.findViewById<View>(com.fenvitia.android.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                setupFullHeight(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        bottomSheetDialog.setContentView(R.layout.dialog_picker_popup_history)
        bottomSheetDialog.show()

        bottomSheetDialog.findViewById<TextView>(R.id.txt_title_popup)?.text = "Sorting Order"
        val rvItems = bottomSheetDialog.findViewById<RecyclerView>(R.id.rv_items)
        var linearLayoutManager = LinearLayoutManager(requireContext())
        customPopUpAdapter = CustomPopUpAdapter(
            requireContext(),
            sortItems,
            activitySelectedPosition,
            this@WorkoutHistoryFragment
        )
        rvItems?.layoutManager = linearLayoutManager
        rvItems?.adapter = customPopUpAdapter

        // confirm button
        bottomSheetDialog.findViewById<Button>(R.id.btn_pop_up_positive)?.setOnClickListener {
            activitySelectedPosition = customPopUpAdapter.getSelectedPosition()
            bottomSheetDialog.dismiss()
            // Choosing Sort by None (index 0) still records the selection but leaves the current
            // order unchanged.
            if (activitySelectedPosition != -1 && activitySelectedPosition != 0) {
                sortList(activitySelectedPosition)
            }
        }
        // cancel button
        bottomSheetDialog.findViewById<Button>(R.id.btn_pop_up_negative)?.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
    }

    /**
     * Stretches the sheet to fill its parent so the sheet can open fully expanded.
     */
    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    /**
     * position indexes the rows the adapter shows, the filtered ones while a search is active.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int, position: Int) {
        val activityItem = adapter.historiesFiltered!![position]
        showWorkOutFinishedDialog(activityItem?.id, activityItem)
    }

    fun openHistoryDetail(item: ActivityItem?) {
        // Only the id is passed, under the extra key history_item_id.
        val intent = Intent(activity, WorkoutSummaryActivity::class.java)
        intent.putExtra("history_item_id", item?.id)
        startActivity(intent)
    }

    /**
     * Non-cancelable confirm dialog shown after a swipe. Yes dismisses the dialog and deletes only
     * when the id is non-null. No dismisses without deleting.
     */
    private fun showWorkOutFinishedDialog(activityId: String?, historyItem: ActivityItem?) {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_history_delete)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val btnYes = dialog.findViewById<Button>(R.id.btnYes)
        val btnNo = dialog.findViewById<Button>(R.id.btnNo)
        val flMain = dialog.findViewById<FrameLayout>(R.id.fl_main)

        btnYes.setOnClickListener {
            dialog.dismiss()
            activityId?.let { deleteWorkOutData(it, historyItem) }
        }
        btnNo.setOnClickListener {
            // Rebinding every row brings back the row the swipe had moved aside.
            adapter.notifyDataSetChanged()
            dialog.dismiss()
        }

        val shakeAnimation: Animation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.strip_anim)
        shakeAnimation.interpolator = OscillatingInterpolator(0.2, 20.0)
        flMain.visibility = View.VISIBLE
        // Shakes the dialog's main frame with the strip_anim animation and a custom interpolator
        // as the dialog appears.
        flMain.startAnimation(shakeAnimation)

        dialog.show()
    }

    /**
     * Sorts historyList in place, ascending, and compareValues puts null keys first. During a
     * search historiesFiltered is a separate list, so the rows shown keep their filtered order.
     * Pages loaded later are appended without sorting.
     */
    private fun sortList(activityPosition: Int) {
        when (activityPosition) {
            1 -> {
                if (historyList.size > 1) {
                    historyList.sortWith(Comparator<ActivityItem?> { o1, o2 ->
                        compareValues(
                            o1?.activityId,
                            o2?.activityId
                        )
                    })
                }
            }

            2 -> {
                if (historyList.size > 1) {
                    historyList.sortWith(Comparator<ActivityItem?> { o1, o2 ->
                        compareValues(
                            o1?.createdAt,
                            o2?.createdAt
                        )
                    })
                }
            }
            3 -> {
                if (historyList.size > 1) {
                    historyList.sortWith(Comparator<ActivityItem?> { o1, o2 ->
                        compareValues(
                            o1?.calories,
                            o2?.calories
                        )
                    })
                }
            }
            4 -> {
                if (historyList.size > 1) {
                    // Heart rates are strings compared as numbers, so "98" comes before "150";
                    // values that cannot be parsed become null and sort first.
                    historyList.sortWith(Comparator<ActivityItem?> { o1, o2 ->
                        compareValues(
                            o1?.maxHR?.toIntOrNull(),
                            o2?.maxHR?.toIntOrNull()
                        )
                    })
                }
            }
            5 -> {
                if (historyList.size > 1) {
                    historyList.sortWith(Comparator<ActivityItem?> { o1, o2 ->
                        compareValues(
                            o1?.avgHr?.toIntOrNull(),
                            o2?.avgHr?.toIntOrNull()
                        )
                    })
                }
            }
            6 -> {
                if (historyList.size > 1) {
                    historyList.sortWith(Comparator<ActivityItem?> { o1, o2 ->
                        compareValues(
                            o1?.points,
                            o2?.points
                        )
                    })
                }
            }
        }
        adapter.notifyDataSetChanged()

    }

    /**
     * An inner class, so binding can call the fragment's openHistoryDetail and getUserTimeZone.
     */
    inner class HistoryAdapter(
        val activity: Activity?,
        private val histories: MutableList<ActivityItem?>?
    ) : RecyclerView.Adapter<HistoryAdapter.MenuViewHolder>(), Filterable {

        /**
         * Rows actually shown. The init block points it at histories itself, and a filter replaces
         * it with a new list or, for an empty query, with histories again.
         */
        var historiesFiltered: MutableList<ActivityItem?>? = mutableListOf<ActivityItem?>()

        init {
            historiesFiltered = histories
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
            return MenuViewHolder(v)
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.apply {
                bind(historiesFiltered?.get(position))
            }
        }

        /**
         * Throws if a filter ever publishes a null list.
         */
        override fun getItemCount(): Int = historiesFiltered?.size!!

        inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            private val date = view.findViewById<TextView>(R.id.tvWorkoutDate)
            private val points = view.findViewById<TextView>(R.id.tvPointsValue)
            private val calories = view.findViewById<TextView>(R.id.tvCaloriesCount)
            private val maxHr = view.findViewById<TextView>(R.id.tvMaxHRValue)
            private val avgHr = view.findViewById<TextView>(R.id.tvAvgHRValue)
            val viewForeground: LinearLayout = view.findViewById(R.id.view_foreground)
            val view_background: RelativeLayout = view.findViewById(R.id.view_background)
            val tvActivityName = view.findViewById<TextView>(R.id.tvActivityName)

            fun bind(item: ActivityItem?) {
                // Each bind calls getUserTimeZone, which parses the stored signup JSON again.
                date.text = (item?.createdAt.getFormattedWorkoutTime(getUserTimeZone()))
                points.text = item?.points.toString()
                calories.text = item?.calories.toString()
                maxHr.text = item?.maxHR.toString()
                avgHr.text = item?.avgHr.toString()
                // The first activity_details entry names the row; a missing or empty list shows No
                // Activity.
                if (item?.activity_details != null && item.activity_details!!.size > 0) {
                    tvActivityName.text = item.activity_details!!.get(0)?.activityName.toString()
                } else {
                    tvActivityName.text = "No Activity"
                }

                // Set again on every bind so that a recycled holder opens the item it currently
                // shows.
                itemView.setOnClickListener {
                    openHistoryDetail(item)
                }
            }
        }

        override fun getFilter(): Filter {
            return object : Filter() {
                /**
                 * Android runs this off the main thread, so it leaves the shown rows alone;
                 * publishResults applies the result on the main thread.
                 */
                override fun performFiltering(charSequence: CharSequence): FilterResults {
                    val charString = charSequence.toString().lowercase(Locale.ENGLISH)
                    val filterResults = FilterResults()
                    if (charString.isEmpty()) {
                        // Returning histories itself, not a copy, makes the adapter share
                        // historyList again once the search is cleared.
                        filterResults.values = histories
                    } else {
                        val filteredList = mutableListOf<ActivityItem?>()
                        if (histories != null) {
                            for (item in histories) {
                                // items without an activity name never match a search
                                if (item?.activity_details?.getOrNull(0)?.activityName?.lowercase(Locale.ENGLISH)
                                        ?.contains(charString) == true
                                ) {
                                    filteredList.add(item)
                                }
                            }
                        }
                        filterResults.values = filteredList
                    }
                    return filterResults
                }

                override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                    @Suppress("UNCHECKED_CAST")
                    historiesFiltered = filterResults.values as MutableList<ActivityItem?>?
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Falls back to UTC when no signup response is stored or its timeZone has no space. Only the
     * second space-separated part is used, so "(GMT+01:00) Europe/Berlin" yields "Europe/Berlin"
     * and "A B C" yields "B".
     */
    fun getUserTimeZone():String {
        var userTimeZone = "UTC"
        // The empty default makes getString non-null here, and an empty value skips parsing.
        val strSignupResponse = pref.getString("signup_response", "")!!
        if (strSignupResponse.length > 0) {
            val response = Gson().fromJson(strSignupResponse, SignupResponseDto::class.java)
            // the stored time zone holds a prefix, the zone id follows the first space
            val timeZoneParts = response?.user?.timeZone?.split(" ")
            if (timeZoneParts != null && timeZoneParts.size > 1) {
                userTimeZone = timeZoneParts[1]
            }
        }

        return userTimeZone
    }

    override fun onActivityclick(selectType: String) {

    }


    /**
     * Entry point for other screens to reload the first page.
     */
    fun updateHistoryList() {
        skip = 0
        getHistoriesList(0)
    }

    /**
     * Posts the workout to the leaderboard by id, which throws if the id is null. On success it
     * reloads from the first page and shows a success alert. ERROR only hides the progress dialog.
     */
    fun updateLeaderBoard(activityItem: ActivityItem) {
        viewModel.updateFeedToLeaderBoard(activityItem.id!!).observe(viewLifecycleOwner
        ) {
            when (it.status) {
                Status.SUCCESS -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    val data  = it.data as Dto?
                    data?.let {
                        if(it.status!!) {
                            skip = 0
                            getHistoriesList(0)
                            requireContext().showAlertDialog("Workout successfully added in leader board!!", Status.SUCCESS)
                        } else {
                            requireContext().showAlertDialog(it.message ?: "Failed to post workout", Status.ERROR)
                        }
                    }
                }
                Status.ERROR -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                }
                Status.LOADING -> (activity as HomeActivity).showLottieProgressDialog()
                else -> {
                }
            }
        }
    }

}
