package com.fenvitia.android.data.remote.dto

/**
 * The outcome of PUTting a file to a signed upload URL. Storage answers such a PUT without a body
 * the app needs, so ApiRepository builds this from the HTTP response: url is the signed URL
 * without its query, i.e. where the file can now be fetched.
 */
data class FileUploadResponse(
    val status: Boolean? = null,
    val code: Int? = null,
    val url: String? = null
)
