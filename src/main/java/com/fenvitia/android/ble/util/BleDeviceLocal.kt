/*
 * One Gson-mapped device entry; only isConnected is var, so it alone can change after creation.
 */
package com.fenvitia.android.ble.util

import com.google.gson.annotations.SerializedName

data class BleDeviceLocal (
    @SerializedName("name")
    val name: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("isConnected")
    var isConnected: Boolean
)
