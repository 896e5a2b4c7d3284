/*
 * Reply to a feed like: the feed item, a message and a status, each null if missing.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class LikeFeedResponse(
	@SerializedName("feed") val feed: FeedsItem? = null,

	@SerializedName("message") val message: String? = null,

	@SerializedName("status") val status: Boolean? = null
)
