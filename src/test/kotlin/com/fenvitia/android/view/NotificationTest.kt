/*
 * Tests for notifications: the list tab and the bell screen, a row's menu, the push settings
 * switch, incoming push messages and paging after a failed load. `account` creates users straight
 * in the server store and can write their session into `prefs`. `comments` and the tests add
 * notification records to the store directly, and `settle` gives pending work a fixed number of
 * polling turns. `secondPage` makes the server fail one page load and then checks that the next
 * scroll only appends the missing rows.
 */
package com.fenvitia.android.view

import android.app.NotificationManager
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvitia.android.AppTest
import com.fenvitia.android.R
import com.fenvitia.android.TestServer
import com.fenvitia.android.data.remote.dto.NotificationHandler
import com.fenvitia.android.fcm.MyFirebaseMessagingService
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.view.home.HomeActivity
import com.fenvitia.android.view.myfeeds.MySingleFeedActivity
import com.fenvitia.android.view.notification.NotificationActivity
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.skydoves.powermenu.PowerMenuItem
import com.suke.widget.SwitchButton
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.apiserver.Records

@RunWith(RobolectricTestRunner::class)
class NotificationTest : AppTest() {
    /**
     * A getter, so every use reads `TestServer.server` afresh.
     */
    private val server get() = TestServer.server

    /** A new account with its access token; [signedIn] leaves it in the preferences as sign-in does. */
    private fun account(email: String, signedIn: Boolean = false): Pair<String, String> = server.withStore { s ->
        val u = s.createUser(email).apply { active = true; userName = email.substringBefore('@') }
        val token = s.issueTokens(u).accessToken()
        // The JSON has the `status`, `user` and `accessToken` fields of a sign-in response, so
        // screens take this user as signed in.
        if (signedIn) prefs.edit().putString("signup_response", JsonObject().apply {
            addProperty("status", true)
            add("user", s.userJson(u))
            addProperty("accessToken", token)
        }.toString()).apply()
        u.id to token
    }

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * `createdFromResId` gives the resource the icon's drawable came from, so it can be compared
     * with `R.drawable` ids.
     */
    private fun bell(home: HomeActivity) = shadowOf(home.findViewById<ImageView>(R.id.ibNotification).drawable).createdFromResId

    private fun settle() {
        // The condition turns true on its 31st evaluation, so this only lets `waitFor` spin 31
        // turns and run pending work, with no condition of its own.
        var turns = 0
        waitFor { ++turns > 30 }
    }

    @Test
    fun aCommentByAnotherUserAppearsInTheListAndOpensThePost() {
        val (anaId, anaToken) = account("ana.n@example.com", signedIn = true)
        val (_, boToken) = account("bo.n@example.com")
        val feedId = runBlocking {
            // Ana's post is made through the repository with her token.
            GlobalContext.get().get<ApiRepository>().sendWorkoutDataToFeed(JsonObject().apply {
                addProperty("type", 1); addProperty("activityId", "64a000000000000000000001"); addProperty("totalTime", "00:10:00")
                addProperty("points", 9); addProperty("greenPoints", 9); addProperty("maxHR", "150"); addProperty("avgHr", "120")
            }, anaToken).result!!.id!!
        }
        // Bo's comment goes straight to the server's HTTP endpoint with his bearer token as a form
        // field; closing the response releases the connection.
        OkHttpClient().newCall(Request.Builder().url("${server.url()}/v1/feed/$feedId/comments")
            .header("Authorization", "Bearer $boToken").post(FormBody.Builder().add("comment", "Strong finish!").build()).build())
            .execute().close()

        val home = home()
        home.binding.activityHome.navView.selectedItemId = R.id.navigation_notification
        lateinit var list: RecyclerView
        // The tab's list is polled until it shows one row, and kept in `list`.
        waitFor { home.findViewById<RecyclerView>(R.id.rv_notification)?.also { list = it }?.childCount == 1 }
        // The title uses the commenter's user name, which `account` sets to the part of the email
        // before '@', giving "bo.n".
        assertEquals("bo.n commented on your post", list.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())
        list.getChildAt(0).performClick()
        val post = Robolectric.buildActivity(MySingleFeedActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        waitFor { post.findViewById<TextView>(R.id.tvCommentCount).text.toString() == "1" }
        assertEquals(View.VISIBLE, post.findViewById<View>(R.id.layout_result).visibility)

        // sign-in and Splash store the user's settings, which the row's menu reads
        val settings = runBlocking { GlobalContext.get().get<ApiRepository>().getNotificationManager(anaId) }.settings
        // Ana never went through sign-in here, so her settings are fetched and stored by hand.
        prefs.edit().putString("Notification_Manager", com.google.gson.Gson().toJson(settings)).commit()
        list.getChildAt(0).findViewById<View>(R.id.iv_option).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.latestPopupWindow?.isShowing == true }
        app.latestPopupWindow.contentView.findViewById<ListView>(com.skydoves.powermenu.R.id.power_menu_listView).performItemClick(null, 1, 0) // Turn Off, Delete
        // The confirmation is a DialogFragment in the current tab's child fragment manager, found
        // there by its tag.
        val tab = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        waitFor { tab.childFragmentManager.findFragmentByTag("ConfirmationDialogFragment")?.view != null }
        tab.childFragmentManager.findFragmentByTag("ConfirmationDialogFragment")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        waitFor { list.adapter?.itemCount == 0 }
        // The delete must also remove the notification on the server.
        assertEquals(0, server.notifications("ana.n@example.com").size)
    }

