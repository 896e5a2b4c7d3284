/*
 * Holds a company name and an id read by Gson, with the JSON key "_id" mapped onto id.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class GymId(

    @field:SerializedName("companyName")
    val companyName: String? = null,

    @field:SerializedName("_id")
    val id: String? = null
)
