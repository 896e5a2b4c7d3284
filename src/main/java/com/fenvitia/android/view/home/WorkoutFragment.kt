/*
 * Runs the workout screen of a heart-rate app: it picks an activity, starts, pauses, resumes and
 * finishes a session, shows live zone statistics, uploads the result and then offers a photo and
 * share step. Start and resume go through HomeActivity. updateUI then receives intents with totals
 * and per-zone second lists, repaints the labels and bars, and every full minute adds a
 * WorkoutPerMinute snapshot to the shared companion list and its JSON copy in preferences. Holding
 * the finish button for two seconds opens ConfirmationBottomSheet. Its choice reaches onSelect,
 * which either uploads through sendWorkOutData or resets the screen. Much of the session state
 * lives in MyPreferences keys ("activity", "switchScreen", "historyId", "bpmTotal",
 * "workoutPerMinutee", "startBlue", "activityRestore"), and onResume rebuilds the screen from
 * them.
 */
package com.fenvitia.android.view.home

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.speech.tts.TextToSpeech
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.fenvitia.android.HRMApplication
import com.fenvitia.android.R
import com.fenvitia.android.ble.services.BluetoothLeWorkoutService
import com.fenvitia.android.ble.util.getHoursMinutesFromSeconds
import com.fenvitia.android.ble.util.getPointPercentage
import com.fenvitia.android.data.remote.dto.ActivitiesItem
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.WorkoutPerMinute
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleProgressBar
import com.fenvitia.android.misc.customviews.popupView.CustomPopUpAdapter
import com.fenvitia.android.misc.customviews.verticalseekbar.VerticalSeekBar
import com.fenvitia.android.misc.ext.dpToPixel
import com.fenvitia.android.misc.ext.getRandomQuotes
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.misc.ext.toastLong
import com.fenvitia.android.utils.Analytics
import com.fenvitia.android.utils.MyPreferences
import com.fenvitia.android.utils.TimeUtilKt.getCurrentAge
import com.fenvitia.android.utils.TimeUtilKt.getWorkOutStartDate
import com.fenvitia.android.view.ViewConstants
import com.fenvitia.android.view.home.listener.OnItemSelect
import com.iambedant.text.OutlineTextView
import com.robinhood.ticker.TickerView
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.ParticleSystem
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.fenvitia.android.misc.customviews.CustomAlertDialog

/**
 * The fragment is the listener for both activity-picker adapters and for ConfirmationBottomSheet.
 * onActivityclick records the type string of the last tap, and onSelect receives the
 * save-or-discard answer of the confirmation sheet.
 */
class WorkoutFragment : Fragment(), onActivityClick, OnItemSelect {
    /**
     * Assigned anew by startCountDown on every press of the finish button. stopCountDown checks
     * isInitialized because a release can arrive before any timer exists.
     */
    lateinit var countDownTimer: CountDownTimer

    lateinit var adapter: PickActivitiesAdapter
    lateinit var confirmationBottomSheet: ConfirmationBottomSheet
    /**
     * Created in onViewCreated and stopped and shut down in onDestroy. speak uses it only after
     * the init callback has set ttsReady.
     */
    var textToSpeechSystem: TextToSpeech? = null
    /**
     * Assigned in onResume and again at the top of updateUI. Until then every mAppPreference?.
     * call in the click handlers does nothing.
     */
    var mAppPreference: MyPreferences? = null
    /**
     * The visibility of these four buttons is the workout state that other code reads back: pause
     * visible means running (isWorkOutStarted), hold-to-finish visible means paused
     * (isWorkOutPaused), and start visible means idle.
     */
    var btnStartWorkout: TextView? = null
    var btnPauseWorkout: TextView? = null
    var btnResume: TextView? = null
    var btnHoldToFinish: TextView? = null
    /**
     * Built on the first press of the finish button and reused afterwards, so later presses only
     * show it again.
     */
    lateinit var progressDialog: Dialog

    /**
     * The URI of the cropped image, set from the crop result. handleNextPage will not continue
     * while it is null, and both post pages receive it as "image_uri".
     */
    var resultUri: Uri? = null
    /**
     * setupViews posts the bar styling to this layout so that the styling runs once the layout is
     * attached.
     */
    var clWorkoutController: ConstraintLayout? = null
    // How long (ms) the finish button has to be held
    private val PROGRESS_MAX_DURATION = 2000L

    /**
     * The zone id from the previous updateUI call, where 0 means none yet. A change starts a
     * particle burst and stops the old bar's pulse, pause uses it to stop the current pulse, and
     * resetWorkoutData puts it back to 0.
     */
    var previousZoneId = 0
    var ttsReady: Boolean = false
    /**
     * When this is set, onCreateView returns it instead of inflating a new layout.
     */
    var savedViewInstance: View? = null


    /**
     * The server id of the last uploaded workout. sendWorkOutData stores it under "historyId",
     * onResume reads it back while the share panel is flagged, and both post bundles carry it as
     * PARAM_HISTORY_ID.
     */
    var historyId: String = ""
    /**
     * Set by onActivityclick. The picker's confirm button reads the recent-activities list only
     * when this equals "five", and reads the full list otherwise.
     */
    var selectActivityName:String = ""
    /**
     * An index into whichever list was confirmed last, with -1 meaning none. It is also given to
     * CustomPopUpAdapter as its preselected row.
     */
    var activitySelectedPosition = -1
    /**
     * Computed once in onViewCreated from the stored signup data. getMaxHrPercentage divides by
     * 220 minus this value.
     */
    private var userAge = 0
    /**
     * Both lists are fetched again from the view model each time the picker opens, and the confirm
     * button indexes them by adapter position.
     */
    var activities: MutableList<ActivitiesItem?>? = ArrayList()
    var userActivities: MutableList<ActivitiesItem?>? = ArrayList()
    lateinit var customPopUpAdapter: CustomPopUpAdapter
    private val viewModel: HomeViewModel by viewModel()
    private val pref: SharedPreferences by inject()

    var cameraUri: Uri? = null
    private val analytics: Analytics by inject()
    /**
     * A UTC "HH:mm:ss" formatter. updateUI gives it a Date built from elapsed milliseconds, so the
     * result reads as a duration; hours wrap after 23:59:59.
     */
    private val simpleDateFormat by lazy { initializeDateFormatter() }
    /**
     * Built on the first zone change in updateUI, so the view must exist and be laid out by then.
     * The emitter box is worked out from the konfetti view's size at that moment and is not
     * updated later. For a 400×600 view, x runs from 160 to 215 and y from 265 to 290. Particles
     * are one fire drawable at 24 px, live 350 ms, and are aimed between 220 and 320 degrees.
     */
    private val particles by lazy {
        val konfettiView: KonfettiView = requireView().findViewById(R.id.konfetti)
        ParticleSystem(konfettiView)
            .setDirection(220.0, 320.0)
            .setFadeOutEnabled(false)
            .setSpeed(1f)
            .setRotationEnabled(false)
            .setTimeToLive(350L)
            .addShapes(
                Shape.DrawableShape(
                    ContextCompat.getDrawable(requireContext(), R.drawable.real_fire_ic)!!,
                    false
                )
            )
            .addSizes(Size(24))
            .setPosition(
                requireView().findViewById<KonfettiView>(R.id.konfetti).width / 2f - 40,
                requireView().findViewById<KonfettiView>(R.id.konfetti).width / 2f + 15,
                requireView().findViewById<KonfettiView>(R.id.konfetti).height / 2f - 35,
                requireView().findViewById<KonfettiView>(R.id.konfetti).height / 2f - 10
            )

    }

