/*
 * Exposes the notification list, notification deletion and notification-setting updates to the UI
 * as LiveData streams of State. Each request method runs its repository call inside a liveData
 * builder. The builder emits loading first, then either success with the response or an error with
 * a user-facing message chosen by exception type. The user id for fetching notifications comes
 * from a signup response JSON cached in private shared preferences and parsed with Gson. That
 * value must be stored before getNotification can send a non-null id.
 */
package com.fenvitia.android.view.notification

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.AllNotificationResponse
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.NotificationManagerResponse
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.misc.State
import com.fenvitia.android.utils.getErrorMessageFromGenericResponse
import com.fenvitia.android.view.AbstractViewModel
import timber.log.Timber
import retrofit2.HttpException
import java.io.IOException

class NotificationViewModel(@JvmField val repository: ApiRepository, val context: Context, val gson: Gson) :
    AbstractViewModel() {

    /**
     * The preferences are opened on first access, and getUserData is the only reader.
     */
    private val pref: SharedPreferences by lazy {
        context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
    }

    /**
     * The builder block runs once the returned LiveData gets an active observer; limit and skip
     * are passed to the repository unchanged for paging.
     */
    fun getNotification(
        limit: Int,
        skip: Int
    ) = liveData<State<AllNotificationResponse>> {
        emit(State.loading(null))
        try {
            // If no signup response is cached, a null user id is sent to the repository.
            repository.getNotification(getUserData()?.userId, limit, skip)
                .also { emit(State.success(it)) }
        } catch (t: Throwable) {
            // log the failure
            Timber.e(t)
            // HttpException failures show the message from the response body, IOException shows the
            // network-lost text, and anything else shows the generic error.
            val msg = when (t) {
                is HttpException -> t.getErrorMessageFromGenericResponse()
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            }
            emit(State.error(null, msg))
        }
    }

    fun deleteNotificationItem(
        notificationId: String
    ) = liveData<State<Dto>> {
        emit(State.loading(null))
        try {
            // The repository result is emitted as-is on success, and any thrown error goes to the
            // catch block.
            repository.deleteNotification(notificationId)
                .also { emit(State.success(it)) }
        } catch (t: Throwable) {
            // log the failure
            Timber.e(t)
            val msg = when (t) {
                is HttpException -> t.getErrorMessageFromGenericResponse()
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            }
            emit(State.error(null, msg))
        }
    }

    /**
     * Returns null when the stored string is missing or empty, since the default is an empty
     * string. Otherwise it parses the string as SignupResponseDto and returns its user.
     */
    fun getUserData(): User? {
        val signupResponse = pref.getString("signup_response", "")
        if (signupResponse?.isNotEmpty()!!) {
            return gson.fromJson(signupResponse, SignupResponseDto::class.java)
                .user
        }
        return null
    }

    fun updateNotificationManager(userId: String, type: String, value: Boolean) =
        liveData<State<NotificationManagerResponse>> {
            try {
                // Unlike the other two methods, loading is emitted inside the try here, so a
                // failure while emitting it is also reported as an error.
                emit(State.loading(null))
                repository.updateNotificationManager(userId, type, value)
                    .also { emit(State.success(it)) }
            } catch (t: Throwable) {
                // log the failure
                Timber.e(t)
                val msg = when (t) {
                    is HttpException -> t.getErrorMessageFromGenericResponse()
                    is IOException -> context.getString(R.string.network_lost)
                    else -> context.getString(R.string.something_wrong)
                }
                emit(State.error(null, msg))
            }
        }
}
