/*
 * Two tests of Home's entry points. In one, Splash sends a signed-in user who skipped the monitor
 * to Home after storing the settings and the activity list. In the other, Home forwards a tapped
 * workout notification straight to that workout's summary.
 */
package com.fenvitia.android.view

import com.fenvitia.android.AppTest
import com.fenvitia.android.TestServer
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.view.home.HomeActivity
import com.fenvitia.android.view.splash.Splash
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    @Test
    fun aSignedInUserWhoSkippedTheMonitorLandsOnHome() {
        // The account is written straight into the store, active with a known password, so
        // `signIn` succeeds.
        TestServer.server.withStore { s -> s.createUser("home@example.com").apply { passwordHash = s.hashPassword("secret1"); active = true; userName = "home" } }
        val session = runBlocking { GlobalContext.get().get<ApiRepository>().signIn("home@example.com", "secret1", "phone", "15", "2.2.5", "") }
        // A stored session plus "skip_connect" set to true is the state in which Splash must pick
        // Home.
        prefs.edit().putString("signup_response", Gson().toJson(session)).putBoolean("skip_connect", true).commit()

        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        var next: android.content.Intent? = null
        // Splash starts Home after work that may not finish at once, so the next intent is polled
        // and kept.
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next!!.component?.className)
        // The start-up flow fills "Notification_Manager" and "activities" in `prefs`; the settings
        // are polled and the activity list must then include Running.
        waitFor { prefs.getString("Notification_Manager", "")!!.isNotEmpty() }
        assertTrue(prefs.getString("activities", "")!!.contains("Running"))

        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        val tabs = home.binding.activityHome.navView.menu
        // The bottom tabs must appear in this order.
        assertEquals(listOf("Community", "Leaderboard", "Workout", "History", "Notifications"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
    }

    @Test
    fun aTapOnAWorkoutNotificationOpensItsSummary() {
        // The extra carries a NotificationHandler of type "Workout" for activity "w1".
        val tap = android.content.Intent(context, HomeActivity::class.java).putExtra("notification_data",
            com.fenvitia.android.data.remote.dto.NotificationHandler(activityId = "w1", notificationType = "Workout"))
        val home = Robolectric.buildActivity(HomeActivity::class.java, tap).setup().get()
        // No wait is needed: Home starts the summary while it is being set up.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(com.fenvitia.android.view.home.WorkoutSummaryActivity::class.java.name, next.component?.className)
        // The notification's `activityId` is passed on as "history_item_id".
        assertEquals("w1", next.getStringExtra("history_item_id"))
    }
}
