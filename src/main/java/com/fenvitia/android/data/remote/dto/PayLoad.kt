/*
 * Holds optional identifiers and a picture value for Gson to read from JSON, with every field
 * nullable and null by default.
 */
package com.fenvitia.android.data.remote.dto

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Implements java.io.Serializable, and userProfile is read from the JSON key profilePicture.
 */
data class PayLoad(
    @SerializedName("feedId")
    val feedId: String? = null,
    @SerializedName("commentId")
    val commentId: String? = null,
    @SerializedName("profilePicture")
    val userProfile: String? = null,
    @SerializedName("activityId")
    val activityId: String? = null,
) : Serializable
