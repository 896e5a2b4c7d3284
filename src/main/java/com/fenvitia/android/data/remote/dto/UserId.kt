package com.fenvitia.android.data.remote.dto

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The owner of a workout summary. It is Serializable because WorkoutSummaryResult writes it with
 * writeSerializable. Nothing reads it yet, so only the id is mapped.
 */
data class UserId(

    @SerializedName("_id")
    val id: String? = null
) : Serializable
