/*
 * Shows a paged community feed of workout posts and lets the user like, comment on, share, report,
 * block or delete each post. getFeedsList asks HomeViewModel for 10 posts at a time from the
 * offset in skip. Its observer fills feedsList through updateFeedsRV and steps skip back when a
 * load fails. Pull-to-refresh and the scroll listener start these loads, and FeedAdapter calls
 * back into the fragment for menus, likes and the comments sheet. The comments sheet loads 20
 * comments at a time from CommentsViewModel, and feedIdComment and skipComments hold its state
 * between calls. A global layout listener watches the keyboard height to show or hide the inline
 * comment editor.
 */
package com.fenvitia.android.view.home

import android.app.Activity
import android.app.Dialog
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
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.AllFeedsResponse
import com.fenvitia.android.data.remote.dto.BlockItem
import com.fenvitia.android.data.remote.dto.CommentPostResponse
import com.fenvitia.android.data.remote.dto.CommentsItem
import com.fenvitia.android.data.remote.dto.CommentsResponse
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.FeedsItem
import com.fenvitia.android.data.remote.dto.LikeFeedResponse
import com.fenvitia.android.data.remote.dto.ReportItem
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleImageView
import com.fenvitia.android.misc.customviews.verticalseekbar.VerticalSeekBarTrans
import com.fenvitia.android.misc.ext.dpToPixel
import com.fenvitia.android.misc.ext.longToast
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.misc.ext.showKeyboard
import com.fenvitia.android.misc.ext.toastLong
import com.fenvitia.android.misc.ext.toastShort
import com.fenvitia.android.utils.getTimeAgo
import com.fenvitia.android.utils.getTimeAgoCo
import com.fenvitia.android.view.comments.CommentsViewModel
import com.skydoves.powermenu.CircularEffect
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_comments.layoutBottom
import kotlinx.android.synthetic.main.activity_comments.progressLoadMorecomments
import kotlinx.android.synthetic.main.activity_comments.rvComments
import kotlinx.android.synthetic.main.activity_comments.tvCommentsCount
import kotlinx.android.synthetic.main.activity_comments.tvCommentsTitle
import kotlinx.android.synthetic.main.dialog_report.etReport
import kotlinx.android.synthetic.main.dialog_report.header
import kotlinx.android.synthetic.main.dialog_report.tvCancel
import kotlinx.android.synthetic.main.dialog_report.tvReport
import kotlinx.android.synthetic.main.dialog_report.tvReportTitle
import kotlinx.android.synthetic.main.fragment_community.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import com.fenvitia.android.ble.util.getPointPercentage

/**
 * The fragment is its own OnGlobalLayoutListener. It is registered in onViewCreated and removed in
 * onDestroyView, so the keyboard check runs on every layout pass of container for as long as the
 * view exists.
 */
