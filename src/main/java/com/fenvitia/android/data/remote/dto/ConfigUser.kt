package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The user in a saveConfig answer. ConfigurationViewModel stores the whole answer as
 * "signup_response" and later reads it back as a SignupResponseDto, so this must keep the same
 * JSON keys as User.
 */
data class ConfigUser(

    @SerializedName("userId")
    val userId: String? = null,

    @SerializedName("userName")
    val userName: String? = null,

    @SerializedName("active")
    val active: Boolean? = null,

    @SerializedName("email")
    val email: String? = null,

    @SerializedName("firstName")
    val firstName: String? = null,

    @SerializedName("lastName")
    val lastName: String? = null,

    @SerializedName("profilePicture")
    val profilePicture: String? = null,

    @SerializedName("phone")
    val phone: String? = null,

    @SerializedName("height")
    val height: String? = null,

    @SerializedName("weight")
    val weight: String? = null,

    @SerializedName("dob")
    val dob: String? = null,

    @SerializedName("measurement")
    val measurement: String? = null,

    @SerializedName("gender")
    val gender: String? = null,

    @SerializedName("country")
    val country: String? = null,

    @SerializedName("countryCode")
    val countryCode: String? = null,

    @SerializedName("timeZone")
    val timeZone: String? = null,

    @SerializedName("locations")
    val locations: List<LocationsItem?>? = null,

    @SerializedName("locationId")
    val locationId: String? = null
)
