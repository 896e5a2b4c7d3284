/*
 * Shows the user's own posts in a paged list, draws each post as one of two card layouts, and lets
 * the user like, comment on, share as an image, or delete a post. getFeedsList asks the view model
 * for pages of 10 from offset skip, and the success path writes into feedsList. FeedAdapter reads
 * that same list, so every change to it must be followed by an adapter notify call. The fields
 * skip, totalCountFromApi and enablePagination link the scroll listener to the loader: a scroll
 * starts no new page until the previous request resolves, and a failed page rolls skip back. Likes
 * change the card at once and are reverted by resetFeedLikes if the server refuses, while a global
 * layout listener shows or hides the comment bar by comparing the window's visible height with the
 * container's height.
 */
package com.fenvitia.android.view.myfeeds

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.mikephil.charting.data.BarEntry
import com.fenvitia.android.R
import com.fenvitia.android.custom.DayAxisValueFormatter
import com.fenvitia.android.custom.XYMarkerView
import com.fenvitia.android.data.remote.dto.FeedsItem
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleImageView
import com.fenvitia.android.misc.customviews.verticalseekbar.VerticalSeekBarTrans
import com.fenvitia.android.misc.ext.dpToPixel
import com.fenvitia.android.misc.ext.longToast
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.misc.ext.showKeyboard
import com.fenvitia.android.misc.ext.toastLong
import com.fenvitia.android.misc.ext.toastShort
import com.fenvitia.android.utils.getTimeAgoCo
import com.fenvitia.android.view.BaseActivity
import com.fenvitia.android.view.comments.CommentsActivity
import com.fenvitia.android.view.home.LikedUsersDialog
import com.skydoves.powermenu.PowerMenu
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.appcompat.app.AlertDialog
import com.github.florent37.viewanimator.ViewAnimator
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.components.XAxis
import androidx.core.content.ContextCompat
import com.fenvitia.android.ble.util.getPointPercentage
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentTransaction
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.model.GradientColor
import com.google.gson.Gson
import com.bumptech.glide.Glide
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import timber.log.Timber
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.CircularEffect
import com.skydoves.powermenu.PowerMenuItem
import com.skydoves.powermenu.OnMenuItemClickListener

/**
 * The activity is its own OnGlobalLayoutListener, so onGlobalLayout runs on every layout pass of
 * the container once onCreate registers it.
 */
class MyFeedsActivity : BaseActivity(), ViewTreeObserver.OnGlobalLayoutListener {
    private val viewModel by viewModel<MyFeedsViewModel>()

    /**
     * Created in setupViews, which onCreate calls before getFeedsList, so the adapter exists
     * before any result can reach updateFeedsRV.
     */
    lateinit var adapter: FeedAdapter

    /**
     * Server offset of the next page request. It grows by 10 per page, is reset to 0 by
     * pull-to-refresh and drops by 1 per deleted post. A value of 0 makes updateFeedsRV replace
     * the list and showSkeleton use the full-screen shimmer.
     */
    private var skip = 0

    /**
     * Adapter position of the last visible row, refreshed only during downward scrolls.
     */
    var lastVisibleItem = 0

    /**
     * Total post count reported by the server, used as the stop condition for paging. It starts at
     * 0, so no scroll can request a page before the first successful response.
     */
    private var totalCountFromApi = 0

    /**
     * This instance is passed to FeedAdapter, so the adapter shows exactly what is in this list.
     * Entries are nullable, but the adapter force-unwraps each one when it reads the view type.
     */
    val feedsList = arrayListOf<FeedsItem?>()

    private val pref: SharedPreferences by inject()

    /**
     * The post that sendComment posts to. sendComment does nothing while this is null.
     */
    private var commentedFeed: FeedsItem? = null

    /**
     * Item count of the layout manager, captured on the last downward scroll.
     */
    private var totalItemCount = 0

    /**
     * Gate for scroll-triggered paging. The scroll listener clears it when it starts a request,
     * and the SUCCESS and ERROR branches of getFeedsList set it back. LOADING leaves it unchanged.
     */
    private var enablePagination = true

    val bgArray =
        arrayOf(
            R.drawable.gradient_start_solid,
            R.drawable.gradient_start_center_solid,
            R.drawable.gradient_center_solid,
            R.drawable.gradient_last_solid,
            R.drawable.gradient_end_solid,
        ) // GradientBAckground