    @Test
    fun aSwitchTurnedOffStaysOffAfterReload() {
        val (userId) = account("pia@example.com", signedIn = true)
        // Each call opens a fresh Home, so the second call shows the switch as loaded again, not
        // as left by the first screen.
        fun settings(): SwitchButton {
            val home = home()
            home.binding.sideNavView.menu.performIdentifierAction(R.id.nav_notification_settings, 0)
            settle()
            return home.findViewById(R.id.comments_likes_switch)
        }
        val switch = settings()
        assertTrue(switch.isChecked)
        // A down and an up at the same point act as a tap on the SwitchButton.
        switch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        switch.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // The change must reach the server's "pushNotification" setting before the screen is
        // reopened.
        waitFor { server.withStore { s -> s.users[userId]!!.settings["pushNotification"] } == false }

        assertFalse(settings().isChecked)
        assertEquals(false, server.withStore { s -> s.users[userId]!!.settings["pushNotification"] })
    }

    @Test
    fun aPushMessageForTheUserRaisesTheBadge() {
        val (userId) = account("quin@example.com", signedIn = true)
        val home = home()
        home.binding.sideNavView.menu.performIdentifierAction(R.id.nav_notification_settings, 0) // away from the list
        // The bell starts on the plain icon, with nothing unread.
        assertEquals(R.drawable.ic_notification, bell(home))
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // Three messages, one addressed to another user: only "f1" and "f2" may raise
        // notifications, and "f0" must be dropped.
        for ((user, feed) in listOf(userId to "f1", "someone-else" to "f0", userId to "f2")) {
            service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(
                mapOf("userId" to user, "title" to "New comment", "feedId" to feed, "notificationType" to "Comment")).build())
        }
        waitFor { bell(home) == R.drawable.ic_notification_unread }

