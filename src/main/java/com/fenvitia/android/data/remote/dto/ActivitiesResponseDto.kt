/*
 * Response wrapper for an activities list, carrying the items plus a message and status flag.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The list itself may be null, not just empty, when "activities" is absent.
 */
data class ActivitiesResponseDto(

	@SerializedName("activities")
	val activities: List<ActivitiesItem>? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("status")
	val status: Boolean? = null
)
