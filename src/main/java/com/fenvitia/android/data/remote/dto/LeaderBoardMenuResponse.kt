package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName as pm5

/**
 * leaderBoards can be null rather than empty, and status null rather than false.
 */
data class LeaderBoardMenuResponse(

    @field:pm5("leaderBoards")
    val leaderBoards: List<LeaderBoardsItem>? = null,

    @field:pm5("message")
    val message: String? = null,

    @field:pm5("status")
    val status: Boolean? = null
)
