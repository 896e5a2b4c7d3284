package com.fenvitia.android.view.home

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvitia.android.AppTest
import com.fenvitia.android.R
import com.fenvitia.android.TestServer
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CommunityTest : AppTest() {
    private val repo get() = GlobalContext.get().get<ApiRepository>()

    /** Creates the account and stores its session as the signed-in user. */
    private fun signIn(email: String, name: String): SignupResponseDto {
        TestServer.server.withStore { s -> s.createUser(email).apply { passwordHash = s.hashPassword("secret1"); active = true; userName = name; firstName = name } }
        val session = runBlocking { repo.signIn(email, "secret1", "phone", "15", "2.2.5", "") }
        prefs.edit().putString("signup_response", Gson().toJson(session)).commit()
        return session
    }

    /** The author saves a workout and posts it as a result post. */
    private fun postWorkout(session: SignupResponseDto) = runBlocking {
        repo.sendWorkoutDataToFeed(JsonObject().apply {
            addProperty("userId", session.user?.userId); addProperty("type", 1); addProperty("activityId", "64a000000000000000000001")
            addProperty("totalTime", "00:10:00"); addProperty("calories", 90); addProperty("points", 9)
            addProperty("maxHR", "150"); addProperty("avgHr", "120"); addProperty("greenPoints", 9); addProperty("greenPointsTime", "00:10:00")
        }, session.accessToken!!)
    }

    /** Home on its community tab, once the feed has [rows] rows. */
    private fun openCommunity(rows: Int): RecyclerView {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.activityHome.navView.selectedItemId = R.id.navigation_community
        waitFor { home.findViewById<RecyclerView>(R.id.rvFeed)?.let { it.adapter?.itemCount == rows && (rows == 0 || it.findViewHolderForAdapterPosition(0) != null) } == true }
        return home.findViewById(R.id.rvFeed)
    }

    private fun RecyclerView.row(id: Int): View = findViewHolderForAdapterPosition(0)!!.itemView.findViewById(id)

    /** Taps item [position] of the latest PowerMenu. */
    private fun pickFromMenu(position: Int) {
        val list = ShadowApplication.getInstance().latestPopupWindow.contentView.findViewById<ListView>(com.skydoves.powermenu.R.id.power_menu_listView)
        list.performItemClick(null, position, 0)
    }

    @Test
    fun aSecondUserLikesAndCommentsAndTheAuthorSeesBoth() {
        val author = signIn("author@example.com", "author")
        postWorkout(author)
        signIn("fan@example.com", "fan")
        var feed = openCommunity(1)
        feed.row(R.id.ibLike).performClick()
        assertEquals("1", (feed.row(R.id.tvLikeCount) as TextView).text.toString())
        feed.row(R.id.ibComment).performClick()
        val sheet = ShadowDialog.getLatestDialog() as CommentsSheetDialog
        waitFor { sheet.findViewById<View>(R.id.layoutBottom).visibility == View.VISIBLE }
        sheet.findViewById<EditText>(R.id.etMsg).setText("Great run")
        sheet.findViewById<View>(R.id.ibSend).performClick()
        waitFor { sheet.findViewById<RecyclerView>(R.id.rvComments).adapter?.itemCount == 1 }

        prefs.edit().putString("signup_response", Gson().toJson(author)).commit()
        feed = openCommunity(1)
        assertEquals("1", (feed.row(R.id.tvLikeCount) as TextView).text.toString())
        assertEquals("1", (feed.row(R.id.tvCommentsCount) as TextView).text.toString())
        val preview = (feed.row(R.id.llComments) as LinearLayout).getChildAt(0)
        assertEquals("Great run", preview.findViewById<TextView>(R.id.tvComment).text.toString())
    }

    @Test
    fun blockingAPostRemovesItFromTheFeed() {
        postWorkout(signIn("author2@example.com", "author2"))
        signIn("critic@example.com", "critic")
        val feed = openCommunity(1)
        feed.row(R.id.ibMore1).performClick()
        pickFromMenu(2) // Share, Report, Block
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tvReportTitle).performClick()
        pickFromMenu(0)
        dialog.findViewById<View>(R.id.tvReport).performClick()
        waitFor { feed.adapter?.itemCount == 0 }
        openCommunity(0)
    }
}
