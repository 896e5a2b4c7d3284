package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * One saved workout in the history list. WorkoutHistoryFragment sorts on activityId, createdAt,
 * calories, maxHR, avgHr and points with compareValues, so each is a Comparable scalar (activityId
 * is the plain id, not an object). maxHR and avgHr are Strings, as elsewhere, read as numbers to
 * sort. Only the first activity_details entry is shown, as the row's activity name.
 */
data class ActivityItem(

    @SerializedName("_id")
    val id: String? = null,

    @SerializedName("activityId")
    val activityId: String? = null,

    @SerializedName("createdAt")
    val createdAt: String? = null,

    @SerializedName("points")
    val points: Int? = null,

    @SerializedName("calories")
    val calories: Int? = null,

    @SerializedName("maxHR")
    val maxHR: String? = null,

    @SerializedName("avgHr")
    val avgHr: String? = null,

    @SerializedName("activity_details")
    val activity_details: List<ActivityItemDetails?>? = null
)
