package com.fenvitia.android.ble.util

import unnamed.pm5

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
