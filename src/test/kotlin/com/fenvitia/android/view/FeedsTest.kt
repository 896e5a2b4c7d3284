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
import com.fenvitia.android.TestServer
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.PayLoad
import com.fenvitia.android.view.comments.CommentsActivity
import com.fenvitia.android.view.myfeeds.MySingleFeedActivity
import com.fenvitia.android.view.home.HomeActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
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
    private val repo get() = GlobalContext.get().get<ApiRepository>()
    private val accounts = mutableListOf<stubs.apiserver.Store.User>()

    @After
    fun deleteAccounts() { TestServer.server.withStore { accounts.forEach { it.deleted = true } } }

    private fun signIn(email: String): SignupResponseDto {
        TestServer.server.withStore { s -> s.createUser(email).apply { accounts += this; passwordHash = s.hashPassword("secret1"); active = true; userName = email.substringBefore('@'); dob = "15/04/1990" } }
        val session = runBlocking { repo.signIn(email, "secret1", "phone", "15", "2.2.5", "") }
        prefs.edit().putString("signup_response", Gson().toJson(session)).commit()
        return session
    }

    /** A photo-less result post (type 1) of a ten-minute workout; the new post's id. */
    private fun post(session: SignupResponseDto, comment: String): String = runBlocking {
        repo.sendWorkoutDataToFeed(JsonObject().apply {
            addProperty("type", 1); addProperty("activityId", "64a000000000000000000001"); addProperty("comment", comment)
            addProperty("totalTime", "00:10:00"); addProperty("calories", 90); addProperty("points", 9)
            addProperty("maxHR", "150"); addProperty("avgHr", "120"); addProperty("greenPoints", 9); addProperty("greenPointsTime", "00:10:00")
        }, session.accessToken!!).result!!.id!!
    }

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
        post(signIn("stranger@feeds.example.com"), "not mine")
        val me = signIn("owner@feeds.example.com")
        val id = post(me, "my ride")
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
        val id = post(signIn("poster@feeds.example.com"), "loud post")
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
        val id = post(me, "solo ride")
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
