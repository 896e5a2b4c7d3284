/*
 * Shows a welcome screen for a heart-rate device chosen earlier, connects to it through
 * BluetoothLeService and keeps its battery and BPM readings on screen. onCreate reads the device
 * from the intent and binds the service. onServiceConnected then initializes the service and
 * connects to the device's address. Broadcasts from the service reach mGattUpdateReceiver, which
 * is registered only between onResume and onPause. A services-discovered broadcast leads to
 * displayGattServices, which enables reads and notifications. Data broadcasts then fill the
 * battery and BPM text. The service reference and mNotifyCharacteristic are shared across these
 * callbacks.
 */
package com.fenvitia.android.view

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Parcelable
import android.speech.tts.TextToSpeech
import android.util.Log

import com.fenvitia.android.R
import com.fenvitia.android.ble.services.BluetoothLeService
import com.fenvitia.android.ble.services.LocalBinder
import com.fenvitia.android.ble.services.State
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.ext.makeStatusBarTransparent
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.view.home.HomeActivity

import java.util.UUID

import kotlinx.android.synthetic.main.activity_welcome_page2.*

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice

import com.google.gson.Gson
import timber.log.Timber
import com.fenvitia.android.ble.util.ServiceNames

class WelcomePage2 : BaseActivity() {

    /**
     * Its init callback speaks a greeting only when initialization succeeds and the assistant
     * preference is on; onDestroy stops it and shuts it down.
     */
    var textToSpeechSystem: TextToSpeech? = null

