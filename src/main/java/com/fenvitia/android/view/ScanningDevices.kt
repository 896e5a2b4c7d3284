/*
 * Runs a Bluetooth LE scan filtered to one service UUID for ten seconds at a time and adds each
 * new device to a list on screen. Scans start on resume once permissions are granted. They stop on
 * pause, on timeout, on failure or when a row is tapped. The scanning flag lets start and stop
 * each run once per scan, and the delayed stop is removed whenever a scan ends early. A tapped
 * device is saved to preferences before WelcomePage2 opens.
 */
package com.fenvitia.android.view

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.fenvitia.android.R
import com.fenvitia.android.ble.util.saveConnectedDevice
import kotlinx.android.synthetic.main.activity_scanning_devices.*
import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice
import java.util.UUID

/**
 * Scans for heart-rate monitors (devices that advertise the heart-rate service) while the ripple
 * runs, and lists them. The one tapped is saved as the monitor in use and opened in WelcomePage2,
 * which connects to it. A tap on the ripple scans again.
 */
@SuppressLint("MissingPermission")
class ScanningDevices : AppCompatActivity() {

    /**
     * Index-aligned with listAdapter's rows: both are filled and cleared together, so a tapped
     * position picks its device.
     */
    private val devices = ArrayList<BluetoothLeDevice>()
    private lateinit var listAdapter: ArrayAdapter<String>
    private val handler = Handler(Looper.getMainLooper())
    private val stopRunnable = Runnable { stopScan() }
    private var scanning = false
    /**
     * Set after the first enable prompt, so a return to this screen, which rescans in onResume,
     * does not prompt again.
     */
    private var enableRequested = false

    /**
     * Looked up on each read; null where the device has no Bluetooth.
     */
    private val bluetoothAdapter: BluetoothAdapter?
        get() = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val device = result.device
            // A device is reported many times during one scan, so only the first result per
            // address is kept.
            if (devices.any { it.address == device.address }) return
            devices.add(BluetoothLeDevice(device, result.rssi, result.scanRecord?.bytes ?: ByteArray(0), result.timestampNanos))
            // Unnamed devices are listed by address.
            listAdapter.add(device.name ?: device.address)
        }

        override fun onScanFailed(errorCode: Int) {
            stopScan()
            // Set after stopScan, so it replaces the none-found or pick text that stopScan writes.
            txt_scan_status.setText(R.string.scan_failed)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanning_devices)
        listAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        lv_devices.adapter = listAdapter
        lv_devices.setOnItemClickListener { _, _, position, _ -> openDevice(devices[position]) }
        ripple_scan.setOnClickListener { startScan() }
        // The answer arrives in onRequestPermissionsResult; until permission is granted, onResume
        // does not scan.
        if (!hasPermissions()) ActivityCompat.requestPermissions(this, PERMISSIONS, RC_PERMISSIONS)
    }

    override fun onResume() {
        super.onResume()
        if (hasPermissions()) startScan()
    }

    override fun onPause() {
        super.onPause()
        stopScan()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions()) startScan() else txt_scan_status.setText(R.string.scan_permission)
    }

    private fun hasPermissions() = PERMISSIONS.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun startScan() {
        if (scanning || !hasPermissions()) return
        val adapter = bluetoothAdapter
        // Bluetooth is missing or switched off: no scan starts, and the status says so.
        if (adapter == null || !adapter.isEnabled) {
            txt_scan_status.setText(R.string.scan_bluetooth_off)
            // The system enable prompt is shown at most once per activity instance, and never
            // without an adapter.
            if (adapter != null && !enableRequested) {
                enableRequested = true
                startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
            return
        }
        devices.clear()
        listAdapter.clear()
        scanning = true
        ripple_scan.startRippleAnimation()
        txt_scan_status.setText(R.string.scan_running)
        val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(HEART_RATE_SERVICE)).build()
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        adapter.bluetoothLeScanner.startScan(listOf(filter), settings, scanCallback)
        // The same runnable instance is posted, so stopScan can remove it.
        handler.postDelayed(stopRunnable, SCAN_PERIOD_MS)
    }

    private fun stopScan() {
        if (!scanning) return
        scanning = false
        handler.removeCallbacks(stopRunnable)
        // Skipped when Bluetooth was turned off in the meantime, as there is then no scanner to
        // stop.
        bluetoothAdapter?.takeIf { it.isEnabled }?.bluetoothLeScanner?.stopScan(scanCallback)
        ripple_scan.stopRippleAnimation()
        txt_scan_status.setText(if (devices.isEmpty()) R.string.scan_none_found else R.string.scan_pick)
    }

    private fun openDevice(device: BluetoothLeDevice) {
        // Stops first so the scan does not keep running behind WelcomePage2.
        stopScan()
        getSharedPreferences(ViewConstants.APP_PREF, MODE_PRIVATE).saveConnectedDevice(device.name, device.address)
        startActivity(WelcomePage2.createIntent(this, device))
    }

    companion object {
        private const val SCAN_PERIOD_MS = 10_000L
        private const val RC_PERMISSIONS = 1
        private val HEART_RATE_SERVICE: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")
        /**
         * From Android 12 the Bluetooth scan and connect permissions are enough; earlier versions
         * need fine location to get scan results.
         */
        private val PERMISSIONS =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            else arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
