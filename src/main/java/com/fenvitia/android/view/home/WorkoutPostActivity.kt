/*
 * Shows a finished workout passed in through intent extras, lets the user pick a mood and replace
 * the photo, then posts the workout to a feed through a chain of network calls. onCreate stores
 * the extras in bundle and fills the stat labels and five zone bars from them. A new photo goes
 * through gallery or camera, then the crop screen, all routed by onActivityResult, and the cropped
 * image replaces resultUri. Posting runs uploadImage, fileUpload, callPostToFeedAPI and
 * updateCommunityBoard in turn, each started from the observer of the previous call, and all of
 * them share one progress dialog. Only a successful community board update clears the saved
 * workout state and returns RESULT_OK.
 */
package com.fenvitia.android.view.home

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fenvitia.android.HRMApplication
import com.fenvitia.android.R
import com.fenvitia.android.ble.util.getPointPercentage
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.ImageUploadResponse
import com.fenvitia.android.data.remote.dto.PostFeedResponse
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.verticalseekbar.VerticalSeekBarTrans
import com.fenvitia.android.misc.ext.dpToPixel
import com.fenvitia.android.misc.ext.hideKeyboard
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.utils.MyPreferences
import com.fenvitia.android.view.BaseActivity
import com.fenvitia.android.view.ViewConstants
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_post_workout_activity.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

import com.fenvitia.android.misc.customviews.CustomAlertDialog

