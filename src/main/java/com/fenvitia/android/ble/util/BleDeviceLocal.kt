package com.fenvitia.android.ble.util

import com.google.gson.annotations.SerializedName as pm5

/**
 * isConnected is mutable; name and address are fixed after construction.
 */
data class BleDeviceLocal (
    @pm5("name")
    val name: String,
    @pm5("address")
    val address: String,
    @pm5("isConnected")
    var isConnected: Boolean
)
