/*
 * Shows the user's notifications in a list that loads 10 at a time from NotificationViewModel and
 * appends the next page whenever the user scrolls to the last row. bindViews builds the
 * RecyclerView, adapter and scroll listener before it asks for the first page, and every load
 * result goes through updateNotificationRV, which either replaces or appends rows depending on the
 * shared skip offset. Each row's option button opens a popup menu, and its Delete, Turn Off and
 * Turn On items each go through a confirmation dialog before calling the server. Progress dialogs
 * follow each request's LOADING, SUCCESS and ERROR states. While the fragment is started, an
 * EventBus NotificationEvent reruns onResume, which calls the host HomeActivity's
 * refreshNotification.
 */
package com.fenvitia.android.view.notification

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.base.BaseFragment
import com.fenvitia.android.data.remote.dto.AllNotificationResponse
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.NotificationManagerResponse
import com.fenvitia.android.data.remote.dto.NotificationModel
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.databinding.NotificationFragmentBinding
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.ext.set
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.misc.ext.toastLong
import com.fenvitia.android.view.dialog.ConfirmationDialogFragment
import com.fenvitia.android.view.home.HomeActivity
import com.fenvitia.android.view.home.WorkoutSummaryActivity
import com.fenvitia.android.view.home.listener.OnItemSelect
import com.fenvitia.android.view.myfeeds.MySingleFeedActivity
import com.skydoves.powermenu.CircularEffect
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The host activity must be a HomeActivity, because the delete and resume paths cast activity to
 * it without a check.
 */
class NotificationFragment : BaseFragment<NotificationFragmentBinding>() {

    private val viewModel: NotificationViewModel by viewModel()
    /**
     * Offset of the most recently requested page. It moves in steps of 10, matching the page size
     * passed in getNotificationList, so page n starts at 10 * n.
     */
    private var skip = 0
    /**
     * Only the scroll listener writes this and totalItemCount, and only that listener reads them.
     */
    private var lastVisibleItem = 0
    private var totalItemCount = 0
    /**
     * Total reported by the server. It stays 0 until the first successful page, so the scroll
     * listener cannot request another page before then, because no item count is below 0.
     */
    private var totalCountFromApi: Int = 0
    /**
     * Stays null until setUpView runs, so the ?. calls in updateNotificationRV do nothing before
     * that.
     */
    private var adapter: NotificationAdapter? = null
    /**
     * Latch that allows one page request at a time: false until the first load result, cleared
     * when a scroll starts a request, and set again when that request succeeds or fails.
     */
    var enablePagination = false


    /**
     * Rows backing the adapter. Later updates change this list first and then call the adapter's
     * notify methods with matching positions.
     */
    private val notificationList: MutableList<NotificationModel> = mutableListOf()
    override fun layoutRes(): Int {
        return R.layout.notification_fragment
    }

    private fun delete(model: NotificationModel?) {
        // The tag is shared with turnOnOrOffNotification, so a showing confirmation of either kind
        // blocks opening another one.
        val confirmationDialog =
            childFragmentManager.findFragmentByTag("ConfirmationDialogFragment")
        if (confirmationDialog is ConfirmationDialogFragment && confirmationDialog.dialog?.isShowing == true) {
            return
        } else {
            ConfirmationDialogFragment.newInstance(object : OnItemSelect {
                override fun onSelect(isSelected: Boolean) {
                    if (isSelected)
                        // The delete request is sent only after the user confirms; cancelling does
                        // nothing.
                        doDelete(model)
                }
            }, "Delete Notification", "Are you sure you want to delete the selected notification?", "")
                .show(childFragmentManager, "ConfirmationDialogFragment")
        }
    }

