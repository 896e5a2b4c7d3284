// Stand-in heart-rate monitor for the Robolectric tests: a Bluetooth LE device under Robolectric's
// Bluetooth shadows. It advertises the heart-rate service, so a scan filtered on it finds it, and
// answers the app's GATT calls: connection, service discovery (heart rate 0x180D with the
// measurement 0x2A37 and its 0x2902 descriptor; battery 0x180F with the level 0x2A19), reads, and
// notifications of the measurement bytes it is given, once the app has turned them on.
package stubs.hrmdevice

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class HeartRateMonitor(val name: String, val address: String, batteryLevel: Int) {

    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val device = adapter.getRemoteDevice(address)
    private val measurement = BluetoothGattCharacteristic(uuid(0x2A37), PROPERTY_NOTIFY or PROPERTY_READ, PERMISSION_READ)
    private val notifications = BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE)
    private val battery = BluetoothGattCharacteristic(uuid(0x2A19), PROPERTY_READ, PERMISSION_READ)
    private val services = listOf(
        BluetoothGattService(uuid(0x180D), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(measurement) },
        BluetoothGattService(uuid(0x180F), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(battery) }
    )
    private var gatt: BluetoothGatt? = null

    init {
        measurement.addDescriptor(notifications)
        battery.value = byteArrayOf(batteryLevel.toByte())
    }

    /** The phone's Bluetooth on and this monitor advertising: the next scan finds it. */
    fun switchOn(): HeartRateMonitor {
        shadowOf(adapter).setEnabled(true)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { accept(it) }
        // flags; complete list of 16-bit service UUIDs (0x180D); complete local name
        val advertisement = byteArrayOf(2, 0x01, 0x06, 3, 0x03, 0x0D, 0x18, (name.length + 1).toByte(), 0x09) +
            name.toByteArray()
        val record = ScanRecord.parseFromBytes(advertisement)
        @Suppress("DEPRECATION")
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, record, -60, SystemClock.elapsedRealtimeNanos()))
        return this
    }

    /**
     * A new measurement: [bytes] as the monitor sends them (flags, then the rate as UINT8, or as
     * UINT16 when bit 0 of the flags is set). The app gets it if it has turned notifications on.
     */
    fun measure(vararg bytes: Int) {
        val value = ByteArray(bytes.size) { bytes[it].toByte() }
        @Suppress("DEPRECATION")
        measurement.value = value
        val gatt = gatt ?: return
        @Suppress("DEPRECATION")
        if (!notifications.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) return
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, measurement, value)
    }

    /** The link drops (out of range) or, [back], is up again; the app hears it as a connection change. */
    fun link(back: Boolean) {
        val gatt = gatt ?: return
        if (back) shadowOf(gatt).notifyConnection(address) else shadowOf(gatt).notifyDisconnection(address)
    }

    /** The app called connectGatt: offer the services and, a moment later, accept the link. */
    private fun accept(gatt: BluetoothGatt) {
        this.gatt = gatt
        val shadow = shadowOf(gatt)
        services.forEach { shadow.addDiscoverableService(it) }
        shadow.allowCharacteristicNotification(measurement)
        Handler(Looper.getMainLooper()).post { shadow.notifyConnection(address) }
    }

    private fun uuid(short: Int): UUID = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", short))
}
