package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as pm5

/**
 * Parcelize generates the Parcelable code here; every field is nullable and defaults to null.
 */
@Parcelize
data class FrequentlyUsedItem(

    @field:pm5("activityId")
    val activityId: String? = null,

    @field:pm5("totalUsedCount")
    val totalUsedCount: Int? = null,

    @field:pm5("activityName")
    val activityName: String? = null
) : Parcelable {}
