/*
 * Pairs an activity's name with its "_id" and implements Serializable for Java serialization.
 */
package com.fenvitia.android.data.remote.dto

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ActivityId(

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("_id")
	val id: String? = null
) : Serializable
