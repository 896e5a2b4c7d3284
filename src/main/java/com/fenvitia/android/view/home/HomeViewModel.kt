package com.fenvitia.android.view.home

import android.content.Context
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.ActivitiesItem
import com.fenvitia.android.data.remote.dto.ActivitiesResponseDto
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.view.AbstractViewModel
import com.google.gson.Gson

/**
 * The home screen's data: the signed-in user and the activities that Splash stored, and the
 * server calls of the screens that home hosts.
 */
class HomeViewModel(val repository: ApiRepository, val context: Context, val gson: Gson) : AbstractViewModel() {

    private val pref by lazy { context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE) }

    val userData: User?
        @JvmName("userData") get() = getUserData()

    val activities: List<ActivitiesItem>?
        @JvmName("activities") get() = getActivities()

    val userActivities: List<ActivitiesItem>?
        @JvmName("userActivities") get() = getUserActivities()

    fun getUserData(): User? = readPref("signup_response", SignupResponseDto::class.java)?.user

    fun getActivities(): List<ActivitiesItem>? =
        readPref("activities", ActivitiesResponseDto::class.java)?.activities?.filterNotNull()

    fun getUserActivities(): List<ActivitiesItem>? =
        readPref("user_activities", ActivitiesResponseDto::class.java)?.activities?.filterNotNull()

    private fun <T> readPref(key: String, type: Class<T>): T? {
        val json = pref.getString(key, "")
        return if (json.isNullOrEmpty()) null else gson.fromJson(json, type)
    }
}
