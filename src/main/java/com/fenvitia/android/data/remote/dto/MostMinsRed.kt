/*
 * Gson fills these fields from the matching JSON keys, and any key that is missing leaves its
 * field null.
 */
package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class MostMinsRed(
    @SerializedName("_id")
    val _id: String? = null,
    @SerializedName("redPointsTime")
    val redPointsTime: String? = null,
    @SerializedName("userDetails")
    val userDetails: userData? = null
) : Parcelable
