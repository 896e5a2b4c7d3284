/*
 * Drives the leaderboard screens under Robolectric against the in-process test server. Each test
 * first seeds users and workouts through the server store and ApiRepository, then builds
 * HomeActivity or OldLeaderBoard and reads the rendered RecyclerViews. The workout helper
 * overwrites the stored session before it sends, so the last member seeded is the one signed in
 * when the activity is built. openBoard has to run before any board page is read, and
 * viewAllAndBack relies on that page being open. Every read goes through waitFor because rows are
 * filled asynchronously.
 */
package com.fenvitia.android.view.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvitia.android.AppTest
import com.fenvitia.android.R
import com.fenvitia.android.TestServer
import com.fenvitia.android.data.ApiRepository
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class LeaderBoardTest : AppTest() {

    /** Signs in as a new user and saves one workout recorded on the leaderboard, by default now. */
    private fun workout(name: String, gender: String, points: Int, calories: Int, startDt: Instant? = null) {
        // withStore returns the session JSON, a user plus an access token, in the shape the app
        // reads from the signup_response preference.
        val session = TestServer.server.withStore { s ->
            val u = s.createUser("$name@lb.example.com").apply { userName = name; this.gender = gender; dob = "01/01/1990"; weight = "70" }
            JsonObject().apply { add("user", s.userJson(u)); addProperty("accessToken", s.issueTokens(u).accessToken) }.toString()
        }
        // commit writes synchronously, so the new session is in place before the send below, and
        // each call replaces the previous member's session.
        prefs.edit().putString("signup_response", session).commit()
        // The boards in these tests rank by the points and calories sent here, and
        // recordInLeaderboard is set on every workout.
        val body = JsonObject().apply {
            addProperty("activityId", "64a000000000000000000002"); addProperty("totalTime", "00:30:00")
            addProperty("points", points); addProperty("calories", calories); addProperty("maxHR", "150")
            addProperty("avgHr", "120"); add("overAllBPM", JsonArray()); add("workoutPerMinute", JsonArray())
            // With no startDt the property is left out of the body entirely rather than sent as
            // null.
            addProperty("recordInLeaderboard", true); startDt?.let { addProperty("startDt", it.toString()) }
        }
        // runBlocking waits for the suspend call, so the workout is stored before any screen is
        // built.
        runBlocking { GlobalContext.get().get<ApiRepository>().sendWorkoutData(body, "") }
    }

    @Test
    fun workoutsRankTheMembersByPointsOrCaloriesAndGenderNarrowsTheBoard() {
        // the boards are shared by the whole run: other tests' members leave them
        com.fenvitia.android.TestServer.server.withStore { s -> s.users.values.forEach { it.deleted = true } }
        workout("lbcarl", "Male", 10, 200)
        workout("lbbea", "Female", 20, 300)
        workout("lbamy", "Male", 30, 100) // signed in from here on
        // The last member seeded is still signed in, so that row shows as "(You)" rather than by
        // name.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Selecting the leaderboard tab inflates the boards list that openBoard waits for.
        home.binding.activityHome.navView.selectedItemId = R.id.navigation_leaderboard
        openBoard(home)

        // Each row is read as "name:value", where tvPoints holds whichever metric the metrics
        // spinner has selected.
        fun ranking(): List<String> {
            val rv = home.findViewById<RecyclerView>(R.id.rvLeaderBoard) ?: return emptyList()
            return (0 until (rv.adapter?.itemCount ?: 0)).map { rv.findViewHolderForAdapterPosition(it) }
                .map { h -> h!!.itemView.let { "${it.findViewById<TextView>(R.id.tvName).text}:${it.findViewById<TextView>(R.id.tvPoints).text}" } }
                .filter { it.startsWith("lb") || it.startsWith("(You)") } // other tests' users share the boards
        }
        // The first wait also requires the gender spinner to be at position 0, so the unfiltered
        // board is the one being read.
        waitFor { ranking().isNotEmpty() && home.findViewById<Spinner>(R.id.spinnerGender).selectedItemPosition == 0 }
        waitFor { ranking().size == 3 }
        // On points the order is 30, 20, 10, so the signed-in member with 30 comes first.
        assertEquals(listOf("(You):30", "lbbea:20", "lbcarl:10"), ranking())

        // Metric position 1 ranks by calories: 300, 200, 100, so the signed-in member with 100
        // drops to last.
        home.findViewById<Spinner>(R.id.spinnerMetrics).setSelection(1, false)
        waitFor { ranking().firstOrNull() == "lbbea:300" }
        assertEquals(listOf("lbbea:300", "lbcarl:200", "(You):100"), ranking())

        // Gender position 2 leaves only the single Female member, so both Male rows disappear.
        home.findViewById<Spinner>(R.id.spinnerGender).setSelection(2, false)
        waitFor { ranking().size == 1 }
        assertEquals(listOf("lbbea:300"), ranking())
    }

    @Test
    fun backFromViewAllReturnsToTheBoardPage() {
        workout("lbdan", "Male", 10, 200)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.activityHome.navView.selectedItemId = R.id.navigation_leaderboard
        openBoard(home)
        viewAllAndBack(home)
    }

    @Test
    fun anOlderBoardOpensItsViewAllPageAndBackReturnsToItsPodiumWhoseShareListsTheFavouriteActivity() {
        workout("lbeve", "Female", 10, 200)
        // OldLeaderBoard is built on its own, without HomeActivity, and still hosts the boards
        // list that openBoard taps.
        val old = Robolectric.buildActivity(OldLeaderBoard::class.java).setup().get()
        openBoard(old)
        viewAllAndBack(old)
        // Once the podium is filled the crown shows; the share tap starts an activity, and that
        // activity is built here from the captured intent.
        waitFor { old.findViewById<View>(R.id.ivCrown).visibility == View.VISIBLE }
        old.findViewById<View>(R.id.ibShare).performClick()
        val share = Robolectric.buildActivity(ShareLeaderBoardActivity::class.java, shadowOf(old).nextStartedActivity).setup().get()
        // The first child of flActivities is the favourite activity, which for this single workout
        // is expected to be Cycling.
        assertEquals("Cycling", (share.findViewById<ViewGroup>(R.id.flActivities).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun theOlderBoardsCompletedTabIsShownAgainBackFromACompletedBoard() {
        workout("lbgus", "Male", 10, 200, Instant.now().minus(20, ChronoUnit.DAYS)) // on the board that ended ten days ago
        val old = Robolectric.buildActivity(OldLeaderBoard::class.java).setup().get()
        // Reads the labels of the board rows attached to the menus list, or an empty list while
        // that list is not inflated.
        fun boards() = old.findViewById<RecyclerView>(R.id.rvLeaderBoardMenus)
            ?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvMenu).text.toString() } } ?: emptyList()
        waitFor { boards().isNotEmpty() }
        // imageButton3 switches to the completed boards, which should list only the board the
        // twenty-day-old workout fell on.
        old.findViewById<View>(R.id.imageButton3).performClick()
        waitFor { boards() == listOf("Zone Time Classic") }
        openBoard(old, "Zone Time Classic")
        waitFor { old.findViewById<TextView>(R.id.tvBoardName)?.text == "Zone Time Classic" }
        // Back from the completed board must land on the completed tab, not the default one, so
        // the list still holds that single board.
        old.onBackPressed()
        waitFor { boards().isNotEmpty() }
        assertEquals(listOf("Zone Time Classic"), boards())
    }

    /** Twenty men ahead of the signed-in one, also a man, on points and behind on calories; the boards hold no one else. */
    private fun crowd() {
        // Deleting every existing user first means the twenty seeded members plus one are all that
        // rank.
        TestServer.server.withStore { s -> s.users.values.forEach { it.deleted = true } }
        // Member i gets 10+i points and 100+i calories, so the twenty span 11 to 30 points and 101
        // to 120 calories.
        for (i in 1..20) workout("lbm$i", "Male", 10 + i, 100 + i)
        // At 5 points the signed-in member is below all twenty and ranks 21st, while 999 calories
        // puts them first on calories.
        workout("lbme", "Male", 5, 999)
    }

    @Test
    fun anOlderBoardsPointsListEndsWithTheSignedInUserAtTheirPointsRank() {
        crowd()
        val old = Robolectric.buildActivity(OldLeaderBoard::class.java).setup().get()
        openBoard(old)
        waitFor { old.findViewById<RecyclerView>(R.id.rvLeaderBoard)?.adapter?.itemCount == 11 } // the top ten, then the user
        // Position 10 may lie below the visible area; scrolling there makes the list bind a view
        // holder for it.
        val list = old.findViewById<RecyclerView>(R.id.rvLeaderBoard).apply { scrollToPosition(10) }
        waitFor { list.findViewHolderForAdapterPosition(10) != null }
        val row = list.findViewHolderForAdapterPosition(10)!!.itemView
        // tvPosition reads 21 because twenty members have more than 5 points.
        assertEquals("lbme ( you ) 21", "${row.findViewById<TextView>(R.id.tvName).text} ${row.findViewById<TextView>(R.id.tvPosition).text}")
    }

    @Test
    fun viewAllShowsItsFirstPageAgainBackFromAPageOverIt() {
        crowd()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.activityHome.navView.selectedItemId = R.id.navigation_leaderboard
        openBoard(home)
        fun rows() = home.findViewById<RecyclerView>(R.id.rvLeaderBoard)?.adapter?.itemCount ?: 0
        waitFor { home.findViewById<View>(R.id.tvViewAll) != null && rows() > 0 }
        home.findViewById<View>(R.id.tvViewAll).performClick()
        // View all shows twenty rows on its first page and hides its own link.
        waitFor { home.findViewById<View>(R.id.tvViewAll) == null && rows() == 20 }
        // Scrolling far past the end triggers the next page, which adds the one remaining member
        // for 21 rows.
        home.findViewById<RecyclerView>(R.id.rvLeaderBoard).scrollBy(0, 100_000) // the second page
        waitFor { rows() == 21 }
        // The side menu opens another screen in place of the leaderboard; back rebuilds it, and it
        // must start again from the first page of twenty.
        home.binding.sideNavView.menu.performIdentifierAction(R.id.nav_notification_settings, 0)
        waitFor { home.findViewById<View>(R.id.rvLeaderBoard) == null }
        home.onBackPressed()
        waitFor { rows() == 20 }
    }

    /** Taps the [name] row of the boards list. */
    private fun openBoard(host: Activity, name: String = "Weekly Points Challenge") {
        // Board rows arrive asynchronously, and reading childCount before then would find none to
        // tap.
        waitFor { (host.findViewById<RecyclerView>(R.id.rvLeaderBoardMenus)?.childCount ?: 0) > 0 }
        val boards = host.findViewById<RecyclerView>(R.id.rvLeaderBoardMenus)
        // Only rows currently attached are searched, and first throws if none carries the label,
        // which fails the test at this point.
        val row = (0 until boards.childCount).map { boards.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvMenu).text == name }
        row.performClick()
    }

    /** "View all" on the board page lists the board's members over it; back shows the board page and its ranking again. */
    private fun viewAllAndBack(host: Activity) {
        // A board counts as listed once its adapter has at least one row.
        fun listed() = (host.findViewById<RecyclerView>(R.id.rvLeaderBoard)?.adapter?.itemCount ?: 0) > 0
        waitFor { host.findViewById<View>(R.id.tvViewAll) != null && listed() }
        host.findViewById<View>(R.id.tvViewAll).performClick()
        // The view-all page has no tvViewAll, so its absence tells the two pages apart.
        waitFor { host.findViewById<View>(R.id.tvViewAll) == null && listed() }
        host.onBackPressed()
        // After back, the board page is recognised by its name and must show its rows again.
        waitFor { host.findViewById<TextView>(R.id.tvBoardName)?.text == "Weekly Points Challenge" && listed() }
    }
}
