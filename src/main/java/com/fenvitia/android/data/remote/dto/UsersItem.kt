package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * One row of a leaderboard. It is Parcelable because AllBoardUsersResponse is parcelized.
 *
 * LeaderBoardInnerFragment builds a row for the current user with all 19 arguments by position,
 * so the parameter order is fixed: lastName 1st, calories 8th, userName 9th, points 12th,
 * firstName 13th, position 16th, email 17th and profilePicture 19th; it passes null for the rest.
 * userName is var because that fragment appends " ( you )" to the current user's row. gender is
 * compared with the fragment's codes 0 and 1.
 */
@Parcelize
data class UsersItem(

    @SerializedName("lastName")
    val lastName: String? = null,

    @SerializedName("_id")
    val id: String? = null,

    @SerializedName("userId")
    val userId: String? = null,

    @SerializedName("gender")
    val gender: Int? = null,

    @SerializedName("maxHR")
    val maxHR: String? = null,

    @SerializedName("avgHr")
    val avgHr: String? = null,

    @SerializedName("totalTime")
    val totalTime: String? = null,

    @SerializedName("calories")
    val calories: Int? = null,

    @SerializedName("userName")
    var userName: String? = null,

    @SerializedName("country")
    val country: String? = null,

    @SerializedName("locationId")
    val locationId: String? = null,

    @SerializedName("points")
    val points: Int? = null,

    @SerializedName("firstName")
    val firstName: String? = null,

    @SerializedName("workoutCount")
    val workoutCount: Int? = null,

    @SerializedName("createdAt")
    val createdAt: String? = null,

    @SerializedName("position")
    val position: Int? = null,

    @SerializedName("email")
    val email: String? = null,

    @SerializedName("activityId")
    val activityId: String? = null,

    @SerializedName("profilePicture")
    val profilePicture: String? = null
) : Parcelable
