package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Both fields are nullable because either key may be missing from the response.
 */
data class SaveConfigResponseDto(
    @SerializedName("accessToken")
    val accessToken: String? = null,
    @SerializedName("user")
    val user: ConfigUser? = null
) : Dto()
