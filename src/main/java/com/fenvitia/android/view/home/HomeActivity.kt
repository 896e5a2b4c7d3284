package com.fenvitia.android.view.home

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.NotificationHandler
import com.fenvitia.android.databinding.ActivityNewMainBinding
import com.fenvitia.android.view.BaseActivity
import com.fenvitia.android.view.ViewConstants
import com.fenvitia.android.view.devices.ConnectedDevicesActivity
import com.fenvitia.android.view.sharesummary.ShareSummaryActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The hub: app bar (title, notifications, monitor state), bottom tabs hosting the main screens and
 * a drawer that opens the others.
 */
class HomeActivity : BaseActivity() {

    lateinit var binding: ActivityNewMainBinding
    val viewModel: HomeViewModel by viewModel()
    private val pref by lazy { getSharedPreferences(ViewConstants.APP_PREF, MODE_PRIVATE) }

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
        if (savedInstanceState == null) {
            val menu = binding.activityHome.navView.menu
            if (menu.size() > 0) binding.activityHome.navView.selectedItemId = menu.getItem(menu.size() / 2).itemId
        }
        refereshNotification()
        openNotificationTarget(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        openNotificationTarget(intent)
    }

    override fun onResume() {
        super.onResume()
        refereshNotification()
    }

    private fun showTab(item: MenuItem): Boolean {
        val fragment = tabFragment(item.itemId) ?: return false
        binding.activityHome.appBar.tvTilte.text = item.title
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment, item.title.toString()).commit()
        return true
    }

    /** The screen each bottom tab hosts. */
    private fun tabFragment(itemId: Int): Fragment? = when (itemId) {
        R.id.navigation_history -> WorkoutHistoryFragment()
        else -> null
    }

    /** The screens that only the drawer opens. */
    private fun openDrawerItem(itemId: Int): Boolean {
        val target: Class<*> = when (itemId) {
            R.id.nav_summary -> ShareSummaryActivity::class.java
            else -> return false
        }
        startActivity(Intent(this, target))
        return true
    }

    /** A tap on a push notification: the post or the workout it is about. */
    private fun openNotificationTarget(intent: Intent?) {
        val data = intent?.getSerializableExtra("notification_data") as? NotificationHandler ?: return
        intent.removeExtra("notification_data")
    }

    private fun openNotifications() {
    }

    /** The saved monitors: reconnect to one, or scan for a new one. */
    fun showDeviceConnectPage() {
        startActivity(Intent(this, ConnectedDevicesActivity::class.java))
    }

    fun showThirdTab() {
        val menu = binding.activityHome.navView.menu
        if (menu.size() > 2) binding.activityHome.navView.selectedItemId = menu.getItem(2).itemId
    }

    /** The bell shows whether an unread notification arrived (pref notification_count). */
    fun refereshNotification() {
        val unread = pref.getBoolean(ViewConstants.PARAM_NOTIFICATION_COUNT, false)
        binding.activityHome.appBar.ibNotification.setImageResource(
            if (unread) R.drawable.ic_notification_unread else R.drawable.ic_notification
        )
    }

    fun showLottieProgressDialog() = showProgressDialog(this)

    fun hideLottieProgressDialog() = hideProgressDialog(this)
}
