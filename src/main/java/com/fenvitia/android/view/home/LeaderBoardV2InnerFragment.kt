/*
 * Shows one board's leaderboard with two tabs: a ranked user list filtered by metric and gender
 * spinners, and a best-achievements list, plus a screenshot share action. onCreate reads the board
 * id, name and challenge type from the arguments. setupViews wires the tab group, spinners and
 * buttons; each listener stores its choice in fragment fields (metric, isPointSelected, gender)
 * and then calls getV2BoardUsers or getBestAchiveMentV2BoardUsers. Each fetch observes a
 * HomeViewModel request, shows or hides HomeActivity's progress dialog on LOADING, SUCCESS and
 * ERROR, and on success builds a fresh adapter from the response. Sharing draws the motion layout
 * into a PNG in app external storage and sends it through a FileProvider URI.
 */
package com.fenvitia.android.view.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvitia.android.R
import com.fenvitia.android.base.BaseFragment
import com.fenvitia.android.data.remote.dto.AllBoardUsersResponse
import com.fenvitia.android.data.remote.dto.AllBoardUsersV2Response
import com.fenvitia.android.data.remote.dto.BestAchivementData
import com.fenvitia.android.data.remote.dto.LeaderBoardsData
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.databinding.FragmentInnerLeaderboardNewBinding
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CircleImageView
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.utils.convertTimeToHoursAndMinute
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.github.florent37.viewanimator.ViewAnimator
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import timber.log.Timber
import com.bumptech.glide.Glide

/**
 * The fields below hold the current filter state. Spinner listeners write them and getV2BoardUsers
 * reads them, so a listener must set them before it calls the fetch.
 */
class LeaderBoardV2InnerFragment : BaseFragment<FragmentInnerLeaderboardNewBinding>() {

    /**
     * Koin resolves this lazily on first access; both fetch methods request their data through it.
     */
    private val viewModel: HomeViewModel by viewModel()
    lateinit var adapter: LeaderBoardAdapter
    lateinit var adapterAchivement: LeaderBoardAchiveAdapter
    var userListResponse: AllBoardUsersResponse? = null
    /**
     * Holds the last successful ranked-list response and is replaced on each SUCCESS whose success
     * flag is true.
     */
    var boardUsersResponse: AllBoardUsersV2Response? = null
    var boardId: String = ""
    var boardName: String = ""
    /**
     * True when the first metric entry (points or zone points) is chosen; passed to
     * LeaderBoardAdapter so it shows points rather than calories.
     */
    var isPointSelected = false
    var genderPos = 0
    /**
     * Gender value sent with the ranked-list request; 2 matches the default "All" entry, per the
     * mapping in the gender spinner listener.
     */
    var gender = 2
    /**
     * Index of the last metric spinner selection, written by the metric listener.
     */
    var metricPos = 0
    /**
     * Metric name sent with the request; it stays empty until the metric spinner reports a
     * selection.
     */
    var metric = ""
    var challangeType = ""
    /**
     * Filled in setupViews from challangeType. Calories is always the last entry, so any index
     * other than 0 means calories.
     */
    var metrics = arrayListOf<String>()
    /**
     * Rebuilt on each achievements SUCCESS and holds at most four entries, one per achievement
     * kind.
     */
    var bestAchivementData : MutableList<BestAchivementData>? = null
    var viewAnimator: ViewAnimator? = null
    var isStopped = false

    /**
     * Index order matters: the gender listener maps indexes 0, 1 and 2 to request values 2, 0 and
     * 1.
     */
    var genderlist = arrayListOf<String>("All", "Male", "Female")

    override fun bindViews() {

    }

