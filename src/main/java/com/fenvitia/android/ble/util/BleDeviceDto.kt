/*
 * Gson wrapper for a device list; devices is null when absent.
 */
package com.fenvitia.android.ble.util

import com.google.gson.annotations.SerializedName

data class BleDeviceDto (
    @SerializedName("devices")
    val devices : List<BleDeviceLocal>? = null
)
