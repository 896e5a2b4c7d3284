package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The commenter shown on a comment row; any of the names or the picture may be null.
 */
data class CommentUserId(

    @SerializedName("firstName")
    val firstName: String? = null,

    @SerializedName("lastName")
    val lastName: String? = null,

    @SerializedName("userName")
    val userName: String? = null,

    @SerializedName("profilePicture")
    val profilePicture: String? = null
)
