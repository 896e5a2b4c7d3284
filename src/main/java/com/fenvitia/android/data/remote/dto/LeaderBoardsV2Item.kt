package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName as pm5

/**
 * Every property is nullable and defaults to null. Some annotation keys differ from their property
 * names, e.g. "_id" for id and "createdDt" for createdAt.
 */
data class LeaderBoardsV2Item(

	@pm5("_id")
	val id: String? = null,

	@pm5("createdDt")
	val createdAt: String? = null,

	@pm5("boardStatus")
	val boardStatus: String? = null,

	@pm5("startDate")
	val startDate: String? = null,

	@pm5("endDate")
	val endDate: String? = null,

	@pm5("isDelete")
	val isDelete: Boolean? = null,

	@pm5("name")
	val name: String? = null,

	@pm5("autoRenew")
	val autoRenew: Boolean? = null,

	@pm5("challangeType")
	val challangeType: String? = null,

	@pm5("audienceType")
	val audienceType: String? = null,

	@pm5("status")
	val status: String? = null,

	@pm5("userDetails") val userDetails: UserData2? = null
)
