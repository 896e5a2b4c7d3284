/*
 * Gson reads a settings reply into this class, and absent keys stay null.
 */
package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Gson matches the annotation value rather than the property name, so sucess must stay as the key.
 */
@Parcelize
data class NotificationManagerResponse(
    @SerializedName("settings")
    val settings: Settings? = null,
    @SerializedName("sucess")
    val sucess: Boolean? = null,
    @SerializedName("message")
    val message: String? = null
):Parcelable
