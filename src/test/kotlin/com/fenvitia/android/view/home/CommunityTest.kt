/*
 * Robolectric tests for the community tab of HomeActivity against TestServer: likes and comments
 * seen across two users, blocking, reporting and deleting posts, recycled rows, paging failures,
 * and sharing a post. openCommunity builds home, selects the community tab and waits until row 0
 * is bound. row reads views from that newest post, and pickFromMenu taps an item in the latest
 * PowerMenu popup. Users are switched by rewriting "signup_response" in prefs and then reopening
 * the tab. One test swaps the ApiRepository in Koin for one backed by a proxy whose second page
 * fails.
 */
package com.fenvitia.android.view.home

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvitia.android.AppTest
import com.fenvitia.android.R
import com.fenvitia.android.TestServer
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.endpoint.HRMWebService
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CommunityTest : AppTest() {

    /**
     * Set by openCommunity; the share test reads started intents from this activity.
     */
    private lateinit var home: HomeActivity

    /** Home on its community tab, once the newest post shows. */
    private fun openCommunity(): RecyclerView {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.activityHome.navView.selectedItemId = R.id.navigation_community
        // Waiting for a bound row at position 0 means the first page has been loaded and laid out.
        waitFor { home.findViewById<RecyclerView>(R.id.rvFeed)?.let { it.findViewHolderForAdapterPosition(0) != null } == true }
        return home.findViewById(R.id.rvFeed)
    }

    /**
     * Always position 0, which is the newest post.
     */
    private fun RecyclerView.row(id: Int): View = findViewHolderForAdapterPosition(0)!!.itemView.findViewById(id)

    /**
     * The popup seen last, so pickFromMenu waits for a new showing popup rather than reusing one
     * from an earlier tap.
     */
    private var lastMenu: PopupWindow? = null

    /** Taps item [position] of the latest PowerMenu. */
    private fun pickFromMenu(position: Int) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.latestPopupWindow?.let { it != lastMenu && it.isShowing } == true }
        lastMenu = app.latestPopupWindow
        // The list inside the popup is found by the PowerMenu library's own view id.
        val list = lastMenu!!.contentView.findViewById<ListView>(com.skydoves.powermenu.R.id.power_menu_listView)
        list.performItemClick(null, position, 0)
    }

    @Test
    fun aSecondUserLikesAndCommentsAndTheAuthorSeesBoth() {
        val author = signIn("author@example.com", "author")
        postWorkout(author)
        signIn("fan@example.com", "fan")
        var feed = openCommunity()
        feed.row(R.id.ibLike).performClick()
        // The like count updates to "1" straight after the tap.
        assertEquals("1", (feed.row(R.id.tvLikeCount) as TextView).text.toString())
        feed.row(R.id.ibComment).performClick()
        val sheet = ShadowDialog.getLatestDialog() as CommentsSheetDialog
        waitFor { sheet.findViewById<View>(R.id.layoutBottom).visibility == View.VISIBLE }
        assertEquals("0", sheet.findViewById<TextView>(R.id.tvCommentsCount).text.toString()) // comments, not the like
        sheet.findViewById<EditText>(R.id.etMsg).setText("Great run")
        sheet.findViewById<View>(R.id.ibSend).performClick()
        // The sheet's list holding one item shows the comment was sent and reloaded.
        waitFor { sheet.findViewById<RecyclerView>(R.id.rvComments).adapter?.itemCount == 1 }

        // From here the session is the author's, and the reopened tab loads the feed as the
        // author.
        prefs.edit().putString("signup_response", Gson().toJson(author)).commit()
        feed = openCommunity()
        assertEquals("1", (feed.row(R.id.tvLikeCount) as TextView).text.toString())
        assertEquals("1", (feed.row(R.id.tvCommentsCount) as TextView).text.toString())
        val preview = (feed.row(R.id.llComments) as LinearLayout).getChildAt(0)
        assertEquals("Great run", preview.findViewById<TextView>(R.id.tvComment).text.toString())
        feed.row(R.id.tvLikeCount).performClick()
        lateinit var likes: androidx.fragment.app.Fragment
        // The liked-users fragment is found by its tag; the test waits until its first row is
        // bound.
        waitFor { home.supportFragmentManager.findFragmentByTag("liked_users_fragment")?.also { likes = it }?.view?.findViewById<RecyclerView>(R.id.rvLikes)?.findViewHolderForAdapterPosition(0) != null }
        assertEquals("1 cheers", likes.requireView().findViewById<TextView>(R.id.tvLikeCount).text.toString())
        assertEquals("fan", likes.requireView().findViewById<RecyclerView>(R.id.rvLikes).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun blockingAPostRemovesItFromTheFeed() {
        val post = postWorkout(signIn("author2@example.com", "author2"))
        val critic = signIn("critic@example.com", "critic")
        val feed = openCommunity()
        // The row count before blocking; the block must remove exactly one row.
        val rows = feed.adapter!!.itemCount
        feed.row(R.id.ibMore1).performClick()
        pickFromMenu(2) // Share, Report, Block
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.tvReportTitle).text = "Spam" // what picking the category from its dropdown writes
        dialog.findViewById<View>(R.id.tvReport).performClick()
        waitFor { feed.adapter?.itemCount == rows - 1 }
        val after = runBlocking { repo.getFeeds(critic.user?.userId, 10, 0, critic.accessToken!!) }.feeds!!.map { it?.id }
        // The server also leaves the blocked post out of the reporter's feed, not just the
        // adapter.
        assertEquals(false, post.result?.id in after) // also gone after a reload
    }

    @Test
    fun aReportRecordsItsCategoryAndADeletedPostLeavesEveryFeed() {
        val author = signIn("author3@example.com", "author3")
        val post = postWorkout(author).result!!.id
        val reporter = signIn("reporter@example.com", "reporter")
        var feed = openCommunity()
        feed.row(R.id.ibMore1).performClick()
        pickFromMenu(1) // Share, Report, Block
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.tvReportTitle).text = "Harassment or bullying" // as picked from its dropdown
        dialog.findViewById<EditText>(R.id.etReport).setText("Rude")
        dialog.findViewById<View>(R.id.tvReport).performClick()
        // Reads the category of each report stored on this post in the server store.
        fun reports() = TestServer.server.withStore { s -> s.records.feeds[post]!!.reports.values.map { it["category"].asString } }
        waitFor { reports().isNotEmpty() }
        assertEquals(listOf("Harassment or bullying"), reports())

        prefs.edit().putString("signup_response", Gson().toJson(author)).commit()
        feed = openCommunity()
        val rows = feed.adapter!!.itemCount
        feed.row(R.id.ibMore1).performClick()
        pickFromMenu(1) // Share, Delete
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { feed.adapter?.itemCount == rows - 1 }
        prefs.edit().putString("signup_response", Gson().toJson(reporter)).commit()
        // The reporter's feed no longer has the deleted post.
        val left = runBlocking { repo.getFeeds(reporter.user?.userId, 10, 0, reporter.accessToken!!) }.feeds!!.map { it?.id }
        assertEquals(false, post in left)
    }

    @Test
    fun aRecycledRowShowsOnlyItsOwnPostsDescriptionAndComments() {
        val me = signIn("recycler@example.com", "recycler")
        // Posts 4 to 7 get the description "ride n" and one comment "nice n"; posts 1 to 3 and 8
        // get neither.
        for (n in 1..8) postWorkout(me, if (n in 4..7) "ride $n" else null).result!!.id!!.let { id ->
            if (n in 4..7) runBlocking { repo.sendComment(me.user?.userId, id, "nice $n", me.accessToken!!) }
        }
        val feed = openCommunity()
        for (i in 0 until 8) { // post 8 - i; rows 1 to 4 have text, their holders come back for 5 to 7
            feed.scrollToPosition(i)
            waitFor { feed.findViewHolderForAdapterPosition(i) != null }
            val row = feed.findViewHolderForAdapterPosition(i)!!.itemView
            val description = row.findViewById<TextView>(R.id.tvDescription).takeIf { it.visibility == View.VISIBLE }?.text?.toString()
            // Worked example: i = 1 is post 7, so "ride 7"; i = 5 is post 3, so no description,
            // even if its holder was reused from a row with text.
            assertEquals(if (i in 1..4) "ride ${8 - i}" else null, description)
            // Exactly one comment preview for commented posts and none otherwise, so leftovers
            // from a recycled holder would fail this check.
            assertEquals(if (i in 1..4) 1 else 0, row.findViewById<LinearLayout>(R.id.llComments).childCount)
        }
    }

    /** Eleven posts by [author]; the community tab then shows the ten newest and pages on scrolling. */
    private fun elevenPosts(author: com.fenvitia.android.data.remote.dto.SignupResponseDto) = repeat(11) { postWorkout(author) }

    @Test
    fun aSecondPageThatFailsKeepsTheFirstPageShown() {
        elevenPosts(signIn("pager@example.com", "pager"))
        val api = GlobalContext.get().get<HRMWebService>() // page two's request drops, as a lost connection would
        // The proxy forwards every call to the real service except getFeeds with 10 as its third
        // argument, which is the second page.
        val dropped = Proxy.newProxyInstance(HRMWebService::class.java.classLoader, arrayOf(HRMWebService::class.java)) { _, m, a ->
            if (m.name == "getFeeds" && a[2] == 10) throw java.io.IOException("connection reset")
            // Method.invoke passes null args for methods with no parameters. The
            // InvocationTargetException is unwrapped so callers see the original exception.
            try { m.invoke(api, *(a ?: arrayOf())) } catch (e: InvocationTargetException) { throw e.cause!! }
        } as HRMWebService
        // Overriding the Koin binding makes the home screen built next use the failing proxy.
        loadKoinModules(module(override = true) { single { ApiRepository(dropped) } })
        val feed = openCommunity()
        // Eleven posts exist, but the first page holds ten.
        assertEquals(10, feed.adapter!!.itemCount)
        feed.scrollBy(0, 100_000)
        // The failed page shows CustomAlertDialog, and the ten rows already loaded stay.
        waitFor { ShadowDialog.getLatestDialog() is com.fenvitia.android.misc.customviews.CustomAlertDialog }
        assertEquals(10, feed.adapter!!.itemCount)
    }

    @Test
    fun blockingAPostOnPageOneStillBringsEveryPostOfPageTwo() {
        elevenPosts(signIn("prolific@example.com", "prolific"))
        signIn("reader@example.com", "reader")
        val feed = openCommunity()
        feed.row(R.id.ibMore1).performClick()
        pickFromMenu(2) // Share, Report, Block
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.tvReportTitle).text = "Spam"
        dialog.findViewById<View>(R.id.tvReport).performClick()
        // Blocking the newest post leaves nine of the ten rows.
        waitFor { feed.adapter?.itemCount == 9 }
        feed.scrollBy(0, 100_000)
        waitFor { feed.adapter!!.itemCount > 9 } // page two, from skip 9, starts with the oldest of the eleven
        feed.scrollToPosition(9)
        waitFor { feed.findViewHolderForAdapterPosition(9) != null }
        // Row 9 is the first row of page two; its author being "prolific" shows that page was not
        // skipped past.
        assertEquals("prolific", feed.findViewHolderForAdapterPosition(9)!!.itemView.findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun sharingAPostSendsItsCardAsAJpegWithTheHashtag() {
        postWorkout(signIn("sharer@example.com", "sharer"))
        openCommunity().row(R.id.ibMore1).performClick()
        pickFromMenu(0) // Share
        var sent: android.content.Intent? = null
        waitFor { shadowOf(home).nextStartedActivity?.also { sent = it } != null }
        // The share intent carries a JPEG with the hashtag text.
        assertEquals("image/jpeg", sent!!.type)
        assertEquals("#Example_Workout", sent!!.getStringExtra(android.content.Intent.EXTRA_TEXT))
        val image = sent!!.getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!
        // The image is shared through the app's FileProvider authority, not as a plain file URI.
        assertEquals("com.fenvitia.android.provider", image.authority)
        val file = java.io.File(home.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), image.lastPathSegment!!)
        // The shared file exists in the external Pictures directory and has content.
        assertEquals(true, file.length() > 0)
    }
}
