/*
 * Gson-mapped location entry with name, city, id and a nested gym reference; any missing key
 * leaves its field null.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class LocationsItem(
    @SerializedName("gymId")
    val gymId: GymId? = null,
    @SerializedName("locationName")
    val locationName: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("_id")
    val id: String? = null
)
