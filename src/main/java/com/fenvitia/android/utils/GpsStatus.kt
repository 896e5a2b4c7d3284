/*
 * Two-state GPS status, each state carrying a string resource id for its default message.
 */
package com.fenvitia.android.utils

import androidx.annotation.StringRes
import com.fenvitia.android.R

sealed class GpsStatus {
    data class Enabled(
        @get:StringRes
        val message: Int = R.string.gps_status_enabled
    ) : GpsStatus()

    data class Disabled(
        @get:StringRes
        val message: Int = R.string.gps_status_disabled
    ) : GpsStatus()
}
