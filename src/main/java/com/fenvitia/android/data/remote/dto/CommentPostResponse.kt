/*
 * Gson target for the reply to posting a comment, carrying a FeedsItem alongside message and
 * status.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class CommentPostResponse(
	@SerializedName("feed")
	val feed: FeedsItem? = null,
	@SerializedName("message")
	val message: String? = null,
	@SerializedName("status")
	val status: Boolean? = null
)
