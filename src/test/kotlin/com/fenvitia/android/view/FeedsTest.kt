/*
 * Robolectric tests that drive the feed screens against the test server. Each test sets up posts,
 * comments or blocks through `repo`, opens a screen, acts on its rows and then checks the result
 * both in the views and by fetching it back from the server. `fromDrawer` starts Home, fires a
 * drawer entry and builds whichever activity Home launched. `rows` and `menu` then read the loaded
 * list's holders and pick entries from a row's popup menu. `signIn`, `postWorkout` and `waitFor`
 * supply the accounts, the posts and the polling that every step relies on.
 */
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
import com.fenvitia.android.view.myfeeds.MyFeedsActivity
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
        // `setup()` takes Home through create, start and resume, so its drawer menu exists before
        // the entry is fired.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Runs the entry's menu action as a tap would, so Home starts the next screen through its
        // own navigation code.
        home.binding.sideNavView.menu.performIdentifierAction(itemId, 0)
        // `nextStartedActivity` hands back the intent Home launched, and Robolectric does not
        // start that activity, so it is built by hand next.
        val intent = shadowOf(home).nextStartedActivity
        // The class is loaded by the name in the intent so one helper serves every drawer entry;
        // the cast only narrows it to Activity.
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // The skeleton is polled until gone so the caller finds rows already bound.
        waitFor { screen.findViewById<View>(R.id.flSkeleton).visibility == View.GONE }
        return screen
    }

    /**
     * Maps every adapter position to its bound view. `findViewHolderForAdapterPosition` is null
     * for rows that are not laid out, so the `!!` fails on a list longer than the screen. Every
     * caller here uses it on a list of one post.
     */
    private fun Activity.rows(): List<View> = findViewById<RecyclerView>(R.id.rvFeed).let { rv -> (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView } }

    /** Taps item [position] of the PowerMenu that the row's more button opens. */
    private fun menu(row: View, position: Int) {
        // The more button opens a PowerMenu, which Robolectric records as the application's latest
        // popup window.
        row.findViewById<View>(R.id.ibMore1).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Polls until the popup is really showing, since right after the click `latestPopupWindow`
        // can be null or an older window.
        waitFor { app.latestPopupWindow?.isShowing == true }
        // Clicking an item of the PowerMenu's own ListView runs its item listener for that
        // position; the order is noted beside each call.
        app.latestPopupWindow.contentView.findViewById<ListView>(com.skydoves.powermenu.R.id.power_menu_listView).performItemClick(null, position, 0)
    }

    @Test
    fun myFeedsListsOnlyTheUsersPostsWithTheirCommentsAndDeletesOne() {
        // A post by a second account must be left out, because My Feeds may list only the owner's
        // posts.
        postWorkout(signIn("stranger@feeds.example.com"), "not mine")
        val me = signIn("owner@feeds.example.com")
        val id = postWorkout(me, "my ride").result!!.id!!
        // The comment is added through the repository so CommentsActivity has exactly one comment
        // to show.
        runBlocking { repo.sendComment(me.user?.userId, id, "felt good", me.accessToken!!) }
        val screen = fromDrawer(R.id.nav_my_feeds)
        // Only "my ride" may appear, not the stranger's "not mine".
        assertEquals(listOf("my ride"), screen.rows().map { it.findViewById<TextView>(R.id.tvDescription).text.toString() })
        screen.rows()[0].findViewById<View>(R.id.ibComment).performClick()
        // The comment button's intent is built into CommentsActivity by hand, and its list must
        // reach one item.
        val comments = Robolectric.buildActivity(CommentsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        waitFor { comments.findViewById<RecyclerView>(R.id.rvComments).adapter?.itemCount == 1 }
        menu(screen.rows()[0], 1) // Share, Delete
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The empty container shows once the only row is deleted; the server count after it proves
        // the delete reached the backend.
        waitFor { screen.findViewById<View>(R.id.clEmptyContainer).visibility == View.VISIBLE }
        assertEquals(0, runBlocking { repo.getUserFeeds(me.user?.userId, 10, 0, me.accessToken!!) }.count)
    }

    @Test
    fun aBlockedPostShowsUnderBlockedFeedsAndReturnsToTheFeedWhenUnblocked() {
        val id = postWorkout(signIn("poster@feeds.example.com"), "loud post").result!!.id!!
        val me = signIn("blocker@feeds.example.com")
        // The block is made through the repository so Blocked Feeds opens with exactly that post.
        runBlocking { repo.blockFeed(me.user?.userId, id, "Spam", "", me.accessToken!!) }
        val screen = fromDrawer(R.id.nav_blocked_feeds)
        assertEquals(listOf("loud post"), screen.rows().map { it.findViewById<TextView>(R.id.tvDescription).text.toString() })
        menu(screen.rows()[0], 0) // Unblock
        // Unblocking must drop the row here, and the main feed fetched next must contain the post
        // again.
        waitFor { screen.findViewById<RecyclerView>(R.id.rvFeed).adapter!!.itemCount == 0 }
        val feed = runBlocking { repo.getFeeds(me.user?.userId, 10, 0, me.accessToken!!) }.feeds!!.map { it?.id }
        assertEquals(true, id in feed)
    }

    @Test
    fun removingARowOnPageOneStillBringsEveryRowOfPageTwo() {
        val poster = signIn("many@feeds.example.com")
        // Eleven posts with a page of ten: page one shows 10, and removing one leaves 9 shown and
        // 10 on the server. The next page must ask from skip 9, not 10, or the oldest post is
        // skipped and the count stays at 9.
        val ids = (1..11).map { postWorkout(poster).result!!.id!! }
        val me = signIn("blocksall@feeds.example.com")
        // The second account blocks all eleven, so its Blocked Feeds starts with the same eleven
        // rows that My Feeds shows the poster later.
        ids.forEach { runBlocking { repo.blockFeed(me.user?.userId, it, "Spam", "", me.accessToken!!) } }
        fun removeFirstThenScroll(screen: Activity) {
            val rv = screen.findViewById<RecyclerView>(R.id.rvFeed)
            // Row 0 is polled until it is laid out after the first page loads.
            waitFor { rv.findViewHolderForAdapterPosition(0) != null }
            menu(rv.findViewHolderForAdapterPosition(0)!!.itemView, if (screen is MyFeedsActivity) 1 else 0) // Delete or Unblock
            // Only Delete in My Feeds asks for confirmation; Unblock acts at once.
            if (screen is MyFeedsActivity) (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { rv.adapter!!.itemCount == 9 }
            // A large scroll reaches the list's end, which must request page two.
            rv.scrollBy(0, 100_000)
            waitFor { rv.adapter!!.itemCount == 10 } // page two, from skip 9: the oldest
        }
        removeFirstThenScroll(fromDrawer(R.id.nav_blocked_feeds))
        // Writing the poster's session under "signup_response" switches the signed-in user without
        // another sign-in, so My Feeds then lists the poster's eleven posts.
        prefs.edit().putString("signup_response", com.google.gson.Gson().toJson(poster)).commit()
        removeFirstThenScroll(fromDrawer(R.id.nav_my_feeds))
    }

    @Test
    fun aRecycledRowShowsOnlyItsOwnPostsDescriptionAndCommentsAndSharesItsOwnCard() {
        val me = signIn("recycled@feeds.example.com")
        // Eight posts: only posts 4 to 7 get a description and one comment each, the rest have
        // neither.
        for (n in 1..8) postWorkout(me, if (n in 4..7) "ride $n" else null).result!!.id!!.let { id ->
            if (n in 4..7) runBlocking { repo.sendComment(me.user?.userId, id, "nice $n", me.accessToken!!) }
        }
        val screen = fromDrawer(R.id.nav_my_feeds)
        val rv = screen.findViewById<RecyclerView>(R.id.rvFeed)
        // The extra 0 at the end scrolls back to the top, so row 0 is bound again, possibly by a
        // holder that last showed a text.
        for (i in (0 until 8) + 0) { // post 8 - i; rows 1 to 4 have text, their holders come back for 5 to 7
            rv.scrollToPosition(i)
            waitFor { rv.findViewHolderForAdapterPosition(i) != null }
            val row = rv.findViewHolderForAdapterPosition(i)!!.itemView
            // A description view that is not visible reads as null, so a row without text passes
            // whether the view is gone or invisible, but not if it still shows an earlier post's
            // text.
            val description = row.findViewById<TextView>(R.id.tvDescription).takeIf { it.visibility == View.VISIBLE }?.text?.toString()
            // For example, row 1 must read "ride 7" and row 4 "ride 4", while rows 0, 5, 6 and 7
            // show none.
            assertEquals(if (i in 1..4) "ride ${8 - i}" else null, description)
            // Each commented post shows one child in llComments and the others none, so children
            // left over by a recycled holder fail here.
            assertEquals(if (i in 1..4) 1 else 0, row.findViewById<android.widget.LinearLayout>(R.id.llComments).childCount)
        }
        rv.scrollBy(0, rv.findViewHolderForAdapterPosition(0)!!.itemView.height - 10) // row 0's foot above row 1
        waitFor { rv.findViewHolderForAdapterPosition(1) != null }
        val row = rv.findViewHolderForAdapterPosition(1)!!.itemView
        menu(row, 0) // Share
        var sent: android.content.Intent? = null
        // The share intent is polled because it may start after background work; `also` keeps it
        // once it appears.
        waitFor { shadowOf(screen).nextStartedActivity?.also { sent = it } != null }
        val image = sent!!.getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!
        // The image is looked up by the Uri's last path segment in the app's external Pictures
        // folder, where the share wrote it.
        val file = java.io.File(screen.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), image.lastPathSegment!!)
        // `inJustDecodeBounds` makes the decode fill in only the size, without loading pixels.
        val size = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeFile(file.path, size)
        // The saved image must be as tall as this row's card, so the share drew row 1's own card
        // and not part of the row 0 still above it.
        assertEquals(row.findViewById<View>(R.id.cvBg2).height, size.outHeight)
    }

    @Test
    fun theSinglePostTakesALikeAndACommentAndIsDeleted() {
        val me = signIn("single@feeds.example.com")
        val id = postWorkout(me, "solo ride").result!!.id!!
        // The screen is opened directly with a PayLoad that names the post, as other screens do
        // when they open a single post.
        val intent = android.content.Intent(context, MySingleFeedActivity::class.java).putExtra("payload", PayLoad(feedId = id))
        val screen = Robolectric.buildActivity(MySingleFeedActivity::class.java, intent).setup().get()
        // `layout_result` becomes visible once the post has loaded.
        waitFor { screen.findViewById<View>(R.id.layout_result).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.ibLike).performClick()
        // The like is checked on the server through `getFeedbyId`, not only on screen.
        waitFor { runBlocking { repo.getFeedbyId(id, me.user?.userId) }.feed.totalLikes == 1 }
        screen.findViewById<View>(R.id.ibComment).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The comment sheet is the latest dialog; its title must count zero comments before
        // anything is sent.
        waitFor { sheet.findViewById<TextView>(R.id.tvCommentsTitle).text == "COMMENTS (0)" }
        assertEquals("0", sheet.findViewById<TextView>(R.id.tvCommentsCount).text.toString()) // comments, not the like
        sheet.findViewById<android.widget.EditText>(R.id.etMsg).setText("easy pace")
        sheet.findViewById<View>(R.id.ibSend).performClick()
        // After sending, the screen's own comment count must become "1".
        waitFor { screen.findViewById<TextView>(R.id.tvCommentCount).text == "1" }
        sheet.dismiss()
        // `menu` looks for `ibMore1` inside the view it is given, so the button's parent is passed
        // as the row.
        menu(screen.findViewById<View>(R.id.ibMore1).parent as View, 0) // Delete
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the delete is confirmed the activity finishes; the server count then proves the
        // post is gone.
        waitFor { screen.isFinishing }
        assertEquals(0, runBlocking { repo.getUserFeeds(me.user?.userId, 10, 0, me.accessToken!!) }.count)
    }
}
