/*
 * Wraps ApiRepository calls for checking a user name, saving the user's configuration, uploading a
 * file and registering an upload's name and type, each in a liveData builder that emits a loading
 * State and then exactly one success or error State. Every failure is logged and turned into a
 * message: HttpException goes through getErrorMessageFromGenericResponse, IOException becomes the
 * network_lost string and anything else becomes something_wrong. configUser also writes the saved
 * response as JSON into the "hrm_pref" preferences. getLocationsList and getUserId parse that same
 * key back, so they only see what the latest store wrote.
 */
package com.fenvitia.android.view.configuration

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.CheckNameResponse
import com.fenvitia.android.data.remote.dto.ImageUploadResponse
import com.fenvitia.android.data.remote.dto.LocationsItem
import com.fenvitia.android.data.remote.dto.SaveConfigResponseDto
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.misc.State
import com.fenvitia.android.misc.ext.set
import com.fenvitia.android.utils.getErrorMessageFromGenericResponse
import com.fenvitia.android.view.AbstractViewModel
import java.io.File
import java.io.IOException
import com.fenvitia.android.data.remote.dto.FileUploadResponse
import retrofit2.HttpException
import timber.log.Timber

class ConfigurationViewModel(
    private val repository: ApiRepository,
    val context: Context,
    val gson: Gson
) : AbstractViewModel() {


    /**
     * Replaces any earlier value under signup_response, so only the most recent saved response is
     * kept. It also sets share_real_time_workout to true on every call.
     */
    private fun storeData(data: String) {
        val pref: SharedPreferences = context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
        pref.set("signup_response", data)
        pref.set("share_real_time_workout", true)
    }

    /**
     * The block runs once an observer becomes active and emits loading, then either the
     * repository's response or an error State with null data.
     */
    fun checkUserName(name: String) = liveData<State<CheckNameResponse>> {
        emit(State.loading(null))
        try {
            emit(State.success(repository.checkUserName(name)))
        } catch (exception: Throwable) {
            Timber.e(exception)
            // The error State carries no data, only the message picked by exception type.
            emit(
                State.error(
                    null,
                    when (exception) {
                        is HttpException -> {
                            getErrorMessageFromGenericResponse(exception)
                        }
                        is IOException -> {
                            context.getString(R.string.network_lost)
                        }
                        else -> {
                            context.getString(R.string.something_wrong)
                        }
                    }
                )
            )
        }
    }


    /**
     * locationId defaults to null and is passed straight through, as are the nullable
     * profilePicName and measurement.
     */
    fun configUser(
        userId: String,
        height: String,
        weight: String,
        userName: String,
        country: String,
        countryCode: String,
        phoneNumber: String,
        dob: String,
        gender: String,
        timeZone: String,
        profilePicName: String?,
        measurement: String?,
        locationId: String? = null
    ) = liveData<State<SaveConfigResponseDto>> {
        emit(State.loading(null))
        try {

            // Arguments are forwarded positionally, so their order must match
            // repository.saveConfig's parameter list.
            val data = repository.saveConfig(
                userId,
                height,
                weight,
                userName,
                country,
                countryCode,
                phoneNumber,
                dob,
                gender,
                timeZone,
                profilePicName,
                measurement,
                locationId
            )
            // Storing happens before success is emitted, so an observer that reacts to success can
            // already read the new data through getUserId or getLocationsList. If serializing or
            // storing throws, the catch below emits an error instead of success.
            storeData(gson.toJson(data))
            emit(State.success(data))
        } catch (exception: Throwable) {
            Timber.e(exception)
            val msg = when (exception) {
                is HttpException -> {
                    getErrorMessageFromGenericResponse(exception)
                }

                is IOException -> {
                    context.getString(R.string.network_lost)
                }

                else -> {
                    context.getString(R.string.something_wrong)
                }
            }
            // Logs the chosen user-facing message at debug level alongside the full exception
            // logged above.
            Timber.d(msg)
            emit(
                State.error(
                    null,
                    msg
                )
            )


        }
    }

    fun fileUpload(
        url: String,
        file: File
    ) = liveData<State<FileUploadResponse>> {
        emit(State.loading(null))
        try {

            // The url and file are handed to the repository unchanged, and its response becomes
            // the success payload.
            emit(State.success(repository.fileUpload(url, file)))
        } catch (exception: Throwable) {
            Timber.e(exception)
            emit(
                State.error(
                    null,
                    when (exception) {
                        is HttpException -> {
                            getErrorMessageFromGenericResponse(exception)
                        }
                        is IOException -> {
                            context.getString(R.string.network_lost)
                        }
                        else -> {
                            context.getString(R.string.something_wrong)
                        }
                    }
                )
            )
        }
    }


    /**
     * Parses the stored JSON on every call, so it reflects the latest storeData. The result is
     * null when nothing is stored or the parsed object has no user.
     */
    fun getLocationsList(): List<LocationsItem?>? {
        return gson.fromJson(
            context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
                .getString("signup_response", ""), SignupResponseDto::class.java
        )?.user?.locations
    }

    /**
     * Uses the same stored JSON and parsing as getLocationsList, so it is null when nothing is
     * stored or the parsed object has no user.
     */
    fun getUserId(): String? {
        return gson.fromJson(
            context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
                .getString("signup_response", ""), SignupResponseDto::class.java
        )?.user?.userId
    }

    fun uploadFileNameAndType(
        fileName: String,
        fileType: String
    ) = liveData<State<ImageUploadResponse>> {
        emit(State.loading(null))
        try {
            // Registers only a file name and type with the backend. The response is emitted as
            // ImageUploadResponse, a different type from fileUpload's FileUploadResponse.
            emit(State.success(repository.uploadFileNameAndType(fileName, fileType)))
        } catch (exception: Throwable) {
            Timber.e(exception)
            val msg = when (exception) {
                is HttpException -> {
                    getErrorMessageFromGenericResponse(exception)
                }

                is IOException -> {
                    context.getString(R.string.network_lost)
                }

                else -> {
                    context.getString(R.string.something_wrong)
                }
            }
            emit(
                State.error(
                    null,
                    msg
                )
            )
        }
    }

}
