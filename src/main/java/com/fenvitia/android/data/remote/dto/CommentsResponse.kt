package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * One page of comments. The entries are non-null because most callers keep them in a
 * List<CommentsItem>; count is the total across all pages.
 */
data class CommentsResponse(

    @SerializedName("status")
    val status: Boolean? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("count")
    val count: Int? = null,

    @SerializedName("comments")
    val comments: List<CommentsItem>? = null
)
