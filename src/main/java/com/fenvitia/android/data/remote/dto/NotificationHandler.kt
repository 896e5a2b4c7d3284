package com.fenvitia.android.data.remote.dto

import java.io.Serializable
import com.google.gson.annotations.SerializedName as pm5

/**
 * No serialVersionUID is declared, so changing these fields stops earlier serialized copies from
 * being read back.
 */
data class NotificationHandler(
    @pm5("commentId")
    val commentId: String?=null,
    @pm5("activityId")
    val activityId: String?=null,
    @pm5("feedId")
    val feedId: String?=null,
    @pm5("body")
    val body: String?=null,
    @pm5("title")
    val title: String?=null,
    @pm5("notificationType")
    val notificationType: String?=null,
    @pm5("userId")
    val userId: String?=null

):Serializable
