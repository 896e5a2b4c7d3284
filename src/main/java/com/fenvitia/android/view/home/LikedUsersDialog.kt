/*
 * Shows the users who liked a feed item in a bottom drawer, loading them from HomeViewModel twenty
 * at a time and appending a page whenever the list is scrolled to its last row. onCreateView reads
 * the feed id and liked flag from the arguments, sizes the list, starts the first request and
 * attaches the scroll listener. onViewCreated then installs the layout manager and the adapter
 * that results are pushed through; LiveData delivers results only once the view lifecycle is
 * started, which is after this point. The fields skip, enablePagination and totalCountFromApi
 * together decide when the next page may be requested. While a request is loading, a shimmer
 * skeleton replaces the list.
 */
package com.fenvitia.android.view.home

import android.app.Activity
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
import com.facebook.shimmer.ShimmerFrameLayout
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.LikesItem
import com.fenvitia.android.data.remote.dto.LikedUsersResponse
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleImageView
import com.fenvitia.android.misc.customviews.bottomsheet.bottomdrawer.BottomDrawerDialog
import com.fenvitia.android.misc.customviews.bottomsheet.bottomdrawer.BottomDrawerFragment
import com.fenvitia.android.misc.customviews.bottomsheet.handle.PlainHandleView
import com.fenvitia.android.misc.ext.showAlertDialog

import org.koin.androidx.viewmodel.ext.android.viewModel

class LikedUsersDialog : BottomDrawerFragment() {
    /**
     * Lets only one page request run at a time: the scroll listener clears it before requesting,
     * and a success or error result sets it again, while a loading result leaves it cleared.
     */
    private var enablePagination = true
    private val viewModel: HomeViewModel by viewModel()
    /**
     * Offset of the most recently requested page; it is advanced by 20 before a request and moved
     * back by 20 when that request fails, so the next scroll asks for the same page again.
     */
    var skip: Int = 0
    /**
     * Row total reported by the server; because it starts at 0, scrolling cannot request a page
     * until the first successful response has arrived.
     */
    var totalCountFromApi = 0
    lateinit var feedId: String
    var feedLiked = false
    val likesList = mutableListOf<LikesItem>()
    lateinit var adapter : LikesAdapter
    var totalItemCount = 0
    var lastVisibleItem = 0


