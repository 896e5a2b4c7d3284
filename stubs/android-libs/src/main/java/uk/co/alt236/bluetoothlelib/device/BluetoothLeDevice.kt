// Stand-in for the BLE helper library's BluetoothLeDevice (not served by any registry): a device
// seen in a scan, with its signal strength, advertisement bytes and time seen, handed between
// screens as a Parcelable.
package uk.co.alt236.bluetoothlelib.device

import android.bluetooth.BluetoothDevice
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class BluetoothLeDevice(
    val device: BluetoothDevice,
    val rssi: Int,
    val scanRecord: ByteArray,
    val timestamp: Long
) : Parcelable {

    val name: String? get() = device.name

    val address: String get() = device.address
}
