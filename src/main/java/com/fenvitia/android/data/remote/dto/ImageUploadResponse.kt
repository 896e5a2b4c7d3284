package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName as pm5

/**
 * Property signedUrl is annotated "signed_url", unlike the camelCase names elsewhere; each may be
 * null.
 */
data class ImageUploadResponse(

    @field:pm5("signed_url")
    val signedUrl: String? = null,

    @field:pm5("fileName")
    val fileName: String? = null,

    @field:pm5("photo")
    val photo: String? = null
)
