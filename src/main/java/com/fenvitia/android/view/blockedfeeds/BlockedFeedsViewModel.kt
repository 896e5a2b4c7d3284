/*
 * Loads the signed-in user's blocked feeds and unblocks a single feed, exposing each request as a
 * LiveData stream that emits loading and then success or error. Both operations read the stored
 * signup response from shared preferences to get the access token and user id. They stop with an
 * error when the token is empty, otherwise call the repository, and map any thrown failure to a
 * user-facing message. Each call builds a fresh LiveData whose block runs once it gains an active
 * observer.
 */
package com.fenvitia.android.view.blockedfeeds

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.AllFeedsResponse
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.misc.State
import com.fenvitia.android.utils.getErrorMessageFromGenericResponse
import com.fenvitia.android.view.AbstractViewModel
import timber.log.Timber
import retrofit2.HttpException
import java.io.IOException

class BlockedFeedsViewModel(
    private val repository: ApiRepository,
    val context: Context,
    val gson: Gson
) : AbstractViewModel() {

    /**
     * Opened on first use, so the context is only touched when one of the getters below runs.
     */
    private val pref: SharedPreferences by lazy {
        context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
    }

    /**
     * Parses the stored signup JSON again on every read; with nothing stored it yields null, and a
     * parse exception thrown here is caught by the callers' try blocks and becomes an error state.
     */
    private val userData: User?
        get() {
            val signupResponse = pref.getString("signup_response", "")
            return if (signupResponse?.isNotEmpty()!!) {
                gson.fromJson(signupResponse, SignupResponseDto::class.java).user
            } else {
                null
            }
        }

    /**
     * Reads the same preference as userData; an empty preference or a null accessToken in the JSON
     * both give an empty string, which the callers reject before any request.
     */
    private val userToken: String
        get() {
            val signupResponse = pref.getString("signup_response", "")
            return if (signupResponse?.isNotEmpty()!!) {
                gson.fromJson(signupResponse, SignupResponseDto::class.java).accessToken ?: ""
            } else {
                ""
            }
        }

    /**
     * limit and skip are handed to the repository unchanged.
     */
    fun getBlockedFeeds(limit: Int, skip: Int): LiveData<State<AllFeedsResponse>> {
        return liveData {
            emit(State.loading(null))
            try {
                val token = userToken
                val currentUser = userData

                // Returning from the builder ends this stream after the error, so no request is
                // sent without a token, while a missing user only means a null userId is passed
                // along.
                if (token.isEmpty()) {
                    emit(State.error(null, "User token missing"))
                    return@liveData
                }

                val result = repository.getBlockedFeeds(
                    userId = currentUser?.userId,
                    limit = limit,
                    skip = skip,
                    token = token
                )
                emit(State.success(result))
            } catch (t: Throwable) {
                Timber.e(t)
                // Every failure becomes an error state. HttpException goes through
                // getErrorMessageFromGenericResponse, IOException shows the lost-network text, and
                // anything else shows the generic message.
                val errorMessage = when (t) {
                    is HttpException -> getErrorMessageFromGenericResponse(t)
                    is IOException -> context.getString(R.string.network_lost)
                    else -> context.getString(R.string.something_wrong)
                }
                emit(State.error(null, errorMessage))
            }
        }
    }

    /**
     * Follows the same token check and error mapping as getBlockedFeeds, but for one feed id,
     * emitting the repository's Dto on success.
     */
    fun unblockFeed(feedId: String): LiveData<State<Dto>> {
        return liveData {
            emit(State.loading(null))
            try {
                val token = userToken
                val currentUser = userData

                if (token.isEmpty()) {
                    emit(State.error(null, "User token missing"))
                    return@liveData
                }

                val result = repository.unblockFeed(
                    userId = currentUser?.userId,
                    feedId = feedId,
                    token = token
                )
                emit(State.success(result))
            } catch (t: Throwable) {
                Timber.e(t)
                val errorMessage = when (t) {
                    is HttpException -> getErrorMessageFromGenericResponse(t)
                    is IOException -> context.getString(R.string.network_lost)
                    else -> context.getString(R.string.something_wrong)
                }
                emit(State.error(null, errorMessage))
            }
        }
    }
}
