/*
 * Gson target for a feeds response, with report, feed and block lists plus message, status and
 * count. Every field is nullable, and so are list entries.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AllFeedsResponse(
	@SerializedName("report")
	val report: List<ReportItem?>? = null,
	@SerializedName("feeds")
	val feeds: List<FeedsItem?>? = null,
	@SerializedName("block")
	val block: List<BlockItem?>? = null,
	@SerializedName("message")
	val message: String? = null,
	@SerializedName("status")
	val status: Boolean? = null,
	@SerializedName("count")
	val count: Int? = null
)
