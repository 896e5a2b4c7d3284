package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName as pm5

/**
 * Annotation keys match the property names except "_id" for id; every field is nullable.
 */
data class LikedUserId(
    @pm5("firstName")
    val firstName: String? = null,
    @pm5("userName")
    val userName: String? = null,
    @pm5("profilePicture")
    val profilePicture: String? = null,
    @pm5("_id")
    val id: String? = null
)
