/*
 * Holds a user's first name, last name, user name and profile picture string, read from matching
 * JSON keys and parcelable between Android components.
 */
package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class userData(
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("userName") val userName: String? = null,
    @SerializedName("profilePicture") val profilePicture: String? = null
) : Parcelable
