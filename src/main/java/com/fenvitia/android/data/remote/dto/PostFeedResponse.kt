package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName as JsonField

/**
 * status stays null when the key is absent, which differs from false.
 */
data class PostFeedResponse
    (@JsonField("result") val result: Result? = null,
     @JsonField("message") val message: String? = null,
     @JsonField("status") val status: Boolean? = null)