    private fun doDelete(model: NotificationModel?) {
        // The row's _id selects the notification on the server. The result is LiveData observed
        // with this fragment as owner, so each call adds a new observer.
        viewModel.deleteNotificationItem(model?._id!!).observe(this, {
            when (it.status) {
                Status.SUCCESS -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    val response = it.data as Dto?
                    if (response != null) {
                        if (response.status!!) {
                            // The row is removed locally only after the server reports success.
                            // Skip and the stored total are left unchanged.
                            removeNotificationFeed(model)
                            requireContext().toastLong("Notification deleted!")
                        } else {
                            requireContext().showAlertDialog(
                                response.message ?: "Failed to delete feed",
                                Status.ERROR
                            )
                        }
                    }
                }
                Status.ERROR -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    requireContext().showAlertDialog(
                        it.message ?: "Failed to delete feed",
                        Status.ERROR
                    )
                }
                Status.LOADING -> (activity as HomeActivity).showLottieProgressDialog()
            }
        })
    }

    fun getNotificationList(skip: Int) {
        // Asks for 10 items starting at skip. LOADING shows the progress dialog, and SUCCESS or
        // ERROR hides it.
        viewModel.getNotification(10, skip).observe(this, {
            when (it.status) {
                Status.SUCCESS -> {
                    hideProgressDialog()

                    val response = (it.data as AllNotificationResponse?)
                    if (response != null) {

                        if (response.success!!) {
                            updateNotificationRV(response.notifications)
                            // A missing count becomes 0, which stops further paging because the
                            // item count can never be below it. For example, count 25 allows pages
                            // at skip 10 and 20, and then 25 < 25 fails.
                            totalCountFromApi = response.count ?: 0
                        } else {
                            requireContext().showAlertDialog(
                                response.message ?: "Failed to get community feed",
                                Status.ERROR
                            )
                            // With skip 0 and no rows loaded yet, this shows the empty-state text.
                            updateNotificationRV(arrayListOf())
                            // Steps skip back one page after a failed page load, so the next
                            // scroll to the bottom asks for the same offset again. For example, a
                            // failed request at 20 returns skip to 10, and the next scroll
                            // requests 20 again. It steps back after the empty update, which
                            // ran with the failed page's skip and so kept the loaded rows.
                            if (this.skip > 0) {
                                this.skip -= 10
                            }
                        }
                    }
                    // Runs even when the response body is null, so scrolling can always trigger
                    // the next request.
                    enablePagination = true
                }
                Status.ERROR -> {
                    hideProgressDialog()
                    requireContext().showAlertDialog(
                        it.message ?: "Failed to get community feed",
                        Status.ERROR
                    )
                    updateNotificationRV(arrayListOf())
                    // A transport error steps back one page the same way as the
                    // unsuccessful-response branch above.
                    if (this.skip > 0) {
                        this.skip -= 10
                    }
                    enablePagination = true

                }
                Status.LOADING -> showProgressDialog()
            }
        })
    }

    private fun getUserData(): SignupResponseDto? {
        val str = pref.getString("signup_response", "")
        // Reads the stored signup JSON and parses it with Gson. An empty stored string yields
        // null, so callers treat it as no signed-in user.
        return if (str!!.isNotEmpty()) Gson().fromJson(str, SignupResponseDto::class.java) else null
    }

    private fun removeNotificationFeed(model: NotificationModel?) {
        // Scans the whole list and keeps the last row whose _id matches. When nothing matches, the
        // index stays -1 and nothing changes.
        var index = -1
        notificationList.forEachIndexed { i, feed ->
            if (model?._id == feed._id) {
                index = i
            }
        }
        if (index > -1) {
            notificationList.removeAt(index)
            // Notifying only the removed position lets the RecyclerView animate the removal and
            // shift later rows up by one.
            adapter?.notifyItemRemoved(index)
        }
    }

    private fun setUpView() {
        // Clears the stored notification_count flag whenever the list is opened.
        pref.set("notification_count", false)
        requireView().findViewById<RecyclerView>(R.id.rv_notification).layoutManager =
            LinearLayoutManager(requireContext())
        val onItemClick = object : OnItemClick<NotificationModel> {
            override fun onClick(t: NotificationModel, view: View) {
                // Chooses by matching the notificationType string against ViewType names. A type
                // that matches none of them does nothing.
                when (t.notificationType) {
                    ViewType.Comment.name -> {
                        analytics.logEvent("Notification_Item_Click") {
                            putString("Source", ViewType.Comment.name)
                        }
                        val intent = Intent(requireContext(), MySingleFeedActivity::class.java)
                        intent.putExtra("payload", t.payload)
                        // Comment items open the feed with the whole payload, using request code
                        // 100.
                        startActivityForResult(intent, 100)
                    }
                    ViewType.Workout.name -> {
                        analytics.logEvent("Notification_Item_Click") {
                            putString("Source", ViewType.Workout.name)
                        }
                        val intent = Intent(requireContext(), WorkoutSummaryActivity::class.java)
                        intent.putExtra("history_item_id", t.payload?.activityId)
                        startActivity(intent)
                    }
                    ViewType.Calories.name -> {
                        analytics.logEvent("Notification_Item_Click") {
                            putString("Source", ViewType.Calories.name)
                        }
                    }
                }

            }

            override fun onOptionClick(t: NotificationModel, iv: ImageView) {
                if (t.notificationType == ViewType.Calories.name) {
                    val menuList = ArrayList<PowerMenuItem>()
                    // The menu offers Turn Off while the stored calories setting is on or not
                    // stored, and Turn On otherwise.
                    if (getNotificationManager()?.caloriesNotification == null || getNotificationManager()?.caloriesNotification!!) {
                        menuList.add(PowerMenuItem("Turn Off", false))
                    } else {
                        menuList.add(PowerMenuItem("Turn On", false))
                    }
                    menuList.add(PowerMenuItem("Delete", false))
                    showMoreMenu(iv, menuList, t)
                } else if (t.notificationType == ViewType.Comment.name) {
                    val menuList = ArrayList<PowerMenuItem>()
                    // Comment notifications follow the stored push setting, on when not stored.
                    if (getNotificationManager()?.pushNotification == null || getNotificationManager()?.pushNotification!!) {
                        menuList.add(PowerMenuItem("Turn Off", false))
                    } else {
                        menuList.add(PowerMenuItem("Turn On", false))
                    }
                    menuList.add(PowerMenuItem("Delete", false))
                    showMoreMenu(iv, menuList, t)
                } else if (t.notificationType == ViewType.Workout.name) {
                    val menuList = ArrayList<PowerMenuItem>()
                    // Workout items offer only Delete, because no on or off setting is checked for
                    // them.
                    menuList.add(PowerMenuItem("Delete", false))
                    showMoreMenu(iv, menuList, t)
                }
            }
        }
        // Gets the stored user, or null when no signup JSON is stored.
        adapter = NotificationAdapter(onItemClick, requireContext(), notificationList, getUserData()?.user)
        requireView().findViewById<RecyclerView>(R.id.rv_notification).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.rv_notification).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    // find total item added in list
                    totalItemCount = (recyclerView.layoutManager as LinearLayoutManager).itemCount
                    // get index of last visible item
                    lastVisibleItem =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // check whether we reached the bottom of the recyclerview
                    if (enablePagination && lastVisibleItem == totalItemCount - 1 && totalItemCount < totalCountFromApi) {
                        // Clearing the latch first stops further scroll events from firing
                        // duplicate requests before this page returns.
                        enablePagination = false
                        skip += 10
                        // load the next page into the list
                        getNotificationList(
                            skip
                        )
                    }
                }
            }
        })
    }

    /**
     * Shows the on or off confirmation, then sends the new value. The onOrOff text only fills the
     * dialog's title and message, while value is what goes to the server.
     */
    private fun turnOnOrOffNotification(model: NotificationModel?, onOrOff: String, value: Boolean) {
        val confirmationDialog =
            childFragmentManager.findFragmentByTag("ConfirmationDialogFragment")
        if (confirmationDialog is ConfirmationDialogFragment && confirmationDialog.dialog?.isShowing == true) {
            return
        } else {
            ConfirmationDialogFragment.newInstance(object : OnItemSelect {
                override fun onSelect(isSelected: Boolean) {
                    if (isSelected)
                        updateSetting(model, value)
                }
            }, "Turn $onOrOff Notifications", "Are you sure you want to turn $onOrOff these notifications?", "")
                .show(childFragmentManager, "ConfirmationDialogFragment")
        }
    }

    private fun updateNotificationRV(postFeedList: List<NotificationModel>?) {
        // Requires a non-null list. Rows stay visible while either the new page or the loaded rows
        // are non-empty, and the empty-state text appears only when both are empty.
        if (postFeedList!!.isNotEmpty() || notificationList.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_notification).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_no_notification).visibility = View.GONE

            if (skip == 0) {

                notificationList.clear()
                notificationList.addAll(postFeedList)
                // Skip 0 means a first page or a reload, so existing rows are replaced rather than
                // appended.
                adapter?.notifyDataSetChanged()
            } else {
                notificationList.addAll(postFeedList)
                // The insert starts at the old size. For example, with 10 rows loaded and 10
                // appended, itemCount is 20, so positions 10 to 19 are inserted.
                adapter?.notifyItemRangeInserted(adapter!!.itemCount - postFeedList.size, postFeedList.size)
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_notification).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_no_notification).visibility = View.VISIBLE

        }
    }

    private fun updateSetting(model: NotificationModel?, value: Boolean) {
        // Without a stored user or userId, no request is made and nothing changes.
        val signupResponse: SignupResponseDto? = getUserData()
        if (signupResponse != null) {

            val userID: String? = signupResponse.user?.userId
            if (userID != null) {
                // The notification's type tells the server which setting to change, and the model
                // must have a notificationType.
                viewModel.updateNotificationManager(userID, model?.notificationType!!, value).observe(this, {
                    when (it.status) {
                        Status.SUCCESS -> {
                            hideProgressDialog()
                            val response = it.data as NotificationManagerResponse?
                            if (response != null) {
                                if (response.sucess!!) {
                                    // Stores the returned settings as JSON only on success. The
                                    // option menu reads getNotificationManager() each time it
                                    // opens to choose its Turn Off or Turn On label.
                                    storeNotificationManager(Gson().toJson(response.settings))
                                }
                            }
                        }
                        // A failed update only hides the progress dialog and shows no message.
                        Status.ERROR -> {
                            hideProgressDialog()
                        }
                        Status.LOADING -> showProgressDialog()
                    }
                })
            }
        }
    }

    override fun bindViews() {
        // The adapter and scroll listener must exist before the first page arrives, because
        // updateNotificationRV notifies the adapter.
        setUpView()
        getNotificationList(skip)
    }

    override fun onStart() {
        super.onStart()
        // The registration is paired with the unregister in onStop, so events arrive only while
        // the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(notificationEvent: NotificationEvent) {
        // Reuses the resume steps to clear the flag and refresh HomeActivity; the list itself is
        // not reloaded.
        onResume()
    }

    override fun onResume() {
        super.onResume()
        pref.set("notification_count", false)
        (activity as HomeActivity).refreshNotification()
    }

    fun showMoreMenu(
        ibMore: ImageView,
        menuItems: List<PowerMenuItem>,
        model: NotificationModel?
    ) {
        val powerMenu: PowerMenu = PowerMenu.Builder(requireContext())
            .addItemList(menuItems)
            .setAnimation(MenuAnimation.DROP_DOWN)
            .setMenuRadius(10f)
            .setMenuShadow(14f)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.liter_gray))
            .setTextSize(13)
            .setTextGravity(Gravity.CENTER)
            .setTextTypeface(ResourcesCompat.getFont(requireContext(), R.font.proxima_nova_regular)!!)
            .setMenuColor(ContextCompat.getColor(requireContext(), R.color.colorCharcoalGrey3))
            .setSelectedMenuColor(ContextCompat.getColor(requireContext(), R.color.colorCharcoalGrey3))
            .setCircularEffect(CircularEffect.BODY)
            .setLifecycleOwner(this)
            .setAutoDismiss(true)
            .build()
        // Chooses the action by item title, so these strings must match the labels built in
        // onOptionClick exactly.
        powerMenu.setOnMenuItemClickListener { _, item ->
            when (item.title) {
                "Delete" -> {
                    delete(model)
                }
                "Turn Off" -> {
                    turnOnOrOffNotification(model, "off", false)
                }
                "Turn On" -> {
                    turnOnOrOffNotification(model, "on", true)
                }
            }
        }
        // Shows the menu below the option icon, shifted 360 pixels upward.
        powerMenu.showAsDropDown(ibMore, 0, -360)
    }
}
