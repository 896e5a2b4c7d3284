/*
 * Drives the community feed screen: it loads posts from HomeViewModel in pages of 10 into
 * feedsList, shows them through FeedAdapter in one of two row layouts, and lets the user like,
 * comment, share, report, block or delete a post. Paging state (skip, totalCountFromApi,
 * enablePagination) is shared between the scroll listener, getFeedsList, updateFeedsRV and
 * showSkeleton, so each of them reads the offset the others left behind. Comments live in a bottom
 * sheet opened per post, loaded in pages of 20 through CommentsViewModel into commentsList, and
 * sent through HomeViewModel; a successful send reloads the sheet and replaces the post's row. The
 * report and block menus need reportList and blockList, which only a successful feed page fills,
 * so those menu entries do nothing until the first page has arrived.
 */
package com.fenvitia.android.view.home

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenvitia.android.R
import com.fenvitia.android.custom.DayAxisValueFormatter
import com.fenvitia.android.custom.XYMarkerView
import com.fenvitia.android.data.remote.dto.BlockItem
import com.fenvitia.android.data.remote.dto.CommentsItem
import com.fenvitia.android.data.remote.dto.FeedsItem
import com.fenvitia.android.data.remote.dto.ReportItem
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleImageView
import com.fenvitia.android.misc.customviews.verticalseekbar.VerticalSeekBarTrans
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.misc.ext.toastLong
import com.fenvitia.android.misc.ext.toastShort
import com.fenvitia.android.misc.ext.hideSoftKeyboard
import com.fenvitia.android.misc.ext.showKeyboard
import com.fenvitia.android.misc.ext.dpToPixel
import com.fenvitia.android.utils.Analytics
import com.fenvitia.android.utils.getTimeAgo
import com.fenvitia.android.utils.getTimeAgoCo
import com.fenvitia.android.view.comments.CommentsViewModel
import com.skydoves.powermenu.PowerMenu

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import androidx.fragment.app.FragmentTransaction
import com.skydoves.powermenu.MenuAnimation
import com.github.florent37.viewanimator.AnimationBuilder
import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.model.GradientColor
import com.skydoves.powermenu.OnMenuItemClickListener
import com.github.florent37.viewanimator.ViewAnimator
import com.skydoves.powermenu.PowerMenuItem
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import androidx.appcompat.app.AlertDialog
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.data.BarDataSet
import com.google.gson.Gson
import com.skydoves.powermenu.CircularEffect
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenvitia.android.ble.util.getPointPercentage

/**
 * Feed and comment state live in fields that several callbacks read and write, and nearly every
 * view lookup goes through view!!, so the feed methods must only run between onViewCreated and the
 * destruction of the fragment's view.
 */
