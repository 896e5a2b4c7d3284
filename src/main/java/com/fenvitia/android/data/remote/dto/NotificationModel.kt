/*
 * Gson fills this from one notification record in JSON, with absent keys left null, and
 * Serializable lets it travel in an Intent.
 */
package com.fenvitia.android.data.remote.dto

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * read and __v are Int? rather than Boolean, so a missing value stays null instead of false, and
 * createdAt stays an unparsed String.
 */
data class NotificationModel(
    @SerializedName("payload")
    val payload: PayLoad? = null,
    @SerializedName("_id")
    val _id: String? = null,
    @SerializedName("comment")
    val comment: String? = null,
    @SerializedName("subject")
    val subject: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("notificationType")
    val notificationType: String? = null,
    @SerializedName("read")
    val read: Int? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("__v")
    val __v: Int? = null
) : Serializable
