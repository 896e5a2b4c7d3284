package com.fenvitia.android.data.remote.dto

import java.io.Serializable
import com.google.gson.annotations.SerializedName as pm5

/**
 * Serializing this writes payload too, so PayLoad must be Serializable; read is an Int that may be
 * null.
 */
data class NotificationModel(
    @pm5("payload")
    val payload: PayLoad? = null,
    @pm5("_id")
    val _id: String? = null,
    @pm5("comment")
    val comment: String? = null,
    @pm5("subject")
    val subject: String? = null,
    @pm5("userId")
    val userId: String? = null,
    @pm5("type")
    val type: String? = null,
    @pm5("notificationType")
    val notificationType: String? = null,
    @pm5("read")
    val read: Int? = null,
    @pm5("createdAt")
    val createdAt: String? = null,
    @pm5("__v")
    val __v: Int? = null
) : Serializable
