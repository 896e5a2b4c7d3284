/*
 * Gson maps a token-check reply into four nullable fields: message, user id, status flag and
 * token.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class TokenCheckResponse(
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("token")
    val token: String? = null
)
