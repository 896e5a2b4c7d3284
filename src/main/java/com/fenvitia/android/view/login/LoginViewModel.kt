/*
 * Runs the login, sign-up check, OTP, password reset, restore and resend-email requests through
 * the repository, and keeps the signed-in user's data in the "hrm_pref" shared preferences. Each
 * LiveData method emits loading, then success with the response or an error message chosen by
 * exception type. checkEmail and signIn store the response as JSON under "signup_response", and
 * getRegisteredEmail, getUserId and resendEmail read it back, so those readers depend on one of
 * the two having succeeded first. getNotificationManager and saveAndUpdateFcmToken run in
 * viewModelScope, return nothing, and only print their failures.
 */
package com.fenvitia.android.view.login

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.Settings
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.misc.State
import com.fenvitia.android.misc.ext.get
import com.fenvitia.android.misc.ext.isOnline
import com.fenvitia.android.misc.ext.set
import com.fenvitia.android.misc.ext.toastShort
import com.fenvitia.android.utils.IntercomAnalytics
import com.fenvitia.android.utils.Parameter
import com.fenvitia.android.utils.getErrorMessageFromGenericResponse
import com.fenvitia.android.view.AbstractViewModel
import kotlinx.coroutines.launch
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException

/**
 * The context is used for string resources, toasts and the preferences file that every storing and
 * reading method here shares.
 */
