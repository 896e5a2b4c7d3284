/*
 * Carries an activity's name and id, parcelable for passing between Android components, with the
 * JSON key "_id" mapping onto id.
 */
package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WorkoutSummaryActivityId(
    @SerializedName("name") val name: String? = null,
    @SerializedName("_id") val id: String? = null
) : Parcelable
