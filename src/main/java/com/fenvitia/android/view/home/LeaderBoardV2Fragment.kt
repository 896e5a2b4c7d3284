/*
 * Shows two paged lists of leaderboards, active and completed, each inside its own
 * swipe-to-refresh layout, with two segmented buttons to switch between them. Every load goes
 * through setUpObservables or setUpObservablesCompleted. These ask HomeViewModel for a page at the
 * current skip offset and for today's date in the user's stored time zone, then pass the result to
 * updateFeedsRV or updateFeedsRVCompleted. Those two methods replace or extend a list that the
 * matching adapter also holds, so each tab's fragment field and its adapter share one list. The
 * skip offset, server count and pagination flag are single fields used by both tabs. setupViews
 * must run before any load, because the update methods use the adapters it creates.
 */
package com.fenvitia.android.view.home

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.addisonelliott.segmentedbutton.SegmentedButton
import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.LeaderBoardsV2Item
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.utils.getTodayDate
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LeaderBoardV2Fragment : Fragment() {

    /**
     * Row count of whichever list is being scrolled, refreshed on every downward scroll in either
     * list.
     */
    var totalItemCount = 0
    var totalItemCountcomments = 0
    /**
     * Adapter position of the last visible row, read together with totalItemCount to tell when the
     * end of the list is on screen.
     */
    var lastVisibleItem = 0
    /**
     * Offset of the next page. It goes up by 10 for each page, returns to 0 on a refresh or tab
     * switch, and drops by 10 when a page comes back unsuccessful. Both tabs share it.
     */
    var skip = 0
    /**
     * Total rows the server reported in the last successful page. A null count becomes 0, which
     * stops further paging, because no list size is below 0.
     */
    var totalCountFromApi = 0
    private val viewModel: HomeViewModel by viewModel()
    /**
     * Backing list of the active adapter. The adapter holds this same instance, so changes made
     * here appear once the adapter is notified.
     */
    val leaderBoardsMenu: MutableList<LeaderBoardsV2Item> = mutableListOf()
    var activeBoardsMenu:MutableList<LeaderBoardsV2Item> = mutableListOf()
    /**
     * Backing list of the completed adapter, shared with it in the same way.
     */
    var completedBoardsMenu:MutableList<LeaderBoardsV2Item>  = mutableListOf()
    /**
     * Cleared when a scroll asks for a page and set again by any successful response, so scrolling
     * cannot request a second page before that. After an ERROR it stays false until a later
     * success, such as one from a refresh.
     */
    var enablePagination = true
    private val pref: SharedPreferences by inject()
    val menus: MutableList<LeaderBoardsV2Item> = mutableListOf()
    /**
     * Both adapters are created in setupViews; reading either one before that throws, because they
     * are lateinit.
     */
    private lateinit var adapter :LeaderBoardMenuAdapter
    private lateinit var adapterCompleted :LeaderBoardMenuAdapterCompleted
    /**
     * The completed-tab button acts only while this is 0.
     */
    var currentTab = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_leaderboard, container, false)
    }

    /**
     * Builds the views and adapters first and only then loads the first active page, since the
     * update methods need the adapters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setUpObservables(skip, getTodayDate(System.currentTimeMillis(), getUserTimeZone()))
    }
    /**
     * Falls back to "UTC" when the stored JSON is empty, when the parsed user or its timeZone is
     * null, or when the zone has no space to split on. Extra parts are dropped: "A B C" yields
     * "B".
     */
    private fun getUserTimeZone(): String {
        val json:String = pref.getString("signup_response", "")!!
        var timezone:String? = null
        if (json.isNotEmpty()){
            // The ?. chain yields null when the user is absent, and that case falls through to
            // UTC.
            timezone = Gson().fromJson(json, SignupResponseDto::class.java)?.user?.timeZone

            if(timezone != null){
                val tz = timezone.split(" ")

                // the zone id is the second space-separated part
                if(tz.size > 1){
                    return tz[1]
                }
            }
        }
        return "UTC"
    }
    /**
     * Requests the active page at the given offset and date and observes it with the view's
     * lifecycle, so results stop arriving once the view is destroyed. Each call adds another
     * observer. The status controls the progress dialog on HomeActivity.
     */
    private fun setUpObservables(skip: Int, date: String) {
        viewModel.listUserV2Boards(skip, date).observe(viewLifecycleOwner) { state ->
            when (state.status) {
                Status.SUCCESS -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    val resp = state.data
                    // The page has arrived, so scrolling to the end may ask for the next one.
                    enablePagination = true
                    resp?.let {
                        // success is asserted non-null. When it is true, the page goes to
                        // updateFeedsRV, which reads the skip field to choose between replacing
                        // and appending.
                        if (it.success!!) {
                            updateFeedsRV(it.result!!)
                            totalCountFromApi = it.count ?: 0
                        } else {
                            // this.skip is the field, not the parameter. Stepping it back by 10
                            // undoes the advance made by the scroll listener, so the next scroll
                            // asks for the same page again. It never goes below 0.
                            if (this.skip > 0) {
                                this.skip -= 10
                            }
                            requireContext().showAlertDialog("Failed to get community feed", status = Status.ERROR)
                            // An empty list makes updateFeedsRV hide the list and show the empty
                            // text.
                            updateFeedsRV(arrayListOf())
                        }
                    }
                }
                // Shows the state's message when there is one. The list, skip and enablePagination
                // are left as they were.
                Status.ERROR -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    requireContext().showAlertDialog(
                        state.message ?: "Failed to get user board", status = Status.ERROR
                    )
                }
                Status.LOADING -> {
                    (activity as HomeActivity).showLottieProgressDialog()
                }
            }
        }
    }

    /**
     * Same flow as setUpObservables, but for completed boards, with pages routed to
     * updateFeedsRVCompleted. It shares skip, totalCountFromApi and enablePagination with the
     * active tab.
     */
    private fun setUpObservablesCompleted(skip: Int, date: String) {
        viewModel.listUserV2BoardsCompleted(skip, date).observe(viewLifecycleOwner) { state ->
            when (state.status) {
                Status.SUCCESS -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    val resp = state.data
                    enablePagination = true
                    resp?.let {
                        if (it.success!!) {
                            updateFeedsRVCompleted(it.result!!)
                            totalCountFromApi = it.count ?: 0
                        } else {
                            if (this.skip > 0) {
                                this.skip -= 10
                            }
                            requireContext().showAlertDialog("Failed to get community feed", status = Status.ERROR)
                            updateFeedsRVCompleted(arrayListOf())
                        }
                    }
                }
                Status.ERROR -> {
                    (activity as HomeActivity).hideLottieProgressDialog()
                    requireContext().showAlertDialog(
                        state.message ?: "Failed to get user board", status = Status.ERROR
                    )
                }
                Status.LOADING -> {
                    (activity as HomeActivity).showLottieProgressDialog()
                }
            }
        }
    }

    /**
     * Connects both RecyclerViews to their adapters and wires up the tab buttons, both refresh
     * layouts and both scroll listeners. Every lookup goes through requireView, so this must run
     * after the view exists.
     */
    private fun setupViews() {
        requireView().findViewById<RecyclerView>(
            R.id.rvLeaderBoardMenus
        ).layoutManager = LinearLayoutManager(context)
        adapter = LeaderBoardMenuAdapter(activity, leaderBoardsMenu)
        requireView().findViewById<RecyclerView>(R.id.rvLeaderBoardMenus).adapter = adapter
        requireView().findViewById<RecyclerView>(
            R.id.rvLeaderBoardMenusCompleted
        ).layoutManager = LinearLayoutManager(context)
        adapterCompleted = LeaderBoardMenuAdapterCompleted(activity, completedBoardsMenu)
        requireView().findViewById<RecyclerView>(R.id.rvLeaderBoardMenusCompleted).adapter = adapterCompleted


        // Active tab: shows the active list, hides the completed one and reloads from offset 0,
        // which makes updateFeedsRV replace the rows rather than append to them.
        requireView().findViewById<SegmentedButton>(R.id.imageButton).setOnClickListener {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeed).visibility = View.VISIBLE
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeedCompleted).visibility = View.GONE
            skip = 0
            setUpObservables(skip, getTodayDate(System.currentTimeMillis(), getUserTimeZone()))
                // The pull spinner is switched off at once; progress is shown by the dialog on
                // LOADING.
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeed).isRefreshing = false
        }

        requireView().findViewById<SegmentedButton>(R.id.imageButton3).setOnClickListener {
            // Completed tab: shows the completed list and reloads it from offset 0.
            if (currentTab == 0) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeed).visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeedCompleted).visibility = View.VISIBLE
                skip = 0
                setUpObservablesCompleted(skip, getTodayDate(System.currentTimeMillis(), getUserTimeZone()))
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeedCompleted).isRefreshing = false
            }
        }

        //active feed view
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setColorSchemeResources(
            R.color.colorCerulean,
            R.color.colorMediumGreen,
            R.color.colorYellow,
            R.color.colorOrangeYellow,
            R.color.colorTomatoRed
        )

        // A pull must travel 600 pixels before a refresh starts, and the indicator can be dragged
        // up to 300 pixels.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setDistanceToTriggerSync(600)  // in pixels
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setSlingshotDistance(300)
        requireView().findViewById<SwipeRefreshLayout>(
            R.id.refreshFeed
        ).setProgressBackgroundColorSchemeResource(
            R.color.colorPrimary
        )
        // A pull resets the offset, so the response replaces the whole active list.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeed).setOnRefreshListener {
            skip = 0
            setUpObservables(skip, getTodayDate(System.currentTimeMillis(), getUserTimeZone()))
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeed).isRefreshing = false
        }

        requireView().findViewById<RecyclerView>(R.id.rvLeaderBoardMenus)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls can reach the end of the list, so upward scrolls are
                    // ignored.
                    if (dy > 0) {
                        totalItemCount =
                            (recyclerView.layoutManager as LinearLayoutManager).itemCount
                        lastVisibleItem =
                            (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        if (enablePagination) {
                            // The next page loads only when the last row is on screen and the list
                            // still holds fewer rows than the server count. For example, with 10
                            // rows shown and a count of 25, skip goes from 0 to 10.
                            // enablePagination is cleared first so that later scroll events do not
                            // send the same request again; the page's response sets it back.
                            if (lastVisibleItem === totalItemCount - 1 && totalItemCount < totalCountFromApi) {
                                enablePagination = false
                                skip += 10
                                setUpObservables(skip, getTodayDate(System.currentTimeMillis(), getUserTimeZone()))
                            }
                        }
                    }
                }
            })


        //completed feed view
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeedCompleted).setColorSchemeResources(
            R.color.colorCerulean,
            R.color.colorMediumGreen,
            R.color.colorYellow,
            R.color.colorOrangeYellow,
            R.color.colorTomatoRed
        )

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeedCompleted).setDistanceToTriggerSync(600)  // in pixels
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeedCompleted).setSlingshotDistance(300)
        requireView().findViewById<SwipeRefreshLayout>(
            R.id.refreshFeedCompleted
        ).setProgressBackgroundColorSchemeResource(
            R.color.colorPrimary
        )
        // Same reset as the active refresh, applied to completed boards.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeedCompleted).setOnRefreshListener {
            skip = 0
            setUpObservablesCompleted(skip, getTodayDate(System.currentTimeMillis(), getUserTimeZone()))
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeedCompleted).isRefreshing = false
        }

        requireView().findViewById<RecyclerView>(R.id.rvLeaderBoardMenusCompleted)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Works like the active listener but loads completed pages, using the same shared
                // offset, count and flag.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0) {
                        totalItemCount =
                            (recyclerView.layoutManager as LinearLayoutManager).itemCount
                        lastVisibleItem =
                            (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        if (enablePagination) {
                            if (lastVisibleItem === totalItemCount - 1 && totalItemCount < totalCountFromApi) {
                                enablePagination = false
                                skip += 10
                                setUpObservablesCompleted(skip, getTodayDate(System.currentTimeMillis(), getUserTimeZone()))
                            }
                        }
                    }
                }
            })
    }

    //active feed rv list
    private fun updateFeedsRV(menus: List<LeaderBoardsV2Item>) {
        // menus here is the parameter, which hides the field of the same name. A non-empty page
        // hides the empty text and shows the active list.
        if (menus.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeed).visibility = View.VISIBLE
            // A skip of 0 means a first page or a refresh, so the old rows are dropped and the
            // whole list is redrawn.
            if (skip == 0) {
                leaderBoardsMenu.clear()
                leaderBoardsMenu.addAll(menus)
                adapter.notifyDataSetChanged()
            } else {
                leaderBoardsMenu.addAll(menus)
                // adapter.itemCount already counts the appended rows, because the adapter shares
                // this list. With 10 rows already shown and a page of 10, itemCount is 20, so rows
                // 10 through 19 are reported as inserted.
                adapter.notifyItemRangeInserted(adapter.itemCount - menus.size, menus.size)
            }
        } else {
            // An empty page, whether first or later, hides the active list and shows tvEmpty.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeed).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
        }
    }

    //completed feed rv list
    private fun updateFeedsRVCompleted(menus: List<LeaderBoardsV2Item>) {
        // The active list is hidden whatever the page holds.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeed).visibility = View.GONE
        if (menus.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeedCompleted).visibility = View.VISIBLE
            // Same rule as the active tab: a skip of 0 replaces the rows; any other offset
            // appends.
            if (skip == 0) {
                completedBoardsMenu.clear()
                completedBoardsMenu.addAll(menus)
                adapterCompleted.notifyDataSetChanged()
            } else {
                completedBoardsMenu.addAll(menus)
                // Same range arithmetic as the active list: the new rows sit at the end of
                // completedBoardsMenu.
                adapterCompleted.notifyItemRangeInserted(adapterCompleted.itemCount - menus.size, menus.size)
            }
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshFeedCompleted).visibility = View.GONE
            // tvEmpty is shared with the active tab.
            requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
        }
    }

    /**
     * Shows board names from a list it shares with the fragment. Being an inner class, it uses the
     * fragment's context for its preferences. Tapping a row opens that board through HomeActivity.
     */
    inner class LeaderBoardMenuAdapter(val activity: Activity?, private val menus:MutableList<LeaderBoardsV2Item>?) : RecyclerView.Adapter<LeaderBoardMenuAdapter.MenuViewHolder>() {
        var gson: Gson? = null
        /**
         * Opens the "hrm_pref" file on first use. It is null if the fragment has no context at
         * that moment.
         */
        private val pref: SharedPreferences? by lazy {
            context?.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_leader_menu, parent, false)
            return MenuViewHolder(inflatedView)
        }

        override fun getItemCount(): Int {
            // menus is asserted non-null here.
            return menus!!.size
        }

        /**
         * Parses the stored signup JSON and returns its user, or null when the stored string is
         * empty.
         */
        fun getUserData(): User? {
            val userJson = pref?.getString("signup_response", "")
            if (userJson?.isNotEmpty()!!) {
                return Gson().fromJson(userJson, SignupResponseDto::class.java).user
            }
            return null
        }

        /**
         * Clears and refills the shared list, so the fragment's own field sees the new rows too.
         */
        internal fun updateList(newsList: List<LeaderBoardsV2Item>?) {
            menus?.clear()
            menus?.addAll(newsList!!)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(menus?.get(position))
            // On a tap, reads the row at the position captured when the row was bound and passes
            // on its id, name and challangeType.
            holder.itemView.setOnClickListener {
                val boardId = menus?.get(position)?.id
                val boardName = menus?.get(position)?.name
                val challangeType = menus?.get(position)?.challangeType
                getBoardUsers(boardId, boardName,challangeType)
            }
        }

        inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val tvMenu = view.findViewById<TextView>(R.id.tvMenu)
            fun bind(item: LeaderBoardsV2Item?) {
                // A null item or name leaves the row blank.
                tvMenu.text = item?.name
            }
        }

        /**
         * Packs the board fields under the keys "board_id", "board_name" and "challangeType". The
         * host must be HomeActivity, or the cast throws.
         */
        private fun getBoardUsers(id: String?, name: String?, challangeType:String?) {
            val bundle = Bundle()
            bundle.putString("board_id",id)
            bundle.putString("board_name",name)
            bundle.putString("challangeType",challangeType)
            (activity as HomeActivity).openLeaderBoardInnerPage(bundle)
        }
    }

    /**
     * Same as LeaderBoardMenuAdapter but for completed boards: it is backed by completedBoardsMenu
     * and opens boards the same way.
     */
    inner class LeaderBoardMenuAdapterCompleted(
        val activity: Activity?,
        private val menus: MutableList<LeaderBoardsV2Item>?
    ) :
        RecyclerView.Adapter<LeaderBoardMenuAdapterCompleted.MenuViewHolder>() {
        var gson: Gson? = null
        /**
         * Opens the same "hrm_pref" file through the fragment's context, and is null when there is
         * no context.
         */
        private val pref: SharedPreferences? by lazy {
            context?.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val inflatedView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_leader_menu, parent, false)
            return MenuViewHolder(inflatedView)
        }

        override fun getItemCount(): Int {
            return menus!!.size
        }


        /**
         * Returns the stored user, or null when the stored string is empty, as in the active
         * adapter.
         */
        fun getUserData(): User? {
            val userJson = pref?.getString("signup_response", "")
            if (userJson?.isNotEmpty()!!) {
                return Gson().fromJson(userJson, SignupResponseDto::class.java).user
            }
            return null
        }


        /**
         * Refills completedBoardsMenu in place, so the fragment sees the change.
         */
        internal fun updateList(newsList: List<LeaderBoardsV2Item>?) {
            menus?.clear()
            menus?.addAll(newsList!!)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(menus?.get(position))
            // Reads the row at the bound position and passes its board fields to getBoardUsers.
            holder.itemView.setOnClickListener {
                val boardId = menus?.get(position)?.id
                val boardName = menus?.get(position)?.name
                val challangeType = menus?.get(position)?.challangeType
                getBoardUsers(boardId, boardName, challangeType)
            }
        }

        inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val tvMenu = view.findViewById<TextView>(R.id.tvMenu)


            fun bind(item: LeaderBoardsV2Item?) {
                tvMenu.text = item?.name
            }
        }


        /**
         * Uses the same bundle keys as the active adapter, so HomeActivity opens both kinds of
         * board the same way.
         */
        private fun getBoardUsers(id: String?, name: String?, challangeType: String?) {
            val bundle = Bundle()
            bundle.putString("board_id", id)
            bundle.putString("board_name", name)
            bundle.putString("challangeType", challangeType)
            (activity as HomeActivity).openLeaderBoardInnerPage(bundle)
        }
    }

}
