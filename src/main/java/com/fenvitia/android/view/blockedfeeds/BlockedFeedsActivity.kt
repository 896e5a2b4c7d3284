/*
 * Shows the user's blocked feed posts in a paged list and lets each post be unblocked from a menu
 * on its row. getFeedsList asks the view model for pages of 10 and observes the result, which it
 * passes to updateFeedsRV; that method either appends to feedsList or replaces it. FeedAdapter
 * holds the same list, so every change is followed by an adapter notify call. The field skip is
 * shared state: scrolling to the end adds 10, a pull to refresh resets it to 0, a failed page
 * takes the 10 back, and each unblocked row takes 1 off. enablePagination is cleared before a
 * later page is requested and set again once a response arrives, so scrolling cannot start a
 * second page request while one is pending.
 */
package com.fenvitia.android.view.blockedfeeds

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.FeedsItem
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleImageView
import com.fenvitia.android.misc.customviews.verticalseekbar.VerticalSeekBarTrans
import com.fenvitia.android.misc.ext.dpToPixel
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.misc.ext.toastLong
import com.fenvitia.android.utils.getTimeAgo
import com.fenvitia.android.view.BaseActivity
import com.fenvitia.android.view.comments.CommentsActivity
import com.fenvitia.android.view.home.LikedUsersDialog
import com.skydoves.powermenu.PowerMenu

import kotlinx.android.synthetic.main.activity_blocked_feed.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import androidx.core.content.res.ResourcesCompat
import com.fenvitia.android.ble.util.getPointPercentage
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenuItem
import androidx.core.content.ContextCompat
import com.skydoves.powermenu.CircularEffect
import com.bumptech.glide.Glide

/**
 * Holds the list, its paging state and the adapter. The adapter is an inner class, so its rows can
 * call this activity's menu and navigation methods and reach its analytics directly.
 */
class BlockedFeedsActivity : BaseActivity() {

    private val viewModel: BlockedFeedsViewModel by viewModel()
    /**
     * This is the same list instance the adapter reads, so each add, clear or remove here must be
     * followed by an adapter notify call for the rows to match.
     */
    private val feedsList: MutableList<FeedsItem?> = mutableListOf()
    private lateinit var adapter: FeedAdapter
    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    /**
     * Holds the total the server reported with the last accepted page. The scroll listener stops
     * paging once the loaded row count reaches it, and each unblock lowers it by one.
     */
    private var totalCountFromApi: Int = 0
    /**
     * Cleared when a later page is requested and set again when that request succeeds or fails, so
     * repeated scroll events at the end of the list do not fire duplicate requests.
     */
    private var enablePagination: Boolean = true
    /**
     * Offset of the most recently requested page in the server's list. It moves in steps of 10,
     * apart from the minus one for each unblocked row.
     */
    private var skip: Int = 0
    private val bgArray = arrayOf(
        R.drawable.gradient_start_solid,
        R.drawable.gradient_start_center_solid,
        R.drawable.gradient_center_solid,
        R.drawable.gradient_last_solid,
        R.drawable.gradient_end_solid
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocked_feed)

