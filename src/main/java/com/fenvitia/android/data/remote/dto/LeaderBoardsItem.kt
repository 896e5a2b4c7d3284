package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * One leaderboard in the menu. status is "Active" or "Completed"; any other value puts the board
 * in neither tab.
 */
data class LeaderBoardsItem(

    @SerializedName("_id")
    val id: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("status")
    val status: String? = null
)
