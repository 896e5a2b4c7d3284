/*
 * Gson target for a notifications response, with annotations on the backing fields. Serializable
 * allows instances to be stored in a Bundle or Intent extras.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AllNotificationResponse(

	@field:SerializedName("success")
	val success: Boolean? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("count")
	val count: Int? = null,

	@field:SerializedName("notifications")
	val notifications: List<NotificationModel>? = null
): Serializable
