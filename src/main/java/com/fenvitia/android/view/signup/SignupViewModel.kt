/*
 * Runs the signup screen's server calls, checking an email or registering a user through the
 * repository, and returns each as LiveData that emits loading first and then success or error.
 * Both calls turn a failure into one user-facing message chosen by the exception's type. Only a
 * successful signup is saved: its response is turned into JSON and written to private shared
 * preferences before success is emitted.
 */
package com.fenvitia.android.view.signup

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.misc.State
import com.fenvitia.android.misc.ext.set
import com.fenvitia.android.utils.Parameter
import com.fenvitia.android.utils.getErrorMessageFromGenericResponse
import com.fenvitia.android.view.AbstractViewModel

import com.google.gson.Gson

import timber.log.Timber
import retrofit2.HttpException

import java.io.IOException

class SignupViewModel(
        private val repository: ApiRepository,
        val context: Context,
        val gson: Gson
) : AbstractViewModel() {
    /**
     * Writes the JSON under the "signup_response" key of the "hrm_pref" file, then reads it back
     * for the debug log.
     */
    internal fun storeData(response: String) {
        val sharedPref = context.getSharedPreferences(
                "hrm_pref", Context.MODE_PRIVATE)
        sharedPref.set("signup_response", response)
        Timber.d("Data stored: ${sharedPref.getString("signup_response", "")}")
    }

    /**
     * Unlike signupUser, this stores nothing, so a successful check leaves shared preferences
     * untouched.
     */
    fun checkEmail(parameter: Parameter): LiveData<State<SignupResponseDto>> = liveData {
        emit(State.loading<SignupResponseDto>(null))
        try {
            val value = repository.checkEmail(parameter)
                emit(State.success(value))
        } catch (e: Throwable) {
            Timber.e(e)
            // The message uses the same mapping as signupUser, so a lost connection surfacing as
            // an IOException shows network_lost.
            val message = when (e) {
                is HttpException -> getErrorMessageFromGenericResponse(e)
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            }
            emit(State.error<SignupResponseDto>(null, message))
        }
    }

    fun signupUser(firstName: String, lastname: String, email: String, password: String, lat: String,
                   lon: String, mode: String, deviceName: String, versionRelease: String,
                   appVersion: String, deviceToken: String): LiveData<State<SignupResponseDto>> = liveData {
        emit(State.loading<SignupResponseDto>(null))
        try {
            // Social sign-ups send neither last name nor password
            val value =  if (mode.equals("google") || mode.equals("facebook")){
                repository.signUpSocial(firstName, email, lat, lon, mode, deviceName, versionRelease, appVersion, deviceToken)
            }else {
                repository.signUp(firstName, lastname, email, password, lat, lon, mode, deviceName, versionRelease, appVersion, deviceToken)
            }
            // Storing runs before success is emitted, so a failure here is caught below and emits
            // an error instead of success.
            val str = gson.toJson(value)
            storeData(str)
            emit(State.success(value))
        } catch (e: Throwable) {
            Timber.e(e)
            // Failures map to one message. HttpException errors use getErrorMessageFromGenericResponse,
            // network IOExceptions show network_lost, and everything else shows something_wrong.
            val message = when (e) {
                is HttpException -> getErrorMessageFromGenericResponse(e)
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            }
            emit(State.error<SignupResponseDto>(null, message))
        }
    }
}
