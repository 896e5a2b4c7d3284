package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's own standing on a leaderboard. It is Parcelable because
 * AllBoardUsersResponse is parcelized. email is what matches this user to a row in users.
 */
@Parcelize
data class CurrentUser(

    @SerializedName("email")
    val email: String? = null,

    @SerializedName("userName")
    val userName: String? = null,

    @SerializedName("firstName")
    val firstName: String? = null,

    @SerializedName("lastName")
    val lastName: String? = null,

    @SerializedName("calories")
    val calories: Int? = null,

    @SerializedName("points")
    val points: Int? = null,

    @SerializedName("profilePicture")
    val profilePicture: String? = null
) : Parcelable
