package com.fenvitia.android.data.remote.dto

import java.io.Serializable
import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every field defaults to null; userProfile reads the JSON key profilePicture.
 */
data class PayLoad(
    @JsonField("feedId")
    val feedId: String? = null,
    @JsonField("commentId")
    val commentId: String? = null,
    @JsonField("profilePicture")
    val userProfile: String? = null,
    @JsonField("activityId")
    val activityId: String? = null,
) : Serializable
