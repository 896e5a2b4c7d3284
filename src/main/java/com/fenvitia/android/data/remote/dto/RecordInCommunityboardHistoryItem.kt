package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as JsonField

@Parcelize
data class RecordInCommunityboardHistoryItem(
    @JsonField("recordInCommunityboard")
    val recordInCommunityboard: Boolean? = null,
    @JsonField("recordedAt")
    val recordedAt: String? = null,
    @JsonField("_id")
    val id: String? = null
) : Parcelable
