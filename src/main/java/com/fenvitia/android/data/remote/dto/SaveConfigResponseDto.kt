package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because any key may be missing from the response. The refresh token is
 * kept so that the session stored from this reply can still be refreshed.
 */
data class SaveConfigResponseDto(
    @SerializedName("accessToken")
    val accessToken: String? = null,
    @SerializedName("refreshToken")
    val refreshToken: String? = null,
    @SerializedName("user")
    val user: ConfigUser? = null
) : Dto()
