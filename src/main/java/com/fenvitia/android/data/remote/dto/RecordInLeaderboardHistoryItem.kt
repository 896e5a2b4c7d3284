/*
 * Holds one history entry: a recordedAt string, a recordInLeaderboard flag and an id read from the
 * JSON key _id.
 */
package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class RecordInLeaderboardHistoryItem(
    @SerializedName("recordedAt")
    val recordedAt: String? = null,
    @SerializedName("recordInLeaderboard")
    val recordInLeaderboard: Boolean? = null,
    @SerializedName("_id")
    val id: String? = null
) : Parcelable