    // Holds the delayed start of home, which onDestroy drops.
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_page2)
        makeStatusBarTransparent(false)

        // The !! throws if the activity was not started with the device extra, so callers should
        // use createIntent. The device must be set before binding, because onServiceConnected
        // connects to its address.
        mDevice = intent.getParcelableExtra(EXTRA_DEVICE)!!
        val bindService = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later through
        // mServiceConnection, so the service is not usable yet at this point.
        bindService(bindService, mServiceConnection, Context.BIND_AUTO_CREATE)
        btn_get_started_now.setOnClickListener {
            btn_get_started_now.startAnimation()
            // Home opens after 4000 ms. The delay is posted on the handler field so onDestroy can
            // cancel it if the activity is destroyed first.
            handler.postDelayed({
                btn_get_started_now.revertAnimation()
                startActivity(Intent(this, HomeActivity::class.java))
                btn_get_started_now.revertAnimation()
            }, 4000)
        }
        txt_connected_device.text = mDevice.name


        val dto: SignupResponseDto? = getUserData()
        // With no stored signup data the safe-call chain yields null, and the string template
        // prints it as the text null.
        txt_welcome_title.text = "welcome Aboard ${dto?.user?.userName}"
        textToSpeechSystem = TextToSpeech(this, TextToSpeech.OnInitListener { status ->

            if (status == TextToSpeech.SUCCESS && isAssistantEnabled()) {
                val message = "Hello ${getUserData()?.user?.userName}, Welcome to Cardio Harbor!"
                textToSpeechSystem!!.speak(message, TextToSpeech.QUEUE_ADD, null, null)
            }
        })

    }

    /**
     * Written only by updateConnectionState and starts as DISCONNECTED.
     */
    var mCurrentState: State = State.DISCONNECTED
    lateinit var mDevice: BluetoothLeDevice
    var mBluetoothLeService: BluetoothLeService? = null
    /**
     * Shared by fetchHeartRate and fetchBatteryLevel. A readable match turns off notifications on
     * whatever characteristic is stored here and clears it. A notifiable match then replaces it.
     */
    var mNotifyCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Handles the five actions from makeGattUpdateIntentFilter. Because it is unregistered in
     * onPause, broadcasts sent while the screen is paused are never seen.
     */
    val mGattUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            Log.e("receive", "receive")
            val action = intent.action
            Log.e("receive", "receive$action")
            if (BluetoothLeService.ACTION_GATT_CONNECTED == action) {
                updateConnectionState(State.CONNECTED)
                invalidateOptionsMenu()
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED == action) {
                clearUI()
                updateConnectionState(State.DISCONNECTED)
                invalidateOptionsMenu()
            } else if (BluetoothLeService.ACTION_GATT_CONNECTING == action) {
                clearUI()
                updateConnectionState(State.CONNECTING)
                invalidateOptionsMenu()
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED == action) {
                // Assumes the service is still bound when discovery is reported.
                displayGattServices(mBluetoothLeService!!.supportedGattServices)
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE == action) {
                val uuidChar = intent.getStringExtra(BluetoothLeService.EXTRA_UUID_CHAR)
                val rawData = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA_RAW)
                // -1 marks a missing extra. Each field below changes only when its value was sent,
                // so a battery-only broadcast leaves the BPM text as it was.
                val bpm = intent.getIntExtra(BluetoothLeService.EXTRA_BPM, -1)
                val batteryLevel = intent.getIntExtra(BluetoothLeService.EXTRA_BATTERY_LEVEL, -1)

                Timber.d("Battery Level : $batteryLevel")
                Timber.d("BPM : $bpm")
                if (batteryLevel > -1)
                    txt_battery_percentage.text = "$batteryLevel %"

                if (bpm > -1)
                    textView3.text = "$bpm BPM"

            }


        }
    }

    /**
     * Reads the saved signup JSON from the hrm_pref preferences. A missing key defaults to an
     * empty string, and both cases return null; otherwise Gson parses the JSON into the DTO.
     */
    private fun getUserData(): SignupResponseDto? {
        val prefs = getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
        val data = prefs.getString("signup_response", "")!!
        var dto: SignupResponseDto? = null;
        if (data.isNotEmpty())
            dto = Gson().fromJson<SignupResponseDto>(data, SignupResponseDto::class.java)
        return dto;
    }

    private fun isAssistantEnabled(): Boolean {
        val prefs = getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
        // Defaults to true when the user never set the preference.
        return prefs.getBoolean("enable_hrm_assistant", true)
    }

    private fun clearAllAnimation() {
        btn_get_started_now.dispose()
    }

    /**
     * Restores placeholder text when the link drops or is reconnecting, so old readings are not
     * left on screen.
     */
    private fun clearUI() {
        txt_battery_percentage.text = "-- %"
        textView3.text = "-- BPM"
    }

    val mServiceConnection = object : ServiceConnection {

        // Casts the binder to LocalBinder to reach the service instance. Initialization must
        // succeed before connect is requested; on failure the activity is finished.
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as LocalBinder).service
            if (!mBluetoothLeService!!.initialize()) {
                Timber.e("Unable to initialize Bluetooth")
                finish()
            }
            mBluetoothLeService?.connect(mDevice.address)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // After this, onResume skips its reconnect because the reference is null.
            mBluetoothLeService = null
        }
    }

    /**
     * UUID.toString gives lowercase text, so the exact comparisons below match the lowercase
     * literals. Services that match neither literal are only logged, with unknown_service as the
     * fallback name.
     */
    private fun displayGattServices(gattServices: List<BluetoothGattService>) {
        var uuid: String
        val unknownServiceString = getString(R.string.unknown_service)
        // Loops through available GATT Services.
        for (gattService in gattServices) {

            uuid = gattService.uuid.toString()
            Timber.d("Test: ${ServiceNames.nameOf(uuid, unknownServiceString)}")
            Timber.d("Test:: $uuid")
            // Heart Rate service
            if (uuid == "0000180d-0000-1000-8000-00805f9b34fb")
                fetchHeartRate(gattService)

            // Battery service
            if (uuid == "0000180f-0000-1000-8000-00805f9b34fb")
                fetchBatteryLevel(gattService)

        }
    }




    private fun fetchHeartRate(gattService: BluetoothGattService) {
        // This Handler is separate from the handler field, so onDestroy does not cancel it.
        // Because of the 3000 ms delay, battery setup for the same discovery runs before this
        // block.
        Handler().postDelayed({
            val gattCharacteristics = gattService.characteristics
            Timber.d("check 100")
            for (gattCharacteristic in gattCharacteristics!!) {
                val uuid = gattCharacteristic!!.uuid.toString()

                if (uuid == "00002a37-0000-1000-8000-00805f9b34fb") {
                    val charaProp = gattCharacteristic.properties
                    // A readable characteristic gets a one-off read. Its value comes back later as
                    // an ACTION_DATA_AVAILABLE broadcast.
                    if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
                        Timber.d("check 101")

                        if (mNotifyCharacteristic != null) {

                            mBluetoothLeService?.setCharacteristicNotification(mNotifyCharacteristic!!, false)
                            mNotifyCharacteristic = null
                        }
                        mBluetoothLeService?.readCharacteristic(gattCharacteristic)
                    }
                    // Android needs two steps for notifications: local notification is turned on,
                    // and ENABLE_NOTIFICATION_VALUE is written to the descriptor so the device
                    // starts sending updates.
                    if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                        mNotifyCharacteristic = gattCharacteristic
                        Timber.d("check 102")
                        mBluetoothLeService?.setCharacteristicNotification(gattCharacteristic, true)

                        if ("00002a37-0000-1000-8000-00805f9b34fb" == uuid) {

                            Timber.d("check 103")
                            // Client Characteristic Configuration descriptor
                            val descriptor =
                                gattCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                            // getDescriptor returns null when the characteristic lacks that
                            // descriptor, and this assignment would then throw.
                            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            mBluetoothLeService?.writeDescriptor(descriptor)
                        }

                    }
                }

            }
        }, 3000)

    }

    private fun fetchBatteryLevel(gattService: BluetoothGattService) {
        val gattCharacteristics = gattService.characteristics
        Timber.d("check 200")
        for (gattCharacteristic in gattCharacteristics!!) {
            val uuid = gattCharacteristic!!.uuid.toString()

            // ignoreCase is needed because this literal has uppercase letters while UUID.toString
            // is lowercase; a plain equals would never match.
            if (uuid.equals("00002A19-0000-1000-8000-00805f9b34fb", ignoreCase = true)) {
                val charaProp = gattCharacteristic.properties

                if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
                    Timber.d("check 201")
                    if (mNotifyCharacteristic != null) {
                        mBluetoothLeService?.setCharacteristicNotification(mNotifyCharacteristic!!, false)
                        mNotifyCharacteristic = null
                    }
                    mBluetoothLeService?.readCharacteristic(gattCharacteristic)
                }
                // Same two-step notification setup as fetchHeartRate, but it runs straight away
                // instead of after a delay.
                if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                    mNotifyCharacteristic = gattCharacteristic
                    Timber.d("check 202")
                    mBluetoothLeService?.setCharacteristicNotification(gattCharacteristic, true)

                    if ("00002A19-0000-1000-8000-00805f9b34fb".equals(uuid, ignoreCase = true)) {

                        Timber.d("check 203")
                        // Client Characteristic Configuration descriptor
                        val descriptor =
                            gattCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        mBluetoothLeService?.writeDescriptor(descriptor)
                    }

                }
            }


        }
    }


    /**
     * Lists the same five actions the receiver branches on. An action missing here would never
     * reach onReceive.
     */
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED)
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED)
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED)
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE)
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTING)
        return intentFilter
    }

    /**
     * Stores the state at once and posts the UI work to the main thread. Only DISCONNECTED shows
     * an error dialog naming the device; the other states change no UI here.
     */
    private fun updateConnectionState(currentState: State) {
        mCurrentState = currentState
        runOnUiThread {
            when (currentState) {
                State.DISCONNECTED -> showAlertDialog(
                    "${mDevice.name} device disconnected",
                    status = Status.ERROR
                )
                else -> {
                }
            }

        }
    }

    /**
     * Unbinds the service and drops its reference. It also cancels the pending home launch,
     * disposes the button animation and releases text-to-speech.
     */
    override fun onDestroy() {
        super.onDestroy()
        unbindService(mServiceConnection)
        mBluetoothLeService = null
        handler.removeCallbacksAndMessages(null)
        clearAllAnimation()
        if (textToSpeechSystem != null) {
            textToSpeechSystem!!.stop()
            textToSpeechSystem!!.shutdown()
        }

    }


    override fun onPause() {
        super.onPause()
        unregisterReceiver(mGattUpdateReceiver)
    }

    /**
     * On first launch the service is usually not bound yet, so the first connect comes from
     * onServiceConnected. Here it reconnects only on later resumes, once a binding exists.
     */
    override fun onResume() {
        super.onResume()
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter())
        if (mBluetoothLeService != null) {
            val result = mBluetoothLeService!!.connect(mDevice.address)
            Timber.d("Connect request result= $result")
        }
    }

    companion object {
        @JvmField
        val EXTRA_DEVICE = "${WelcomePage2::class.java.canonicalName}" + ".EXTRA_DEVICE"

        /**
         * Casts the device to Parcelable to pick the putExtra overload that matches
         * getParcelableExtra in onCreate.
         */
        fun createIntent(context: Context?, device: BluetoothLeDevice): Intent {
            val intent = Intent(context, WelcomePage2::class.java)
            intent.putExtra(EXTRA_DEVICE, device as Parcelable)

            return intent
        }
    }



}
