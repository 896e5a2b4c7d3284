package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * One comment on a post. userId is the commenter as an object, not a plain id string.
 */
data class CommentsItem(

    @SerializedName("userId")
    val userId: CommentUserId? = null,

    @SerializedName("commentText")
    val commentText: String? = null,

    @SerializedName("createdAt")
    val createdAt: String? = null
)
