package com.fenvitia.android.ble.services

import android.os.Binder

/** What [BluetoothLeService.onBind] hands to a screen in the same process: the service itself. */
class LocalBinder(val service: BluetoothLeService) : Binder()
