/*
 * One like record from the server, carrying its own id, the feed id, a creation time string and
 * the liking user as a nested object.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class LikesItem(

    @field:SerializedName("createdAt")
    val createdAt: String? = null,

    @field:SerializedName("feedId")
    val feedId: String? = null,

    @field:SerializedName("__v")
    val V: Int? = null,

    @field:SerializedName("_id")
    val id: String? = null,

    @field:SerializedName("userId")
    val userId: LikedUserId? = null
)
