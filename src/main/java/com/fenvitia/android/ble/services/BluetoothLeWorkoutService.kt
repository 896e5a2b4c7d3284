package com.fenvitia.android.ble.services

import android.app.Service
import android.bluetooth.BluetoothGattDescriptor
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import com.fenvitia.android.HRMApplication
import com.fenvitia.android.R
import com.fenvitia.android.ble.util.getSavedDevices
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.utils.TimeUtilKt
import com.fenvitia.android.view.ViewConstants
import com.google.gson.Gson
import java.util.UUID
import kotlin.math.roundToInt

/**
 * The live workout, fed by the monitor in use (the saved device marked connected) through
 * [BluetoothLeService]. While a workout runs it takes one heart-rate sample a second, the latest
 * BPM the monitor reported (no sample while none has come since the link came up), and scores it:
 * - max HR = 220 − age, the age from the user's date of birth;
 * - zone by the sample's share of max HR, the bands DetailLineChart draws: 1 blue under 60 %,
 *   2 green 60–70 %, 3 yellow 70–80 %, 4 orange 80–90 %, 5 red from 90 %;
 * - the second goes into its zone's list; zone points = whole minutes in the zone × zone number
 *   (as WorkoutFragment shows them), total points = their sum;
 * - calories: Keytel's heart-rate formula (kcal/min from BPM, weight in kg, age, gender; below
 *   zero counts as zero), a sixtieth of it a second, summed and shown rounded down;
 * - max HR and average HR (rounded) of the samples, which are kept in [bpmTotalSaved] and in
 *   MyPreferences "bpmTotal".
 * Each sample goes out as [ACTION_WORKOUT_UPDATE] with the ViewConstants.PARAM_* extras; outside a
 * running workout a new BPM goes out with PARAM_BPM alone, and a change of the monitor's link
 * (lost or back, [isDeviceConnected]) with no extras.
 * [pause] stops the count, [start] continues it, [reset] clears it.
 */
class BluetoothLeWorkoutService : Service() {

    inner class WorkoutBinder : Binder() {
        val service: BluetoothLeWorkoutService get() = this@BluetoothLeWorkoutService
    }

    private val binder = WorkoutBinder()
    private val handler = Handler(Looper.getMainLooper())
    private var bleService: BluetoothLeService? = null
    private val zoneLists = List(5) { ArrayList<Int>() }
    private var calories = 0.0
    private var bpm = -1
    private var nextTick = 0L
    private var age = 0
    private var weightKg = 0.0
    private var female = false

    var isDeviceConnected = false
        private set
    var isRunning = false
        private set

