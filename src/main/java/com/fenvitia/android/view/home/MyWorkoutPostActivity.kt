package com.fenvitia.android.view.home

import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.content.Intent

import com.github.mikephil.charting.data.BarEntry
import com.fenvitia.android.HRMApplication
import com.fenvitia.android.R
import com.fenvitia.android.custom.DayAxisValueFormatter
import com.fenvitia.android.custom.XYMarkerView
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.PostFeedResponse
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.ext.hideKeyboard
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.utils.MyPreferences
import com.fenvitia.android.view.BaseActivity
import com.fenvitia.android.view.ViewConstants
import kotlinx.android.synthetic.main.activity_post_workout_result.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.ArrayList

import androidx.appcompat.app.AlertDialog
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import androidx.core.content.ContextCompat
import com.fenvitia.android.misc.customviews.CustomAlertDialog
import com.github.mikephil.charting.model.GradientColor
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.JsonObject
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class MyWorkoutPostActivity : BaseActivity() {
    var mTf: Typeface? = null
    var mAppPreference: MyPreferences? = null
    private var historyId = ""
    private var postFragmentName = ""
    private var emojiValue = 0
    private val viewModel: HomeViewModel by viewModel()
    val pref: SharedPreferences by inject()

    var bundle: Bundle = Bundle()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_workout_result)

        mAppPreference = HRMApplication.instance.preferenceInstance

        // Extras are required; launching without them throws here. The extras must also carry
        // "fragment_name" and the history id, which are read with !! in setupViews.
        bundle = intent?.extras!!
        setupViews(bundle)

        btn_discard.setOnClickListener { handleDiscard() }
        btn_post.setOnClickListener { postWorkOutToFeed() }
        et_feedback.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // If focus leaves the feedback field within 200 ms of gaining it, focus is
                // requested again so the field keeps it.
                v.postDelayed({
                    if (!v.hasFocus()) {
                        v.requestFocus()
                    }
                }, 200)
            }
        }
    }

    private fun postWorkOutToFeed() {
        showProgressDialog(this)
        // The post is always sent with an empty "picture" value.
        callPostToFeedAPI("")
    }

    private fun callPostToFeedAPI(mediaId: String) {
        val feedText: String = et_feedback.text.toString()
        var msgBody = feedText
        // An empty feedback is sent as a single space, so "comment" is never an empty string.
        if (feedText.isEmpty()) msgBody = " "

        val params = JsonObject()
        params.addProperty("type", 1)
        params.addProperty("activityId", bundle?.getString(ViewConstants.PARAM_ACTIVITY_ID))
        params.addProperty("locationId", bundle?.getString("location_id"))
        params.addProperty("totalTime", bundle?.getString("total_time"))
        // totalTime and workoutTime are both read from "total_time", so the two fields always
        // carry the same value.
        params.addProperty("workoutTime", bundle?.getString("total_time"))
        params.addProperty("picture", mediaId)
        params.addProperty("comment", msgBody)
        params.addProperty("imoji", emojiValue)

        // Bundle.getInt returns 0 for a missing key, so absent point or calorie values are posted
        // as 0, not left out.
        params.addProperty("calories", bundle?.getInt("calories"))
        params.addProperty("maxHR", bundle?.getString("max_hr"))
        params.addProperty("avgHr", bundle?.getString("avg_hr"))
        params.addProperty("points", bundle?.getInt("total_points"))

        params.addProperty("bluePoints", bundle?.getInt("blue_points"))
        params.addProperty("greenPoints", bundle?.getInt("green_points"))
        params.addProperty("orangePoints", bundle?.getInt("orange_points"))
        params.addProperty("yellowPoints", bundle?.getInt("yellow_points"))
        params.addProperty("redPoints", bundle?.getInt("red_points"))

        params.addProperty("bluePointsTime", bundle?.getString("blue_time"))
        params.addProperty("greenPointsTime", bundle?.getString("green_time"))
        params.addProperty("orangePointsTime", bundle?.getString("orange_time"))
        params.addProperty("yellowPointsTime", bundle?.getString("yellow_time"))
        params.addProperty("redPointsTime", bundle?.getString("red_time"))

        viewModel.sendWorkoutDataToFeed(params).observe(this, { state ->
            if (state != null) {
                when (state.status) {
                    Status.SUCCESS -> {
                        hideProgressDialog(this)
                        val response = (state.data as PostFeedResponse?)
                        if (response != null) {
                            // A response with a null status throws here; a null response leaves
                            // the progress dialog closed and shows nothing.
                            if (response.status!!) {
                                showAlertDialog(
                                    getString(R.string.workout_post_success),
                                    Status.SUCCESS,
                                    object : CustomAlertDialog.OnDoneClickListener {
                                        override fun onClickDone() {
                                            // The community board update runs only after the user
                                            // closes the success dialog. It uses the history id
                                            // read in setupViews.
                                            updateCommunityBoard(historyId, true)
                                        }
                                    })
                            } else {
                                showAlertDialog(
                                    response.message ?: "Failed to post workout",
                                    Status.ERROR
                                )
                            }
                        }
                    }
                    Status.ERROR -> {
                        hideProgressDialog(this)
                        showAlertDialog(
                            state.message ?: "Failed to post workout",
                            Status.ERROR
                        )
                    }
                    Status.LOADING -> {
                        showProgressDialog(this)
                    }
                }
            }
        })
    }

    private fun setData(count: Int, range: Float) {
        val values: ArrayList<BarEntry> = ArrayList()
        val blue: Float =
            bundle.getInt("blue_points").toFloat()
        // Bars are ordered blue, green, yellow, orange, red at x = 0 to 4. The colour list and the
        // x-axis labels in setupViews must keep this same order.
        values.add(BarEntry(0f, blue))
        val green: Float =
            bundle.getInt("green_points").toFloat()
        values.add(BarEntry(1f, green))
        val yellow: Float =
            bundle.getInt("yellow_points").toFloat()
        values.add(BarEntry(2f, yellow))
        val orange: Float =
            bundle.getInt("orange_points").toFloat()
        values.add(BarEntry(3f, orange))
        val red: Float =
            bundle.getInt("red_points").toFloat()
        values.add(BarEntry(4f, red))
        var set1: BarDataSet
        if (chart.data != null && chart.data.dataSetCount > 0) {
            set1 = chart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = values
            set1.notifyDataSetChanged()
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            // A new set gets one colour per bar, in the same order as the entries. Each
            // GradientColor has the same start and end colour, so every bar is drawn in one flat
            // colour.
            set1 = BarDataSet(values, "")
            val blue = ContextCompat.getColor(this@MyWorkoutPostActivity, R.color.colorCerulean)
            val green = ContextCompat.getColor(this@MyWorkoutPostActivity, R.color.colorMediumGreen)
            val yellow = ContextCompat.getColor(this@MyWorkoutPostActivity, R.color.colorYellow)
            val orange = ContextCompat.getColor(this@MyWorkoutPostActivity, R.color.colorOrangeYellow)
            val red = ContextCompat.getColor(this@MyWorkoutPostActivity, R.color.colorTomatoRed)
            val colors = mutableListOf<GradientColor>()
            colors.add(GradientColor(blue, blue))
            colors.add(GradientColor(green, green))
            colors.add(GradientColor(yellow, yellow))
            colors.add(GradientColor(orange, orange))
            colors.add(GradientColor(red, red))
            set1.gradientColors = colors
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setValueTextSize(8f)
            data.barWidth = 0.9f
            chart.data = data
        }
    }

    private fun setupViews(bundle: Bundle?) {
        if (bundle != null) {

            txt_activity.text = buildString {
                append("Activity : ")
                append(bundle.getString("activity_name"))
            }
            // A string template turns a missing key into the text "null".
            txtActivityName.text = "${bundle.getString("activity_name")}"

            txt_calories.text = buildString {
                append("Calories : ")
                append(bundle.getInt("calories"))
            }
            tv_calories.text = bundle.getInt("calories").toString()

            txt_points.text = buildString {
                append("Points : ")
                append(bundle.getInt("total_points"))
            }
            tv_points.text = bundle.getInt("total_points").toString()

                txt_hours.text = buildString {
                    append("Hours : ")
                    append(bundle.getString("total_time"))
                }
            txtTotalWorkoutTime.text= "${bundle.getString("total_time")}"
                tv_workout_time.text= "${bundle.getString("total_time")}"

            txtAvg.text= "${bundle.getString("avg_hr")}"
            txtMax.text= "${bundle.getString("max_hr")}"

            // A null "fragment_name" or history id throws here, before the chart is built.
            postFragmentName = bundle.getString("fragment_name")!!
            historyId = bundle.getString(ViewConstants.PARAM_HISTORY_ID)!!
            val blueTime = bundle.getString("blue_time")
            val greenTime = bundle.getString("green_time")
            val yellowTime = bundle.getString("yellow_time")
            val orangeTime = bundle.getString("orange_time")
            val redTime = bundle.getString("red_time")

            // The chart data is set before the axis and marker setup below.
            setData(5, 10f)

            chart.setDrawBarShadow(false)
            chart.setDrawValueAboveBar(true)
            chart.getDescription().isEnabled = false
            chart.setTouchEnabled(false)

            chart.setAutoScaleMinMaxEnabled(false)
            chart.setPinchZoom(false)
            chart.setDrawGridBackground(false)

            val mv: MarkerView = XYMarkerView(this, DayAxisValueFormatter(chart))
            mv.setChartView(chart)
            chart.setMarker(mv)
            val xAxis: XAxis = chart.getXAxis()
            if (xAxis != null) {
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                xAxis.typeface = mTf
                xAxis.setDrawGridLines(false)
                xAxis.granularity = 1f
                xAxis.setLabelCount(5)
            }
            // Each bar is labelled with the time of its colour
            xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
                when (value) {
                    0f -> "$blueTime"
                    1f -> "$greenTime"
                    2f -> "$yellowTime"
                    3f -> "$orangeTime"
                    4f -> "$redTime"
                    else -> ""
                }
            }
            chart.getLegend().isEnabled = false
            val leftAxis = chart.getAxisLeft()
            leftAxis.isEnabled = false
            leftAxis.axisMaximum = 40f
            leftAxis.axisMinimum = 0f
            val rightAxis = chart.getAxisRight()
            rightAxis.isEnabled = false
            // The bars grow upward over 2500 ms.
            chart.animateY(2500)
        }
    }
    /**
     * Discarding finishes without setting a result and without clearing the stored workout stats;
     * only clearWorkoutStats does both.
     */
    fun handleDiscard(){
        AlertDialog.Builder(this).setTitle(R.string.app_name)
            .setMessage("Do you want to discard the current workout session? ")
            .setPositiveButton("YES",object :DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    et_feedback.hideKeyboard()
                    finish()
                }
            })
            .setNegativeButton("CANCEL",object :DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int) {
                }
            }).show()
    }

    /**
     * Resets the "activity" flag and the stored "bpmTotal" array, then returns RESULT_OK. The
     * "MESSAGE" extra carries the update flag to the caller.
     */
    private fun clearWorkoutStats(update: Boolean = false) {
        mAppPreference?.setBoolean("activity", false)
        mAppPreference?.writeArray("bpmTotal", ArrayList())
        val result = Intent()
        result.putExtra("MESSAGE", update)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * isComment is not read here; only the history id is sent.
     */
    fun updateCommunityBoard(historyItemId: String, isComment: Boolean) {
        viewModel.updateFeedToCommunityBoard(historyItemId).observe(this, { state ->
            when (state.status) {
                Status.LOADING -> {
                    showProgressDialog(this)
                }
                Status.SUCCESS -> {
                    hideProgressDialog(this)
                    val response = (state.data as Dto?)
                    if (response != null) {
                        if (response.status!!) {
                            // Only a successful update with status true clears the stats and
                            // closes the screen.
                            clearWorkoutStats(true)
                        } else {
                            showAlertDialog(
                                response.message ?: "Failed to post workout",
                                Status.ERROR
                            )
                        }
                    }
                }
                // On error only the progress dialog closes, and the screen stays open with no
                // message.
                Status.ERROR -> {
                    hideProgressDialog(this)
                }
            }
        })
    }


}
