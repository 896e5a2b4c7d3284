/*
 * Gson target for an image upload reply; the snake_case key signed_url fills signedUrl, and every
 * field defaults to null.
 */
package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ImageUploadResponse(

    @field:SerializedName("signed_url")
    val signedUrl: String? = null,

    @field:SerializedName("fileName")
    val fileName: String? = null,

    @field:SerializedName("photo")
    val photo: String? = null
)
