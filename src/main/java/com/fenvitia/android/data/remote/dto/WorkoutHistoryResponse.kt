package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * One page of workout history. count is the total across all pages, which drives paging.
 */
data class WorkoutHistoryResponse(

    @SerializedName("status")
    val status: Boolean? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("count")
    val count: Int? = null,

    @SerializedName("activity")
    val activity: List<ActivityItem?>? = null
)
