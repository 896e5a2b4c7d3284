/*
 * Fetches one page of comments for a feed and reports progress through a LiveData of State. It
 * first emits loading, then either success with the response or an error with a message. The
 * access token is read from a signup response stored in shared preferences and parsed with Gson on
 * every read. An empty token produces an error without any network call, and failures are mapped
 * to user-facing text by exception type.
 */
package com.fenvitia.android.view.comments

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.CommentsResponse
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.misc.State
import com.fenvitia.android.utils.getErrorMessageFromGenericResponse
import com.fenvitia.android.view.AbstractViewModel
import java.io.IOException
import retrofit2.HttpException
import timber.log.Timber

class CommentsViewModel(
    private val repository: ApiRepository,
    val context: Context,
    val gson: Gson) : AbstractViewModel() {

        private val pref: SharedPreferences by lazy {
            context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
        }
    /**
     * Returns an empty string when no signup response is stored or it has no access token. A
     * stored string that Gson cannot parse throws, and getComments catches that.
     */
    private val userToken: String
        get() {
            val signupResponse = pref.getString("signup_response","")
            if (signupResponse!!.isNotEmpty()){
                val response = gson.fromJson(signupResponse, SignupResponseDto::class.java)
                return response.accessToken ?: ""
            }
            return ""
        }


    /**
     * Each call builds a new LiveData whose block runs once it has an active observer, so every
     * page request yields its own loading-then-result sequence.
     */
    fun getComments(feedId: String, limit: Int, skip: Int): LiveData<State<CommentsResponse>> = liveData{
        emit(State.loading(null))
        try {
            val token = userToken
            if (token.isNotEmpty()) {
                val response = repository.getComments(feedId, limit, skip, token)
                emit(State.success(response))
            }else {
                emit(State.error(null, "User token missing"))
            }

        }catch (throwable: Throwable) {
            Timber.e(throwable)
            // HTTP errors use the message from the server's response, I/O errors use the
            // network-lost string, and anything else uses a generic string.
            val errorMessage = when (throwable) {
                is HttpException -> throwable.getErrorMessageFromGenericResponse()
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            }
            emit(State.error(null, errorMessage))
        }
    }
}
