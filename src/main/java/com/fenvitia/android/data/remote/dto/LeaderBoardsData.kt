package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as pm5

/**
 * Every numeric stat is a String, so parse before comparing or summing. WorkoutCount keeps its
 * capitalised name, and any field may be null.
 */
@Parcelize
data class LeaderBoardsData(
    @field:pm5("_id")
    val _id: String? = null,
    @field:pm5("maxHR")
    val maxHR: String? = null,
    @field:pm5("avgHr")
    val avgHr: String? = null,
    @field:pm5("calories")
    val calories: String? = null,
    @field:pm5("points")
    val points: String? = null,
    @field:pm5("zonepoints")
    val zonepoints: String? = null,
    @field:pm5("zonetime")
    val zonetime: String? = null,
    @field:pm5("totalTime")
    val totalTime: String? = null,
    @field:pm5("WorkoutCount")
    val workoutCount: String? = null,
    @field:pm5("actCount")
    val actCount: String? = null,
    @field:pm5("userDetails")
    val userDetails: UsersV2Item? = null
) : Parcelable
