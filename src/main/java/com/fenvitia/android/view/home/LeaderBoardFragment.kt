/*
 * Shows the user's leaderboards in one list that switches between active and completed boards
 * through two segmented buttons. onViewCreated builds the RecyclerView and its adapter, then
 * observes the view model's board list, which fills leaderBoardsMenu and the two filtered lists
 * the buttons swap between. Tapping a row asks the view model for that board's users and, when
 * there are any, hands them to the host activity to open the inner page. The host must be an
 * OldLeaderBoard, which also shows and hides the progress dialog.
 */
package com.fenvitia.android.view.home

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.addisonelliott.segmentedbutton.SegmentedButton
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.LeaderBoardsItem
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.ext.showAlertDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class LeaderBoardFragment : Fragment() {
    private val viewModel: HomeViewModel by viewModel()
    private lateinit var adapter: LeaderBoardMenuAdapter
    /**
     * 0 selects the active list and 1 the completed list; the button listeners and the success
     * branch read it to pick which filtered list the adapter shows.
     */
    private var currentTab = 0

    /**
     * Holds every board from the latest successful response, null entries included; it is cleared
     * and refilled on each success, so only the newest load remains.
     */
    val leaderBoardsMenu: MutableList<LeaderBoardsItem?> = mutableListOf()
    /**
     * Both start empty, so switching tabs before the first load shows an empty list.
     */
    var activeBoardsMenu: List<LeaderBoardsItem?> = ArrayList()
    var completedBoardsMenu: List<LeaderBoardsItem?> = ArrayList()

    private fun setupViews() {
        // The adapter keeps this list as its own and refills it in updateList, so it never shares
        // storage with the fragment's board lists.
        val menus: MutableList<LeaderBoardsItem?> = mutableListOf()
        requireView().findViewById<RecyclerView>(R.id.rvLeaderBoardMenus).layoutManager =
            LinearLayoutManager(context)
        adapter = LeaderBoardMenuAdapter(activity, menus)
        requireView().findViewById<RecyclerView>(R.id.rvLeaderBoardMenus).adapter = adapter
        // Each listener acts only on a real switch: tapping imageButton while currentTab is
        // already 0 changes nothing and leaves the list as it is.
        requireView().findViewById<SegmentedButton>(R.id.imageButton).setOnClickListener {
            if (currentTab == 1) {
                currentTab = 0
                adapter.updateList(activeBoardsMenu)
            }
        }
        requireView().findViewById<SegmentedButton>(R.id.imageButton3).setOnClickListener {
            if (currentTab == 0) {
                currentTab = 1
                adapter.updateList(completedBoardsMenu)
            }
        }

    }

    private fun setUpObservables() {
        // Observing with viewLifecycleOwner ties the observer to the view, so it is dropped when
        // the view is destroyed and registered again on the next onViewCreated.
        viewModel.listUserBoards().observe(viewLifecycleOwner) {
            when (it.status) {
                // The progress dialog shown for LOADING is hidden on both SUCCESS and ERROR. A
                // response whose status flag is false shows its message and leaves the lists
                // unchanged; the !! makes a null flag throw.
                Status.SUCCESS -> {
                    (activity as OldLeaderBoard).hideLottieProgressDialog()
                    val items = it.data
                    items?.let { items ->
                        if (items.status!!) {
                            leaderBoardsMenu.clear()
                            // leaderBoards is forced with !!, so a successful response must carry
                            // the list.
                            leaderBoardsMenu.addAll(items.leaderBoards!!)


                            // filter returns new lists, so clearing leaderBoardsMenu on a later
                            // load does not alter them. A null item or any status other than
                            // exactly "Active" or "Completed" appears in neither tab. The list
                            // shows the selected tab's boards, as currentTab outlives the view.
                            activeBoardsMenu = leaderBoardsMenu.filter { it?.status == "Active" }
                            completedBoardsMenu =
                                leaderBoardsMenu.filter { it?.status == "Completed" }
                            adapter.updateList(if (currentTab == 0) activeBoardsMenu else completedBoardsMenu)

                        } else
                            requireContext().showAlertDialog(
                                items.message ?: "Failed to get user board",
                                Status.ERROR
                            )
                    }
                }
                Status.LOADING -> {
                    (activity as OldLeaderBoard).showLottieProgressDialog()
                }
                Status.ERROR -> {
                    (activity as OldLeaderBoard).hideLottieProgressDialog()
                    requireContext().showAlertDialog(
                        it.message ?: "Failed to get user board",
                        Status.ERROR
                    )
                }
            }
        }
    }

    inner class LeaderBoardMenuAdapter(
        val activity: Activity?,
        private val menus: MutableList<LeaderBoardsItem?>
    ) :
        RecyclerView.Adapter<LeaderBoardMenuAdapter.MenuViewHolder>() {

        /**
         * Copies the given boards into the adapter's own list rather than keeping a reference,
         * then redraws every row; the caller's list is not changed.
         */
        internal fun updateList(list: List<LeaderBoardsItem?>) {
            menus.clear()
            menus.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return menus.size
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(menus[position])
            // The click reads menus at the bound position when tapped, so it sends the id and name
            // of the board at that position; both are null for a null item.
            holder.itemView.setOnClickListener {
                val boardId = menus[position]?.id
                val boardName = menus[position]?.name
                getBoardUsers(boardId, boardName)
            }
        }

        private fun getBoardUsers(boardId: String?, boardName: String?) {
            // The fixed arguments after boardId go to the view model unchanged. The observer is
            // owned by the fragment itself rather than by its view.
            viewModel.getAllBoardUsers(boardId, "calories", 10, 0).observe(this@LeaderBoardFragment) {
                it?.let {
                    when (it.status) {
                        Status.SUCCESS -> {
                            (activity as OldLeaderBoard).hideLottieProgressDialog()
                            val items = it.data
                            items?.let { items ->
                                if (items.status!!) {
                                    // Only a board with at least one user opens the inner page; an
                                    // empty list shows a success-styled "No participants yet"
                                    // dialog, and a null list makes the !! throw.
                                    if (items.users?.size!! > 0) {
                                        // The bundle carries the whole response under board_users
                                        // together with the board's id and name, for the inner
                                        // page that the host opens.
                                        val bundle = Bundle()
                                        bundle.putParcelable("board_users", items)
                                        bundle.putString("board_id", boardId)
                                        bundle.putString("board_name", boardName)
                                        (activity as OldLeaderBoard).openLeaderBoardInnerPage(bundle)
                                    } else
                                        requireContext().showAlertDialog(
                                            "No participants yet",
                                            Status.SUCCESS
                                        )
                                } else
                                    requireContext().showAlertDialog(
                                        items.message ?: "Failed to get user board",
                                        Status.ERROR
                                    )
                            }
                        }
                        Status.LOADING -> {
                            (activity as OldLeaderBoard).showLottieProgressDialog()
                        }
                        Status.ERROR -> {
                            (activity as OldLeaderBoard).hideLottieProgressDialog()
                            requireContext().showAlertDialog(
                                it.message ?: "Failed to get user board",
                                Status.ERROR
                            )
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
            // row still gets the parent's layout params.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_leader_menu, parent, false)
            return MenuViewHolder(view)
        }

        inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val menuText: TextView = view.findViewById(R.id.tvMenu)

            /**
             * A null item shows as empty text, since item?.name yields null.
             */
            fun bind(item: LeaderBoardsItem?) {
                menuText.text = item?.name
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_leaderboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews must run first: the observer calls adapter.updateList, and the lateinit
        // adapter throws if it is read before being set.
        setupViews()
        setUpObservables()
    }
}
