/*
 * Shows one finished workout, fetched by the history item id passed in the intent. The view
 * model's LiveData drives a progress dialog, and on success setupViews fills the text fields, a
 * five-bar zone chart, a heart-rate line chart with one sample per second, and five animated
 * vertical bars. The loaded result is kept in activityItem, which the posting methods later read
 * to build the extras for the post screens. Posting is a chain of activity results: a dialog
 * offers camera, gallery or the result screen, a camera or gallery image goes to the crop screen,
 * and a cropped image sets resultUri and opens the post screen. Sharing instead draws the layout
 * into a JPEG and sends it through a FileProvider URI.
 */
package com.fenvitia.android.view.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.model.GradientColor
import com.google.gson.Gson
import com.fenvitia.android.HRMApplication
import com.fenvitia.android.R
import com.fenvitia.android.ble.util.getPointPercentage
import com.fenvitia.android.custom.DayAxisValueFormatter
import com.fenvitia.android.custom.XYMarkerView
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.WorkoutSummaryResponse
import com.fenvitia.android.data.remote.dto.WorkoutSummaryResult
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleImageView
import com.fenvitia.android.misc.customviews.verticalseekbar.VerticalSeekBar
import com.fenvitia.android.misc.ext.dpToPixel
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.utils.DetailLineChart
import com.fenvitia.android.utils.MyPreferences
import com.fenvitia.android.utils.addTwoTime
import com.fenvitia.android.utils.getCurrentAge
import com.fenvitia.android.utils.getFormattedWorkoutTime
import com.fenvitia.android.utils.getFormattedWorkoutdateTime
import com.fenvitia.android.view.BaseActivity
import com.fenvitia.android.view.ViewConstants
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.fenvitia.android.misc.customviews.CustomAlertDialog
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Implements the chart selection listener, but both callbacks are empty, so selecting a value
 * changes nothing here.
 */
class WorkoutSummaryActivity : BaseActivity(), OnChartValueSelectedListener {

    /**
     * Injected by Koin. userTimeZone reads the stored signup JSON from here, while userData opens
     * its preferences file by name.
     */
    private val pref: SharedPreferences by inject()

    private val viewModel: HomeViewModel by viewModel()

    /**
     * Set from an asset font in setupViews' line-chart block, then applied to that chart's x and
     * left axes.
     */
    var mTf: Typeface? = null

    /**
     * The posting methods write the workout's BPM samples here under "bpmTotal" rather than
     * putting them in the bundle.
     */
    var mAppPreference: MyPreferences? = null
    /**
     * The FileProvider URI that the camera app writes its photo to. It is set in onCameraClick,
     * saved in onSaveInstanceState and read back in onCreate, so the crop step can still find the
     * photo.
     */
    private var cameraUri: Uri? = null
    /**
     * The cropped image from the crop screen. handleNextPage will not open the post screen while
     * this is null.
     */
    private var resultUri: Uri? = null

    /**
     * Set only when a successful load returns a non-null result. The posting methods force-unwrap
     * its counts, so they assume it is loaded and that those fields are non-null.
     */
    private var activityItem: WorkoutSummaryResult? = null