class WorkoutPostActivity : BaseActivity() {
    /**
     * Set from the application in onCreate. clearWorkoutStats writes the reset workout flags
     * through it.
     */
    var mAppPreference: MyPreferences? = null
    /**
     * The photo that will be uploaded. It starts as the "image_uri" extra, and each successful
     * crop replaces it. postWorkOutToFeed reads its path.
     */
    private var resultUri: Uri? = null
    /**
     * Set by onCameraClick before the camera opens. The camera's result Intent is not used, so
     * callCropActivity crops this URI instead.
     */
    private var cameraUri: Uri? = null
    /**
     * Read from the extras in setupViews. updateCommunityBoard is given this id after the post
     * succeeds.
     */
    private var historyId = ""
    private var postFragmentName = ""
    /**
     * The mood sent as "imoji". The three listeners set 0, 1 and 3, and the default of 0 matches
     * the first icon, which the layout shows first.
     */
    private var emojiValue = 0
    /**
     * Replaced by the intent extras in onCreate. fileUpload passes it on so the feed request can
     * read the workout values.
     */
    var bundle: Bundle = Bundle()
    private val viewModel: HomeViewModel by viewModel()
    /**
     * Injected preferences. getUserTimeZone reads the stored signup response from them.
     */
    val pref: SharedPreferences by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_post_workout_activity)

        mAppPreference = HRMApplication.instance.preferenceInstance

        // Starting the screen without extras throws here, because setupViews needs them for every
        // label and for the history id.
        val extras = intent?.extras!!
        bundle = extras
        setupViews(extras)

        // Each of the three mood listeners stores its value and sets all three icons, so only the
        // chosen one looks active, whatever was picked before.
        iv_emoij1.setOnClickListener {
            emojiValue = 0
            iv_emoij1.setImageResource(R.drawable.ic_emoji_happy)
            iv_emoij2.setImageResource(R.drawable.ic_emoji_nuetral_inactive)
            iv_emoij3.setImageResource(R.drawable.ic_emoji_sad_inactive)
        }

        iv_emoij2.setOnClickListener {
            emojiValue = 1
            iv_emoij1.setImageResource(R.drawable.ic_emoji_happy_blur)
            iv_emoij2.setImageResource(R.drawable.ic_emoji_neutral_active)
            iv_emoij3.setImageResource(R.drawable.ic_emoji_sad_inactive)
        }

        iv_emoij3.setOnClickListener {
            emojiValue = 3
            iv_emoij1.setImageResource(R.drawable.ic_emoji_happy_blur)
            iv_emoij2.setImageResource(R.drawable.ic_emoji_nuetral_inactive)
            iv_emoij3.setImageResource(R.drawable.ic_emoji_sad_active)
        }

        btn_discard.setOnClickListener {
            analytics.logEvent("Workout_Post_Discard")
            handleDiscard()
        }

        // Retake does not change resultUri directly. The new image arrives later through
        // onActivityResult once cropping succeeds.
        btn_retake.setOnClickListener {
            analytics.logEvent("Workout_Post_Retake")
            showImagePickerAlert()
        }

        // Starts the upload-and-post chain. Pressing it again after a failure runs the whole chain
        // again from the image upload.
        btn_post.setOnClickListener {
            analytics.logEvent("Workout_Post")
            postWorkOutToFeed()
        }

        // Closes the screen without setting a result or clearing the saved workout stats.
        ibBack.setOnClickListener {
            finish()
        }
    }

    /**
     * The end of the post chain. It resets the "activity" flag and empties "bpmTotal", then
     * finishes with RESULT_OK and MESSAGE set to toShowBanner. In this class the only call passes
     * true.
     */
    private fun clearWorkoutStats(toShowBanner: Boolean) {
        mAppPreference?.apply {
            setBoolean("activity", false)
            writeArray("bpmTotal", arrayListOf())
        }
        val intent = Intent()
        intent.putExtra("MESSAGE", toShowBanner)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * YES hides the keyboard and finishes without calling setResult, so the caller gets
     * RESULT_CANCELED and the saved workout stats stay as they were. CANCEL only closes the
     * dialog.
     */
    fun handleDiscard() {
        AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage("Do you want to discard the current workout session? ")
            .setPositiveButton("YES") { _, _ ->
                et_feedback.hideKeyboard()
                finish()
            }
            .setNegativeButton("CANCEL") { dialog, which ->
            }
            .show()
    }

    /**
     * Like ibBack, leaving by Back sets no result, so the caller sees the screen as cancelled.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Every value comes from the extras. A missing int reads as 0, and a missing string passed
     * through toString() shows the text "null".
     */
    private fun setupViews(bundle: Bundle?) {
        bundle?.apply {
            txt_activity.text = "Activity : ${getString("activity_name")}"
            tvActivityNameCard.text = "Activity : ${getString("activity_name")}"
            txt_calories.text = "Calories : ${getInt("calories")}"
            tv_calories.text = "Calories : ${getInt("calories")}"
            txt_points.text = "Points : ${getInt("total_points")}"
            tv_points.text = "Points : ${getInt("total_points")}"
            txt_hours.text = "Hours : ${getString("total_time")}"
            // The same total_time string feeds both the summary timer and the card timer.
            txt_timer.text = getString("total_time").toString()
            tv_timer.text = getString("total_time").toString()
            txt_calories_burn.text = getInt("calories").toString()
            txt_goal.text = getInt("total_points").toString()
            tv_max_heart_rate.text = getString("max_hr").toString()
            tv_avg_rate.text = getString("avg_hr").toString()
            // This is the initial image shown in imageView7. A later crop loads its own result
            // into the same view.
            resultUri = getParcelable<Uri>("image_uri")
            Glide.with(this@WorkoutPostActivity).load(resultUri).into(imageView7)
            // Both this and fragment_name use !!, so a missing extra throws while the screen is
            // being built.
            historyId = getString(ViewConstants.PARAM_HISTORY_ID)!!
            postFragmentName = getString("fragment_name")!!

            // Each colour count and the total are offset by 10 before use. A raw count of 0
            // becomes exactly 10, which is how the checks below spot an empty zone. The offset is
            // taken off again for the share: blue 0 shows a fixed bar of 10, while blue 5 with
            // total 40 passes 5 and 40 to getPointPercentage.
            val bluePoints = getInt("blue_points") + 10
            val greenPoints = getInt("green_points") + 10
            val yellowPoints = getInt("yellow_points") + 10
            val orangePoints = getInt("orange_points") + 10
            val redPoints = getInt("red_points") + 10
            val totalPoints = getInt("total_points") + 10

            if (bluePoints == 10 ) {
                setUpGraphs(
                    graph1,
                    10,
                    Color.parseColor("#0288d1")
                )
            } else {
                // Only the raw count and the raw total reach getPointPercentage. Its result is
                // used as the bar's progress without further scaling.
                setUpGraphs(
                    graph1,
                    getPointPercentage(bluePoints - 10, totalPoints - 10),
                    Color.parseColor("#0288d1")
                )
            }

            if (greenPoints == 10) {
                setUpGraphs(
                    graph2,
                    10,
                    Color.parseColor("#28d12e")
                )
            } else {
                setUpGraphs(
                    graph2,
                    getPointPercentage(greenPoints - 10, totalPoints - 10),
                    Color.parseColor("#28d12e")
                )
            }

            if (yellowPoints == 10) {
                setUpGraphs(
                    graph3,
                    10,
                    Color.parseColor("#efe705")
                )
            } else {
                setUpGraphs(
                    graph3,
                    getPointPercentage(yellowPoints - 10, totalPoints - 10),
                    Color.parseColor("#efe705")
                )
            }

            if (orangePoints == 10) {
                setUpGraphs(
                    graph4,
                    10,
                    Color.parseColor("#ff8800")
                )
            } else {
                setUpGraphs(
                    graph4,
                    getPointPercentage(orangePoints - 10, totalPoints - 10),
                    Color.parseColor("#ff8800")
                )
            }

            if (redPoints == 10) {
                setUpGraphs(
                    graph5,
                    10,
                    Color.parseColor("#e62626")
                )
            } else {
                setUpGraphs(
                    graph5,
                    getPointPercentage(redPoints - 10, totalPoints - 10),
                    Color.parseColor("#e62626")
                )
            }
        }
    }

    /**
     * The background is a flat grey bar with 8dp corners. The progress fill uses the zone colour
     * with 9dp corners. progress is passed straight to setProgress.
     */
    private fun setUpGraphs(graph: VerticalSeekBarTrans, progress: Int, color: Int) {
        // Both gradient stops are the same grey, so the direction has no visible effect.
        val shape = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                android.graphics.Color.parseColor("#4b4c54"),
                android.graphics.Color.parseColor("#4b4c54")
            )
        )
        shape.cornerRadius =
            graph.dpToPixel(8f)
        graph.setBarBackgroundDrawable(shape)

        val shapeProgress = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(color, color)
        )
        shapeProgress.cornerRadius =
            graph.dpToPixel(9f)
        graph.setBarProgressDrawable(shapeProgress)
        // The progress is set after both drawables, so the bar is drawn with the new shapes and
        // colour.
        graph.setProgress(progress)
    }

    /**
     * GALLERY and CAMERA both end in the crop flow. CANCEL leaves the current image unchanged.
     */
    private fun showImagePickerAlert() {
        AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage("Select your workout pic for Pulse Arena")
            .setPositiveButton("GALLERY") { _, _ ->
                onGalleryClick()
            }
            .setNegativeButton("CAMERA") { _, _ ->
                onCameraClick()
            }
            .setNeutralButton("CANCEL", null)
            .show()
    }

    private fun onGalleryClick() {
        // The picked image comes back under RC_GALLERY, and its URI is in the result's data.
        val pickPhoto = Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(pickPhoto, ViewConstants.RC_GALLERY)
    }

    private fun onCameraClick(){
        // The timestamp has second resolution and forms the file name. For example, "IMG_" plus
        // the stamp plus ".jpg" names the photo that the camera will write.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // getExternalFilesDir may return null, for example when shared storage is unavailable. The
        // !! then throws before the camera opens.
        val outputFileDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        if (!outputFileDirectory.exists()) { // if the dir for storage is not exists, make a new one
            outputFileDirectory.mkdirs()
        }
        val file = File(outputFileDirectory.path + File.separator + "IMG_" + timeStamp + ".jpg")

        // FileProvider only returns a URI if the app declares a provider with this authority that
        // covers the pictures directory.
        cameraUri = FileProvider.getUriForFile(this, "com.fenvitia.android.provider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            // The write grant lets the camera app save the full image into the URI given as
            // EXTRA_OUTPUT.
            this.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        }
        startActivityForResult(intent, ViewConstants.RC_CAMERA)
    }

    /**
     * Both branches open the same square crop with flipping and rotation turned off. They differ
     * only in the source: cameraUri for the camera, or the picked URI for the gallery.
     */
    private fun callCropActivity(data: Intent?, isFromGallery: Boolean) {
        // Samsung devices get a short delay before the crop screen opens.
        var delay: Long = 0
        // The test is an exact, case-sensitive match on "samsung". Every other maker gets no
        // delay.
        if (Build.MANUFACTURER == "samsung") {
            delay = 500
        }
        // Handler() binds to the calling thread's looper. That is the main thread here, because
        // onActivityResult runs on it.
        Handler().postDelayed({
            if (!isFromGallery) {
                CropImage.activity(cameraUri!!)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setFixAspectRatio(true)
                    .setAspectRatio(1, 1)
                    .setAllowFlipping(false)
                    .setAllowRotation(false)
                    .start(this)
            } else {
                // If the gallery result carries no data URI, no crop starts and the old image
                // stays.
                data?.data?.also { imageFromGallery ->
                    CropImage.activity(imageFromGallery)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setFixAspectRatio(true)
                        .setAspectRatio(1, 1)
                        .setAllowFlipping(false)
                        .setAllowRotation(false)
                        .start(this)
                }
            }
        }, delay)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled gallery or camera result is ignored, so resultUri keeps its previous value.
        when (requestCode) {
            ViewConstants.RC_GALLERY -> {
                if (resultCode == Activity.RESULT_OK) {
                    callCropActivity(data, true)
                }
            }
            ViewConstants.RC_CAMERA -> {
                if (resultCode == Activity.RESULT_OK) {
                    callCropActivity(data, false)
                }
            }
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                // The crop result is read before the result code is checked. On a plain cancel
                // neither branch runs and nothing changes.
                val result = CropImage.getActivityResult(data)
                if (resultCode == Activity.RESULT_OK) {
                    // From now on the upload uses the cropped image instead of the one passed in
                    // the extras.
                    resultUri = result.uri
                    Glide.with(this).load(result.uri).into(imageView7)
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    val error = result.error
                    // A crop error is only logged to the stack trace. The user sees no message and
                    // keeps the previous image.
                    error.printStackTrace()
                }
            }
        }
    }

    private fun postWorkOutToFeed() {
        showProgressDialog(this@WorkoutPostActivity)
        // The progress dialog shown here is hidden by the error branches of the chain or between
        // its steps. resultUri must be set, or the !! throws before any request is made.
        uploadImage(File(resultUri?.path!!))
    }

    /**
     * This is the first of a chain: get a signed URL, upload the file to it, post the feed entry,
     * then mark it on the community board. Each step starts only after the previous one succeeds.
     */
    private fun uploadImage(file: File) {
        val fileName = file.getFileNameWithoutExtensionOrNull()
        val fileType = file.getFileType()
        // The observer can fire several times for one request. LOADING shows the dialog again, and
        // only SUCCESS moves the chain on.
        viewModel.uploadFileNameAndType(fileName = fileName, fileType = fileType).observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    (it.data as? ImageUploadResponse)?.let { imageUploadResponse ->
                        val signedURLValue = imageUploadResponse.signedUrl
                        // A null or empty signed URL counts as a failure, even though the request
                        // itself succeeded.
                        if (signedURLValue != null && signedURLValue.isNotEmpty()) {
                            Timber.d("Signed URL received")
                            // The server's fileName is passed along, not the local one. It becomes
                            // the feed's "picture" value.
                            fileUpload(signedURLValue, file, imageUploadResponse.fileName)
                        } else {
                            hideProgressDialog(this)
                            showAlertDialog(
                                "Image upload failed.",
                                Status.ERROR
                            )
                        }
                    }
                }
                Status.ERROR -> {
                    hideProgressDialog(this)
                    showAlertDialog(
                        it.message ?: "Image upload failed.",
                        Status.ERROR
                    )
                }
                Status.LOADING -> {
                    showProgressDialog(this)
                }
            }
        }
    }

    private fun fileUpload(signedUrl: String, file: File?, fileName: String?) {
        if (file != null) {
            // The file is sent to the signed URL from the previous step. On success the dialog is
            // hidden only briefly, because the feed request's LOADING shows it again.
            viewModel.fileUpload(signedUrl, file).observe(this) {
                when (it.status) {
                    Status.SUCCESS -> {
                        hideProgressDialog(this)
                        // The !! throws if the upload response had no fileName.
                        callPostToFeedAPI(fileName!!, bundle)
                    }
                    Status.ERROR -> {
                        hideProgressDialog(this)
                        showAlertDialog(
                            it.message ?: "Image upload failed.",
                            Status.ERROR
                        )
                    }
                    Status.LOADING -> {
                        showProgressDialog(this)
                    }
                }
            }
        } else {
            showAlertDialog("Profile update failed.", Status.ERROR)
        }
    }

    /**
     * Returns the second space-separated token of the stored user's timeZone. For example, "A B"
     * gives "B" and "A B C" also gives "B". A single token, a missing response or a missing field
     * gives "UTC".
     */
    private fun getUserTimeZone(): String {
        val response = pref.getString(
            "signup_response",
            ""
        )

        // The preference defaults to "", so an empty string means no stored signup response and
        // the method falls through to "UTC".
        if (response!!.isNotEmpty()) {
            val signupResponse: SignupResponseDto? = Gson().fromJson(
                response,
                SignupResponseDto::class.java
            )
            signupResponse?.user?.timeZone?.split(" ")?.let {
               return if (it.size > 1){
                   it[1]
                } else {
                   "UTC"
               }
            }
        }
        return "UTC"
    }

    private fun callPostToFeedAPI(fileName: String, bundle: Bundle) {
        // An empty comment is sent as one space rather than an empty string.
        val feedback = if (et_feedback.text.toString().isEmpty()) " " else et_feedback.text.toString()
        val postToFeedParam = JsonObject().apply {
            addProperty("type", 0)
            addProperty("activityId", bundle.getString(ViewConstants.PARAM_ACTIVITY_ID))
            addProperty("locationId", bundle.getString("location_id"))
            // totalTime and workoutTime both take the same total_time extra.
            addProperty("totalTime", bundle.getString("total_time"))
            addProperty("workoutTime", bundle.getString("total_time"))
            addProperty("picture", fileName)
            addProperty("comment", feedback)
            // The property name is "imoji" and its value is emojiValue, which is 0, 1 or 3.
            addProperty("imoji", emojiValue)
            // A missing int extra is sent as 0. Gson's addProperty stores a missing string extra
            // as JSON null.
            addProperty("calories", bundle.getInt("calories"))
            addProperty("maxHR", bundle.getString("max_hr"))
            addProperty("avgHr", bundle.getString("avg_hr"))
            addProperty("points", bundle.getInt("total_points"))
            // Individual point breakdown
            addProperty("bluePoints", bundle.getInt("blue_points"))
            addProperty("greenPoints", bundle.getInt("green_points"))
            addProperty("orangePoints", bundle.getInt("orange_points"))
            addProperty("yellowPoints", bundle.getInt("yellow_points"))
            addProperty("redPoints", bundle.getInt("red_points"))
            // Individual point times
            addProperty("bluePointsTime", bundle.getString("blue_time"))
            addProperty("greenPointsTime", bundle.getString("green_time"))
            addProperty("orangePointsTime", bundle.getString("orange_time"))
            addProperty("yellowPointsTime", bundle.getString("yellow_time"))
            addProperty("redPointsTime", bundle.getString("red_time"))
        }
        viewModel.sendWorkoutDataToFeed(postToFeedParam).observe(this) { resource ->
            resource?.let {
                when (it.status) {
                    Status.SUCCESS -> {
                        hideProgressDialog(this)
                        (it.data as? PostFeedResponse)?.let { response ->
                            if (response.status!!) {
                                this.getString(R.string.workout_post_success).apply {
                                    // The success dialog takes a done listener, so the chain
                                    // pauses until the user confirms it.
                                    showAlertDialog(this, Status.SUCCESS, object : CustomAlertDialog.OnDoneClickListener {
                                        override fun onClickDone() {
                                            // The community board update runs only after the user
                                            // dismisses the success dialog. It uses the history id
                                            // read from the extras.
                                            updateCommunityBoard(historyId, true)
                                        }
                                    })
                                }
                            } else {
                                showAlertDialog(response.message?: "Failed to post workout",
                                    Status.ERROR)
                            }
                        }

                    }
                    Status.ERROR -> {
                        hideProgressDialog(this)
                        showAlertDialog(
                            it.message ?: "Failed to post workout",
                            Status.ERROR
                        )
                    }
                    Status.LOADING -> {
                        showProgressDialog(this)
                    }
                }
            }
        }
    }

    /**
     * This is the last request of the chain. Only a true status in its response leads to
     * clearWorkoutStats, which closes the screen.
     */
    fun updateCommunityBoard(historyItemId: String, isClick: Boolean) {
        viewModel.updateFeedToCommunityBoard(
                historyItemId
            ).observe(this
        ) {
            when (it.status) {
                Status.SUCCESS -> {
                    hideProgressDialog(this)
                    (it.data as? Dto)?.let {data ->
                        if (data.status!!){
                            // This finishes the screen with RESULT_OK and the banner flag set, and
                            // clears the saved workout state.
                            clearWorkoutStats(true)
                        } else {
                            showAlertDialog(data.message ?: "Failed to post workout", Status.ERROR)
                        }
                    }
                }
                // An error here only hides the dialog and shows no message. The feed post has
                // already succeeded, and the screen stays open.
                Status.ERROR -> {
                    hideProgressDialog(this)
                }
                Status.LOADING -> {
                    showProgressDialog(this)
                }
            }
        }
    }
}