    override fun layoutRes() = R.layout.fragment_inner_leaderboard_new

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All three argument keys must be present. A missing key or null arguments makes !! throw
        // a NullPointerException while the fragment is being created.
        boardId = arguments?.getString("board_id")!!
        boardName = arguments?.getString("board_name")!!
        challangeType = arguments?.getString("challangeType")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All listeners are attached here, once the view and its binding exist.
        setupViews()
    }

    /**
     * Backs both spinners with a plain string list and recycles row views through an ItemHolder
     * stored in each view's tag.
     */
    class CustomDropDownAdapter internal constructor(
        val context: Context,
        var dataSource: List<String>
    ) : BaseAdapter() {

        private val inflater: LayoutInflater
                = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int {
            return dataSource.size
        }

        /**
         * Returns the label string itself; the listeners in this file work with the position
         * instead.
         */
        override fun getItem(position: Int): Any {
            return dataSource[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Inflates spinner_list_item only when convertView is null. A recycled view already
         * carries its ItemHolder in its tag, so the id lookup is skipped.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            val view: View
            val vh: ItemHolder

            if (convertView == null) {
                view = inflater.inflate(R.layout.spinner_list_item, parent, false)

                vh = ItemHolder(view)
                view?.tag = vh
            } else {
                view = convertView
                vh = view.tag as ItemHolder
            }

            vh.label.text = dataSource[position]
            return view
        }

        /**
         * Caches the text_view lookup. The cast throws if the row is null or the id is not a
         * TextView.
         */
        class ItemHolder(row: View?) {
            val label: TextView

            init {
                label = row?.findViewById<View>(R.id.text_view) as TextView
            }
        }

    }

    /**
     * Renders best-achievement entries as name, category label, value and avatar. users must be
     * non-null, because getItemCount and onBindViewHolder both use !!.
     */
    class LeaderBoardAchiveAdapter(
        val activity: Activity?,
        val users: List<BestAchivementData>?,
        val isPoints: Boolean
    ) : RecyclerView.Adapter<LeaderBoardAchiveAdapter.MenuViewHolder>() {

        inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val tvMetric: TextView = view.findViewById(R.id.tvMetric)
            val tvCategory: TextView = view.findViewById(R.id.tvCategory)
            val tvcatName: TextView = view.findViewById(R.id.tvcatName)
            val civProfilePicB: CircleImageView = view.findViewById(R.id.civProfilePicB)

            fun bind(user: BestAchivementData, pos: Int) {

                tvcatName.text = user.name
                tvCategory.text = user.category
                // tvMetric shows the entry's totalTime field for every category.
                tvMetric.text = user.totalTime

                // Glide loads the image string, or the placeholder resource when the image is
                // null. The placeholder also shows while loading, and a load waits up to 60000 ms.
                Glide.with(activity!!).load(user.image ?: R.drawable.profile_placeholder).timeout(60000).placeholder(R.drawable.profile_placeholder).into(civProfilePicB)

            }
        }


        override fun getItemCount(): Int {
            return users!!.size
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(users!!.get(position), position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): MenuViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_leader_inner_best_v2, parent, false)
            return MenuViewHolder(v)
        }

    }


    /**
     * Ranks board users, with list position as rank. isPoints chooses points over calories, and
     * challegeType chooses between the total-style and zone-style fields.
     */
    class LeaderBoardAdapter(
        val activity: Activity?,
        val users: List<LeaderBoardsData>?,
        val isPoints: Boolean,
        val challegeType: String
    ) : RecyclerView.Adapter<LeaderBoardAdapter.MenuViewHolder>() {

        /**
         * Fetched once per adapter and assigned to every row that is not the signed-in user;
         * activity must be non-null when it is first read.
         */
        private val rowBackground by lazy {
            ContextCompat.getDrawable(activity!!, R.drawable.background_gray_trans_leader_v2)
        }

        /**
         * The same lazy lookup, for the signed-in user's highlighted row.
         */
        private val ownRowBackground by lazy {
            ContextCompat.getDrawable(activity!!, R.drawable.background_gray_trans_high_leader)
        }

        /**
         * Null when activity is null; getUserData reads the stored signup response from the
         * hrm_pref file.
         */
        private val pref: SharedPreferences? by lazy {
            activity?.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
        }

        /**
         * Parses the JSON stored under signup_response into SignupResponseDto and returns its
         * user. An empty stored string returns null, while a null pref makes the !! on isNotEmpty
         * throw.
         */
        fun getUserData(): User? {
            val userData = pref?.getString("signup_response", "")
            if (userData?.isNotEmpty()!!) {
                with(Gson()) {
                    val user = fromJson(userData, SignupResponseDto::class.java)
                    return user.user
                }
            }
            return null
        }

        inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val tvPosition: TextView = view.findViewById(R.id.tvPosition)
            val civProfilePic: CircleImageView = view.findViewById(R.id.civProfilePic)
            val tvWorkout: TextView = view.findViewById(R.id.tvWorkout)
            val tvPoints: TextView = view.findViewById(R.id.tvPoints)
            val tvName: TextView = view.findViewById(R.id.tvName)
            val clLeaderBg: ConstraintLayout = view.findViewById(R.id.clLeadeBg)


            fun bind(user: LeaderBoardsData, pos: Int) {
                tvWorkout.text = user.workoutCount
                // Rank is one-based, so the row at position 0 shows 1.
                tvPosition.text = (pos + 1).toString()

                // Totals challenges show whole numbers with US grouping: a value of 12345 is shown
                // as 12,345, and null is shown as 0.
                if (challegeType == "totalpoints" || challegeType == "totalcalories") {
                    tvPoints.text = if (isPoints) NumberFormat.getNumberInstance(Locale.US).format(user.points?.toInt() ?: 0) else NumberFormat.getNumberInstance(Locale.US).format(user.calories?.toInt() ?: 0)
                    // Replaces the workout text set above with total time, a separator, the
                    // workout count and the localized Workout label.
                    tvWorkout.text = user.totalTime.convertTimeToHoursAndMinute() + "  |  " + user.workoutCount.toString() + " " + activity?.getString(R.string.Workout)
                } else {
                    // Zone challenges show the raw values through toString, with no grouping, and
                    // use zonetime instead of totalTime.
                    tvPoints.text = if (isPoints) user.zonepoints.toString() else user.calories.toString()
                    tvWorkout.text = user.zonetime.convertTimeToHoursAndMinute() + " |  " + user.workoutCount.toString() + " " + activity?.getString(R.string.Workout)
                }

                // Preferences are parsed again on every bind. A stored user with a userId is
                // required; without one the !! throws during binding.
                val loggedInUser = getUserData()
                val userInfo = user.userDetails
                // A match shows "(You)" in place of the name and uses the highlight background.
                // Both branches set the background because RecyclerView reuses row views.
                if (userInfo?._id == loggedInUser?.userId!!) {
                    tvName.text = "(You)"
                    clLeaderBg.background = ownRowBackground
                } else {
                    tvName.text = userInfo?.userName
                    clLeaderBg.background = rowBackground
                }

                // Falls back to the placeholder resource when the user has no profilePicture.
                Glide.with(activity!!).load(userInfo?.profilePicture ?: R.drawable.profile_placeholder).timeout(60000).placeholder(R.drawable.profile_placeholder).into(civProfilePic)

            }
        }


        override fun getItemCount(): Int {
            return users!!.size
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            holder.bind(users!!.get(position), position)
        }

        /**
         * RecyclerView passes the view type in this second parameter; only one row layout is used,
         * so it is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, position: Int): MenuViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_leader_inner_v2, parent, false)
            return MenuViewHolder(v)
        }

    }

    /**
     * Loads the board's best achievements and shows them in rvLeaderBoardAchive, or shows the
     * second empty container when there are none.
     */
    private fun getBestAchiveMentV2BoardUsers(){

        // Observing with viewLifecycleOwner stops updates once the fragment's view is destroyed.
        viewModel.getAllV2BoardUsersArchivements(boardId)
            .observe(viewLifecycleOwner, Observer { resourceState ->
                resourceState?.let {
                    when (it.status) {
                        // The host must be HomeActivity; the cast throws ClassCastException under
                        // any other activity.
                        Status.LOADING -> {
                            (activity as HomeActivity).showLottieProgressDialog()
                        }
                        Status.SUCCESS -> {
                            (activity as HomeActivity).hideLottieProgressDialog()
                            it.data?.run {
                                // success must be non-null. A false value shows an alert and
                                // leaves the current list as it is.
                                if (this.success!!) {

                                    // Entries are appended in a fixed order, each only when its
                                    // result field is present: most hours, most workouts, most
                                    // minutes in orange, most minutes in red. A result with only
                                    // mostWorkouts and mostMinsinRed therefore yields two rows in
                                    // that order.
                                    bestAchivementData = arrayListOf<BestAchivementData>()

                                    this.result?.mostMins?.let {
                                        // Uses userName when present, otherwise firstName, which
                                        // must then be non-null; a missing picture is passed as an
                                        // empty string.
                                        bestAchivementData?.add(BestAchivementData(
                                            if(this.result?.mostMins?.userDetails?.userName != null) this.result?.mostMins?.userDetails?.userName else this.result?.mostMins?.userDetails?.firstName!!,"Most Hours",
                                            this.result!!.mostMins!!.totalTime!!.toString(),
                                            if(this.result?.mostMins?.userDetails?.profilePicture != null) this.result?.mostMins?.userDetails?.profilePicture!! else ""
                                        ))
                                    }


                                    this.result?.mostWorkouts?.let {
                                        bestAchivementData?.add(BestAchivementData(
                                            if(this.result?.mostWorkouts?.userDetails?.userName != null) this.result?.mostWorkouts?.userDetails?.userName else this.result?.mostWorkouts?.userDetails?.firstName!!,"Most Workouts",
                                            this.result!!.mostWorkouts!!.workoutCount!!.toString(),
                                            if(this.result?.mostWorkouts?.userDetails?.profilePicture != null) this.result?.mostWorkouts?.userDetails?.profilePicture!! else ""
                                        ))
                                    }

                                    this.result?.mostMinsinOrange?.let {
                                        bestAchivementData?.add(BestAchivementData(
                                            if(this.result?.mostMinsinOrange?.userDetails?.userName != null) this.result?.mostMinsinOrange?.userDetails?.userName else this.result?.mostMinsinOrange?.userDetails?.firstName!!,"Most Mins in Orange",
                                            this.result!!.mostMinsinOrange!!.orangePointsTime!!.toString(),
                                            if(this.result?.mostMinsinOrange?.userDetails?.profilePicture != null) this.result?.mostMinsinOrange?.userDetails?.profilePicture!! else ""
                                        ))
                                    }

                                    this.result?.mostMinsinRed?.let {
                                        bestAchivementData?.add(BestAchivementData(
                                            if(this.result?.mostMinsinRed?.userDetails?.userName != null) this.result?.mostMinsinRed?.userDetails?.userName else this.result?.mostMinsinRed?.userDetails?.firstName!!,"Most Mins in Red",
                                            this.result!!.mostMinsinRed!!.redPointsTime!!.toString(),
                                            if(this.result?.mostMinsinRed?.userDetails?.profilePicture != null) this.result?.mostMinsinRed?.userDetails?.profilePicture!! else ""

                                        ))
                                    }


                                    // Toggles the list and the empty view together so that only
                                    // one is visible. The adapter is rebuilt on every load.
                                    if(bestAchivementData!!.size > 0) {
                                        bindingView.rvLeaderBoardAchive.visibility = View.VISIBLE
                                        bindingView.clEmptyContainer2.visibility = View.GONE


                                        bindingView.rvLeaderBoardAchive.layoutManager = LinearLayoutManager(context)
                                        adapterAchivement = LeaderBoardAchiveAdapter(
                                            activity,
                                            bestAchivementData,
                                            true
                                        )
                                        bindingView.rvLeaderBoardAchive.adapter = adapterAchivement
                                    }else{
                                        bindingView.clEmptyContainer2.visibility = View.VISIBLE
                                        bindingView.rvLeaderBoardAchive.visibility = View.GONE

                                    }

                                } else {
                                    requireContext().showAlertDialog(
                                        "Failed to get user board", Status.ERROR
                                    )
                                }
                            }
                        }
                        // Shows the server message when there is one, otherwise the fixed text.
                        Status.ERROR -> {
                            (activity as HomeActivity).hideLottieProgressDialog()
                            requireContext().showAlertDialog(
                                it.message ?: "Failed to get user board", Status.ERROR
                            )
                        }
                    }
                }
            })

    }

    /**
     * Loads the ranked list using the current metric and gender fields, so callers must update
     * those fields first.
     */
    private fun getV2BoardUsers(){
        Log.e("metric" , "metric" + metric)
        Log.e("metric" , "metric" + isPointSelected)
        viewModel.getAllV2BoardUsers(boardId,metric,20,0,gender)
            .observe(viewLifecycleOwner, Observer { resourceState ->
                resourceState?.let {
                    when (it.status) {
                        Status.LOADING -> {
                            (activity as HomeActivity).showLottieProgressDialog()
                        }
                        Status.SUCCESS -> {
                            (activity as HomeActivity).hideLottieProgressDialog()
                            it.data?.run {
                                if (this.success!!) {
                                    // Stored before the size check, so an empty result still
                                    // replaces the previous response.
                                    boardUsersResponse = this
                                    // result must be non-null here. Null entries are dropped
                                    // before rendering, so the adapter only receives non-null
                                    // rows.
                                    if(this.result?.size!! > 0) {
                                        bindingView.rvLeaderBoard.visibility = View.VISIBLE
                                        bindingView.clEmptyContainer.visibility = View.GONE


                                        bindingView.rvLeaderBoard.layoutManager = LinearLayoutManager(context)
                                        // The new adapter captures isPointSelected and
                                        // challangeType as they are now; later changes take effect
                                        // only on the next load.
                                        adapter = LeaderBoardAdapter(
                                            activity,
                                            this.result?.filterNotNull(),
                                            isPointSelected,
                                            challangeType
                                        )
                                        bindingView.rvLeaderBoard.adapter = adapter
                                    }else{
                                        bindingView.rvLeaderBoard.visibility = View.GONE
                                        bindingView.clEmptyContainer.visibility = View.VISIBLE

                                    }

                                } else {
                                    requireContext().showAlertDialog(
                                        "Failed to get user board", Status.ERROR
                                    )
                                }
                            }
                        }
                        Status.ERROR -> {
                            (activity as HomeActivity).hideLottieProgressDialog()
                            requireContext().showAlertDialog(
                                it.message ?: "Failed to get user board", Status.ERROR
                            )
                        }
                    }
                }
            })

    }

    /**
     * Runs once per view from onViewCreated and attaches every listener.
     */
    private fun setupViews() {

        // The share icon starts fully transparent.
        bindingView.ibShare.alpha = 0f

        // Index 0 shows the ranked list and any other index shows the achievements. Each switch
        // fetches again instead of reusing earlier data.
        bindingView.buttonGroup1.setOnPositionChangedListener { position ->

            if(position == 0){
                bindingView.motionLayout2.visibility = View.GONE
                bindingView.motionLayout1.visibility = View.VISIBLE
                getV2BoardUsers()
            }
            else{
                bindingView.motionLayout2.visibility = View.VISIBLE
                bindingView.motionLayout1.visibility = View.GONE

                getBestAchiveMentV2BoardUsers()
            }

        }

        // Only the board id is passed on to HomeActivity.
        bindingView.tvViewAll.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("board_id", boardId)
            (activity as HomeActivity).openLeaderBoardViewAllPage(bundle)
        }

        bindingView.ibBack.setOnClickListener {
            activity?.onBackPressed()
        }

        bindingView.tvBoardName.text = boardName

        // Totals challenges get Points then Calories, and zone challenges get Zone Points then
        // Calories. This is why listener index 0 means the first metric.
        if(challangeType == "totalcalories" || challangeType == "totalpoints" ){
            metrics.add("Points")
        }

        if(challangeType == "zonepoints" || challangeType == "zonetime" ){
            metrics.add("Zone Points")
        }

        metrics.add("Calories")

        if (bindingView.spinnerMetrics != null) {
            val adapter = CustomDropDownAdapter(requireActivity(),metrics)
            bindingView.spinnerMetrics.adapter = adapter
            // The spinner also reports its initial selection once it is laid out, which triggers
            // the first ranked-list load.
            bindingView!!.spinnerMetrics!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {

                    metricPos = pos
                    when (pos) {
                        0->{
                            // For totals challenges index 0 requests points. For zone challenges
                            // it requests zonepoints and changes both header labels.
                            if(challangeType == "totalcalories" || challangeType == "totalpoints" ) {
                                isPointSelected = true
                                bindingView.tvPointsC.text = "points"
                                bindingView.tvTotalMin.text = "Total minute"
                                metric = "points"
                            }

                            if(challangeType == "zonepoints" || challangeType == "zonetime" ) {
                                isPointSelected = true
                                bindingView.tvPointsC.text = "Zone points"
                                bindingView.tvTotalMin.text = "Zone time"
                                metric = "zonepoints"
                            }
                            getV2BoardUsers()
                        }
                        else->{
                            // Any other index selects calories; the minutes header keeps whatever
                            // text it had before.
                            isPointSelected = false
                            bindingView.tvPointsC.text = "calories"
                            metric = "calories"
                            getV2BoardUsers()
                        }
                    }

                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
        }



        if (bindingView.spinnerGender != null) {
            val adapter = CustomDropDownAdapter(requireActivity(),genderlist)
            bindingView.spinnerGender.adapter = adapter
            bindingView!!.spinnerGender!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {

                    Log.d("Position",pos.toString())


                    // Maps All to 2, Male to 0 and Female to 1, then reloads with the metric
                    // already chosen.
                    when (pos) {

                        0->{
                            gender = 2
                            getV2BoardUsers()
                        }
                        1->{
                            gender = 0
                            getV2BoardUsers()
                        }

                        else -> {
                            gender = 1
                            getV2BoardUsers()
                        }
                    }


                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
        }


        // Captures motionLayout rather than the whole screen.
        bindingView.btnShare.setOnClickListener {

            takeScreenShot(bindingView.motionLayout)

        }


    }

    /**
     * Builds the share intent after 500 ms. requireContext throws if the fragment has been
     * detached by then.
     */
    private fun shareSummary(file: File) {
        val handler = Handler()
        handler.postDelayed(
            {

                // The authority must match a FileProvider declared for the app that covers this
                // file's directory; otherwise getUriForFile throws IllegalArgumentException.
                val uri = FileProvider.getUriForFile(
                    requireContext(),
                    "com.fenvitia.android.provider",
                    file
                )

                val sharingIntent = Intent(Intent.ACTION_SEND)
                // Sends the PNG as EXTRA_STREAM along with a fixed hashtag text.
                sharingIntent.type = "image/png"
                val message = "#Example_Workout_Team"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, message)
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(sharingIntent)

            },
            500
        )
    }

    /**
     * Draws the view at its current size into a bitmap, saves the bitmap as a PNG and passes the
     * file to shareSummary.
     */
    private fun takeScreenShot(view: View) {
        // A view that has not been laid out has zero width or height, and createBitmap throws
        // IllegalArgumentException for that.
        val bitmap: Bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        try {
            // The name is timestamped to the second, so two shares within the same second write to
            // the same file and the second overwrites the first.
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
            val date = sdf.format(Date())

            // Throws if the fragment is detached or external storage is unavailable; only
            // IOException is caught below.
            val externalFilesDir =
                activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!

            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdirs()
            }

            val imgFile =
                File(externalFilesDir.path + File.separator + "IMG_$date" + ".png")

            // use closes the stream even if compress throws.
            FileOutputStream(imgFile).use { out ->
                bitmap.compress(
                    Bitmap.CompressFormat.PNG,
                    100,
                    out
                )
            }

            Timber.d("Screenshort file = ${imgFile.path}")

            shareSummary(imgFile)

        } catch (e: IOException) {
            // When writing fails, nothing is shared and the error is only printed.
            e.printStackTrace()
        }
    }


    /**
     * Cancels any animation held in viewAnimator and marks it stopped before the fragment pauses.
     */
    override fun onPause() {
        viewAnimator?.run {
            cancel()
            isStopped = true
        }
        super.onPause()
    }

}
