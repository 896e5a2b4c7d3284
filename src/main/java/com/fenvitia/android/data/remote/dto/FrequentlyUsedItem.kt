/*
 * Carries one activity's id, name and use count, read from JSON by Gson.
 */
package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Parcelize generates the Parcelable code, so instances can be put in a Bundle or Intent.
 */
@Parcelize
data class FrequentlyUsedItem(

    @field:SerializedName("activityId")
    val activityId: String? = null,

    @field:SerializedName("totalUsedCount")
    val totalUsedCount: Int? = null,

    @field:SerializedName("activityName")
    val activityName: String? = null
) : Parcelable {}
