/*
 * Shows a workout summary card for a chosen period and lets the user share it as a PNG image. Once
 * the view exists, a four-position segmented control and a share button are wired up, and the
 * "All" summary is requested from the view model. Each position change requests another period,
 * and selectedPeriod makes sure only the reply for the last period asked for reaches the screen. A
 * successful reply fills the card through updateSummaryCard, which formats date ranges in a time
 * zone read lazily from the stored signup response. Sharing draws the card into a bitmap, writes
 * it as a PNG into the app's external pictures directory, and after a short delay hands its
 * content URI to a send intent.
 */
package com.fenvitia.android.view.home

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.SummaryResponse
import com.fenvitia.android.data.remote.dto.UserDetails
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleImageView
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.utils.getFormattedWorkoutTime
import com.fenvitia.android.view.sharesummary.SharedSummaryViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

class ShareSummaryFragment : Fragment() {

    private val viewModel: SharedSummaryViewModel by viewModel()
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Injected through Koin; only the "signup_response" entry is read here.
     */
    private val pref by inject<SharedPreferences>()

    /**
     * Computed on first use and then kept. Only the Weekly, Monthly and Yearly branches of
     * updateSummaryCard read it, so a later change to the stored signup response is not seen by
     * this fragment instance.
     */
    private val mTimeZone by lazy { getUserTimeZone() }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String): ShareSummaryFragment {
            // The two strings are stored under "param1" and "param2", the same keys onCreate reads
            // back.
            val fragment = ShareSummaryFragment()
            val args = Bundle()
            args.putString("param1", param1)
            args.putString("param2", param2)
            fragment.arguments = args
            return fragment
        }
    }

    // The stored time zone holds a prefix and the zone id separated by a space.
    private fun getUserTimeZone(): String {
        // A missing key returns the default empty string, which fails the check below, so the zone
        // falls back to "UTC".
        val signupResponse = pref.getString("signup_response", "")!!
        if (signupResponse.isNotEmpty()) {
            val json = Gson().fromJson(signupResponse, SignupResponseDto::class.java)
            // For example, "GMT+05:30 Asia/Kolkata" splits into two tokens and yields
            // "Asia/Kolkata". A value with no space gives one token and falls through to "UTC".
            // With more than two tokens, only the second is returned.
            val timeZoneToken = json?.user?.timeZone?.split(" ")
            if (timeZoneToken != null && timeZoneToken.size > 1) {
                return timeZoneToken[1]
            }
        }
        return "UTC"
    }

    /** The period last asked for. */
    private var selectedPeriod = ""

    private fun getWorkoutSummary(period: String) {
        selectedPeriod = period
        // The observer is tied to the view lifecycle and is removed when the view is destroyed. A
        // reply for a period that is no longer the last one asked for is dropped.
        viewModel.getSummary(period).observe(viewLifecycleOwner) {
            // Each call adds a new observer, and earlier ones stay until the view is destroyed. If
            // the user taps Weekly and then Monthly, the Weekly reply arrives while selectedPeriod
            // is "Monthly" and is ignored here.
            if (period != selectedPeriod) return@observe
            when (it.status) {
                // The cast assumes the host is HomeActivity; any other host throws
                // ClassCastException.
                Status.LOADING -> {
                    (activity as HomeActivity).showLottieProgressDialog()
                }
                Status.SUCCESS -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    // A null body hides the progress dialog and shows nothing else.
                    val response = it.data as SummaryResponse?
                    response?.let { resp ->
                        if (resp.status!!) { // true

                            val userDetails = resp.userDetails
                            updateSummaryCard(userDetails, period)

                        } else { // false

                            // Uses the server's message when present, otherwise the fixed fallback
                            // text.
                            requireContext().showAlertDialog(resp.message
                                ?: "Failed to get workout summary", Status.ERROR)
                        }
                    }
                }
                Status.ERROR -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    requireContext().showAlertDialog(it.message
                        ?: "Failed to get workout summary", Status.ERROR)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_share_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Loads the overall summary right away, without waiting for a position change.
        getWorkoutSummary("All")
    }

    private fun setupViews() {
        requireView().findViewById<SegmentedButtonGroup>(R.id.buttonGroup).apply {
            setOnPositionChangedListener {
                // The positions map to the period names the view model receives; any other
                // position does nothing.
                when (it) {
                    0 -> getWorkoutSummary("All")
                    1 -> getWorkoutSummary("Weekly")
                    2 -> getWorkoutSummary("Monthly")
                    3 -> getWorkoutSummary("Yearly")
                }
            }
        }

        requireView().findViewById<ImageButton>(R.id.btnShare).setOnClickListener {
            val clShareWrapper = requireView().findViewById<ConstraintLayout>(R.id.clShareWrapper)
            // Only the card layout is captured, not the whole screen.
            takeScreenShot(clShareWrapper)
        }
    }

    private fun shareSummary(file: File) {
        // The share intent starts 500 ms after the file is written, on the looper of the thread
        // that created the Handler, unless the fragment has left its activity by then.
        Handler().postDelayed({
            // requireContext would throw once the fragment is detached, so the share is dropped
            // instead.
            if (!isAdded) return@postDelayed
            // The authority must match a FileProvider declared by the app, and that provider's
            // paths must cover the external pictures directory, or getUriForFile throws.
            val path = FileProvider.getUriForFile(requireContext(),
                "com.fenvitia.android.provider",
                file)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/png"
            intent.putExtra(Intent.EXTRA_TEXT, "#HRM_Fit_Club")
            // The file goes out as a content URI in EXTRA_STREAM, so the receiving app gets no raw
            // file path.
            intent.putExtra(Intent.EXTRA_STREAM, path)
            startActivity(intent)
        }, 500)

    }

    private fun takeScreenShot(view: View) {
        // The bitmap takes the card's current laid-out size; the share button is only visible
        // while the card is visible.
        var bitmap: Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        var canvas: Canvas = Canvas(bitmap)
        view.draw(canvas)

        try {
            // File names come out like IMG_yyyyMMdd_HHmmss.png, so two shares within the same
            // second write to the same file.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            // getExternalFilesDir returns an app-specific directory, which needs no storage
            // permission.
            val storageDir = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

            if (!storageDir!!.exists()) {
                storageDir.mkdirs()
            }

            val imageFile = File(storageDir.path + File.separator + "IMG_" + timeStamp + ".png")
            // use closes the stream even if compress fails. PNG is lossless, so the quality value
            // 100 has no effect.
            FileOutputStream(imageFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            Timber.d("Screenshort file = ${imageFile.path}")
            shareSummary(imageFile)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    private fun updateSummaryCard(userDetails: UserDetails?, period: String) {
        // No details or zero activities hides the card and the share button and shows the
        // empty-state container instead.
        if (userDetails?.totalActivities == null || userDetails.totalActivities == 0) {

            requireView().findViewById<ConstraintLayout>(R.id.clShareWrapper).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageButton>(R.id.btnShare).visibility = View.INVISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clEmptyContainers).visibility =
                View.VISIBLE
            return
        }

        // Reverses the empty state only when it was showing, so a success after an empty period
        // makes the card visible again.
        if (requireView().findViewById<ConstraintLayout>(R.id.clShareWrapper).visibility == View.INVISIBLE) {
            requireView().findViewById<ConstraintLayout>(R.id.clEmptyContainers).visibility =
                View.INVISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clShareWrapper).visibility =
                View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.btnShare).visibility = View.VISIBLE
        }

        // picture
        val imagePath = userDetails.profilePicture
        // A null picture loads the placeholder drawable directly; remote loads give up after 30000
        // ms.
        Glide.with(this)
            .load(imagePath ?: R.drawable.profile_placeholder)
            .placeholder(R.drawable.profile_placeholder)
            .timeout(30000)
            .into(requireView().findViewById<CircleImageView>(R.id.cvProfile))

        // name
        val name =
            "${userDetails.firstName} ${userDetails.lastName ?: ""}".trim()
        // trim drops the trailing space left when lastName is null, so "Ana" stays "Ana" instead
        // of "Ana ".
        requireView().findViewById<TextView>(R.id.tvName).text = name

        // date
        val dateRange = when (period) {
            "All" -> "OVERALL"
            "Weekly" -> "WEEKLY: " + getFormattedWorkoutTime(userDetails.fromDate,
                mTimeZone) + " - " + getFormattedWorkoutTime(userDetails.toDate, mTimeZone)
            "Monthly" -> "MONTHLY: " + getFormattedWorkoutTime(userDetails.fromDate,
                mTimeZone) + " - " + getFormattedWorkoutTime(userDetails.toDate, mTimeZone)
            "Yearly" -> "YEARLY: " + getFormattedWorkoutTime(userDetails.fromDate,
                mTimeZone) + " - " + getFormattedWorkoutTime(userDetails.toDate, mTimeZone)
            else -> ""
        }
        // "All" shows "OVERALL"; the other periods show a label, then fromDate and toDate
        // formatted in mTimeZone, as in "WEEKLY: <from> - <to>". An unknown period leaves the text
        // empty.
        requireView().findViewById<TextView>(R.id.tvDate).text = dateRange

        // count
        val workoutCount = userDetails.totalActivities
        requireView().findViewById<TextView>(R.id.tvWorkoutCount).text = workoutCount.toString()

        // points
        val pointsCount = userDetails.totalPoints
        requireView().findViewById<TextView>(R.id.tvPointCount).text = pointsCount.toString()

        //calories
        val caloriesCount = userDetails.totalCalories
        requireView().findViewById<TextView>(R.id.tvCaloriesCount).text = caloriesCount.toString()

        // activities
        requireView().findViewById<FlexboxLayout>(R.id.flActivities).apply {
            // Clears activity views left from the previously shown period.
            removeAllViews()
        }
    }

}
