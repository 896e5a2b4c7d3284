/*
 * Gson maps JSON keys onto these fields, and each field is null when its key is absent.
 */
package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * The key is the capitalised WorkoutCount, unlike the Kotlin property, and the count arrives as a
 * String.
 */
@Parcelize
data class MostWorkout(
    @SerializedName("_id")
    val _id: String? = null,
    @SerializedName("WorkoutCount")
    val workoutCount: String? = null,
    @SerializedName("userDetails")
    val userDetails: userData? = null
) : Parcelable
