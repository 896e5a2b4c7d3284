package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Both fields stay null when their keys are missing; id maps from _id.
 */
data class ReportItem (
    @JsonField("_id")
    val id: String? = null,

    @JsonField("title")
    val title: String? = null
)
