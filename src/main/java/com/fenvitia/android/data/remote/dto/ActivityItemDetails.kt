/*
 * Holds only an activity's JSON "name", exposed as activityName.
 */
package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class ActivityItemDetails(

	@SerializedName("name")
	val activityName: String? = null
) : Parcelable