        setupViews()
        // The first load uses offset 0, so the full skeleton shows rather than the bottom spinner.
        getFeedsList(skip)
    }

    private fun setupViews() {
        rvFeed.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = FeedAdapter(this, feedsList)
        rvFeed.adapter = adapter

        refreshFeed.setColorSchemeResources(
            R.color.colorCerulean,
            R.color.colorMediumGreen,
            R.color.colorYellow,
            R.color.colorOrangeYellow,
            R.color.colorTomatoRed
        )
        refreshFeed.setDistanceToTriggerSync(600)
        refreshFeed.setSlingshotDistance(300)
        refreshFeed.setProgressBackgroundColorSchemeResource(R.color.colorPrimary)
        // A refresh reloads from offset 0. The refresh spinner is hidden at once, and the skeleton
        // shown by showSkeleton serves as the loading indicator instead.
        refreshFeed.setOnRefreshListener {
            skip = 0
            getFeedsList(skip)
            refreshFeed.isRefreshing = false
        }

        rvFeed.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can reach the end of the list, so upward ones are ignored.
                if (dy > 0) {
                    totalItemCount = (recyclerView.layoutManager as LinearLayoutManager).itemCount
                    lastVisibleItem =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    // Example: with 20 rows the positions run from 0 to 19, so a page loads only
                    // when row 19 is visible and the server's total is above 20.
                    if (enablePagination && lastVisibleItem == totalItemCount - 1) {
                        if (totalItemCount < totalCountFromApi) {
                            enablePagination = false
                            // The step of 10 matches the page size passed to getBlockedFeeds, and
                            // removeFeedFromRV takes one off skip for each unblocked row. For
                            // example, with 20 rows loaded and a total of 35, the next request
                            // uses skip 20.
                            skip += 10
                            getFeedsList(skip)
                        }
                    }
                }
            }
        })

        ibBack.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Builds a one-item drop-down anchored on the row's more button. The menu is tied to this
     * activity's lifecycle and closes itself after a pick.
     */
    fun showMoreMenu(ibMore: ImageView, item: FeedsItem?) {
        val builder = PowerMenu.Builder(this)
        builder.addItem(PowerMenuItem("Unblock", false))
        builder.setAnimation(MenuAnimation.DROP_DOWN)
        builder.setMenuRadius(14f)
        builder.setMenuShadow(10f)
        builder.setTextColor(ContextCompat.getColor(this, R.color.liter_gray))
        builder.setTextSize(13)
        builder.setTextGravity(Gravity.CENTER)
        builder.setTextTypeface(ResourcesCompat.getFont(this, R.font.proxima_nova_regular)!!)
        builder.setMenuColor(ContextCompat.getColor(this, R.color.colorCharcoalGrey3))
        builder.setSelectedMenuColor(ContextCompat.getColor(this, R.color.colorCharcoalGrey3))
        builder.setCircularEffect(CircularEffect.BODY)
        builder.setLifecycleOwner(this)
        builder.setAutoDismiss(true)
        val powerMenu = builder.build()

        powerMenu.setOnMenuItemClickListener(
            OnMenuItemClickListener<PowerMenuItem> { position, _ ->
                when (position) {
                    // Position 0 is the only entry, Unblock. A null item or id throws here.
                    0 -> unblockFeed(item?.id!!)
                }
            })
        powerMenu.showAsDropDown(ibMore, 0, -230)
    }

    private fun unblockFeed(feedsId: String) {
        analytics.logEvent("Blocked_Feeds_Unblock_Feed")
        // Each call observes a new result stream from the view model, bound to this activity's
        // lifecycle. The progress dialog is shown on LOADING and hidden on either outcome.
        viewModel.unblockFeed(feedsId).observe(this) { state ->
            when (state.status) {
                Status.SUCCESS -> {
                    hideProgressDialog(this)
                    val data = state.data
                    if (data != null) {
                        // A response can arrive successfully but report status false. In that case
                        // the server's message, or the fallback text, is shown and the row stays.
                        // A null status throws.
                        if (data.status!!) {
                            removeFeedFromRV(feedsId)
                            toastLong("Successfully unblocked feed")
                        } else {
                            showAlertDialog(
                                data.message ?: "Failed to unblock feed",
                                Status.ERROR
                            )
                        }
                    }
                }
                Status.LOADING -> showProgressDialog(this)
                Status.ERROR -> {
                    hideProgressDialog(this)
                    showAlertDialog(
                        state.message ?: "Failed to unblock feed",
                        Status.ERROR
                    )
                }
            }
        }
    }

    /**
     * Removes the row of an unblocked feed and adjusts the paging counters. If the id is not in
     * the list, nothing changes.
     */
    private fun removeFeedFromRV(feedsId: String) {
        // foldIndexed starts from -1 and keeps the last index whose id matches. Example: ids [a,
        // b, c] with feedsId b gives 1, and an id not in the list gives -1.
        val index = feedsList.foldIndexed(-1) { position, lastMatch, feedsItem ->
            if (feedsId == feedsItem?.id) {
                position
            } else {
                lastMatch
            }
        }
        if (index > -1) {
            feedsList.removeAt(index)
            adapter.notifyItemRemoved(index)
            // The server's list lost this row too, so the next page starts one row earlier and
            // the total is one less.
            skip -= 1
            totalCountFromApi -= 1
            // When the last row goes, the empty view replaces the list, just as updateFeedsRV does
            // for an empty first page.
            if (feedsList.size == 0) {
                refreshFeed.visibility = View.GONE
                clEmptyContainer.visibility = View.VISIBLE
            }
        }
    }

    private fun getFeedsList(skip: Int) {
        viewModel.getBlockedFeeds(10, skip).observe(this) { state ->
            when (state.status) {
                Status.SUCCESS -> {
                    // Hides the indicator that matches this request's offset, not the field's
                    // current value.
                    showSkeleton(false, skip)
                    val stateData = state.data
                    if (stateData != null) {
                        if (stateData.status!!) {
                            // A later page that a pull to refresh has overtaken is dropped; the
                            // refresh brings the first page again.
                            if (skip == 0 || this@BlockedFeedsActivity.skip > 0) {
                                updateFeedsRV(stateData.feeds)
                                // A missing count becomes 0, which stops further paging because
                                // the loaded row count can never be below it.
                                totalCountFromApi = stateData.count ?: 0
                            }
                        } else {
                            // Takes back the 10 the scroll listener added, so the next scroll to
                            // the end asks for the same page again. At 0 there is nothing to undo.
                            if (this@BlockedFeedsActivity.skip > 0) {
                                this@BlockedFeedsActivity.skip -= 10
                            }
                            showAlertDialog(
                                stateData.message ?: "Failed to get community feed",
                                Status.ERROR
                            )
                        }
                    }
                    // Also reached when state.data is null, so paging is not left disabled after
                    // any response.
                    enablePagination = true
                }
                Status.LOADING -> {
                    showSkeleton(true, skip)
                }
                Status.ERROR -> {
                    showSkeleton(false, skip)
                    // Same rollback as for a reported failure, applied when the request itself
                    // fails.
                    if (this@BlockedFeedsActivity.skip > 0) {
                        this@BlockedFeedsActivity.skip -= 10
                    }
                    showAlertDialog(
                        state.message ?: "Failed to get community feed",
                        Status.ERROR
                    )
                    enablePagination = true
                }
            }
        }
    }

    /**
     * Branches on the field skip, not on the request's offset: at 0 the list is replaced,
     * otherwise the page is appended.
     */
    private fun updateFeedsRV(feeds: List<FeedsItem?>?) {
        // feeds?.size!! throws on a null list. Example: an empty page after 20 rows keeps the list
        // visible and adds nothing, while an empty first page with no rows shows the empty
        // container.
        if (feeds?.size!! > 0 || feedsList.size > 0) {
            clEmptyContainer.visibility = View.GONE
            refreshFeed.visibility = View.VISIBLE
            if (skip == 0) {
                feedsList.clear()
                feedsList.addAll(feeds)
                adapter.notifyDataSetChanged()
            } else {
                feedsList.addAll(feeds)
                adapter.notifyDataSetChanged()
            }
        } else {
            refreshFeed.visibility = View.GONE
            clEmptyContainer.visibility = View.VISIBLE
        }
    }

    /**
     * The request's offset picks the loading indicator: the full skeleton for the first page, the
     * bottom spinner for later pages. Each request passes its own offset, so hiding targets the
     * indicator that it showed, even after a pull to refresh has reset the field.
     */
    private fun showSkeleton(isLoading: Boolean, skip: Int) {
        if (isLoading) {
            if (skip == 0) {
                rvFeed.visibility = View.GONE
                flSkeleton.visibility = View.VISIBLE
                skeletonContainer.startShimmer()
            } else {
                progressLoadMore.visibility = View.VISIBLE
                progressLoadMore.playAnimation()
            }
        } else {
            if (skip == 0) {
                skeletonContainer.stopShimmer()
                rvFeed.visibility = View.VISIBLE
                flSkeleton.visibility = View.GONE
            } else {
                progressLoadMore.cancelAnimation()
                progressLoadMore.visibility = View.GONE
            }
        }
    }

    /**
     * Reads the activity's feedsList by reference. getItemCount throws if the list passed in is
     * null.
     */
    inner class FeedAdapter(val activity: Activity, private val feeds: List<FeedsItem?>?) : RecyclerView.Adapter<FeedAdapter.MenuViewHolder>() {

        /**
         * Bar value used for a point bucket of zero, so an empty bucket still draws a short bar.
         */
        val extraPoint = 10

        override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): MenuViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feed, parent, false)
            return MenuViewHolder(view)
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            val feedsItem = feeds?.get(position)
            holder.bind(feedsItem)
        }

        override fun getItemCount(): Int {
            return feeds?.size!!
        }

        /**
         * Looks up every view once per holder, so bind only sets values and listeners when a row
         * is recycled.
         */
        inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvActivityTime = view.findViewById<TextView>(R.id.tvActivityTime)
            val tvName = view.findViewById<TextView>(R.id.tvName)
            val tvActivityName = view.findViewById<TextView>(R.id.tvActivityName)
            val tvDescription = view.findViewById<TextView>(R.id.tvDescription)
            val tvLikeCount = view.findViewById<TextView>(R.id.tvLikeCount)
            val tvCommentsCount = view.findViewById<TextView>(R.id.tvCommentsCount)
            val ibLike = view.findViewById<ImageView>(R.id.ibLike)
            val ibComment = view.findViewById<ImageView>(R.id.ibComment)
            val ibMore = view.findViewById<ImageView>(R.id.ibMore)
            val ibMore1 = view.findViewById<ImageView>(R.id.ibMore1)
            val ivProfilePic = view.findViewById<CircleImageView>(R.id.cvProfile)
            val imageView7 = view.findViewById<ImageView>(R.id.imageView7)
            val txt_heart_rate_avg = view.findViewById<TextView>(R.id.txt_heart_rate_avg)
            val txt_heart_rate_avg2 = view.findViewById<TextView>(R.id.txt_heart_rate_avg2)
            val txt_timer = view.findViewById<TextView>(R.id.txt_timer)
            val txt_calories_burn = view.findViewById<TextView>(R.id.txt_calories_burn)
            val txt_goal = view.findViewById<TextView>(R.id.txt_goal)
            val tvActivityNameCard = view.findViewById<TextView>(R.id.tvActivityNameCard)
            val graph1 = view.findViewById<VerticalSeekBarTrans>(R.id.graph1)
            val graph2 = view.findViewById<VerticalSeekBarTrans>(R.id.graph2)
            val graph3 = view.findViewById<VerticalSeekBarTrans>(R.id.graph3)
            val graph4 = view.findViewById<VerticalSeekBarTrans>(R.id.graph4)
            val graph5 = view.findViewById<VerticalSeekBarTrans>(R.id.graph5)

            fun bind(item: FeedsItem?) {
                // When there is no picture URL, Glide loads the placeholder resource itself. The
                // same placeholder covers the load while it runs, with a 30000 millisecond
                // timeout.
                Glide.with(this@BlockedFeedsActivity)
                    .load(item?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                    .placeholder(R.drawable.profile_placeholder)
                    .timeout(30000).into(ivProfilePic)
                Glide.with(this@BlockedFeedsActivity)
                    .load(item?.picture ?: R.drawable.workout_placeholder)
                    .placeholder(R.drawable.workout_placeholder)
                    .timeout(30000).into(imageView7)
                // Counts above 1 take the plural: 1 gives "1 cheer", 3 gives "3 cheers" and 0
                // gives "0 cheer". A null item or count throws. The comment count below follows
                // the same rule.
                val likes = if(item!!.totalLikes!! > 1) " cheers" else " cheer"
                tvLikeCount.text = item.totalLikes.toString() + likes
                val comments = if (item.totalComments!! > 1) " comments" else " comment"
                tvCommentsCount.text = item.totalComments.toString() + comments
                tvActivityTime.text = getTimeAgo(item.createdAt)
                tvName.text = item.userId?.userName
                tvActivityName.text = item.activityId?.name
                tvActivityNameCard.text = "Activity: ${item.activityId?.name}"
                tvDescription.text = item.comment
                txt_heart_rate_avg.text = item.maxHR
                txt_heart_rate_avg2.text = item.avgHr
                txt_timer.text = item.totalTime
                txt_goal.text = item.points.toString()
                txt_calories_burn.text = item.calories.toString()
                // Both drawables pass one colour twice to a gradient, which gives a solid fill.
                // The track gets an 8 dp corner radius and the progress fill 9 dp.
                fun setUpGraphs(graphBar: VerticalSeekBarTrans, progress: Int, color: Int) {
                    val shape = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(
                            Color.parseColor("#4b4c54"),
                            Color.parseColor("#4b4c54")
                        )
                    )
                    shape.cornerRadius = graphBar.dpToPixel(8f)
                    graphBar.setBarBackgroundDrawable(shape)


                    val shape1 = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(
                            color,
                            color
                        )
                    )
                    shape1.cornerRadius = graphBar.dpToPixel(9f)
                    graphBar.setBarProgressDrawable(shape1)
                    graphBar.progress = progress
                }
                // The sum equals extraPoint only when bluePoints is 0, so a zero bucket draws at
                // extraPoint instead of the value from getPointPercentage. The four checks below
                // apply the same rule to their own bucket and bar.
                if (item.bluePoints!! + (extraPoint) == (extraPoint)) {
                    setUpGraphs(graph1, extraPoint, Color.parseColor("#0288d1"))
                } else {
                    setUpGraphs(graph1, getPointPercentage(item.bluePoints!!, item.points!!), Color.parseColor("#0288d1"))
                }
                if (item.greenPoints!! + (extraPoint) == (extraPoint)) {
                    setUpGraphs(graph2, extraPoint, Color.parseColor("#28d12e"))
                } else {
                    setUpGraphs(graph2, getPointPercentage(item.greenPoints!!, item.points!!), Color.parseColor("#28d12e"))
                }
                if (item.yellowPoints!! + (extraPoint) == (extraPoint)) {
                    setUpGraphs(graph3, extraPoint, Color.parseColor("#efe705"))
                } else {
                    setUpGraphs(graph3, getPointPercentage(item.yellowPoints!!, item.points!!), Color.parseColor("#efe705"))
                }
                if (item.orangePoints!! + (extraPoint) == (extraPoint)) {
                    setUpGraphs(graph4, extraPoint, Color.parseColor("#ff8800"))
                } else {
                    setUpGraphs(graph4, getPointPercentage(item.orangePoints!!, item.points!!), Color.parseColor("#ff8800"))
                }
                if (item.redPoints!! + (extraPoint) == (extraPoint)) {
                    setUpGraphs(graph5, extraPoint, Color.parseColor("#e62626"))
                } else {
                    setUpGraphs(graph5, getPointPercentage(item.redPoints!!, item.points!!), Color.parseColor("#e62626"))
                }

                // Blocked rows hide the like and comment buttons, but the counts still open the
                // liked-users dialog and the comments screen.
                ibLike.visibility = View.GONE
                ibComment.visibility = View.GONE

                tvLikeCount.setOnClickListener {
                    analytics.logEvent("Blocked_Feeds_View_All_Likes")
                    openLikedUsersPage(item.id!!, item.ownLikeStatus)
                }
                tvCommentsCount.setOnClickListener {
                    analytics.logEvent("Blocked_Feeds_View_All_Comments")
                    openCommentsPage(item.id!!)
                }
                // ibMore1 is both the click target and the anchor of the menu. ibMore is looked up
                // but gets no listener here.
                ibMore1.setOnClickListener {
                    analytics.logEvent("Blocked_Feeds_More_Option_Click")
                    showMoreMenu(ibMore1, item)
                }
            }
        }
    }

    /**
     * Opens the comments screen with the feed id passed in the "feed_id" extra.
     */
    fun openCommentsPage(feedId: String) {
        val intent = Intent(this, CommentsActivity::class.java)
        intent.putExtra("feed_id", feedId)
        startActivity(intent)
    }

    /**
     * Shows LikedUsersDialog through a fragment transaction tagged liked_users_fragment. A null
     * like status is passed as false.
     */
    fun openLikedUsersPage(feedId: String, isLiked: Boolean?) {
        val bundle = Bundle()
        bundle.putString("feed_id", feedId)
        bundle.putBoolean("feed_is_liked", isLiked ?: false)
        val likedDialogFragment = LikedUsersDialog()
        likedDialogFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .add(likedDialogFragment, "liked_users_fragment")
            .commit()
    }
}
