/*
 * Shows a finished workout's summary from the fragment's arguments Bundle, lets the user pick one
 * of three emoji and type feedback, then either posts the workout to a feed or discards it.
 * onActivityCreated fills the views and a five-bar zone chart from the arguments, then wires the
 * click listeners. Posting builds a JSON payload from the same arguments plus the emoji and
 * feedback, then watches the view model's result. After a successful post and the user's
 * confirmation, it updates the community board with historyId and clears the stats through
 * HomeActivity. The host must be a HomeActivity, because every progress-dialog and clearing call
 * casts activity to it.
 */
package com.fenvitia.android.view.home

import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.model.GradientColor
import com.fenvitia.android.HRMApplication
import com.fenvitia.android.R
import com.fenvitia.android.custom.DayAxisValueFormatter
import com.fenvitia.android.custom.XYMarkerView
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.ext.hideKeyboard
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.utils.MyPreferences
import com.fenvitia.android.view.ViewConstants
import kotlinx.android.synthetic.main.fragment_post_workout_result.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.fenvitia.android.misc.customviews.CustomAlertDialog
import com.google.gson.JsonObject

class MyWorkPostResultPage : Fragment() {
    private val viewModel: HomeViewModel by viewModel()
    /**
     * Rating sent as "imoji": the three listeners set 0, 1 or 3, and it starts at 0, so a post
     * with no emoji tapped is sent as 0.
     */
    private var emojiValue = 0
    val pref: SharedPreferences by inject()
    var mTf: Typeface? = null
    /**
     * Assigned in onActivityCreated; clearWorkoutStats uses safe calls, so before that assignment
     * the two flag resets are skipped.
     */
    var mAppPreference: MyPreferences? = null
    /**
     * Both this and historyId are filled by setupViews, which must run before posting or
     * discarding reads them.
     */
    var postFragmentName : String = ""
    var historyId : String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_post_workout_result, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs before the listeners are wired, so postFragmentName and historyId are already set
        // when any button can be tapped; the synthetic view accessors need the view made in
        // onCreateView.
        setupViews(arguments)
        mAppPreference = HRMApplication.instance.preferenceInstance
        // The three emoji views act as a single-choice group: each listener shows its own active
        // image and resets the other two.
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
            handleDiscard()
        }

        btn_post.setOnClickListener {
            postWorkOutToFeed()
        }

        // When the feedback box gains focus, it checks again after 200 ms and takes focus back if
        // it has lost it by then.
        et_feedback.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.postDelayed({
                    if (!v.hasFocus()) v.requestFocus()
                }, 200)
            }
        }
    }

    /**
     * The progress dialog is shown before the request, and an empty media id is passed, so
     * "picture" is sent as an empty string.
     */
    private fun postWorkOutToFeed() {
        (activity as HomeActivity).showLottieProgressDialog()
        callPostToFeedAPI("")
    }

    private fun callPostToFeedAPI(mediaId: String) {

        var feedback = et_feedback.text.toString()
        // An empty feedback box is sent as a single space, so "comment" is never an empty string.
        if (feedback.isEmpty()){
            feedback = " "
        }
        val postFeedPayload = JsonObject()
        postFeedPayload.addProperty("type", 1)
        // Bundle.getString gives null for a missing key, while the getInt calls below give 0, so
        // missing points and calories become 0 unless the whole Bundle is null.
        postFeedPayload.addProperty("activityId", arguments?.getString(ViewConstants.PARAM_ACTIVITY_ID))
        postFeedPayload.addProperty("locationId", arguments?.getString("location_id"))
        postFeedPayload.addProperty("totalTime", arguments?.getString("total_time"))
        // totalTime and workoutTime are both taken from the same "total_time" argument.
        postFeedPayload.addProperty("workoutTime", arguments?.getString("total_time"))
        postFeedPayload.addProperty("picture", mediaId)
        postFeedPayload.addProperty("comment", feedback)
        postFeedPayload.addProperty("imoji", emojiValue)
        postFeedPayload.addProperty("calories", arguments?.getInt("calories"))
        postFeedPayload.addProperty("maxHR", arguments?.getString("max_hr"))
        postFeedPayload.addProperty("avgHr", arguments?.getString("avg_hr"))
        postFeedPayload.addProperty("points", arguments?.getInt("total_points"))
        postFeedPayload.addProperty("bluePoints", arguments?.getInt("blue_points"))
        postFeedPayload.addProperty("greenPoints", arguments?.getInt("green_points"))
        postFeedPayload.addProperty("orangePoints", arguments?.getInt("orange_points"))
        postFeedPayload.addProperty("yellowPoints", arguments?.getInt("yellow_points"))
        postFeedPayload.addProperty("redPoints", arguments?.getInt("red_points"))
        postFeedPayload.addProperty("bluePointsTime", arguments?.getString("blue_time"))
        postFeedPayload.addProperty("greenPointsTime", arguments?.getString("green_time"))
        postFeedPayload.addProperty("orangePointsTime", arguments?.getString("orange_time"))
        postFeedPayload.addProperty("yellowPointsTime", arguments?.getString("yellow_time"))
        postFeedPayload.addProperty("redPointsTime", arguments?.getString("red_time"))

        // Observed on the view lifecycle, so emissions stop once the view is destroyed; LOADING
        // shows the progress dialog again, and SUCCESS and ERROR hide it.
        viewModel.sendWorkoutDataToFeed(postFeedPayload).observe(viewLifecycleOwner, Observer { result ->
            when (result?.status) {
                Status.SUCCESS -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    if (result.data != null) {
                        // A success response whose data has a null status throws here; false is
                        // treated as a server-side failure and handled in the else branch.
                        if (result.data.status!!) {
                            // The community-board update runs only when the user taps done on this
                            // dialog, and the stats are cleared only if that second call reports
                            // SUCCESS.
                            this.requireContext().showAlertDialog(getString(R.string.workout_post_success), Status.SUCCESS, object : CustomAlertDialog.OnDoneClickListener {
                                override fun onClickDone() {
                                    viewModel.updateFeedToCommunityBoard(historyId).observe(viewLifecycleOwner) {
                                        if (it.status == Status.SUCCESS) clearWorkoutStats(postFragmentName)
                                    }
                                }
                            })
                        } else {
                            this.requireContext().showAlertDialog(result.data.message ?: "Failed to post workout", Status.ERROR)
                        }
                    }
                }
                Status.ERROR -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    this.requireContext().showAlertDialog(result.message ?: "Failed to post workout", Status.ERROR)
                }
                Status.LOADING -> {
                    (activity as HomeActivity).showLottieProgressDialog()
                }
                // Emissions with no status are ignored, so the progress dialog stays as it was.
                null -> {}
            }
        })
    }

    /**
     * Asks for confirmation first. YES hides the keyboard and clears the stats without posting
     * anything; CANCEL only closes the dialog.
     */
    fun handleDiscard() {
        val savePost: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        savePost.setTitle(R.string.app_name)
        savePost.setMessage("Do you want to discard the current workout session? ")
        savePost.setPositiveButton("YES") { dialog, which ->
            et_feedback.hideKeyboard()
            clearWorkoutStats(postFragmentName)
        }
        savePost.setNegativeButton("CANCEL") { dialog, which ->
        }
        savePost.show()
    }

    /**
     * Resets the "activity" and "switchScreen" preference flags before handing the fragment name
     * to HomeActivity's own clearing routine.
     */
    fun clearWorkoutStats(fragmentName : String) {
        mAppPreference?.setBoolean("activity", false)
        mAppPreference?.setBoolean("switchScreen", false)

        (activity as HomeActivity).clearWorkoutStats(fragmentName)
    }

    private fun setupViews(data: Bundle?) {
        // Nothing is filled in, and the chart is left unset, when the fragment has no arguments.
        data?.let {
            txt_activity.text = "Activity : ${it.getString("activity_name")}"
            // Calling toString on a missing string argument yields the text "null" rather than
            // throwing.
            txtActivityName.text = it.getString("activity_name") .toString()
            txt_calories.text = "Calories : ${it.getInt("calories")}"
            tv_calories.text = it.getInt("calories") .toString()
            txt_points.text = "Points : ${it.getInt("total_points")}"
            tv_points.text = it.getInt("total_points") .toString()
            txt_hours.text = "Hours : ${it.getString("total_time")}"
            txtTotalWorkoutTime.text = it.getString("total_time") .toString()
            tv_workout_time.text = it.getString("total_time") .toString()
            txtAvg.text = it.getString("avg_hr") .toString()
            txtMax.text = it.getString("max_hr") .toString()
            // Both of these are required: a missing "fragment_name" or history id throws here,
            // while the fragment is being set up.
            postFragmentName = it.getString("fragment_name")!!
            historyId = it.getString(ViewConstants.PARAM_HISTORY_ID)!!
            // These five strings are captured by the axis formatter lambda below and read each
            // time the labels are drawn.
            val blueStr = it.getString("blue_time")
            val greenStr = it.getString("green_time")
            val yellowStr = it.getString("yellow_time")
            val orangeStr = it.getString("orange_time")
            val redStr = it.getString("red_time")

            // Fills the chart's bar data before the styling below; the count and range arguments
            // do not affect the entries it builds.
            setData(5, 10f)

            chart.setDrawBarShadow(false)

            chart.setDrawValueAboveBar(true)

            chart.description.isEnabled = false

            chart.setTouchEnabled(false)

            chart.setAutoScaleMinMaxEnabled(false)
            chart.setPinchZoom(false)
            chart.setDrawGridBackground(false)

            // This formatter is used only by the marker; the axis labels come from the lambda set
            // further down.
            val xAxisFormatter = DayAxisValueFormatter(chart)

            val xAxis = chart.xAxis
            xAxis?.apply {
                position = XAxis.XAxisPosition.BOTTOM
                typeface = mTf
                setDrawGridLines(false)
                // Granularity 1 keeps labels on whole-number positions, which match the bar x
                // values 0 to 4.
                granularity = 1f
                setLabelCount(5)
            }

            // Bar positions 0..4 are labelled with the blue, green, yellow, orange and red zone times
            xAxis.valueFormatter = IAxisValueFormatter { value, chartAxis ->
                var texts = ""
                // Example: the bar at x = 2 gets yellowStr as its label. Any other value gets an
                // empty label, and a missing time string shows as "null" because of the + "".
                if (value == 0.0f) {
                    texts = blueStr + ""
                } else if (value == 1.0f) {
                    texts = greenStr + ""
                } else if (value == 2.0f) {
                    texts = yellowStr + ""
                } else if (value == 3.0f) {
                    texts = orangeStr + ""
                } else if (value == 4.0f) {
                    texts = redStr + ""
                }
                texts
            }

            chart.legend.isEnabled = false

            // The left axis is hidden but fixes the value scale at 0 to 40, so a bar worth 20
            // points reaches half the chart height.
            chart.axisLeft.apply {
                isEnabled = false
                axisMaximum = 40f
                axisMinimum = 0F
            }

            chart.axisRight.isEnabled = false

            // Bars grow upward over 2500 ms when the view is set up.
            chart.animateY(2500)

            val mv = XYMarkerView(requireContext(), xAxisFormatter)
            mv.chartView = chart
            chart.marker = mv
        }
    }



    /**
     * Builds five entries at x = 0 to 4 from the zone point arguments. Missing keys give 0,
     * because the !! only throws when the arguments Bundle itself is null.
     */
    private fun setData(count: Int, range: Float) {

        val yVals1 = ArrayList<BarEntry>()

        yVals1.add(BarEntry(0F, arguments?.getInt("blue_points")!!.toFloat()))

        yVals1.add(BarEntry(1F, arguments?.getInt("green_points")!!.toFloat()))

        yVals1.add(BarEntry(2F, arguments?.getInt("yellow_points")!!.toFloat()))

        yVals1.add(BarEntry(3F, arguments?.getInt("orange_points")!!.toFloat()))

        yVals1.add(BarEntry(4F, arguments?.getInt("red_points")!!.toFloat()))

        // If the chart already holds a data set, its values are replaced in place. The data set,
        // the chart data and the chart are then notified in that order, so the redraw uses the new
        // values.
        if (chart.data != null &&
            chart.data.dataSetCount > 0
        ) {
            val set1 = chart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = yVals1
            set1.notifyDataSetChanged()
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            val set1: BarDataSet

            set1 = BarDataSet(yVals1, "")
            // Each bar gets one solid color, since every GradientColor has the same start and end.
            // The list order must match the x order: blue, green, yellow, orange, red.
            val blueGradient = ContextCompat.getColor(requireContext(), R.color.colorCerulean)
            val greenGradient = ContextCompat.getColor(requireContext(), R.color.colorMediumGreen)
            val yellowGradient = ContextCompat.getColor(requireContext(), R.color.colorYellow)
            val orangeGradient = ContextCompat.getColor(requireContext(), R.color.colorOrangeYellow)
            val redGradient = ContextCompat.getColor(requireContext(), R.color.colorTomatoRed)

            val gradients = ArrayList<GradientColor>()

            gradients.add(GradientColor(blueGradient, blueGradient))
            gradients.add(GradientColor(greenGradient, greenGradient))
            gradients.add(GradientColor(yellowGradient, yellowGradient))
            gradients.add(GradientColor(orangeGradient, orangeGradient))
            gradients.add(GradientColor(redGradient, redGradient))
            set1.gradientColors = gradients

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setValueTextSize(8f)
            // With bars spaced 1 unit apart, a width of 0.9 leaves a 0.1 gap between neighboring
            // bars.
            data.barWidth = 0.9f
            chart.data = data
        }
    }

}
