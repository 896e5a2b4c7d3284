/*
 * Carries one leaderboard entry read from JSON by Gson; each property takes the value under its
 * SerializedName key, so createdAt reads the createdDt key.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable and default to null, so a missing key leaves its value null and
 * callers must check before use.
 */
data class LeaderBoardsV2Item(

	@SerializedName("_id")
	val id: String? = null,

	@SerializedName("createdDt")
	val createdAt: String? = null,

	@SerializedName("boardStatus")
	val boardStatus: String? = null,

	@SerializedName("startDate")
	val startDate: String? = null,

	@SerializedName("endDate")
	val endDate: String? = null,

	@SerializedName("isDelete")
	val isDelete: Boolean? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("autoRenew")
	val autoRenew: Boolean? = null,

	@SerializedName("challangeType")
	val challangeType: String? = null,

	@SerializedName("audienceType")
	val audienceType: String? = null,

	@SerializedName("status")
	val status: String? = null,

	@SerializedName("userDetails") val userDetails: UserData2? = null
)
