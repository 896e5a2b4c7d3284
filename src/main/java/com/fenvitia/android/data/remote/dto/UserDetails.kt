/*
 * Holds a user's profile fields and activity totals as Gson reads them from JSON.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves null instead of failing;
 * fromDate and toDate stay raw strings that are not parsed here.
 */
data class UserDetails(
    @SerializedName("fromDate") val fromDate: String? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("profilePicture") val profilePicture: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("toDate") val toDate: String? = null,
    @SerializedName("totalPoints") val totalPoints: Int? = null,
    @SerializedName("frequentlyUsed") val frequentlyUsed: List<FrequentlyUsedItem>? = null,
    @SerializedName("_id") val id: String? = null,
    @SerializedName("totalCalories") val totalCalories: Int? = null,
    @SerializedName("totalActivities") val totalActivities: Int? = null,
    @SerializedName("email") val email: String? = null
)
