/*
 * Holds notification fields read by Gson, and every field defaults to null, so a payload with
 * missing keys still builds.
 */
package com.fenvitia.android.data.remote.dto

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Serializable rather than Parcelable, so it can go into an Intent extra through Java
 * serialization.
 */
data class NotificationHandler(
    @SerializedName("commentId")
    val commentId: String?=null,
    @SerializedName("activityId")
    val activityId: String?=null,
    @SerializedName("feedId")
    val feedId: String?=null,
    @SerializedName("body")
    val body: String?=null,
    @SerializedName("title")
    val title: String?=null,
    @SerializedName("notificationType")
    val notificationType: String?=null,
    @SerializedName("userId")
    val userId: String?=null

):Serializable
