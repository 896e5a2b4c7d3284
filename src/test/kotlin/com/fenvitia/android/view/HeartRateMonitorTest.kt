/*
 * Tests for the heart-rate monitor flow under Robolectric. One connects a stub monitor through the
 * connection page, the scanning list and WelcomePage2; one skips the connection; one reconnects a
 * monitor saved earlier from Home's device icon. `idle` advances the main looper in simulated time
 * so the delayed steps of the flow run. Results are read from the views and from the saved-device
 * list in `prefs`.
 */
package com.fenvitia.android.view

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import org.robolectric.RobolectricTestRunner
import com.app.hrmapp.screens.BluetoothConnectionPage
import com.fenvitia.android.AppTest
import com.fenvitia.android.R
import com.fenvitia.android.ble.util.getSavedDevices
import com.fenvitia.android.ble.util.saveConnectedDevice
import com.fenvitia.android.view.devices.ConnectedDevicesActivity
import com.fenvitia.android.view.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.hrmdevice.HeartRateMonitor
import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HeartRateMonitorTest : AppTest() {

    /**
     * `idleFor` runs every main-looper task due within the given seconds while advancing the
     * clock; with 0 it runs only what is already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun connectNowFindsTheMonitorAndWelcomeShowsItsBatteryAndBpm() {
        System.setProperty("robolectric.bindRealServices", "true")
        // Grants the Bluetooth scan and connect permissions so the scan and connect do not stop at
        // a permission check.
        shadowOf(context as Application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // The stub is switched on with a name, an address and battery level 87, which the welcome
        // page must show as "87 %".
        val monitor = HeartRateMonitor("Chest strap 7A", "00:11:22:33:44:55", batteryLevel = 87).switchOn()

        val page = Robolectric.buildActivity(BluetoothConnectionPage::class.java).setup().get()
        page.findViewById<View>(R.id.btn_connect_now).performClick()
        idle(2)
        val scanning = Robolectric.buildActivity(ScanningDevices::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val list = scanning.findViewById<ListView>(R.id.lv_devices)
        assertEquals("Chest strap 7A", list.adapter.getItem(0))
        // Tapping the first entry starts WelcomePage2 for that device.
        list.performItemClick(null, 0, 0)

        val welcome = Robolectric.buildActivity(WelcomePage2::class.java, shadowOf(scanning).nextStartedActivity).setup().get()
        idle(3) // connection, discovery and the battery read; the heart-rate setup follows 3 s after discovery
        // Flags 0x00 select the UINT8 format of the standard heart-rate measurement, so the single
        // byte 72 is the rate.
        monitor.measure(0x00, 72)
        idle()
        assertEquals("87 %", welcome.findViewById<TextView>(R.id.txt_battery_percentage).text.toString())
        assertEquals("72 BPM", welcome.findViewById<TextView>(R.id.textView3).text.toString())
        monitor.measure(0x01, 0x2C, 0x01) // UINT16 rate
        idle()
        // The two bytes are little-endian: 0x2C + 0x01 × 256 = 44 + 256 = 300, so the page must
        // read both bytes.
        assertEquals("300 BPM", welcome.findViewById<TextView>(R.id.textView3).text.toString())
        // Connecting must leave this monitor as the only saved entry marked connected.
        assertEquals("00:11:22:33:44:55", prefs.getSavedDevices().single { it.isConnected }.address)
    }

    @Test
    fun connectLaterSkipsTheMonitorAndOpensHome() {
        val page = Robolectric.buildActivity(BluetoothConnectionPage::class.java).setup().get()
        page.findViewById<View>(R.id.btn_connect_later).performClick()
        idle(2)
        // Skipping is remembered in `prefs` under "skip_connect".
        assertTrue(prefs.getBoolean("skip_connect", false))
        assertEquals(HomeActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun homeDeviceIconListsTheSavedMonitorsAndReconnectsToOne() {
        // The Arm band is saved last and so must be listed first and marked "(in use)".
        prefs.saveConnectedDevice("Chest strap 7A", "00:11:22:33:44:55")
        prefs.saveConnectedDevice("Arm band", "66:77:88:99:AA:BB")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.ibDeviceState).performClick()
        val saved = Robolectric.buildActivity(ConnectedDevicesActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val list = saved.findViewById<ListView>(R.id.lv_saved_devices)
        assertEquals(listOf("Arm band (in use)", "Chest strap 7A"), (0 until list.count).map { list.adapter.getItem(it) })
        // Position 1 is the chest strap; tapping it must pass that device to WelcomePage2 and mark
        // it as the connected entry.
        list.performItemClick(null, 1, 1)
        val device = shadowOf(saved).nextStartedActivity.getParcelableExtra<BluetoothLeDevice>(WelcomePage2.EXTRA_DEVICE)
        assertEquals("00:11:22:33:44:55", device?.address)
        assertEquals("00:11:22:33:44:55", prefs.getSavedDevices().single { it.isConnected }.address)
    }
}
