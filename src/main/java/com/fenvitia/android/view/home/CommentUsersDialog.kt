/*
 * Shows one feed's comments in a bottom drawer and lets the user post a new one. onCreateView
 * reads the feed id, a count and a position from the arguments, and onViewCreated binds
 * commentsList to CommentsAdapter before the first getComments call. Each load requests 20
 * comments at the offset in skip through CommentsViewModel, while a shimmer skeleton stands in for
 * the list. A successful load fills the list, sets the header counts and wires the send button.
 * sendComment posts through HomeViewModel, uses HomeActivity's progress dialog, and reloads
 * comments at the current skip once posting succeeds.
 */
package com.fenvitia.android.view.home

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.CommentPostResponse
import com.fenvitia.android.data.remote.dto.CommentUserId
import com.fenvitia.android.data.remote.dto.CommentsItem
import com.fenvitia.android.data.remote.dto.CommentsResponse
import com.fenvitia.android.data.remote.dto.FeedsItem
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleImageView
import com.fenvitia.android.misc.customviews.bottomsheet.bottomdrawer.BottomDrawerDialog
import com.fenvitia.android.misc.customviews.bottomsheet.bottomdrawer.BottomDrawerFragment
import com.fenvitia.android.misc.customviews.bottomsheet.handle.PlainHandleView
import com.fenvitia.android.misc.ext.longToast
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.misc.ext.toastShort
import com.fenvitia.android.utils.getTimeAgo
import com.fenvitia.android.view.comments.CommentsViewModel
import kotlinx.android.synthetic.main.activity_comments.view.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommentUsersDialog : BottomDrawerFragment() {

    lateinit var adapter: CommentsAdapter
    /**
     * The adapter holds this same list instance, so clearing or appending here followed by
     * notifyDataSetChanged is how the RecyclerView sees new data.
     */
    val commentsList: MutableList<CommentsItem> = mutableListOf()
    private val viewModel: CommentsViewModel by viewModel()
    private val viewModelcomments: HomeViewModel by viewModel()
    private val pref: SharedPreferences by inject()
    var totalCountFromApi = 0
    /**
     * Read from the "feed_is_liked_pos" argument and forwarded by updateFeed as the feed's
     * position.
     */
    var likedPos = 0
    /**
     * Read from the "feed_is_liked_count" argument and shown in tvCommentsCount, independent of
     * the count the API returns.
     */
    private var totalItemCount = 0
    /**
     * Offset for getComments; 0 means the list is replaced rather than appended, and failed loads
     * step it back by 20.
     */
    var skip = 0

    private var enablePagination = true
    /**
     * Lets showSkeleton skip work when the requested state is already showing.
     */
    var skeletonState: Boolean = false // Skeleton state
    var feedId = ""

    var commentedFeed: FeedsItem? = null
    val feedsList: MutableList<FeedsItem> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_comments, container, false)
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // Stretches the list to the full display height in pixels, e.g. a 2400 px tall display
        // gives rvComments a height of 2400.
        val layoutParams = view.rvComments.layoutParams
        layoutParams.height = displayMetrics.heightPixels
        view.rvComments.layoutParams = layoutParams

        // Throws if the fragment has no arguments or lacks "feed_id"; the two getInt calls yield 0
        // for a missing key but still throw when arguments is null.
        feedId = arguments?.getString("feed_id")!!
        totalItemCount = arguments?.getInt("feed_is_liked_count")!!
        likedPos = arguments?.getInt("feed_is_liked_pos")!!

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.rvComments.layoutManager = LinearLayoutManager(context)
        adapter = CommentsAdapter(activity, commentsList)
        view.rvComments.adapter = adapter
        getComments(skip)

    }


    private fun getComments(skip: Int) {
        // Page size is 20; observing with viewLifecycleOwner stops delivery once the fragment's
        // view is destroyed.
        viewModel.getComments(feedId, 20, skip).observe(viewLifecycleOwner)
        {
            when (it.status) {
                Status.SUCCESS -> {
                    showSkeleton(false)
                    it.data?.let { payload: CommentsResponse ->
                        if (payload.status!!) {
                            updateCommentsRV(payload.comments)
                            showCommentsCount(payload.count!!)
                        } else {

                            activity?.let { fragmentActivity ->
                                fragmentActivity.showAlertDialog(
                                    payload.message ?: "Failed to get comments",
                                    Status.ERROR
                                )
                            }
                            // Undoes the page step so a retry asks for the same offset, e.g. 40
                            // becomes 20, while 0 stays 0.
                            if (this.skip > 0) {
                                this.skip -= 20
                            }
                        }
                    }
                    enablePagination = true
                }
                Status.ERROR -> {
                    if (this.skip > 0) {
                        this.skip -= 20
                    }
                    showSkeleton(false)
                    activity?.let { fragmentActivity ->
                        fragmentActivity.showAlertDialog(it.message ?: "Failed to get comments", Status.ERROR)
                    }
                    enablePagination = true
                }
                // While loading, the list and the input bar are hidden behind the shimmer.
                Status.LOADING -> showSkeleton(true) // Show skeleton
            }
        }
    }


    private fun sendComment(comment: String) {
        viewModelcomments.sendComment(feedId, comment)
            .observe(viewLifecycleOwner)
        {
            when (it.status) {
                Status.SUCCESS -> {

                    (activity as HomeActivity).hideLottieProgressDialog()
                    it.data?.let { payload: CommentPostResponse ->
                        if (payload.status!!) {


                            // Reloads at the current offset; with skip at 0 the whole list is
                            // cleared and refetched, so the new comment shows up along with fresh
                            // data.
                            getComments(skip)
                            requireContext().longToast("Comment posted successfully")
                        } else {
                            requireContext().showAlertDialog(
                                payload.message ?: "Failed to post comment",
                                Status.ERROR
                            )
                        }
                    }
                }

                Status.ERROR -> {
                    (activity as HomeActivity).hideLottieProgressDialog()

                    requireContext().showAlertDialog(it.message ?: "Failed to post comment", Status.ERROR)
                }

                Status.LOADING -> (activity as HomeActivity).showLottieProgressDialog()
            }
        }
    }

    private fun showCommentsCount(count: Int) {
        // Uses the API count, e.g. a count of 7 shows "COMMENTS (7)".
        requireView().tvCommentsTitle.text = "COMMENTS ($count)"

        requireView().tvCommentsCount.text = this.totalItemCount.toString()

        // Set on every successful load; each call replaces the previous listener, so sending only
        // becomes possible after the first page arrives.
        requireView().ibSend.setOnClickListener {
            val msg = requireView().etMsg.text.toString().trim()
            // Trimming means a whitespace-only message is rejected with a toast rather than
            // posted.
            if (msg.isNotEmpty()) {
                sendComment(msg)
            } else {
                requireContext().toastShort("Enter your comment")
            }
        }

    }

    // Display skeleton shimmers
    private fun showSkeleton(show: Boolean) {
        // Repeated calls with the same state return early, so the shimmer is not restarted on each
        // LOADING emission.
        if (this.skeletonState == show) return
        when (show) {
            true -> {
                requireView().rvComments.setVisibility(View.GONE)
                requireView().skeletonContainer.setVisibility(View.VISIBLE)
                requireView().layoutBottom.setVisibility(View.GONE)
                requireView().skeletonContainer.startShimmer()
                this.skeletonState = true
            }
            false -> {
                requireView().skeletonContainer.stopShimmer()
                requireView().rvComments.setVisibility(View.VISIBLE)

                requireView().layoutBottom.setVisibility(View.VISIBLE)
                requireView().skeletonContainer.setVisibility(View.GONE)
                this.skeletonState = false
            }
        }
    }

    private fun updateCommentsRV(comments: List<CommentsItem>?) {
        // Offset 0 marks a first load or a reload, so old entries are dropped; any other offset
        // appends as a further page.
        if (skip == 0) commentsList.clear()

        // A null comments list from the payload throws here.
        commentsList.addAll(comments!!)

        adapter.notifyDataSetChanged()
    }

    private fun updateFeed(isLike: Int) {
        // Forwards the feed id, the like flag and likedPos to updateFeedCount on a newly
        // constructed CommunityFragment.
        CommunityFragment().updateFeedCount(feedId, isLike, likedPos)
    }

    inner class CommentsAdapter(
        val activity: Activity?,
        private val comments: List<CommentsItem>?
    ) :
        RecyclerView.Adapter<CommentsAdapter.MenuViewHolder>() {

        override fun getItemCount(): Int {
            // Throws if the adapter was given a null list.
            return comments?.size!!
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(comments?.get(position))
        }


        inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvName: TextView = itemView.findViewById(R.id.tvName)
            val ivProfile: CircleImageView = itemView.findViewById(R.id.civProfilePic)
            val tvTime: TextView = itemView.findViewById(R.id.tvTime)
            val tvComment: TextView = itemView.findViewById(R.id.tvComment)

            fun bind(item: CommentsItem?) {
                val profile: CommentUserId? = item?.userId
                // Missing names fall back to empty strings, so a user with only a first name shows
                // as that name plus a trailing space.
                val (firstName, lastName) = Pair(profile?.firstName ?: "", profile?.lastName ?: "")
                tvName.text = "$firstName $lastName"

                // Requires a non-null activity; a null profile picture loads the placeholder
                // drawable instead of a URL.
                Glide.with(this@CommentsAdapter.activity!!).load(
                    profile?.profilePicture
                        ?: R.drawable.profile_placeholder
                ).placeholder(R.drawable.profile_placeholder).into(ivProfile)
                // getTimeAgo receives createdAt as-is, including null when the item or field is
                // missing.
                tvTime.text = getTimeAgo(item?.createdAt)
                tvComment.text = item?.commentText

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_comments, parent, false)
            return MenuViewHolder(v)
        }

    }

    override fun configureBottomDrawer(): BottomDrawerDialog {

        // Drawer opens at half the screen (peek 0.5) and its half-expanded state covers 95% of the
        // height.
        return BottomDrawerDialog.Builder(context!!).apply {
            setTheme(R.style.LikesBottomDrawerThemeComments)
            setPeekHeightRatio(0.5f)
            setHalfExpandedRatio(0.95f)

            val handle = PlainHandleView(context)
            // Handle is 100 by 14 pixels, centered horizontally, with a 24 pixel top margin.
            handle.layoutParams = FrameLayout.LayoutParams(
                100,
                14,
                Gravity.CENTER_HORIZONTAL
            ).apply {
                topMargin = 24
            }
            setHandleView(handle)

        }.build()
    }


}
