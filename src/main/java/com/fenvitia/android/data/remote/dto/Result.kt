package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The record a post or a workout upload created (PostFeedResponse.result). WorkoutFragment keeps
 * id as the history id of the workout it just uploaded.
 */
data class Result(

    @SerializedName("_id")
    val id: String? = null
)
