/*
 * Runs whole workouts through HomeActivity with the real BluetoothLeWorkoutService bound and a
 * scripted heart-rate monitor, advancing the main looper's clock instead of waiting in real time.
 * signedInWithMonitor must run first: it grants permissions, writes the session, the activities
 * and the saved device to prefs, and switches the monitor on. runStarted then builds Home, picks
 * the first activity and starts a run, keeping the controller in homeScreen for the lifecycle
 * tests. finish holds the finish button and picks save or discard. Results are checked on screen
 * and in the workouts the test server stored.
 */
package com.fenvitia.android.view.home

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.fenvitia.android.AppTest
import com.fenvitia.android.HRMApplication
import com.fenvitia.android.R
import com.fenvitia.android.TestServer
import com.fenvitia.android.ble.services.BluetoothLeWorkoutService
import com.fenvitia.android.ble.util.saveConnectedDevice
import com.fenvitia.android.misc.customviews.verticalseekbar.VerticalSeekBar
import com.fenvitia.android.view.devices.ConnectedDevicesActivity
import com.google.gson.JsonObject
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.hrmdevice.HeartRateMonitor
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class WorkoutTest : AppTest() {

    /**
     * idleFor runs main-looper tasks due within the span while moving the clock, and with no
     * arguments it runs only what is due now.
     */
    private fun idle(seconds: Long = 0, millis: Long = 0) =
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds).plusMillis(millis))

    /** A signed-in 30-year-old man of 70 kg, the server's activities, and his monitor switched on. */
    private fun signedInWithMonitor(email: String): HeartRateMonitor {
        // This property makes Robolectric bind the real service when the app calls bindService.
        System.setProperty("robolectric.bindRealServices", "true")
        BluetoothLeWorkoutService.bpmTotalSaved = ArrayList() // as in a new process: the samples are static
        // Without these runtime permissions the app's scan and connect calls would not be allowed.
        shadowOf(context as Application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // Ten days past the thirtieth birthday gives an age of 30 on any date; the zone comment
        // below takes that age as a max HR of 190.
        val dob = LocalDate.now().minusYears(30).minusDays(10).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        val session = TestServer.server.withStore { s ->
            val u = s.createUser(email).apply { this.dob = dob; weight = "70"; measurement = "Metric"; gender = "Male" }
            // The store's activities are serialised under an activities key, which is what the
            // activities preference holds.
            val activities = JsonObject().apply { add("activities", com.google.gson.Gson().toJsonTree(s.activities)) }
            // Both strings come out of one withStore call as a list: index 0 is the session and
            // index 1 is the activities.
            listOf(JsonObject().apply {
                add("user", s.userJson(u))
                addProperty("accessToken", s.issueTokens(u).accessToken)
            }.toString(), activities.toString())
        }
        prefs.edit().putString("signup_response", session[0]).putString("activities", session[1])
            .putString("user_activities", """{"activities":[]}""").apply()
        // Saving this device as the connected one lets a start reach the run, unlike the
        // monitor-less test at the end, which is sent to the device list.
        prefs.saveConnectedDevice("Chest strap", "00:11:22:33:44:55")
        return HeartRateMonitor("Chest strap", "00:11:22:33:44:55", 90).switchOn()
    }

    /**
     * Holding the controller lets later steps restart or recreate the same activity that
     * runStarted built.
     */
    private lateinit var homeScreen: ActivityController<HomeActivity>

    /** Home, with the monitor linked and its heart-rate notifications on, and a run started. */
    private fun runStarted(): HomeActivity {
        homeScreen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = homeScreen.get()
        // One second of looper time runs the startup work posted by setup before the activity card
        // is tapped.
        idle(1)
        home.findViewById<View>(R.id.cvActivity).performClick()
        // The activity card opens a picker dialog; its first item is Running, as the assert below
        // confirms.
        val picker = ShadowDialog.getLatestDialog()
        idle()
        picker.findViewById<RecyclerView>(R.id.rv_items).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        picker.findViewById<View>(R.id.btn_pop_up_positive).performClick()
        assertEquals("Running", home.findViewById<TextView>(R.id.tvActivityValue).text.toString())
        home.findViewById<View>(R.id.btnStartWorkout).performClick()
        return home
    }

    @Test
    fun aWorkoutScoresTheMonitorsBpmByZoneAndFinishingSavesIt() {
        val monitor = signedInWithMonitor("wo@example.com")
        val home = runStarted()
        fun text(id: Int) = home.findViewById<TextView>(id).text.toString()

        // one sample a second; max HR 190: 100 is zone 1 (<60 %), 140 zone 3 (70-80 %), 175 zone 5 (>=90 %)
        monitor.measure(0x00, 100)
        // This gives 60.5 s at 100 bpm; the extra half second keeps the sixtieth one-second tick
        // inside this span rather than at its edge.
        idle(60, 500)
        monitor.measure(0x00, 140)
        idle(120)
        monitor.measure(0x00, 175)
        idle(30)
        // The pause comes before the 20 s idle, so that time adds nothing to the zone times,
        // points or samples.
        home.findViewById<View>(R.id.btnPauseWorkout).performClick()
        idle(20) // paused: nothing counts

        // Zone times: 60 s in zone 1, 120 s in zone 3 and 30 s in zone 5, with nothing in zones 2
        // and 4.
        assertEquals(listOf("00:01:00", "00:00:00", "00:02:00", "00:00:00", "00:00:30"),
            listOf(R.id.tvTime1, R.id.tvTime2, R.id.tvTime3, R.id.tvTime4, R.id.tvTime5).map { text(it) })
        // Zone scores: 1 for the minute in zone 1 and 6 for the two minutes in zone 3, while the
        // 30 s in zone 5 score 0.
        assertEquals(listOf("1", "0", "6", "0", "0"), listOf(R.id.graph1, R.id.graph2, R.id.graph3, R.id.graph4, R.id.graph5)
            .map { home.findViewById<VerticalSeekBar>(it).scoreText })
        // points 1x1 + 2x3; avg (60x100 + 120x140 + 30x175) / 210 = 133.6; Keytel: 6.68 + 25.43 + 9.00 kcal
        assertEquals(listOf("7", "175", "134", "41"),
            listOf(R.id.tvPointsValue, R.id.tvMaxHRValue, R.id.tvAvgHRValue, R.id.tvCalorieValue).map { text(it) })

        // finish with save waits for the share panel, and the stored workout is read only after
        // that wait.
        finish(home, R.id.btnSaveWorkout)

        // single() also checks that exactly one workout was stored for this user.
        val saved = TestServer.server.workouts("wo@example.com").single()
        // totalTime 00:03:30 is 60+120+30 s; yellowPointsTime matches the two minutes in zone 3;
        // overAllBPM has 210 entries, one per active second.
        assertEquals(listOf("Running", "00:03:30", "7", "41", "175", "134", "00:02:00", "210"),
            listOf(saved["activityId"].asJsonObject["name"].asString, saved["totalTime"].asString, saved["points"].asString,
                saved["calories"].asString, saved["maxHR"].asString, saved["avgHr"].asString,
                saved["yellowPointsTime"].asString, saved["overAllBPM"].asJsonArray.size().toString()))

        // the result screen posted, home is back on the workout tab, under its title
        home.findViewById<View>(R.id.tvCapture).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("Post my result", home.binding.activityHome.appBar.tvTilte.text.toString())
        home.findViewById<View>(R.id.btn_post).performClick()
        // The confirmation dialog appears only after the post is handled, so the test waits for
        // its button.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_action) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_action).performClick()
        waitFor { home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is WorkoutFragment }
        assertEquals("Workout", home.binding.activityHome.appBar.tvTilte.text.toString())
    }

    /** Holds the paused workout's finish button down, then taps [choice] on the sheet; a saved workout shows its share panel. */
    private fun finish(home: HomeActivity, choice: Int) {
        // An ACTION_DOWN with no ACTION_UP keeps the button held, and three seconds of looper time
        // complete the hold so the confirmation sheet appears.
        home.findViewById<View>(R.id.btnHoldToFinish).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        idle(3)
        val sheet = home.supportFragmentManager.findFragmentByTag("confirmation_bottom_sheet") as DialogFragment
        sheet.requireView().findViewById<View>(choice).performClick()
        // Only a save shows flImageCapture; waiting for it holds the caller until the save has
        // gone through.
        if (choice == R.id.btnSaveWorkout) waitFor { home.findViewById<View>(R.id.flImageCapture).visibility == View.VISIBLE }
    }

    /** The history tab, then the workout tab again: a new workout screen. */
    private fun awayAndBack(home: HomeActivity) {
        // Leaving the workout tab and selecting it again builds a new workout screen, which must
        // take up the run still held by the service.
        home.binding.activityHome.navView.selectedItemId = R.id.navigation_history
        idle(1)
        home.binding.activityHome.navView.selectedItemId = R.id.navigation_workout
    }

    @Test
    fun theUploadHoldsEveryMinuteOfTheWorkoutAcrossATabSwitchAndNoneOfADiscardedOne() {
        val monitor = signedInWithMonitor("minutes@example.com")
        val home = runStarted()
        monitor.measure(0x00, 100)
        idle(60, 500)
        home.findViewById<View>(R.id.btnPauseWorkout).performClick()
        finish(home, R.id.btnDiscardWorkout)
        idle()
        (home.supportFragmentManager.findFragmentByTag("discard_workout") as DialogFragment).requireView().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        home.findViewById<View>(R.id.btnStartWorkout).performClick()
        idle(60, 500)
        // The run is about a minute old here; the tab switch and the 59 s that follow take it to
        // about two minutes, so exactly two per-minute entries are expected, none of them from the
        // discarded run.
        awayAndBack(home)
        idle(59)
        home.findViewById<View>(R.id.btnPauseWorkout).performClick()
        finish(home, R.id.btnSaveWorkout)
        val minutes = TestServer.server.workouts("minutes@example.com").single()["workoutPerMinute"].asJsonArray
        assertEquals(listOf("00:01:00", "00:02:00"), minutes.map { it.asJsonObject["totalTime"].asString })
    }

    @Test
    fun theSavedWorkoutsSharePanelOutlastsLeavingTheAppAndItsTabAndPostsTheWorkout() {
        val monitor = signedInWithMonitor("panel@example.com")
        val home = runStarted()
        fun shown(id: Int) = home.findViewById<View>(id).visibility == View.VISIBLE
        monitor.measure(0x00, 120)
        idle(30)
        home.findViewById<View>(R.id.btnPauseWorkout).performClick()
        finish(home, R.id.btnSaveWorkout)
        // After stop and restart, the saved workout's panel must still show, with resume and
        // hold-to-finish hidden.
        homeScreen.pause().stop().restart().resume() // restart starts it again
        idle(1)
        assertEquals(listOf(true, false, false), listOf(shown(R.id.flImageCapture), shown(R.id.btnResume), shown(R.id.btnHoldToFinish)))

        // After a tab switch the new workout screen must still offer the panel and post the
        // workout.
        awayAndBack(home)
        idle(1)
        home.findViewById<View>(R.id.tvCapture).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        home.findViewById<View>(R.id.btn_post).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_action) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_action).performClick()
        waitFor { home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is WorkoutFragment }
    }

    @Test
    fun aPhotoTakenWhileHomeIsMadeAgainIsCropped() {
        val monitor = signedInWithMonitor("photo@example.com")
        val home = runStarted()
        monitor.measure(0x00, 120)
        idle(30)
        home.findViewById<View>(R.id.btnPauseWorkout).performClick()
        finish(home, R.id.btnSaveWorkout)
        home.findViewById<View>(R.id.tvCapture).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val camera = shadowOf(home).nextStartedActivity
        val again = homeScreen.recreate().get()
        // The camera result is delivered to the recreated instance, which must still go on to
        // start the cropper.
        shadowOf(again).receiveResult(camera, android.app.Activity.RESULT_OK, android.content.Intent())
        idle()
        assertEquals(CropImageActivity::class.java.name, shadowOf(again).nextStartedActivity?.component?.className)
    }

    @Test
    fun aMonitorLostMidWorkoutPausesItAndItResumesWhenTheMonitorIsBack() {
        val monitor = signedInWithMonitor("lost@example.com")
        val home = runStarted()
        fun shown(id: Int) = home.findViewById<View>(id).visibility == View.VISIBLE
        // createdFromResId gives the drawable resource the device-state icon was last set from.
        fun deviceIcon() = shadowOf(home.binding.activityHome.appBar.ibDeviceState.drawable).createdFromResId
        assertEquals(R.drawable.ic_device_connected, deviceIcon())
        monitor.measure(0x00, 120)
        idle(10)
        // Dropping the link pauses the run within five seconds: resume shows, pause hides, and the
        // icon shows the disconnected drawable.
        monitor.link(back = false)
        idle(5)
        assertEquals(listOf(true, false, R.drawable.ic_device_disconnected), listOf(shown(R.id.btnResume), shown(R.id.btnPauseWorkout), deviceIcon()))
        // The sample count is taken while paused; after reconnecting, five more seconds at 120 bpm
        // must add exactly five samples.
        val samples = BluetoothLeWorkoutService.bpmTotalSaved.size
        monitor.link(back = true)
        idle(1)
        monitor.measure(0x00, 120)
        idle(5)
        assertEquals(listOf(false, true, R.drawable.ic_device_connected), listOf(shown(R.id.btnResume), shown(R.id.btnPauseWorkout), deviceIcon()))
        assertEquals(samples + 5, BluetoothLeWorkoutService.bpmTotalSaved.size) // counting again
    }

    @Test
    fun startingWithoutAMonitorLeadsToTheMonitorList() {
        // Cycling is restored as the chosen activity so the start tap goes straight to the monitor
        // check; this test saves no device.
        HRMApplication.instance.preferenceInstance.writeString("activityRestore", """{"_id":"64a000000000000000000002","name":"Cycling"}""")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.btnStartWorkout).performClick()
        idle(1)
        // The dialog's action button opens the device list, and the start button stays visible
        // because no run began.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_action).performClick()
        idle(1)
        assertEquals(ConnectedDevicesActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.btnStartWorkout).visibility)
    }
}
