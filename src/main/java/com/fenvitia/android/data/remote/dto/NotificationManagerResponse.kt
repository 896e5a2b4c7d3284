package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as pm5

/**
 * sucess is a nullable Boolean, so test it against true, since null is neither.
 */
@Parcelize
data class NotificationManagerResponse(
    @pm5("settings")
    val settings: Settings? = null,
    @pm5("sucess")
    val sucess: Boolean? = null,
    @pm5("message")
    val message: String? = null
):Parcelable
