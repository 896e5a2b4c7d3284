package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as pm5

/**
 * WorkoutCount is held as a String, so "10" sorts before "9" unless parsed first.
 */
@Parcelize
data class MostWorkout(
    @pm5("_id")
    val _id: String? = null,
    @pm5("WorkoutCount")
    val workoutCount: String? = null,
    @pm5("userDetails")
    val userDetails: userData? = null
) : Parcelable
