package com.fenvitia.android.ble.util

import android.content.SharedPreferences
import com.fenvitia.android.misc.ext.set
import com.fenvitia.android.view.ViewConstants
import com.google.gson.Gson

/**
 * The monitors picked so far, kept as [BleDeviceDto] JSON under [ViewConstants.PREF_DEVICE_LOCAL];
 * the one in use has isConnected set.
 */
fun SharedPreferences.getSavedDevices(): List<BleDeviceLocal> =
    getString(ViewConstants.PREF_DEVICE_LOCAL, null)
        ?.let { Gson().fromJson(it, BleDeviceDto::class.java)?.devices }
        ?: emptyList()

/** Saves the monitor picked (first in the list) as the one in use. */
fun SharedPreferences.saveConnectedDevice(name: String?, address: String) {
    val devices = listOf(BleDeviceLocal(name ?: address, address, true)) +
        getSavedDevices().filter { it.address != address }.onEach { it.isConnected = false }
    this[ViewConstants.PREF_DEVICE_LOCAL] = Gson().toJson(BleDeviceDto(devices))
}
