package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as pm5

/**
 * Parcelize needs userData to be parcelable, and every field here may be null.
 */
@Parcelize
data class MostMinsRed(
    @pm5("_id")
    val _id: String? = null,
    @pm5("redPointsTime")
    val redPointsTime: String? = null,
    @pm5("userDetails")
    val userDetails: userData? = null
) : Parcelable
