package com.fenvitia.android.ble.services

/** Where the link to the heart-rate monitor stands, as the screens track it from the broadcasts. */
enum class State {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
