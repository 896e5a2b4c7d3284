package com.fenvitia.android.view.home

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.MenuItem
import android.view.WindowManager
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.fenvitia.android.HRMApplication
import com.fenvitia.android.R
import com.fenvitia.android.ble.services.BluetoothLeWorkoutService
import com.fenvitia.android.ble.util.BleDeviceLocal
import com.fenvitia.android.ble.util.getSavedDevices
import com.fenvitia.android.data.remote.dto.ActivitiesItem
import com.fenvitia.android.data.remote.dto.NotificationHandler
import com.fenvitia.android.data.remote.dto.PayLoad
import com.fenvitia.android.databinding.ActivityNewMainBinding
import com.fenvitia.android.view.BaseActivity
import com.fenvitia.android.view.ViewConstants
import com.fenvitia.android.view.blockedfeeds.BlockedFeedsActivity
import com.fenvitia.android.view.devices.ConnectedDevicesActivity
import com.fenvitia.android.view.myfeeds.MyFeedsActivity
import com.fenvitia.android.view.myfeeds.MySingleFeedActivity
import com.fenvitia.android.view.notification.NotificationActivity
import com.fenvitia.android.view.notification.NotificationEvent
import com.fenvitia.android.view.notification.NotificationFragment
import com.fenvitia.android.view.notification.ViewType
import com.fenvitia.android.view.notification.NotificationManagerFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.fenvitia.android.view.sharesummary.ShareSummaryActivity
import com.fenvitia.android.view.passwordchange.PasswordChangeActivity
import com.fenvitia.android.view.editprofile.EditProfileActivity
import com.fenvitia.android.utils.IntercomAnalytics
import com.fenvitia.android.misc.TokenAuthenticator
import com.fenvitia.android.view.splash.SplashViewModel
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The hub: app bar (title, notifications, monitor state), bottom tabs hosting the main screens and
 * a drawer that opens the others.
 */
class HomeActivity : BaseActivity() {

    lateinit var binding: ActivityNewMainBinding
    val viewModel: HomeViewModel by viewModel()
    /** Stores what the screens read of the signed-in user, as Splash does, for one who came by sign-up or sign-in. */
    private val sessionData: SplashViewModel by viewModel()
    private val pref by lazy { getSharedPreferences(ViewConstants.APP_PREF, MODE_PRIVATE) }

    /** The activity chosen for the workout. */
    var selectedActivity: ActivitiesItem? = null
    private var workoutService: BluetoothLeWorkoutService? = null
    /** The workout was paused because its monitor dropped; it resumes when the monitor is back. */
    private var pausedByMonitor = false

