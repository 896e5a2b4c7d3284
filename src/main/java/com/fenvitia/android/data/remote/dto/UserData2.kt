/*
 * Gson reads a JSON object's "_id" key into a nullable id.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class UserData2(
    @SerializedName("_id") val id: String? = null
)
