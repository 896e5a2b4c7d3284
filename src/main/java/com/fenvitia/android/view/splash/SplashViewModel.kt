/*
 * Fetches user-related data from ApiRepository and caches it as strings in one private
 * SharedPreferences file. Each public method launches its own coroutine in viewModelScope, calls
 * the repository, and passes the result to a private store helper that serializes it with Gson
 * under a fixed key. The signed-up user is stored as JSON under "signup_response" and is read
 * first by the token-check, user-activities and notification methods, which do nothing when that
 * entry is empty. Exceptions inside each launched coroutine are caught and printed, so callers get
 * neither a result nor an error back.
 */
package com.fenvitia.android.view.splash

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.ActivitiesResponseDto
import com.fenvitia.android.data.remote.dto.Settings
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.misc.ext.isOnline
import com.fenvitia.android.misc.ext.set
import com.fenvitia.android.misc.ext.toastShort
import com.fenvitia.android.view.AbstractViewModel
import kotlinx.coroutines.launch

class SplashViewModel(val repository: ApiRepository, val context: Context,
                      val gson: Gson
) : AbstractViewModel() {

    /**
     * Lazy, so the preferences file is opened on first use rather than at construction.
     */
    private val pref by lazy {
        context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
    }

    private fun getUserData(): SignupResponseDto? {
        val userData = pref.getString("signup_response", "")
        // An empty string, the default when the key is missing, means there is no signed-up user,
        // so callers skip their work.
        if (userData?.isEmpty()!!) return null
        return gson.fromJson(userData, SignupResponseDto::class.java)
    }

    /**
     * Rewrites only accessToken in the stored user JSON; a null token or an absent stored user
     * leaves preferences unchanged.
     */
    fun saveUserToken(token: String?) {
        token?.let {
            val userData = pref.getString("signup_response", "")
            if (userData?.isNotEmpty()!!) {
                val user = gson.fromJson(userData, SignupResponseDto::class.java)
                user.apply { accessToken = it }
                val updatedUser = gson.toJson(user)
                pref.set("signup_response", updatedUser)
            }
        }
    }

    private fun storeActivities(dto: ActivitiesResponseDto) {
        val activityString = gson.toJson(dto)
        pref["activities"] = activityString
    }

    /**
     * Marks the FCM token as sent; it is reached only after the repository call in
     * saveAndUpdateFcmToken returns without throwing.
     */
    private fun storeFcmStatus(fcmToken: String) {
        pref["is_fcm_token_updated"] = true
        pref["fcm_token"] = fcmToken
    }

    /**
     * Gson serializes a null settings object as the string "null", which is what gets stored in
     * that case.
     */
    private fun storeNotificationSetting(settings: Settings?) {
        val settingString = gson.toJson(settings)
        pref["Notification_Manager"] = settingString
    }

    private fun storeUserActivities(activities: ActivitiesResponseDto) {
        val activitiesString = gson.toJson(activities)
        pref["user_activities"] = activitiesString
    }

    fun checkTokenValidity() {
        val user = getUserData()
        user?.let { signUpUser ->
            viewModelScope.launch {
                try {
                    // Without a stored access token, the whole check is skipped.
                    val accessToken = signUpUser.accessToken ?: return@launch
                    // A missing user or userId throws NullPointerException here, which the catch
                    // below swallows, so no request is made.
                    val userId = signUpUser.user?.userId!!
                    val tokenResponse = repository.checkToken(userId, accessToken)
                    // Replaces the stored access token with the one returned by the check.
                    saveUserToken(tokenResponse.token)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun getAndStoreAllActivities() {
        viewModelScope.launch {
            try {
                // When offline, a toast is shown and the request is skipped, leaving any
                // previously stored activities untouched.
                if (!isOnline(context)) {
                    toastShort(context, R.string.no_network)
                    return@launch
                }
                val response = repository.getAllActivities()
                storeActivities(response)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getAndStoreUserActivities() {
        val user = getUserData()
        user?.let { signUp ->
            viewModelScope.launch {
                try {
                    // As in checkTokenValidity, a missing userId throws here and is only printed.
                    signUp.user?.userId!!.let { userId ->
                        val response = repository.getUserActivities(userId)
                        storeUserActivities(response)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun getNotificationManager() {
        val user = getUserData()
        user?.let { signUp ->
            viewModelScope.launch {
                try {
                    signUp.user?.userId!!.let { userId ->
                        val result =
                            repository.getNotificationManager(userId)
                        storeNotificationSetting(result.settings)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun saveAndUpdateFcmToken(uuid: String, userId: String, token: String) {
        viewModelScope.launch {
            try {
                if (!isOnline(context)) {
                    toastShort(context, R.string.no_network)

                    return@launch
                }
                // The request body carries uuid, userId, fcmToken and the fixed device value
                // "Android".
                val body = JsonObject()
                body.addProperty("uuid", uuid)
                body.addProperty("userId", userId)
                body.addProperty("fcmToken", token)
                body.addProperty("device", "Android")
                repository.saveAndUpdateFcmToken(body)
                // Runs only if the upload did not throw, so the stored flag reflects a completed
                // request.
                storeFcmStatus(token)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
