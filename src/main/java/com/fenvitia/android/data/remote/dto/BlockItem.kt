/*
 * Gson target for one block entry, mapping the JSON "_id" key to id, with a title.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BlockItem(
	@SerializedName("_id")
	val id: String? = null,
	@SerializedName("title")
	val title: String? = null
): Serializable
