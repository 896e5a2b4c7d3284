/*
 * Shows one leaderboard as an animated top-three podium above a scrollable list. The list switches
 * between the user list passed in the fragment arguments, shown as calories, and a points ranking
 * fetched on demand through HomeViewModel. onCreateView reads the arguments, and setupViews sizes
 * the podium animation from the passed user count and wires the buttons and both spinners. The
 * spinner callbacks route to showCaloriesView or showPointsView, which fill the podium through
 * updateUI, tag the signed-in user, filter by gender and rebuild the list adapter. The podium
 * reveal is one chained ViewAnimator sequence that onPause cancels and the isStopped flag
 * silences.
 */
package com.fenvitia.android.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.AllBoardUsersResponse
import com.fenvitia.android.data.remote.dto.UsersItem
import com.fenvitia.android.misc.State
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleImageView
import com.fenvitia.android.misc.ext.showAlertDialog
import kotlinx.android.synthetic.main.old_fragment_inner_leaderboard.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.bumptech.glide.Glide
import timber.log.Timber

/**
 * Must be hosted by OldLeaderBoard: the view-all link and every branch of the points fetch cast
 * activity to it, so any other host throws ClassCastException.
 */
class LeaderBoardInnerFragment : Fragment() {
    private val viewModel by viewModel<HomeViewModel>()
    /**
     * The board's users as passed in the "board_users" argument. setupViews sizes the podium from
     * it, and showCaloriesView renders it and also mutates its users list.
     */
    private var userListResponse: AllBoardUsersResponse? = null
    /**
     * Points ranking, null until the first fetch whose own status flag is true; once set,
     * selecting Points reuses it instead of fetching again.
     */
    private var userListResponsePoints: AllBoardUsersResponse? = null
    /**
     * Value compared directly with UsersItem.gender when filtering. The gender spinner sets 2 for
     * All, which turns filtering off, 0 for Male and 1 for Female.
     */
    private var gender = 0
    /**
     * Assigned only when a show method has at least one row to display.
     */
    private lateinit var adapter: LeaderBoardAdapter
    /**
     * The started podium sequence, kept so that onPause can cancel it.
     */
    private var viewAnimator: ViewAnimator? = null
    /**
     * Read by every start listener in the podium sequence, so that a cancelled run stops changing
     * visibility.
     */
    private var isStopped = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // All three arguments are required. The two !! calls throw on a missing board id or name,
        // and setupViews throws if board_users or its users list is null.
        userListResponse = arguments?.getParcelable("board_users")
        boardId = arguments?.getString("board_id")!!
        boardName = arguments?.getString("board_name")!!
        return inflater.inflate(R.layout.old_fragment_inner_leaderboard, container, false)
    }

    /**
     * Selected metric position, 0 for Points and 1 for Calories. The gender listener reads it to
     * decide whether to redraw.
     */
    private var metricPos = 0;
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Filled from the arguments in onCreateView; property initializers run at construction, before
     * that, so these empty defaults are overwritten before any view uses them.
     */
    private var boardId = ""
    private var boardName = ""
    private var genderPos = 0;
    /**
     * Order matters: the metric listener treats position 0 as Points and every other position as
     * Calories.
     */
    var metrics: ArrayList<String> = arrayListOf("Points", "Calories")
    /**
     * Order matters: positions 0, 1 and 2 become gender values 2, 0 and 1 in the gender listener.
     */
    var genderlist: ArrayList<String> = arrayListOf("All", "Male", "Female")

    @Suppress("SENSELESS_COMPARISON")
    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    private fun setupViews() {
        // The share button stays invisible until the last podium label starts fading in. Its click
        // listener is attached only at that point. A view made again after a pause reveals its own
        // chain, so isStopped is cleared.
        isStopped = false
        ibShare.alpha = 0.0f
        // Podium places follow list size. One user animates first place only, two add second, and
        // three or more add third as well. Zero animates just the three posts with no avatar,
        // labels, crown or share.
        when (userListResponse?.users?.size!!) {
            0 -> {
                setupAnimations(no3 = false, no2 = false, no1 = false);
            }
            1 -> {
                setupAnimations(no3 = false, no2 = false, no1 = true);
            }
            2 -> {
                setupAnimations(no3 = false, no2 = true, no1 = true);
            }
            else -> {
                setupAnimations(no3 = true, no2 = true, no1 = true);
            }
        }
        // Swaps which motion layout is visible; any position other than 0 shows the second one.
        buttonGroup1.setOnPositionChangedListener { position ->
            if (position == 0) {
                motionLayout2.visibility = View.GONE
                motionLayout1.visibility = View.VISIBLE
            } else {
                motionLayout2.visibility = View.VISIBLE
                motionLayout1.visibility = View.GONE
            }
        }
        // Passes only the board id on; the host activity opens the full list.
        tvViewAll.setOnClickListener {
            val mBundle = Bundle()
            mBundle.putString("board_id", boardId)
            (activity as OldLeaderBoard).openLeaderBoardViewAllPage(mBundle)
        }
        ibBack.setOnClickListener {
            activity?.onBackPressed()
        }
        tvBoardName.text = boardName
        if (spinner_metrics != null) {
            val adapter = CustomDropDownAdapter(requireActivity(), metrics)
            spinner_metrics.adapter = adapter
            spinner_metrics.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>) {

                }

                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Stored before routing so that a later gender change knows which metric is on
                    // screen.
                    metricPos = position
                    if (position == 0) {
                        // Points are requested only while no response is cached. A failed fetch
                        // leaves the cache null, so the next Points selection requests again.
                        if (userListResponsePoints == null) {
                            getPointsBoardUsers()
                        } else {
                            showPointsView()
                        }
                    } else {
                        showCaloriesView()
                    }
                }
            }
        }
        if (spinner_gender != null) {
            val adapter = CustomDropDownAdapter(requireActivity(), genderlist)
            spinner_gender.adapter = adapter
            spinner_gender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>) {

                }

                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Any position past 1 falls to the else branch and becomes 1.
                    gender = when (position) {
                        0 -> 2
                        1 -> 0
                        else -> 1
                    }
                    // Only the calories view is redrawn here. While Points is showing, the new
                    // gender value takes effect the next time showPointsView runs.
                    if (metricPos == 1) {
                        showCaloriesView()
                    }

                }
            }
        }
    }

    // Each step reveals the next podium element when it starts
    private fun setupAnimations(no3: Boolean = false, no2: Boolean = false, no1: Boolean = false) {
        try {
            // Each thenAnimate step starts after the previous one ends. The order is post 3, post
            // 2, post 1, then each present avatar and its labels from third place to first, then
            // the crown. Three users take 3×500 + 3×(300+400) + 650 = 4250 ms; one user takes 1500
            // + 700 + 650 = 2850 ms.
            val no3Post = ViewAnimator.animate(ivNo3Post)
            no3Post.slideUp()
            no3Post.animator.interpolator = AnticipateOvershootInterpolator(1.5f)
            no3Post.animator.duration = 500L
            no3Post.animator.startListener = AnimationListener.Start {
                if (!isStopped)
                    ivNo2Post.visibility = View.VISIBLE
            }
            val no2Post = no3Post.thenAnimate(ivNo2Post)
            no2Post.slideUp()
            no2Post.animator.interpolator = AnticipateOvershootInterpolator(1.5f)
            no2Post.animator.duration = 500L
            no2Post.animator.startListener = AnimationListener.Start {
                if (!isStopped)
                    ivNo1Post.visibility = View.VISIBLE
            }
            // builder always holds the latest step. The optional blocks below append to it, and
            // the final start runs the whole chain.
            var builder = no2Post.thenAnimate(ivNo1Post)
            builder.slideUp()
            builder.animator.interpolator = AnticipateOvershootInterpolator(1.5f)
            builder.animator.duration = 500L
            // Reveals whichever avatar the next block animates first: third place if present, else
            // second, else first. For example, two users give no3 false and no2 true, so civNo2
            // appears here.
            builder.animator.startListener = AnimationListener.Start {
                if (!isStopped) {
                    if (no3)
                        civNo3.visibility = View.VISIBLE
                    else if (no2)
                        civNo2.visibility = View.VISIBLE
                    else if (no1)
                        civNo1.visibility = View.VISIBLE
                }
            }
            // Third place is animated only when all three places are, so the no2 check inside
            // always holds here. The labels' start reveals second place's avatar.
            if (no3) {
                val avatar = builder.thenAnimate(civNo3)
                avatar.zoomIn()
                avatar.animator.duration = 300L
                avatar.animator.startListener = AnimationListener.Start {
                    if (!isStopped) {
                        tvNo3Score.visibility = View.VISIBLE
                        tvNo3Name.visibility = View.VISIBLE
                    }
                }
                builder = avatar.thenAnimate(tvNo3Name, tvNo3Score)
                builder.fadeIn()
                builder.animator.duration = 400L
                builder.animator.startListener = AnimationListener.Start {
                    if (!isStopped) {
                        if (no2)
                            civNo2.visibility = View.VISIBLE
                    }
                }
            }
            // Second place's label fade reveals first place's avatar when no1 is set, which every
            // caller of this method pairs with no2.
            if (no2) {
                val avatar = builder.thenAnimate(civNo2)
                avatar.zoomIn()
                avatar.animator.duration = 300L
                avatar.animator.startListener = AnimationListener.Start {
                    if (!isStopped) {
                        tvNo2Score.visibility = View.VISIBLE
                        tvNo2Name.visibility = View.VISIBLE
                    }
                }
                builder = avatar.thenAnimate(tvNo2Name, tvNo2Score)
                builder.fadeIn()
                builder.animator.duration = 400L
                builder.animator.startListener = AnimationListener.Start {
                    if (!isStopped) {
                        if (no1)
                            civNo1.visibility = View.VISIBLE
                    }
                }
            }
            // First place alone adds the crown and enables sharing. With zero users this block is
            // skipped, so the share button keeps alpha 0 and gets no click listener.
            if (no1) {
                val avatar = builder.thenAnimate(civNo1)
                avatar.zoomIn()
                avatar.animator.duration = 300L
                avatar.animator.startListener = AnimationListener.Start {
                    if (!isStopped) {
                        tvNo1Score.visibility = View.VISIBLE
                        tvNo1Name.visibility = View.VISIBLE
                    }
                }
                val labels = avatar.thenAnimate(tvNo1Name, tvNo1Score)
                labels.fadeIn()
                labels.animator.duration = 400L
                labels.animator.startListener = AnimationListener.Start {
                    if (!isStopped) {
                        ivCrown.visibility = View.VISIBLE
                        ibShare.alpha = 1.0f
                        ibShare.setOnClickListener {
                            val intent =
                                Intent(activity, ShareLeaderBoardActivity::class.java)
                            // Position 0 shares the passed-in response with type 0. Any other
                            // position shares the points response with type 1, which is still null
                            // if Points was never loaded.
                            if (buttonGroup.position == 0) {
                                intent.putExtra(
                                    "leader_board_response",
                                    userListResponse
                                )
                                intent.putExtra("type", 0)
                            } else {
                                intent.putExtra(
                                    "leader_board_response",
                                    userListResponsePoints
                                )
                                intent.putExtra("type", 1)
                            }
                            startActivity(intent)
                        }
                    }
                }
                // Animates the crown's rotation property to 360 over 650 ms, with a smaller
                // overshoot tension than the posts use.
                builder = labels.thenAnimate(ivCrown)
                builder.animator.interpolator = AnticipateOvershootInterpolator(1.0f)
                builder.property("rotation", 360.0f)
                builder.animator.duration = 650L
            }
            // Starts the chain from the first post; the returned animator is what onPause cancels.
            viewAnimator = builder.start()
        } catch (e: Exception) {
            // An exception while building the chain is logged to every planted Timber tree. If it
            // happens before start, no animator is stored and nothing animates.
            for (tree in Timber.forest()) {
                tree.e(e)
            }
        }
    }

    override fun onPause() {
        // Does nothing when setupAnimations never reached start, and isStopped then stays false.
        viewAnimator?.let {
            it.cancel()
            // isStopped is set only when an animator was started; setupViews clears it for the
            // next view. Until then, start listeners stop revealing views.
            isStopped = true;
        }
        super.onPause()
    }

    @SuppressLint("SetTextI18n")
    private fun showCaloriesView() {
        tvPointsC.text = "Calories"
        // The podium shows the first three entries of the passed-in list with calorie values.
        updateUI(userListResponse, false)
        val currentUser = userListResponse?.currentUser
        var matched = false
        // Tags the signed-in user by email equality, so two null emails also match. The new name
        // is built from currentUser's name, not the entry's, so repeated calls leave a single
        // suffix.
        userListResponse?.users?.let { users ->
            users.forEach { user ->
                if (user?.email == currentUser?.email) {
                    user?.userName = "${currentUser?.userName} ( you )"
                    matched = true
                }
            }
        }
        // When the user is not in the list, an entry for them is appended to the shared response
        // list. It carries their scores, email and picture and the response's userPosition. On
        // later calls it matches by email, so it is appended only once.
        if (!matched) {
            userListResponse?.users?.add(
                UsersItem(
                    currentUser?.lastName,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    currentUser?.calories,
                    currentUser?.userName + " ( you )",
                    null,
                    null,
                    currentUser?.points,
                    currentUser?.firstName,
                    null,
                    null,
                    userListResponse?.userPosition,
                    currentUser?.email,
                    null,
                    currentUser?.profilePicture
                )
            )
        }
        Log.e("gender", "gender" + gender)
        var genderData: MutableList<UsersItem?> = arrayListOf();
        // Value 2 reuses the response's own list object; other values copy the matching entries
        // through filter. Both paths throw if users is null. For example, genders [0, 1, 1] with
        // gender 1 give two rows.
        if (gender == 2) {
            genderData = userListResponse?.users!!
        } else {
            genderData = userListResponse?.users?.filter {
                it?.gender == gender
            } as MutableList<UsersItem?>
        }
        Log.e("gender", "gender>>>>>>>>" + userListResponse?.users?.size)
        // An empty filtered list swaps the list for the empty-state container; the podium keeps
        // whatever updateUI last set.
        if (genderData.size > 0) {
            rvLeaderBoard.visibility = View.VISIBLE
            clEmptyContainer.visibility = View.GONE
            rvLeaderBoard.layoutManager = LinearLayoutManager(context)
            adapter = LeaderBoardAdapter(activity, genderData, false)
            rvLeaderBoard.adapter = adapter
        } else {
            rvLeaderBoard.visibility = View.GONE
            clEmptyContainer.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showPointsView() {
        tvPointsC.text = "Points"
        // Same steps as showCaloriesView, but on the cached points response, passing true as the
        // points flag to updateUI and the list adapter.
        updateUI(userListResponsePoints, true)
        val currentUser = userListResponsePoints?.currentUser
        var matched = false
        userListResponsePoints?.users?.let { users ->
            users.forEach { user ->
                if (user?.email == currentUser?.email) {
                    user?.userName = "${currentUser?.userName} ( you )"
                    matched = true
                }
            }
        }
        if (!matched) {
            // The appended entry takes its position from the points response.
            userListResponsePoints?.users?.add(
                UsersItem(
                    currentUser?.lastName,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    currentUser?.calories,
                    currentUser?.userName + " ( you )",
                    null,
                    null,
                    currentUser?.points,
                    currentUser?.firstName,
                    null,
                    null,
                    userListResponsePoints?.userPosition,
                    currentUser?.email,
                    null,
                    currentUser?.profilePicture
                )
            )
        }
        Log.e("gender", "gender" + gender)
        var genderData: MutableList<UsersItem?> = arrayListOf();
        if (gender == 2) {
            // The points response must hold a non-null users list here too, or either branch
            // throws.
            genderData = userListResponsePoints?.users!!
        } else {
            genderData = userListResponsePoints?.users?.filter {
                it?.gender == gender
            } as MutableList<UsersItem?>
        }
        Log.e("gender", "gender>>>>>>>>" + userListResponsePoints?.users?.size)
        if (genderData.size > 0) {
            rvLeaderBoard.visibility = View.VISIBLE
            clEmptyContainer.visibility = View.GONE
            rvLeaderBoard.layoutManager = LinearLayoutManager(context)
            adapter = LeaderBoardAdapter(activity, genderData, true)
            rvLeaderBoard.adapter = adapter
        } else {
            rvLeaderBoard.visibility = View.GONE
            clEmptyContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Fills podium slots in rank order, users[0] in first place. Slots beyond the list size are
     * not touched and keep their earlier content. For example, two users fill first and second
     * only. The !! throws if users is null.
     */
    private fun updateUI(response: AllBoardUsersResponse?, points: Boolean) {
        response?.let {
            if (it.users?.size!! >= 3) {
                loadUser1Data(it.users[0], points)
                loadUser2Data(it.users[1], points)
                loadUser3Data(it.users[2], points)
            } else if (it.users.size >= 2) {
                loadUser1Data(it.users[0], points)
                loadUser2Data(it.users[1], points)
            } else if (it.users.size >= 1) {
                loadUser1Data(it.users[0], points)
            }

        }
    }

    /**
     * The observer is bound to the view's lifecycle, so it stops delivering once the view is
     * destroyed. LOADING shows the host's progress dialog, and SUCCESS and ERROR hide it.
     */
    private fun getPointsBoardUsers() {
        viewModel.getAllBoardUsers(boardId, "points", 10, 0)
            .observe(viewLifecycleOwner, { allBoardUsersState: State<AllBoardUsersResponse>? ->
                allBoardUsersState?.run {
                    when (status) {
                        Status.SUCCESS -> {
                            (activity as OldLeaderBoard).hideLottieProgressDialog()
                            // A success state with null data only hides the dialog and shows
                            // nothing.
                            data?.let {
                                // The response's own status flag picks between caching and
                                // showing, or an alert with its message. A null flag throws.
                                if (it.status!!) {
                                    userListResponsePoints = it
                                    showPointsView()
                                } else {
                                    requireContext().showAlertDialog(
                                        it.message
                                            ?: "Failed to get user board", Status.ERROR
                                    )
                                }
                            }
                        }
                        // Falls back to a fixed message when the state carries none.
                        Status.ERROR -> {
                            (activity as OldLeaderBoard).hideLottieProgressDialog()
                            requireContext().showAlertDialog(
                                message ?: "Failed to get user board", Status.ERROR
                            )
                        }
                        Status.LOADING -> {
                            (activity as OldLeaderBoard).showLottieProgressDialog()
                        }
                    }
                }
            })
    }

    /**
     * Fills third place the same way the two methods below fill second and first. It loads the
     * picture, or the placeholder when the URL is null, with a 60000 ms timeout. The score comes
     * from the points flag, and a null score shows as the text "null" through toString.
     */
    private fun loadUser3Data(user: UsersItem?, points: Boolean) {
        Glide.with(requireContext())
            .load(user?.profilePicture ?: R.drawable.profile_placeholder)
            .timeout(60000)
            .placeholder(R.drawable.profile_placeholder)
            .into(requireView().findViewById<CircleImageView>(R.id.civNo3))
        val tvPoints = requireView().findViewById<TextView>(R.id.tvNo3Score)
        val tvPName = requireView().findViewById<TextView>(R.id.tvNo3Name)
        tvPoints.text = (if (points) user?.points else user?.calories).toString()
        tvPName.text = user?.userName
    }

    /**
     * Second-place counterpart of loadUser3Data; requireView throws if called while no view
     * exists.
     */
    private fun loadUser2Data(user: UsersItem?, points: Boolean) {
        Glide.with(requireContext())
            .load(user?.profilePicture ?: R.drawable.profile_placeholder)
            .timeout(60000)
            .placeholder(R.drawable.profile_placeholder)
            .into(requireView().findViewById<CircleImageView>(R.id.civNo2))
        val tvPoints = requireView().findViewById<TextView>(R.id.tvNo2Score)
        val tvPName = requireView().findViewById<TextView>(R.id.tvNo2Name)
        tvPoints.text = (if (points) user?.points else user?.calories).toString()
        tvPName.text = user?.userName
    }

    /**
     * First-place counterpart of loadUser3Data, writing into the civNo1, tvNo1Score and tvNo1Name
     * views.
     */
    private fun loadUser1Data(user: UsersItem?, points: Boolean) {
        Glide.with(requireContext())
            .load(user?.profilePicture ?: R.drawable.profile_placeholder)
            .timeout(60000)
            .placeholder(R.drawable.profile_placeholder)
            .into(requireView().findViewById<CircleImageView>(R.id.civNo1))
        val tvPoints = requireView().findViewById<TextView>(R.id.tvNo1Score)
        val tvPName = requireView().findViewById<TextView>(R.id.tvNo1Name)
        tvPoints.text = (if (points) user?.points else user?.calories).toString()

        tvPName.text = user?.userName
    }

    /**
     * Spinner adapter over plain strings. BaseAdapter's default getDropDownView calls getView, so
     * the open drop-down list uses the same row layout.
     */
    class CustomDropDownAdapter(val context: Context, var dataSource: List<String>) : BaseAdapter() {
        private val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int {
            return dataSource.size
        }

        override fun getItem(position: Int): Any {
            return dataSource[position]
        }

        /**
         * Row ids are the positions, since the strings carry no ids of their own.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val rowView: View
            val holder: ItemHolder
            // Rows are recycled. A new row stores its ItemHolder in its tag and a reused row reads
            // it back, so the label lookup runs once per row view.
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.spinner_list_item, parent, false)
                holder = ItemHolder(rowView)
                rowView.tag = holder
            } else {
                rowView = convertView
                holder = rowView.tag as ItemHolder
            }
            holder.label.text = dataSource[position]
            return rowView
        }

        internal class ItemHolder(row: View?) {
            /**
             * The cast throws if the row is null or has no tvLabel view.
             */
            val label: TextView = row?.findViewById(R.id.tvLabel) as TextView
        }

    }
}
