package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as JsonField

/**
 * Nullable recordInLeaderboard keeps three states: true, false, or absent from JSON.
 */
@Parcelize
data class RecordInLeaderboardHistoryItem(
    @JsonField("recordedAt")
    val recordedAt: String? = null,
    @JsonField("recordInLeaderboard")
    val recordInLeaderboard: Boolean? = null,
    @JsonField("_id")
    val id: String? = null
) : Parcelable