    /**
     * The steps run in this order: views and adapter first, then the first page at offset 0, then
     * the keyboard listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_feed)
        setupViews()
        getFeedsList(skip)
        findViewById<ConstraintLayout>(R.id.container).viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * The skip parameter shadows the field, and the rollbacks below write the field through
     * this.skip. Example: a failed request at offset 20 sets the field back to 10, so the next
     * scroll adds 10 and asks for offset 20 again.
     */
    private fun getFeedsList(skip: Int) {
        viewModel.getMyFeeds(10, skip).observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    // The skeleton is hidden before any rollback of skip, so showSkeleton hides
                    // the same indicator that LOADING showed for this offset.
                    showSkeleton(false)
                    val response = it.data
                    if (response != null) {
                        // Throws if the server leaves out status.
                        val status = response.status!!
                        if (status) {
                            updateFeedsRV(response.feeds)
                            // A missing count becomes 0, and then totalItemCount <
                            // totalCountFromApi can never hold, so scroll paging stops.
                            totalCountFromApi = response.count ?: 0
                        } else {
                            // The rollback only happens above 0, so a failed first page keeps skip
                            // at 0 and the next refresh or scroll starts from the top.
                            this.skip = if (this.skip > 0) this.skip - 10 else this.skip
                            showAlertDialog(
                                response.message ?: "Failed to get community feed",
                                Status.ERROR,
                            )
                        }
                    }
                    // Paging is re-enabled even when the response body is null.
                    enablePagination = true
                }
                Status.ERROR -> {
                    // As in SUCCESS, the indicator is hidden before skip changes, so a failed page
                    // at offset 10 hides the bottom loader and not the shimmer.
                    showSkeleton(false)
                    this.skip = if (this.skip > 0) this.skip - 10 else this.skip
                    showAlertDialog(
                        it.message ?: "Failed to get community feed",
                        Status.ERROR,
                    )
                    // Paging is re-enabled after an error, so the next downward scroll to the end
                    // retries the rolled-back offset.
                    enablePagination = true
                }
                Status.LOADING -> {
                    showSkeleton(true)
                }
            }
        }
    }

    /**
     * Throws if the response carries a null feeds list. The empty state is shown only when both
     * the new page and the current list are empty. Otherwise skip decides: at 0 the list is
     * replaced, as after a refresh, and above 0 the page is appended.
     */
    private fun updateFeedsRV(list: List<FeedsItem?>?) {
        if (list!!.isEmpty() && feedsList.isEmpty()) {
            findViewById<SwipeRefreshLayout>(R.id.refreshFeed).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clEmptyContainer).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clEmptyContainer).visibility = View.GONE
            findViewById<SwipeRefreshLayout>(R.id.refreshFeed).visibility = View.VISIBLE
            // This reads the skip field. It still holds the offset of the request that just
            // succeeded, because the scroll listener cannot start another request while
            // enablePagination is false.
            if (skip == 0) {
                feedsList.clear()
                feedsList.addAll(list)
                adapter.notifyDataSetChanged()
            } else {
                feedsList.addAll(list)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Sets up the list, the look and behaviour of pull-to-refresh, scroll paging, and the send and
     * back buttons. It must run before getFeedsList because it creates the adapter.
     */
    private fun setupViews() {
        findViewById<RecyclerView>(R.id.rvFeed).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                this,
                androidx.recyclerview.widget.RecyclerView.VERTICAL,
                false,
            )
        adapter = FeedAdapter(this, feedsList)
        findViewById<RecyclerView>(R.id.rvFeed).adapter = adapter

        findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setColorSchemeResources(
            R.color.colorCerulean,
            R.color.colorMediumGreen,
            R.color.colorYellow,
            R.color.colorOrangeYellow,
            R.color.colorTomatoRed,
        )
        findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setDistanceToTriggerSync(600)
        findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setSlingshotDistance(300)
        findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setProgressBackgroundColorSchemeResource(R.color.colorPrimary)

        // A refresh resets skip to 0, so the result replaces the whole list. The refresh spinner
        // is stopped at once, and loading is then shown by the shimmer skeleton because skip is 0.
        findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setOnRefreshListener {
            skip = 0
            getFeedsList(skip)
            findViewById<SwipeRefreshLayout>(R.id.refreshFeed).isRefreshing = false
        }

        findViewById<RecyclerView>(R.id.rvFeed).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int,
            ) {
                // Only downward scrolls can trigger the next page.
                if (dy > 0) {
                    totalItemCount = (recyclerView.layoutManager as LinearLayoutManager).itemCount
                    lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Example: with 10 rows held and a server count of 25, last visible position 9
                    // equals 10 - 1 and 10 < 25, so skip becomes 10 and offset 10 is requested. At
                    // 20 rows the next request asks for offset 20, and at 25 rows 25 < 25 fails,
                    // so paging stops.
                    if (enablePagination && lastVisibleItem == totalItemCount - 1 && totalItemCount < totalCountFromApi) {
                        // Cleared before the request so that further onScrolled calls while the
                        // last row stays visible do not start duplicate page requests.
                        enablePagination = false
                        skip += 10
                        getFeedsList(skip)
                    }
                }
            }
        })

        findViewById<ImageButton>(R.id.ibSend).setOnClickListener {
            // The text is trimmed, so a message of only spaces counts as empty and shows the
            // prompt toast instead of being posted.
            val comment = findViewById<EditText>(R.id.etMsg).text.toString().trim()
            if (comment.isNotEmpty()) {
                sendComment(comment)
            } else {
                toastShort("Enter your comment")
            }
        }

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Posts the comment to commentedFeed and shows the progress dialog while LOADING. On success
     * it raises the local comment count through updateFeedCommentsCount. The input text is not
     * cleared here; hideMsgEditor clears it when the keyboard closes.
     */
    private fun sendComment(comment: String) {
        if (commentedFeed == null) return
        // commentedFeed was checked above, but its id is still force-unwrapped and throws if the
        // id is null.
        viewModel.sendComment(commentedFeed?.id!!, comment).observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    hideProgressDialog(this)
                    val response = it.data
                    if (response != null) {
                        val status = response.status!!
                        if (status) {
                            updateFeedCommentsCount(commentedFeed)
                            longToast("Comment posted successfully")
                        } else {
                            showAlertDialog(
                                response.message ?: "Failed to post comment",
                                Status.ERROR,
                            )
                        }
                    }
                }
                Status.ERROR -> {
                    hideProgressDialog(this)
                    showAlertDialog(
                        it.message ?: "Failed to post comment",
                        Status.ERROR,
                    )
                }
                Status.LOADING -> {
                    showProgressDialog(this)
                }
            }
        }
    }

    /**
     * Finds the post by id with a full scan, and the last match wins if ids repeat. It adds 1 to
     * the passed object's totalComments, stores it at that position and rebinds only that row. If
     * the id is not in the list, nothing changes.
     */
    private fun updateFeedCommentsCount(item: FeedsItem?) {
        var position: Int = -1
        feedsList.forEachIndexed { index, feedsItem ->
            if (item?.id == feedsItem?.id) {
                position = index
            }
        }
        if (position > -1) {
            // Throws if totalComments is null. Example: a count of 3 becomes 4 and the row shows 4
            // after notifyItemChanged.
            item?.totalComments = item?.totalComments!! + 1
            feedsList[position] = item
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Draws clFeedContainer into a bitmap the size of cardView, writes it as a quality-100 JPEG
     * into the app's pictures directory, then sends it with ACTION_SEND. Content larger than the
     * card is cut off. createBitmap needs a nonzero width and height, and it runs outside the try
     * block.
     */
    private fun shareFeed(
        cardView: CardView,
        clFeedContainer: View,
    ) {
        analytics.logEvent("My_Feeds_Post_Share")

        val bitmap = Bitmap.createBitmap(cardView.width, cardView.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        clFeedContainer.draw(canvas)

        val path = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // The name has one-second resolution, for example IMG_20240101_120000.jpg, so two shares
        // in the same second write the same file. The stream is opened with append false and
        // overwrites it.
        val file = File(path?.path + File.separator + "IMG_" + timeStamp + ".jpg")
        try {
            file.createNewFile()
            val fOut = FileOutputStream(file, false)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
            fOut.close()

            // The share intent is sent 500 ms after the file is written, on the main thread. If
            // writing fails, the catch block only prints the trace and no share starts.
            Handler().postDelayed({
                // The authority string must match a FileProvider declared for this app, or
                // getUriForFile throws when this delayed block runs.
                val uri = FileProvider.getUriForFile(this, "com.fenvitia.android.provider", file)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/jpeg"
                intent.putExtra(Intent.EXTRA_TEXT, "#Pulse_Zone_Crew")
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(intent)
            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for confirmation first. YES logs the event and calls doDelete, and NO only closes the
     * dialog. Throws on YES if the post or its id is null.
     */
    private fun deleteFeedAlert(item: FeedsItem?) {
        AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage("Are you sure to delete this feed?")
            .setPositiveButton("YES") { _, _ ->
                analytics.logEvent("My_Feeds_Post_Delete")
                doDelete(item?.id!!)
            }
            .setNegativeButton("NO", null)
            .show()
    }

    /**
     * Deletes on the server and shows the progress dialog while LOADING. The row is removed
     * locally only after the server reports status true.
     */
    private fun doDelete(feedId: String) {
        viewModel.deleteFeed(feedId).observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    hideProgressDialog(this)
                    val response = it.data
                    if (response != null) {
                        val status = response.status!!
                        if (status) {
                            removeFeedFromRV(feedId)
                            toastLong("Successfully deleted feed")
                        } else {
                            showAlertDialog(
                                response.message ?: "Failed to delete feed",
                                Status.ERROR,
                            )
                        }
                    }
                }
                Status.ERROR -> {
                    hideProgressDialog(this)
                    showAlertDialog(
                        it.message ?: "Failed to delete feed",
                        Status.ERROR,
                    )
                }
                Status.LOADING -> {
                    showProgressDialog(this)
                }
            }
        }
    }

    /**
     * Removes the row with the matching id, the last one if ids repeat, then shifts the paging
     * counters. When the last row goes, the list is swapped for the empty state.
     */
    private fun removeFeedFromRV(feedId: String) {
        var position: Int = -1
        feedsList.forEachIndexed { index, feedsItem ->
            if (feedId == feedsItem?.id) {
                position = index
            }
        }
        // Example: 20 rows held, skip 10, count 25. Deleting one leaves 19 rows, skip 9 and count
        // 24, so the next page asks for offset 9 + 10 = 19, the first row not yet held.
        if (position > -1) {
            feedsList.removeAt(position)
            // notifyItemRemoved animates only this row, and the positions of later rows shift down
            // by one.
            adapter.notifyItemRemoved(position)
            // The server's list lost this post too, so the next page starts one row earlier and
            // the total is one less.
            skip -= 1
            totalCountFromApi -= 1
            if (feedsList.size == 0) {
                findViewById<SwipeRefreshLayout>(R.id.refreshFeed).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.clEmptyContainer).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reads the activity's feedsList directly. Each post's type field picks its card: type 1 uses
     * the result layout with a bar chart, and any other value uses the card with five vertical
     * bars. Click handlers call back into the activity for likes, comments, sharing and deleting.
     */
    inner class FeedAdapter(val activity: Activity, private val feeds: List<FeedsItem?>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var lastClickTime: Long = 0
        /**
         * Bar progress used for a zone that has zero points, so that zone still shows a short bar.
         */
        val extraPoint = 10

        private var VIEW_TYPE_ONE = 0
        /**
         * Type value that selects the result layout and MenuViewHolder2. All other type values
         * fall through to MenuViewHolder.
         */
        private val VIEW_TYPE_TWO = 1

        /**
         * Throws if the list is null, but this activity always passes feedsList.
         */
        override fun getItemCount(): Int = feeds?.size!!
        /**
         * Returns the post's raw type and logs it on every call. A null post or null type throws.
         */
        override fun getItemViewType(position: Int): Int {
            Log.d("ViewTypeReturn", feeds?.get(position)!!.type!!.toString())
            return feeds?.get(position)!!.type!!
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
        ) {
            // Uses the same type test as onCreateViewHolder, so each cast matches the holder class
            // created for that view type.
            if (feeds!![position]!!.type == VIEW_TYPE_TWO) {
                val menuViewHolder2 = holder as MenuViewHolder2
                menuViewHolder2.bind(feeds?.get(position))
            } else {
                val menuViewHolder1 = holder as MenuViewHolder
                menuViewHolder1.bind(feeds?.get(position))
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            if (viewType == VIEW_TYPE_TWO) {
                return MenuViewHolder2(
                    LayoutInflater.from(activity).inflate(R.layout.item_feed_result, parent, false),
                )
            }
            return MenuViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_feed_v3, parent, false),
            )
        }

        /**
         * Binds the card that shows a post's five zones as separate vertical bars, plus its
         * profile, workout picture, stats, inline comments and action buttons.
         */
        inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvActivityTime = view.findViewById<TextView>(R.id.tvActivityTime)
            val tvName = view.findViewById<TextView>(R.id.tvName)
            val tvActivityName = view.findViewById<TextView>(R.id.tvActivityName)
            val tvDescription = view.findViewById<TextView>(R.id.tvDescription)
            val tvLikeCount = view.findViewById<TextView>(R.id.tvLikeCount)
            val tvCommentsCount = view.findViewById<TextView>(R.id.tvCommentsCount)
            val ibComment = view.findViewById<ImageView>(R.id.ibComment)
            val ibMore = view.findViewById<ImageView>(R.id.ibMore)
            val ibMore1 = view.findViewById<ImageView>(R.id.ibMore1)

            val ivProfilePic = view.findViewById<CircleImageView>(R.id.cvProfile)
            val imageView7 = view.findViewById<ImageView>(R.id.imageView7)
            val txt_heart_rate_max = view.findViewById<TextView>(R.id.tv_max_heart_rate)
            val txt_heart_rate_avg2 = view.findViewById<TextView>(R.id.tv_avg_rate)
            val txt_timer = view.findViewById<TextView>(R.id.tv_timer)
            val txt_calories_burn = view.findViewById<TextView>(R.id.tv_calories)
            val txt_goal = view.findViewById<TextView>(R.id.tv_points)
            val tvActivityNameCard: TextView = view.findViewById(R.id.tvActivityNameCard)
            val ibLike = view.findViewById<ImageView>(R.id.ibLike)
            val graph1 = view.findViewById<VerticalSeekBarTrans>(R.id.graph1)
            val graph2 = view.findViewById<VerticalSeekBarTrans>(R.id.graph2)
            val graph3 = view.findViewById<VerticalSeekBarTrans>(R.id.graph3)
            val graph4 = view.findViewById<VerticalSeekBarTrans>(R.id.graph4)
            val graph5 = view.findViewById<VerticalSeekBarTrans>(R.id.graph5)
            val cvBg2 = view.findViewById<CardView>(R.id.cvBg2)
            val feedContainer = view.findViewById<ConstraintLayout>(R.id.feedContainer)
            val likeBig = view.findViewById<ImageView>(R.id.likeBig)
            val llComments = view.findViewById<LinearLayout>(R.id.llComments)
            val tvViewAll = view.findViewById<TextView>(R.id.tvViewAll)

            /**
             * Reads the saved signup JSON from preferences and parses it with Gson on every call,
             * so it runs once per bind. A stored zone with no space, a missing zone or no saved
             * signup gives "UTC". With more than two parts, only the second is used.
             */
            private fun getUserTimeZone(): String {
                val signupResponse = pref.getString("signup_response", "")!!
                if (signupResponse.isNotEmpty()) {
                    val responseDto = Gson().fromJson(signupResponse, SignupResponseDto::class.java)
                    val timeZone = responseDto?.user?.timeZone
                    if (timeZone != null) {
                        // the zone id is the second space-separated part
                        val splitZone = timeZone.split(" ")
                        if (splitZone.size > 1) {
                            return splitZone[1]
                        }
                    }
                }
                return "UTC"
            }

            /**
             * Gives the bar a solid grey track with 8 dp corners and a solid fill of progressColor
             * with 9 dp corners. Both gradients use the same start and end color, so they draw as
             * flat fills. The progress value is set last.
             */
            private fun setUpGraphs(
                graph: VerticalSeekBarTrans,
                progress: Int,
                progressColor: Int,
            ) {
                val colors = intArrayOf(Color.parseColor("#4b4c54"), Color.parseColor("#4b4c54"))
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
                gradientDrawable.cornerRadius = graph.dpToPixel(8f)
                graph.barBackgroundDrawable = gradientDrawable

                val colorsProgress = intArrayOf(progressColor, progressColor)
                val gradientDrawableProgress = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsProgress)
                gradientDrawableProgress.cornerRadius = graph.dpToPixel(9f)
                graph.barProgressDrawable = gradientDrawableProgress

                graph.progress = progress
            }

            /**
             * Needs a non-null post with non-null totalLikes, totalComments, the five zone points,
             * points, ownLikeStatus and comments, because each is force-unwrapped. Glide loads the
             * placeholder drawable when a picture URL is null and gives up after 30 seconds.
             */
            fun bind(item: FeedsItem?) {
                Glide.with(this@MyFeedsActivity)
                    .load(item?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                    .placeholder(R.drawable.profile_placeholder)
                    .timeout(30000)
                    .into(ivProfilePic)

                Glide.with(this@MyFeedsActivity)
                    .load(item?.picture ?: R.drawable.workout_placeholder)
                    .placeholder(R.drawable.workout_placeholder)
                    .timeout(30000)
                    .into(imageView7)

                tvLikeCount.text = item?.totalLikes!!.toString()
                tvCommentsCount.text = item.totalComments!!.toString()
                tvActivityTime.text = getTimeAgoCo(item.createdAt, getUserTimeZone())
                tvName.text = item.userId?.userName
                tvActivityName.text = item.activityId?.name
                tvActivityNameCard.text = item.activityId?.name.toString()
                // Hidden first because holders are reused, so a post without text must not keep
                // the text of the post bound before it.
                tvDescription.visibility = View.GONE
                item.comment?.let {
                    if (it.isNullOrBlank().not()) {
                        tvDescription.visibility = View.VISIBLE
                        tvDescription.text = it
                    }
                }

                txt_heart_rate_max.text = item.maxHR
                txt_heart_rate_avg2.text = item.avgHr
                txt_timer.text = item.totalTime
                txt_goal.text = item.points.toString()

                txt_calories_burn.text = item.calories.toString()

                // A zone with zero points still gets a short bar of height extraPoint (10),
                // because bluePoints + 10 equals 10 only when bluePoints is 0. Any other value is
                // scaled by getPointPercentage of the total points. The same rule repeats for the four zones
                // below.
                if (item.bluePoints!!.plus(extraPoint) == extraPoint) {
                    setUpGraphs(graph1, extraPoint, Color.parseColor("#0288d1"))
                } else {
                    // Throws if the total points are null. Only a nonzero zone reaches this line.
                    setUpGraphs(graph1, getPointPercentage(item.bluePoints!!, item.points!!), Color.parseColor("#0288d1"))
                }

                if (item.greenPoints!!.plus(extraPoint) == extraPoint) {
                    setUpGraphs(graph2, extraPoint, Color.parseColor("#28d12e"))
                } else {
                    setUpGraphs(graph2, getPointPercentage(item.greenPoints!!, item.points!!), Color.parseColor("#28d12e"))
                }

                if (item.yellowPoints!!.plus(extraPoint) == extraPoint) {
                    setUpGraphs(graph3, extraPoint, Color.parseColor("#efe705"))
                } else {
                    setUpGraphs(graph3, getPointPercentage(item.yellowPoints!!, item.points!!), Color.parseColor("#efe705"))
                }

                if (item.orangePoints!!.plus(extraPoint) == extraPoint) {
                    setUpGraphs(graph4, extraPoint, Color.parseColor("#ff8800"))
                } else {
                    setUpGraphs(graph4, getPointPercentage(item.orangePoints!!, item.points!!), Color.parseColor("#ff8800"))
                }

                if (item.redPoints!!.plus(extraPoint) == extraPoint) {
                    setUpGraphs(graph5, extraPoint, Color.parseColor("#e62626"))
                } else {
                    setUpGraphs(graph5, getPointPercentage(item.redPoints!!, item.points!!), Color.parseColor("#e62626"))
                }

                // The like icon is set on every bind so that a reused holder matches this post.
                if (item.ownLikeStatus!!) {
                    ibLike.setImageResource(R.drawable.like)
                } else {
                    ibLike.setImageResource(R.drawable.unlike)
                }

                // Clearing first matters because holders are recycled. Without it, comments
                // from an earlier feed would stay above or instead of this feed's comments.
                llComments.removeAllViews()
                // Throws if comments is null. Both branches hide tvViewAll, so it is never shown
                // by this holder.
                if (item.comments?.isNotEmpty()!!) {
                    tvViewAll.visibility = View.GONE

                    // map is used only for its side effects: one comment row is inflated per
                    // comment. The name joins first and last names with missing parts as empty
                    // text, so a commenter with only a first name shows that name followed by a
                    // space.
                    item.comments.map { commentItem ->
                        val view = layoutInflater.inflate(R.layout.item_feed_comment, null)
                        Glide.with(this@MyFeedsActivity)
                            .load(commentItem?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                            .placeholder(R.drawable.profile_placeholder)
                            .timeout(30000)
                            .into(view.findViewById<CircleImageView>(R.id.civProfilePic))

                        view.findViewById<TextView>(R.id.tvName).text = "${commentItem?.userId?.firstName ?: ""} ${commentItem?.userId?.lastName ?: ""}"
                        view.findViewById<TextView>(R.id.tvComment).text = commentItem?.commentText
                        llComments.addView(view)
                    }
                } else {
                    tvViewAll.visibility = View.GONE
                }

                // Listeners are set again on every bind, so a reused holder always acts on the
                // post it currently shows.
                tvLikeCount.setOnClickListener {
                    analytics.logEvent("My_Feeds_View_All_Likes")
                    openLikedUsersPage(item.id!!, item.ownLikeStatus)
                }

                tvCommentsCount.setOnClickListener {
                    analytics.logEvent("My_Feeds_Comment_Click")
                    openCommentsPage(item.id!!)
                }

                tvViewAll.setOnClickListener {
                    openCommentsPage(item.id!!)
                }

                ibComment.setOnClickListener {
                    analytics.logEvent("My_Feeds_Comment_Click")
                    openCommentsPage(item.id!!)
                }
                ibMore1.setOnClickListener {
                    analytics.logEvent("My_Feeds_More_Option_Click")
                    // Passes this holder's card and container, so a share captures exactly this
                    // row's card.
                    showMoreMenu(ibMore1, item, cvBg2, feedContainer)
                }
                // The like changes at once: the icon, flag and count flip locally, then likeFeed
                // sends the request. If the server refuses, resetFeedLikes flips the data back.
                // Example: an unliked post with 5 likes shows 6 at once. The icon scales 1 → 1.6 →
                // 1 over 350 ms.
                ibLike.setOnClickListener {
                    if (item.ownLikeStatus!!) {
                        analytics.logEvent("My_Feeds_Post_Unlike")
                        ibLike.setImageResource(R.drawable.unlike)
                        item.ownLikeStatus = false
                        item.totalLikes = item.totalLikes!! - 1
                    } else {
                        analytics.logEvent("My_Feeds_Post_Like")
                        ibLike.setImageResource(R.drawable.like)
                        item.ownLikeStatus = true
                        item.totalLikes = item.totalLikes!! + 1
                    }
                    tvLikeCount.text = item.totalLikes!!.toString()
                    likeFeed(item)
                    val animator = ViewAnimator.animate(ibLike)
                    animator.property("scaleY", 1f, 1.6f, 1f)
                    animator.property("scaleX", 1f, 1.6f, 1f)
                    animator.animator.duration = 350L
                    animator.start()
                }
            }
        }

        /**
         * Binds the result card, which shows the five zones as one bar chart with the time spent
         * in each zone as the axis labels, plus the same profile, stats, comments and actions as
         * the other card.
         */
        inner class MenuViewHolder2(view: View) : RecyclerView.ViewHolder(view) {
            val tvLikeCount = view.findViewById<TextView>(R.id.tvLikeCount)
            val ivProfilePic = view.findViewById<CircleImageView>(R.id.cvProfile)
            val tvActivityTime = view.findViewById<TextView>(R.id.tvActivityTime)
            val tvName = view.findViewById<TextView>(R.id.tvName)
            val ibMore1 = view.findViewById<ImageView>(R.id.ibMore1)
            val tvActivityNameCard = view.findViewById<TextView>(R.id.txtActivityName)
            val tvDescription = view.findViewById<TextView>(R.id.tvDescription)
            val txtAvg = view.findViewById<TextView>(R.id.txtAvg)
            val txtMax = view.findViewById<TextView>(R.id.txtMax)
            val tvCommentsCount = view.findViewById<TextView>(R.id.tvCommentsCount)
            val txtTotalWorkoutTime = view.findViewById<TextView>(R.id.txtTotalWorkoutTime)
            val tv_workout_time = view.findViewById<TextView>(R.id.tv_workout_time)
            val tv_points = view.findViewById<TextView>(R.id.tv_points)
            val tv_calories = view.findViewById<TextView>(R.id.tv_calories)
            val ibLike = view.findViewById<ImageView>(R.id.ibLike)
            val llComments = view.findViewById<LinearLayout>(R.id.llComments)
            val tvViewAll = view.findViewById<TextView>(R.id.tvViewAll)
            val ibComment = view.findViewById<ImageView>(R.id.ibComment)
            val chart: com.github.mikephil.charting.charts.BarChart = view.findViewById(R.id.chart)

            /**
             * Same lookup as in MenuViewHolder, re-parsed on every bind, with the same fallback to
             * "UTC".
             */
            private fun getUserTimeZone(): String {
                val signupResponse = pref.getString("signup_response", "")!!
                if (signupResponse.isNotEmpty()) {
                    val responseDto = Gson().fromJson(signupResponse, SignupResponseDto::class.java)
                    val timeZone = responseDto?.user?.timeZone
                    if (timeZone != null) {
                        // the zone id is the second space-separated part
                        val splitZone = timeZone.split(" ")
                        if (splitZone.size > 1) {
                            return splitZone[1]
                        }
                    }
                }
                return "UTC"
            }

            /**
             * Builds one bar per zone at x positions 0 to 4. If a reused holder's chart already
             * has a data set, only its values are replaced and the chart is notified. Otherwise a
             * new set is built with a solid color per bar, value text size 8 and bars filling 0.9
             * of each x slot.
             */
            private fun setUpGraph(count: Int, size: Float, item: FeedsItem) {
                val yVals1 = ArrayList<BarEntry>()
                yVals1.add(BarEntry(0f, item.bluePoints!!.toFloat()))
                yVals1.add(BarEntry(1f, item.greenPoints!!.toFloat()))
                yVals1.add(BarEntry(2f, item.yellowPoints!!.toFloat()))
                yVals1.add(BarEntry(3f, item.orangePoints!!.toFloat()))
                yVals1.add(BarEntry(4f, item.redPoints!!.toFloat()))

                // Reusing the existing set keeps the colors and layout from the first bind and
                // avoids building a new BarData for each post shown in this holder.
                if (chart.data != null && chart.data.dataSetCount > 0) {
                    val set: BarDataSet = chart.data.getDataSetByIndex(0) as BarDataSet
                    set.values = yVals1
                    set.notifyDataSetChanged()
                    chart.data.notifyDataChanged()
                    chart.notifyDataSetChanged()
                } else {
                    val set = BarDataSet(yVals1, "")

                    val sColorOne = ContextCompat.getColor(this@MyFeedsActivity, R.color.colorCerulean)
                    val sColorTwo = ContextCompat.getColor(this@MyFeedsActivity, R.color.colorMediumGreen)
                    val sColorThree = ContextCompat.getColor(this@MyFeedsActivity, R.color.colorYellow)
                    val sColorFour = ContextCompat.getColor(this@MyFeedsActivity, R.color.colorOrangeYellow)
                    val sColorFive = ContextCompat.getColor(this@MyFeedsActivity, R.color.colorTomatoRed)

                    val colors = ArrayList<GradientColor>()
                    colors.add(GradientColor(sColorOne, sColorOne))
                    colors.add(GradientColor(sColorTwo, sColorTwo))
                    colors.add(GradientColor(sColorThree, sColorThree))
                    colors.add(GradientColor(sColorFour, sColorFour))
                    colors.add(GradientColor(sColorFive, sColorFive))

                    set.setGradientColors(colors)
                    val dataSets = ArrayList<IBarDataSet>()
                    dataSets.add(set)

                    val data = BarData(dataSets)
                    data.setValueTextSize(8f)
                    data.barWidth = 0.9f

                    chart?.data = data
                }
            }

            /**
             * Has the same non-null requirements as MenuViewHolder.bind, because the counts, like
             * flag, comments and zone points are force-unwrapped here and in setUpGraph.
             */
            fun bind(item: FeedsItem?) {
                Glide.with(this@MyFeedsActivity)
                    .load(item?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                    .placeholder(R.drawable.profile_placeholder)
                    .timeout(30000)
                    .into(ivProfilePic)

                tvLikeCount.text = item?.totalLikes!!.toString()
                tvCommentsCount.text = item.totalComments!!.toString()
                tvActivityTime.text = getTimeAgoCo(item.createdAt, getUserTimeZone())
                tvName.text = item.userId?.userName
                tv_workout_time.text = item.totalTime
                tvActivityNameCard.text = item.activityId?.name.toString()

                // Reset before the check because holders are reused, as in the other card.
                tvDescription.visibility = View.GONE
                item.comment?.let {
                    if (!it.isNullOrBlank()) {
                        tvDescription.visibility = View.VISIBLE
                        tvDescription.text = it
                    }
                }
                txtAvg.text = item.avgHr
                txtMax.text = item.maxHR
                txtTotalWorkoutTime.text = item.totalTime

                tv_points.text = item.points.toString()
                tv_calories.text = item.calories.toString()

                if (item.ownLikeStatus!!) {
                    ibLike.setImageResource(R.drawable.like)
                } else {
                    ibLike.setImageResource(R.drawable.unlike)
                }

                // This clears views left by a previously bound feed before adding this feed's
                // comments, if any.
                llComments.removeAllViews()
                // Throws if comments is null. As in the other card, tvViewAll ends hidden in both
                // branches.
                if (item.comments?.isNotEmpty()!!) {
                    tvViewAll.visibility = View.GONE

                    item.comments.map { commentItem ->
                        val view = layoutInflater.inflate(R.layout.item_feed_comment, null)
                        Glide.with(this@MyFeedsActivity)
                            .load(commentItem?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                            .placeholder(R.drawable.profile_placeholder)
                            .timeout(30000)
                            .into(view.findViewById<CircleImageView>(R.id.civProfilePic))

                        view.findViewById<TextView>(R.id.tvName).text = "${commentItem?.userId?.firstName ?: ""} ${commentItem?.userId?.lastName ?: ""}"
                        view.findViewById<TextView>(R.id.tvComment).text = commentItem?.commentText
                        llComments.addView(view)
                    }
                } else {
                    tvViewAll.visibility = View.GONE
                }

                tvLikeCount.setOnClickListener {
                    analytics.logEvent("My_Feeds_View_All_Likes")
                    openLikedUsersPage(item.id!!, item.ownLikeStatus)
                }

                tvCommentsCount.setOnClickListener {
                    analytics.logEvent("My_Feeds_Comment_Click")
                    openCommentsPage(item.id!!)
                }

                tvViewAll.setOnClickListener {
                    openCommentsPage(item.id!!)
                }

                ibComment.setOnClickListener {
                    analytics.logEvent("My_Feeds_Comment_Click")
                    openCommentsPage(item.id!!)
                }
                ibMore1.setOnClickListener {
                    analytics.logEvent("My_Feeds_More_Option_Click")
                    // The card and container are looked up from itemView at click time. The result
                    // layout must contain views with these ids for sharing to capture the card.
                    showMoreMenu(ibMore1, item, itemView.findViewById(R.id.cvBg2), itemView.findViewById(R.id.feedContainer))
                }
                // Same optimistic toggle as in MenuViewHolder: local flag and count first, then
                // likeFeed, with resetFeedLikes undoing the data on failure.
                ibLike.setOnClickListener {
                    if (item.ownLikeStatus!!) {
                        analytics.logEvent("My_Feeds_Post_Unlike")
                        ibLike.setImageResource(R.drawable.unlike)
                        item.ownLikeStatus = false
                        item.totalLikes = item.totalLikes!! - 1
                    } else {
                        analytics.logEvent("My_Feeds_Post_Like")
                        ibLike.setImageResource(R.drawable.like)
                        item.ownLikeStatus = true
                        item.totalLikes = item.totalLikes!! + 1
                    }
                    tvLikeCount.text = item.totalLikes!!.toString()
                    likeFeed(item)
                    val animator = ViewAnimator.animate(ibLike)
                    animator.property("scaleY", 1f, 1.6f, 1f)
                    animator.property("scaleX", 1f, 1.6f, 1f)
                    animator.animator.duration = 350L
                    animator.start()
                }

                // Data is set before the axes and marker are configured. On a reused holder it
                // replaces the previous post's values.
                setUpGraph(5, 10f, item)

                chart.setDrawBarShadow(false)
                chart.setDrawValueAboveBar(true)
                chart.description.isEnabled = false
                chart.setTouchEnabled(false)
                chart.setAutoScaleMinMaxEnabled(false)
                chart.setPinchZoom(false)
                chart.setDrawGridBackground(false)

                // This formatter is passed only to the marker. The x axis gets its own label
                // lambda below, which replaces any formatter set on it.
                val xAxisFormatter = DayAxisValueFormatter(chart)
                val xAxis = chart.xAxis
                xAxis?.apply {
                    position = XAxis.XAxisPosition.BOTTOM
                    setDrawGridLines(false)
                    // Granularity 1 with 5 labels puts one label on each whole x value from 0 to
                    // 4, one per bar.
                    granularity = 1f
                    setLabelCount(5)
                }

                // x axis labels show the time spent in each zone
                xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
                    when {
                        // Exact float comparison works because the bars sit at the whole numbers 0
                        // to 4. Any other value gets an empty label. A null zone time prints as
                        // "null", because Kotlin string concatenation turns null into that text.
                        value == 0f -> {
                            "" + item.bluePointsTime
                        }
                        value == 1f -> {
                            "" + item.greenPointsTime
                        }
                        value == 2f -> {
                            "" + item.yellowPointsTime
                        }
                        value == 3f -> {
                            "" + item.orangePointsTime
                        }
                        value == 4f -> {
                            "" + item.redPointsTime
                        }
                        else -> {
                            ""
                        }
                    }
                }

                val legend = chart.legend
                legend.isEnabled = false

                val leftAxis = chart.axisLeft
                leftAxis.isEnabled = false
                // The left axis is hidden, but its 40 percent top space still scales the chart,
                // leaving room for the values drawn above the tallest bar.
                leftAxis.spaceTop = 40f
                leftAxis.spaceBottom = 0f
                chart.axisRight.isEnabled = false
                // The bars grow over 2500 ms, and this replays on every bind, including when a
                // scrolled row is reused.
                chart.animateY(2500)

                // The marker uses the chart and the DayAxisValueFormatter built above, but it
                // cannot be seen here, since touch is disabled on this chart.
                val marker = XYMarkerView(this@MyFeedsActivity, xAxisFormatter)
                marker.setChartView(chart)
                chart.setMarker(marker)
            }
        }

        /**
         * Sets the comment count of the post at position and rebinds that row. position must be a
         * valid index into the list.
         */
        fun updatePos(
            feedId: String?,
            totalComments: Int,
            position: Int,
        ) {
            feeds?.get(position)?.totalComments = totalComments
            notifyItemChanged(position)
        }
    }

    /**
     * The same request is sent for both like and unlike, after the holder has already flipped the
     * local state. A success with status false, or an error, reverts the data through
     * resetFeedLikes and shows a dialog. LOADING shows nothing, so the tap does not block the
     * screen.
     */
    fun likeFeed(item: FeedsItem?) {
        // Throws if the post or its id is null.
        viewModel.likeFeed(item?.id!!).observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    val response = it.data
                    if (response != null) {
                        val status = response.status!!
                        if (status.not()) {
                            resetFeedLikes(item)
                            showAlertDialog(
                                response.message ?: "Like request failed",
                                Status.ERROR,
                            )
                        }
                    }
                }
                Status.ERROR -> {
                    resetFeedLikes(item)
                    showAlertDialog(
                        it.message ?: "Like request failed",
                        Status.ERROR,
                    )
                }
                Status.LOADING -> {}
            }
        }
    }

    /**
     * Reverses the local toggle made by the like button, but only if the post is still in the
     * list. Example: a post just liked from 5 to 6 goes back to not liked with 5. Only the data
     * changes here; no notify call is made.
     */
    private fun resetFeedLikes(item: FeedsItem) {
        var position: Int = -1
        feedsList.forEachIndexed { index, feedsItem ->
            if (item.id == feedsItem?.id) {
                position = index
            }
        }
        if (position > -1) {
            if (item.ownLikeStatus!!) {
                item.ownLikeStatus = false
                item.totalLikes = item.totalLikes!! - 1
            } else {
                item.ownLikeStatus = true
                item.totalLikes = item.totalLikes!! + 1
            }
            feedsList[position] = item
        }
    }

    /**
     * Loading feedback depends on skip. At 0, the list is hidden behind a shimmering skeleton.
     * Above 0, the list stays visible and a bottom loading animation plays. The hide path must see
     * the same skip as the show path, which is why getFeedsList hides before it rolls skip back.
     */
    private fun showSkeleton(show: Boolean) {
        if (show) {
            if (skip == 0) {
                findViewById<RecyclerView>(R.id.rvFeed).visibility = View.GONE
                findViewById<FrameLayout>(R.id.flSkeleton).visibility = View.VISIBLE
                findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).startShimmer()
            } else {
                findViewById<LottieAnimationView>(R.id.progressLoadMore).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.progressLoadMore).playAnimation()
            }
        } else {
            if (skip == 0) {
                findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).stopShimmer()
                findViewById<RecyclerView>(R.id.rvFeed).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.flSkeleton).visibility = View.GONE
            } else {
                findViewById<LottieAnimationView>(R.id.progressLoadMore).cancelAnimation()
                findViewById<LottieAnimationView>(R.id.progressLoadMore).visibility = View.GONE
            }
        }
    }

    /**
     * keypadHeight is the container height minus the visible window frame. Example: a container of
     * 2000 with a visible frame of 1200 gives 800, which is above 100, so the comment bar opens.
     * Equal heights give 0 and close it. This runs on every layout pass, so the helpers below only
     * act when visibility actually changes.
     */
    override fun onGlobalLayout() {
        val r = Rect()
        findViewById<ConstraintLayout>(R.id.container).getWindowVisibleDisplayFrame(r)
        val screenHeight = findViewById<ConstraintLayout>(R.id.container).height
        val keypadHeight = screenHeight - (r.bottom - r.top)
        // if true, keyboard is most likely visible
        if (keypadHeight > 100) {
            // keyboard open
            Timber.d("keyboard open")
            showCommentEditor()
        } else {
            // keyboard close
            Timber.d("keyboard close")
            hideMsgEditor()
        }
    }

    /**
     * Only acts while the bar is hidden, so repeated layout passes with the keyboard up do not
     * request the keyboard again.
     */
    private fun showCommentEditor() {
        if (findViewById<LinearLayout>(R.id.llEditMsg).visibility == View.GONE) {
            findViewById<LinearLayout>(R.id.llEditMsg).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etMsg).showKeyboard()
        }
    }

    /**
     * Clears the typed text as the bar hides, so a comment left unsent is dropped when the
     * keyboard closes.
     */
    private fun hideMsgEditor() {
        if (findViewById<LinearLayout>(R.id.llEditMsg).visibility == View.VISIBLE) {
            findViewById<EditText>(R.id.etMsg).setText("")
            findViewById<LinearLayout>(R.id.llEditMsg).visibility = View.GONE
        }
    }

    /**
     * Opens the full comments screen and passes the post id under the "feed_id" extra.
     */
    fun openCommentsPage(feedId: String) {
        val intent = Intent(this, CommentsActivity::class.java)
        intent.putExtra("feed_id", feedId)
        startActivity(intent)
    }

    /**
     * Shows the liked-users dialog with the post id and like flag in its arguments. A null flag is
     * sent as false. It is added by tag through a plain fragment transaction, not with show().
     */
    fun openLikedUsersPage(
        feedId: String,
        feedIsLiked: Boolean?,
    ) {
        val bundle = Bundle()
        bundle.putString("feed_id", feedId)
        bundle.putBoolean("feed_is_liked", feedIsLiked ?: false)
        val bottomsheetFragment = LikedUsersDialog()
        bottomsheetFragment.arguments = bundle
        // add the dialog under its tag and commit
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.add(bottomsheetFragment, "liked_users_fragment")
        transaction.commit()
    }

    /**
     * Builds a drop-down with two entries below the post's more button. Click positions map by
     * index: 0 shares the card and 1 asks to delete, so reordering menuList changes which action
     * runs.
     */
    fun showMoreMenu(
        ibMore: ImageView,
        item: FeedsItem?,
        cardView: CardView,
        feedContainer: ConstraintLayout,
    ) {
        val menuList: ArrayList<PowerMenuItem> = arrayListOf()
        menuList.add(PowerMenuItem("Share", false))
        menuList.add(PowerMenuItem("Delete", false))

        // menu appearance: items, animation, sizes, colors, typeface and effect
        val builder = PowerMenu.Builder(this)
        builder.addItemList(menuList)
        builder.setAnimation(MenuAnimation.DROP_DOWN)
        builder.setMenuRadius(14f)
        builder.setMenuShadow(10f)
        builder.setTextColor(ContextCompat.getColor(this, R.color.liter_gray))
        builder.setTextSize(13)
        builder.setTextGravity(Gravity.CENTER)
        // Throws if the font resource cannot be loaded.
        builder.setTextTypeface(ResourcesCompat.getFont(this, R.font.proxima_nova_regular)!!)
        builder.setMenuColor(ContextCompat.getColor(this, R.color.colorCharcoalGrey3))
        builder.setSelectedMenuColor(ContextCompat.getColor(this, R.color.colorCharcoalGrey3))
        builder.setCircularEffect(CircularEffect.BODY)
        // Tying the menu to this activity's lifecycle lets the library dismiss it with the
        // activity, and auto-dismiss closes it after an entry is picked.
        builder.setLifecycleOwner(this)
        builder.setAutoDismiss(true)
        val powerMenu = builder.build()

        // The item object is the one bound when the menu was opened, so delete acts on that post
        // even if the list has changed since.
        powerMenu.setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> { position, _ ->
            when (position) {
                0 -> {
                    shareFeed(cardView, feedContainer)
                }
                1 -> {
                    deleteFeedAlert(item)
                }
            }
        })

        // show below the anchor with the given offsets
        powerMenu.showAsDropDown(ibMore, 0, -230)
    }
}
