/*
 * Loads a workout summary of a given type and reports progress as LiveData of State. The signup
 * response stored as JSON in shared preferences supplies the access token and user id, and
 * getSummary passes both to the repository. Each call yields a new LiveData that emits loading,
 * then one success or error.
 */
package com.fenvitia.android.view.sharesummary

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.SummaryResponse
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.misc.State
import com.fenvitia.android.utils.getErrorMessageFromGenericResponse
import com.fenvitia.android.view.AbstractViewModel
import java.io.IOException
import com.google.gson.Gson
import retrofit2.HttpException
import timber.log.Timber

class SharedSummaryViewModel(private val repository: ApiRepository,
                             val context: Context,
                             val gson: Gson) : AbstractViewModel() {

    private val pref by lazy { context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE) }

    // Stored signup response is JSON; parse it to get the user
    private fun getUserData(): User? = if (pref.getString("signup_response", "")!!.isNotEmpty()) gson.fromJson(pref.getString("signup_response", ""), SignupResponseDto::class.java).user
                                else null

    /**
     * Returns an empty string when nothing is stored or the stored accessToken is null.
     */
    private fun getUserToken(): String = if (pref.getString("signup_response", "")!!.isNotEmpty()) gson.fromJson(pref.getString("signup_response", ""), SignupResponseDto::class.java).accessToken ?: ""
                                else ""

    fun getSummary(type: String): LiveData<State<SummaryResponse>> = liveData {
        emit(State.loading(null))

        try {
            val token = getUserToken()
            val user = getUserData()

            if (token.isNotEmpty())
                // A null user passes a null userId to the repository.
                emit(State.success(repository.getWorkoutSummary(user?.userId, type, token)))
            else emit(State.error(null, "User token missing"))

        } catch (e: Throwable) {
            Timber.e(e)

            // HTTP failures use the message from the server's error body, IO failures use the
            // network-lost text, and anything else, such as unparseable stored JSON, gets the
            // generic text.
            val errorMessage = when(e) {
                is HttpException -> e.getErrorMessageFromGenericResponse()
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            }
            emit(State.error(null, errorMessage))
        }
    }

}
