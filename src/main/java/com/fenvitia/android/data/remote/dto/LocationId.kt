/*
 * Serializable name-and-id pair for a location; both String fields support Java serialization.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LocationId(
    @SerializedName("locationName")
    val locationName: String? = null,
    @SerializedName("_id")
    val id: String? = null,
): Serializable
