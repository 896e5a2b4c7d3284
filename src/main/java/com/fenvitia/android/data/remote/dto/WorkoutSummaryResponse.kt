/*
 * Wraps a workout summary reply into a nullable success flag and result, so callers must
 * null-check both before use.
 */
package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WorkoutSummaryResponse(
    @SerializedName("result") val result: WorkoutSummaryResult? = null,
    @SerializedName("success") val success: Boolean? = null
) : Parcelable