    private val tick = object : Runnable {
        override fun run() {
            if (bpm > 0) sample(bpm)
            nextTick += 1000
            handler.postAtTime(this, nextTick)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter(BluetoothLeService.ACTION_GATT_CONNECTED)
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED)
        filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED)
        filter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE)
        registerReceiver(gattReceiver, filter)
        bindService(Intent(this, BluetoothLeService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        unregisterReceiver(gattReceiver)
        unbindService(connection)
        super.onDestroy()
    }

    /** Starts or resumes the count; the first sample is taken a second later. */
    fun start(): Boolean {
        if (!isRunning) {
            readUser()
            isRunning = true
            nextTick = SystemClock.uptimeMillis() + 1000
            handler.postAtTime(tick, nextTick)
        }
        return true
    }

    fun pause() {
        isRunning = false
        handler.removeCallbacks(tick)
    }

    fun reset() {
        pause()
        zoneLists.forEach { it.clear() }
        calories = 0.0
        bpmTotalSaved = ArrayList()
        HRMApplication.instance.preferenceInstance.writeArray("bpmTotal", bpmTotalSaved)
    }

    /** The totals so far, as one more update. */
    fun sendResult() = sendBroadcast(result())

    private fun readUser() {
        val json = getSharedPreferences(ViewConstants.APP_PREF, MODE_PRIVATE).getString("signup_response", "")
        val user = if (json.isNullOrEmpty()) null else Gson().fromJson(json, SignupResponseDto::class.java)?.user
        age = TimeUtilKt.getCurrentAge(user?.dob)
        val weight = user?.weight?.toDoubleOrNull() ?: 0.0
        weightKg = if (user?.measurement == getString(R.string.acc_unit_imperial)) weight * 0.45359237 else weight
        female = user?.gender == getString(R.string.acc_female)
    }

    private fun sample(bpm: Int) {
        bpmTotalSaved.add(bpm)
        HRMApplication.instance.preferenceInstance.writeArray("bpmTotal", bpmTotalSaved)
        zoneLists[zoneOf(bpm) - 1].add(bpm)
        val perMinute = if (female) -20.4022 + 0.4472 * bpm - 0.1263 * weightKg + 0.074 * age
        else -55.0969 + 0.6309 * bpm + 0.1988 * weightKg + 0.2017 * age
        calories += maxOf(perMinute / 4.184, 0.0) / 60
        sendResult()
    }

    private fun zoneOf(bpm: Int): Int {
        val tenths = bpm * 10 / (220 - age)
        return tenths.coerceIn(5, 9) - 4
    }

    private fun result(): Intent = update().apply {
        val samples = bpmTotalSaved
        putExtra(ViewConstants.PARAM_BPM, maxOf(bpm, 0))
        putExtra(ViewConstants.PARAM_MAX_HR, samples.maxOrNull() ?: 0)
        putExtra(ViewConstants.PARAM_AVG_HR, if (samples.isEmpty()) 0 else samples.average().roundToInt())
        putExtra(ViewConstants.PARAM_CALORIES, calories.toInt().toString())
        putExtra("zone_id", samples.lastOrNull()?.let { zoneOf(it) } ?: 0)
        putExtra(ViewConstants.PARAM_TOTAL_POINTS, zoneLists.withIndex().sumOf { (i, list) -> list.size / 60 * (i + 1) })
        val keys = listOf(ViewConstants.PARAM_BLUE_LIST, ViewConstants.PARAM_GREEN_LIST, ViewConstants.PARAM_YELLOW_LIST,
            ViewConstants.PARAM_ORANGE_LIST, ViewConstants.PARAM_RED_LIST)
        keys.forEachIndexed { i, key -> putIntegerArrayListExtra(key, ArrayList(zoneLists[i])) }
    }

    private fun update() = Intent(ACTION_WORKOUT_UPDATE).setPackage(packageName)

    /** Heart-rate notifications on: local delivery, then the monitor's 0x2902 descriptor. */
    private fun enableHeartRate() {
        val ble = bleService ?: return
        val characteristic = ble.supportedGattServices.firstOrNull { it.uuid == HEART_RATE_SERVICE }
            ?.getCharacteristic(HEART_RATE_MEASUREMENT) ?: return
        ble.setCharacteristicNotification(characteristic, true)
        val descriptor = characteristic.getDescriptor(CLIENT_CONFIG) ?: return
        @Suppress("DEPRECATION")
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        ble.writeDescriptor(descriptor)
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val ble = (service as? LocalBinder)?.service ?: return
            bleService = ble
            val device = getSharedPreferences(ViewConstants.APP_PREF, MODE_PRIVATE).getSavedDevices()
                .firstOrNull { it.isConnected } ?: return
            if (!ble.initialize() || !ble.connect(device.address)) return
            // Already linked by another screen: no new discovery will be announced.
            if (ble.isConnected) {
                isDeviceConnected = true
                enableHeartRate()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            bleService = null
        }
    }

    private val gattReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothLeService.ACTION_GATT_CONNECTED -> {
                    isDeviceConnected = true
                    sendBroadcast(update())
                }
                BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED -> enableHeartRate()
                BluetoothLeService.ACTION_GATT_DISCONNECTED -> {
                    isDeviceConnected = false
                    bpm = -1
                    sendBroadcast(update())
                }
                BluetoothLeService.ACTION_DATA_AVAILABLE -> {
                    val value = intent.getIntExtra(BluetoothLeService.EXTRA_BPM, -1)
                    if (value < 0) return
                    bpm = value
                    if (!isRunning) sendBroadcast(update().putExtra(ViewConstants.PARAM_BPM, value))
                }
            }
        }
    }

    companion object {
        const val ACTION_WORKOUT_UPDATE = "com.fenvitia.android.ble.ACTION_WORKOUT_UPDATE"

        /** Every sample of the workout, one a second, as uploaded in overAllBPM. */
        var bpmTotalSaved = ArrayList<Int>()

        private val HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")
        private val HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb")
        private val CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
