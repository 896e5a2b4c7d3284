/*
 * Gson target for a name availability check, reporting whether the name is available, with a
 * message and status.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class CheckNameResponse(
	@SerializedName("available")
	val available: Boolean? = null,
	@SerializedName("message")
	val message: String? = null,
	@SerializedName("status")
	val status: Boolean? = null
)
