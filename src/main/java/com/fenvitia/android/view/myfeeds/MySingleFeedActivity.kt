/*
 * Shows one feed entry, fetched by the id in the launching intent's "payload" extra, and lets the
 * user like it, comment on it and delete it. getFeedById picks one of two layouts by the feed's
 * type: setupViews(feed) fills zone seek bars for type 0, and setupViews(feed, isFeed) builds a
 * bar chart for type 1. Both overloads wire the like, comment and more buttons to likeFeed,
 * openCommentsPage and showMoreMenu. Comments appear in a bottom sheet that shares commentsList,
 * feedIdComment, skipComments and skeletonState with getComments, sendComment and the inner
 * CommentsAdapter. openCommentsPage must run first, because it sets feedIdComment before any
 * comment request is made.
 */
package com.fenvitia.android.view.myfeeds

import android.app.Activity
import android.app.AlertDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.model.GradientColor
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.ble.util.getPointPercentage
import com.fenvitia.android.custom.DayAxisValueFormatter
import com.fenvitia.android.custom.XYMarkerView
import com.fenvitia.android.data.remote.dto.CommentsItem
import com.fenvitia.android.data.remote.dto.Feed
import com.fenvitia.android.data.remote.dto.PayLoad
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleImageView
import com.fenvitia.android.misc.customviews.verticalseekbar.VerticalSeekBarTrans
import com.fenvitia.android.misc.ext.dpToPixel
import com.fenvitia.android.misc.ext.hideSoftKeyboard
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.misc.ext.toastLong
import com.fenvitia.android.misc.ext.toastShort
import com.fenvitia.android.utils.getTimeAgo
import com.fenvitia.android.utils.getTimeAgoCo
import com.fenvitia.android.view.BaseActivity
import com.skydoves.powermenu.CircularEffect
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem
import kotlinx.android.synthetic.main.activity_single_feed.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.github.florent37.viewanimator.ViewAnimator
import com.bumptech.glide.Glide

