/*
 * One activity entry read by Gson from JSON, with "__v" and "_id" mapped to V and id.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so keys missing from the JSON stay null.
 */
data class ActivitiesItem(

	@SerializedName("__v")
	val V: Int? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("_id")
	var id: String? = null,

	@SerializedName("idNumber")
	val idNumber: Int? = null
)
