/*
 * Runs a password change against the API and reports its progress as a LiveData stream of State
 * values. The access token and user id come from a signup response stored as JSON in shared
 * preferences and parsed with Gson on each read. changePassword first emits loading, then either
 * the repository's response as success or an error message. Failures are mapped by exception type
 * to an HTTP error message, a network message or a generic one.
 */
package com.fenvitia.android.view.passwordchange

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.misc.State
import com.fenvitia.android.utils.getErrorMessageFromGenericResponse
import com.fenvitia.android.view.AbstractViewModel
import java.io.IOException
import timber.log.Timber
import retrofit2.HttpException

class ChangePasswordViewModel(private val repository: ApiRepository, val context: Context, val gson: Gson) : AbstractViewModel() {
    /**
     * Lazy, so the preferences file is only opened on the first token or user lookup, after the
     * context is available.
     */
    private val pref: SharedPreferences by lazy {
        context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
    }

    private fun getUserData(): User? {
        // A missing or empty "signup_response" entry yields null without calling Gson, so a
        // logged-out state gives no user.
        return if (pref.getString("signup_response", "")?.isNotEmpty() == true) {
            val data = pref.getString("signup_response", "")
            val signupResponse = gson.fromJson(data, SignupResponseDto::class.java)
            signupResponse.user
        } else null
    }

    private fun getUserToken(): String {
        return if (pref.getString("signup_response", "")?.isNotEmpty() == true) {
            val data = pref.getString("signup_response", "")
            val signupResponse = gson.fromJson(data, SignupResponseDto::class.java)
            // orEmpty turns a stored response without a token into "", which changePassword treats
            // as a missing token.
            signupResponse.accessToken.orEmpty()
        } else ""
    }

    /**
     * Each call builds a new LiveData whose block runs when it is first observed, so every call
     * sends its own request.
     */
    fun changePassword(mOldPassword: String, mNewPassword: String): LiveData<State<Dto>> = liveData {
        emit(State.loading(null))
        try {
            val token = getUserToken()
            val user = getUserData()

            // Only the token gates the request; a null user still proceeds and passes a null
            // userId.
            if (token.isNotEmpty()) {
                val response = repository.updatePassword(user?.userId, mOldPassword, mNewPassword, token)
                emit(State.success(response))
            } else {
                emit(State.error(null, "User token missing"))
            }
        } catch (e: Throwable) {
            Timber.e(e)
            emit(
                State.error(
                    null, when (e) {
                        is HttpException -> e.getErrorMessageFromGenericResponse()
                        is IOException -> context.getString(R.string.network_lost)
                        else -> context.getString(R.string.something_wrong)
                    }
                )
            )
        }
    }
}
