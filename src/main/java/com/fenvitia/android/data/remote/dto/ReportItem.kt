/*
 * Pairs an id, read from the JSON key _id, with a title; either may be null.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ReportItem (
    @SerializedName("_id")
    val id: String? = null,

    @SerializedName("title")
    val title: String? = null
)
