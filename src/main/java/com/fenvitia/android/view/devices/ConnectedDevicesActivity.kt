/*
 * Lists the saved devices, which are reread from preferences on every resume. A tap saves the
 * tapped device's name and address through saveConnectedDevice and opens WelcomePage2 with a
 * device built from that address. The button opens ScanningDevices. The click listener indexes the
 * devices field by row position, so the field and the adapter's rows must stay in step.
 */
package com.fenvitia.android.view.devices

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import com.fenvitia.android.R
import com.fenvitia.android.ble.util.BleDeviceLocal
import com.fenvitia.android.ble.util.getSavedDevices
import com.fenvitia.android.ble.util.saveConnectedDevice
import com.fenvitia.android.view.ScanningDevices
import com.fenvitia.android.view.WelcomePage2
import kotlinx.android.synthetic.main.activity_connected_devices.*
import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice

/**
 * The monitors saved so far, the one in use marked. A tap reconnects to one through WelcomePage2,
 * which shows its battery and heart rate; the button scans for a new one.
 */
class ConnectedDevicesActivity : AppCompatActivity() {

    /**
     * The lazy wrapper runs the provider once and keeps its result, because the provider itself
     * resolves again on every invoke.
     */
    private val pref: SharedPreferences by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        SharedPreferencesProvider(this, null, null)
    )

    /**
     * This is empty until the first onResume. It is replaced together with the adapter, so a row's
     * position always indexes this list.
     */
    private var devices: List<BleDeviceLocal> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connected_devices)
        lv_saved_devices.emptyView = txt_no_devices
        lv_saved_devices.setOnItemClickListener { _, _, position, _ -> reconnect(devices[position]) }
        btnConnectNewDevice.setOnClickListener { startActivity(Intent(this, ScanningDevices::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        devices = pref.getSavedDevices()
        // Each row is the device's name; the one in use is formatted through device_in_use with
        // that name.
        lv_saved_devices.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, devices.map {
            if (it.isConnected) getString(R.string.device_in_use, it.name) else it.name
        })
    }

    private fun reconnect(saved: BleDeviceLocal) {
        // With no Bluetooth service or no adapter, the tap does nothing and nothing is saved.
        val adapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter ?: return
        pref.saveConnectedDevice(saved.name, saved.address)
        // The device is built from the address alone, with zeros and an empty byte array for the
        // other arguments, since a saved entry holds only a name and an address.
        val device = BluetoothLeDevice(adapter.getRemoteDevice(saved.address), 0, ByteArray(0), 0)
        startActivity(WelcomePage2.createIntent(this, device))
    }
}
