/*
 * Robolectric tests for posting a saved run from its workout summary to the community feed.
 * summaryOfASavedRun creates a user on TestServer, signs in, and saves a two-minute run through
 * the repository. It then opens WorkoutSummaryActivity on that run and taps share, so the
 * photo-source AlertDialog is the latest dialog. Each test presses one of that dialog's buttons
 * and passes any picker or crop results back with receiveResult. It then calls post, which drives
 * the post screen the summary started. The assertions read the result back through the repository
 * feeds and the server's stored workouts.
 */
package com.fenvitia.android.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.fenvitia.android.AppTest
import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.TestServer
import com.fenvitia.android.view.home.WorkoutSummaryActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PostTest : AppTest() {
    /**
     * Set by summaryOfASavedRun; myFeed uses its user id and access token, so it must not run
     * before that helper.
     */
    private lateinit var session: SignupResponseDto
    /**
     * The controller is kept, not just the activity, so a test can recreate the same summary
     * screen mid-flow.
     */
    private lateinit var summaryScreen: ActivityController<WorkoutSummaryActivity>

    /** Signs in and saves a run as the workout screen does; its summary screen is open. */
    private fun summaryOfASavedRun(): WorkoutSummaryActivity {
        // The user is written straight into the server store with a hash of "secret1" and marked
        // active, which is what lets the signIn call below succeed.
        TestServer.server.withStore { s -> s.createUser("post@example.com").apply { passwordHash = s.hashPassword("secret1"); active = true; userName = "poster"; firstName = "Pia"; dob = "15/04/1990" } }
        session = runBlocking { repo.signIn("post@example.com", "secret1", "phone", "15", "2.2.5", "") }
        // commit() is synchronous, so the stored session is in prefs before the summary screen
        // starts and reads it.
        prefs.edit().putString("signup_response", Gson().toJson(session)).commit()
        val saved = runBlocking {
            repo.sendWorkoutData(JsonObject().apply {
                addProperty("userId", session.user?.userId); addProperty("device", "Android"); addProperty("activityId", HistoryTest.RUNNING)
                // These numbers come back in the feed assertions: calories 210, points 21,
                // redPoints 12 and maxHR "161" for the photo post; greenPoints 9 and avgHr "133"
                // for the result-screen post.
                addProperty("totalTime", "00:02:00"); addProperty("calories", 210); addProperty("points", 21); addProperty("maxHR", "161"); addProperty("avgHr", "133")
                addProperty("greenPoints", 9); addProperty("greenPointsTime", "00:01:00"); addProperty("redPoints", 12); addProperty("redPointsTime", "00:01:00")
                addProperty("startDt", "2024-05-01T10:00:00Z"); addProperty("endDt", "2024-05-01T10:02:00Z")
                // This builds 120 heart-rate samples with integer division: samples 0 to 3 are 110
                // and sample 119 is 110 + 29 = 139.
                add("overAllBPM", JsonArray().apply { repeat(120) { add(110 + it / 4) } }); add("workoutPerMinute", JsonArray())
            }, session.accessToken!!)
        }
        // The saved workout's id is the only link between the saved run and the summary screen.
        val intent = Intent(context, WorkoutSummaryActivity::class.java).putExtra("history_item_id", saved.result?.id)
        summaryScreen = Robolectric.buildActivity(WorkoutSummaryActivity::class.java, intent).setup()
        val summary = summaryScreen.get()
        // Share is only tapped once mainLayout is visible, which is when the summary has loaded
        // the saved run.
        waitFor { summary.findViewById<View>(R.id.mainLayout).visibility == View.VISIBLE }
        summary.findViewById<View>(R.id.btnShareSocial).performClick()
        return summary
    }

    /** The post screen [summary] started: a comment, Post, Done on the success dialog; its result goes back. */
    private fun post(summary: Activity, screen: Class<out Activity>, comment: String) {
        // The intent the summary actually started is replayed, so the post screen gets exactly the
        // extras the summary put in it.
        val page = Robolectric.buildActivity(screen, started(summary)).setup().get()
        page.findViewById<EditText>(R.id.et_feedback).setText(comment)
        page.findViewById<View>(R.id.btn_post).performClick()
        // Posting finishes asynchronously, so the test waits until the success dialog with its
        // btn_action button exists before tapping it.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.btn_action) != null }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_action).performClick()
        waitFor { page.isFinishing }
        // The post screen must finish with RESULT_OK and a true "MESSAGE" extra; this is the
        // result that goes back to the summary.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals(true, shadowOf(page).resultIntent.getBooleanExtra("MESSAGE", false))
    }

    /** The next screen [a] starts, once the looper has run its click. */
    private fun started(a: Activity): Intent {
        var next: Intent? = null
        // Robolectric's nextStartedActivity removes the intent it returns from the queue.
        // Successive calls therefore give successive screens, for example the picker and then the
        // crop.
        waitFor { shadowOf(a).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /**
     * The feed is read as the first page (arguments 10 and 0). The !! operators make the test fail
     * at once if the list or any entry is null.
     */
    private fun myFeed() = runBlocking { repo.getUserFeeds(session.user?.userId, 10, 0, session.accessToken!!) }.feeds!!.map { it!! }

    @Test
    fun aGalleryPhotoIsCroppedUploadedAndPostedWithTheWorkoutsNumbers() {
        val summary = summaryOfASavedRun()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick() // gallery
        val photo = File(context.cacheDir, "selfie.png").apply {
            // A real 60×40 PNG is written so the picker result points at a readable image file.
            outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(summary).receiveResult(started(summary), Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val cropIntent = started(summary)
        // The crop activity is only created. Whatever result code and intent it has set by then
        // are handed back to the summary as the crop's result.
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropIntent).create().get()
        shadowOf(summary).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        post(summary, com.fenvitia.android.view.home.WorkoutPostActivity::class.java, "New best")
        val feed = myFeed().single()
        // Type 0 marks the photo post; the result-screen test expects type 1.
        assertEquals(listOf(0, "New best", 210, 21, 12, "161"), listOf(feed.type, feed.comment, feed.calories, feed.points, feed.redPoints, feed.maxHR))
        assertEquals(true, TestServer.server.workouts("post@example.com").single()["recordInCommunityboard"].asBoolean)
        // The uploaded file name containing "cropped_" shows that the crop output was posted, not
        // the original selfie.
        assertEquals(true, feed.picture!!.contains("cropped_")) // the crop, uploaded
        val community = runBlocking { repo.getFeeds(session.user?.userId, 10, 0, session.accessToken!!) }.feeds!!
        assertEquals(feed.id, community.first()!!.id) // newest first
    }

    @Test
    fun aPhotoTakenWhileTheSummaryIsMadeAgainIsCropped() {
        val summary = summaryOfASavedRun()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() // camera
        val camera = started(summary)
        // The summary is rebuilt while the camera is out. The camera result is then delivered to
        // the new instance, which must still start the crop screen.
        val again = summaryScreen.recreate().get()
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, Intent())
        assertEquals(CropImageActivity::class.java.name, started(again).component?.className)
    }

    @Test
    fun theResultScreenIsPostedWithoutAPhoto() {
        val summary = summaryOfASavedRun()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // post my result screen
        // An empty comment is enough for the result-screen post to go through.
        post(summary, com.fenvitia.android.view.home.MyWorkoutPostActivity::class.java, "")
        val feed = myFeed().single()
        assertEquals(listOf(1, 210, 21, 9, "133"), listOf(feed.type, feed.calories, feed.points, feed.greenPoints, feed.avgHr))
    }
}
