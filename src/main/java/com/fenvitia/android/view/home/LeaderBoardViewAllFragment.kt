/*
 * Shows the full leaderboard for one board as a paged list, switching between a calories ranking
 * and a points ranking with a button group. The board id comes from the fragment arguments. Views
 * are set up first, and then the first calories page is requested. Each request goes through the
 * view model with a page size of 20 and an offset held in skip. Its observed state drives a
 * progress dialog, an alert or a list update. The scroll listener, the button group and the result
 * handling all share skip and enablePagination, which stop scrolling from starting a new page
 * while one is pending.
 */
package com.fenvitia.android.view.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.AllBoardUsersResponse
import com.fenvitia.android.data.remote.dto.UsersItem
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.view.BaseActivity
import kotlinx.android.synthetic.main.fragment_view_all_leaderboard.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class LeaderBoardViewAllFragment : Fragment() {
    lateinit var adapter: LeaderBoardAdapter

    private var lastVisibleItem = 0

    private var totalItemCount = 0

    /**
     * Row offset of the page last requested. It moves in steps of 20 and goes back to 0 on a tab
     * change or a new view.
     */
    private var skip = 0

    /**
     * Total row count reported by the server. It stays 0 until the first successful page, so
     * scrolling loads nothing more before then.
     */
    private var totalCountFromApi = 0

    private val viewModel: HomeViewModel by viewModel()
    private val usersCalories = mutableListOf<UsersItem?>()
    private val usersPoints = mutableListOf<UsersItem?>()
    /**
     * Cleared when scrolling asks for a page, and set again once that page's error or data
     * arrives.
     */
    private var enablePagination = true
    private var boardId = ""

    /**
     * Requests one page of 20 rows for the given field, starting at row skip, and reacts to each
     * state the view model emits.
     */
    private fun getBoardUsers(boardId: String, field: String, skip: Int) {
        viewModel.getAllBoardUsers(boardId, field,20, skip).observe(viewLifecycleOwner) {
            it?.let { state ->
                when (state.status) {
                    Status.ERROR -> {
                        // Roll back the page offset of the failed request
                        if (this.skip > 0) this.skip -= 20
                        (activity as BaseActivity).hideProgressDialog(requireActivity())
                        requireContext().showAlertDialog(
                            it.message ?: "Failed to get user board",
                            Status.ERROR
                        )
                        enablePagination = true
                    }
                    Status.LOADING -> {
                        (activity as BaseActivity).showProgressDialog(requireActivity())
                    }
                    Status.SUCCESS -> {
                        (activity as BaseActivity).hideProgressDialog(requireActivity())
                        it.data?.let { data ->
                            if (data.status!!) {
                                if (field == "calories")
                                    updateViewWithCalories(data)
                                else
                                    updateViewWithPoints(data)
                                totalCountFromApi = data.count ?: 0
                            } else {
                                if (this.skip > 0) this.skip -= 20
                                requireContext().showAlertDialog(
                                    data.message ?: "Failed to get user board",
                                    Status.ERROR
                                )
                            }
                            enablePagination = true
                        }
                    }
                }
            }
        }
    }

    private fun setupViews() {
        rvLeaderBoard.layoutManager = LinearLayoutManager(context)
        adapter = LeaderBoardAdapter(activity, ArrayList(), false)
        rvLeaderBoard.adapter = adapter
        rvLeaderBoard.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can load more. Example: with 20 rows loaded and a count of
                // 45, reaching row 19 asks for skip 20. Once 45 rows are loaded, 45 is not below
                // 45, so loading stops.
                if (dy > 0) {
                    totalItemCount = (recyclerView.layoutManager as LinearLayoutManager).itemCount
                    lastVisibleItem =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    // Load the next page once the last loaded item becomes visible
                    if (enablePagination && lastVisibleItem == totalItemCount - 1 && totalItemCount < totalCountFromApi) {
                        enablePagination = false
                        skip += 20
                        // Position 1 of the button group is the points ranking; any other position
                        // is calories.
                        if (buttonGroup.position == 1) getBoardUsers(
                            boardId,
                            "points",
                            skip
                        ) else getBoardUsers(boardId, "calories", skip)
                    }
                }
            }
        })
        // Switching tabs restarts from the first page, so the update methods replace the list
        // rather than append to it.
        buttonGroup.setOnPositionChangedListener { position ->
            skip = 0
            if (position == 1) getBoardUsers(boardId, "points", 0) else getBoardUsers(
                boardId,
                "calories",
                0
            )
        }
        ibBack.setOnClickListener { activity?.onBackPressed() }

    }

    private fun updateViewWithCalories(response: AllBoardUsersResponse?) {
        // The first page clears the list and builds a new adapter over it. Later pages append to
        // that same list and only notify the adapter.
        if (skip == 0) {
            usersCalories.clear()
            usersCalories.addAll(response?.users!!)
            rvLeaderBoard.layoutManager = LinearLayoutManager(context)
            adapter = LeaderBoardAdapter(activity, usersCalories, false)
            rvLeaderBoard.adapter = adapter
        } else {
            usersCalories.addAll(response?.users!!)
            adapter.notifyDataSetChanged()
        }
    }

    private fun updateViewWithPoints(response: AllBoardUsersResponse?) {
        if (skip == 0) {
            usersPoints.clear()
            usersPoints.addAll(response?.users!!)
            rvLeaderBoard.layoutManager = LinearLayoutManager(context)
            // Passes true as the third argument, where the calories version passes false;
            // otherwise it matches updateViewWithCalories.
            adapter = LeaderBoardAdapter(activity, usersPoints, true)
            rvLeaderBoard.adapter = adapter
        } else {
            usersPoints.addAll(response?.users!!)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The board_id argument is required, and the !! throws if it is missing.
        boardId = arguments?.getString("board_id")!!
        return inflater.inflate(
            R.layout.fragment_view_all_leaderboard,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // A view made again (back from a page over this one) starts from the first page, as its
        // fresh adapter holds no rows.
        skip = 0
        getBoardUsers(boardId, "calories", skip)

    }

}