    /**
     * Zone colours for the timer and the BPM texts, zones 1 to 5 from blue to red. They are
     * resolved lazily because requireContext needs the fragment to be attached. The bars
     * themselves use the hex colours in setupViews.
     */
    private val colorBlue by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.colorCerulean
        )
    }
    private val colorGreen by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.colorMediumGreen
        )
    }
    private val colorYellow by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.colorYellow
        )
    }
    private val colorOrange by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.colorOrangeYellow
        )
    }
    private val colorRed by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.colorTomatoRed
        )
    }

    /**
     * This is shared by every instance of the fragment. setupViews reads it back from the stored
     * minutes; a start and a successful upload empty it.
     */
    companion object{
    /**
     * updateUI appends one snapshot per full minute to this list and writes the whole list back as
     * JSON under "workoutPerMinutee".
     */
    var workoutPerMinute = ArrayList<WorkoutPerMinute>()}
    /**
     * Three request codes form a chain: a camera or gallery result goes to callCropActivity, and
     * the crop result sets resultUri and continues to handleNextPage. Results that are not OK are
     * ignored, and a crop error is only printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            ViewConstants.RC_CAMERA -> {
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    // For the camera the intent data is not used, because the photo was written to
                    // cameraUri through EXTRA_OUTPUT.
                    callCropActivity(data, false)
                }
            }

            ViewConstants.RC_GALLERY -> {
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    callCropActivity(data, true)
                }
            }

            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                // The result is read before the result code is checked, so both branches below can
                // use it.
                val result = CropImage.getActivityResult(data)

                when (resultCode) {
                    AppCompatActivity.RESULT_OK -> {
                        resultUri = result.uri
                        handleNextPage()
                    }

                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                        val error = result.error
                        error.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Opens a fixed 1:1 crop with no guidelines, flipping or rotation, started for this fragment
     * so the result comes back to onActivityResult. Its source is cameraUri for the camera and the
     * picked item's URI for the gallery, and a null source starts nothing. The launch is posted on
     * the main looper with a 500 ms delay when Build.MANUFACTURER is exactly "samsung", and with
     * no delay otherwise.
     */
    private fun callCropActivity(data: Intent?, isGallery: Boolean) {
        val delay = if (Build.MANUFACTURER == "samsung") 500L else 0L
        Handler().postDelayed({
            if (!isGallery) {
                // After the fragment is recreated, cameraUri comes from the saved state restored
                // in onViewCreated.
                cameraUri?.let {
                    CropImage.activity(it)
                        .apply {
                            setGuidelines(CropImageView.Guidelines.OFF)
                            setFixAspectRatio(true)
                            setAspectRatio(1, 1)
                            setAllowFlipping(false)
                            setAllowRotation(false)
                        }.start(requireContext(), this@WorkoutFragment)
                }
            } else {
                data?.data?.let {
                    CropImage.activity(it)
                        .apply {
                            setGuidelines(CropImageView.Guidelines.OFF)
                            setFixAspectRatio(true)
                            setAspectRatio(1, 1)
                            setAllowFlipping(false)
                            setAllowRotation(false)
                        }.start(requireContext(), this@WorkoutFragment)
                }
            }
        },delay )

    }

    /**
     * Only records which list the tap came from. The selection itself is read when the picker's
     * confirm button is pressed.
     */
    override fun onActivityclick(selectType: String) {
        selectActivityName = selectType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        return savedViewInstance ?: inflater.inflate(R.layout.fragment_workout, container, false)
    }

    /**
     * Speech is stopped and the engine released before the fragment is destroyed.
     * textToSpeechSystem is not cleared, so ttsReady still guards speak.
     */
    override fun onDestroy() {
        textToSpeechSystem?.apply {
            stop()
            shutdown()
        }
        super.onDestroy()
    }

    /**
     * Rebuilds the screen from preferences in three steps. If "switchScreen" is set it shows the
     * share panel. If a session is active it shows the running or paused controls, depending on
     * HomeActivity. Last, it restores the chosen activity from the JSON stored under
     * "activityRestore".
     */
    override fun onResume() {
        super.onResume()
        mAppPreference = HRMApplication.instance.preferenceInstance
        // "activity" is set true by start, pause and resume and set false by resetWorkoutData. It
        // must be readable as a non-null Boolean, because it is forced with !! below.
        val sessionActive=mAppPreference?.getBoolean("activity")
        // "switchScreen" is set after a successful upload and cleared on discard. While it is set,
        // the photo/share panel is shown on every resume, for the saved workout's "historyId".
        val sharePanelShown=mAppPreference?.getBoolean("switchScreen")!!
        if (sharePanelShown){
            historyId = mAppPreference?.readString("historyId") ?: historyId
            showImageCaptureUI()
        }
        if(sessionActive!!){
        // HomeActivity's own state decides whether the session is shown as running or as paused.
        if ((activity as HomeActivity).isWorkOutStarted()) {
            activity?.runOnUiThread {
                btnStartWorkout?.visibility = View.INVISIBLE
                btnPauseWorkout?.visibility = View.VISIBLE
                btnResume?.visibility = View.GONE
                btnHoldToFinish?.visibility = View.GONE
                (activity as HomeActivity).keepScreenOn()
            }
        } else {
            // When a session exists but HomeActivity reports no running workout, the paused
            // controls are shown, unless the saved workout's share panel is, and HomeActivity is
            // asked to send its result.
            activity?.apply {
                runOnUiThread {
                    (activity as HomeActivity).keepScreenOff()
                    if (!sharePanelShown) {
                        btnPauseWorkout?.visibility = View.GONE
                        btnStartWorkout?.visibility = View.GONE
                        btnHoldToFinish?.visibility = View.VISIBLE
                        btnResume?.visibility = View.VISIBLE
                    }
                    stopGraphAnimation()
                    (this as HomeActivity).sendResult()
                }
            }
        }}
        // Gson returns null for a null or empty string, so when no activity has been stored the
        // label and the HomeActivity selection are left as they are.
        val selectedActivity=mAppPreference?.readString("activityRestore")
        var model = Gson().fromJson(selectedActivity, ActivitiesItem::class.java)
        if (model!=null){
            (activity as HomeActivity).selectedActivity=model
            requireView().findViewById<TextView>(R.id.tvActivityValue).text=(activity as HomeActivity).selectedActivity?.name?:""
        }

    }

    /**
     * A save uploads the workout and passes the flag on as recordInLeaderboard. A discard clears
     * the share flag, returns the buttons to the idle state, hides the quote card and resets all
     * live values.
     */
    override fun onSelect(save: Boolean) {
       if (save){
           sendWorkOutData(save)

       }else{
           mAppPreference?.setBoolean("switchScreen",false)
           btnStartWorkout?.visibility = View.VISIBLE
           btnPauseWorkout?.visibility = View.GONE
           btnHoldToFinish?.visibility = View.GONE
           btnResume?.visibility = View.GONE
           requireView().findViewById<CardView>(R.id.cardViewQuotes).visibility = View.GONE
           resetWorkoutData()
       }
    }

    /**
     * Builds the upload body mostly from the texts on screen, so it must run before
     * resetWorkoutData sets them back to zero. Calories, points and zone scores are parsed with
     * toInt and must be integer strings. A null user sends nothing. LOADING shows the progress
     * animation. SUCCESS with status true clears every stored copy of the session and moves to the
     * share panel. Status false or ERROR shows an alert and leaves the stored data in place.
     */
    private fun sendWorkOutData(recordInLeaderboard: Boolean) {
        val user = viewModel.getUserData()
        if (user != null) {
            var overAllBpm = JsonArray()
            // With nothing stored under "bpmTotal", an empty JSON array is sent.
            if (mAppPreference?.readArray("bpmTotal") != null) {
                overAllBpm = mAppPreference?.readArray("bpmTotal")!!
            }
            // The minutes uploaded come from preferences rather than from the companion list, so
            // they are whatever updateUI last wrote.
            val workoutData = mAppPreference?.readWorkoutData("workoutPerMinutee")!!
            val workoutDataJson = Gson().toJsonTree(workoutData).asJsonArray
            val startDate = mAppPreference?.getString("workoutStartDateTime")
            val endDate = mAppPreference?.getString("workoutEndtime")
            val startBlue = mAppPreference?.getBoolean("startBlue")

            val jsonObject = JsonObject()
            jsonObject.addProperty("userId", user.userId)
            jsonObject.addProperty("device", "Android")
            jsonObject.addProperty("activityId", (activity as HomeActivity).selectedActivity?.id)
            jsonObject.addProperty("locationId", user.locationId)
            // The timer text is sent as the "HH:mm:ss" string that updateUI formatted.
            jsonObject.addProperty("totalTime", requireView().findViewById<TickerView>(R.id.tvTimer).text.toString())
            jsonObject.addProperty("calories", requireView().findViewById<TextView>(R.id.tvCalorieValue).text.toString().toInt())
            // Only the first space-separated token is kept, so "152 bpm" would send "152".
            // updateUI writes plain numbers, so the token is normally the whole text. Both heart
            // rates are sent as strings, unlike calories and points.
            jsonObject.addProperty("maxHR", requireView().findViewById<TextView>(R.id.tvMaxHRValue).text.toString().split(" ").get(0))
            jsonObject.addProperty("avgHr", requireView().findViewById<TextView>(R.id.tvAvgHRValue).text.toString().split(" ").get(0))
            jsonObject.addProperty("points", requireView().findViewById<TextView>(R.id.tvPointsValue).text.toString().toInt())
            // The zone scores are the points-per-full-minute figures that updateUI writes into
            // each bar with setScoreText.
            jsonObject.addProperty("bluePoints", requireView().findViewById<VerticalSeekBar?>(R.id.graph1)?.scoreText!!.toInt())
            jsonObject.addProperty("greenPoints", requireView().findViewById<VerticalSeekBar?>(R.id.graph2)?.scoreText!!.toInt())
            jsonObject.addProperty("yellowPoints", requireView().findViewById<VerticalSeekBar?>(R.id.graph3)?.scoreText!!.toInt())
            jsonObject.addProperty("orangePoints", requireView().findViewById<VerticalSeekBar?>(R.id.graph4)?.scoreText!!.toInt())
            jsonObject.addProperty("redPoints", requireView().findViewById<VerticalSeekBar?>(R.id.graph5)?.scoreText!!.toInt())
            // The zone times are the labels that updateUI fills through
            // getHoursMinutesFromSeconds.
            jsonObject.addProperty("bluePointsTime", requireView().findViewById<TextView>(R.id.tvTime1).text.toString())
            jsonObject.addProperty("greenPointsTime", requireView().findViewById<TextView>(R.id.tvTime2).text.toString())
            jsonObject.addProperty("yellowPointsTime", requireView().findViewById<TextView>(R.id.tvTime3).text.toString())
            jsonObject.addProperty("orangePointsTime", requireView().findViewById<TextView>(R.id.tvTime4).text.toString())
            jsonObject.addProperty("redPointsTime", requireView().findViewById<TextView>(R.id.tvTime5).text.toString())
            jsonObject.addProperty("recordInLeaderboard", recordInLeaderboard)
            jsonObject.addProperty("recordInCommunityboard", true)
            // The start time is written by handleStartWorkOut and the end time on every press of
            // the finish button in showFinishProgress, so endDt is the last press before the
            // upload.
            jsonObject.addProperty("startDt", startDate)
            jsonObject.addProperty("endDt", endDate)
            // Whether the first zone reported after start was zone 1, as recorded in updateUI.
            jsonObject.addProperty("startBlue", startBlue)
            jsonObject.add("overAllBPM", overAllBpm)
            jsonObject.add("workoutPerMinute", workoutDataJson)

            // The observer is tied to the view's lifecycle, so no callback touches views after the
            // view is destroyed.
            viewModel.sendWorkoutData(jsonObject).observe(viewLifecycleOwner) { state ->
                if (state != null) {
                    when (state.status) {
                        Status.SUCCESS -> {
                            (activity as HomeActivity).hideLottieProgressDialog()
                            if (state.data != null) {
                                if (state.data!!.status == true) {
                                    // The service's BPM total, the companion list and both stored
                                    // copies are emptied, so the next workout cannot upload this
                                    // one's data again.
                                    BluetoothLeWorkoutService.bpmTotalSaved = ArrayList()
                                    workoutPerMinute = ArrayList<WorkoutPerMinute>()
                                    mAppPreference?.writeArray("bpmTotal", ArrayList<Int>())
                                    mAppPreference?.writeString("workoutPerMinutee", "")
                                    // historyId is kept, and stored with the flag below, so the
                                    // post pages opened later can reference this saved workout.
                                    historyId = state.data!!.result?.id!!
                                    // The history id and the "switchScreen" flag are stored
                                    // together, because onResume needs both to reopen the share
                                    // panel for this workout.
                                    mAppPreference?.writeString("historyId", historyId)
                                    mAppPreference?.setBoolean("switchScreen", true)
                                    showImageCaptureUI()
                                } else {
                                    // The server's message is shown, or "API Error" when it sent
                                    // none.
                                    requireContext().showAlertDialog(
                                        state.data!!.message ?: "API Error",
                                        Status.ERROR
                                    )
                                }
                            }
                        }
                        Status.ERROR -> {
                            (activity as HomeActivity).hideLottieProgressDialog()
                            requireContext().showAlertDialog(
                                state.message ?: "Something went wrong",
                                Status.ERROR
                            )
                        }
                        Status.LOADING -> {
                            (activity as HomeActivity).showLottieProgressDialog()
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the camera target across a recreation that happens while the camera app is in front.
     * onViewCreated restores it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("camera_uri", cameraUri)
    }

    /**
     * The buttons are bound before setupViews because its listeners attach to them. Speech
     * readiness arrives asynchronously through the init callback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The camera's target outlives a fragment made again while the camera app is open.
        savedInstanceState?.getParcelable<Uri>("camera_uri")?.let { cameraUri = it }

        btnStartWorkout = view.findViewById(R.id.btnStartWorkout)
        btnPauseWorkout = view.findViewById(R.id.btnPauseWorkout)
        btnResume = view.findViewById(R.id.btnResume)
        btnHoldToFinish = view.findViewById(R.id.btnHoldToFinish)
        clWorkoutController = view.findViewById(R.id.clWorkoutController)

        // One confirmation sheet per view, which showConfirmationPopup shows. Its answer comes
        // back to onSelect.
        confirmationBottomSheet= ConfirmationBottomSheet(this)
        setupViews()
        textToSpeechSystem = TextToSpeech(
            requireContext()
        ) { status ->
            if (status == TextToSpeech.SUCCESS) {
                ttsReady = true
            }
        }
        viewModel.getUserData()
        // The age comes from the locally stored signup JSON, not from the view model.
        userAge = getUserAge()

    }

    /**
     * Resets the five bars to 0 in their zone colours, prepares the timer ticker, and wires the
     * workout buttons, the activity picker, discard and share. It then reloads the stored minute
     * list into the companion list.
     */
    private fun setupViews() {
        // Posted so the bars are styled once the controller layout is attached.
        clWorkoutController?.post {

            requireView().findViewById<VerticalSeekBar?>(R.id.graph1)?.let {
                // Every bar starts at score "0" and progress 0. The zone number is passed as well,
                // but setUpGraphs does not use it.
                setUpGraphs(it, "0", 1, Color.parseColor("#0288d1"))
            }

            requireView().findViewById<VerticalSeekBar?>(R.id.graph2)?.let {
                setUpGraphs(it, "0", 2, Color.parseColor("#28d12e"))
            }

            requireView().findViewById<VerticalSeekBar?>(R.id.graph3)?.let {
                setUpGraphs(it, "0", 3, Color.parseColor("#efe705"))
            }
            requireView().findViewById<VerticalSeekBar?>(R.id.graph4)?.let {
                setUpGraphs(it, "0", 4, Color.parseColor("#ff8800"))
            }
            requireView().findViewById<VerticalSeekBar?>(R.id.graph5)?.let {
                setUpGraphs(it, "0", 5, Color.parseColor("#e62626"))
            }
        }


        // The bold font must exist in resources, because it is forced with !!.
        val boldFont: Typeface = ResourcesCompat.getFont(requireContext(), R.font.proxima_nova_bold)!!
        // Only digits are in the ticker's character list, so only digit changes animate and the
        // colons are replaced directly.
        requireView().findViewById<TickerView>(R.id.tvTimer).setCharacterLists("0123456789")
        requireView().findViewById<TickerView>(R.id.tvTimer).typeface = boldFont
        // The timer's width changes are not animated, so only the digits roll.
        requireView().findViewById<TickerView>(R.id.tvTimer).setAnimateMeasurementChange(false)
        btnStartWorkout?.setOnClickListener {
            analytics.logEvent("OnWorkoutStartClick")
            handleStartWorkOut()
        }
        btnPauseWorkout?.setOnClickListener {
            analytics.logEvent("OnWorkoutPauseClick")
            handlePauseWorkOut()
        }
        btnResume?.setOnClickListener {
            analytics.logEvent("OnWorkoutResumeClick")
            handleResumeWorkOut()
        }
        // Pressing shows the progress dialog and starts the two-second countdown, and releasing
        // cancels it. Only a hold that lasts the full time reaches onFinish. DOWN returns true so
        // that UP is delivered to this listener.
        btnHoldToFinish?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        showFinishProgress()
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        hideFinishProgress()
                        return true
                    }
                }
                return false
            }
        }
        )
        // The picker is blocked while a workout runs, which means while the pause button is
        // visible. Otherwise it opens a full-height sheet with recent user activities in a
        // two-column grid and the full activity list below.
        requireView().findViewById<ConstraintLayout>(R.id.cvActivity).setOnClickListener {
            if (btnPauseWorkout != null && btnPauseWorkout!!.visibility == View.VISIBLE) {
                activity?.run {
                    toastLong("Not available while workout in progress")
                }
            } else {
                val bottomSheet = BottomSheetDialog(requireContext()).apply {
                    setCancelable(true)
                    // On show, the sheet's container is made match_parent and expanded, so both
                    // lists are visible without dragging.
                    setOnShowListener { dialog ->
                        val bottomSheet =
                            (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
                        if (bottomSheet != null) {
                            val behavior = BottomSheetBehavior.from(bottomSheet)
                            setupFullHeight(bottomSheet)
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                }

                bottomSheet.setContentView(R.layout.dialog_picker_popup)
                bottomSheet.show()

                // Both lists are fetched again each time the picker opens, so positions always
                // refer to the lists shown in this sheet.
                activities = viewModel.getActivities() as MutableList<ActivitiesItem?>?
                userActivities = viewModel.getUserActivities() as MutableList<ActivitiesItem?>?

                if (userActivities!!.size > 0) {
                    bottomSheet.findViewById<RecyclerView>(R.id.rv_last_activities)!!.layoutManager =
                        GridLayoutManager(context, 2)
                    adapter = PickActivitiesAdapter(context, userActivities, this)
                    bottomSheet.findViewById<RecyclerView>(R.id.rv_last_activities)!!.adapter =
                        adapter

                } else {
                    bottomSheet.findViewById<CardView>(R.id.cardView3)!!.visibility = View.GONE
                }

                bottomSheet.findViewById<TextView>(R.id.txt_title_popup)!!.text = "Choose Activity"

                val activitiesName = ArrayList<String>()
                // The name list runs parallel to activities by index, so a position from
                // CustomPopUpAdapter indexes both. Every item and its name must be non-null.
                activities!!.forEach {
                    activitiesName.add(it?.name!!)
                }

                val layoutManager = LinearLayoutManager(requireContext())
                customPopUpAdapter =
                    CustomPopUpAdapter(
                        requireContext(),
                        activitiesName,
                        activitySelectedPosition,
                        this
                    )
                bottomSheet.findViewById<RecyclerView>(R.id.rv_items)!!.layoutManager = layoutManager

                bottomSheet.findViewById<RecyclerView>(R.id.rv_items)!!.adapter = customPopUpAdapter

                // When the last tap came from the recent grid ("five"), the grid adapter's
                // position picks from userActivities, and otherwise the full list's position picks
                // from activities. The choice is shown on the label, stored as JSON under
                // "activityRestore" for onResume, and set on HomeActivity. With position -1
                // nothing changes, but the sheet still closes.
                bottomSheet.findViewById<Button>(R.id.btn_pop_up_positive)!!.setOnClickListener {
                    if (selectActivityName == "five") {
                        activitySelectedPosition = adapter.selectedPosition
                        if (activitySelectedPosition != -1) {
                            requireView().findViewById<TextView>(R.id.tvActivityValue).text =
                                userActivities!![activitySelectedPosition]!!.name
                            mAppPreference?.apply {
                                val selectedActivityAsString = Gson().toJson(userActivities!![activitySelectedPosition]!!)
                                writeString("activityRestore", selectedActivityAsString)
                            }
                            (activity as HomeActivity).selectedActivity =
                                userActivities!![activitySelectedPosition]!!
                        }
                    } else {
                        activitySelectedPosition = customPopUpAdapter.selectedPosition
                        if (activitySelectedPosition != -1) {
                            requireView().findViewById<TextView>(R.id.tvActivityValue).text =
                                activitiesName[activitySelectedPosition]
                            mAppPreference?.apply {

                                val selectedActivityAsString = Gson().toJson(activities?.get(activitySelectedPosition)!!)
                                writeString("activityRestore", selectedActivityAsString)
                            }

                            (activity as HomeActivity).selectedActivity =
                                activities?.get(activitySelectedPosition)!!
                        }
                    }


                    bottomSheet.dismiss()
                }
            }


        }

        // The share flag is cleared before showPreviousSection, so a later resume no longer
        // reopens the panel. The reset happens only if the capture panel is visible.
        requireView().findViewById<TextView>(R.id.tvDiscard).setOnClickListener {
            mAppPreference?.setBoolean("switchScreen",false)
            analytics.logEvent("tvDiscard")
            showPreviousSection()
        }
        // Opens the three-way choice: take a photo, choose from the gallery, or post the result
        // screen without a photo.
        requireView().findViewById<TextView>(R.id.tvCapture).setOnClickListener {
            analytics.logEvent("OnWorkoutShareClick")
            showImagePickerAlert()
        }

        // Creating the view takes up the minutes stored under "workoutPerMinutee", so a workout
        // running on keeps them.
        workoutPerMinute = HRMApplication.instance.preferenceInstance.readWorkoutData("workoutPerMinutee")
    }

    /**
     * The bar gets a flat grey background with 8 dp corners and a solid progress drawable in the
     * zone colour with 9 dp corners. The score string is shown as the score and also parsed as the
     * progress, so it must be numeric.
     */
    private fun setUpGraphs(seekBar: VerticalSeekBar, score: String, zone: Int, color: Int) {
        val backgroundDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#4b4c54"), Color.parseColor("#4b4c54"))
        )
        backgroundDrawable.cornerRadius = seekBar.dpToPixel(8f)
        seekBar.setBarBackgroundDrawable(backgroundDrawable)
        val progressDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(color, color)
        )
        progressDrawable.cornerRadius = seekBar.dpToPixel(9f)
        seekBar.setBarProgressDrawable(progressDrawable)
        seekBar.setScoreText(score)
        seekBar.setProgress(score.toInt())
    }

    /**
     * Makes the sheet's container fill the parent height, so the expanded state shows the whole
     * picker.
     */
    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams: ViewGroup.LayoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }


    /**
     * UTC is used so a Date made from elapsed milliseconds formats without a local offset, for
     * example 3725 s as 01:02:05.
     */
    private fun initializeDateFormatter(): SimpleDateFormat {
        val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return simpleDateFormat
    }

    /**
     * The assistant is on unless "enable_hrm_assistant" has been stored as false.
     */
    private fun isAssistantEnabled(): Boolean {
        return pref.getBoolean("enable_hrm_assistant", true)
    }

    /**
     * Uses the host activity's fragment manager. When the fragment is detached, nothing is shown.
     */
    private fun showConfirmationPopup() {
        activity?.let {

            confirmationBottomSheet.show(
               it.supportFragmentManager, "confirmation_bottom_sheet"
            )

        }
    }

    /**
     * Every press records the current time as "workoutEndtime", including presses released early.
     * The dialog is built once, sized to wrap its content, centred on a transparent background,
     * and then reused. The countdown starts after the dialog is showing.
     */
    private fun showFinishProgress() {
        mAppPreference?.writeString("workoutEndtime", getWorkOutStartDate(System.currentTimeMillis()))
        if (::progressDialog.isInitialized) {
            if (!progressDialog.isShowing) {
                progressDialog.show()
            }
        } else {
            progressDialog = Dialog(requireContext())
            progressDialog.setContentView(R.layout.dialog_circle_progress)
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(activity?.window?.attributes)
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            progressDialog.window?.attributes = layoutParams
            progressDialog.window?.setGravity(Gravity.CENTER)
            progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            progressDialog.show()
        }
        startCountDown()
    }

    /**
     * Before the first press the dialog does not exist, and this does nothing.
     */
    private fun hideFinishProgress() {
        if (::progressDialog.isInitialized) {
            stopCountDown()
            progressDialog.dismiss()
        }
    }

    /**
     * Counts down 2000 ms with 14 ms ticks, and each tick sets the circle to the elapsed fraction.
     * With 500 ms left, the progress is (2000-500)/2000 = 0.75.
     */
    private fun startCountDown() {
        countDownTimer  = object : CountDownTimer(PROGRESS_MAX_DURATION, 14) {
            override fun onTick(millisUntilFinished: Long) {
                progressDialog.findViewById<CircleProgressBar>(R.id.circle_progress)
                    .setProgress((PROGRESS_MAX_DURATION - millisUntilFinished).toFloat() / PROGRESS_MAX_DURATION)
            }

            // The circle is completed and the dialog closed before the confirmation sheet opens
            // and "Good Job" is spoken.
            override fun onFinish() {
                progressDialog.findViewById<CircleProgressBar>(R.id.circle_progress)
                    .setProgress(1f)
                hideFinishProgress()
                showWorkOutFinishedDialog()
            }
        }.start()
    }

    private fun stopCountDown() {
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
    }

    private fun showWorkOutFinishedDialog() {
        showConfirmationPopup()
        analytics.logEvent("OnWorkoutFinishClick")
        speak("Good Job, workout finished!")
    }

    /**
     * Messages are queued with QUEUE_ADD, not flushed. Nothing is spoken until the engine reports
     * success or while the assistant setting is off.
     */
    private fun speak(message: String) {
        if (ttsReady && isAssistantEnabled()) {
            textToSpeechSystem!!.speak(message, TextToSpeech.QUEUE_ADD, null, null)
        }
    }

    /**
     * The four live labels are blanked first, so a null intent leaves them empty. Otherwise they
     * show "total_bpm", defaulting to 0, and its share of the estimated maximum heart rate.
     */
    fun updateBpm(intent: Intent?) {
        requireView().findViewById<OutlineTextView>(R.id.tvBpmValue)?.text = ""
        requireView().findViewById<OutlineTextView>(R.id.tvCaloriesPercentage)?.text = ""
        requireView().findViewById<TextView>(R.id.tvBpmSign)?.text = ""
        requireView().findViewById<TextView>(R.id.tvMaxHr)?.text = ""
        if (intent != null) {
            val totalBPM = intent.getIntExtra("total_bpm", 0)
            requireView().findViewById<OutlineTextView>(R.id.tvBpmValue).text = "$totalBPM"
            requireView().findViewById<TextView>(R.id.tvBpmSign).text = "BPM"
            requireView().findViewById<OutlineTextView>(R.id.tvCaloriesPercentage).text =
                "${getMaxHrPercentage(totalBPM)}%"
            requireView().findViewById<TextView>(R.id.tvMaxHr).text = "MAX HR"

        }
    }

    /**
     * The estimated maximum is 220 minus the age. At age 30 and 152 bpm the result is 152 / 190 *
     * 100 = 80.
     */
    private fun getMaxHrPercentage(totalBPM: Int): Int {
        return ((totalBPM.toDouble() / (220-userAge)) * 100).roundToInt()
    }

    /**
     * "activity" stays true so onResume still treats the session as live, and "screenon" becomes
     * false. HomeActivity pauses first. Then the screen may turn off, the paused controls appear,
     * and the current zone's pulse stops.
     */
    fun handlePauseWorkOut() {
        mAppPreference?.setBoolean("screenon",false)
        mAppPreference?.setBoolean("activity",true)
        (activity as HomeActivity).pauseWorkOut()
        (activity as HomeActivity).savedDevice

        speak("Workout paused.")
        activity?.runOnUiThread {

            (activity as HomeActivity).keepScreenOff()
            btnPauseWorkout?.visibility = View.GONE
            btnStartWorkout?.visibility = View.GONE
            btnHoldToFinish?.visibility = View.VISIBLE
            btnResume?.visibility = View.VISIBLE
            stopGraphAnimation()
        }

    }


    /**
     * Maps the last zone, 1 to 5, to its bar. Zone 0 or any other value stops nothing.
     */
    private fun stopGraphAnimation() {
        val viewId = when (previousZoneId) {
            1 -> R.id.graph1
            2 -> R.id.graph2
            3 -> R.id.graph3
            4 -> R.id.graph4
            5 -> R.id.graph5
            else -> null
        }

        viewId?.let {
            requireView().findViewById<VerticalSeekBar?>(it)?.stopPulseAnimation()
        }
    }


    /**
     * Only acts when HomeActivity reports that the workout started. Unlike the start path it does
     * not check the device, and it keeps the stored start time, minutes and BPM totals, so the
     * resumed session continues the same record.
     */
    fun handleResumeWorkOut() {
        val workoutStarted = (activity as HomeActivity).startWorkOut()
        if (workoutStarted) {
            mAppPreference?.setBoolean("screenon",true)
            mAppPreference?.setBoolean("activity",true)
            speak("Workout resumed.")
            activity?.runOnUiThread {

                btnResume?.visibility = View.GONE
                btnHoldToFinish?.visibility = View.GONE

                btnPauseWorkout?.visibility = View.VISIBLE

                btnStartWorkout?.visibility = View.GONE

                (activity as HomeActivity).keepScreenOn()
            }
            (activity as HomeActivity).savedDevice

        }
    }
    /**
     * If a heart-rate device is available, it restarts the workout with the "Workout started."
     * announcement and the running controls, keeping all stored workout data. If not, it falls
     * back to the full pause path.
     */
    fun handleResumeWorkOutDisconnect(){
        if (checkDeviceConnected()) {
            val workoutStarted = (activity as HomeActivity).startWorkOut()
            if (workoutStarted) {
                mAppPreference?.setBoolean("screenon",true)
                mAppPreference?.setBoolean("activity",true)
                speak("Workout started.")
                activity?.runOnUiThread {

                    btnStartWorkout?.visibility = View.INVISIBLE
                    btnPauseWorkout?.visibility = View.VISIBLE
                    btnResume?.visibility = View.GONE
                    btnHoldToFinish?.visibility = View.GONE
                    (activity as HomeActivity).keepScreenOn()
                }
            }
        }else{
            handlePauseWorkOut()
        }

    }

    /**
     * Three gates apply in order: an activity label must be set, a device must be available, and
     * HomeActivity must start the workout. Only after all three are the stored session values
     * reset and the running controls shown.
     */
    fun handleStartWorkOut() {
        if (requireView().findViewById<TextView>(R.id.tvActivityValue).text == "") {
            activity?.run {
                toastLong("Please select an activity before start workout")
            }
        }
        else if (checkDeviceConnected()) {
            val workoutStarted = (activity as HomeActivity).startWorkOut()
            if (workoutStarted) {
                mAppPreference?.setBoolean("screenon",true)
                mAppPreference?.setBoolean("activity",true)
                // Clearing this lets the first zone of the new workout decide "startBlue" in
                // updateUI.
                mAppPreference?.setBoolean("startBlueCheck",false)
                // A new start time is recorded, and the minute list, its stored JSON and the BPM
                // totals are emptied. These are the values sendWorkOutData uploads at the end.
                mAppPreference?.writeString("workoutStartDateTime", getWorkOutStartDate(System.currentTimeMillis()))
                mAppPreference?.writeString("workoutPerMinutee","")
                workoutPerMinute = ArrayList<WorkoutPerMinute>()
                mAppPreference!!.writeArray("bpmTotal", ArrayList<Int>())

                speak("Workout started.")
                activity?.runOnUiThread {

                    btnStartWorkout?.visibility = View.INVISIBLE
                    btnPauseWorkout?.visibility = View.VISIBLE
                    btnResume?.visibility = View.GONE
                    btnHoldToFinish?.visibility = View.GONE
                    (activity as HomeActivity).keepScreenOn()
                }
                (activity as HomeActivity).savedDevice
            }
        } else {
            // Without a device, an alert is shown whose done button opens HomeActivity's device
            // connection page. Nothing is started.
            context?.also {
                it.showAlertDialog(
                    "Please connect to a device to start workout",
                    Status.ERROR,
                    object : CustomAlertDialog.OnDoneClickListener {
                        override fun onClickDone() {
                            (activity as HomeActivity).showDeviceConnectPage()
                        }
                    })

            }
        }
    }

    private fun checkDeviceConnected(): Boolean {
        // The device check is left entirely to HomeActivity.
        return (activity as HomeActivity).isHRMDeviceAvailable()
    }

    /**
     * Running is defined only by the pause button's visibility, so it is false before the buttons
     * are bound.
     */
    fun isWorkOutStarted(): Boolean {
        return (btnPauseWorkout != null && btnPauseWorkout!!.visibility == View.VISIBLE)
    }

    /**
     * The hold-to-finish button must already be bound, because the result is forced with !!.
     */
    fun isWorkOutPaused(): Boolean {
        return btnHoldToFinish?.let { it.visibility == View.VISIBLE }!!
    }

    /**
     * Called with each workout update. The five zone lists must be present. Points per zone are
     * full minutes in the zone times the zone number, so 150 green entries give 2 × 2 = 4 points
     * and 59 red entries give 0. Each bar shows its points as a share of "total_points", and the
     * timer shows the sum of all list sizes. Each full minute adds a snapshot, and a zone change
     * triggers a particle burst and moves the pulse to the new zone's bar.
     */
    fun updateUI(intent: Intent) {
        // The preference field is refreshed here as well, because updates can arrive before
        // onResume has assigned it.
        mAppPreference = HRMApplication.instance.preferenceInstance
        val totalBPM = intent.getIntExtra("total_bpm", 0)
        val maxHeartRate = intent.getIntExtra("max_hr", 0)
        val avgHeartRate = intent.getIntExtra("avg_hr", 0)
        val caloriesBurnt = intent.getStringExtra("calories")
        val zoneId = intent.getIntExtra("zone_id", 0)
        val totalPoints = intent.getIntExtra("total_points", 0)
        val totalPointsBlue = intent.getIntegerArrayListExtra("blue_list")!!
        val totalPointsGreen = intent.getIntegerArrayListExtra("green_list")!!
        val totalPointsYellow = intent.getIntegerArrayListExtra("yellow_list")!!
        val totalPointsOrange = intent.getIntegerArrayListExtra("orange_list")!!
        val totalPointsRed = intent.getIntegerArrayListExtra("red_list")!!
        requireView().findViewById<OutlineTextView>(R.id.tvBpmValue).text = totalBPM.toString()
        requireView().findViewById<TextView>(R.id.tvBpmSign).text = "BPM"
        requireView().findViewById<OutlineTextView>(R.id.tvCaloriesPercentage).text =
            "${getMaxHrPercentage(totalBPM)}%"
        requireView().findViewById<TextView>(R.id.tvMaxHr).text = "MAX HR"

        requireView().findViewById<TextView>(R.id.tvMaxHRValue).text = maxHeartRate.toString()
        requireView().findViewById<TextView>(R.id.tvAvgHRValue).text = avgHeartRate.toString()
        // Calories are shown as received. The snapshot below and the upload both parse this text
        // as an integer.
        requireView().findViewById<TextView>(R.id.tvCalorieValue).text = caloriesBurnt
        requireView().findViewById<TextView>(R.id.tvPointsValue).text = totalPoints.toString()
        // One list entry per second spent in a zone
        val durationSeconds =
            totalPointsBlue.size + totalPointsGreen.size + totalPointsYellow.size + totalPointsOrange.size + totalPointsRed.size

        // Integer division drops the partial minute, so 119 seconds in blue still give 1 point.
        val bluePointsInMin = totalPointsBlue.size / 60
        val greenPointsInMin = (totalPointsGreen.size / 60) * 2
        val yellowPointsInMin = (totalPointsYellow.size / 60) * 3
        val orangePointsInMin = (totalPointsOrange.size / 60) * 4
        val redPointsInMin = (totalPointsRed.size / 60) * 5

        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph1
        )?.setAnimatedProgress(getPointPercentage(bluePointsInMin, totalPoints))

        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph2
        )?.setAnimatedProgress(getPointPercentage(greenPointsInMin, totalPoints))

        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph3
        )?.setAnimatedProgress(getPointPercentage(yellowPointsInMin, totalPoints))

        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph4
        )?.setAnimatedProgress(getPointPercentage(orangePointsInMin, totalPoints))

        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph5
        )?.setAnimatedProgress(getPointPercentage(redPointsInMin, totalPoints))

        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph1
        )?.setScoreText(bluePointsInMin.toString())

        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph2
        )?.setScoreText(greenPointsInMin.toString())

        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph3
        )?.setScoreText(yellowPointsInMin.toString())

        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph4
        )?.setScoreText(orangePointsInMin.toString())

        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph5
        )?.setScoreText(redPointsInMin.toString())

        requireView().findViewById<TextView>(R.id.tvTime1).text =
            getHoursMinutesFromSeconds(totalPointsBlue.size)
        requireView().findViewById<TextView>(R.id.tvTime2).text =
            getHoursMinutesFromSeconds((totalPointsGreen.size))
        requireView().findViewById<TextView>(R.id.tvTime3).text =
            getHoursMinutesFromSeconds(totalPointsYellow.size)
        requireView().findViewById<TextView>(R.id.tvTime4).text =
            getHoursMinutesFromSeconds(totalPointsOrange.size)
        requireView().findViewById<TextView>(R.id.tvTime5).text =
            getHoursMinutesFromSeconds(totalPointsRed.size)


        // The elapsed seconds become a Date in UTC, so the formatter shows a duration. For
        // example, 3725 s shows 01:02:05.
        val resultDate = Date(durationSeconds * 1000L)

        requireView().findViewById<TickerView>(R.id.tvTimer).text =
            simpleDateFormat.format(resultDate)

        // Any update whose total is a multiple of 60 adds a snapshot, including a total of 0. Two
        // updates with the same total therefore add two entries.
        if (durationSeconds % 60 == 0) {

            val newWorkoutPerMinute = WorkoutPerMinute()
            newWorkoutPerMinute.bluePoints = bluePointsInMin
            newWorkoutPerMinute.greenPoints = greenPointsInMin
            newWorkoutPerMinute.orangePoints = orangePointsInMin
            newWorkoutPerMinute.yellowPoints = yellowPointsInMin
            newWorkoutPerMinute.redPoints = redPointsInMin
            newWorkoutPerMinute.heartRate = totalBPM
            newWorkoutPerMinute.totalCalories = caloriesBurnt!!.toInt()
            newWorkoutPerMinute.totalPoints = totalPoints
            newWorkoutPerMinute.createdDt = getWorkOutStartDate(System.currentTimeMillis())
            // The zone times are copied from the labels set just above, so they match this update.
            newWorkoutPerMinute.bluePointsTime =
                requireView().findViewById<TextView>(R.id.tvTime1).text.toString()
            newWorkoutPerMinute.greenPointsTime =
                requireView().findViewById<TextView>(R.id.tvTime2).text.toString()
            newWorkoutPerMinute.orangePointsTime =
                requireView().findViewById<TextView>(R.id.tvTime4).text.toString()
            newWorkoutPerMinute.yellowPointsTime =
                requireView().findViewById<TextView>(R.id.tvTime3).text.toString()
            newWorkoutPerMinute.redPointsTime =
                requireView().findViewById<TextView>(R.id.tvTime5).text.toString()
            newWorkoutPerMinute.totalTime =
                requireView().findViewById<TickerView>(R.id.tvTimer).text.toString()

            workoutPerMinute.add(newWorkoutPerMinute)
            // The whole list is written back each time, so setupViews can reload it when the view
            // is created again.
            val json = Gson().toJson(workoutPerMinute)
            mAppPreference!!.writeString("workoutPerMinutee",json)
        }

        // On a zone change, 24 particles per second are emitted for 400 ms, and the old zone's bar
        // stops pulsing.
        if (previousZoneId != zoneId) {
            particles.streamFor(24, 400L)

            when (previousZoneId) {
                1 -> {
                    requireView().findViewById<VerticalSeekBar?>(
                        R.id.graph1
                    )?.stopPulseAnimation()
                }
                2 -> {
                    requireView().findViewById<VerticalSeekBar?>(
                        R.id.graph2
                    )?.stopPulseAnimation()
                }
                3 -> {
                    requireView().findViewById<VerticalSeekBar?>(
                        R.id.graph3
                    )?.stopPulseAnimation()
                }
                4 -> {
                    requireView().findViewById<VerticalSeekBar?>(
                        R.id.graph4
                    )?.stopPulseAnimation()
                }
                5 -> {
                    requireView().findViewById<VerticalSeekBar?>(
                        R.id.graph5
                    )?.stopPulseAnimation()
                }
            }
        }
        // "startBlueCheck" is cleared at start. The first update with a zone from 1 to 5 sets
        // "startBlue" to whether that zone is 1, then sets the check, so later zones leave it
        // alone. Zone 0 leaves both untouched.
        var startCheck=mAppPreference?.getBoolean("startBlueCheck")
                // Zones 1 to 5 start their bar's pulse and tint the timer, BPM and percentage
                // texts. Any other id keeps the current colours and starts no pulse.
                when (zoneId) {
                    1 -> {
                        requireView().findViewById<VerticalSeekBar?>(R.id.graph1)
                            ?.startPulseAnimation()
                        requireView().findViewById<TickerView>(R.id.tvTimer).setTextColor(colorBlue)
                        requireView().findViewById<OutlineTextView>(R.id.tvBpmValue)
                            .setTextColor(colorBlue)
                        requireView().findViewById<OutlineTextView>(R.id.tvCaloriesPercentage)
                            .setTextColor(colorBlue)
                        if (!startCheck!!) {
                            mAppPreference?.setBoolean("startBlue", true)
                            mAppPreference?.setBoolean("startBlueCheck",true)
                        }


                    }
                    2 -> {
                        requireView().findViewById<VerticalSeekBar?>(R.id.graph2)
                            ?.startPulseAnimation()
                        requireView().findViewById<TickerView>(R.id.tvTimer).setTextColor(colorGreen)
                        requireView().findViewById<OutlineTextView>(R.id.tvBpmValue)
                            .setTextColor(colorGreen)
                        requireView().findViewById<OutlineTextView>(R.id.tvCaloriesPercentage)
                            .setTextColor(colorGreen)
                        if (!startCheck!!){
                        mAppPreference?.setBoolean("startBlue", false)
                            mAppPreference?.setBoolean("startBlueCheck",true)
                        }
                    }
                    3 -> {
                        requireView().findViewById<VerticalSeekBar?>(R.id.graph3)
                            ?.startPulseAnimation()
                        requireView().findViewById<TickerView>(R.id.tvTimer)
                            .setTextColor(colorYellow)
                        requireView().findViewById<OutlineTextView>(R.id.tvBpmValue)
                            .setTextColor(colorYellow)
                        requireView().findViewById<OutlineTextView>(R.id.tvCaloriesPercentage)
                            .setTextColor(colorYellow)
                        if (!startCheck!!) {
                            mAppPreference?.setBoolean("startBlue", false)
                            mAppPreference?.setBoolean("startBlueCheck",true)
                        }
                    }
                    4 -> {
                        requireView().findViewById<VerticalSeekBar?>(R.id.graph4)
                            ?.startPulseAnimation()
                        requireView().findViewById<TickerView>(R.id.tvTimer)
                            .setTextColor(colorOrange)
                        requireView().findViewById<OutlineTextView>(R.id.tvBpmValue)
                            .setTextColor(colorOrange)
                        requireView().findViewById<OutlineTextView>(R.id.tvCaloriesPercentage)
                            .setTextColor(colorOrange)
                        if (!startCheck!!) {
                            mAppPreference?.setBoolean("startBlue", false)
                            mAppPreference?.setBoolean("startBlueCheck",true)
                        }
                    }
                    5 -> {
                        requireView().findViewById<VerticalSeekBar?>(R.id.graph5)
                            ?.startPulseAnimation()
                        requireView().findViewById<TickerView>(R.id.tvTimer).setTextColor(colorRed)
                        requireView().findViewById<OutlineTextView>(R.id.tvBpmValue)
                            .setTextColor(colorRed)
                        requireView().findViewById<OutlineTextView>(R.id.tvCaloriesPercentage)
                            .setTextColor(colorRed)
                        if (!startCheck!!) {
                            mAppPreference?.setBoolean("startBlue", false)
                            mAppPreference?.setBoolean("startBlueCheck",true)
                        }
                    }
                }
            // Updated last, so the comparison above and the next call see the zone from this
            // update.
            previousZoneId = zoneId

    }

    /**
     * Reads the birth date from the stored signup JSON and passes it to getCurrentAge, even when
     * the user or date is missing.
     */
    private fun getUserAge(): Int {
        val user: SignupResponseDto? = getUserData()
        val dob = user?.user?.dob
        return getCurrentAge(dob)
    }
    /**
     * Parses the "signup_response" JSON stored in preferences. An empty or absent value gives
     * null.
     */
    private fun getUserData(): SignupResponseDto? {
        val loginResponseJsonStr = pref.getString("signup_response", "")
        return if (loginResponseJsonStr!!.isNotEmpty()) {
            Gson().fromJson(loginResponseJsonStr, SignupResponseDto::class.java)
        } else {
            null
        }
    }

    /**
     * Returns the second space-separated token of the user's time zone, so a value like "GMT+1
     * Europe/Paris" gives "Europe/Paris". A missing value, or one with a single token, gives
     * "UTC".
     */
    private fun getUserTimeZone(): String {
        val loginResponseJsonStr = pref.getString("signup_response", "")
        if (loginResponseJsonStr!!.isNotEmpty()) {
            val userData = Gson().fromJson(loginResponseJsonStr, SignupResponseDto::class.java)
            val timeZone = userData?.user?.timeZone
            if (timeZone != null) {
                val parts = timeZone.split(" ")
                if (parts.size > 1) {
                    return parts[1]
                }
            }
        }
        return "UTC"
    }

    /**
     * The reverse of the timer format: "01:02:05" parsed in UTC gives 3,725,000 ms. Text that
     * cannot be parsed throws ParseException, and a null date gives 0.
     */
    private fun getPastDurationMillis(): Long {
        val text = requireView().findViewById<TickerView>(R.id.tvTimer).text
        val format = SimpleDateFormat("HH:mm:ss", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        val date = format.parse(text.toString())
        return date?.time ?: 0L
    }

    fun setActivity(activity: ActivitiesItem) {
        // Only the label changes here. HomeActivity's selection and the "activityRestore" value
        // are left as they are.
        requireView().findViewById<TextView>(R.id.tvActivityValue).text = activity.name
    }

    /**
     * Creates a timestamped JPEG path in the app's own Pictures directory and shares it through
     * the FileProvider authority, allowing the camera to write to it. It then starts the camera
     * with that URI as output. cameraUri is set before launch so onActivityResult can crop the
     * file.
     */
    private fun onCameraClick() {
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val imagePath: File? = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (!imagePath!!.exists()) imagePath.mkdirs()
        val imagePathAndName =
            "${imagePath.path}${File.separator}IMG_${timeStamp}.jpg"
        val imageFile = File(imagePathAndName)
        cameraUri = FileProvider.getUriForFile(
            requireContext(),
            "com.fenvitia.android.provider",
            imageFile
        )
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        startActivityForResult(
            cameraIntent,
            ViewConstants.RC_CAMERA
        )
    }

    /**
     * The picked image's URI comes back in the intent data under RC_GALLERY.
     */
    private fun onGalleryClick() {
        val gallery = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(gallery, ViewConstants.RC_GALLERY)
    }

    /**
     * Builds the same values as handleNextPage, read from the result screen, but without requiring
     * an image, so "image_uri" may be null. It is tagged "workout_result" and handed to
     * HomeActivity's post-result page.
     */
    private fun onPostMyResultClick() {
        val user = viewModel.getUserData()
        val bundle = Bundle()
        bundle.putString("user_id", user?.userId)
        bundle.putString(ViewConstants.PARAM_ACTIVITY_ID, (activity as HomeActivity).selectedActivity?.id)
        bundle.putString("activity_name", (activity as HomeActivity).selectedActivity?.name)
        bundle.putString("location_id", user?.locationId)
        bundle.putString("total_time", requireView().findViewById<TickerView>(R.id.tvTimer).text.toString())
        bundle.putInt("calories", (requireView().findViewById<TextView>(R.id.tvCalorieValue).text.toString()).toInt())
        bundle.putString("max_hr", requireView().findViewById<TextView>(R.id.tvMaxHRValue).text.toString().split(" ").get(0))
        bundle.putString("avg_hr", requireView().findViewById<TextView>(R.id.tvAvgHRValue).text.toString().split(" ").get(0))
        bundle.putInt("total_points", requireView().findViewById<TextView>(R.id.tvPointsValue).text.toString().toInt())
        bundle.putString(ViewConstants.PARAM_HISTORY_ID, historyId)
        // The scores are read back from the bars, so they hold whatever updateUI last wrote.
        bundle.putInt("blue_points", requireView().findViewById<VerticalSeekBar?>(R.id.graph1)?.scoreText!!.toInt())
        bundle.putInt("green_points", requireView().findViewById<VerticalSeekBar?>(R.id.graph2)?.scoreText!!.toInt())
        bundle.putInt("yellow_points", requireView().findViewById<VerticalSeekBar?>(R.id.graph3)?.scoreText!!.toInt())
        bundle.putInt("orange_points", requireView().findViewById<VerticalSeekBar?>(R.id.graph4)?.scoreText!!.toInt())
        bundle.putInt("red_points", requireView().findViewById<VerticalSeekBar?>(R.id.graph5)?.scoreText!!.toInt())
        bundle.putString("blue_time", requireView().findViewById<TextView>(R.id.tvTime1).text.toString())
        bundle.putString("green_time", requireView().findViewById<TextView>(R.id.tvTime2).text.toString())
        bundle.putString("yellow_time", requireView().findViewById<TextView>(R.id.tvTime3).text.toString())
        bundle.putString("orange_time", requireView().findViewById<TextView>(R.id.tvTime4).text.toString())
        bundle.putString("red_time", requireView().findViewById<TextView>(R.id.tvTime5).text.toString())
        bundle.putParcelable("image_uri", resultUri)
        bundle.putString("fragment_name", "workout_result")
        analytics.logEvent("OnPostMyResult", bundle)
        (activity as HomeActivity).openMyPostResultPage(bundle)

    }

    /**
     * Each button leads to one next step: the camera and gallery paths end in handleNextPage after
     * cropping, and the third button goes straight to the post-result page.
     */
    private fun showImagePickerAlert() {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(R.string.app_name)
            .setMessage("Do you want to add a selfie?")
            .setPositiveButton("Take Photo") { dialog, which -> onCameraClick() }
            .setNegativeButton("Post My Result Screen") { dialog, which -> onPostMyResultClick() }
            .setNeutralButton("Choose From Gallery") { dialog, which -> onGalleryClick() }
            .show()
    }

    /**
     * Continues only with a cropped image. It builds the result bundle from the on-screen values
     * plus historyId and the image URI, tags it "workout", and opens HomeActivity's workout post
     * page.
     */
    private fun handleNextPage() {
        if (resultUri == null) {
            requireContext().showAlertDialog(
                "Please add your workout pic to proceed. This will be published on the Pulse Arena feed.",
                Status.ERROR
            )
        } else {
            val user = viewModel.getUserData()
            val bundle = Bundle()
            bundle.putString("user_id", user?.userId)
            bundle.putString(
                ViewConstants.PARAM_ACTIVITY_ID,
                (activity as HomeActivity).selectedActivity?.id
            )
            bundle.putString(
                "activity_name",
                (activity as HomeActivity).selectedActivity?.name
            )
            bundle.putString("location_id", user?.locationId)
            bundle.putString(
                "total_time",
                requireView().findViewById<TickerView>(R.id.tvTimer).text.toString()
            )
            bundle.putInt(
                "calories",
                (requireView().findViewById<TextView>(R.id.tvCalorieValue).text.toString()).toInt()
            )
            bundle.putString(
                "max_hr",
                requireView().findViewById<TextView>(R.id.tvMaxHRValue).text.toString()
                    .split(" ").get(0)
            )
            bundle.putString(
                "avg_hr",
                requireView().findViewById<TextView>(R.id.tvAvgHRValue).text.toString()
                    .split(" ").get(0)
            )
            bundle.putInt(
                "total_points",
                requireView().findViewById<TextView>(R.id.tvPointsValue).text.toString().toInt()
            )
            bundle.putString(ViewConstants.PARAM_HISTORY_ID, historyId)
            bundle.putInt(
                "blue_points",
                requireView().findViewById<VerticalSeekBar?>(R.id.graph1)?.scoreText!!.toInt()
            )
            bundle.putInt(
                "green_points",
                requireView().findViewById<VerticalSeekBar?>(R.id.graph2)?.scoreText!!.toInt()
            )
            bundle.putInt(
                "yellow_points",
                requireView().findViewById<VerticalSeekBar?>(R.id.graph3)?.scoreText!!.toInt()
            )
            bundle.putInt(
                "orange_points",
                requireView().findViewById<VerticalSeekBar?>(R.id.graph4)?.scoreText!!.toInt()
            )
            bundle.putInt(
                "red_points",
                requireView().findViewById<VerticalSeekBar?>(R.id.graph5)?.scoreText!!.toInt()
            )
            bundle.putString(
                "blue_time",
                requireView().findViewById<TextView>(R.id.tvTime1).text.toString()
            )
            bundle.putString(
                "green_time",
                requireView().findViewById<TextView>(R.id.tvTime2).text.toString()
            )
            bundle.putString(
                "yellow_time",
                requireView().findViewById<TextView>(R.id.tvTime3).text.toString()
            )
            bundle.putString(
                "orange_time",
                requireView().findViewById<TextView>(R.id.tvTime4).text.toString()
            )
            bundle.putString(
                "red_time",
                requireView().findViewById<TextView>(R.id.tvTime5).text.toString()
            )
            bundle.putParcelable("image_uri", resultUri)
            // "workout" here and "workout_result" in onPostMyResultClick tell the receiving pages
            // which path was taken.
            bundle.putString("fragment_name", "workout")
            analytics.logEvent("OnPostMyPhoto", bundle)
            (activity as HomeActivity).openWorkoutPostPage(bundle)
        }
    }

    /**
     * Acts only while the capture panel is visible. It returns to the idle controls, hides the
     * quote and capture panels, and resets all values.
     */
    fun showPreviousSection() {
        if (requireView().findViewById<FrameLayout>(R.id.flImageCapture).visibility == View.VISIBLE) {
            btnStartWorkout?.visibility = View.VISIBLE
            btnPauseWorkout?.visibility = View.GONE
            btnHoldToFinish?.visibility = View.GONE
            btnResume?.visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cardViewQuotes).visibility =
                View.GONE
            requireView().findViewById<FrameLayout>(R.id.flImageCapture).visibility =
                View.GONE
            resetWorkoutData()
        }
    }

    /**
     * Ends the session for onResume by setting "activity" to false and clears the stored BPM
     * totals. It brings back the labels hidden by showImageCaptureUI and sets every value, bar and
     * time to zero. previousZoneId goes back to 0, so the first zone of the next workout triggers
     * a burst. Only the timer's colour goes back to black.
     */
    private fun resetWorkoutData() {
        (activity as HomeActivity).resetWorkOutData()
        mAppPreference?.setBoolean("activity",false)
        mAppPreference?.writeArray("bpmTotal",ArrayList<Int>())
        val defaultColor = ContextCompat.getColor(requireContext(), R.color.black)
        requireView().findViewById<OutlineTextView?>(R.id.tvBpmValue)?.visibility = View.VISIBLE
        requireView().findViewById<TextView?>(R.id.tvBpmSign)?.visibility = View.VISIBLE
        requireView().findViewById<OutlineTextView?>(R.id.tvCaloriesPercentage)?.visibility =
            View.VISIBLE
        requireView().findViewById<TextView?>(R.id.tvMaxHr)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.cvActivity).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvChooseActivity).visibility = View.VISIBLE
        requireView().findViewById<OutlineTextView>(R.id.tvBpmValue).text = ""
        requireView().findViewById<TextView>(R.id.tvBpmSign).text = ""
        requireView().findViewById<OutlineTextView>(R.id.tvCaloriesPercentage).text = ""
        requireView().findViewById<TextView>(R.id.tvMaxHr).text = ""
        requireView().findViewById<TextView>(R.id.tvMaxHRValue).text = "0"
        requireView().findViewById<TextView>(R.id.tvAvgHRValue).text = "0"
        requireView().findViewById<TextView>(R.id.tvCalorieValue).text = "0"
        requireView().findViewById<TextView>(R.id.tvPointsValue).text = "0"
        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph1
        )?.setAnimatedProgress(0)
        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph2
        )?.setAnimatedProgress(0)
        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph3
        )?.setAnimatedProgress(0)
        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph4
        )?.setAnimatedProgress(0)
        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph5
        )?.setAnimatedProgress(0)
        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph1
        )?.setScoreText("0")


        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph2
        )?.setScoreText("0")


        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph3
        )?.setScoreText("0")


        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph4
        )?.setScoreText("0")


        requireView().findViewById<VerticalSeekBar?>(
            R.id.graph5
        )?.setScoreText("0")

        requireView().findViewById<TextView>(R.id.tvTime1).text = "00:00:00"
        requireView().findViewById<TextView>(R.id.tvTime2).text = "00:00:00"
        requireView().findViewById<TextView>(R.id.tvTime3).text = "00:00:00"
        requireView().findViewById<TextView>(R.id.tvTime4).text = "00:00:00"
        requireView().findViewById<TextView>(R.id.tvTime5).text = "00:00:00"



        requireView().findViewById<TickerView>(R.id.tvTimer).text = "00:00:00"
        requireView().findViewById<TickerView>(R.id.tvTimer).setTextColor(defaultColor)
        previousZoneId = 0
    }

    /**
     * Hides every workout control and live label and shows the quote card and the capture panel. A
     * new random quote is set each time, including each resume that reopens the panel.
     */
    private fun showImageCaptureUI() {
        btnStartWorkout?.visibility = View.GONE
        btnPauseWorkout?.visibility = View.GONE
        btnHoldToFinish?.visibility = View.GONE
        btnResume?.visibility = View.GONE
        requireView().findViewById<OutlineTextView>(R.id.tvBpmValue).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvBpmSign).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.cvActivity).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvChooseActivity).visibility = View.GONE

        requireView().findViewById<OutlineTextView>(R.id.tvCaloriesPercentage).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.tvMaxHr).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cardViewQuotes).visibility =
            View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.flImageCapture).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvQuote).text = getRandomQuotes()
    }

}