    /** The monitor in use, if one was picked. */
    val savedDevice: BleDeviceLocal?
        get() = pref.getSavedDevices().firstOrNull { it.isConnected }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_main)
        binding.lifecycleOwner = this
        val appBar = binding.activityHome.appBar
        appBar.ibNotification.setOnClickListener { openNotifications() }
        appBar.ibDeviceState.setOnClickListener { showDeviceConnectPage() }
        binding.activityHome.navView.setOnItemSelectedListener { showTab(it) }
        binding.sideNavView.setNavigationItemSelectedListener {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            openDrawerItem(it.itemId)
        }
        appBar.toolbar.setNavigationIcon(R.drawable.ic_menu)
        appBar.toolbar.setNavigationContentDescription(R.string.menu)
        appBar.toolbar.setNavigationOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        // home opens on the workout tab
        if (savedInstanceState == null) binding.activityHome.navView.selectedItemId = R.id.navigation_workout
        sessionData.getAndStoreUserActivities()
        sessionData.getNotificationManager()
        refreshNotification()
        openNotificationTarget(intent)
        registerReceiver(workoutReceiver, IntentFilter(BluetoothLeWorkoutService.ACTION_WORKOUT_UPDATE))
        bindService(Intent(this, BluetoothLeWorkoutService::class.java), workoutConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        unregisterReceiver(workoutReceiver)
        unbindService(workoutConnection)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        openNotificationTarget(intent)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** A push for this user (MyFirebaseMessagingService) has set the unread flag. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationEvent(event: NotificationEvent) = refreshNotification()

    override fun onResume() {
        super.onResume()
        refreshNotification()
        showDeviceState()
    }

    private fun showTab(item: MenuItem): Boolean {
        val fragment = tabFragment(item.itemId) ?: return false
        binding.activityHome.appBar.tvTilte.text = item.title
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment, item.title.toString()).commit()
        return true
    }

    /** The screen each bottom tab hosts. */
    private fun tabFragment(itemId: Int): Fragment? = when (itemId) {
        R.id.navigation_workout -> WorkoutFragment()
        R.id.navigation_leaderboard -> LeaderBoardV2Fragment()
        R.id.navigation_history -> WorkoutHistoryFragment()
        R.id.navigation_community -> CommunityFragmentV2()
        R.id.navigation_notification -> NotificationFragment()
        else -> null
    }

    /** The screens that only the drawer opens. */
    private fun openDrawerItem(itemId: Int): Boolean {
        if (itemId == R.id.nav_start_workout) {
            PickActivityFragment().show(supportFragmentManager, ViewConstants.TAG_PICK_ACTIVITY_FRAGMENT)
            return true
        }
        val target: Class<*> = when (itemId) {
            R.id.nav_notification_settings -> return showPage(NotificationManagerFragment(), R.string.notification_settings)
            R.id.nav_my_feeds -> MyFeedsActivity::class.java
            R.id.nav_blocked_feeds -> BlockedFeedsActivity::class.java
            R.id.nav_old_leaderboard -> OldLeaderBoard::class.java
            R.id.nav_summary -> ShareSummaryActivity::class.java
            R.id.nav_edit_profile -> EditProfileActivity::class.java
            R.id.nav_change_password -> PasswordChangeActivity::class.java
            R.id.nav_terms, R.id.nav_privacy -> return openPage(if (itemId == R.id.nav_terms) ViewConstants.TERMS_URL else ViewConstants.PRIVACY_URL)
            R.id.nav_sign_out -> return signOut()
            else -> return false
        }
        startActivity(Intent(this, target))
        return true
    }

    /** Ends the session as a refused token refresh does. */
    private fun signOut(): Boolean {
        get<IntercomAnalytics>().logout()
        TokenAuthenticator.endSession(this)
        return true
    }

    /** A bundled HTML page (terms, privacy) in TermsActivity. */
    private fun openPage(url: String): Boolean {
        startActivity(Intent(this, TermsActivity::class.java).putExtra(ViewConstants.PARAM_URL, url))
        return true
    }

    /** A tap on a push notification: the post or the workout it is about. */
    private fun openNotificationTarget(intent: Intent?) {
        val data = intent?.getSerializableExtra("notification_data") as? NotificationHandler ?: return
        intent.removeExtra("notification_data")
        if (data.notificationType == ViewType.Workout.name) {
            startActivity(Intent(this, WorkoutSummaryActivity::class.java).putExtra("history_item_id", data.activityId))
        } else if (data.notificationType == ViewType.Comment.name) {
            startActivity(Intent(this, MySingleFeedActivity::class.java).putExtra("payload", PayLoad(data.feedId, data.commentId, null, data.activityId)))
        }
    }

    private fun openNotifications() {
        startActivity(Intent(this, NotificationActivity::class.java))
    }

    /** A screen over the tabs, in the tab area; back returns to the tab. */
    private fun showPage(fragment: Fragment, title: Int): Boolean {
        binding.activityHome.appBar.tvTilte.setText(title)
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment).addToBackStack(null).commit()
        return true
    }

    /** The saved monitors: reconnect to one, or scan for a new one. */
    fun showDeviceConnectPage() {
        startActivity(Intent(this, ConnectedDevicesActivity::class.java))
    }

    fun showThirdTab() {
        (supportFragmentManager.findFragmentByTag(ViewConstants.TAG_PICK_ACTIVITY_FRAGMENT) as? DialogFragment)?.dismiss()
        val menu = binding.activityHome.navView.menu
        if (menu.size() > 2) binding.activityHome.navView.selectedItemId = menu.getItem(2).itemId
    }

    /** The bell shows whether an unread notification arrived (pref notification_count). */
    fun refreshNotification() {
        val unread = pref.getBoolean(ViewConstants.PARAM_NOTIFICATION_COUNT, false)
        binding.activityHome.appBar.ibNotification.setImageResource(
            if (unread) R.drawable.ic_notification_unread else R.drawable.ic_notification
        )
    }

    fun showLottieProgressDialog() = showProgressDialog(this)

    fun hideLottieProgressDialog() = hideProgressDialog(this)

    fun isHRMDeviceAvailable(): Boolean = workoutService?.isDeviceConnected == true

    /** The app bar's monitor icon follows the workout service's link to the monitor. */
    private fun showDeviceState() = binding.activityHome.appBar.ibDeviceState.setImageResource(
        if (isHRMDeviceAvailable()) R.drawable.ic_device_connected else R.drawable.ic_device_disconnected
    )

    fun isWorkOutStarted(): Boolean = workoutService?.isRunning == true

    /** Starts or resumes the count; the service keeps running until the workout is reset. */
    fun startWorkOut(): Boolean {
        val service = workoutService ?: return false
        startService(Intent(this, BluetoothLeWorkoutService::class.java))
        return service.start()
    }

    fun pauseWorkOut() {
        workoutService?.pause()
    }

    fun resetWorkOutData() {
        workoutService?.reset()
        stopService(Intent(this, BluetoothLeWorkoutService::class.java))
    }

    /** The paused workout's totals, to the workout tab once more. */
    fun sendResult() {
        workoutService?.sendResult()
    }

    fun keepScreenOn() = window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    fun keepScreenOff() = window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    /** The saved workout's photo post; on RESULT_OK the workout tab drops the finished workout. */
    fun openWorkoutPostPage(bundle: Bundle) {
        startActivityForResult(Intent(this, WorkoutPostActivity::class.java).putExtras(bundle), RC_WORKOUT_POST)
    }

    /** The saved workout's result post, over the workout tab. */
    fun openMyPostResultPage(bundle: Bundle) {
        showPage(MyWorkPostResultPage().apply { arguments = bundle }, R.string.post_result_title)
    }

    /** The result page ([fragmentName]) is done: back to the workout tab, the finished workout cleared. */
    fun clearWorkoutStats(fragmentName: String) {
        supportFragmentManager.popBackStack()
        binding.activityHome.appBar.tvTilte.text = binding.activityHome.navView.menu.findItem(binding.activityHome.navView.selectedItemId).title
        resetWorkOutData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_WORKOUT_POST && resultCode == RESULT_OK) {
            HRMApplication.instance.preferenceInstance.setBoolean("switchScreen", false)
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? WorkoutFragment)?.showPreviousSection()
        }
    }

    /** A board of the boards tab (board_id, board_name, challangeType). */
    fun openLeaderBoardInnerPage(bundle: Bundle) {
        showPage(LeaderBoardV2InnerFragment().apply { arguments = bundle }, R.string.leaderboard)
    }

    fun openLeaderBoardViewAllPage(bundle: Bundle) {
        showPage(LeaderBoardViewAllFragment().apply { arguments = bundle }, R.string.leaderboard)
    }

    private val workoutConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            workoutService = (service as? BluetoothLeWorkoutService.WorkoutBinder)?.service
            showDeviceState()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            workoutService = null
        }
    }

    /**
     * The workout updates, to the workout tab while it shows: a sample, a BPM, or the monitor lost
     * or back. A running workout whose monitor drops is paused, and resumed when the monitor is back.
     */
    private val workoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            showDeviceState()
            val workout = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? WorkoutFragment
            if (workout?.view == null) return
            when {
                intent.hasExtra(ViewConstants.PARAM_BLUE_LIST) -> workout.updateUI(intent)
                intent.hasExtra(ViewConstants.PARAM_BPM) -> workout.updateBpm(intent)
                else -> {
                    workout.updateBpm(null)
                    val running = workout.isWorkOutStarted()
                    if (running && !isHRMDeviceAvailable() || pausedByMonitor && workout.isWorkOutPaused() && isHRMDeviceAvailable()) {
                        pausedByMonitor = running
                        workout.handleResumeWorkOutDisconnect()
                    }
                }
            }
        }
    }

    companion object {
        private const val RC_WORKOUT_POST = 100
    }
}
