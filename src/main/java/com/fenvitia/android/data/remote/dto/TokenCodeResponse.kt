/*
 * Gson maps a token-code reply into four nullable fields: status flag, token, refresh token and
 * user id.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class TokenCodeResponse(
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("refreshToken")
    val refreshToken: String? = null,
    @SerializedName("userId")
    val userId: String? = null
)
