/*
 * Gson target for the second leaderboard menu form, keyed result, success and count rather than
 * leaderBoards, status and message.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class LeaderBoardV2MenuResponse(
    @field:SerializedName("result")
    val result: List<LeaderBoardsV2Item>? = null,

    @field:SerializedName("success")
    val success: Boolean? = null,

    @field:SerializedName("count")
    val count: Int? = null,
)
