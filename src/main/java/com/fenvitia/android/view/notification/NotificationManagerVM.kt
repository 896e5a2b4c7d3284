/*
 * Exposes a user's notification settings to the UI as LiveData. Each method call builds a new
 * liveData block that emits loading, then either the repository's response as success or an error
 * state with a message. Both methods map errors the same way, and the Context is used only to
 * resolve the error strings.
 */
package com.fenvitia.android.view.notification

import android.content.Context
import androidx.lifecycle.liveData
import com.fenvitia.android.R
import com.fenvitia.android.base.BaseViewModel
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.NotificationManagerResponse
import com.fenvitia.android.misc.State
import com.fenvitia.android.utils.getErrorMessageFromGenericResponse
import timber.log.Timber
import retrofit2.HttpException
import java.io.IOException

class NotificationManagerVM(private val repository: ApiRepository, val context: Context) :
    BaseViewModel() {
    /**
     * The block runs once the returned LiveData gets an active observer, so calling this twice
     * starts two separate requests.
     */
    fun getNotificationManager(userId: String) =
        liveData<State<NotificationManagerResponse>> {
            try {
                emit(State.loading(null))
                val response =
                    repository.getNotificationManager(userId)
                emit(State.success(response))
            } catch (ex: Throwable) {
                // Logging keeps the full stack trace, since only a message reaches the UI.
                Timber.e(ex)
                // Branches are tried in order, so HttpException takes its message from the response first.
                // Any other IOException means the network was lost, and everything else gets a
                // generic message.
                emit(
                    State.error(
                        null,
                        when (ex) {
                            is HttpException -> ex.getErrorMessageFromGenericResponse()
                            is IOException -> context.getString(R.string.network_lost)
                            else -> context.getString(R.string.something_wrong)
                        }
                    )
                )
            }
        }

    /**
     * Sends one setting change, named by type with its new boolean value, and emits the
     * repository's response. Errors map to messages exactly as in getNotificationManager.
     */
    fun updateNotificationManager(userId: String, type: String, value : Boolean) =
        liveData<State<NotificationManagerResponse>> {
            try {
                emit(State.loading(null))
                val response =
                    repository.updateNotificationManager(userId,type,value)
                emit(State.success(response))
            } catch (ex: Throwable) {
                Timber.e(ex)
                // The error state carries null data, so observers get only the message.
                emit(
                    State.error(
                        null,
                        when (ex) {
                            is HttpException -> ex.getErrorMessageFromGenericResponse()
                            is IOException -> context.getString(R.string.network_lost)
                            else -> context.getString(R.string.something_wrong)
                        }
                    )
                )
            }
        }
}
