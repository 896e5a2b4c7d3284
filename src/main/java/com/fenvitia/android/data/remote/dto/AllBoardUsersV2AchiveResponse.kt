/*
 * Parcelable wrapper that pairs a ResultRes payload with a success flag.
 */
package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null, so a missing "result" or "success" key reads as null.
 */
@Parcelize
data class AllBoardUsersV2AchiveResponse(

	@SerializedName("result")
	val result: ResultRes? = null,

	@SerializedName("success")
	val success: Boolean? = null
) : Parcelable
