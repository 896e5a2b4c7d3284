/*
 * Holds one history entry: a recordInCommunityboard flag, a recordedAt string and an id read from
 * the JSON key _id.
 */
package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class RecordInCommunityboardHistoryItem(
    @SerializedName("recordInCommunityboard")
    val recordInCommunityboard: Boolean? = null,
    @SerializedName("recordedAt")
    val recordedAt: String? = null,
    @SerializedName("_id")
    val id: String? = null
) : Parcelable
