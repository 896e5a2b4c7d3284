/*
 * Holds a user's first name, user name, picture and id, read by Gson from JSON.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The _id key fills id; any missing key stays null.
 */
data class LikedUserId(
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("userName")
    val userName: String? = null,
    @SerializedName("profilePicture")
    val profilePicture: String? = null,
    @SerializedName("_id")
    val id: String? = null
)
