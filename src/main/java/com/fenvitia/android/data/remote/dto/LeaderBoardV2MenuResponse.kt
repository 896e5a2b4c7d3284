package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName as pm5

/**
 * Unlike LeaderBoardMenuResponse, this uses result and success instead of leaderBoards and status.
 */
data class LeaderBoardV2MenuResponse(
    @field:pm5("result")
    val result: List<LeaderBoardsV2Item>? = null,

    @field:pm5("success")
    val success: Boolean? = null,

    @field:pm5("count")
    val count: Int? = null,
)
