/*
 * Gson maps a summary reply's message, user details and status flag into nullable fields.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SummaryResponse(
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("userDetails")
    val userDetails: UserDetails? = null,
    @SerializedName("status")
    val status: Boolean? = null
)
