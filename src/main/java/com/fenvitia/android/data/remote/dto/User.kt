package com.fenvitia.android.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user, stored inside the "signup_response" preference. The profile fields are var
 * because EditProfileViewModel copies a fresh profile into the stored copy. timeZone has the form
 * "(GMT+h:mm) Zone/Id", and callers use the token after the first space. dob is "dd/MM/yyyy".
 */
data class User(

    @SerializedName("userId")
    val userId: String? = null,

    @SerializedName("userName")
    var userName: String? = null,

    @SerializedName("active")
    val active: Boolean? = null,

    @SerializedName("email")
    val email: String? = null,

    @SerializedName("firstName")
    var firstName: String? = null,

    @SerializedName("lastName")
    var lastName: String? = null,

    @SerializedName("profilePicture")
    var profilePicture: String? = null,

    @SerializedName("phone")
    var phone: String? = null,

    @SerializedName("height")
    var height: String? = null,

    @SerializedName("weight")
    var weight: String? = null,

    @SerializedName("dob")
    var dob: String? = null,

    @SerializedName("measurement")
    var measurement: String? = null,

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
