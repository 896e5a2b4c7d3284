package com.fenvitia.android.view

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fenvitia.android.AppTest
import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.PayLoad
import com.fenvitia.android.view.comments.CommentsActivity
import com.fenvitia.android.view.myfeeds.MySingleFeedActivity
import com.fenvitia.android.view.home.HomeActivity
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
class FeedsTest : AppTest() {

    /** Opens a drawer entry on home and the screen it starts, once its list has loaded. */
    private fun fromDrawer(itemId: Int): Activity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.sideNavView.menu.performIdentifierAction(itemId, 0)
        val intent = shadowOf(home).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        waitFor { screen.findViewById<View>(R.id.flSkeleton).visibility == View.GONE }
        return screen
    }

    private fun Activity.rows(): List<View> = findViewById<RecyclerView>(R.id.rvFeed).let { rv -> (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView } }

    /** Taps item [position] of the PowerMenu that the row's more button opens. */
    private fun menu(row: View, position: Int) {
        row.findViewById<View>(R.id.ibMore1).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.latestPopupWindow?.isShowing == true }
        app.latestPopupWindow.contentView.findViewById<ListView>(com.skydoves.powermenu.R.id.power_menu_listView).performItemClick(null, position, 0)
    }

    @Test
    fun myFeedsListsOnlyTheUsersPostsWithTheirCommentsAndDeletesOne() {
        postWorkout(signIn("stranger@feeds.example.com"), "not mine")
        val me = signIn("owner@feeds.example.com")
        val id = postWorkout(me, "my ride").result!!.id!!
        runBlocking { repo.sendComment(me.user?.userId, id, "felt good", me.accessToken!!) }
        val screen = fromDrawer(R.id.nav_my_feeds)
        assertEquals(listOf("my ride"), screen.rows().map { it.findViewById<TextView>(R.id.tvDescription).text.toString() })
        screen.rows()[0].findViewById<View>(R.id.ibComment).performClick()
        val comments = Robolectric.buildActivity(CommentsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        waitFor { comments.findViewById<RecyclerView>(R.id.rvComments).adapter?.itemCount == 1 }
        menu(screen.rows()[0], 1) // Share, Delete
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { screen.findViewById<View>(R.id.clEmptyContainer).visibility == View.VISIBLE }
        assertEquals(0, runBlocking { repo.getUserFeeds(me.user?.userId, 10, 0, me.accessToken!!) }.count)
    }

    @Test
    fun aBlockedPostShowsUnderBlockedFeedsAndReturnsToTheFeedWhenUnblocked() {
        val id = postWorkout(signIn("poster@feeds.example.com"), "loud post").result!!.id!!
        val me = signIn("blocker@feeds.example.com")
        runBlocking { repo.blockFeed(me.user?.userId, id, "Spam", "", me.accessToken!!) }
        val screen = fromDrawer(R.id.nav_blocked_feeds)
        assertEquals(listOf("loud post"), screen.rows().map { it.findViewById<TextView>(R.id.tvDescription).text.toString() })
        menu(screen.rows()[0], 0) // Unblock
        waitFor { screen.findViewById<RecyclerView>(R.id.rvFeed).adapter!!.itemCount == 0 }
        val feed = runBlocking { repo.getFeeds(me.user?.userId, 10, 0, me.accessToken!!) }.feeds!!.map { it?.id }
        assertEquals(true, id in feed)
    }

    @Test
    fun theSinglePostTakesALikeAndACommentAndIsDeleted() {
        val me = signIn("single@feeds.example.com")
        val id = postWorkout(me, "solo ride").result!!.id!!
        val intent = android.content.Intent(context, MySingleFeedActivity::class.java).putExtra("payload", PayLoad(feedId = id))
        val screen = Robolectric.buildActivity(MySingleFeedActivity::class.java, intent).setup().get()
        waitFor { screen.findViewById<View>(R.id.layout_result).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.ibLike).performClick()
        waitFor { runBlocking { repo.getFeedbyId(id, me.user?.userId) }.feed.totalLikes == 1 }
        screen.findViewById<View>(R.id.ibComment).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        waitFor { sheet.findViewById<TextView>(R.id.tvCommentsTitle).text == "COMMENTS (0)" }
        sheet.findViewById<android.widget.EditText>(R.id.etMsg).setText("easy pace")
        sheet.findViewById<View>(R.id.ibSend).performClick()
        waitFor { screen.findViewById<TextView>(R.id.tvCommentCount).text == "1" }
        sheet.dismiss()
        menu(screen.findViewById<View>(R.id.ibMore1).parent as View, 0) // Delete
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { screen.isFinishing }
        assertEquals(0, runBlocking { repo.getUserFeeds(me.user?.userId, 10, 0, me.accessToken!!) }.count)
    }
}
