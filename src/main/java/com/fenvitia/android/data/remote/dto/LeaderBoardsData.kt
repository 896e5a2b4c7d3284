/*
 * Holds one leaderboard row from JSON: heart rate, calories, points, zone and time figures, counts
 * and the user's details. Parcelize lets it travel in a Bundle or Intent, so the nested
 * UsersV2Item must be a type Parcelize can write.
 */
package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Every figure is typed String, so any arithmetic needs parsing first; the JSON key "WorkoutCount"
 * keeps its capital W.
 */
@Parcelize
data class LeaderBoardsData(
    @field:SerializedName("_id")
    val _id: String? = null,
    @field:SerializedName("maxHR")
    val maxHR: String? = null,
    @field:SerializedName("avgHr")
    val avgHr: String? = null,
    @field:SerializedName("calories")
    val calories: String? = null,
    @field:SerializedName("points")
    val points: String? = null,
    @field:SerializedName("zonepoints")
    val zonepoints: String? = null,
    @field:SerializedName("zonetime")
    val zonetime: String? = null,
    @field:SerializedName("totalTime")
    val totalTime: String? = null,
    @field:SerializedName("WorkoutCount")
    val workoutCount: String? = null,
    @field:SerializedName("actCount")
    val actCount: String? = null,
    @field:SerializedName("userDetails")
    val userDetails: UsersV2Item? = null
) : Parcelable
