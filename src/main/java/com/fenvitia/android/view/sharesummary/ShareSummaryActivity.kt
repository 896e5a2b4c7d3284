/*
 * Shows a workout summary for a chosen period and lets the user share it as an image. onCreate
 * lays out the screen, wires the period selector and share button, and requests the "All" summary.
 * Each selector change asks the view model for another filter, and only the reply for the most
 * recently requested filter fills the card. Sharing draws the card wrapper into a bitmap, saves it
 * as a timestamped PNG in the app's external pictures directory, and passes a content URI to a
 * send intent.
 */
package com.fenvitia.android.view.sharesummary

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.UserDetails
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleImageView
import com.fenvitia.android.misc.ext.dpToPixel
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.utils.getFormattedWorkoutTime
import com.fenvitia.android.view.BaseActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class ShareSummaryActivity : BaseActivity() {

    private val viewModel by viewModel<SharedSummaryViewModel>()

    /**
     * Computed once, on first use while building a dated card label, so later changes to the
     * stored signup response are not picked up by this activity instance.
     */
    private val mTimeZone: String by lazy {
        getUserTimeZone()
    }

    private val pref: SharedPreferences by inject()
    /**
     * Parses the stored signup JSON and returns the second space-separated token of the user's
     * time zone text (for "X Y Z" it returns "Y"). An empty preference, a missing user or zone, or
     * a zone with no space all fall through to "UTC".
     */
    private fun getUserTimeZone(): String {
        pref.getString("signup_response", "")!!.let { mSignupResponse ->
            if (mSignupResponse.isNotEmpty()) {
                val response = Gson().fromJson(mSignupResponse, SignupResponseDto::class.java)
                response?.user?.timeZone?.let { timeZone ->
                    // the zone id follows the first space
                    val timezonelist = timeZone.split(" ")
                    if (timezonelist.size > 1)
                        return timezonelist[1]
                }
            }
        }
        return "UTC"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_summary)
        setupViews()
        getWorkoutSummary("All")
    }

    /** The filter last asked for. */
    private var selectedType = ""

    /**
     * selectedType is set before observing, so if a reply for an earlier filter arrives after the
     * user has picked another one, the type check below discards it and it cannot overwrite the
     * newer card.
     */
    private fun getWorkoutSummary(type: String) {
        selectedType = type
        // Each call observes the LiveData returned for that filter, tied to this activity's
        // lifecycle. A reply for a filter that is no longer the last one asked for is dropped.
        viewModel.getSummary(type).observe(this, { resource ->
            if (type != selectedType) return@observe
            // LOADING shows the progress dialog, and both SUCCESS and ERROR hide it again before
            // showing the card or an alert.
            when (resource.status) {
                Status.SUCCESS -> {
                    hideProgressDialog(this)
                    // A reply whose own status flag is false counts as a failure and shows its
                    // message (or a default) instead of updating the card.
                    resource?.data?.let { data ->
                        if (data.status!!)
                            updateSummaryCard(data.userDetails, type)
                        else
                            showAlertDialog(
                                data.message ?: "Failed to get workout summary",
                                Status.ERROR
                            )
                    }
                }
                Status.ERROR -> {
                    hideProgressDialog(this)
                    showAlertDialog(resource?.message ?: "Failed to get workout summary", Status.ERROR)
                }
                Status.LOADING -> {
                    showProgressDialog(this)
                }
            }
        })
    }

    private fun setupViews() {
        // Positions 0 to 3 map to the filter strings that updateSummaryCard matches on, and any
        // other position is ignored.
        findViewById<SegmentedButtonGroup>(R.id.buttonGroup).setOnPositionChangedListener { position ->
            when (position) {
                0 -> {
                    getWorkoutSummary("All")
                }
                1 -> {
                    getWorkoutSummary("Weekly")
                }
                2 -> {
                    getWorkoutSummary("Monthly")
                }
                3 -> {
                    getWorkoutSummary("Yearly")
                }
            }
        }
        // Captures the card wrapper only; the button is hidden together with the card when there
        // are no activities.
        findViewById<ImageButton>(R.id.btnShare).setOnClickListener {
            val view = findViewById<ConstraintLayout>(R.id.clShareWrapper)
            takeScreenShot(view)
        }
    }

    private fun shareSummary(file: File) {
        // Waits 500 ms before building the URI and launching the chooser. getUriForFile throws if
        // the file lies outside the paths configured for this provider authority.
        Handler().postDelayed({
            val uri: Uri =
                FileProvider.getUriForFile(this, "com.fenvitia.android.provider", file)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/png"
            shareIntent.putExtra(Intent.EXTRA_TEXT, "#HRM_Fit_Club") //text
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri) //image
            startActivity(shareIntent)
        }, 500)
    }

    private fun takeScreenShot(view: View) {
        // The bitmap takes the view's current size, so the view must already be laid out;
        // Bitmap.createBitmap throws for a zero width or height.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        try {
            // The name is "IMG_" plus a yyyyMMdd_HHmmss timestamp in Locale.US, so the digits do
            // not depend on the device language.
            val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
            val date = dateFormat.format(Date())
            val directory: File = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            // The app-specific directory is created when absent, so the file can be opened for
            // writing.
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val file = File(directory.path + File.separator + "IMG_" + date + ".png")
            // use closes the stream after compressing, even if compress throws. PNG is lossless,
            // so the quality argument has no effect on the output.
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) //100-best quality
            }
            Timber.d("Screenshort file = ${file.path}")
            shareSummary(file)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSummaryCard(summary: UserDetails?, filterType: String) {
        val totalActivities = summary?.totalActivities
        // A null summary or zero activities swaps the card and share button for the empty-state
        // container and skips all other updates.
        if (totalActivities == null || totalActivities == 0) {
            findViewById<ConstraintLayout>(R.id.clShareWrapper).visibility = View.INVISIBLE
            findViewById<ImageButton>(R.id.btnShare).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.clEmptyContainers).visibility = View.VISIBLE
            return
        }
        // Restores the card only when it was hidden, so moving from an empty filter to one with
        // data brings the card and share button back.
        if (findViewById<ConstraintLayout>(R.id.clShareWrapper).visibility == View.INVISIBLE) {
            findViewById<ConstraintLayout>(R.id.clEmptyContainers).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.clShareWrapper).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.btnShare).visibility = View.VISIBLE
        }

        // With no profile picture the placeholder resource itself is loaded. The timeout is 30
        // seconds.
        Glide.with(this)
            .load(summary?.profilePicture ?: R.drawable.profile_placeholder)
            .placeholder(R.drawable.profile_placeholder)
            .timeout(30000)
            .into(findViewById<CircleImageView>(R.id.cvProfile))
        // A null last name becomes empty, and trim drops the trailing space that would remain.
        findViewById<TextView>(R.id.tvName).text = "${summary?.firstName} ${summary?.lastName
            ?: ""}".trim()
        // Dated filters show the from and to dates formatted in the user's time zone, "All" shows
        // a fixed label, and any other filter string leaves the date blank.
        val formattedDateText = when (filterType) {
            "Weekly" -> {
                "WEEKLY: ${getFormattedWorkoutTime(summary?.fromDate, mTimeZone)} - ${getFormattedWorkoutTime(
                    summary?.toDate,
                    mTimeZone
                )}"
            }
            "Monthly" -> {
                "MONTHLY: ${getFormattedWorkoutTime(summary?.fromDate, mTimeZone)} - ${getFormattedWorkoutTime(
                    summary?.toDate,
                    mTimeZone
                )}"
            }
            "Yearly" -> {
                "YEARLY: ${getFormattedWorkoutTime(summary?.fromDate, mTimeZone)} - ${getFormattedWorkoutTime(
                    summary?.toDate,
                    mTimeZone
                )}"
            }
            "All" -> {
                "OVERALL"
            }
            else -> {
                ""
            }
        }
        findViewById<TextView>(R.id.tvDate).text = formattedDateText
        findViewById<TextView>(R.id.tvWorkoutCount).text = "${summary?.totalActivities}"
        findViewById<TextView>(R.id.tvPointCount).text = "${summary?.totalPoints}"
        findViewById<TextView>(R.id.tvCaloriesCount).text =
            "${summary?.totalCalories}"
        // Clears chips from the previous filter so they do not pile up when the user switches
        // periods.
        findViewById<FlexboxLayout>(R.id.flActivities).removeAllViews()
        summary?.frequentlyUsed?.forEach { activity ->
            val chip = layoutInflater.inflate(R.layout.item_activities_share, null)
            // Chip height is 28 dp converted by dpToPixel, then truncated to whole pixels.
            val h = chip.dpToPixel(28f)
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                h.toInt()
            )
            // Margins are 8 raw pixels on each side, with no dp conversion.
            val margin = 8
            params.setMargins(margin, margin, margin, margin)
            chip.findViewById<TextView>(R.id.tvActivityName).text = activity?.activityName
            Log.d("Activity", "${activity?.activityName}")
            chip.layoutParams = params
            findViewById<FlexboxLayout>(R.id.flActivities).addView(chip)
        }
    }
}