        // Each posted notification's tap intent is read back from its PendingIntent.
        val taps = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
            .map { shadowOf(it.contentIntent).savedIntent }
        assertEquals(setOf(HomeActivity::class.java.name), taps.map { it.component?.className }.toSet())
        // Sorting makes the check independent of the order in which notifications were posted.
        assertEquals(listOf("f1", "f2"), taps.map { (it.getSerializableExtra("notification_data") as NotificationHandler).feedId!! }.sorted())
    }

    /** [n] comment notifications from [from] to [to], the last one the newest. */
    private fun comments(to: String, from: String, n: Int) = server.withStore { s ->
        repeat(n) { s.records.notify(s, s.users[to], s.users[from], "comment", "Comment", "A comment on your post", "Note $it") }
    }

    @Test
    fun withNoStoredSettingsARowsMenuOffersTurnOff() {
        val (anaId) = account("ana.o@example.com", signedIn = true)
        val (boId) = account("bo.o@example.com")
        comments(anaId, boId, 1)
        // A calories notification is added after the comment, so it is newest and takes row 0.
        server.withStore { s ->
            s.records.notifications += Records.Notification().apply {
                id = s.newId(); userId = anaId; senderId = boId; type = "calories"; notificationType = "Calories"; comment = "500 kcal burned"
            }
        }
        val home = home()
        // Home stores the settings first; removing them after that leaves the menu with none to
        // read.
        waitFor { prefs.contains("Notification_Manager") }
        prefs.edit().remove("Notification_Manager").commit() // as when Home's fetch of them failed
        home.binding.activityHome.navView.selectedItemId = R.id.navigation_notification
        lateinit var list: RecyclerView
        waitFor { home.findViewById<RecyclerView>(R.id.rv_notification)?.also { list = it }?.childCount == 2 }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for ((row, option) in listOf(0 to R.id.iv_option_1, 1 to R.id.iv_option)) { // calories, comment
            list.getChildAt(row).findViewById<View>(option).performClick()
            waitFor { app.latestPopupWindow?.isShowing == true }
            val menu = app.latestPopupWindow.contentView.findViewById<ListView>(com.skydoves.powermenu.R.id.power_menu_listView).adapter
            assertEquals("Turn Off", (menu.getItem(0) as PowerMenuItem).title)
            // Dismissing it means the next row's wait sees a new popup, not this one still
            // showing.
            app.latestPopupWindow.dismiss()
        }
    }

    @Test
    fun aFailedSecondPageKeepsTheFirstAndTheNextScrollAddsItBelow() {
        val (anaId) = account("ana.p@example.com", signedIn = true)
        val (boId) = account("bo.p@example.com")
        // Fifteen notifications give a first page of 10 and a second page of 5.
        comments(anaId, boId, 15)
        val home = home()
        home.binding.activityHome.navView.selectedItemId = R.id.navigation_notification
        waitFor { home.findViewById<RecyclerView>(R.id.rv_notification)?.adapter?.itemCount == 10 }
        secondPage(home.findViewById(R.id.rv_notification))

        // The bell opens NotificationActivity, whose list must recover from a failed page the same
        // way.
        home.findViewById<View>(R.id.ibNotification).performClick()
        val bell = Robolectric.buildActivity(NotificationActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        waitFor { bell.findViewById<RecyclerView>(R.id.rv_notification).adapter?.itemCount == 10 }
        secondPage(bell.findViewById(R.id.rv_notification))
    }

    /** Scrolls [list] to its end while the server fails the second page, then again once it serves it. */
    private fun secondPage(list: RecyclerView) {
        val changes = mutableListOf<String>()
        // The observer logs every change as "all" for a full reset or "start+count" for an insert.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { changes += "all" }
            override fun onItemRangeInserted(start: Int, count: Int) { changes += "$start+$count" }
        })
        fun scrollDown() {
            changes.clear()
            // A small scroll up first, so the scroll to the end moves again even when the list
            // already sits at the bottom.
            list.scrollBy(0, -10)
            list.scrollBy(0, 100_000)
            // Waits until the adapter reports any change after the scroll.
            waitFor { changes.isNotEmpty() }
        }
        val broken = Records.Notification() // no recipient: the server's listing fails with 500
        server.withStore { s -> s.records.notifications += broken }
        try {
            scrollDown()
        } finally {
            server.withStore { s -> s.records.notifications -= broken }
        }
        // The failed load must leave the first 10 rows in place.
        assertEquals(10, list.adapter!!.itemCount)
        scrollDown()
        // The retry must insert 5 rows at position 10 in one range, 10 + 5 = 15, not reset the
        // whole list.
        assertEquals(listOf("10+5"), changes)
        assertEquals(15, list.adapter!!.itemCount)
    }
}
