/*
 * Holds a Result, a message and a status flag for Gson to read from JSON, each nullable and null
 * by default.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PostFeedResponse
    (@SerializedName("result") val result: Result? = null,
     @SerializedName("message") val message: String? = null,
     @SerializedName("status") val status: Boolean? = null)
