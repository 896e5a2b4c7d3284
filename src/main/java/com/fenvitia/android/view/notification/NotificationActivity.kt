/*
 * Shows the user's notifications as a list loaded in pages of 10 and opens a feed or workout
 * screen when a row is tapped. onCreate builds the list in setUpView, then requests the first
 * page; each response goes through updateNotificationRV, which replaces or appends rows. The
 * scroll listener and the response handler share skip, enablePagination and totalCountFromApi: a
 * scroll load clears enablePagination, and every finished response sets it again. notificationList
 * is the same instance the adapter holds, so rows change by mutating it and then notifying the
 * adapter.
 */
package com.fenvitia.android.view.notification

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.NotificationModel
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.ext.set
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.view.BaseActivity
import com.fenvitia.android.view.home.WorkoutSummaryActivity
import com.fenvitia.android.view.myfeeds.MySingleFeedActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.gson.Gson

class NotificationActivity : BaseActivity() {

    /**
     * Created in setUpView, so it is null only before onCreate runs.
     */
    private var adapter: NotificationAdapter? = null
    val pref: SharedPreferences by inject()

    private val viewModel: NotificationViewModel by viewModel()

    /**
     * The next two are refreshed on every downward scroll and only feed the pagination check.
     */
    private var lastVisibleItem = 0
    private var totalItemCount = 0
    /**
     * Starts false so no scroll can load a page before the first response arrives.
     */
    private var enablePagination = false

    /**
     * Offset of the latest page request; 0 makes updateNotificationRV replace rows instead of
     * appending.
     */
    private var skip = 0
    /**
     * Server-reported total, 0 until the first success; scroll loads stop once the list holds this
     * many rows.
     */
    private var totalCountFromApi = 0
    private val notificationList = mutableListOf<NotificationModel>()

    var adapterPosition = 0

    /**
     * A missing key falls back to the empty default, giving null; otherwise the stored JSON is
     * parsed with Gson.
     */
    private fun getUserData(): SignupResponseDto? {
        val strData = pref.getString("signup_response", "")
        return if (strData!!.isNotEmpty()) {
            Gson().fromJson(strData, SignupResponseDto::class.java)
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // setUpView runs first so the adapter exists before any response is handled.
        setUpView()
        getNotificationList(skip)
    }

    private fun setUpView() {
        pref["notification_count"] = false

        findViewById<RecyclerView>(R.id.rv_notification).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter also gets the stored user, which is null when no signup response is saved.
        adapter = NotificationAdapter(object : OnItemClick<NotificationModel> {
            override fun onClick(t: NotificationModel, view: View) {
                // Comment rows open the feed with the whole payload, Workout rows open the summary
                // with its activityId, and other types do nothing.
                if (t.notificationType == ViewType.Comment.name) {
                    analytics.logEvent("Notification_Item_Click") {
                        putString("Source", ViewType.Comment.name)
                    }
                    val intent = Intent(this@NotificationActivity, MySingleFeedActivity::class.java)
                    intent.putExtra("payload", t.payload)
                    startActivityForResult(intent, 100)
                } else if (t.notificationType == ViewType.Workout.name) {
                    analytics.logEvent("Notification_Item_Click") {
                        putString("Source", ViewType.Workout.name)
                    }
                    val intent = Intent(this@NotificationActivity, WorkoutSummaryActivity::class.java)
                    intent.putExtra("history_item_id", t.payload?.activityId)
                    startActivity(intent)
                }
            }

            override fun onOptionClick(t: NotificationModel, iv: ImageView) {
            }
        }, this, notificationList, getUserData()?.user)
        findViewById<RecyclerView>(R.id.rv_notification).adapter = adapter

        findViewById<RecyclerView>(R.id.rv_notification).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) { // check for scroll down
                    totalItemCount = (recyclerView.layoutManager as LinearLayoutManager).itemCount
                    lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager)
                        .findLastVisibleItemPosition()

                    // Example: with a total of 25 and 20 rows loaded, reaching position 19 loads
                    // the next page; at 25 rows no more loads start.
                    if (enablePagination && (lastVisibleItem == totalItemCount - 1) && totalItemCount < totalCountFromApi) {
                        enablePagination = false
                        // Steps by the page size of 10 requested in getNotificationList, so the third
                        // page uses skip 20.
                        skip += 10

                        getNotificationList(skip)
                    }
                }
            }
        })
    }

    private fun updateNotificationRV(list: List<NotificationModel>?) {
        when {
            // A null list throws here; the empty state shows only when both the new page and the
            // loaded rows are empty.
            list!!.size > 0 || notificationList.size > 0 -> {
                findViewById<RecyclerView>(R.id.rv_notification).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_no_notification).visibility = View.GONE

                // When appending, the range starts at the old size, e.g. 10 loaded plus 10 new
                // gives an insert at 10 of count 10, with itemCount following the shared list.
                if (skip == 0) {
                    notificationList.clear()
                    notificationList.addAll(list)
                    adapter?.notifyDataSetChanged()
                } else {
                    notificationList.addAll(list)
                    adapter?.notifyItemRangeInserted(adapter?.itemCount!! - list.size, list.size)
                }
            }
            else -> {
                findViewById<RecyclerView>(R.id.rv_notification).visibility = View.GONE
                findViewById<TextView>(R.id.tv_no_notification).visibility = View.VISIBLE
            }
        }
    }

    fun getNotificationList(offset: Int) {
        // LOADING shows the progress dialog; SUCCESS and ERROR hide it.
        viewModel.getNotification(10, offset).observe(this) { res ->
            when (res.status) {
                Status.SUCCESS -> {
                    hideProgressDialog(this)
                    res.data?.let {
                        if (it.success!!) {
                            updateNotificationRV(it.notifications)
                            // A null count becomes 0, which blocks further scroll loads.
                            totalCountFromApi = it.count ?: 0
                        } else {
                            showAlertDialog(it.message ?: "Failed to get community feed", Status.ERROR)
                            updateNotificationRV(emptyList())
                            // Rolls back the failed page so the next scroll requests the same
                            // offset again, never going below 0. The empty update above still ran
                            // with the failed page's skip, so the loaded rows stay.
                            if (skip > 0) {
                                skip -= 10
                            }
                        }
                    }
                    // Set even when data is null, so scrolling can request again.
                    enablePagination = true
                }
                Status.ERROR -> {
                    hideProgressDialog(this)
                    showAlertDialog(res.message ?: "Failed to get community feed", Status.ERROR)
                    // Mirrors the failed-success path: empty update, then the offset rolls back by
                    // one page.
                    updateNotificationRV(emptyList())
                    if (skip > 0) {
                        skip -= 10
                    }
                    enablePagination = true
                }
                Status.LOADING -> {
                    showProgressDialog(this)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
