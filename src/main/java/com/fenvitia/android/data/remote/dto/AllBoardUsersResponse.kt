/*
 * Board response with the current user, the users list, count, the user's position, total
 * workouts, favourite activities, message and status.
 */
package com.fenvitia.android.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class AllBoardUsersResponse(

	@SerializedName("currentUser")
	val currentUser: CurrentUser? = null,

	@SerializedName("count")
	val count: Int? = null,

	@SerializedName("userPosition")
	val userPosition: Int? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("users")
	val users: MutableList<UsersItem?>? = null,

	@SerializedName("status")
	val status: Boolean? = null,

	@SerializedName("totalWorkouts")
	val totalWorkouts: Int? = null,

	@SerializedName("favoriteActivities")
	val favoriteActivities: List<FrequentlyUsedItem?>? = null
) : Parcelable