class CommunityFragmentV2 : Fragment(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Injected through Koin; every event name passed to logEvent in this class is a fixed string
     * literal.
     */
    val analytics: Analytics by inject()

    /**
     * Scoped to this fragment by the Koin viewModel delegate; it supplies the feed, like,
     * comment-send, report, block and delete requests, each observed for LOADING, SUCCESS and
     * ERROR states.
     */
    private val viewModel: HomeViewModel by viewModel()
    /**
     * Created in setupViews; the adapter?. calls elsewhere do nothing if they run before that.
     */
    private var adapter: FeedAdapter? = null
    /**
     * Replaced each time openCommentsPage builds a sheet, so it always refers to the adapter of
     * the most recently opened sheet.
     */
    private var adapterComments: CommentsAdapter? = null
    /**
     * The same list object FeedAdapter reads, so every add, remove or replace here must be
     * followed by an adapter notify whose positions match the change.
     */
    private val feedsList = mutableListOf<FeedsItem?>()

    /**
     * Offset of the most recently requested feed page, moved in steps of 10; showSkeleton and
     * updateFeedsRV use skip == 0 to tell a first page, which replaces the list, from a later one,
     * which extends it.
     */
    private var skip = 0
    /**
     * Offset passed to getComments; while it is 0 a comment response replaces commentsList instead
     * of appending to it.
     */
    private var skipComments = 0
    /**
     * Set from the value passed to openCommentsPage and shown as-is in the sheet's
     * tvCommentsCount.
     */
    private var totalItemCountcomments = 0
    /**
     * Refreshed from the layout manager on each downward scroll and compared against
     * totalCountFromApi to decide whether another page exists.
     */
    private var totalItemCount = 0
    private var lastVisibleItem = 0
    /**
     * Total post count reported by the last successful page (0 when the server sends none); no
     * further page is requested once the adapter holds this many rows.
     */
    private var totalCountFromApi  = 0
    /**
     * Allows only one page request at a time: the scroll listener clears it when it asks for a
     * page, and getFeedsList sets it again on SUCCESS or ERROR.
     */
    private var enablePagination = true
    private var enablePaginationComments = true
    /**
     * True while a report or block dialog is open; showCommentEditor will not open the inline
     * editor while it is set.
     */
    private var isDialogOpened = false
    private val pref: SharedPreferences by inject()
    /**
     * Categories for the report dialog, taken from the last successful feed page; null until then,
     * which makes showReportMenuNew return at once.
     */
    private var reportList: List<ReportItem?>? = null
    /**
     * Categories for the block dialog, filled the same way as reportList; null makes
     * showBlockMenuNew return at once.
     */
    private var blockList : List<BlockItem?>? = null

    /**
     * Used only to load comments; posting a comment goes through viewModel instead.
     */
    private val viewModelComments: CommentsViewModel by viewModel()
    /**
     * One list shared by every CommentsAdapter this fragment creates, so a newly opened sheet
     * starts with whatever the previous sheet left until its first page replaces it.
     */
    private val commentsList = mutableListOf<CommentsItem>()
    private var commentedFeed : FeedsItem? = null
    /**
     * Last state applied by showSkeletonComments; it is a fragment field, not per sheet, so it
     * carries over from one sheet to the next.
     */
    private var skeletonState = false
    var mTf: Typeface? = null
    /**
     * Feed id of the open comment sheet; getComments and sendComment assert it is non-null.
     */
    private var feedIdComment: String? = ""
    var adapterPosition = 0

    var totalLikes = ""

    /**
     * Parsed from preferences once, on first access, so a later change to the stored signup
     * response is not seen by showMoreMenu.
     */
    private val user: User? by lazy {
        getUserData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_community, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupViews runs first so the adapter and scroll listener exist before the first page can
        // arrive.
        setupViews()
        // On a fresh fragment skip is 0, so this first request shows the full shimmer and replaces
        // the list.
        getFeedsList(skip)
    }

    /**
     * Asks for confirmation before deleting; the analytics event and the request happen only on
     * YES, and NO closes the dialog without any action.
     */
    private fun deleteFeedAlert(item: FeedsItem?) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.app_name)
            .setMessage("Are you sure to delete this feed?")
            .setPositiveButton("YES") { _, _ ->
                analytics.logEvent("Community_Post_Delete")
                doDelete(item)
            }
            .setNegativeButton("NO", null)
            .show()
    }

    private fun doDelete(item: FeedsItem?) {
        // item?.id!! throws if either the item or its id is null; the result is observed with the
        // fragment itself as lifecycle owner.
        viewModel.deleteFeed(item?.id!!).observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    // A SUCCESS state without data does nothing beyond hiding the progress dialog.
                    it.data?.let { response ->

                        if (response.status!!) {
                            // removeFeed also pulls skip and totalCountFromApi back by one so
                            // paging stays aligned with the server.
                            removeFeed(item)
                            requireContext().toastLong("Feed deleted!")
                        } else {
                            // A response whose status is false is shown as an error, using the
                            // server message when there is one.
                            requireContext().showAlertDialog(
                                response.message ?: "Failed to delete feed",
                                Status.ERROR
                            )
                        }
                    }
                }
                Status.ERROR -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    requireContext().showAlertDialog(
                        it.message ?: "Failed to delete feed",
                        Status.ERROR
                    )
                }
                // LOADING shows the activity-wide progress dialog; both other branches hide it
                // again.
                Status.LOADING -> {
                    (activity as HomeActivity).showLottieProgressDialog()
                }
            }
        }
    }

    /**
     * comment pages hold 20 entries from offset skip; on any failure skipComments steps back one
     * page, never below 0.
     */
    private fun getComments(skip: Int, sheet: CommentsSheetDialog) {
        // Loads one page of 20 comments for feedIdComment starting at skip, observed with the view
        // lifecycle so updates stop once the fragment's view is gone.
        viewModelComments.getComments(feedIdComment!!, 20, skip).observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    // The shimmer is hidden before rows are applied, so the list and the send bar
                    // become visible whether or not the response succeeded.
                    showSkeletonComments(false, sheet)
                    it.data?.let { response ->
                        if (response.status!!) {
                            // Rows are applied before the count so that showCommentsCount, which
                            // also installs the send listener, runs only after a successful page.
                            updateCommentsRV(response.comments, sheet)
                            showCommentsCount(response.count!!, sheet)
                        } else {
                            activity?.let { activity ->
                                activity.showAlertDialog(
                                    response.message ?: "Failed to get comments",
                                    Status.ERROR
                                )
                            }

                            if (skipComments > 0) {
                                skipComments -= 20
                            }
                        }
                    }
                }
                Status.ERROR -> {
                    if (skipComments > 0) {
                        skipComments -= 20
                    }
                    showSkeletonComments(false, sheet)
                    activity?.let { activity ->
                        activity.showAlertDialog(
                            it.message ?: "Failed to get comments",
                            Status.ERROR
                        )
                    }
                }
                // While loading, the shimmer replaces the list and hides layoutBottom, which holds
                // the send controls.
                Status.LOADING -> {
                    showSkeletonComments(true, sheet)
                }
            }
        }
    }

    /**
     * Reads the stored signup JSON and returns its user. For example, with no "signup_response"
     * key, getString yields the "" default and the method returns null; with a stored value it is
     * parsed into SignupResponseDto and obj.user is returned.
     */
    private fun getUserData(): User? {
        val gson = pref.getString("signup_response", "")
        return if (gson?.isNotEmpty()!!) {
            val obj = Gson().fromJson(
                gson,
                SignupResponseDto::class.java
            )
            obj.user
        } else {
            null
        }
    }

    private fun hideMsgEditor() {
        if (view!!.findViewById<LinearLayout>(R.id.llEditMsg).visibility == View.VISIBLE) {
            view!!.findViewById<EditText>(R.id.etMsg).setText("")
            view!!.findViewById<LinearLayout>(R.id.llEditMsg).visibility = View.GONE
        }
    }

    /**
     * Sends a like toggle for a post whose ownLikeStatus and totalLikes the row has already
     * flipped; when the request fails or the server refuses, resetFeedLikes flips them back.
     */
    fun likeFeed(item: FeedsItem) {
        viewModel.likeFeed(item.id!!).observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { likeFeedResponse ->
                        if (!likeFeedResponse.status!!) {
                            // Undoes the local toggle before the alert, so the item again matches
                            // the server's state.
                            resetFeedLikes(item)
                            requireContext().showAlertDialog(
                                likeFeedResponse.message ?: "Like request failed",
                                Status.ERROR
                            )
                        }
                    }
                }
                Status.ERROR -> {
                    resetFeedLikes(item)
                    requireContext().showAlertDialog(
                        it.message ?: "Like request failed",
                        Status.ERROR
                    )
                }
                // Nothing to show while loading, because the row already displays the new state.
                Status.LOADING -> {
                }
            }
        }
    }

    /**
     * Finds the post by id (the last match wins, since the loop does not stop early) and removes
     * it. For example, removing index 3 with skip 20 and total 25 leaves skip 19 and total 24; a
     * post not in the list changes nothing.
     */
    private fun removeFeed(item: FeedsItem?) {
        var position = -1

        feedsList.forEachIndexed { index, feedsItem ->
            if (item?.id == feedsItem?.id)
                position = index
        }

        if (position > -1) {
            feedsList.removeAt(position)
            adapter?.notifyItemRemoved(position)
            // the server's list lost this post too, so the next page starts one row earlier and
            // the total is one less.
            skip -= 1
            totalCountFromApi -= 1
        }
    }

    /**
     * Reverses a like toggle on the given item. For example, a post liked locally from 4 to 5 goes
     * back to ownLikeStatus false and 5 - 1 = 4. No adapter notification is sent here, so the row
     * shows the restored values the next time it is bound.
     */
    private fun resetFeedLikes(item: FeedsItem) {
        var position = -1

        feedsList.forEachIndexed { index, feedsItem ->
            if (item.id == feedsItem?.id)
                position = index
        }

        if (position > -1) {
            // ownLikeStatus!! throws when the server left the flag null.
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
     * Posts a comment for feedIdComment and, on success, reloads the sheet and the post's row.
     */
    private fun sendComment(comment: String, sheet: CommentsSheetDialog) {
        // The small loader inside the sheet is shown before the request starts; only the SUCCESS
        // branch hides it again.
        sheet.findViewById<LottieAnimationView>(R.id.progressLoadMorecomments).visibility = View.VISIBLE

        viewModel.sendComment(feedIdComment!!, comment).observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    sheet.findViewById<EditText>(R.id.etMsg).setText("")
                    sheet.findViewById<LottieAnimationView>(R.id.progressLoadMorecomments).visibility = View.GONE
                    (activity as HomeActivity).hideLottieProgressDialog()
                    it.data?.let { response ->
                        if (response.status!!) {
                            // Reloading at the current offset makes the new comment appear in the
                            // sheet, because that page replaces or extends commentsList.
                            getComments(skipComments, sheet)
                            // The server returns the updated post, which replaces the matching row
                            // so its comment count and preview refresh.
                            updateFeed(response.feed)
                        } else {
                            requireContext().showAlertDialog(
                                response.message ?: "Failed to post comment",
                                Status.ERROR
                            )
                        }
                    }
                }
                Status.ERROR -> {
                    // The input is cleared in every state, so the typed text is gone even when
                    // posting fails.
                    sheet.findViewById<EditText>(R.id.etMsg).setText("")
                    (activity as HomeActivity).hideLottieProgressDialog()
                    requireContext().showAlertDialog(
                        it.message ?: "Failed to post comment",
                        Status.ERROR
                    )
                }
                Status.LOADING -> {
                    sheet.findViewById<EditText>(R.id.etMsg).setText("")
                    (activity as HomeActivity).showLottieProgressDialog()
                }
            }
        }
    }

    /**
     * Stretches the sheet container to the parent's height so the expanded sheet covers the whole
     * screen; called from openCommentsPage's show listener.
     */
    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    /**
     * Wires the feed list, pull-to-refresh and scroll paging; it reads view!!, so it must run
     * after onCreateView has returned a view.
     */
    private fun setupViews() {

        view!!.findViewById<RecyclerView>(R.id.rvFeed).layoutManager =
            LinearLayoutManager(context)
        // The adapter receives feedsList itself, so later changes to the list reach it without a
        // new adapter.
        adapter = FeedAdapter(activity, feedsList)
        view!!.findViewById<RecyclerView>(R.id.rvFeed).adapter = adapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setColorSchemeResources(
            R.color.colorCerulean,
            R.color.colorMediumGreen,
            R.color.colorYellow,
            R.color.colorOrangeYellow,
            R.color.colorTomatoRed
        )
        // Both distances are in pixels: the pull must travel 600 px to start a refresh, and the
        // spinner can be dragged up to 300 px.
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setDistanceToTriggerSync(600)
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setSlingshotDistance(300)
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setProgressBackgroundColorSchemeResource(R.color.colorPrimary)
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setOnRefreshListener {
            // Resetting skip before the request makes showSkeleton use the full shimmer and makes
            // the response replace the list instead of appending to it.
            skip = 0
            getFeedsList(0)
            // The refresh spinner is stopped straight away, leaving the shimmer as the only
            // loading indicator.
            view!!.findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setRefreshing(false)
        }
        view!!.findViewById<RecyclerView>(R.id.rvFeed).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls (dy > 0) can trigger the next page.
                if (dy > 0) {
                    totalItemCount = (recyclerView.layoutManager as LinearLayoutManager).itemCount
                    lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    // For example, with 10 rows loaded, the last row (index 9) visible, and a
                    // server total of 25, a page is requested; after the pages at 10 and 20 the
                    // adapter holds 25 rows, 25 < 25 fails, and paging stops.
                    if (enablePagination && lastVisibleItem == totalItemCount - 1 && totalItemCount < totalCountFromApi) {
                        enablePagination = false
                        // skip moves forward before the request; both failure paths in
                        // getFeedsList move it back by 10.
                        skip += 10
                        getFeedsList(skip)
                    }
                }
            }
        })
        view!!.findViewById<ImageButton>(R.id.ibSend).setOnClickListener {
            val msg = view!!.findViewById<EditText>(R.id.etMsg).text.toString().trim()
            if (msg.isEmpty()) {
                requireContext().toastShort("Enter your comment")
            }
        }
    }

    /**
     * Renders a post to a JPEG file in the app's external pictures folder and offers it through a
     * send intent.
     */
    private fun shareFeed(cardView: CardView,container:View) {
        analytics.logEvent("Community_Feed_Post_Share")

        // The bitmap takes the card's size, while the container is what gets drawn into it, so any
        // part of the container outside that size is clipped.
        val bitmap =
            Bitmap.createBitmap(cardView.width, cardView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        container.draw(canvas)

        var photoFile: File? = null
        val photoDir = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // Names are stamped to the second, so two shares within the same second write to the same
        // file; the stream is opened with append false, which truncates it.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        photoFile = File(photoDir?.path + File.separator + "IMG_" + timeStamp + ".jpg")

        try {
            photoFile.createNewFile()
            val fos = FileOutputStream(photoFile, false)
            // Quality 100 is the highest JPEG quality Bitmap.compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()

            // Handler() binds to the calling thread's looper, here the main thread, and the URI is
            // built and the intent sent 500 ms later.
            Handler().postDelayed({
                val authority = "com.fenvitia.android.provider"
                // FileProvider.getUriForFile needs an authority declared in the app manifest whose
                // paths include the photo's folder.
                val shareImageUri = FileProvider.getUriForFile(
                    requireContext(),
                    authority,
                    photoFile!!
                )

                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "image/jpeg"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "#Example_Workout")
                sharingIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri)
                startActivity(sharingIntent)
            }, 500)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the block dialog for a post; it does nothing until a feed page has supplied blockList.
     */
    private fun showBlockMenuNew(item: FeedsItem?) {

        if(blockList == null){
            return
        }else{
            analytics.logEvent("Community_Post_Block")
            // One entry per block category title, none of them preselected.
            val reportMenu = ArrayList<PowerMenuItem>()
            blockList?.forEach {
                reportMenu.add(
                    PowerMenuItem(
                        it?.title,
                        false
                    )
                )
            }


            // The dialog uses the same dialog_report layout as the report flow; only the texts set
            // below differ.
            val dialog = Dialog(requireContext())
            dialog.setContentView(R.layout.dialog_report)
            dialog.setCancelable(true)
            val displayMetrics = DisplayMetrics()
            dialog.window!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val params = WindowManager.LayoutParams()
            params.copyFrom(dialog.window?.attributes)
            // -1 is MATCH_PARENT, so the dialog spans the screen width; the transparent window
            // background lets the layout's own shape show.
            params.width = -1
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window!!.attributes = params
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.show()
            // Cleared by the dismiss listener set further down; hide() in the LOADING branch does
            // not count as a dismissal, so the flag stays set while the request runs.
            isDialogOpened = true

            dialog.findViewById<TextView>((R.id.header)).text = "Block Feed"
            dialog.findViewById<TextView>((R.id.tvReport)).text = "Block"

            dialog.findViewById<TextView>(R.id.tvReportTitle).setOnClickListener { showCategoryDropDown(it, dialog, reportMenu) }
            dialog.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.tvReport).setOnClickListener {
                // Relies on tvReportTitle starting with the select_category text; the submit is
                // refused until the dropdown has replaced it.
                if (dialog.findViewById<TextView>(R.id.tvReportTitle).text == getString(R.string.select_category)) {
                    requireContext().toastShort("Select category to block feed")
                } else {
                    // The request carries the post id, the chosen category title and the free text
                    // typed in etReport.
                    viewModel.blockFeed(
                        item?.id!!,
                        dialog.findViewById<TextView>(R.id.tvReportTitle).text.toString(),
                        dialog.findViewById<EditText>(R.id.etReport).text.toString()
                    ).observe(this) {
                        when (it.status) {
                            Status.ERROR -> {
                                dialog.show()
                                (activity as HomeActivity).hideLottieProgressDialog()
                                requireContext().showAlertDialog(
                                    it.message ?: "Block request failed",
                                    Status.ERROR
                                )
                            }
                            Status.LOADING -> {
                                (activity as HomeActivity).showLottieProgressDialog()
                                // The dialog is hidden rather than dismissed so both failure
                                // branches can show it again with the user's input intact.
                                dialog.hide()
                            }
                            Status.SUCCESS -> {
                                it.data?.let { response ->
                                    (activity as HomeActivity).hideLottieProgressDialog()
                                    if (response.status!!) {
                                        // Only a confirmed block closes the dialog and removes the
                                        // post from the list.
                                        dialog.dismiss()
                                        removeFeed(item)
                                        requireContext().toastLong("Successfully blocked feed")
                                    } else {
                                        dialog.show()
                                        requireContext().showAlertDialog(
                                            response.message ?: "Block request failed",
                                            Status.ERROR
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Runs on dismissal by cancel, by outside touch or back press (the dialog is
            // cancelable), and after a successful block.
            dialog.setOnDismissListener {
                isDialogOpened = false
            }
        }

    }

    /**
     * the title shows the server count, while tvCommentsCount shows the value passed to
     * openCommentsPage. The send listener is set again after every page load, each replacing the
     * last, and blank input is refused.
     */
    private fun showCommentsCount(count: Int, sheet: CommentsSheetDialog) {
        sheet.findViewById<TextView>(R.id.tvCommentsTitle).text ="COMMENTS (" + count.toString() + ")"
        sheet.findViewById<TextView>(R.id.tvCommentsCount).text = totalItemCountcomments.toString()

        sheet.findViewById<ImageButton>(R.id.ibSend).setOnClickListener {
            val msg = sheet.findViewById<EditText>(R.id.etMsg).text.toString().trim()
            if (msg.isNotEmpty()) {
                (activity as HomeActivity).hideSoftKeyboard(sheet.findViewById<EditText>(R.id.etMsg))
                sendComment(msg,sheet)
            } else {
                requireContext().toastShort("Enter your comment")
            }
        }
    }

    /** The report and block dialogs' category dropdown: the picked title replaces tvReportTitle's text. */
    private fun showCategoryDropDown(anchor: View, dialog: Dialog, categories: List<PowerMenuItem>) {
        val builder = PowerMenu.Builder(requireContext())
        builder.addItemList(categories)
        builder.setAnimation(MenuAnimation.DROP_DOWN)
        builder.setMenuRadius(12f)
        builder.setMenuShadow(10f)
        // The dropdown is as wide as the anchor view it drops from.
        builder.setWidth(anchor.width)
        builder.setTextColor(ContextCompat.getColor(requireContext(), R.color.liter_gray))
        builder.setTextSize(13)
        builder.setIsClipping(false)
        builder.setShowBackground(false)
        builder.setTextGravity(Gravity.CENTER)
        builder.setTextTypeface(ResourcesCompat.getFont(requireContext(), R.font.proxima_nova_regular)!!)
        builder.setMenuColor(ContextCompat.getColor(requireContext(), R.color.colorGrayishBrown))
        // Tying the menu to the fragment's lifecycle lets the library dismiss it with the
        // fragment; auto-dismiss closes it after a pick.
        builder.setLifecycleOwner(this)
        builder.setAutoDismiss(true)
        val reportCategoryMenu = builder.build()

        reportCategoryMenu.setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> { _, menuItem ->
            dialog.findViewById<TextView>(R.id.tvReportTitle).text = menuItem.title
        })
        reportCategoryMenu.showAsDropDown(anchor)
    }

    /**
     * Opens the report dialog for a post; it does nothing until a feed page has supplied
     * reportList. Unlike blocking, a successful report keeps the post in the list.
     */
    private fun showReportMenuNew(item: FeedsItem?) {

        if(reportList == null){
            return
        }else{
            analytics.logEvent("Community_Post_Report")

            val reportMenu = ArrayList<PowerMenuItem>()
            reportList?.forEach {
                reportMenu.add(
                    PowerMenuItem(
                        it?.title,
                        false
                    )
                )

            }


            val dialog = Dialog(requireContext())
            dialog.setContentView(R.layout.dialog_report)
            dialog.setCancelable(true)
            val displayMetrics = DisplayMetrics()
            dialog.window!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val params = WindowManager.LayoutParams()
            params.copyFrom(dialog.window?.attributes)
            params.width = -1
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window!!.attributes = params
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.show()
            isDialogOpened = true
            dialog.findViewById<TextView>(R.id.tvReportTitle).setOnClickListener { showCategoryDropDown(it, dialog, reportMenu) }
            dialog.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.tvReport).setOnClickListener {
                if (dialog.findViewById<TextView>(R.id.tvReportTitle).text == getString(R.string.select_category)) {
                    requireContext().toastShort("Select category to report feed")
                } else {
                    viewModel.reportFeed(
                        item?.id!!,
                        dialog.findViewById<TextView>(R.id.tvReportTitle).text.toString(),
                        dialog.findViewById<EditText>(R.id.etReport).text.toString()
                    ).observe(this) {
                        when (it.status) {
                            Status.ERROR -> {
                                dialog.show()
                                (activity as HomeActivity).hideLottieProgressDialog()
                                requireContext().showAlertDialog(
                                    it.message ?: "Report request failed",
                                    Status.ERROR
                                )
                            }
                            Status.LOADING -> {
                                (activity as HomeActivity).showLottieProgressDialog()
                                // Hidden rather than dismissed, so a failed report can show the
                                // dialog again with its input.
                                dialog.hide()
                            }
                            Status.SUCCESS -> {
                                it.data?.let { response ->
                                    (activity as HomeActivity).hideLottieProgressDialog()
                                    if (response.status!!) {
                                        // The report dialog closes only when the server confirms;
                                        // a refused report reopens it with the server message.
                                        dialog.dismiss()
                                        requireContext().toastLong("Successfully reported feed")
                                    } else {
                                        dialog.show()
                                        requireContext().showAlertDialog(
                                            response.message ?: "Report request failed",
                                            Status.ERROR
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            dialog.setOnDismissListener {
                isDialogOpened = false
            }
        }

    }

    /**
     * Shows or hides the feed's loading state, choosing by skip: at offset 0 the whole list is
     * swapped for the shimmer skeleton, at a later offset only the bottom loader plays; the hide
     * branch must see the same skip as the show branch to undo the right view.
     */
    private fun showSkeleton(boolean: Boolean) {
        if (boolean) {
            if (skip == 0) {
                view!!.findViewById<RecyclerView>(R.id.rvFeed).visibility = View.GONE
                view!!.findViewById<FrameLayout>(R.id.flSkeleton).visibility = View.VISIBLE
                (view!!.findViewById<ShimmerFrameLayout>(R.id.skeletonContainer)).startShimmer()
            } else {
                view!!.findViewById<LottieAnimationView>(R.id.progressLoadMore).visibility = View.VISIBLE
                view!!.findViewById<LottieAnimationView>(R.id.progressLoadMore).playAnimation()
            }

        } else {

            if (skip == 0) {
                view!!.findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).stopShimmer()
                view!!.findViewById<RecyclerView>(R.id.rvFeed).visibility = View.VISIBLE
                view!!.findViewById<FrameLayout>(R.id.flSkeleton).visibility = View.GONE
            } else {
                view!!.findViewById<LottieAnimationView>(R.id.progressLoadMore).cancelAnimation()
                view!!.findViewById<LottieAnimationView>(R.id.progressLoadMore).visibility = View.GONE
            }

        }
    }

    /**
     * Shows or hides the comment shimmer in the given sheet; a call asking for the state already
     * recorded in skeletonState returns without touching any view.
     */
    private fun showSkeletonComments(boolean: Boolean,sheet: CommentsSheetDialog) {
        if (boolean == skeletonState) {
            return
        }

        if (boolean) {

                sheet.findViewById<RecyclerView>(R.id.rvComments).visibility = View.GONE
                sheet.findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).visibility = View.VISIBLE
                sheet.findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.GONE
                (sheet.findViewById<ShimmerFrameLayout>(R.id.skeletonContainer)).startShimmer()
            // Recorded only after the views change, so the next call with the same value is
            // skipped.
            skeletonState = boolean
        } else {
            sheet.findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).stopShimmer()
            sheet.findViewById<RecyclerView>(R.id.rvComments).visibility = View.VISIBLE
            sheet.findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.VISIBLE
            sheet.findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).visibility = View.GONE

            skeletonState = boolean
        }
    }

    /**
     * Places a page of comments: at offset 0 it replaces commentsList, at a later offset it
     * appends. list!! throws if the response carried no comment list.
     */
    private fun updateCommentsRV(list: List<CommentsItem>?, sheet: CommentsSheetDialog) {


        if (skipComments == 0) {
            commentsList.clear()
            commentsList.addAll(list!!)
            // A full refresh is used in both branches, so positions need no tracking here.
            adapterComments?.notifyDataSetChanged()
        } else {
            commentsList.addAll(list!!)
            adapterComments?.notifyDataSetChanged()
        }

    }

    /**
     * Places a page of posts and switches between the list and the empty container. list!! throws
     * when the response carried no feed list. The list stays visible if either the new page or the
     * rows already shown are non-empty.
     */
    private fun updateFeedsRV(list: List<FeedsItem?>?) {
        if (list!!.size > 0 || feedsList.size > 0) {
            view!!.findViewById<ConstraintLayout>(R.id.clEmptyContainer).visibility = View.GONE
            view!!.findViewById<SwipeRefreshLayout>(R.id.refreshFeed).visibility = View.VISIBLE

            if (skip == 0) {
                feedsList.clear()
                feedsList.addAll(list)

                adapter?.notifyDataSetChanged()
            } else {
                // For example, with 10 rows loaded and a 10-row page added, itemCount is 20 and
                // the insert is reported at position 10 for 10 items.
                feedsList.addAll(list)
                adapter?.let {
                    // the new items sit at the end of the list
                    it.notifyItemRangeInserted(it.itemCount - list.size, list.size)
                }
            }
        } else {
            // Reached only when the page is empty and nothing has been loaded, so the empty
            // container replaces the list.
            view!!.findViewById<SwipeRefreshLayout>(R.id.refreshFeed).visibility = View.GONE
            view!!.findViewById<ConstraintLayout>(R.id.clEmptyContainer).visibility = View.VISIBLE
        }

    }

    /**
     * Requests 10 posts from offset and routes the response to the list, the report and block
     * categories and the paging total; observed with the view lifecycle so late responses after
     * the view is destroyed are dropped.
     */
    fun getFeedsList(offset: Int) {
        viewModel.getFeeds(10, offset).observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    // Called before updateFeedsRV while skip still matches this request, so the
                    // same loader that was shown is hidden.
                    showSkeleton(false)
                    it.data?.let { response ->

                        if (response.status!!) {
                            updateFeedsRV(response.feeds)
                            // Categories are refreshed from every successful page, replacing those
                            // of earlier pages.
                            reportList = response.report
                            blockList = response.block
                            totalCountFromApi = response.count ?: 0
                        } else {
                            // a refused request still passes an empty page so the empty state
                            // shows when nothing is loaded; it goes in before skip steps back, so
                            // a refused later page appends nothing instead of replacing the list.
                            updateFeedsRV(listOf())
                            if (skip > 0) {
                                skip -= 10
                            }

                            requireContext().showAlertDialog(
                                response.message ?: "Failed to get community feed",
                                Status.ERROR
                            )
                        }
                    }
                    // Paging is re-enabled whether the server accepted or refused the page.
                    enablePagination = true
                }
                Status.ERROR -> {
                    // the loading view is hidden and the empty page passed using the skip value
                    // of the failed request, and only then is skip moved back by one page of 10.
                    showSkeleton(false)
                    updateFeedsRV(listOf())
                    if (skip > 0) {
                        skip -= 10
                    }
                    requireContext().showAlertDialog(
                        it.message ?: "Failed to get community feed",
                        Status.ERROR
                    )
                    enablePagination = true
                }
                Status.LOADING -> {
                    // The shimmer or the bottom loader is chosen by the skip value already set for
                    // this request.
                    showSkeleton(true)
                }
            }
        }
    }

    /**
     * feedIdComment is stored for getComments and sendComment; each call builds a new sheet and
     * adapter over the shared commentsList.
     */
    fun openCommentsPage(feedId: String, totalItemCountcomments: Int, position: Int) {
        feedIdComment = feedId
        this.totalItemCountcomments = totalItemCountcomments
        val sheet = CommentsSheetDialog(requireContext())
        sheet.setCancelable(true)

        // Runs when the sheet appears: the listener casts the dialog to BottomSheetDialog, finds
        // the library's design_bottom_sheet container and expands it at full height; if the
        // container is not found, the sheet keeps its default behavior.
        sheet.setOnShowListener(DialogInterface.OnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheetInternal =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheetInternal != null) {
                val behavior = BottomSheetBehavior.from(bottomSheetInternal)
                setupFullHeight(bottomSheetInternal)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        })

        // Content is set before show so the views looked up below exist when the sheet appears.
        sheet.setContentView(R.layout.activity_comments)
        sheet.show()

        sheet.findViewById<RecyclerView>(R.id.rvComments).layoutManager = LinearLayoutManager(context)
        // A fresh adapter per sheet, all sharing commentsList; adapterComments now points at this
        // sheet's adapter.
        adapterComments = CommentsAdapter(activity, commentsList)
        sheet.findViewById<RecyclerView>(R.id.rvComments).adapter = adapterComments

        // The first load uses skipComments, so at 0 the shared list is replaced with this post's
        // comments.
        getComments(skipComments, sheet)
    }

    /**
     * Opens LikedUsersDialog with the post id and like flag as arguments; a null flag is sent as
     * false, and nothing opens when the fragment has no activity.
     */
    fun openLikedUsersPage(feedId: String, isLiked: Boolean?) {
        val bundle = Bundle()
        bundle.putString("feed_id", feedId)
        bundle.putBoolean("feed_is_liked", isLiked ?: false)
        val fragment = LikedUsersDialog()
        fragment.arguments = bundle
        val supportFragmentManager = activity?.supportFragmentManager
        if (supportFragmentManager != null) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            // Added with a tag and no container id, so the fragment shows without being placed in
            // this screen's layout; commit runs the transaction asynchronously.
            transaction.add(fragment, "liked_users_fragment")
            transaction.commit()
        }
    }

    /**
     * Opens the inline comment editor and keyboard, but only if it is currently hidden and no
     * report or block dialog is open.
     */
    fun showCommentEditor() {
        if (view!!.findViewById<LinearLayout>(R.id.llEditMsg).visibility == View.GONE && !isDialogOpened) {
            view!!.findViewById<LinearLayout>(R.id.llEditMsg).visibility = View.VISIBLE

            view!!.findViewById<EditText>(R.id.etMsg).showKeyboard()
        }
    }

    /**
     * Builds the per-post overflow menu. Share always comes first; a post whose author id differs
     * from the signed-in user's id gets Report and Block, and a matching one gets Delete. With no
     * stored user, any post that has an author id counts as someone else's.
     */
    fun showMoreMenu(ibMore: ImageView, item: FeedsItem?, cardView: CardView, container: View) {
        val menu = ArrayList<PowerMenuItem>()
        menu.add(PowerMenuItem("Share", false))

        if(user?.userId != item?.userId?.id){
            menu.add(PowerMenuItem("Report", false))
            menu.add(PowerMenuItem("Block", false))
        }else{
            menu.add(PowerMenuItem("Delete", false))
        }

        val builder = PowerMenu.Builder(requireContext())
        builder.addItemList(menu)
        builder.setAnimation(MenuAnimation.DROP_DOWN)
        builder.setMenuRadius(14f)
        builder.setMenuShadow(10f)
        builder.setTextColor(ContextCompat.getColor(requireContext(), R.color.liter_gray))
        builder.setTextSize(13)
        builder.setTextGravity(Gravity.CENTER)
        builder.setTextTypeface(ResourcesCompat.getFont(requireContext(), R.font.proxima_nova_regular)!!)
        builder.setMenuColor(ContextCompat.getColor(requireContext(), R.color.colorCharcoalGrey3))
        builder.setSelectedMenuColor(ContextCompat.getColor(requireContext(), R.color.colorCharcoalGrey3))
        builder.setCircularEffect(CircularEffect.BODY)
        builder.setLifecycleOwner(this)
        builder.setAutoDismiss(true)
        val powerMenu = builder.build()

        // Items are matched by their literal titles, so these strings must stay identical to the
        // ones added above.
        powerMenu.setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> { _, menuItem ->
            when (menuItem.title) {
                "Report" -> {
                    showReportMenuNew(item)
                }
                "Share" -> {
                    shareFeed(cardView,container)
                }
                "Block" -> {
                    showBlockMenuNew(item)
                }
                "Delete" -> {
                   deleteFeedAlert(item)
                }
            }
        })
        // The y offset of -360 px lifts the menu above the anchor's bottom edge.
        powerMenu.showAsDropDown(ibMore, 0, -360)
    }

    /**
     * Replaces the post with the same id by the given one and redraws that row; when no row
     * matches, nothing changes.
     */
    fun updateFeed(data: FeedsItem?) {
        var position = -1

        feedsList.forEachIndexed { index, feedsItem ->
            if (data?.id == feedsItem?.id)
                position = index
        }

        if (position > -1) {
            feedsList[position] = data
            adapter?.notifyItemChanged(position)
        }
    }

    override fun onGlobalLayout() {
    }


    /**
     * Sets totalCount as the comment count of the item at adapterPosition and redraws that row.
     */
    fun updateFeedCount(feedId: String, totalCount: Int, adapterPosition: Int) {
        adapter?.updatePos(feedId, totalCount, adapterPosition)
    }

    /**
     * Renders feed rows from the list it was given, which is the fragment's feedsList, so the
     * fragment's notify calls describe changes to this same list.
     */
    inner class FeedAdapter(
        val activity: Activity?,
        private val feeds: List<FeedsItem?>?
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Progress shown for a zone bar whose points are zero, so an empty zone still draws a
         * short bar.
         */
        val extraPoint = 10

         /**
          * View type 1 uses the chart layout (MenuViewHolder2); any other type value gets the bar
          * layout (MenuViewHolder).
          */
         var VIEW_TYPE_ONE = 0
        val VIEW_TYPE_TWO = 1

        var lastClickTime: Long = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View

            // The layout is chosen from the type reported by getItemViewType, so it matches the
            // holder class that onBindViewHolder casts to.
            if (viewType == VIEW_TYPE_TWO) {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.item_feed_result, parent, false)
                return MenuViewHolder2(view)
            } else {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.item_feed_v3, parent, false)
                return MenuViewHolder(view)
            }

        }

        override fun getItemViewType(position: Int): Int {
            // The server's type field is used as the view type directly; a null item or type
            // throws here.
            return feeds?.get(position)!!.type!!
        }

        override fun getItemCount(): Int {
            // feeds is never null in this file, since it is always feedsList; a null list would
            // throw.
            return feeds?.size!!
        }



        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Uses the same test as onCreateViewHolder, which keeps each cast matched to the
            // holder that was created.
            if (feeds!![position]!!.type == VIEW_TYPE_TWO) {
                (holder as MenuViewHolder2).bind(feeds[position])
            } else {
                (holder as MenuViewHolder).bind(feeds[position])
            }

        }




         /**
          * Changes the item at adapterPosition without checking its id, then redraws it; a
          * position past the end throws.
          */
         fun updatePos(feedId: String, totalCount: Int, adapterPosition: Int) {
            feeds?.get(adapterPosition)?.totalComments = totalCount
            notifyItemChanged(adapterPosition)
        }

        /**
         * Binds the bar layout: profile and workout images, stats, five zone bars, a comment
         * preview and the like, comment and more actions.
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
            val tvActivityNameCard = view.findViewById<TextView>(R.id.tvActivityNameCard)
            val ibLike = view.findViewById<ImageView>(R.id.ibLike)
            val graph1 = view.findViewById<VerticalSeekBarTrans>(R.id.graph1)
            val graph2 = view.findViewById<VerticalSeekBarTrans>(R.id.graph2)
            val graph3 = view.findViewById<VerticalSeekBarTrans>(R.id.graph3)
            val graph4 = view.findViewById<VerticalSeekBarTrans>(R.id.graph4)
            val graph5 = view.findViewById<VerticalSeekBarTrans>(R.id.graph5)
            val cvBg2 = view.findViewById<CardView>(R.id.cvBg2)
            val feedContainer = view.findViewById<ConstraintLayout>(R.id.feedContainer)
            private val likeBig = view.findViewById<ImageView>(R.id.likeBig)
            private val llComments = view.findViewById<LinearLayout>(R.id.llComments)
            private val tvViewAll = view.findViewById<TextView>(R.id.tvViewAll)

            /**
             * Takes the zone name from the stored user's timeZone string by splitting on spaces.
             * For example, a value "P Q" gives "Q" and "P Q R" also gives "Q", while a one-word
             * value, a missing user or no stored response leaves "UTC". The stored JSON is parsed
             * again on every call.
             */
            private fun getUserTimeZone(): String {
                var userTimeZone = "UTC"
                val gson = pref.getString("signup_response", "")
                if (gson?.isNotEmpty()!!) {
                    val obj = Gson().fromJson(
                        gson,
                        SignupResponseDto::class.java
                    )
                    val data = obj as SignupResponseDto?
                    val tz = data?.user?.run{
                        timeZone?.split(" ")
                    }
                    // the zone name is the second part of the stored value
                    if (tz != null && tz.size > 1) {
                        userTimeZone = tz[1]
                    }
                }
                return userTimeZone
            }

            /**
             * Styles one zone bar: a fixed-color rounded track with 8 dp corners and a solid
             * progress fill in color pro (both gradient ends are the same) with 9 dp corners, then
             * sets its progress value.
             */
            private fun setUpGraphs(graph: VerticalSeekBarTrans, progress: Int, pro: Int) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor("#4b4c54"), Color.parseColor("#4b4c54"))
                )
                gradientDrawable.cornerRadius = graph.dpToPixel(8F)
                graph.setBarBackgroundDrawable(gradientDrawable)

                val gradientDrawable1 = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(pro, pro)
                )
                gradientDrawable1.cornerRadius = graph.dpToPixel(9F)
                graph.setBarProgressDrawable(gradientDrawable1)

                graph.setProgress(progress)
            }

            /**
             * Fills every view from the post and sets click listeners again on each bind, so a
             * recycled holder acts on its current item.
             */
            fun bind(item: FeedsItem?) {
                // When the post has no profile picture URL, the placeholder resource is loaded
                // instead; each load times out after 30000 ms.
                Glide.with(this@CommunityFragmentV2.requireContext())
                    .load(item?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                    .placeholder(R.drawable.profile_placeholder)
                    .timeout(30000)
                    .into(ivProfilePic)

                Glide.with(this@CommunityFragmentV2.requireContext())
                    .load(item?.picture ?: R.drawable.workout_placeholder)
                    .placeholder(R.drawable.workout_placeholder)
                    .timeout(30000)
                    .into(imageView7)

                // totalLikes and totalComments are asserted non-null; a post missing either throws
                // while binding.
                tvLikeCount.text = item!!.totalLikes!!.toString()
                tvCommentsCount.text = item.totalComments!!.toString()
                // Creation time is shown relative to now in the user's stored zone.
                tvActivityTime.text = item.createdAt.getTimeAgoCo(getUserTimeZone())
                tvName.text = item.userId?.userName
                tvActivityName.text = item.activityId?.name
                tvActivityNameCard.text = item.activityId?.name.toString()
                if (!item.comment.isNullOrBlank()) {
                    tvDescription.visibility = View.VISIBLE
                    tvDescription.text = item.comment
                } else {
                    tvDescription.visibility = View.GONE
                }

                txt_heart_rate_max.text = item.maxHR
                txt_heart_rate_avg2.text = item.avgHr
                txt_timer.text = item.totalTime
                txt_goal.text = item.points.toString()
                txt_calories_burn.text = item.calories.toString()

                // The test is true only when bluePoints is 0. For example, 0 + 10 == 10 gives a
                // bar at progress 10, while 30 gives the bar the value getPointPercentage(30,
                // points). The same rule holds for the four bars below, and points!! is read only
                // for a non-zero zone.
                if (item.bluePoints!! + extraPoint == extraPoint) {
                    setUpGraphs(graph1, extraPoint, Color.parseColor("#0288d1"))
                } else {
                    setUpGraphs(graph1, getPointPercentage(item.bluePoints!!, item.points!!), Color.parseColor("#0288d1"))
                }
                if (item.greenPoints!! + extraPoint == extraPoint) {
                    setUpGraphs(graph2, extraPoint, Color.parseColor("#28d12e"))
                } else {
                    setUpGraphs(graph2, getPointPercentage(item.greenPoints!!, item.points!!), Color.parseColor("#28d12e"))
                }
                if (item.yellowPoints!! + extraPoint == extraPoint) {
                    setUpGraphs(graph3, extraPoint, Color.parseColor("#efe705"))
                } else {
                    setUpGraphs(graph3, getPointPercentage(item.yellowPoints!!, item.points!!), Color.parseColor("#efe705"))
                }
                if (item.orangePoints!! + extraPoint == extraPoint) {
                    setUpGraphs(graph4, extraPoint, Color.parseColor("#ff8800"))
                } else {
                    setUpGraphs(graph4, getPointPercentage(item.orangePoints!!, item.points!!), Color.parseColor("#ff8800"))
                }
                if (item.redPoints!! + extraPoint == extraPoint) {
                    setUpGraphs(graph5, extraPoint, Color.parseColor("#e62626"))
                } else {
                    setUpGraphs(graph5, getPointPercentage(item.redPoints!!, item.points!!), Color.parseColor("#e62626"))
                }

                // The icon reflects ownLikeStatus, which the like listener below and
                // resetFeedLikes change in place on this item.
                if (item.ownLikeStatus!!) {
                    ibLike.setImageResource(R.drawable.like)
                } else {
                    ibLike.setImageResource(R.drawable.unlike)
                }


                // holders are recycled, so earlier preview rows are removed before this row's
                // comments, if any, are inflated.
                llComments.removeAllViews()
                // comments!! is asserted through isNotEmpty()!!, so a post with a null comment
                // list throws here.
                if(item.comments?.isNotEmpty()!!){
                    tvViewAll.setVisibility(View.GONE)

                    item.comments?.forEach { comment ->
                        val view = layoutInflater.inflate(R.layout.item_feed_comment, null)

                        Glide.with(this@CommunityFragmentV2.requireContext())
                            .load(comment?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                            .placeholder(R.drawable.profile_placeholder)
                            .timeout(30000)
                            .into(view.findViewById<CircleImageView>(R.id.civProfilePic))

                        // a null first or last name becomes empty.
                        view.findViewById<TextView>(R.id.tvName).text =
                            "${comment?.userId?.firstName ?: ""} ${comment?.userId?.lastName ?: ""}"

                        view.findViewById<TextView>(R.id.tvComment).text = comment?.commentText

                        // One preview row per comment that the feed response carried with the
                        // post.
                        llComments.addView(view)
                    }

                }else{
                    tvViewAll.setVisibility(View.GONE)
                }

                // Tapping the like count opens the list of users who liked the post.
                tvLikeCount.setOnClickListener {
                    analytics.logEvent("Community_View_All_Likes")
                    openLikedUsersPage(item.id!!, item.ownLikeStatus)
                }

                // adapterPosition is read when the tap happens, so it reflects the row's position
                // at that moment rather than at bind time.
                tvCommentsCount.setOnClickListener {
                    analytics.logEvent("Community_Comment_Click")
                    openCommentsPage(item.id!!, item.totalComments!!, adapterPosition)
                }
                tvViewAll.setOnClickListener {
                    openCommentsPage(item.id!!, item.totalComments!!, adapterPosition)
                }

                ibComment.setOnClickListener {
                    analytics.logEvent("Community_Comment_Click")
                    openCommentsPage(item.id!!, item.totalComments!!, adapterPosition)
                }

                ibMore1.setOnClickListener {
                    analytics.logEvent("Community_More_Option_Click")

                    // Passes the card and the container so shareFeed can size the bitmap from one
                    // and draw the other.
                    showMoreMenu(ibMore1, item, cvBg2,feedContainer)

                }

                // Toggles the like on this item in place, and since the item object is the one
                // held in feedsList, the change is visible to the fragment. For example, a post at
                // 4 likes and not liked shows 5 and the filled icon at once; the request then
                // confirms it or resetFeedLikes puts back 4.
                ibLike.setOnClickListener {

                    if (item.ownLikeStatus!!) {
                        analytics.logEvent("Community_Post_Unlike")
                        ibLike.setImageResource(R.drawable.unlike)
                        item.ownLikeStatus = false
                        item.totalLikes = item.totalLikes!! - 1
                    } else {
                        analytics.logEvent("Community_Post_Like")
                        ibLike.setImageResource(R.drawable.like)
                        item.ownLikeStatus = true
                        item.totalLikes = item.totalLikes!! + 1
                    }

                    tvLikeCount.text = item.totalLikes!!.toString()
                    // Sent after the local update; likeFeed reverts that update if the request
                    // fails.
                    likeFeed(item)

                    // Scales the heart up to 1.6 times and back over 350 ms as feedback for the
                    // tap.
                    val animator: AnimationBuilder = ViewAnimator.animate(ibLike)
                    animator.property("scaleY", 1.0f, 1.6f, 1.0f)
                    animator.property("scaleX", 1.0f, 1.6f, 1.0f)
                    animator.animator.duration = 350L
                    animator.start()
                }
            }
        }

        /**
         * Binds the chart layout: the same header, stats, preview and actions as MenuViewHolder,
         * with a five-bar chart of zone points instead of the zone bars.
         */
        inner class MenuViewHolder2(view: View) : RecyclerView.ViewHolder(view) {

            val tvActivityTime = view.findViewById<TextView>(R.id.tvActivityTime)
            val tvName = view.findViewById<TextView>(R.id.tvName)
            val tvActivityNameCard = view.findViewById<TextView>(R.id.txtActivityName)
            val tvDescription = view.findViewById<TextView>(R.id.tvDescription)
            val txtAvg = view.findViewById<TextView>(R.id.txtAvg)
            val txtMax = view.findViewById<TextView>(R.id.txtMax)
            val tvCommentsCount = view.findViewById<TextView>(R.id.tvCommentsCount)
            val txtTotalWorkoutTime = view.findViewById<TextView>(R.id.txtTotalWorkoutTime)
            val tv_workout_time = view.findViewById<TextView>(R.id.tv_workout_time)
            val tvLikeCount = view.findViewById<TextView>(R.id.tvLikeCount)
            val tv_points = view.findViewById<TextView>(R.id.tv_points)
            val tv_calories = view.findViewById<TextView>(R.id.tv_calories)
            val ibLike = view.findViewById<ImageView>(R.id.ibLike)
            val ivProfilePic = view.findViewById<CircleImageView>(R.id.cvProfile)
            val ibMore1 = view.findViewById<ImageView>(R.id.ibMore1)
            val llComments = view.findViewById<LinearLayout>(R.id.llComments)
            val tvViewAll = view.findViewById<TextView>(R.id.tvViewAll)
            val ibComment = view.findViewById<ImageView>(R.id.ibComment)

            /**
             * Kept across binds, so a recycled holder already has chart data and setUpGraph
             * updates it instead of rebuilding it.
             */
            private val chart = view.findViewById<BarChart>(R.id.chart)

            /**
             * Same zone-name lookup as MenuViewHolder's: the second space-separated part of the
             * stored timeZone, or "UTC".
             */
            private fun getUserTimeZone(): String {
                var userTimeZone = "UTC"
                val gson = pref.getString("signup_response", "")
                if (gson?.isNotEmpty()!!) {
                    val obj = Gson().fromJson(
                        gson,
                        SignupResponseDto::class.java
                    )
                    val data = obj as SignupResponseDto?
                    val tz = data?.user?.run{
                        timeZone?.split(" ")
                    }
                    // the zone name is the second part of the stored value
                    if (tz != null && tz.size > 1) {
                        userTimeZone = tz[1]
                    }
                }
                return userTimeZone
            }

            /**
             * Fills the chart row from the post; the same non-null rules apply as in
             * MenuViewHolder.bind, for totalLikes, totalComments, ownLikeStatus, comments and all
             * five zone points.
             */
            fun bind(item: FeedsItem?) {

                Glide.with(this@CommunityFragmentV2.requireContext())
                    .load(item?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                    .placeholder(R.drawable.profile_placeholder)
                    .timeout(30000)
                    .into(ivProfilePic)

                tvLikeCount.text = item!!.totalLikes!!.toString()
                tvCommentsCount.text = item.totalComments!!.toString()

                tvActivityTime.text = item.createdAt.getTimeAgoCo(getUserTimeZone())
                tvName.text = item.userId?.userName
                tv_workout_time.setText(item.totalTime)
                tvActivityNameCard.text = item.activityId?.name.toString()
                if (!item.comment.isNullOrBlank()) {
                    tvDescription.visibility = View.VISIBLE
                    tvDescription.text = item.comment
                } else {
                    tvDescription.visibility = View.GONE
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

                llComments.removeAllViews()
                if(item.comments?.isNotEmpty()!!){
                    tvViewAll.setVisibility(View.GONE)

                    item.comments?.forEach { comment ->
                        val view = layoutInflater.inflate(R.layout.item_feed_comment, null)

                        Glide.with(this@CommunityFragmentV2.requireContext())
                            .load(comment?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                            .placeholder(R.drawable.profile_placeholder)
                            .timeout(30000)
                            .into(view.findViewById<CircleImageView>(R.id.civProfilePic))

                        // a null first or last name shows as nothing.
                        view.findViewById<TextView>(R.id.tvName).text =
                            "${comment?.userId?.firstName ?: ""} ${comment?.userId?.lastName ?: ""}"

                        view.findViewById<TextView>(R.id.tvComment).text = comment?.commentText

                        llComments.addView(view)
                    }

                }else{
                    tvViewAll.setVisibility(View.GONE)
                }

                tvLikeCount.setOnClickListener {
                    analytics.logEvent("Community_View_All_Likes")
                    openLikedUsersPage(item.id!!, item.ownLikeStatus)
                }

                tvCommentsCount.setOnClickListener {
                    analytics.logEvent("Community_Comment_Click")
                    openCommentsPage(item.id!!, item.totalComments!!, adapterPosition)
                }
                tvViewAll.setOnClickListener {
                    openCommentsPage(item.id!!, item.totalComments!!, adapterPosition)
                }

                ibComment.setOnClickListener {
                    analytics.logEvent("Community_Comment_Click")
                    openCommentsPage(item.id!!, item.totalComments!!, adapterPosition)
                }

                ibMore1.setOnClickListener {
                    analytics.logEvent("Community_More_Option_Click")
                    // The card and container are looked up in the row when the menu is opened, not
                    // kept as fields.
                    showMoreMenu(ibMore1, item,
                        itemView.findViewById<CardView>(R.id.cvBg2),
                        itemView.findViewById<ConstraintLayout>(R.id.feedContainer))
                }

                ibLike.setOnClickListener {

                    if (item.ownLikeStatus!!) {
                        analytics.logEvent("Community_Post_Unlike")
                        ibLike.setImageResource(R.drawable.unlike)
                        item.ownLikeStatus = false
                        item.totalLikes = item.totalLikes!! - 1
                    } else {
                        analytics.logEvent("Community_Post_Like")
                        ibLike.setImageResource(R.drawable.like)
                        item.ownLikeStatus = true
                        item.totalLikes = item.totalLikes!! + 1
                    }

                    tvLikeCount.text = item.totalLikes!!.toString()
                    likeFeed(item)

                    val animator: AnimationBuilder = ViewAnimator.animate(ibLike)
                    animator.property("scaleY", 1.0f, 1.6f, 1.0f)
                    animator.property("scaleX", 1.0f, 1.6f, 1.0f)
                    animator.animator.duration = 350L
                    animator.start()
                }


                // Chart data is set before the styling below, so the y animation plays the new
                // values.
                setUpGraph(5, 10F, item)
                chart.setDrawBarShadow(false)
                chart.setDrawValueAboveBar(true)
                chart.description.isEnabled = false
                // Touch is off, so the chart cannot be panned, zoomed or tapped.
                chart.setTouchEnabled(false)
                chart.setAutoScaleMinMaxEnabled(false)
                chart.setPinchZoom(false)
                chart.setDrawGridBackground(false)

                val xAxisFormatter = DayAxisValueFormatter(chart)


                val xAxis: XAxis = chart.xAxis
                if (xAxis != null) {
                    xAxis.position = XAxis.XAxisPosition.BOTTOM
                    xAxis.setDrawGridLines(false)
                    // Granularity 1 with five labels puts one label on each bar position, 0 to 4.
                    xAxis.granularity = 1f
                    xAxis.setLabelCount(5)
                }

                // axis labels show the time spent in each zone
                xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
                    var time = ""
                    // Bar x values are 0 to 4, matching the entries built in setUpGraph; for
                    // example, the label under x = 2 is yellowPointsTime. Any other x value gets
                    // an empty label.
                    if ((value == 0.0f)) {
                        time = "" + item.bluePointsTime
                    } else if ((value == 1.0f)) {
                        time = "" + item.greenPointsTime
                    } else if ((value == 2.0f)) {
                        time = "" + item.yellowPointsTime
                    } else if ((value == 3.0f)) {
                        time = "" + item.orangePointsTime
                    } else if ((value == 4.0f)) {
                        time = "" + item.redPointsTime
                    }
                    time
                }

                chart.legend.isEnabled = false
                chart.axisLeft.isEnabled  = false
                // The left axis is hidden but still sets the range; 40 percent headroom above the
                // tallest bar leaves room for the values drawn above the bars.
                chart.axisLeft.spaceTop = 40F
                chart.axisLeft.spaceBottom = 0F
                chart.axisRight.isEnabled  = false
                // The bars rise over 2500 ms on each bind, including every rebind of a recycled
                // holder.
                chart.animateY(2500)

                // The marker is built with a DayAxisValueFormatter for this chart.
                val marker: MarkerView =
                    XYMarkerView(this@CommunityFragmentV2.requireContext(), xAxisFormatter)
                marker.setChartView(chart)
                chart.setMarker(marker)
            }

            /**
             * Builds five bar entries at x = 0 to 4 from bluePoints, greenPoints, yellowPoints,
             * orangePoints and redPoints, in that order; each is asserted non-null. The count and
             * size arguments are not read.
             */
            private fun setUpGraph(count: Int, size: Float, item: FeedsItem) {

                val values: ArrayList<BarEntry> = ArrayList<BarEntry>()

                var i1 = 0.0f
                val mult = item.bluePoints!!.toFloat()
                values.add(BarEntry(i1, mult))


                i1 = 1.0f
                val mult2 = item.greenPoints!!.toFloat()
                values.add(BarEntry(i1, mult2))


                i1 = 2.0f
                val mult3 = item.yellowPoints!!.toFloat()
                values.add(BarEntry(i1, mult3))

                i1 = 3.0f
                val mult4 = item.orangePoints!!.toFloat()
                values.add(BarEntry(i1, mult4))

                i1 = 4.0f
                val mult5 = item.redPoints!!.toFloat()
                values.add(BarEntry(i1, mult5))


                // A recycled holder's chart keeps its data set, so only the values are swapped and
                // each level is told to recompute.
                if (chart.data != null && chart.data.dataSetCount > 0) {
                    val set1 = chart.data.getDataSetByIndex(0) as BarDataSet
                    set1.values = values
                    set1.notifyDataSetChanged()
                    chart.data.notifyDataChanged()
                    chart.notifyDataSetChanged()
                } else {
                    // First bind for this chart: the data set gets an empty label, which matters
                    // nothing since the legend is disabled.
                    val set1 = BarDataSet(values, "")

                    // Set the colors for the bars
                    val startColor1 =
                        ContextCompat.getColor(requireContext(), R.color.colorCerulean)

                    val startColor2 =
                        ContextCompat.getColor(requireContext(), R.color.colorMediumGreen)

                    val startColor3 =
                        ContextCompat.getColor(requireContext(), R.color.colorYellow)

                    val startColor4 =
                        ContextCompat.getColor(requireContext(), R.color.colorOrangeYellow)

                    val startColor5 =
                        ContextCompat.getColor(requireContext(), R.color.colorTomatoRed)

                    // One GradientColor per bar, in the same order as the entries, with equal
                    // start and end colors so each bar is a solid color.
                    val gradientColors2 = ArrayList<GradientColor>()
                    gradientColors2.add(GradientColor(startColor1, startColor1))
                    gradientColors2.add(GradientColor(startColor2, startColor2))
                    gradientColors2.add(GradientColor(startColor3, startColor3))
                    gradientColors2.add(GradientColor(startColor4, startColor4))
                    gradientColors2.add(GradientColor(startColor5, startColor5))

                    set1.setGradientColors(gradientColors2)
                    val dataSets: ArrayList<IBarDataSet> = ArrayList<IBarDataSet>()
                    dataSets.add(set1)
                    val data = BarData(dataSets)
                    data.setValueTextSize(8f)
                    // Each bar takes 0.9 of its one-unit slot, leaving a small gap between bars.
                    data.barWidth = 0.9f
                    chart.setData(data)
                }
            }
        }
    }

    /**
     * Shows the comments of the open sheet from the list it was given, which is the fragment's
     * commentsList.
     */
    inner class CommentsAdapter(val activity: Activity?, val comments: List<CommentsItem>?) :
        RecyclerView.Adapter<CommentsAdapter.MenuViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_comments,parent,false)
            return MenuViewHolder(v)
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(comments?.get(position))
        }

        override fun getItemCount(): Int {

            // comments is always commentsList in this file; a null list would throw here.
            return comments?.size!!
        }

        inner class MenuViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {

            val tvName = view.findViewById<TextView>(R.id.tvName)
            val ivProfile = view.findViewById<CircleImageView>(R.id.civProfilePic)
            val tvTime = view.findViewById<TextView>(R.id.tvTime)
            val tvComment = view.findViewById<TextView>(R.id.tvComment)

            /**
             * Fills one comment row with the author's user name, picture, relative creation time
             * and text.
             */
            fun bind(item : CommentsItem?){

                tvName.text = item?.userId?.userName

                // activity!! throws if the adapter was built without an activity; with no picture
                // URL, the placeholder resource is loaded.
                Glide.with(activity!!)
                    .load(item?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                    .placeholder(R.drawable.profile_placeholder)
                    .into(ivProfile)

                // getTimeAgo is called on the possibly null createdAt, so a missing time is passed
                // to the extension as null.
                tvTime.text = item?.createdAt.getTimeAgo()
                tvComment.text = item?.commentText
            }
        }
    }
}
