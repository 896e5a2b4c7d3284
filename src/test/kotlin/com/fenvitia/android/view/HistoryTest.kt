/*
 * Tests for Home's history tab, the workout summary it opens and the weekly summary screen, run
 * against the test server. `signInWithWorkouts` creates an account in the server store, signs in,
 * stores the session and posts each workout as the workout screen would. `openHistory` then opens
 * Home on the history tab and keeps it in `home`, which `sortBy` and the tests read afterwards.
 * Every value of a workout is derived from its calories, so each column can be checked against one
 * number. `swipeLeft` fakes the touch stream of a swipe so rows can be deleted as a user would.
 */
package com.fenvitia.android.view

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvitia.android.AppTest
import com.fenvitia.android.R
import com.fenvitia.android.TestServer
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.view.home.HomeActivity
import com.fenvitia.android.view.home.WorkoutSummaryActivity
import com.fenvitia.android.view.sharesummary.ShareSummaryActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class HistoryTest : AppTest() {
    /**
     * The same address is used to create the account and to read its workouts back from the server
     * at the end of the delete tests.
     */
    private val email = "history@example.com"

    /** Signs in and saves workouts (activity, calories, start) as the workout screen does; points = calories / 10, max and average HR = calories. */
    private fun signInWithWorkouts(vararg workouts: Triple<String, Int, Instant>) {
        // The account is written straight into the store, active and with a known password, so
        // `signIn` works without the sign-up flow.
        TestServer.server.withStore { s -> s.createUser(email).apply { passwordHash = s.hashPassword("secret1"); active = true; userName = "runner"; firstName = "Rita"; dob = "15/04/1990" } }
        val repo = GlobalContext.get().get<ApiRepository>()
        val session = runBlocking { repo.signIn(email, "secret1", "phone", "15", "2.2.5", "") }
        // `commit()` writes the session synchronously before any activity reads it.
        prefs.edit().putString("signup_response", Gson().toJson(session)).commit()
        // Each workout lasts one minute: `endDt` is 60 s after `startDt`, matching `totalTime`
        // "00:01:00".
        for ((activityId, calories, start) in workouts) runBlocking {
            repo.sendWorkoutData(JsonObject().apply {
                addProperty("userId", session.user?.userId); addProperty("device", "Android"); addProperty("activityId", activityId)
                addProperty("totalTime", "00:01:00"); addProperty("calories", calories); addProperty("points", calories / 10)
                addProperty("maxHR", "$calories"); addProperty("avgHr", "$calories"); addProperty("greenPoints", calories / 10); addProperty("greenPointsTime", "00:01:00")
                addProperty("startDt", start.toString()); addProperty("endDt", start.plusSeconds(60).toString())
                // `overAllBPM` holds 60 readings, 100 to 159.
                add("overAllBPM", JsonArray().apply { repeat(60) { add(100 + it) } }); add("workoutPerMinute", JsonArray())
            }, session.accessToken!!)
        }
    }

    /**
     * Set by `openHistory`, so `sortBy` and the `home` lookups in the tests work only after it has
     * run.
     */
    private lateinit var home: HomeActivity

    /** Home, on its history tab. */
    private fun openHistory(): RecyclerView {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.binding.activityHome.navView
        // Switches to the history tab unless Home already opened on it.
        if (tabs.selectedItemId != R.id.navigation_history) tabs.selectedItemId = R.id.navigation_history
        // The tab's content is created after the switch, so its list is polled for.
        waitFor { home.findViewById<View>(R.id.rvHistory) != null }
        return home.findViewById(R.id.rvHistory)
    }

    /**
     * The row must be laid out, or the `!!` fails.
     */
    private fun RecyclerView.rowText(position: Int, id: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun historySortsTheSavedWorkoutsAndASwipeDeletesOne() {
        val now = Instant.now()
        // Rowing started 300 s ago and Running 600 s ago, so Rowing is first.
        signInWithWorkouts(Triple(RUNNING, 150, now.minusSeconds(600)), Triple(ROWING, 300, now.minusSeconds(300)))
        val list = openHistory()
        waitFor { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        assertEquals("Rowing", list.rowText(0, R.id.tvActivityName)) // newest first
        val search = home.findViewById<EditText>(R.id.etSearch)
        // "RUN" must still match "Running", so the search ignores case.
        search.setText("RUN")
        waitFor { list.adapter?.itemCount == 1 && list.rowText(0, R.id.tvActivityName) == "Running" }
        search.setText("")
        waitFor { list.adapter?.itemCount == 2 }

        val sheet = sortBy(3) // "Sort by Calories"
        // The Calories sort is ascending, so 150 (Running) comes before 300 (Rowing).
        waitFor { list.rowText(0, R.id.tvCaloriesCount) == "150" }
        assertEquals("Running", list.rowText(0, R.id.tvActivityName))

        swipeLeft(list, list.findViewHolderForAdapterPosition(0)!!.itemView)
        // The sort sheet is still the latest dialog, so this waits for a newer one, the delete
        // confirmation.
        waitFor { ShadowDialog.getLatestDialog() != sheet }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnYes).performClick()
        waitFor { list.adapter?.itemCount == 1 }
        // Only Rowing may remain; the server returns `activityId` as an object whose `_id` is
        // compared.
        assertEquals(listOf(ROWING), TestServer.server.workouts(email).map { it["activityId"].asJsonObject["_id"].asString })
        assertEquals("Rowing", list.rowText(0, R.id.tvActivityName))
    }

    @Test
    fun aSwipeUnderASearchDeletesTheSwipedWorkout() {
        val now = Instant.now()
        signInWithWorkouts(Triple(RUNNING, 150, now.minusSeconds(600)), Triple(YOGA, 300, now.minusSeconds(300)))
        val list = openHistory()
        waitFor { list.adapter?.itemCount == 2 }
        // Under the filter only Running is shown at position 0, while the full list has Yoga there
        // because it is newer. The swipe must delete the shown row's workout, not whatever sits at
        // that position in the full list.
        home.findViewById<EditText>(R.id.etSearch).setText("run")
        waitFor { list.adapter?.itemCount == 1 && list.rowText(0, R.id.tvActivityName) == "Running" }
        swipeLeft(list, list.findViewHolderForAdapterPosition(0)!!.itemView)
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.btnYes) != null }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnYes).performClick()
        waitFor { TestServer.server.workouts(email).size == 1 }
        assertEquals(listOf(YOGA), TestServer.server.workouts(email).map { it["activityId"].asJsonObject["_id"].asString })
        // With its only match deleted, the filtered list must end empty.
        waitFor { list.adapter?.itemCount == 0 }
    }

    @Test
    fun heartRatesSortAsNumbers() {
        val now = Instant.now()
        // As text "102" sorts before "99", so 99 coming first proves the Max HR and AvgHR columns
        // are compared as numbers.
        signInWithWorkouts(Triple(YOGA, 99, now.minusSeconds(600)), Triple(ROWING, 102, now.minusSeconds(300)))
        val list = openHistory()
        waitFor { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        fun sorted(row: Int, id: Int): List<String> {
            sortBy(row)
            // Both rows must be laid out again after each re-sort before they are read.
            waitFor { list.findViewHolderForAdapterPosition(1) != null }
            return listOf(list.rowText(0, id), list.rowText(1, id))
        }
        assertEquals(listOf("99", "102"), sorted(4, R.id.tvMaxHRValue)) // "Sort by Max HR"
        assertEquals(listOf("99", "102"), sorted(5, R.id.tvAvgHRValue)) // "Sort by AvgHR"
    }

    /** Picks row [row] of the sort sheet and confirms it; returns the sheet. */
    private fun sortBy(row: Int): android.app.Dialog {
        // Tapping `tvSubtitle2` opens the sort sheet, which then is the latest dialog.
        home.findViewById<View>(R.id.tvSubtitle2).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The chosen row may lie below the sheet's visible rows, so the list scrolls to it first.
        val sorts = sheet.findViewById<RecyclerView>(R.id.rv_items).apply { scrollToPosition(row) }
        waitFor { sorts.findViewHolderForAdapterPosition(row) != null }
        sorts.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // The choice takes effect only when the positive button confirms it.
        sheet.findViewById<Button>(R.id.btn_pop_up_positive).performClick()
        return sheet
    }

    @Test
    fun aTappedWorkoutOpensItsSummaryWhichSharesAnImage() {
        signInWithWorkouts(Triple(RUNNING, 150, Instant.now().minusSeconds(600)))
        val list = openHistory()
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val summary = Robolectric.buildActivity(WorkoutSummaryActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        waitFor { summary.findViewById<View>(R.id.mainLayout).visibility == View.VISIBLE }
        // The helper stored 150 / 10 = 15 points.
        assertEquals("15", summary.findViewById<TextView>(R.id.tvCaloriesCount).text.toString()) // points
        assertEquals("150", summary.findViewById<TextView>(R.id.tvWorkoutCount).text.toString()) // calories
        summary.findViewById<View>(R.id.btnShare).performClick()
        var share: Intent? = null
        // The share intent is polled and kept, since it may start after the image is written.
        waitFor { shadowOf(summary).nextStartedActivity?.also { share = it } != null }
        assertEquals(Intent.ACTION_SEND, share!!.action)
        // The shared image is served through the app's own FileProvider authority.
        assertEquals("com.fenvitia.android.provider", share!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    @Test
    fun theWeeklySummaryTotalsThisWeeksWorkouts() {
        val now = Instant.now()
        // Two workouts a minute or two old and one from ten days ago: All counts 3, Weekly only
        // the recent two.
        signInWithWorkouts(
            Triple(RUNNING, 200, now.minusSeconds(120)), Triple(ROWING, 100, now.minusSeconds(60)),
            Triple(RUNNING, 700, now.minus(10, ChronoUnit.DAYS))
        )
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The summary screen is reached through Home's drawer.
        home.binding.sideNavView.menu.performIdentifierAction(R.id.nav_summary, 0)
        val summary = Robolectric.buildActivity(ShareSummaryActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val count = summary.findViewById<TextView>(R.id.tvWorkoutCount)
        waitFor { count.text.toString() == "3" } // All

        summary.findViewById<ViewGroup>(R.id.buttonGroup).getChildAt(1).performClick() // Weekly
        waitFor { count.text.toString() == "2" }
        // Weekly points are 200 / 10 + 100 / 10 = 30 and calories 200 + 100 = 300, without the
        // 700-calorie run.
        assertEquals("30", summary.findViewById<TextView>(R.id.tvPointCount).text.toString())
        assertEquals("300", summary.findViewById<TextView>(R.id.tvCaloriesCount).text.toString())
        assertTrue(summary.findViewById<TextView>(R.id.tvDate).text.startsWith("WEEKLY: "))
        // One child per activity done in the week, so two runs would still count once.
        assertEquals(2, summary.findViewById<ViewGroup>(R.id.flActivities).childCount) // Running, Rowing
    }

    /** A finger dragged right to left across the row, as ItemTouchHelper reads a swipe. */
    private fun swipeLeft(list: RecyclerView, row: View) {
        // The finger moves along the row's vertical middle.
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        // The x position starts at 0.9 of the list's width and moves left 0.08 per step, with 10
        // ms between events; step 10 is at 0.1 of the width.
        fun send(action: Int, step: Int) = list.dispatchTouchEvent(
            MotionEvent.obtain(start, start + step * 10L, action, list.width * (0.9f - step * 0.08f), y, 0)
        )
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
        // The finger lifts at its last position, ending the drag 80% of the width to the left.
        send(MotionEvent.ACTION_UP, 10)
    }

    companion object {
        /**
         * Activity ids as the test server stores them, compared with the `_id` of each workout's
         * `activityId`.
         */
        const val RUNNING = "64a000000000000000000001"
        const val ROWING = "64a000000000000000000003"
        const val YOGA = "64a000000000000000000006"
    }
}
