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
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CommunityTest : AppTest() {

    private lateinit var home: HomeActivity

    /** Home on its community tab, once the newest post shows. */
    private fun openCommunity(): RecyclerView {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.activityHome.navView.selectedItemId = R.id.navigation_community
        waitFor { home.findViewById<RecyclerView>(R.id.rvFeed)?.let { it.findViewHolderForAdapterPosition(0) != null } == true }
        return home.findViewById(R.id.rvFeed)
    }

    private fun RecyclerView.row(id: Int): View = findViewHolderForAdapterPosition(0)!!.itemView.findViewById(id)

    private var lastMenu: PopupWindow? = null

    /** Taps item [position] of the latest PowerMenu. */
    private fun pickFromMenu(position: Int) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.latestPopupWindow?.let { it != lastMenu && it.isShowing } == true }
        lastMenu = app.latestPopupWindow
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
        assertEquals("1", (feed.row(R.id.tvLikeCount) as TextView).text.toString())
        feed.row(R.id.ibComment).performClick()
        val sheet = ShadowDialog.getLatestDialog() as CommentsSheetDialog
        waitFor { sheet.findViewById<View>(R.id.layoutBottom).visibility == View.VISIBLE }
        sheet.findViewById<EditText>(R.id.etMsg).setText("Great run")
        sheet.findViewById<View>(R.id.ibSend).performClick()
        waitFor { sheet.findViewById<RecyclerView>(R.id.rvComments).adapter?.itemCount == 1 }

        prefs.edit().putString("signup_response", Gson().toJson(author)).commit()
        feed = openCommunity()
        assertEquals("1", (feed.row(R.id.tvLikeCount) as TextView).text.toString())
        assertEquals("1", (feed.row(R.id.tvCommentsCount) as TextView).text.toString())
        val preview = (feed.row(R.id.llComments) as LinearLayout).getChildAt(0)
        assertEquals("Great run", preview.findViewById<TextView>(R.id.tvComment).text.toString())
        feed.row(R.id.tvLikeCount).performClick()
        lateinit var likes: androidx.fragment.app.Fragment
        waitFor { home.supportFragmentManager.findFragmentByTag("liked_users_fragment")?.also { likes = it }?.view?.findViewById<RecyclerView>(R.id.rvLikes)?.findViewHolderForAdapterPosition(0) != null }
        assertEquals("1 cheers", likes.requireView().findViewById<TextView>(R.id.tvLikeCount).text.toString())
        assertEquals("fan", likes.requireView().findViewById<RecyclerView>(R.id.rvLikes).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun blockingAPostRemovesItFromTheFeed() {
        val post = postWorkout(signIn("author2@example.com", "author2"))
        val critic = signIn("critic@example.com", "critic")
        val feed = openCommunity()
        val rows = feed.adapter!!.itemCount
        feed.row(R.id.ibMore1).performClick()
        pickFromMenu(2) // Share, Report, Block
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.tvReportTitle).text = "Spam" // what picking the category from its dropdown writes
        dialog.findViewById<View>(R.id.tvReport).performClick()
        waitFor { feed.adapter?.itemCount == rows - 1 }
        val after = runBlocking { repo.getFeeds(critic.user?.userId, 10, 0, critic.accessToken!!) }.feeds!!.map { it?.id }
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
        val left = runBlocking { repo.getFeeds(reporter.user?.userId, 10, 0, reporter.accessToken!!) }.feeds!!.map { it?.id }
        assertEquals(false, post in left)
    }

    @Test
    fun sharingAPostSendsItsCardAsAJpegWithTheHashtag() {
        postWorkout(signIn("sharer@example.com", "sharer"))
        openCommunity().row(R.id.ibMore1).performClick()
        pickFromMenu(0) // Share
        var sent: android.content.Intent? = null
        waitFor { shadowOf(home).nextStartedActivity?.also { sent = it } != null }
        assertEquals("image/jpeg", sent!!.type)
        assertEquals("#Example_Workout", sent!!.getStringExtra(android.content.Intent.EXTRA_TEXT))
        val image = sent!!.getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!
        assertEquals("com.fenvitia.android.provider", image.authority)
        val file = java.io.File(home.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), image.lastPathSegment!!)
        assertEquals(true, file.length() > 0)
    }
}
