package com.fenvitia.android.ble.util

/** Readable names of the GATT services a heart-rate monitor offers, for the logs. */
object ServiceNames {

    private val names = mapOf(
        "00001800-0000-1000-8000-00805f9b34fb" to "Generic Access",
        "00001801-0000-1000-8000-00805f9b34fb" to "Generic Attribute",
        "0000180a-0000-1000-8000-00805f9b34fb" to "Device Information",
        "0000180d-0000-1000-8000-00805f9b34fb" to "Heart Rate",
        "0000180f-0000-1000-8000-00805f9b34fb" to "Battery"
    )

    fun nameOf(uuid: String, defaultName: String): String = names[uuid.lowercase()] ?: defaultName
}
