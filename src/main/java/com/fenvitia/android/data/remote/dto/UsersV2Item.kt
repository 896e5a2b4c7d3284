package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * The member behind a V2 leaderboard row. _id is compared with the signed-in user's userId. It is
 * Parcelable because LeaderBoardsData is parcelized.
 */
@Parcelize
data class UsersV2Item(

    @SerializedName("_id")
    val _id: String? = null,

    @SerializedName("userName")
    val userName: String? = null,

    @SerializedName("profilePicture")
    val profilePicture: String? = null
) : Parcelable
