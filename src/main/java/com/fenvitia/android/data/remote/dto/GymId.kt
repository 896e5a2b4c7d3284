package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName as pm5

/**
 * Property id carries the annotation "_id", not "id"; both fields default to null.
 */
data class GymId(

    @field:pm5("companyName")
    val companyName: String? = null,

    @field:pm5("_id")
    val id: String? = null
)
