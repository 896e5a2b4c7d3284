package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * The nine notification switches. It is Parcelable because NotificationManagerResponse is
 * parcelized. A null switch is shown unchecked by NotificationManagerFragment.
 */
@Parcelize
data class Settings(

    @SerializedName("workoutSummaryNotification")
    val workoutSummaryNotification: Boolean? = null,

    @SerializedName("weeklySummaryNotification")
    val weeklySummaryNotification: Boolean? = null,

    @SerializedName("monthlySummaryNotification")
    val monthlySummaryNotification: Boolean? = null,

    @SerializedName("emailNotification")
    val emailNotification: Boolean? = null,

    @SerializedName("zoneNotification")
    val zoneNotification: Boolean? = null,

    @SerializedName("caloriesNotification")
    val caloriesNotification: Boolean? = null,

    @SerializedName("deviceNotification")
    val deviceNotification: Boolean? = null,

    @SerializedName("pushNotification")
    val pushNotification: Boolean? = null,

    @SerializedName("leaderboardNotification")
    val leaderboardNotification: Boolean? = null
) : Parcelable
