/*
 * Gson-mapped reply listing likes with a count, message and status flag; every field is nullable,
 * so absent keys stay null.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class LikedUsersResponse(

    @field:SerializedName("count")
    val count: Int? = null,

    @field:SerializedName("message")
    val message: String? = null,

    @field:SerializedName("status")
    val status: Boolean? = null,

    @field:SerializedName("likes")
    val likes: List<LikesItem?>? = null
)
