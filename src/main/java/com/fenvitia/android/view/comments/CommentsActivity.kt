/*
 * Shows a paginated list of comments for one feed and loads pages of 20 as the user scrolls to the
 * bottom. onCreate reads the feed id, wires the RecyclerView and its scroll listener, then
 * requests the first page. Each request goes through the view model's LiveData: LOADING shows a
 * shimmer skeleton, and SUCCESS or ERROR hides it. The scroll listener and the response handler
 * share skip, enablePagination and totalCountFromApi. The listener advances skip and locks
 * pagination, and the handler unlocks it and rolls skip back on failure. Fetched comments
 * accumulate in commentsList, which the inner adapter reads directly.
 */
package com.fenvitia.android.view.comments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.CommentsItem
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleImageView
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.utils.getTimeAgo
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommentsActivity : AppCompatActivity() {

    private val viewModel: CommentsViewModel by viewModel()
    private lateinit var adapter: CommentsAdapter
    private val commentsList = mutableListOf<CommentsItem>()
    /**
     * Offset of the page being requested. It grows by 20 for each scroll-triggered load and drops
     * by 20 when that load fails, so the next scroll asks for the same page again.
     */
    private var skip = 0
    /**
     * Cleared when a scroll starts a page request and set again once the request succeeds or
     * fails, so scrolling never starts a second request while one is pending.
     */
    private var enablePagination = true
    /**
     * Total comment count reported by the server. Paging stops once the list holds this many rows.
     */
    private var totalCountFromApi = 0
    var totalItemCount = 0
    var lastVisibleItem = 0
    var skeletonState = false
    private var feedId = ""
    private fun getComments(skip: Int) {
        // The limit of 20 here must match the step used to advance and roll back skip, or pages
        // would overlap or leave gaps.
        viewModel.getComments(feedId, 20, skip).observe(this) {

            when (it.status) {

                Status.SUCCESS -> {
                    showSkeleton(false)
                    val data = it.data
                    data?.let {

                        // A false status is treated as a failed page: an error dialog is shown and
                        // skip is rolled back, for example from 40 to 20.
                        if (data.status!!) {
                            updateCommentsRV(data.comments)
                            val count = data.count!!
                            showCommentsCount(count)
                            totalCountFromApi = count
                        } else {
                            showAlertDialog(
                                data.message ?: "Failed to get comments",
                                Status.ERROR
                            )
                            // This guard keeps skip from going negative when the first page, at
                            // skip 0, fails.
                            if (this@CommentsActivity.skip > 0) {
                                this@CommentsActivity.skip -= 20
                            }
                        }
                    }

                    enablePagination = true
                }

                Status.ERROR -> {
                    if (this@CommentsActivity.skip > 0) {
                        this@CommentsActivity.skip -= 20
                    }
                    showSkeleton(false)
                    showAlertDialog(it.message ?: "Failed to get comments", Status.ERROR)
                    enablePagination = true
                }

                Status.LOADING -> {
                    showSkeleton(true)
                }
            }

        }
    }

    private fun setupViews() {
        findViewById<RecyclerView>(R.id.rvComments).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = CommentsAdapter(this, commentsList)
        findViewById<RecyclerView>(R.id.rvComments).adapter = adapter
        findViewById<ImageView>(R.id.ibBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<RecyclerView>(R.id.rvComments).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    totalItemCount =
                        (recyclerView.layoutManager as LinearLayoutManager).itemCount
                    lastVisibleItem =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    if (enablePagination) {
                        // Loads the next page only when the last row is visible and fewer rows are
                        // shown than the server total. For example, with 45 comments, skip goes
                        // 20, then 40, and then stops once 45 rows are loaded.
                        if (lastVisibleItem == (totalItemCount - 1) && totalItemCount < totalCountFromApi) {
                            //bottom of list!
                            enablePagination = false
                            skip =
                                skip + 20
                            getComments(skip)

                        }
                    }
                }
            }
        })
    }

    private fun showCommentsCount(count: Int) {
        findViewById<TextView>(R.id.tvCommentsTitle).text = "COMMENTS ($count)"
    }

    private fun showSkeleton(show: Boolean) {
        // Returns early when the skeleton is already in the requested state, so the shimmer is not
        // restarted or stopped twice.
        if (show == skeletonState) return

        if (show) {
            findViewById<RecyclerView>(R.id.rvComments).visibility = View.GONE
            findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).visibility = View.VISIBLE
            findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).startShimmer()
            skeletonState = true
        } else {
            findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).stopShimmer()
            findViewById<RecyclerView>(R.id.rvComments).visibility = View.VISIBLE
            findViewById<ShimmerFrameLayout>(R.id.skeletonContainer).visibility = View.GONE
            skeletonState = false
        }
    }

    private fun updateCommentsRV(list: List<CommentsItem>?) {
        // A skip of 0 means a first-page load, so earlier rows are replaced rather than appended.
        if (skip == 0) {
            commentsList.clear()
            commentsList.addAll(list!!)
            adapter.notifyDataSetChanged()
        } else {
            commentsList.addAll(list!!)
            adapter.notifyDataSetChanged()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments)
        // Throws if the intent lacks the "feed_id" extra.
        feedId = intent.getStringExtra("feed_id")!!
        setupViews()
        getComments(skip)

    }

    /**
     * Holds commentsList by reference, so rows added in updateCommentsRV appear after
     * notifyDataSetChanged without building a new adapter.
     */
    inner class CommentsAdapter(
        val activity: Activity,
        private val comments: List<CommentsItem>?
    ) : RecyclerView.Adapter<CommentsAdapter.MenuViewHolder>() {
        override fun getItemCount(): Int {
            return comments?.size!!
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(comments?.get(position))
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MenuViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_comments,
                parent, false
            )
            return MenuViewHolder(view)
        }

        // View Holder Class to handle Recycler View.
        inner class MenuViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val tvName = itemView.findViewById<TextView>(R.id.tvName)
            private val ivProfile = itemView.findViewById<CircleImageView>(R.id.civProfilePic)
            private val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
            private val tvComment = itemView.findViewById<TextView>(R.id.tvComment)

            fun bind(item: CommentsItem?) {
                tvName.text = item?.userId?.userName
                // Loads the placeholder drawable when the commenter has no profile picture, and
                // also shows it while a picture loads.
                Glide.with(this@CommentsActivity)
                    .load(item?.userId?.profilePicture ?: R.drawable.profile_placeholder)
                    .placeholder(R.drawable.profile_placeholder).into(ivProfile)
                tvTime.text = getTimeAgo(item?.createdAt)
                tvComment.text = item?.commentText
            }
        }
    }
}
