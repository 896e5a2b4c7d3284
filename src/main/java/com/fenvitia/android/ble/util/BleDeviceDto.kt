package com.fenvitia.android.ble.util

import com.google.gson.annotations.SerializedName as pm5

/**
 * devices is null, not empty, when none are supplied.
 */
data class BleDeviceDto (
    @pm5("devices")
    val devices : List<BleDeviceLocal>? = null
)
