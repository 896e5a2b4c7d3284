/*
 * Gson maps the signup reply's user and two tokens, and the tokens are var so they can be
 * reassigned.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SignupResponseDto(
    @SerializedName("user")
    val user: User? = null,
    @SerializedName("accessToken")
    var accessToken: String? = null,
    @SerializedName("refreshToken")
    var refreshToken: String? = null
) : Dto()