class CommunityFragment : Fragment(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Total number of posts the server reports, taken from response.count on each successful page.
     * The scroll listener stops asking for pages once the adapter holds this many rows. It starts
     * at 0, so no scroll paging can happen before the first page arrives.
     */
    private var totalCountFromApi: Int = 0
    /**
     * Blocks overlapping page requests. The scroll listener clears it before asking for a page,
     * and the feed observer sets it again on success or error. A second scroll event at the bottom
     * therefore does nothing while a page is loading.
     */
    private var enablePagination = true
    private var enablePaginationComments = true

    /**
     * Row count and last visible position are read from the layout manager on each downward
     * scroll, and they are used only by the paging check in the scroll listener.
     */
    private var totalItemCount = 0
    /**
     * Comment total passed in by openCommentsPage from the post, and shown in the sheet's count
     * label by showCommentsCount. It is set when a sheet opens and is not taken from the comments
     * response.
     */
    private var totalItemCountcomments= 0
    private var lastVisibleItem = 0

    /**
     * Offset of the next feed page, in rows. It moves in steps of 10 to match the page size in
     * getFeedsList, returns to 0 on refresh and drops by 1 in removeFeed. A value of 0 also tells
     * showSkeleton and updateFeedsRV that the load is the first page.
     */
    private var skip = 0
    /**
     * Offset of the comments page. It steps back by 20 on failure, matching the page size in
     * getComments. At 0, updateCommentsRV replaces the list instead of appending to it.
     */
    private var skipComments = 0

    private val viewModel: HomeViewModel by viewModel()
    private val viewModelComments: CommentsViewModel by viewModel()
    /**
     * Read once, on first use, from the stored signup JSON, and null when nothing is stored.
     * showMoreMenu compares its userId with the post owner's id to choose the menu items.
     */
    private val user by lazy { getUserData() }
    private val pref: SharedPreferences by inject()

    /**
     * Both adapters hold the fragment's lists by reference, so a change to feedsList or
     * commentsList shows once the matching adapter is notified.
     */
    private var adapter: FeedAdapter? = null
    private var adapterComments: CommentsAdapter? = null
    /**
     * Backing list for FeedAdapter. It is changed in updateFeedsRV, removeFeed, updateFeed and
     * resetFeedLikes; the last three find a row by matching post id.
     */
    private val feedsList = mutableListOf<FeedsItem?>()
    /**
     * Backing list for CommentsAdapter. It is a fragment field, so it outlives each comments sheet
     * and is cleared only when a page loads with skipComments at 0.
     */
    private val commentsList = mutableListOf<CommentsItem?>()
    /**
     * Report and block categories arrive with each successful feed page. Until a page succeeds
     * they stay null, and the Report and Block menu items then return without opening anything.
     */
    private var reportList: List<ReportItem?>? = null
    private var blockList: List<BlockItem?>? = null
    private var commentedFeed: FeedsItem? = null

    /**
     * True while a report or block dialog is on screen, so the keyboard raised by the dialog's
     * text field does not also open the inline comment editor. Each dialog's dismiss listener
     * clears it.
     */
    private var isDialogOpened = false
    var adapterPosition = 0
    /**
     * Id of the post whose comments sheet was opened last. It is set by openCommentsPage and read
     * by getComments and sendComment, so only one post is tracked at a time.
     */
    var feedIdComment = ""
    var totalLikes = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_community, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupViews must run before the first request so the adapter exists when updateFeedsRV
        // notifies it. This first call passes skip at 0, so showSkeleton shows the full-screen
        // shimmer.
        setupViews()
        getFeedsList(skip)

        // Added for each new view and removed again in onDestroyView, so each view has one
        // registration.
        container.viewTreeObserver.addOnGlobalLayoutListener(this)

    }

    override fun onDestroyView() {
        container.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    /**
     * Compares the visible window frame with the height of container to tell whether the soft
     * keyboard is up. For example, a container 2000 px tall with a visible frame from top 0 to
     * bottom 1200 leaves a gap of 800, so the editor is shown. If the frame ends at 1960, the gap
     * is 40 and the editor is hidden.
     */
    override fun onGlobalLayout() {

        val r = Rect()
        container.getWindowVisibleDisplayFrame(r)
        val screenHeight = container.height

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        val keypadHeight = screenHeight - (r.bottom - r.top)

        // Gaps of 100 px or less count as a closed keyboard.
        if (keypadHeight > 100) {
            // keyboard is opened
            Timber.d("keyboard open")
            // Both branches first check the editor's current visibility. Because of this, running
            // on every layout pass changes the view only on the first pass after the keyboard
            // state flips.
            showCommentEditor()
        }else{
            Timber.d("keyboard close")
            hideMsgEditor()
        }

    }

    /**
     * Sets up the feed list, pull-to-refresh, scroll paging and the inline send button. It runs
     * once per view, from onViewCreated.
     */
    private fun setupViews() {
        rvFeed.layoutManager = LinearLayoutManager(context)
        adapter = FeedAdapter(activity, feedsList)
        rvFeed.adapter = adapter
        refreshFeed.setColorSchemeResources(R.color.colorCerulean,R.color.colorMediumGreen,R.color.colorYellow,R.color.colorOrangeYellow,R.color.colorTomatoRed)
        // The distance the user has to pull down to trigger a refresh.
        refreshFeed.setDistanceToTriggerSync(600);
        // How far the refresh indicator can be pulled beyond its resting position.
        refreshFeed.setSlingshotDistance(300);
        // Set the background color of the progress spinner disc.
        refreshFeed.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
        // Resetting the offset makes the response replace feedsList instead of appending to it.
        // The pull spinner stops at once, and showSkeleton shows progress while the first page
        // loads.
        refreshFeed.setOnRefreshListener {
            skip =  0
            getFeedsList(skip)
            refreshFeed.isRefreshing =  false

        }
        rvFeed.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can request a page.
                if (dy > 0) {
                    totalItemCount = (recyclerView.layoutManager as LinearLayoutManager).itemCount
                    lastVisibleItem =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    // A page is requested when the last row is visible, no request is pending and
                    // the server holds more posts. With 20 rows loaded and a count of 35, reaching
                    // row 19 moves skip from 10 to 20 and loads rows 20 to 29. The next bottom
                    // scroll loads rows 30 to 34, and at 35 rows the check fails.
                    if (enablePagination && lastVisibleItem == totalItemCount - 1 && totalItemCount < totalCountFromApi) {
                        enablePagination = false
                        skip += 10
                        getFeedsList(skip)
                    }
                }
            }
        })

        ibSend.setOnClickListener {
            val comment = etMsg.text.toString().trim()
            if (comment.isEmpty()) {
                requireContext().toastShort("Enter your comment")
            }
        }

    }

    /**
     * Renders a post card to a JPEG in the app's external pictures folder and shares it with
     * ACTION_SEND through a FileProvider content URI. The bitmap takes the card's width and height
     * but is drawn from container, so the content is cut to the card's size.
     */
    private fun shareFeed(view: CardView, container: View) {
        val bitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        container.draw(canvas)

        val extStorageDirectory: String? = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path
        // The yyyyMMdd_HHmmss stamp has one-second resolution. Two shares within the same second
        // write the same file name, and because the stream is opened without append, the second
        // file overwrites the first.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val file = File("$extStorageDirectory" + File.separator + "IMG_" + timeStamp + ".jpg")
        try {
            file.createNewFile()
            val fos = FileOutputStream(file, false)
            // Quality 100 is the highest JPEG setting. The stream is flushed and closed before the
            // delayed share, so the file is complete when the receiving app reads it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()

            // The share runs 500 ms later on the thread's Looper, here the main thread. By then
            // the fragment must still be attached, because requireContext is called inside the
            // runnable.
            Handler().postDelayed({
                // getUriForFile requires this authority to match a FileProvider declared for the
                // app, and the file to lie under one of that provider's configured paths.
                val contentUri =
                    FileProvider.getUriForFile(
                        requireContext(),
                        "com.fenvitia.android.provider",
                        file
                    )

                val sendIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/jpeg"
                    // The hashtag text goes out with the image; the receiving app decides whether
                    // to use EXTRA_TEXT.
                    putExtra(Intent.EXTRA_TEXT, "#HRM_Fit_Club")
                    putExtra(Intent.EXTRA_STREAM, contentUri)
                }
                startActivity(sendIntent)
            }, 500)

        } catch (e: Exception) {
            // A failure while creating or writing the file is only logged: the user sees no
            // message and no share starts.
            e.printStackTrace()
        }
    }

    /**
     * Asks for confirmation first. Only YES calls doDelete; NO just closes the dialog.
     */
    private fun deleteFeedAlert(item: FeedsItem?) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.app_name)
            .setMessage("Are you sure to delete this feed?")
            .setPositiveButton(
                "YES"
            ) { _, _ -> doDelete(item) }
            .setNegativeButton("NO",null)
            .show()
    }

    /**
     * Deletes the post on the server and, on success, removes it from the list through removeFeed.
     * The host activity must be a HomeActivity, because the casts drive its progress dialog: shown
     * on LOADING and hidden on both outcomes. The observer is bound to the fragment, not to its
     * view lifecycle.
     */
    private fun doDelete(item: FeedsItem?) {
        viewModel.deleteFeed(item?.id!!).observe(this@CommunityFragment, Observer { state ->
            when (state.status) {
                Status.SUCCESS -> {
                    (activity as HomeActivity).hideLottieProgressDialog()

                    // A SUCCESS whose data is not a Dto only hides the progress dialog; no message
                    // is shown.
                    val data = state.data as? Dto

                    data?.let { response ->
                        if (response.status!!) {
                            removeFeed(item)

                            requireContext().toastLong("Feed deleted!")
                        } else {
                            requireContext().showAlertDialog(
                                description = response.message ?: "Failed to delete feed",
                                status = Status.ERROR
                            )
                        }
                    }
                }
                Status.ERROR -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    requireContext().showAlertDialog(
                        description = state.message ?: "Failed to delete feed",
                        status = Status.ERROR
                    )
                }
                Status.LOADING -> {
                    (activity as HomeActivity).showLottieProgressDialog()
                }
            }
        })
    }

    /**
     * Finds the row by post id rather than by reference, so a separate copy of the post from the
     * server still matches. return@forEachIndexed only ends the current lambda call, so the loop
     * keeps going and position ends at the last match.
     */
    private fun removeFeed(item: FeedsItem?) {
        var position = -1
        feedsList.forEachIndexed { idx, feedsItem ->
            if (item?.id == feedsItem?.id) {
                position = idx
                return@forEachIndexed
            }
        }
        // -1 means the post was not found; the list and both counters are then left as they are.
        if (position > -1) {
            feedsList.removeAt(position)
            adapter?.notifyItemRemoved(position)
            // The server's list lost this post too, so the next page starts one row earlier and
            // the total is one less.
            skip -= 1
            totalCountFromApi -= 1
        }
    }

    /**
     * Builds the overflow menu for one post, called from FeedAdapter. Share is always offered.
     * Posts by other users add Report and Block, and the user's own post adds Delete. If user is
     * null and the post owner id is also null, the two compare equal and Delete is offered.
     */
    fun showMoreMenu(
        ibMore: ImageView,
        item: FeedsItem?,
        cardView: CardView,
        container: View
    ) {
        val dataList = mutableListOf<PowerMenuItem>()
        dataList.add(PowerMenuItem("Share", false))

        if(user?.userId != item?.userId?.id) {
            dataList.add(PowerMenuItem("Report", false))
            dataList.add(PowerMenuItem("Block", false))
        }else{
            dataList.add(PowerMenuItem("Delete", false))
        }

        val powerMenu = PowerMenu.Builder(requireContext())
            .addItemList(dataList)
            .setAnimation(MenuAnimation.DROP_DOWN)
            .setMenuRadius(14f) // sets the corner radius.
            .setMenuShadow(10f) // sets the shadow.
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.liter_gray))
            .setTextSize(13)
            .setTextGravity(Gravity.CENTER)
            .setTextTypeface(
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.proxima_nova_regular
                )!!
            )
            .setMenuColor(
                ContextCompat.getColor(requireContext(), R.color.colorCharcoalGrey3)
            ).setSelectedMenuColor(ContextCompat.getColor(requireContext(), R.color.colorCharcoalGrey3))
            .setCircularEffect(CircularEffect.BODY)
            .setLifecycleOwner(this)
            .setAutoDismiss(true)
            .build()

        // Items are matched by their title text, so renaming a label above also needs the matching
        // branch here changed.
        powerMenu.setOnMenuItemClickListener { position, menuItem ->
            when (menuItem.title) {
                "Report" -> showReportMenuNew(item)

                "Block" -> showBlockMenuNew(item)

                "Share" -> shareFeed(cardView, container)

                "Delete" -> deleteFeedAlert(item)

            }
        }

        // The offset of -360 px lifts the menu up from its normal drop-down position under
        // ibMore1.
        powerMenu.showAsDropDown(ibMore, 0, -360)
    }

    /**
     * Opens a full-width dialog where the user picks a report category from reportList, adds free
     * text and sends both with reportFeed. The dialog stays alive for the whole request: it is
     * hidden while loading, shown again on failure and dismissed on success.
     */
    private fun showReportMenuNew(item: FeedsItem?) {
        if (reportList == null) {
            return
        }
        val dataList = mutableListOf<PowerMenuItem>()
        reportList?.forEach {
            dataList.add(PowerMenuItem(it?.title, false))
        }

        val dialog =
            Dialog(requireContext())
        dialog.setContentView(R.layout.dialog_report)
        dialog.setCancelable(true)
        val displaymetrics = DisplayMetrics()
        dialog.window!!.windowManager.defaultDisplay.getMetrics(displaymetrics)
        // Copying the current window attributes and then setting the width to MATCH_PARENT
        // stretches the dialog across the screen. The transparent background lets the layout's own
        // shape show.
        val params: WindowManager.LayoutParams = WindowManager.LayoutParams()
        params.copyFrom(dialog.window?.attributes)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = params

        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        // Set right after show, so the keyboard raised by etReport does not open the inline
        // comment editor.
        isDialogOpened = true
        // Tapping the title opens the category list as a menu as wide as the title view. Picking
        // an item writes its title into that view, which later serves as the chosen category.
        dialog.tvReportTitle.setOnClickListener {

            val powerMenu = PowerMenu.Builder(requireContext())
                .addItemList(dataList)
                .setAnimation(MenuAnimation.DROP_DOWN)
                .setMenuRadius(12f) // sets the corner radius.
                .setMenuShadow(10f) // sets the shadow.
                .setWidth(it.width)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.liter_gray))
                .setTextSize(13)
                .setIsClipping(false)
                .setShowBackground(false)
                .setTextGravity(Gravity.CENTER)
                .setTextTypeface(
                    ResourcesCompat.getFont(
                        requireContext(),
                        R.font.proxima_nova_regular
                    )!!
                )
                .setMenuColor(ContextCompat.getColor(requireContext(), R.color.colorGrayishBrown))
                .setLifecycleOwner(this)
                .setAutoDismiss(true)
                .build()

            powerMenu.setOnMenuItemClickListener { position, menuItem ->
                dialog.tvReportTitle.text = menuItem.title
            }

            powerMenu.showAsAnchorCenter(it)
        }

        dialog.tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.tvReport.setOnClickListener {
            // If the title still shows the select_category string, no category has been picked,
            // and the request is not sent.
            if(dialog.tvReportTitle.text == getString(R.string.select_category)){
                requireContext().toastShort("Select category to report feed")
            }else {
                // The item id must be non-null here, or the !! throws before any request is made.
                viewModel.reportFeed(
                    item?.id!!,
                    dialog.tvReportTitle.text.toString(),
                    dialog.etReport.text.toString()
                ).observe(this, Observer { state ->
                    when (state.status) {
                        Status.SUCCESS -> {
                            val data = state.data as? Dto

                            data?.let { response ->
                                (activity as HomeActivity).hideLottieProgressDialog()
                                if (response.status!!) {
                                    dialog.dismiss()
                                    requireContext().toastLong("Successfully reported feed")
                                } else {
                                    // Shows the dialog hidden during LOADING again, with the
                                    // user's category and text still in place, so they can retry.
                                    dialog.show()
                                    requireContext().showAlertDialog(
                                        description = response.message ?: "Report request failed",
                                        status = Status.ERROR
                                    )
                                }
                            }
                        }
                        Status.ERROR -> {
                            dialog.show()
                            (activity as HomeActivity).hideLottieProgressDialog()
                            requireContext().showAlertDialog(
                                description = state.message ?: "Report request failed",
                                status = Status.ERROR
                            )
                        }
                        Status.LOADING -> {
                            (activity as HomeActivity).showLottieProgressDialog()
                            // hide keeps the dialog and its input alive, unlike dismiss, so a
                            // failed request can bring it back.
                            dialog.hide()
                        }
                    }
                })
            }
        }
        // Every way of dismissing the dialog, including the back key allowed by
        // setCancelable(true), clears the flag.
        dialog.setOnDismissListener {
            isDialogOpened = false
        }
    }

    /**
     * Uses the same dialog and flow as the report dialog and reuses the dialog_report layout with
     * its header and button relabelled. It differs in three ways: categories come from blockList,
     * the request is blockFeed, and on success the post is also removed from the list through
     * removeFeed.
     */
    private fun showBlockMenuNew(item: FeedsItem?) {
        if (blockList == null) {
            return
        }
        val dataList = mutableListOf<PowerMenuItem>()
        blockList?.forEach {
            dataList.add(PowerMenuItem(it?.title, false))
        }

        val dialog =
            Dialog(requireContext())
        dialog.setContentView(R.layout.dialog_report)
        dialog.setCancelable(true)
        val displaymetrics = DisplayMetrics()
        dialog.window!!.windowManager.defaultDisplay.getMetrics(displaymetrics)
        val params: WindowManager.LayoutParams = WindowManager.LayoutParams()
        params.copyFrom(dialog.window?.attributes)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = params

        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        isDialogOpened = true
        dialog.header.text = "Block Feed"
        dialog.tvReport.text = "Block"
        dialog.tvReportTitle.setOnClickListener {

            val powerMenu = PowerMenu.Builder(requireContext())
                .addItemList(dataList)
                .setAnimation(MenuAnimation.DROP_DOWN)
                .setMenuRadius(12f) // sets the corner radius.
                .setMenuShadow(10f) // sets the shadow.
                .setWidth(it.width)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.liter_gray))
                .setTextSize(13)
                .setIsClipping(false)
                .setShowBackground(false)
                .setTextGravity(Gravity.CENTER)
                .setTextTypeface(
                    ResourcesCompat.getFont(
                        requireContext(),
                        R.font.proxima_nova_regular
                    )!!
                )
                .setMenuColor(ContextCompat.getColor(requireContext(), R.color.colorGrayishBrown))
                .setLifecycleOwner(this)
                .setAutoDismiss(true)
                .build()

            powerMenu.setOnMenuItemClickListener { position, menuItem ->
                dialog.tvReportTitle.text = menuItem.title
            }

            powerMenu.showAsAnchorCenter(it)
        }

        dialog.tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.tvReport.setOnClickListener {
            if(dialog.tvReportTitle.text == getString(R.string.select_category)){
                requireContext().toastShort("Select category to block feed")
            }else {
                viewModel.blockFeed(
                    item?.id!!,
                    dialog.tvReportTitle.text.toString(),
                    dialog.etReport.text.toString()
                ).observe(this, Observer { state ->
                    when (state.status) {
                        Status.SUCCESS -> {
                            val data = state.data as? Dto

                            data?.let { response ->
                                (activity as HomeActivity).hideLottieProgressDialog()
                                if (response.status!!) {
                                    dialog.dismiss()
                                    // Called after dismiss, so the list change happens once the
                                    // dialog is gone.
                                    removeFeed(item)
                                    requireContext().toastLong("Successfully blocked feed")
                                } else {
                                    dialog.show()
                                    requireContext().showAlertDialog(
                                        description = response.message ?: "Block request failed",
                                        status = Status.ERROR
                                    )
                                }
                            }
                        }
                        Status.ERROR -> {
                            dialog.show()
                            (activity as HomeActivity).hideLottieProgressDialog()
                            requireContext().showAlertDialog(
                                description = state.message ?: "Block request failed",
                                status = Status.ERROR
                            )
                        }
                        Status.LOADING -> {
                            (activity as HomeActivity).showLottieProgressDialog()
                            dialog.hide()
                        }
                    }
                })
            }
        }
        dialog.setOnDismissListener {
            isDialogOpened = false
        }
    }

    /**
     * Requests 10 posts starting at skip and applies the result. The parameter shadows the field,
     * so this.skip below means the fragment's offset. The observer is bound to viewLifecycleOwner,
     * so results that arrive after the view is destroyed are not delivered.
     */
    fun getFeedsList(skip: Int) {
        viewModel.getFeeds(10, skip).observe(viewLifecycleOwner, Observer { state ->
            when (state.status) {
                Status.SUCCESS -> {
                    showSkeleton(false)
                    val data = state.data as? AllFeedsResponse
                    data?.let { response ->
                        if (response.status!!) {
                            updateFeedsRV(response.feeds)
                            // The categories are replaced on every successful page, so the menus
                            // use the lists from the most recent page.
                            reportList = response.report
                            blockList = response.block

                            // A missing count becomes 0, which stops scroll paging until a later
                            // page reports a count.
                            totalCountFromApi = response.count ?: 0

                        } else {
                            // When nothing has been loaded yet, this empty list switches the
                            // screen to the empty-state container. It goes in before the offset
                            // rolls back, so a failed later page appends nothing.
                            updateFeedsRV(listOf())
                            // Stepping back by one page lets the next scroll retry the same
                            // offset. For example, a failed request at skip 20 returns it to 10,
                            // and the next bottom scroll asks for 20 again.
                            if (this.skip > 0) {
                                this.skip -= 10
                            }
                            requireContext().showAlertDialog(
                                description = response.message ?: "Failed to get community feed",
                                status = Status.ERROR
                            )
                        }
                    }
                    // Set again after every SUCCESS, whether the server accepted the request or
                    // not, so paging can resume.
                    enablePagination = true
                }
                Status.ERROR -> {
                    showSkeleton(false)
                    // Same recovery as a failed response: an empty list, the offset stepped back,
                    // an error message and paging enabled again.
                    updateFeedsRV(listOf())
                    if (this.skip > 0) {
                        this.skip -= 10
                    }
                    requireContext().showAlertDialog(
                        description = state.message ?: "Failed to get community feed",
                        status = Status.ERROR
                    )
                    enablePagination = true
                }
                Status.LOADING -> {
                    // showSkeleton reads the field skip, which the caller set before this call, to
                    // choose between the full shimmer and the bottom spinner.
                    showSkeleton(true)
                }
            }
        })

    }

    /**
     * Picks the loading UI by the current offset. At 0 the whole list is swapped for a shimmer
     * placeholder; above 0 a progress animation plays under the list. Hiding uses the same test,
     * so both failure paths call this before stepping skip back, keeping the hide on the same
     * branch as the show.
     */
    private fun showSkeleton(show: Boolean) {
        if (show) {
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
     * Merges a page into feedsList; list must be non-null or the !! throws. An empty page with
     * nothing loaded shows the empty state. Otherwise offset 0 replaces the list and redraws
     * everything, and later offsets append and notify only the new range. With 20 rows and 10 new,
     * itemCount after addAll is 30, so rows 20 to 29 are inserted.
     */
    private fun updateFeedsRV(list: List<FeedsItem?>?) {
        if (list!!.isEmpty() && feedsList.isEmpty()) {
            refreshFeed.visibility = View.GONE
            clEmptyContainer.visibility = View.VISIBLE
        } else {
            clEmptyContainer.visibility = View.GONE
            refreshFeed.visibility = View.VISIBLE
            if (skip == 0) {
                feedsList.clear()
                feedsList.addAll(list)
                adapter?.notifyDataSetChanged()
            } else {
                feedsList.addAll(list)
                adapter?.apply { notifyItemRangeInserted(itemCount - list.size, list.size) }
            }
        }
    }

    /**
     * Parses the stored signup response JSON from shared preferences and returns its user. A
     * missing key and an empty value both give null, and malformed JSON makes Gson throw.
     */
    private fun getUserData(): User? {
        val signupData = pref.getString("signup_response", "") ?: ""
        return if (signupData.isNotEmpty()){
            Gson().fromJson(signupData, SignupResponseDto::class.java).user
        }else {null}

    }

    /**
     * Typed text is cleared when the editor closes, so anything typed before the keyboard went
     * away is lost.
     */
    private fun hideMsgEditor() {
        if (llEditMsg.visibility == View.VISIBLE) {
            etMsg.setText("")
            llEditMsg.visibility = View.GONE
        }
    }

    /**
     * Shows the inline editor only when it is hidden and no report or block dialog is open, then
     * asks for the keyboard on etMsg.
     */
    fun showCommentEditor() {
        if (llEditMsg.visibility == View.GONE && !isDialogOpened) {
            llEditMsg.visibility = View.VISIBLE
            etMsg.showKeyboard()
        }
    }

    /**
     * Posts comment to the post in feedIdComment. The input is cleared in every state, so the text
     * is gone even when posting fails. On success, the sheet's comments are loaded again from
     * skipComments and the response's feed is passed to updateFeed.
     */
    private fun sendComment(comment: String, sheet: BottomSheetDialog) {
        sheet.progressLoadMorecomments.visibility =  View.VISIBLE
        viewModel.sendComment(feedIdComment, comment)
            .observe(viewLifecycleOwner, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        sheet.etMsg.setText("")
                        sheet.progressLoadMorecomments.visibility =  View.GONE
                        (activity as HomeActivity).hideLottieProgressDialog()
                        val response = it.data as? CommentPostResponse
                        response?.let {
                            if (response.status!!) {
                                getComments(skipComments, sheet)
                                updateFeed(response.feed)
                                requireContext().longToast("Comment posted successfully")
                            } else {
                                requireContext().showAlertDialog(
                                    description = response.message ?: "Failed to post comment",
                                    status = Status.ERROR
                                )
                            }
                        }
                    }
                    Status.LOADING -> {
                        sheet.etMsg.setText("")
                        (activity as HomeActivity).showLottieProgressDialog()
                    }
                    Status.ERROR -> {
                        sheet.etMsg.setText("")
                        (activity as HomeActivity).hideLottieProgressDialog()
                        requireContext().showAlertDialog(
                            description = it.message ?: "Failed to post comment",
                            status = Status.ERROR
                        )
                    }
                }
            })

    }

    private fun updateFeed(i: Int) {

    }

    /**
     * Loads 20 comments for feedIdComment from offset skip into the sheet. On a failed response or
     * an error, skipComments steps back one page if it is above 0, the same rollback the feed
     * uses. A successful response must carry a count, or the !! throws. Error dialogs are skipped
     * when the fragment has no activity.
     */
    private fun getComments(skip: Int, sheet: BottomSheetDialog) {
        viewModelComments.getComments(feedIdComment, 20, skip).observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    showSkeletonComments(false, sheet)
                    val response = it.data as? CommentsResponse
                    response?.let {
                        if (response.status!!) {
                            updateCommentsRV(response.comments, sheet)
                            // This call also sets up the sheet's send button, so sending only
                            // becomes possible after a comments page has loaded successfully.
                            showCommentsCount(response.count!!, sheet)
                        } else {
                            activity?.let { activity ->
                                activity.showAlertDialog(
                                    description = response.message ?: "Failed to get comments",
                                    status = Status.ERROR
                                )
                            }
                            if (this.skipComments > 0)
                                this.skipComments -= 20
                        }

                    }
                }
                Status.LOADING -> {
                    showSkeletonComments(true, sheet)
                }
                Status.ERROR -> {
                    if (this.skipComments > 0)
                        this.skipComments -= 20
                    showSkeletonComments(false, sheet)
                    activity?.let {activity ->
                        activity.showAlertDialog(
                            description = it.message ?: "Failed to get comments",
                            status = Status.ERROR
                        )
                    }
                }
            }
        })
    }

    /**
     * The title shows the count from the response, while the label shows the total taken from the
     * post when the sheet opened. Setting the click listener again on each load replaces the
     * previous one, so the button has a single send handler.
     */
    private fun showCommentsCount(count: Int, sheet: BottomSheetDialog) {
        sheet.tvCommentsTitle.text = "COMMENTS ($count)"
        sheet.tvCommentsCount.text = totalItemCountcomments.toString()
        sheet.ibSend.setOnClickListener {
            val comment = sheet.etMsg.text.toString().trim()
            if (comment.isNotEmpty()) {
                sendComment(comment, sheet)
            } else {
                requireContext().toastShort("Enter your comment")
            }
        }
    }

    /**
     * Tracks whether the comments shimmer is showing, so repeated calls with the same value return
     * early. It is a fragment field and is shared by every comments sheet opened from this
     * fragment.
     */
    private var skeletonState = false

    private fun showSkeletonComments(show: Boolean, sheet: BottomSheetDialog) {
        if(show == skeletonState){
            return
        }
        // While loading, the list and the bottom input bar are hidden together, so nothing can be
        // sent during a load.
        if (show) {
            sheet.rvComments.visibility = View.GONE
            sheet.skeletonContainer.visibility = View.VISIBLE
            sheet.layoutBottom.visibility = View.GONE
            sheet.skeletonContainer.startShimmer()
            skeletonState = true
        } else {
            sheet.skeletonContainer.stopShimmer()
            sheet.rvComments.visibility = View.VISIBLE
            sheet.layoutBottom.visibility = View.VISIBLE
            sheet.skeletonContainer.visibility = View.GONE
            skeletonState = false
        }
    }

    /**
     * At offset 0 the page replaces the old comments; otherwise it is appended. The whole list is
     * redrawn either way, and list must be non-null.
     */
    private fun updateCommentsRV(list: List<CommentsItem?>?, sheet: BottomSheetDialog) {
        if (skipComments == 0) {
            commentsList.clear()
        }
        commentsList.addAll(list!!)
        adapterComments?.notifyDataSetChanged()
    }

    /**
     * Shows LikedUsersDialog through the activity's fragment manager, with the post id and like
     * state as arguments; a null like state is passed as false. Nothing happens when the fragment
     * has no activity.
     */
    fun openLikedUsersPage(feedId: String, isLiked: Boolean?) {
        val bundle = Bundle()
        bundle.putString("feed_id", feedId)
        bundle.putBoolean("feed_is_liked", isLiked ?: false)
        val fragment: Fragment = LikedUsersDialog()
        fragment.arguments = bundle
        activity?.supportFragmentManager?.let { fm ->
            fm.beginTransaction()
                .add(fragment, "liked_users_fragment")
                .commit()
        }
    }

    /**
     * Opens a full-height bottom sheet with the comments of one post. It stores the post id and
     * comment total in fragment fields for the later loads and sends. Each sheet gets a new
     * CommentsAdapter over the shared commentsList.
     */
    fun openCommentsPage(feedId: String, comments: Int, position: Int) {

        feedIdComment = feedId
        totalItemCountcomments = comments
        val sheet = BottomSheetDialog(requireContext())
        sheet.setCancelable(true)
        // The sheet container can only be found once the dialog is showing, so its height and
        // state are set in the show listener. Giving it a MATCH_PARENT height and the expanded
        // state opens the sheet at full height rather than its default peek height.
        sheet.setOnShowListener {
            val dialog = it as BottomSheetDialog

            val bottomSheet =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {

                val behavior = BottomSheetBehavior.from(bottomSheet)


                setupFullHeight(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

            }
        }
        // Content must be set before the synthetic lookups on sheet below. The RecyclerView is wired
        // after show(), then the first page is requested.
        sheet.setContentView(R.layout.activity_comments)
        sheet.show()
        sheet.rvComments.layoutManager = LinearLayoutManager(context)
        adapterComments = CommentsAdapter(activity, commentsList)
        sheet.rvComments.adapter = adapterComments
        getComments(skipComments, sheet)

    }

    /**
     * Changes the sheet container's height to match its parent. Assigning the params back to the
     * view is what makes the change take effect, because it triggers a new layout.
     */
    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    /**
     * Sends the like toggle that the bind click handler has already applied to the post on screen.
     * Only failures act here: a false status or an error flips the local state back through
     * resetFeedLikes. The observer is bound to the fragment, not to its view.
     */
    fun likeFeed(item: FeedsItem?) {
        viewModel.likeFeed(item?.id!!).observe(this, Observer { state ->
            when (state.status) {
                Status.SUCCESS -> {
                    val data = state.data as? LikeFeedResponse

                    data?.let { response ->
                        if (!response.status!!) {
                            resetFeedLikes(item)

                            requireContext().showAlertDialog(
                                description = response.message ?: "Like request failed",
                                status = Status.ERROR
                            )
                        }
                    }
                }
                Status.ERROR -> {
                    resetFeedLikes(item)
                    requireContext().showAlertDialog(
                        description = state.message ?: "Like request failed",
                        status = Status.ERROR
                    )
                }
                Status.LOADING -> {
                }
            }
        })
    }

    /**
     * Undoes one on-screen toggle on the item. Liked becomes unliked with one like fewer, and the
     * reverse. For example, a click moved 5 likes to 6 and liked; a failure turns it back to 5 and
     * unliked. The item is changed only while its id is still in feedsList, so a post removed in
     * the meantime is left alone.
     */
    private fun resetFeedLikes(item: FeedsItem?) {
        var position = -1
        feedsList.forEachIndexed { idx, feedsItem ->
            if (item?.id == feedsItem?.id) {
                position = idx
                return@forEachIndexed
            }
        }
        if (position > -1){
            if(item?.ownLikeStatus!!){
                item.ownLikeStatus = false
                item.totalLikes = item.totalLikes!! - 1
            }else{
                item.ownLikeStatus = true
                item.totalLikes = item.totalLikes!! + 1
            }

            feedsList[position] = item
        }
    }

    /**
     * Replaces the row whose id matches feed and redraws only that row; a post not in the list is
     * ignored. As in removeFeed, the last matching row wins.
     */
    fun updateFeed(feed: FeedsItem?) {
        var position = -1
        feedsList.forEachIndexed { idx, feedsItem ->
            if (feed?.id == feedsItem?.id) {
                position = idx
                return@forEachIndexed
            }
        }
        if (position > -1) {
            feedsList[position] = feed
            adapter?.notifyItemChanged(position)
        }
    }

    /**
     * position is an adapter position and must point into the current feedsList, because updatePos
     * uses get.
     */
    fun updateFeedCount(msg: String, totalFeedComments: Int, position: Int) {
        adapter?.updatePos(msg, totalFeedComments, position)
    }

    /**
     * An inner class, so its holders can call the fragment's menu, like and comments functions and
     * read pref. feeds is the fragment's feedsList itself, so the adapter sees every change made
     * there.
     */
    inner class FeedAdapter(val activity: Activity?, private val feeds: List<FeedsItem?>?) :
        RecyclerView.Adapter<FeedAdapter.MenuViewHolder>() {

        var lastClickTime: Long = 0
        /**
         * Fixed bar level used for a colour zone that has no points, so an empty zone still shows
         * a short bar instead of an empty track.
         */
        val extraPoint: Int = 10

        /**
         * Looks up the views of an item_feed_v3 row once; bind then fills them for the post at the
         * bound position. All listeners are set again on each bind, so a recycled holder acts on
         * its current post.
         */
        inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvActivityTime: TextView = view.findViewById(R.id.tvActivityTime)
            val tvName: TextView = view.findViewById(R.id.tvName)
            val tvActivityName: TextView = view.findViewById(R.id.tvActivityName)
            val tvDescription: TextView = view.findViewById(R.id.tvDescription)
            val tvLikeCount: TextView = view.findViewById(R.id.tvLikeCount)
            val tvCommentsCount: TextView = view.findViewById(R.id.tvCommentsCount)
            val ibComment: ImageView = view.findViewById(R.id.ibComment)
            val ibMore: ImageView = view.findViewById(R.id.ibMore)
            val ibMore1: ImageView = view.findViewById(R.id.ibMore1)
            val ivProfilePic: CircleImageView = view.findViewById(R.id.cvProfile)
            val imageView7: ImageView = view.findViewById(R.id.imageView7)
            val txt_heart_rate_max: TextView = view.findViewById(R.id.tv_max_heart_rate)
            val txt_heart_rate_avg2: TextView = view.findViewById(R.id.tv_avg_rate)
            val txt_timer: TextView = view.findViewById(R.id.tv_timer)
            val txt_calories_burn: TextView = view.findViewById(R.id.tv_calories)
            val txt_goal: TextView = view.findViewById(R.id.tv_points)
            val tvActivityNameCard: TextView = view.findViewById(R.id.tvActivityNameCard)
            val ibLike: ImageView = view.findViewById(R.id.ibLike)
            val graph1: VerticalSeekBarTrans = view.findViewById(R.id.graph1)
            val graph2: VerticalSeekBarTrans = view.findViewById(R.id.graph2)
            val graph3: VerticalSeekBarTrans = view.findViewById(R.id.graph3)
            val graph4: VerticalSeekBarTrans = view.findViewById(R.id.graph4)
            val graph5: VerticalSeekBarTrans = view.findViewById(R.id.graph5)
            val cvBg2: CardView = view.findViewById(R.id.cvBg2)
            val feedContainer: ConstraintLayout = view.findViewById(R.id.feedContainer)
            val likeBig: ImageView = view.findViewById(R.id.likeBig)
            val llComments: LinearLayout = view.findViewById(R.id.llComments)
            val tvViewAll: TextView = view.findViewById(R.id.tvViewAll)

            /**
             * Returns UTC when no signup data is stored, the user has no time zone or the value
             * has no space. With three or more parts only the second is returned. It parses the
             * stored JSON on every call, and bind calls it once for each row it binds.
             */
            private fun getUserTimeZone(): String {
                val signupData = pref.getString("signup_response", "") ?: ""
                if(signupData.isNotEmpty()){
                    val signupResponse = Gson().fromJson(signupData, SignupResponseDto::class.java)
                    signupResponse?.let {
                        val timeStr = it.user?.timeZone
                        timeStr?.let{
                            val list = it.split(" ")
                            // the zone name is the second part of the stored value
                            if (list.size > 1){
                                return list[1]
                            }
                        }
                    }
                }
                return "UTC"
            }

            /**
             * Styles one vertical bar: a rounded grey track and a rounded fill in the given
             * colour, then sets its level to progress. New drawables are built on each call, so
             * every bind fully resets the bar's look.
             */
            private fun setUpGraphs(graphDistance: VerticalSeekBarTrans, progress: Int, colorInt: Int) {
                var mbackgroundDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(Color.parseColor("#4b4c54"), Color.parseColor("#4b4c54"))
                )
                mbackgroundDrawable.cornerRadius = graphDistance.dpToPixel(8f)
                graphDistance.setBarBackgroundDrawable(mbackgroundDrawable)

                var mprogressdrawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(colorInt, colorInt)
                )
                mprogressdrawable.cornerRadius = graphDistance.dpToPixel(9f)

                graphDistance.setBarProgressDrawable(mprogressdrawable)

                graphDistance.setProgress(progress)
            }

            /**
             * Fills one row: both images through Glide with placeholders and a 30-second timeout,
             * the text fields, the five colour-zone bars, the like icon, the preview comments and
             * the click handlers. totalLikes, totalComments, ownLikeStatus and every zone's points
             * must be non-null, or the !! calls throw. points must also be non-null whenever any
             * zone has points.
             */
            fun bind(item: FeedsItem?) {

                Glide.with(requireContext())
                    .load(
                        item?.userId?.profilePicture ?: R.drawable.profile_placeholder
                    )
                    .placeholder(R.drawable.profile_placeholder)
                    .timeout(30000)
                    .into(ivProfilePic)
                Glide.with(requireContext())
                    .load(
                        item?.picture ?: R.drawable.workout_placeholder
                    )
                    .placeholder(R.drawable.workout_placeholder)
                    .timeout(30000)
                    .into(imageView7)
                tvLikeCount.text = item!!.totalLikes!!.toString()
                tvCommentsCount.text = item.totalComments!!.toString()

                // The relative time is worked out in the stored user's time zone, or in UTC.
                tvActivityTime.text = getTimeAgoCo(item.createdAt, getUserTimeZone())
                tvName.text = item.userId?.firstName
                tvActivityName.text = item.activityId?.name
                tvActivityNameCard.text =
                    item.activityId?.name.toString()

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


                // extraPoint plus a zone's points equals extraPoint only when the zone has 0
                // points, even with Int wraparound, because adding the same number to two
                // different Ints never gives the same result. An empty zone gets the fixed level.
                // Any other zone gets getPointPercentage of its points against the post's total
                // points. The same test repeats for all five zones.
                if (extraPoint + item.bluePoints!! == extraPoint) {
                    setUpGraphs(graph1, extraPoint, Color.parseColor("#0288d1"))
                } else {
                    setUpGraphs(graph1, getPointPercentage(item.bluePoints!!, item.points!!), Color.parseColor("#0288d1"))
                }

                if (extraPoint + item.greenPoints!! == extraPoint) {
                    setUpGraphs(graph2, extraPoint, Color.parseColor("#28d12e"))
                } else {
                    setUpGraphs(graph2, getPointPercentage(item.greenPoints!!, item.points!!), Color.parseColor("#28d12e"))
                }

                if (extraPoint + item.yellowPoints!! == extraPoint) {
                    setUpGraphs(graph3, extraPoint, Color.parseColor("#efe705"))
                } else {
                    setUpGraphs(graph3, getPointPercentage(item.yellowPoints!!, item.points!!), Color.parseColor("#efe705"))
                }

                if (extraPoint + item.orangePoints!! == extraPoint) {
                    setUpGraphs(graph4, extraPoint, Color.parseColor("#ff8800"))
                } else {
                    setUpGraphs(graph4, getPointPercentage(item.orangePoints!!, item.points!!), Color.parseColor("#ff8800"))
                }

                if (extraPoint + item.redPoints!! == extraPoint) {
                    setUpGraphs(graph5, extraPoint, Color.parseColor("#e62626"))
                } else {
                    setUpGraphs(graph5, getPointPercentage(item.redPoints!!, item.points!!), Color.parseColor("#e62626"))
                }

                // The icon mirrors the stored like state, so a recycled row never keeps the
                // previous post's icon.
                if (item.ownLikeStatus!!){
                    ibLike.setImageResource(R.drawable.like)
                }else{
                    ibLike.setImageResource(R.drawable.unlike)
                }

                // comments must be non-null, or this throws. llComments is cleared for every
                // feed, and rows are inflated per comment into it.
                llComments.removeAllViews()
                if (item.comments?.isNotEmpty()!!) {
                    tvViewAll.visibility = View.GONE
                    item.comments?.forEach {
                        // Each preview row shows the commenter's full name. A missing first or
                        // last name becomes empty text, so a commenter missing both shows a single
                        // space.
                        val view = layoutInflater.inflate(R.layout.item_feed_comment, null)
                        Glide.with(requireContext())
                            .load(it?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                            .placeholder(R.drawable.profile_placeholder)
                            .timeout(30000)
                            .into(view.findViewById<CircleImageView>(R.id.civProfilePic))
                        view.findViewById<TextView>(R.id.tvName).text =
                            "${it?.userId?.firstName ?: ""} ${it?.userId?.lastName ?: ""}"
                        view.findViewById<TextView>(R.id.tvComment).text = it?.commentText
                        llComments.addView(view)
                    }
                } else {
                    tvViewAll.visibility = View.GONE
                }

                // The click handlers capture item from this bind. The like count opens the list of
                // users who liked the post, and the comment count, the view-all link and the
                // comment icon all open the same comments sheet.
                tvLikeCount.setOnClickListener { openLikedUsersPage(item.id!!, item.ownLikeStatus) }
                // adapterPosition is read when the click happens, not when the row is bound.
                tvCommentsCount.setOnClickListener {
                    openCommentsPage(
                        item.id!!,
                        item.totalComments!!,
                        this@MenuViewHolder.adapterPosition
                    )
                }
                tvViewAll.setOnClickListener {
                    openCommentsPage(
                        item.id!!,
                        item.totalComments!!,
                        this@MenuViewHolder.adapterPosition
                    )
                }
                ibComment.setOnClickListener {
                    openCommentsPage(
                        item.id!!,
                        item.totalComments!!,
                        this@MenuViewHolder.adapterPosition
                    )
                }
                // The card and its inner container are passed along so that Share can render the
                // card as an image.
                ibMore1.setOnClickListener {
                    showMoreMenu(
                        ibMore1,
                        item,
                        cvBg2,
                        feedContainer
                    )
                }
                // Changes the icon, flag and count on screen before the request, then calls
                // likeFeed; if the request fails, resetFeedLikes flips the flag and count back.
                // For example, an unliked post with 4 likes shows 5 and the filled icon at once.
                ibLike.setOnClickListener {

                    if (item.ownLikeStatus!!) {
                        ibLike.setImageResource(R.drawable.unlike)
                        item.ownLikeStatus = false
                        item.totalLikes = item.totalLikes!! - 1
                    } else {
                        ibLike.setImageResource(R.drawable.like)
                        item.ownLikeStatus = true
                        item.totalLikes = item.totalLikes!! + 1
                    }
                    tvLikeCount.text = item.totalLikes!!.toString()
                    likeFeed(item)
                    // The icon grows to 1.6 times its size and back over 350 ms on both like and
                    // unlike.
                    ViewAnimator.animate(ibLike)
                        .property("scaleY", 1f, 1.6f, 1f)
                        .property("scaleX", 1f, 1.6f, 1f)
                        .duration(350)
                        .start()
                }
            }
        }

        /**
         * The row is inflated with the parent for its layout params but not attached; RecyclerView
         * attaches it itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MenuViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_feed_v3,
                parent,
                false
            )
        )

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(feeds?.get(position))
        }


        override fun getItemCount() = feeds!!.size

        /**
         * Sets the comment total on the post at position and redraws only that row. A position
         * outside the list throws, because get is used.
         */
        fun updatePos(item: String, totalFeedComments: Int, position: Int) {
            feeds?.get(position)?.totalComments = totalFeedComments
            notifyItemChanged(position)
        }

    }

    /**
     * Displays the rows of a comments sheet from the shared commentsList; openCommentsPage creates
     * one adapter per sheet, all over the same list.
     */
    inner class CommentsAdapter(val activity: Activity?, private val comments: List<CommentsItem?>?) :
        RecyclerView.Adapter<CommentsAdapter.MenuViewHolder>() {

        inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvName: TextView = view.findViewById(R.id.tvName)
            val ivProfile: CircleImageView = view.findViewById(R.id.civProfilePic)
            val tvTime: TextView = view.findViewById(R.id.tvTime)
            val tvComment: TextView = view.findViewById(R.id.tvComment)

            /**
             * Shows the commenter's full name, avatar, relative time and text. Glide is bound to
             * activity, which must be non-null here or the !! throws. The time comes from
             * getTimeAgo without a time zone argument, unlike the feed rows, which use the user's
             * zone.
             */
            fun bind(item: CommentsItem?) {
                tvName.text = "${item?.userId?.firstName ?: ""} ${item?.userId?.lastName ?: ""}"
                Glide.with(activity!!)
                    .load(item?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                    .placeholder(R.drawable.profile_placeholder)
                    .into(ivProfile)
                tvTime.text = getTimeAgo(item?.createdAt)
                tvComment.text = item?.commentText
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MenuViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_comments,
                parent,
                false
            )
        )

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(comments?.get(position))
        }

        override fun getItemCount() = comments!!.size

    }

}
