package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName as pm5

/**
 * Feed, message and status all default to null, so callers must null-check each.
 */
data class LikeFeedResponse(
	@pm5("feed") val feed: FeedsItem? = null,

	@pm5("message") val message: String? = null,

	@pm5("status") val status: Boolean? = null
)