class LoginViewModel(
    private val repository: ApiRepository,
    val gson: Gson,
    val context: Context,
    private val intercomAnalytics: IntercomAnalytics
) : AbstractViewModel() {
    /**
     * The liveData block starts when the result is first observed, so each call starts a new
     * request.
     */
    fun checkEmail(email: String): LiveData<State<SignupResponseDto>> = liveData {
        emit(State.loading(null))
        try {
            // The email is wrapped in a Parameter object before the repository call.
            val response = repository.checkEmail(getEmailParameter(email))
            val signUpResponse = gson.toJson(response)
            // Storing before emitting success means an observer reacting to success can already
            // read the new user data through getRegisteredEmail or getUserId.
            storeData(signUpResponse)
            emit(State.success(response))
        } catch (throwable: Throwable) {
            Timber.e(throwable)
            // HTTP errors take their message from the error response body, IOExceptions map to the
            // network-lost string, and every other failure maps to the generic message.
            val error = when (throwable) {
                is HttpException -> throwable.getErrorMessageFromGenericResponse()
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            }
            emit(State.error<SignupResponseDto>(data = null, message = error))
        }
    }

    /**
     * The response is not handed to any caller, and its only effect is saving the settings. If the
     * request fails, the exception is printed and nothing is stored.
     */
    fun getNotificationManager(userId: String?) {
        viewModelScope.launch {
            try {
                val response = repository.getNotificationManager(userId)
                storeNotificationSetting(response.settings)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The "" default makes a missing key and an empty value both return null, as does a stored
     * response without a user.
     */
    fun getRegisteredEmail(): String? {
        val pref = context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
        val jsonSignupResponse = pref.get("signup_response", "")
        return if (!jsonSignupResponse.isNullOrEmpty()) {
            gson.fromJson(jsonSignupResponse, SignupResponseDto::class.java)?.user?.email
        } else null
    }

    fun resendEmail(): LiveData<State<Dto>> = liveData {
        emit(State.loading(null))
        try {
            // Without a stored user id, the error is emitted and return@liveData ends the block,
            // so no request is sent.
            val userId: String = getUserId() ?: run {
                emit(State.error<Dto>(null, "User data missing")); return@liveData
            }
            val response = repository.resendEmail(userId)
            emit(State.success(response))
        } catch (throwable: Throwable) {
            Timber.e(throwable)
            val error = when (throwable) {
                is HttpException -> throwable.getErrorMessageFromGenericResponse()
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            }
            emit(State.error<Dto>(data = null, message = error))
        }
    }

    fun resetPassword(email: String, otp: String, newPassword: String): LiveData<State<Dto>> = liveData {
        emit(State.loading(null))
        try {
            val response = repository.resetPassword(email, otp, newPassword)
            emit(State.success(response))
        } catch (throwable: Throwable) {
            Timber.e(throwable)
            val error = when (throwable) {
                is HttpException -> throwable.getErrorMessageFromGenericResponse()
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            }
            emit(State.error<Dto>(data = null, message = error))
        }
    }

    fun restoreUser(email: String?, password: String?): LiveData<State<Dto>> = liveData {
        emit(State.loading(null))
        try {
            val response = repository.restoreUser(email, password)
            emit(State.success(response))
        } catch (throwable: Throwable) {
            Timber.e(throwable)
            val error = when (throwable) {
                is HttpException -> throwable.getErrorMessageFromGenericResponse()
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            }
            emit(State.error<Dto>(data = null, message = error))
        }
    }

    /**
     * The offline check shows a toast and skips the request. storeFcmStatus then runs only after
     * the repository call returns without throwing, so the "updated" flag is never set for a
     * failed upload.
     */
    fun saveAndUpdateFcmToken(uuid: String, userId: String, token: String) {
        viewModelScope.launch {
            try {
                if (!context.isOnline()) {
                    context.toastShort(R.string.no_network)
                    return@launch
                }
                // The request body is built by hand as JSON, with "device" always set to
                // "Android".
                val jsonObject = JsonObject()
                jsonObject.addProperty("uuid", uuid)
                jsonObject.addProperty("userId", userId)
                jsonObject.addProperty("fcmToken", token)
                jsonObject.addProperty("device", "Android")
                repository.saveAndUpdateFcmToken(jsonObject)
                storeFcmStatus(token)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The flow and error mapping are the same as in resetPassword, differing only in the
     * repository call.
     */
    fun sendOtp(email: String): LiveData<State<Dto>> = liveData {
        emit(State.loading(null))
        try {
            val response = repository.sendOtp(email)
            emit(State.success(response))
        } catch (t: Throwable) {
            Timber.e(t)
            val error = when (t) {
                is HttpException -> t.getErrorMessageFromGenericResponse()
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            }
            emit(State.error<Dto>(data = null, message = error))
        }
    }

    /**
     * Like checkEmail, this stores the response before emitting success, and its error state also
     * carries the HTTP status.
     */
    fun signIn(
        email: String,
        password: String,
        deviceName: String,
        versionRelease: String,
        appVersion: String,
        deviceToken: String
    ): LiveData<State<SignupResponseDto>> = liveData {
        emit(State.loading(null))
        try {
            val response = repository.signIn(
                email,
                password,
                deviceName,
                versionRelease,
                appVersion,
                deviceToken
            )
            val signUpResponse = gson.toJson(response)
            storeData(signUpResponse)
            emit(State.success(response))
        } catch (throwable: Throwable) {
            val error = when (throwable) {
                is HttpException -> throwable.getErrorMessageFromGenericResponse()
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            }
            // HTTP status code of the failed call, 0 for non-HTTP failures
            val responseCode = if (throwable is HttpException) throwable.code() else 0
            // For example, a 401 response gives serverCode 401, while a dropped connection gives
            // the network-lost message with serverCode 0.
            emit(State.error<SignupResponseDto>(data = null, message = error, serverCode = responseCode))
        }
    }

    /**
     * Gson serializes the Settings object to JSON and stores it under "Notification_Manager". A
     * null setting is written as the JSON text "null".
     */
    private fun storeNotificationSetting(setting: Settings?) {
        val pref = context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
        val jsonResponse = gson.toJson(setting)
        pref.set("Notification_Manager", jsonResponse)
    }

    /**
     * The flag and the token are written together, so the stored token is the one last sent
     * successfully.
     */
    private fun storeFcmStatus(fcmToken: String) {
        val pref = context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
        pref.set("is_fcm_token_updated", true)
        pref.set("fcm_token", fcmToken)
    }

    private fun getEmailParameter(email: String) = Parameter().apply { this.email = email }

    /**
     * Reads the same "signup_response" entry as getRegisteredEmail but returns the user id instead
     * of the email.
     */
    private fun getUserId(): String? {
        val pref = context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
        val jsonSignupResponse = pref.get("signup_response", "")
        return if (!jsonSignupResponse.isNullOrEmpty()) {
            gson.fromJson(jsonSignupResponse, SignupResponseDto::class.java)?.user?.userId
        } else null
    }

    /**
     * Overwrites any earlier stored response, so the last successful checkEmail or signIn decides
     * which user the readers see.
     */
    private fun storeData(signUpResponse: String) {
        val pref = context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
        pref.set("signup_response", signUpResponse)
        // This flag is set to true on every store, whatever its previous value.
        pref.set("share_real_time_workout", true)
        // The user id is read back from the JSON just written, then passed to the analytics
        // helper.
        intercomAnalytics.registeredUser(getUserId()!!)
    }
}