    /**
     * Each call observes a new LiveData for the requested page; the page size of 20 must match the
     * step used for skip here and in the scroll listener.
     */
    private fun getLikedUsers(skip: Int) {
        viewModel.getLikedUsers(feedId, 20, skip).observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    showSkeleton(false)
                    val resource: LikedUsersResponse? = it.data
                    resource?.let { response ->
                        if (response.status!!) {
                            updateLikedRV(response.likes?.filterNotNull())
                            showLikesCount(response.count!!)
                            // Stored so the scroll listener can tell whether rows remain beyond
                            // those already loaded.
                            totalCountFromApi= response.count
                        } else {
                            if(this.skip > 0){
                                this.skip-=20
                            }
                            requireContext().showAlertDialog(
                                response.message ?: "Failed to get liked users",
                                Status.ERROR
                            )
                        }
                    }
                    enablePagination = true
                }
                Status.ERROR -> {
                    if(this.skip >0){
                        this.skip-=20
                    }
                    showSkeleton(false)
                    requireContext().showAlertDialog(
                        it.message ?: "Failed to get liked users",
                        Status.ERROR
                    )
                    enablePagination = true
                }
                Status.LOADING -> {
                    showSkeleton(true)
                }
            }
        }
    }

    /**
     * When the current user liked the item, the count includes them, so they are taken out of the
     * number: a count of 5 gives "You and 4 others cheers", 2 gives "You and 1 other cheers", and
     * 1 or less gives "You cheers".
     */
    private fun showLikesCount(count: Int) {
        if(feedLiked){
            if(count>2)
                requireView().findViewById<TextView>(R.id.tvLikeCount).text = "You and " + (count-1) + " others cheers"
            else if(count>1)
                requireView().findViewById<TextView>(R.id.tvLikeCount).text = "You and " + (count-1) + " other cheers"
            else
                requireView().findViewById<TextView>(R.id.tvLikeCount).text = "You cheers"
        }else{
            requireView().findViewById<TextView>(R.id.tvLikeCount).text = "$count cheers"
        }
    }

    /**
     * Swaps the list for the shimmer placeholder and starts its animation, or stops the animation
     * and shows the list again.
     */
    private fun showSkeleton(show: Boolean) {
        if (show) {
            requireView().findViewById<RecyclerView>(R.id.rvLikes).visibility = View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).visibility =
                View.VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).startShimmer()
        } else {
            requireView().findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).stopShimmer()
            requireView().findViewById<RecyclerView>(R.id.rvLikes).visibility = View.VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).visibility =
                View.GONE
        }
    }

    /**
     * Offset 0 means the first page, which replaces any earlier rows; later pages are appended.
     * The adapter holds this same likesList instance, so changing the list and then notifying is
     * enough to refresh it.
     */
    private fun updateLikedRV(likes: List<LikesItem>?) {
        if (skip == 0) {
            likesList.clear()
            likesList.addAll(likes!!)
            adapter.notifyDataSetChanged()
        } else {
            likesList.addAll(likes!!)
            adapter.notifyDataSetChanged()
        }
    }

    override fun configureBottomDrawer(): BottomDrawerDialog {
        val builder = BottomDrawerDialog.Builder(requireContext())
        builder.theme = R.style.LikesBottomDrawerTheme
        // The drawer first opens at half the screen height.
        builder.peekHeightRatio = 0.5f
        builder.halfExpandedRatio = 0.5f
        builder.handleView = PlainHandleView(builder.context).also {
            it.layoutParams = FrameLayout.LayoutParams(100, 14).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = 24
            }
        }
        return builder.build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.liked_users_layout, container, false)
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val layoutParams = view.findViewById<RecyclerView>(R.id.rvLikes).layoutParams
        // The list is made as tall as the display in pixels, as read from the activity's default
        // display.
        layoutParams.height = (displayMetrics.heightPixels)
        view.findViewById<RecyclerView>(R.id.rvLikes).layoutParams = layoutParams

        // Both arguments are required here; a missing feed_id or feed_is_liked throws when the
        // view is created.
        feedId = arguments?.getString("feed_id")!!
        feedLiked = arguments?.getBoolean("feed_is_liked")!!
        getLikedUsers(skip)

        view.findViewById<RecyclerView>(R.id.rvLikes)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    //check for scroll down
                    if (dy > 0) {
                        totalItemCount =
                            (recyclerView.layoutManager as LinearLayoutManager).itemCount
                        lastVisibleItem =
                            (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                        // Example: with totalCountFromApi 45 and 20 rows loaded, reaching position
                        // 19 sets skip to 20 and loads the next page; once 45 rows are loaded, 45
                        // < 45 fails and paging stops.
                        if (enablePagination && lastVisibleItem == totalItemCount - 1 && totalItemCount < totalCountFromApi) {
                            enablePagination = false
                            skip += 20
                            getLikedUsers(skip)
                        }
                    }
                }
            })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvLikes).layoutManager = LinearLayoutManager(context)
        adapter =
            LikesAdapter(
                activity,
                likesList
            )
        requireView().findViewById<RecyclerView>(R.id.rvLikes).adapter = adapter
    }

    inner class LikesAdapter(
        val activity: Activity?, private val likes: List<LikesItem>?
    ) :
        RecyclerView.Adapter<LikesAdapter.MenuViewHolder>() {

        /**
         * Always backed by likesList, which is never null here.
         */
        override fun getItemCount(): Int = likes?.size!!

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(likes?.get(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_likes, parent, false)
            return MenuViewHolder(view)
        }

        inner class MenuViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            private val tvName = view.findViewById<TextView>(R.id.tvName)
            private val ivProfile = view.findViewById<CircleImageView>(R.id.civProfilePic)

            fun bind(item: LikesItem?) {
                tvName.text = item?.userId?.userName

                // Glide is bound to the fragment's context; when the user has no profile picture,
                // the placeholder drawable is loaded in its place.
                Glide.with(requireContext())
                    .load(item?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                    .placeholder(R.drawable.profile_placeholder)
                    .into(ivProfile)
            }
        }
    }
}
