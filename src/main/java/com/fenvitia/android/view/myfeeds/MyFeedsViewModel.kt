/*
 * Exposes feed operations (the user's feed list, comments, posting a comment, deleting, liking and
 * fetching one feed) as LiveData that a screen observes. Each public method builds a fresh
 * liveData coroutine block that first emits a loading State, then reads the access token and user
 * from the JSON saved in the "hrm_pref" preferences under "signup_response", calls ApiRepository
 * and emits success or error. Every failure is logged and turned into a message, so the UI sees an
 * error State rather than an exception.
 */
package com.fenvitia.android.view.myfeeds

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.AllFeedsResponse
import com.fenvitia.android.data.remote.dto.AllSingleFeedModel
import com.fenvitia.android.data.remote.dto.CommentPostResponse
import com.fenvitia.android.data.remote.dto.CommentsResponse
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.LikeFeedResponse
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.misc.State
import com.fenvitia.android.utils.getErrorMessageFromGenericResponse
import com.fenvitia.android.view.AbstractViewModel

import retrofit2.HttpException
import timber.log.Timber

import java.io.IOException

class MyFeedsViewModel(
    private val repository: ApiRepository,
    val context: Context,
    val gson: Gson
) : AbstractViewModel() {

    /**
     * Lazy, so the preferences file is opened on first use from a liveData block, not when the
     * ViewModel is built.
     */
    private val pref: SharedPreferences by lazy {
        context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
    }

    /**
     * Parses the whole stored sign-up JSON on every call; the "" default makes a missing key come
     * back as null instead of reaching Gson.
     */
    private fun getUserData(): User? {
        val json = pref.getString("signup_response", "")
        if (json?.isNotEmpty()!!) {
            return gson.fromJson(json, SignupResponseDto::class.java).user
        }
        return null
    }

    /**
     * Yields "" both when nothing is stored and when the stored response has a null accessToken,
     * so callers only need one length check to detect a missing login.
     */
    private fun getUserToken(): String {
        val json = pref.getString("signup_response", "")
        var token = ""
        if (json?.isNotEmpty()!!) {
            token = gson.fromJson(json, SignupResponseDto::class.java).accessToken ?: ""
        }
        return token
    }

    /**
     * limit and skip go to the repository unchanged; the block runs when the returned LiveData
     * gains an active observer.
     */
    fun getMyFeeds(limit: Int, skip: Int): LiveData<State<AllFeedsResponse>> = liveData {

        // Emit loading state to the UI
        emit(State.loading(null))

        try {

            val token = getUserToken()
            // The user may be null even with a token present; its userId is then passed as null
            // rather than stopping the request.
            val user = getUserData()

            // Only the token is checked here, so an empty token emits an error without any network
            // call.
            if (token.length > 0) {
                val result = repository.getUserFeeds(user?.userId, limit, skip, token)
                emit(State.success(result))
            } else {
                emit(State.error(null, "User token missing"))
            }

        } catch (throwable: Throwable) {
            Timber.e(throwable)
            // Maps the failure to text: an HttpException gives the server's message from its body,
            // an IOException the network-lost string, anything else the generic string.
            val errorMessage = when (throwable) {
                is HttpException -> {
                    throwable.getErrorMessageFromGenericResponse()
                }
                is IOException -> {
                    context.getString(R.string.network_lost)
                }
                else -> {
                    context.getString(R.string.something_wrong)
                }
            }

            emit(State.error(null, errorMessage))
        }
    }

    /**
     * Unlike the other token-based calls, this one reads only the token and sends no user id.
     */
    fun getComments(
        feedId: String,
        limit: Int,
        skip: Int
    ): LiveData<State<CommentsResponse>> = liveData {

        emit(State.loading(null))

        try {

            // Same token rule as getMyFeeds: an empty token short-circuits to an error State.
            val token = getUserToken()

            if (token.length > 0) {
                val result = repository.getComments(feedId, limit, skip, token)
                emit(State.success(result))
            } else {
                emit(State.error(null, "User token missing"))
            }

        } catch (throwable: Throwable) {
            Timber.e(throwable)
            val errorMessage = when (throwable) {
                is HttpException -> {
                    throwable.getErrorMessageFromGenericResponse()
                }
                is IOException -> {
                    context.getString(R.string.network_lost)
                }
                else -> {
                    context.getString(R.string.something_wrong)
                }
            }

            emit(State.error(null, errorMessage))
        }
    }

    /**
     * Posts the comment text as given; no trimming or empty check happens before it reaches the
     * repository.
     */
    fun sendComment(
        feedId: String,
        comment: String
    ): LiveData<State<CommentPostResponse>> = liveData {

        emit(State.loading(null))

        try {

            val token = getUserToken()
            val user = getUserData()

            if (token.length > 0) {
                // user?.userId may be null when the stored JSON has no user, and it is forwarded
                // as is.
                val result = repository.sendComment(user?.userId, feedId, comment, token)
                emit(State.success(result))
            } else {
                emit(State.error(null, "User token missing"))
            }

        } catch (throwable: Throwable) {
            Timber.e(throwable)
            val errorMessage = when (throwable) {
                is HttpException -> {
                    throwable.getErrorMessageFromGenericResponse()
                }
                is IOException -> {
                    context.getString(R.string.network_lost)
                }
                else -> {
                    context.getString(R.string.something_wrong)
                }
            }

            emit(State.error(null, errorMessage))
        }
    }

    /**
     * Success carries the generic Dto returned by the repository rather than a feed-specific
     * response.
     */
    fun deleteFeed(feedId: String): LiveData<State<Dto>> = liveData {

        emit(State.loading(null))

        try {

            val token = getUserToken()
            val user = getUserData()

            if (token.length > 0) {
                // Needs both the token and the user id; a null user still reaches the repository.
                val result = repository.deleteFeed(user?.userId, feedId, token)
                emit(State.success(result))
            } else {
                emit(State.error(null, "User token missing"))
            }

        } catch (throwable: Throwable) {
            Timber.e(throwable)
            val errorMessage = when (throwable) {
                is HttpException -> {
                    throwable.getErrorMessageFromGenericResponse()
                }
                is IOException -> {
                    context.getString(R.string.network_lost)
                }
                else -> {
                    context.getString(R.string.something_wrong)
                }
            }

            emit(State.error(null, errorMessage))
        }
    }

    /**
     * Each call makes a separate request; nothing here prevents a second like while the first is
     * still loading.
     */
    fun likeFeed(feedId: String): LiveData<State<LikeFeedResponse>> = liveData {

        emit(State.loading(null))

        try {

            val token = getUserToken()
            val user = getUserData()

            if (token.length > 0) {
                // The result is emitted as returned, so any liked/unliked state comes from the
                // server's LikeFeedResponse.
                val result = repository.likeFeed(user?.userId, feedId, token)
                emit(State.success(result))
            } else {
                emit(State.error(null, "User token missing"))
            }

        } catch (throwable: Throwable) {
            Timber.e(throwable)
            val errorMessage = when (throwable) {
                is HttpException -> {
                    throwable.getErrorMessageFromGenericResponse()
                }
                is IOException -> {
                    context.getString(R.string.network_lost)
                }
                else -> {
                    context.getString(R.string.something_wrong)
                }
            }
            emit(State.error(null, errorMessage))
        }
    }

    /**
     * The only operation with no token check: it sends just the feed id and the user id, and a
     * null id is passed through as it is.
     */
    fun getFeedById(
        id: String?
    ): LiveData<State<AllSingleFeedModel>> = liveData {

        emit(State.loading(null))

        try {

            val user = getUserData()

            // With no stored sign-up data the user id is null, yet the request is still made.
            val result = repository.getFeedbyId(id, user?.userId)
            emit(State.success(result))

        } catch (throwable: Throwable) {
            Timber.e(throwable)
            val errorMessage = when (throwable) {
                is HttpException -> {
                    throwable.getErrorMessageFromGenericResponse()
                }
                is IOException -> {
                    context.getString(R.string.network_lost)
                }
                else -> {
                    context.getString(R.string.something_wrong)
                }
            }

            // Same error mapping as the other methods, so a failed lookup shows the network-lost
            // or generic text to the user.
            emit(State.error(null, errorMessage))
        }
    }
}