class MySingleFeedActivity : BaseActivity() {
    /**
     * Koin supplies MyFeedsViewModel lazily. Each request method returns an observable result
     * whose status goes through LOADING, SUCCESS or ERROR, and it is observed with this activity
     * as lifecycle owner.
     */
    private val viewModel by viewModel<MyFeedsViewModel>()
    /**
     * Holds the "signup_response" JSON string that both getUserData and getUserTimeZone parse.
     */
    private val pref by inject<SharedPreferences>()
    /**
     * Stays null until openCommentsPage creates it, so the safe call in updateCommentsRV skips
     * notifying before the sheet has opened. It is replaced with a new adapter every time the
     * sheet opens.
     */
    private var adapterComments: CommentsAdapter? = null
    /**
     * Minimum progress given to a zone bar whose points are zero.
     */
    val extraPoint: Int = 10
    /**
     * Feed id that openCommentsPage stores. getComments and sendComment send it with every
     * request, so it stays empty until the sheet has been opened once.
     */
    var feedIdComment: String = ""
    /**
     * Comment count passed in when the sheet opens and shown in tvCommentsCount. The count that
     * the server returns goes to the sheet title instead.
     */
    var totalItemCountcomments: Int = 0
    /**
     * CommentsAdapter holds this same list instance, so changing it and calling
     * notifyDataSetChanged refreshes the sheet. It lives on the activity, so its contents outlast
     * a closed sheet until the next load at offset 0 replaces them.
     */
    private val commentsList: MutableList<CommentsItem> = mutableListOf()
    /**
     * Records whether the comments shimmer is showing, so that repeated calls to
     * showSkeletonComments with the same value do nothing.
     */
    private var skeletonState: Boolean = false
    /**
     * Paging offset for comments, moved in steps of 20, the page size. A value of 0 makes
     * updateCommentsRV replace the list rather than append to it.
     */
    private var skipComments: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_feed)
        // Without the extra nothing is fetched, and the activity keeps the layout's initial state.
        if (intent.hasExtra("payload")) {
            // The extra is cast to PayLoad without a type check, so any other serializable value
            // throws ClassCastException here.
            val payload = intent.getSerializableExtra("payload") as PayLoad
            payload.feedId?.let { feedId ->
                getFeedById(feedId)
            }
        }
        ibBack.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Binds the feed request's status to the screen: LOADING shows the skeleton, ERROR closes the
     * activity and shows an alert, and SUCCESS picks a layout by feed type.
     */
    private fun getFeedById(feedId: String) {
        viewModel.getFeedById(feedId).observe(this) {
            when (it.status) {
                Status.ERROR -> {
                    showSkeleton(false)
                    finish()
                    showAlertDialog(it.message ?: "Failed to get  feed", Status.ERROR)
                }
                Status.LOADING -> {
                    showSkeleton(true)
                }
                Status.SUCCESS -> {
                    showSkeleton(false)
                    it.data?.let { feedModel ->
                        if (feedModel.success!!) {
                            // Type 0 shows layout_feed and type 1 shows layout_result. Any other
                            // type, or a null feed, leaves both layouts as they were.
                            when (feedModel.feed?.type) {
                                0 -> {
                                    layout_feed.visibility = View.VISIBLE
                                    layout_result.visibility = View.GONE
                                    setupViews(feedModel.feed!!)

                                }
                                1 -> {
                                    layout_feed.visibility = View.GONE
                                    layout_result.visibility = View.VISIBLE
                                    setupViews(feedModel.feed!!, false)

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills layout_feed for a type 0 entry. The name and avatar come from the stored signup user,
     * not from the feed, and the five zone seek bars get their progress from the feed's zone
     * points.
     */
    private fun setupViews(feed: Feed) {
        // getUserData parses the stored JSON again on each call, so this line and the next each
        // parse it once.
        tvName.text = getUserData()?.user?.userName
        Glide.with(this).load(getUserData()?.user?.profilePicture ?: R.drawable.profile_placeholder)
            .placeholder(R.drawable.profile_placeholder)
            .timeout(30000)
            .into(cvProfile)

        Glide.with(this).load(feed.picture ?: R.drawable.workout_placeholder)
            .placeholder(R.drawable.workout_placeholder)
            .timeout(30000)
            .into(imageView7)

        tvActivityTime.text = getTimeAgoCo(feed.createdAt, getUserTimeZone())
        tvActivityNameCard.text = feed.activityId?.name
        tv_timer.text = feed.totalTime
        tv_calories.text = "${feed.calories}"
        tv_points.text = "${feed.points}"
        tv_max_heart_rate.text = feed.maxHR
        tv_avg_rate.text = feed.avgHr
        tvLikeCount.text = "${feed.totalLikes}"
        tvCommentCount.text = "${feed.totalComments}"
        // This only ever sets VISIBLE, so a blank comment leaves tvDescription at its layout
        // default.
        if (!feed.comment.isNullOrBlank()) {
            tvDescription.visibility = View.VISIBLE
            tvDescription.text = feed.comment
        }
        // The non-null assertion throws if the server omits ownLikeStatus.
        if (feed.ownLikeStatus!!) {
            ibLike.setImageResource(R.drawable.like)
        } else {
            ibLike.setImageResource(R.drawable.unlike)
        }
        // The feed object is updated optimistically before the request goes out. For example, a
        // liked feed with 4 likes becomes unliked with 3 on tap, and a second tap restores 4.
        // likeFeed does not roll this local state back when the request fails.
        ibLike.setOnClickListener {
            if (feed.ownLikeStatus!!) {
                ibLike.setImageResource(R.drawable.unlike)
                feed.ownLikeStatus = false
                feed.totalLikes = feed.totalLikes!! - 1
            } else {
                ibLike.setImageResource(R.drawable.like)
                feed.ownLikeStatus = true
                feed.totalLikes = feed.totalLikes!! + 1
            }
            tvLikeCount.text = feed.totalLikes.toString()
            likeFeed(feed._id!!)
            // Pulses the button by scaling both axes from 1 to 1.6 and back over 350 ms.
            val animator = ViewAnimator.animate(ibLike)
            animator.property("scaleY", 1f, 1.6f, 1f)
            animator.property("scaleX", 1f, 1.6f, 1f)
            animator.animator.duration = 350L
            animator.start()
        }

        // openCommentsPage asserts that both values are non-null, so a feed without an id or
        // comment count throws when this button is tapped.
        ibComment.setOnClickListener {
            openCommentsPage(feed._id, feed.totalComments)
        }
        ibMore1.setOnClickListener {
            showMoreMenu(ibMore1, feed, root_layout)
        }
        // A zone without points still gets a minimal bar of extraPoint
        if ((feed.bluePoints!! + extraPoint) == extraPoint) {
            // The test above is true only when bluePoints is 0, because 0 + 10 == 10. In that case
            // progress is 10, while a nonzero value such as 25 goes to getPointPercentage together
            // with the feed's total points.
            setUpGraphs(graph1, extraPoint, Color.parseColor("#0288d1"))
        } else {
            // The assertion on points throws if the total is null, but only when a zone has
            // nonzero points.
            setUpGraphs(
                graph1,
                getPointPercentage(feed.bluePoints, feed.points!!),
                Color.parseColor("#0288d1")
            )
        }
        // Each remaining zone repeats the same zero test and fallback, with its own seek bar and
        // color.
        if ((feed.greenPoints!! + extraPoint) == extraPoint) {
            setUpGraphs(graph2, extraPoint, Color.parseColor("#28d12e"))
        } else {
            setUpGraphs(
                graph2,
                getPointPercentage(feed.greenPoints, feed.points!!),
                Color.parseColor("#28d12e")
            )
        }
        if ((feed.yellowPoints!! + extraPoint) == extraPoint) {
            setUpGraphs(graph3, extraPoint, Color.parseColor("#efe705"))
        } else {
            setUpGraphs(
                graph3,
                getPointPercentage(feed.yellowPoints, feed.points!!),
                Color.parseColor("#efe705")
            )
        }
        if ((feed.orangePoints!! + extraPoint) == extraPoint) {
            setUpGraphs(graph4, extraPoint, Color.parseColor("#ff8800"))
        } else {
            setUpGraphs(
                graph4,
                getPointPercentage(feed.orangePoints, feed.points!!),
                Color.parseColor("#ff8800")
            )
        }
        if ((feed.redPoints!! + extraPoint) == extraPoint) {
            setUpGraphs(graph5, extraPoint, Color.parseColor("#e62626"))
        } else {
            setUpGraphs(
                graph5,
                getPointPercentage(feed.redPoints, feed.points!!),
                Color.parseColor("#e62626")
            )
        }
    }

    /**
     * Fills layout_result for a type 1 entry, then builds the five-bar chart of zone points.
     * totalTime is written to both txtTotalWorkoutTime and tv_workout_time.
     */
    private fun setupViews(feed: Feed, isFeed: Boolean) {
        tvName.text = getUserData()?.user?.userName
        Glide.with(this).load(getUserData()?.user?.profilePicture ?: R.drawable.profile_placeholder)
            .placeholder(R.drawable.profile_placeholder)
            .timeout(30000)
            .into(cvProfile)
        tvActivityTime.text = getTimeAgoCo(feed.createdAt, getUserTimeZone())
        txtActivityName.text = feed.activityId?.name
        txtTotalWorkoutTime.text = feed.totalTime
        tv_workout_time.text = feed.totalTime
        tvLikeCount.text = "${feed.totalLikes}"
        tvCommentCount.text = "${feed.totalComments}"
        tv_calories_1.text = "${feed.calories}"
        tv_points_1.text = "${feed.points}"
        txtAvg.text = feed.avgHr
        txtMax.text = feed.maxHR

        if (!feed.comment.isNullOrBlank()) {
            tvDescription.visibility = View.VISIBLE
            tvDescription.text = feed.comment
        }
        if (feed.ownLikeStatus!!) {
            ibLike.setImageResource(R.drawable.like)
        } else {
            ibLike.setImageResource(R.drawable.unlike)
        }
        ibLike.setOnClickListener {
            if (feed.ownLikeStatus!!) {
                ibLike.setImageResource(R.drawable.unlike)
                feed.ownLikeStatus = false
                feed.totalLikes = feed.totalLikes!! - 1
            } else {
                ibLike.setImageResource(R.drawable.like)
                feed.ownLikeStatus = true
                feed.totalLikes = feed.totalLikes!! + 1
            }
            tvLikeCount.text = feed.totalLikes.toString()
            likeFeed(feed._id!!)
            val animator = ViewAnimator.animate(ibLike)
            animator.property("scaleY", 1f, 1.6f, 1f)
            animator.property("scaleX", 1f, 1.6f, 1f)
            animator.animator.duration = 350L
            animator.start()
        }

        ibComment.setOnClickListener {
            openCommentsPage(feed._id, feed.totalComments)
        }
        ibMore1.setOnClickListener {
            showMoreMenu(ibMore1, feed, root_layout)
        }
        // Data is set before any styling. The animateY call further down replays the bars growing
        // from the base each time this method runs.
        setupChart(5, 10f, feed)
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(true)
        chart.description.isEnabled = false
        chart.setTouchEnabled(false)
        chart.setAutoScaleMinMaxEnabled(false)
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        // This formatter only reaches XYMarkerView. The X-axis labels come from the lambda below.
        val formatter = DayAxisValueFormatter(chart)
        val xAxis = chart.xAxis
        if (xAxis != null) {
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            // Granularity 1 with 5 labels puts one label under each bar at x = 0 through 4.
            xAxis.granularity = 1f
            xAxis.labelCount = 5
        }
        // Bar labels show the time spent in each heart rate zone
        xAxis.setValueFormatter { value, _ ->
            when (value) {
                0f -> "${feed.bluePointsTime}"
                1f -> "${feed.greenPointsTime}"
                2f -> "${feed.yellowPointsTime}"
                3f -> "${feed.orangePointsTime}"
                4f -> "${feed.redPointsTime}"
                else -> ""
            }
        }
        chart.legend.isEnabled = false
        chart.axisLeft.isEnabled = false
        // The left axis is hidden, but its spaceTop of 40 percent still adds room above the
        // tallest bar for the values drawn above bars. spaceBottom 0 makes the bars start at zero.
        chart.axisLeft.spaceTop = 40f
        chart.axisLeft.spaceBottom = 0f
        chart.axisRight.isEnabled = false
        // Bars grow vertically over 2500 ms.
        chart.animateY(2500)
        val marker = XYMarkerView(this, formatter)
        marker.setChartView(chart)
        chart.setMarker(marker)
    }


    /**
     * Swaps the content for the skeleton and starts or stops the shimmer with it, so the animation
     * does not keep running while the skeleton is hidden.
     */
    private fun showSkeleton(show: Boolean) = when (show) {
        true -> {
            root_layout.visibility = View.GONE
            flSkeleton.visibility = View.VISIBLE
            skeletonContainer.startShimmer()
        }
        else -> {
            root_layout.visibility = View.VISIBLE
            flSkeleton.visibility = View.GONE
            skeletonContainer.stopShimmer()
        }
    }

    /**
     * Both gradients use the same color at each end, so each one is a solid fill. The track uses a
     * radius of 8 dp and the filled part 9 dp, and progress is set after both drawables are in
     * place.
     */
    private fun setUpGraphs(verticalSeekBarTrans: VerticalSeekBarTrans, progress: Int, color: Int) {
        var gradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#4b4c54"), Color.parseColor("#4b4c54"))
        ).apply {
            cornerRadius = verticalSeekBarTrans.dpToPixel(8f)
        }
        verticalSeekBarTrans.barBackgroundDrawable = gradient
        gradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(color, color)
        ).apply {
            cornerRadius = verticalSeekBarTrans.dpToPixel(9f)
        }
        verticalSeekBarTrans.barProgressDrawable = gradient
        verticalSeekBarTrans.progress = progress

    }

    /**
     * Builds the chart data from the five zone points, with bar index 0 to 4 in blue, green,
     * yellow, orange, red order. Each zone value is asserted non-null.
     */
    private fun setupChart(totalBars: Int, barWidth: Float, feed: Feed) {
        val values = ArrayList<BarEntry>()
        values.add(BarEntry(0f, feed.bluePoints!!.toFloat()))
        values.add(BarEntry(1f, feed.greenPoints!!.toFloat()))
        values.add(BarEntry(2f, feed.yellowPoints!!.toFloat()))
        values.add(BarEntry(3f, feed.orangePoints!!.toFloat()))
        values.add(BarEntry(4f, feed.redPoints!!.toFloat()))

        // When the chart already has a data set, only its values are swapped and both levels
        // notified. The early return means colors and bar width are set only the first time.
        if (chart.data != null &&
            chart.data!!.dataSetCount > 0
        ) {
            val set = chart.data!!.getDataSetByIndex(0) as BarDataSet
            set.values = values
            chart.data!!.notifyDataChanged()
            chart.notifyDataSetChanged()
            return
        }
        val set: BarDataSet?
        val color1 = ContextCompat.getColor(this, R.color.colorCerulean)
        val color2 = ContextCompat.getColor(this, R.color.colorMediumGreen)
        val color3 = ContextCompat.getColor(this, R.color.colorYellow)
        val color4 = ContextCompat.getColor(this, R.color.colorOrangeYellow)
        val color5 = ContextCompat.getColor(this, R.color.colorTomatoRed)

        set = BarDataSet(values, "")

        // Gradient colors are matched to bars by index, so this list must stay in the same order
        // as the entries above. Equal start and end colors give solid bars.
        val gradientColors = ArrayList<GradientColor>()
        gradientColors.add(GradientColor(color1, color1))
        gradientColors.add(GradientColor(color2, color2))
        gradientColors.add(GradientColor(color3, color3))
        gradientColors.add(GradientColor(color4, color4))
        gradientColors.add(GradientColor(color5, color5))

        set.gradientColors = gradientColors

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set)

        val data = BarData(dataSets)
        data.setValueTextSize(8f)
        // Bars sit one x unit apart, so a width of 0.9 leaves a gap of 0.1 between neighbours.
        data.barWidth = 0.9f

        chart.data = data
    }

    /**
     * Pops up a one-item menu. Position 0, "Delete", leads to the delete confirmation. The
     * lifecycle owner ties the popup to this activity, and auto-dismiss closes it after a tap.
     */
    fun showMoreMenu(ibMore: ImageView, feed: Feed?, feedContainer: ConstraintLayout) {

        val menuItems = arrayListOf<PowerMenuItem>().apply {
            add(PowerMenuItem("Delete", false))
        }
        val menu = PowerMenu.Builder(this)
            .addItemList(menuItems)
            .setAnimation(MenuAnimation.DROP_DOWN)
            .setMenuRadius(14f)
            .setMenuShadow(10f)
            .setTextColor(ContextCompat.getColor(this, R.color.liter_gray))
            .setTextSize(13)
            .setTextGravity(Gravity.CENTER)
            .setTextTypeface(
                ResourcesCompat.getFont(
                    this@MySingleFeedActivity,
                    R.font.proxima_nova_regular
                )!!
            )
            .setSelectedTextColor(ContextCompat.getColor(this, R.color.colorCharcoalGrey3))
            .setSelectedMenuColor(ContextCompat.getColor(this, R.color.colorCharcoalGrey3))
            .setCircularEffect(CircularEffect.BODY)
            .setLifecycleOwner(this@MySingleFeedActivity)
            .setAutoDismiss(true)
            .build()
        menu.setOnMenuItemClickListener(
            OnMenuItemClickListener<PowerMenuItem> { position, _ ->
                when (position) {

                    0 -> {
                        deleteFeedAlert(feed)
                    }
                }
            })
        menu.showAtCenter(ibMore, 0, -230)
    }

    /**
     * Returns null when the preference is missing, because the empty default skips parsing.
     * Otherwise it builds a new SignupResponseDto from the stored JSON on every call.
     */
    private fun getUserData(): SignupResponseDto? {
        val dataString = pref.getString("signup_response", "")!!
        return if (dataString.isNotEmpty()) {
            Gson().fromJson(dataString, SignupResponseDto::class.java)
        } else
            null
    }

    /**
     * Runs after each successful comments load. It writes the server's count into the sheet title
     * and into the activity's tvCommentCount, and the count from opening the sheet into
     * tvCommentsCount. It also sets the send button's listener again, which replaces the previous
     * one rather than stacking another.
     */
    private fun showCommentsCount(count: Int, bottomSheet: BottomSheetDialog) {
        bottomSheet.findViewById<TextView>(R.id.tvCommentsTitle)!!.text = "COMMENTS (${count})"
        tvCommentCount.text = "${count}"
        bottomSheet.findViewById<TextView>(R.id.tvCommentsCount)!!.text =
            totalItemCountcomments.toString()
        bottomSheet.findViewById<ImageButton>(R.id.ibSend)!!.setOnClickListener {
            val msg = bottomSheet.findViewById<EditText>(R.id.etMsg)!!.text.toString().trim()
            // A message that is empty after trimming whitespace is not sent; a toast asks for text
            // instead.
            if (msg.isNotEmpty()) {
                hideSoftKeyboard(bottomSheet.findViewById<EditText>(R.id.etMsg)!!)
                sendComment(msg, bottomSheet)
            } else
                toastShort("Enter your comment")
        }
    }

    /**
     * Posts the comment for feedIdComment with the Lottie loader visible. Every status clears the
     * input. When the server confirms, comments are reloaded from the current skipComments offset,
     * so at offset 0 the list and counts are replaced with fresh data.
     */
    private fun sendComment(commentMsg: String, bottomSheet: BottomSheetDialog) {
        bottomSheet.findViewById<LottieAnimationView>(R.id.progressLoadMorecomments)!!.visibility =
            View.VISIBLE
        viewModel.sendComment(feedIdComment, commentMsg)
            .observe(this) {
                when (it.status) {
                    Status.ERROR -> {
                        bottomSheet.findViewById<EditText>(R.id.etMsg)!!.setText("")
                        hideProgressDialog(this)
                        showAlertDialog(it.message ?: "Failed to post comment", Status.ERROR)
                    }
                    Status.LOADING -> {
                        bottomSheet.findViewById<EditText>(R.id.etMsg)!!.setText("")
                        showProgressDialog(this)
                    }
                    Status.SUCCESS -> {
                        bottomSheet.findViewById<EditText>(R.id.etMsg)!!.setText("")
                        bottomSheet.findViewById<LottieAnimationView>(R.id.progressLoadMorecomments)!!.visibility =
                            View.GONE
                        hideProgressDialog(this)
                        it.data?.let { postCommentsResponse ->
                            if (postCommentsResponse.status!!) {
                                getComments(skipComments, bottomSheet)
                            } else
                                showAlertDialog(
                                    postCommentsResponse.message ?: "Failed to post comment",
                                    Status.ERROR
                                )
                        }
                    }
                }
            }
    }

    /**
     * YES runs doDelete. NO has no listener, so it only dismisses the dialog.
     */
    private fun deleteFeedAlert(feed: Feed?) {
        AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage("Are you sure to delete this feed?")
            .setPositiveButton(
                "YES"
            ) { _, _ ->
                doDelete(feed)
            }
            .setNegativeButton("NO", null).show()
    }

    /**
     * Asserts that both the feed and its id are non-null before the request. On a confirmed delete
     * it shows a toast and finishes the activity; a refusal or error shows an alert instead.
     */
    private fun doDelete(feed: Feed?) {
        viewModel.deleteFeed(feed?._id!!).observe(this) {

            when (it.status) {
                Status.ERROR -> {
                    hideProgressDialog(this)
                    showAlertDialog(it.message ?: "Failed to delete feed", Status.ERROR)
                }
                Status.LOADING -> {
                    showProgressDialog(this)
                }
                Status.SUCCESS -> {
                    hideProgressDialog(this)
                    it.data?.let { res ->
                        if (res.status!!) {
                            toastLong("Successfully deleted feed")
                            finish() }
                        else showAlertDialog(
                            res.message ?: "Failed to delete feed",
                            Status.ERROR
                        )
                    }
                }
            }
        }
    }

    /**
     * At offset 0 the whole list is replaced with the page, and at any other offset the page is
     * appended. A null page throws at the non-null assertion.
     */
    private fun updateCommentsRV(data: List<CommentsItem>?, bottomSheet: BottomSheetDialog) {
        if (skipComments == 0) {
            commentsList.clear()
            commentsList.addAll(data!!)
            adapterComments?.notifyDataSetChanged()
        } else {
            commentsList.addAll(data!!)
            adapterComments?.notifyDataSetChanged()
        }
    }

    private fun showSkeletonComments(show: Boolean, bottomSheet: BottomSheetDialog) {
        // Returns early when the requested state matches the current one, so repeated LOADING or
        // SUCCESS updates do not restart the shimmer or toggle the views again.
        if (show == skeletonState)
            return
        if (show) {
            bottomSheet.findViewById<RecyclerView>(R.id.rvComments)!!.visibility = View.GONE
            bottomSheet.findViewById<ShimmerFrameLayout>(R.id.skeletonContainer)!!.visibility =
                View.VISIBLE
            bottomSheet.findViewById<LinearLayout>(R.id.layoutBottom)!!.visibility = View.GONE
            bottomSheet.findViewById<ShimmerFrameLayout>(R.id.skeletonContainer)!!.startShimmer()
            skeletonState = true
        } else {
            bottomSheet.findViewById<ShimmerFrameLayout>(R.id.skeletonContainer)!!.stopShimmer()
            bottomSheet.findViewById<RecyclerView>(R.id.rvComments)!!.visibility = View.VISIBLE
            bottomSheet.findViewById<LinearLayout>(R.id.layoutBottom)!!.visibility = View.VISIBLE
            bottomSheet.findViewById<ShimmerFrameLayout>(R.id.skeletonContainer)!!.visibility =
                View.GONE
            skeletonState = false
        }
    }

    /**
     * Requests 20 comments for feedIdComment starting at skip. On an error or a refused response,
     * skipComments steps back by one page when it is positive, for example from 40 to 20, so a
     * retry reuses the same offset; at 0 it stays 0.
     */
    private fun getComments(skip: Int, bottomSheet: BottomSheetDialog) {

        viewModel.getComments(feedIdComment, 20, skip).observe(this) {
            when (it.status) {
                Status.ERROR -> {
                    if (skipComments > 0) {
                        skipComments -= 20
                    }
                    showSkeletonComments(false, bottomSheet)
                    showAlertDialog(it.message ?: "Failed to get comments", Status.ERROR)
                }
                Status.LOADING -> {
                    showSkeletonComments(true, bottomSheet)
                }
                Status.SUCCESS -> {
                    showSkeletonComments(false, bottomSheet)
                    it.data?.let { commentsResponse ->
                        if (commentsResponse.status!!) {
                            // The list is updated before the counts, and showCommentsCount also
                            // sets up the send button, so sending only works after the first page
                            // has loaded.
                            updateCommentsRV(commentsResponse.comments, bottomSheet)
                            showCommentsCount(commentsResponse.count!!, bottomSheet)
                        } else {
                            showAlertDialog(
                                commentsResponse.message ?: "Failed to get comments",
                                Status.ERROR
                            )
                            if (skipComments > 0) {
                                skipComments -= 20
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Setting MATCH_PARENT on the sheet container lets the expanded sheet fill the screen height.
     */
    private fun setupFullHeight(view: View) {
        val layoutParams: ViewGroup.LayoutParams = view.getLayoutParams()
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.setLayoutParams(layoutParams)
    }

    /**
     * Stores the id and count with non-null assertions, so either being null throws here. Each
     * call builds a new bottom sheet dialog and a new adapter over the shared commentsList, then
     * loads from the current skipComments.
     */
    fun openCommentsPage(feedId: String?, count: Int?) {
        feedIdComment = feedId!!
        totalItemCountcomments = count!!


        val dialog = BottomSheetDialog(this)

        dialog.setCancelable(true)

        // The show listener finds the sheet's container view, makes it full height and expands it,
        // so the sheet does not open partly collapsed.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val parentLayout =
                bottomSheetDialog.findViewById<View>(com.fenvitia.android.R.id.design_bottom_sheet)
            parentLayout?.let { it ->
                val behaviour = BottomSheetBehavior.from(it)
                setupFullHeight(it)
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        dialog.setContentView(R.layout.activity_comments)
        dialog.show()

        // These views are looked up after setContentView and show; before a content view is set,
        // the lookups would find nothing and the assertions would throw.
        dialog.findViewById<RecyclerView>(R.id.rvComments)!!.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        adapterComments = CommentsAdapter(this, commentsList)
        dialog.findViewById<RecyclerView>(R.id.rvComments)!!.adapter = adapterComments
        getComments(skipComments, dialog)
    }

    /**
     * Sends the like toggle for the given id, which is asserted non-null. LOADING is ignored. A
     * failure or refusal only shows an alert, leaving the optimistic like state from setupViews as
     * it is.
     */
    fun likeFeed(feedId: String?) {
        viewModel.likeFeed(feedId!!).observe(this) {

            when (it.status) {
                Status.ERROR -> {
                    showAlertDialog(it.message ?: "Like request failed", Status.ERROR)
                }
                Status.LOADING -> {

                }
                Status.SUCCESS -> {
                    it.data?.let { likeFeedResponse ->
                        if (!likeFeedResponse.status!!)
                            showAlertDialog(
                                likeFeedResponse.message ?: "Like request failed",
                                Status.ERROR
                            )
                    }
                }
            }
        }
    }

    /**
     * Reads the user's time zone from the stored signup JSON, splits it on spaces and returns the
     * second token, so a value of "A B" yields "B". A missing value, or one without a space, falls
     * back to "UTC".
     */
    private fun getUserTimeZone(): String {
        val dataString = pref.getString("signup_response", "")!!
        val signUpData = if (dataString.isNotEmpty()) {
            Gson().fromJson(dataString, SignupResponseDto::class.java)
        } else
            null
        val splits = signUpData?.user?.timeZone?.split(" ")
        return if (!splits.isNullOrEmpty() && splits.size > 1)
            splits[1]
        else
            "UTC"
    }

    /**
     * Reads the list it was given by reference, so changes to commentsList show up after a notify.
     * getItemCount asserts the list is non-null.
     */
    inner class CommentsAdapter constructor(
        val activity: Activity?,
        private val comments: List<CommentsItem>?
    ) :
        RecyclerView.Adapter<CommentsAdapter.MenuViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_comments, parent, false
            )
            return MenuViewHolder(view)
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(comments?.get(position))
        }

        override fun getItemCount(): Int {
            return comments?.size!!
        }

        inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val tvName: TextView = itemView.findViewById(R.id.tvName)
            private val ivProfile: CircleImageView = itemView.findViewById(R.id.civProfilePic)
            private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
            private val tvComment: TextView = itemView.findViewById(R.id.tvComment)

            /**
             * Joins first and last name with one space, using empty text for any missing part, so
             * a comment with only a first name shows that name followed by a trailing space. The
             * avatar falls back to the placeholder when there is no picture.
             */
            fun bind(commentItem: CommentsItem?) {

                val name =
                    "${commentItem?.userId?.firstName ?: ""} ${commentItem?.userId?.lastName ?: ""}"
                tvName.text = name
                Glide.with(activity!!)
                    .load(commentItem?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                    .placeholder(R.drawable.profile_placeholder)
                    .into(ivProfile)
                tvTime.text = getTimeAgo(commentItem?.createdAt)
                tvComment.text = commentItem?.commentText
            }
        }
    }


}
