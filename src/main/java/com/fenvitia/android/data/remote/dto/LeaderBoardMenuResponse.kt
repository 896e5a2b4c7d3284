/*
 * Gson target for a leaderboard menu reply: a status flag, a message and a list of
 * LeaderBoardsItem, each null by default.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class LeaderBoardMenuResponse(

    @field:SerializedName("leaderBoards")
    val leaderBoards: List<LeaderBoardsItem>? = null,

    @field:SerializedName("message")
    val message: String? = null,

    @field:SerializedName("status")
    val status: Boolean? = null
)