    private val onValueSelectedRectF = RectF()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workout_summary)
        mAppPreference = HRMApplication.instance.preferenceInstance
        // The camera's target outlives a screen made again while the camera app is open.
        cameraUri = savedInstanceState?.getParcelable("camera_uri")
        val historyItemId = intent.extras?.getString("history_item_id")
        // Kept hidden until setupViews makes it visible, so the empty layout never shows while
        // loading or after an error.
        findViewById<ConstraintLayout>(R.id.mainLayout).visibility = View.GONE
        // A missing extra and a blank or whitespace-only id both go to the error dialog instead of
        // a request.
        if (!historyItemId.isNullOrBlank())
            getWorkoutSummary(historyItemId)
        else
            showAlertDialog(
                "Failed to get workout summary",
                Status.ERROR,
                object : CustomAlertDialog.OnDoneClickListener {
                    // Closing the screen is the only way out of the missing-id case, because
                    // nothing else would be loaded.
                    override fun onClickDone() {
                        finish()
                    }
                })
    }

    /**
     * Each call adds an observer tied to this activity's lifecycle. SUCCESS with a null response
     * or null result hides the dialog but leaves the layout hidden. ERROR shows a dialog with no
     * done listener, so the screen stays open and empty.
     */
    private fun getWorkoutSummary(historyItemId: String) {
        viewModel.getWorkoutSummary(historyItemId).observe(this, Observer { state ->
            when (state.status) {
                Status.LOADING -> {
                    showProgressDialog(this)
                }
                Status.SUCCESS -> {
                    hideProgressDialog(this)
                    // A nullable cast: null passes through, but a non-null payload of another type
                    // throws ClassCastException.
                    val res = state.data as WorkoutSummaryResponse?
                    res?.result?.let { result ->
                        activityItem = result
                        // activityItem is assigned just before this, so the share and post
                        // handlers that setupViews attaches can read it.
                        setupViews(result)
                    }
                }
                Status.ERROR -> {
                    hideProgressDialog(this)
                    showAlertDialog(state.message ?: "Failed to get workout summary", Status.ERROR)
                }
            }
        })
    }

    /**
     * Styles one vertical bar: a rounded track at 8 dp and a solid progress fill at 9 dp in
     * graphBackColor. It then sets the score text and animates to progress.toInt() after 140 ms ×
     * graphNo. For example, graphNo 3 starts at 420 ms, so the five bars rise one after another.
     * progress must be an integer string, or the posted runnable throws NumberFormatException.
     */
    private fun setUpGraphs(
        seekBar: VerticalSeekBar,
        progress: String,
        graphNo: Int,
        graphBackColor: Int
    ) {
        // Both gradient stops are the same colour, so the drawable is a flat fill whose only
        // shaping is the corner radius.
        val backDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                Color.parseColor("#4b4c54"), Color.parseColor("#4b4c54")
            )
        )
        backDrawable.cornerRadius = seekBar.dpToPixel(8f)
        seekBar.barBackgroundDrawable = backDrawable
        val progressDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                graphBackColor, graphBackColor
            )
        )
        progressDrawable.cornerRadius = seekBar.dpToPixel(9f)
        seekBar.barProgressDrawable = progressDrawable
        seekBar.setScoreText(progress)
        val handler = Handler()
        // The no-argument Handler posts to the calling thread's Looper. Here that is the main
        // thread, so the animation runs on the UI thread.
        handler.postDelayed(
            { seekBar.animatedProgress = progress.toInt() }, 140 * graphNo.toLong()
        )
    }

    /**
     * Builds five bars at x = 0..4 from the blue, green, yellow, orange and red point counts. Each
     * !! throws if activityItem or that count is null. If the chart already holds a data set, its
     * values are replaced and the chart is notified. Otherwise a new set is created with one solid
     * colour per bar. count and range are not read.
     */
    private fun setData(count: Int, range: Float) {
        val values: ArrayList<BarEntry> = ArrayList()

        values.add(BarEntry(0f, activityItem?.bluePoints?.toFloat()!!))
        values.add(BarEntry(1f, activityItem?.greenPoints?.toFloat()!!))
        values.add(BarEntry(2f, activityItem?.yellowPoints?.toFloat()!!))
        values.add(BarEntry(3f, activityItem?.orangePoints?.toFloat()!!))
        values.add(BarEntry(4f, activityItem?.redPoints?.toFloat()!!))

        val chart = findViewById<BarChart>(R.id.chart)

        val set1: BarDataSet

        // The reuse branch runs only when the chart already has data, for example if the LiveData
        // delivers SUCCESS a second time.
        if (chart.data != null &&
            (chart.data as BarData).dataSetCount > 0
        ) {
            set1 = (chart.data as BarData).getDataSetByIndex(0) as BarDataSet
            set1.values = values
            (chart.data as BarData).notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            set1 = BarDataSet(values, "")
            val color1 = ContextCompat.getColor(this, R.color.colorCerulean)
            val color2 = ContextCompat.getColor(this, R.color.colorMediumGreen)
            val color3 = ContextCompat.getColor(this, R.color.colorYellow)
            val color4 = ContextCompat.getColor(this, R.color.colorOrangeYellow)
            val color5 = ContextCompat.getColor(this, R.color.colorTomatoRed)
            // Colours are applied by entry index, so colour i fills the bar at x = i. Keep this
            // list in the same order as the five entries above.
            val gradientColors = java.util.ArrayList<GradientColor>()
            gradientColors.add(GradientColor(color1, color1))
            gradientColors.add(GradientColor(color2, color2))
            gradientColors.add(GradientColor(color3, color3))
            gradientColors.add(GradientColor(color4, color4))
            gradientColors.add(GradientColor(color5, color5))
            set1.gradientColors = gradientColors

            val dataSets = java.util.ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setValueTextSize(8f)
            // The bars sit one x unit apart, so a width of 0.9 leaves a gap of 0.1 between
            // neighbours.
            data.barWidth = 0.9f
            chart.data = data
        }
    }

    /**
     * Turns each sample into a point at x = index / 60, in minutes. For example, sample 90 lands
     * at 1.5, and 3600 samples span 0 to about 59.98. An empty array gives an empty set. This
     * follows the same reuse-or-create branching as setData. A new set is a plain white linear
     * line with no circles, values or fill.
     */
    private fun setDataLine(bpmPoint: IntArray, range: Float) {
        val values: ArrayList<Entry> = ArrayList()
        var count = 0
        for (yVal in bpmPoint) {
            // x axis in minutes, one sample per second
            values.add(Entry((count++).toFloat() / 60, yVal.toFloat()))
        }

        val chart = findViewById<DetailLineChart>(R.id.chartLine)

        val set1: LineDataSet

        if (chart.data != null &&
            (chart.data as LineData).dataSetCount > 0
        ) {
            set1 = (chart.data as LineData).getDataSetByIndex(0) as LineDataSet
            set1.values = values
            // The set, the data and then the chart are notified in that order, so the minimum,
            // maximum and axis bounds are recomputed before the next draw.
            set1.notifyDataSetChanged()
            (chart.data as LineData).notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            set1 = LineDataSet(values, "")

            set1.mode = LineDataSet.Mode.LINEAR
            set1.cubicIntensity = 0.2f
            set1.setDrawCircles(false)
            set1.setDrawValues(false)
            set1.setDrawFilled(false)
            set1.lineWidth = 1.8f
            set1.circleRadius = 4f
            set1.setCircleColor(Color.WHITE)
            set1.highLightColor = Color.rgb(244, 117, 117)
            set1.color = Color.WHITE
            set1.fillColor = Color.WHITE
            set1.fillAlpha = 100
            set1.setDrawHorizontalHighlightIndicator(false)

            val dataSets = java.util.ArrayList<ILineDataSet>()
            dataSets.add(set1)

            val data = LineData(dataSets)
            chart.data = data
        }
    }

    /**
     * Fills every view from one result. Three run blocks follow in order: the zone bar chart, the
     * heart-rate line chart, then the share buttons and the five vertical bars. Running it again
     * reuses the chart data sets but registers new click listeners and a new delayed animation.
     */
    private fun setupViews(result: WorkoutSummaryResult) {
        findViewById<ConstraintLayout>(R.id.mainLayout).visibility = View.VISIBLE

        // Without startDt, the start comes from createdAt and the end is that start plus totalTime
        // via addTwoTime, which throws if totalTime is null. With startDt, both ends come from
        // startDt and endDt. Both paths format in userTimeZone.
        if (result.startDt.isNullOrEmpty()) {
            val time = result.createdAt.getFormattedWorkoutTime(userTimeZone)
            val startTime = result.createdAt.getFormattedWorkoutdateTime(userTimeZone)
            val endTime = startTime.addTwoTime(result.totalTime!!)
            findViewById<TextView>(R.id.tvDate).text = time.toString()
            findViewById<TextView>(R.id.tvTime).text = "$startTime to $endTime"
        } else {
            val time = result.startDt.getFormattedWorkoutTime(userTimeZone)
            val startTime = result.startDt.getFormattedWorkoutdateTime(userTimeZone)
            val endTime = result.endDt.getFormattedWorkoutdateTime(userTimeZone)
            findViewById<TextView>(R.id.tvDate).text = time.toString()
            findViewById<TextView>(R.id.tvTime).text = "$startTime to $endTime"
        }

        // toString on a nullable field shows the text "null" when the server leaves it out.
        findViewById<TextView>(R.id.tvWorkoutCount).text = result.calories.toString()
        findViewById<TextView>(R.id.tvPointCount).text = result.totalTime.toString()
        findViewById<TextView>(R.id.tvCaloriesCount).text = result.points.toString()

        // These strings are assigned as they arrive, so a null value leaves the view empty.
        findViewById<TextView>(R.id.tvMaxHRValue).text = result.maxHR
        findViewById<TextView>(R.id.tvAvgHRValue).text = result.avgHr

        // userData parses the stored JSON again on every access, including the Glide call below.
        findViewById<TextView>(R.id.tvName).text = userData?.user?.userName

        // Falls back to the placeholder resource when no picture is stored. The 30 000 ms timeout
        // bounds a slow network load.
        Glide.with(this)
            .load(userData?.user?.profilePicture ?: R.drawable.profile_placeholder)
            .placeholder(R.drawable.profile_placeholder)
            .timeout(30000)
            .into(findViewById<CircleImageView>(R.id.cvProfile))

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            onBackPressed()
        }

        run {
            // setData assigns chart.data first, so the styling and the animateY below apply to
            // data the chart already has.
            setData(5, 10f)

            val chart = findViewById<BarChart>(R.id.chart)
            chart.setDrawBarShadow(false)
            chart.setDrawValueAboveBar(true)

            chart.description.isEnabled = false

            chart.setTouchEnabled(false)
            chart.setAutoScaleMinMaxEnabled(false)

            // scaling can now only be done on x- and y-axis separately
            chart.setPinchZoom(false)

            chart.setDrawGridBackground(false)

            // This formatter goes only to the marker view. The axis labels come from the lambda
            // set below.
            val xAxisFormatter = DayAxisValueFormatter(findViewById<BarChart>(R.id.chart))

            val xAxis = chart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.typeface = mTf
            xAxis.setDrawGridLines(false)
            // Granularity 1 with five labels puts exactly one label under each bar at x = 0..4.
            xAxis.granularity = 1f
            xAxis.setLabelCount(5)
            // label each bar with the time spent in its zone
            xAxis.valueFormatter = IAxisValueFormatter { value: Float, _: AxisBase? ->
                var xLabel = ""
                // Exact float comparison works because setData places the bars on whole x values.
                // Any other value gets "". For example, 2f gives yellowPointsTime, and a null time
                // becomes the text "null" through concatenation.
                if (value == 0f) {
                    xLabel = ""+ result.bluePointsTime
                } else if (value == 1f) {
                    xLabel = ""+result.greenPointsTime
                }else if (value == 2f) {
                    xLabel = ""+result.yellowPointsTime
                }else if (value == 3f) {
                    xLabel = ""+result.orangePointsTime
                }else if (value == 4f) {
                    xLabel = ""+result.redPointsTime
                }
                xLabel
            }

            chart.legend.isEnabled = false

            chart.axisLeft.isEnabled = false
            // spaceTop is a percentage of the range: 40 leaves room above the tallest bar for the
            // value text drawn above it.
            chart.axisLeft.spaceTop = 40F
            chart.axisLeft.spaceBottom = 0F
            chart.axisRight.isEnabled = false

            // Bars grow from the baseline over 2500 ms. The delayed vertical-bar runnable fires at
            // 1400 ms, during this animation.
            chart.animateY(2500)

            // The marker is tied to this chart so it stays inside the chart bounds when drawn.
            val mv = XYMarkerView(this, xAxisFormatter)
            mv.chartView = chart // For bounds control
            chart.marker = mv
        }


        run {
            // Without BPM samples the line chart gets no data, but its axes below are still set
            // up. 180f is passed as range and not read.
            result.overAllBPM?.let {
                setDataLine(it, 180f)
            }

            val chart = findViewById<DetailLineChart>(R.id.chartLine)
            chart.axisRight.isEnabled = false
            // The chart is given the user's age, the same value used for the axis maximum below.
            chart.age = userAge

            chart.description.isEnabled = false

            chart.setDrawGridBackground(false)

            chart.axisLeft.setDrawGridLines(false)
            chart.xAxis.setDrawGridLines(false)

            val xAxis = chart.xAxis
            // The font is loaded from assets on every setupViews run and shared by both axes of
            // this chart.
            mTf = Typeface.createFromAsset(assets, "proxima_nova_bold.ttf")
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.typeface = mTf
            xAxis.setDrawGridLines(false)
            // false lets the chart pick about five evenly spaced labels instead of forcing exactly
            // five.
            xAxis.setLabelCount(5, false)
            xAxis.setDrawAxisLine(false)

            val leftAxis = chart.axisLeft
            leftAxis.typeface = mTf
            leftAxis.setLabelCount(5, false)
            leftAxis.axisMinimum = 70f

            // The top of the heart-rate axis is 220 minus userAge, which comes from
            // getCurrentAge on the stored date of birth. For example, 30 gives 190 bpm. The bottom
            // is fixed at 70 bpm, so samples outside 70..(220 − age) fall off the plotted range.
            val fRestHighLimit =
                (220 - userAge.toDouble()).toFloat()

            // With a minimum of 70, the maximum must stay above it. That holds while userAge is
            // below 150.
            leftAxis.axisMaximum = fRestHighLimit

            chart.animateX(750)
        }

        run {
            // Opens the three-way picker. Each choice logs its own analytics event before starting
            // its flow.
            findViewById<TextView>(R.id.btnShareSocial).setOnClickListener {
                getAnalytics().logEvent("Workout_Summary_Post_Workout")
                showImagePickerAlert()
            }
            findViewById<TextView>(R.id.btnShare).setOnClickListener {
                getAnalytics().logEvent("Workout_Summary_Share_Workout")
                // mainLayout sets the bitmap size and container is what gets drawn, so the two
                // views need matching sizes for a full image.
                shareFeed(
                    findViewById<ConstraintLayout>(R.id.mainLayout),
                    findViewById<ConstraintLayout>(R.id.container)
                )
            }

            // All five bars start at "0" with start delays of 140 to 700 ms. Their real values
            // come from the runnable below.
            val seekBar1 = findViewById<VerticalSeekBar>(R.id.graph1)
            setUpGraphs(seekBar1, "0", 1, Color.parseColor("#0288d1"))

            val seekBar2 = findViewById<VerticalSeekBar>(R.id.graph2)
            setUpGraphs(seekBar2, "0", 2, Color.parseColor("#28d12e"))

            val seekBar3 = findViewById<VerticalSeekBar>(R.id.graph3)
            setUpGraphs(seekBar3, "0", 3, Color.parseColor("#efe705"))

            val seekBar4 = findViewById<VerticalSeekBar>(R.id.graph4)
            setUpGraphs(seekBar4, "0", 4, Color.parseColor("#ff8800"))

            val seekBar5 = findViewById<VerticalSeekBar>(R.id.graph5)
            setUpGraphs(seekBar5, "0", 5, Color.parseColor("#e62626"))

            // Zone times are shown as the server sends them, without formatting.
            findViewById<TextView>(R.id.tvTime1).text = result.bluePointsTime
            findViewById<TextView>(R.id.tvTime2).text = result.greenPointsTime
            findViewById<TextView>(R.id.tvTime3).text = result.yellowPointsTime
            findViewById<TextView>(R.id.tvTime4).text = result.orangePointsTime
            findViewById<TextView>(R.id.tvTime5).text = result.redPointsTime


            // After the delay, each bar's value comes from getPointPercentage of that zone's count
            // and the workout total, and its score text shows the raw count. Every !! throws on
            // the main thread if that count or the total is null.
            val handler = Handler()
            val later = Runnable {
                findViewById<VerticalSeekBar>(R.id.graph1).animatedProgress =
                    getPointPercentage(result.bluePoints!!, result.points!!)
                findViewById<VerticalSeekBar>(R.id.graph2).animatedProgress =
                    getPointPercentage(result.greenPoints!!, result.points!!)
                findViewById<VerticalSeekBar>(R.id.graph3).animatedProgress =
                    getPointPercentage(result.yellowPoints!!, result.points!!)
                findViewById<VerticalSeekBar>(R.id.graph4).animatedProgress =
                    getPointPercentage(result.orangePoints!!, result.points!!)
                findViewById<VerticalSeekBar>(R.id.graph5).animatedProgress =
                    getPointPercentage(result.redPoints!!, result.points!!)

                findViewById<VerticalSeekBar>(R.id.graph1).setScoreText(result.bluePoints.toString())
                findViewById<VerticalSeekBar>(R.id.graph2).setScoreText(
                    result.greenPoints.toString()
                )
                findViewById<VerticalSeekBar>(R.id.graph3).setScoreText(result.yellowPoints.toString())
                findViewById<VerticalSeekBar>(R.id.graph4).setScoreText(result.orangePoints.toString())
                findViewById<VerticalSeekBar>(R.id.graph5).setScoreText(result.redPoints.toString())
            }
            // 1400 ms comes after the last setUpGraphs animation starts at 700 ms, so the real
            // values replace the zeros.
            handler.postDelayed(later, 1400)
        }
    }

    /**
     * Re-reads and re-parses the stored signup JSON on every access. A missing or empty entry
     * gives null, and malformed JSON makes Gson throw.
     */
    private val userData: SignupResponseDto?
        get() {
            val sharedPref = getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
            val json = sharedPref.getString("signup_response", "")!!
            return if (json.isNotEmpty()) Gson().fromJson(
                json,
                SignupResponseDto::class.java
            ) else null
        }

    /**
     * The result feeds both DetailLineChart.age and the 220 − age axis maximum. A missing user or
     * dob passes null to getCurrentAge.
     */
    private val userAge: Int
        get() = userData?.user?.dob.getCurrentAge()

    /**
     * Takes the word after the first space of the stored time zone. For example, "A B C" splits
     * into three parts and gives "B". No stored JSON, no user, or a value without a space falls
     * back to "UTC".
     */
    private val userTimeZone: String
        get() {
            val json = pref.getString("signup_response", "")!!
            return if (json.isNotEmpty()) {
                val user =
                    Gson().fromJson(
                        json,
                        SignupResponseDto::class.java
                    )
                // the zone id follows the first space of the stored time zone
                val tz = user?.user?.timeZone?.split(" ")
                // A single part means no space was found, so there is no zone id to take.
                if (tz != null && tz.size > 1) {
                    tz[1]
                } else "UTC"
            } else {
                "UTC"
            }
        }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun onNothingSelected() {}

    /**
     * Draws mainContentView into a bitmap sized from contentView. A view that has not been laid
     * out, with width or height 0, makes createBitmap throw before the try block. The JPEG is
     * written at quality 100, then shared after a delay.
     */
    private fun shareFeed(contentView: ConstraintLayout, mainContentView: View) {
        val returnedBitmap =
            Bitmap.createBitmap(contentView.width, contentView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        mainContentView.draw(canvas)


        val folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // Names have one-second resolution, so two shares in the same second reuse one file, which
        // the non-append stream overwrites.
        val file = File(folder?.path + File.separator + "IMG_" + timeStamp + ".jpg")
        try {
            file.createNewFile()
            val ostream = FileOutputStream(file, false)
            returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream)
            ostream.flush()
            ostream.close()

            Handler().postDelayed(
                {
                    // The authority must match the app's declared FileProvider, or getUriForFile
                    // throws inside the posted runnable, outside the try.
                    val uri = FileProvider.getUriForFile(this, "com.fenvitia.android.provider", file)

                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/jpeg"
                    intent.putExtra(Intent.EXTRA_TEXT, "#Pulse_Arena")
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    startActivity(intent)
                },
                500
            )
        } catch (e: Exception) {
            // A failed write is only printed, so the share sheet never opens and the user gets no
            // message.
            e.printStackTrace()
        }
    }

    /**
     * Camera and gallery lead to cropping and then handleNextPage. The result-screen choice skips
     * the image and posts at once.
     */
    private fun showImagePickerAlert() {
        AlertDialog.Builder(this).setTitle(R.string.app_name)
            .setMessage("Do you want to add a selfie?").setPositiveButton(
                "Take Photo"
            ) { _: DialogInterface?, _: Int -> onCameraClick() }
            .setNegativeButton(
                "Post My Result Screen"
            ) { _: DialogInterface?, _: Int -> onPostMyResultClick() }.setNeutralButton(
                "Choose From Gallery"
            ) { _: DialogInterface?, _: Int -> onGalleryClick() }
            .show()
    }

    /**
     * Builds the same extras as handleNextPage but does not require an image: resultUri may be
     * null or left over from an earlier crop. It opens MyWorkoutPostActivity with request code
     * 100, which onActivityResult handles.
     */
    private fun onPostMyResultClick() {
        getAnalytics().logEvent("Workout_Summary_Post_Workout_With_Result_Screen")
        val user = viewModel.userData
        val bundle = Bundle()
        bundle.putString("user_id", user?.userId)
        bundle.putString(ViewConstants.PARAM_ACTIVITY_ID, activityItem?.activityId?.id)
        bundle.putString(ViewConstants.PARAM_HISTORY_ID, activityItem?.id)
        bundle.putString("activity_name", activityItem?.activityId?.name)
        bundle.putString("location_id", user?.locationId)
        bundle.putString("total_time", activityItem?.totalTime)
        // Each putInt with !! throws if activityItem is not loaded or that count is null.
        bundle.putInt("calories", activityItem?.calories!!)
        bundle.putString("max_hr", activityItem?.maxHR)
        bundle.putString("avg_hr", activityItem?.avgHr)
        bundle.putInt("total_points", activityItem?.points!!)
        bundle.putInt("blue_points", activityItem?.bluePoints!!)
        bundle.putInt("green_points", activityItem?.greenPoints!!)
        bundle.putInt("yellow_points", activityItem?.yellowPoints!!)
        bundle.putInt("orange_points", activityItem?.orangePoints!!)
        bundle.putInt("red_points", activityItem?.redPoints!!)
        bundle.putString("blue_time", activityItem?.bluePointsTime)
        bundle.putString("green_time", activityItem?.greenPointsTime)
        bundle.putString("yellow_time", activityItem?.yellowPointsTime)
        bundle.putString("orange_time", activityItem?.orangePointsTime)
        bundle.putString("red_time", activityItem?.redPointsTime)
        // The samples go through preferences rather than the bundle. The !! throws if overAllBPM
        // is null, but only when mAppPreference is set.
        mAppPreference?.let { set ->
            set.writeArray(
                "bpmTotal",
                activityItem?.overAllBPM?.toCollection(ArrayList<Int>())!!
            )
        }
        bundle.putString("startDt", activityItem?.startDt)
        bundle.putString("endDt", activityItem?.endDt)

        bundle.putParcelable("image_uri", resultUri)
        bundle.putString("fragment_name", "history")
        val post =
            Intent(this, MyWorkoutPostActivity::class.java)
        post.putExtras(bundle)
        startActivityForResult(post, 100)
    }

    /**
     * Builds a timestamped path in the app's pictures folder, creating the folder if it is
     * missing, and stores its FileProvider URI in cameraUri. That URI is passed as EXTRA_OUTPUT
     * with a write grant, so the camera app writes the full image there. folder!! throws when
     * external storage is unavailable.
     */
    private fun onCameraClick() {
        getAnalytics().logEvent("Workout_Summary_Post_Workout_With_Camera")
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (!folder!!.exists()) {
            folder.mkdirs()
        }

        cameraUri = FileProvider.getUriForFile(
            this,
            "com.fenvitia.android.provider",
            File(folder.path + File.separator + "IMG_" + timeStamp + ".jpg")
        )

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        startActivityForResult(takePictureIntent, ViewConstants.RC_CAMERA)
    }

    /**
     * The picked image's URI comes back in data.data, which callCropActivity reads.
     */
    private fun onGalleryClick() {
        getAnalytics().logEvent("Workout_Summary_Post_Workout_With_Gallery")
        startActivityForResult(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            ViewConstants.RC_GALLERY
        )
    }

    /**
     * After a crop this normally finds resultUri set, since the crop branch assigns it first. The
     * null branch only warns and stays on this screen.
     */
    private fun handleNextPage() {
        if (resultUri == null) {
            showAlertDialog(
                "Please add your workout pic to proceed. This will be published on the Pulse Arena feed.",
                Status.ERROR,
            )
        } else {
            val user = viewModel.userData
            val bundle = Bundle()
            bundle.putString("user_id", user?.userId)
            bundle.putString(ViewConstants.PARAM_ACTIVITY_ID, activityItem?.activityId?.id)
            bundle.putString(ViewConstants.PARAM_HISTORY_ID, activityItem?.id)
            bundle.putString("activity_name", activityItem?.activityId?.name)
            bundle.putString("location_id", user?.locationId)
            bundle.putString("total_time", activityItem?.totalTime)
            bundle.putInt("calories", activityItem?.calories!!)
            bundle.putString("max_hr", activityItem?.maxHR)
            bundle.putString("avg_hr", activityItem?.avgHr)
            bundle.putInt("total_points", activityItem?.points!!)
            bundle.putInt("blue_points", activityItem?.bluePoints!!)
            bundle.putInt("green_points", activityItem?.greenPoints!!)
            bundle.putInt("yellow_points", activityItem?.yellowPoints!!)
            bundle.putInt("orange_points", activityItem?.orangePoints!!)
            bundle.putInt("red_points", activityItem?.redPoints!!)
            bundle.putString("blue_time", activityItem?.bluePointsTime)
            bundle.putString("green_time", activityItem?.greenPointsTime)
            bundle.putString("yellow_time", activityItem?.yellowPointsTime)
            bundle.putString("orange_time", activityItem?.orangePointsTime)
            bundle.putString("red_time", activityItem?.redPointsTime)
            mAppPreference?.let { set ->
                set.writeArray(
                    "bpmTotal",
                    activityItem?.overAllBPM?.toCollection(ArrayList<Int>())!!
                )
            }
            bundle.putString("startDt", activityItem?.startDt)
            bundle.putString("endDt", activityItem?.endDt)

            bundle.putParcelable("image_uri", resultUri)
            bundle.putString("fragment_name", "history")
            val post =
                Intent(this, WorkoutPostActivity::class.java)
            post.putExtras(bundle)
            startActivityForResult(post, 100)
        }
    }

    /**
     * Stores the camera target so onCreate can restore it if the activity is recreated while the
     * camera app is in front.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("camera_uri", cameraUri)
    }

    /**
     * A successful gallery or camera result goes to cropping, and a cancel does nothing. A
     * successful crop sets resultUri and continues to the post screen. A crop error is printed,
     * and other crop results are ignored. Request 100 is the post screen's return.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            ViewConstants.RC_GALLERY -> // Gallery
                if (resultCode == RESULT_OK) {
                    callCropActivity(data, true)

                }
            ViewConstants.RC_CAMERA -> // camera
                if (resultCode == RESULT_OK) {
                    callCropActivity(data, false)
                }
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                // Read before resultCode is checked, but result is used only in the OK and error
                // branches.
                val result = CropImage.getActivityResult(data)
                when (resultCode) {
                    RESULT_OK -> {
                        // Set before handleNextPage, which checks it.
                        resultUri = result.uri
                        Timber.d("cropped uri: " + resultUri?.path)
                        handleNextPage()
                    }
                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> result.error.printStackTrace()
                }
            }
            100 -> {
                if (resultCode == RESULT_OK) {
                    // data!! throws if the post screen returns OK without an intent.
                    val msg: Boolean = data!!.getBooleanExtra("MESSAGE", false)
                    Log.e("test", "test$msg")
                    if (msg)
                        // Only the in-memory copy is marked; nothing is reloaded from the server
                        // here.
                        activityItem?.recordInCommunityboard = true

                    onResume()
                }
            }
        }
    }

    /**
     * Starts the square crop screen for either a gallery or camera image. On a camera result the
     * intent is ignored, because the photo was written to cameraUri. A gallery result with no data
     * URI starts nothing.
     */
    private fun callCropActivity(data: Intent?, isGallery: Boolean) {
        // The match is exact and case-sensitive, so only "samsung" waits 500 ms. Even a 0 delay
        // still posts to a later pass of the main loop.
        val delayed: Long = when (Build.MANUFACTURER) {
            "samsung" -> 500
            else -> 0
        }
        val handler = Handler()
        handler.postDelayed({
            if (isGallery) {
                // Without a data URI there is nothing to crop, so the gallery flow simply ends.
                if (data != null && data.data != null) {
                    CropImage.activity(data.data!!)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAutoZoomEnabled(true).setAspectRatio(1, 1)
                        .setMultiTouchEnabled(false).setAllowRotation(false)
                        .start(this)
                }
            } else {
                // cameraUri must already be set by onCameraClick, or restored in onCreate. If it
                // is null, the let yields null and the trailing !! throws.
                cameraUri?.let {
                    CropImage.activity(it)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAutoZoomEnabled(true).setAspectRatio(1, 1)
                        .setMultiTouchEnabled(false).setAllowRotation(false)
                        .start(this)
                }!!
            }
        }, delayed)
    }
}
