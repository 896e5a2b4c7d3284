/*
 * Backs the edit-profile screen by reading the signed-in user's id and access token from a JSON
 * signup response kept in shared preferences, and by wrapping repository calls that fetch, update
 * and delete the profile and upload files. getProfile and editProfile need a non-empty stored
 * token and stop with an error before any network call when it is missing, while the other three
 * calls pass no token. Only a getProfile whose response has a true status writes back to
 * preferences, merging the fresh profile fields into the stored response. Each call runs in its
 * own liveData block, which starts when the returned LiveData gets an active observer.
 */
package com.fenvitia.android.view.editprofile

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.ImageUploadResponse
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.misc.State
import com.fenvitia.android.misc.ext.set
import com.fenvitia.android.utils.getErrorMessageFromGenericResponse
import com.fenvitia.android.view.AbstractViewModel
import timber.log.Timber
import com.fenvitia.android.data.remote.dto.FileUploadResponse
import retrofit2.HttpException
import java.io.File
import java.io.IOException

/**
 * Each public call returns a LiveData that emits loading first, then one success or one error.
 * Errors map the same way everywhere: HttpException gives the server's message, IOException
 * gives network_lost, and anything else gives something_wrong.
 */
class EditProfileViewModel constructor(private val repository: ApiRepository, val context: Context, val gson: Gson): AbstractViewModel() {

    /**
     * Opened on first use, so constructing the view model does not touch storage.
     */
    private val pref: SharedPreferences by lazy {
        context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
    }

    private fun getUserData(): User? {
        // An empty stored string means no signup response was saved, and the method then gives
        // null instead of parsing.
        val userData = pref.getString("signup_response", "")
        if(userData!!.isNotEmpty()){
            return gson.fromJson(userData, SignupResponseDto::class.java).user
        }
        return null
    }

    private fun getUserToken(): String {
        // Reads the same stored JSON as getUserData, and an empty result is what the callers test
        // to decide that no user is signed in.
        val userData = pref.getString("signup_response", "")
        if(userData!!.isNotEmpty()){
            return gson.fromJson(userData, SignupResponseDto::class.java).accessToken?:""
        }
        return ""
    }

    // Copies the profile fields of the fresh response into the stored signup response
    private fun storeData(dto: SignupResponseDto){
        // Starts from the stored response rather than the new one, so fields that are not copied
        // below, such as accessToken, keep their stored values. If the stored user is null, the
        // safe calls skip every copy and the response is saved back unchanged.
        val userData = pref.getString("signup_response", "")
        val existingDto = gson.fromJson(userData, SignupResponseDto::class.java)
        existingDto.user?.profilePicture=dto.user?.profilePicture
        existingDto.user?.firstName=dto.user?.firstName
        existingDto.user?.phone=dto.user?.phone
        existingDto.user?.lastName=dto.user?.lastName
        existingDto.user?.userName=dto.user?.userName
        existingDto.user?.height=dto.user?.height
        existingDto.user?.weight=dto.user?.weight
        existingDto.user?.dob=dto.user?.dob
        existingDto.user?.measurement=dto.user?.measurement

        val gson = Gson()
        // Uses the set extension on the preferences to save the merged JSON under the same key
        // that getUserData and getUserToken read.
        pref["signup_response"] =
            gson.toJson(
                existingDto
            )
    }


    fun getProfile(): LiveData<State<SignupResponseDto>> = liveData {
        emit(State.loading(null))
        try {
            val token =getUserToken()
            // A missing user gives a null id, which is passed to the repository as it is.
            val userId= getUserData()?.userId

            if(token.isEmpty()){
                emit(State.error(null, "User token missing"))
                return@liveData
            }

            val resultDto = repository.getProfile(userId,token)
            // The local copy is refreshed only when status is true, but success is emitted for
            // either value. A null status throws here, and the catch turns that into the
            // something_wrong message.
            if(resultDto.status!!)
                storeData(resultDto)
            emit(State.success(resultDto))
        } catch (e: Throwable) {
            Timber.e(e)
            val errorMessage = when (e) {
                is HttpException -> getErrorMessageFromGenericResponse(e)

                else -> {
                    if (e is IOException) {
                        context.getString(R.string.network_lost)
                    } else {
                        context.getString(R.string.something_wrong)
                    }
                }
            }
            emit(State.error(data = null, message = errorMessage))
        }
    }

    fun uploadFileNameAndType(fileName : String, fileType : String): LiveData<State<ImageUploadResponse>> = liveData {
        emit(State.loading(null))
        try {
            // No token is read or checked here, unlike getProfile and editProfile.
            val resultDto = repository.uploadFileNameAndType(fileName, fileType)
            emit(State.success(resultDto))
        } catch (e: Throwable) {
            Timber.e(e)
            val errorMessage = when (e) {
                is HttpException -> getErrorMessageFromGenericResponse(e)

                else -> {
                    if (e is IOException) {
                        context.getString(R.string.network_lost)
                    } else {
                        context.getString(R.string.something_wrong)
                    }
                }
            }
            emit(State.error(data = null, message = errorMessage))
        }
    }

    fun fileUpload(url: String, file: File): LiveData<State<FileUploadResponse>> = liveData {
        emit(State.loading(null))
        try {
            // The upload goes to the url the caller passes, and nothing in preferences changes.
            val resultDto = repository.fileUpload(url, file)
            emit(State.success(resultDto))
        } catch (e: Throwable) {
            Timber.e(e)
            val errorMessage = when (e) {
                is HttpException -> getErrorMessageFromGenericResponse(e)

                else -> {
                    if (e is IOException) {
                        context.getString(R.string.network_lost)
                    } else {
                        context.getString(R.string.something_wrong)
                    }
                }
            }
            emit(State.error(data = null, message = errorMessage))
        }
    }

    fun editProfile(firstName: String, lastName: String, username: String, phone : String, height: String, weight : String,  dob : String ,  profilePicName : String? , measurement:String? ): LiveData<State<Dto>> = liveData {
        emit(State.loading(null))
        try {
            val token =getUserToken()
            val userId= getUserData()?.userId

            if(token.isEmpty()){
                emit(State.error(null, "User token missing"))
                return@liveData
            }
            // The !! throws when no user is stored, and the catch reports this as something_wrong.
            // The stored profile is not updated here, so only a later getProfile brings the new
            // values into preferences.
            val resultDto = repository.updateProfile(userId!!, firstName, lastName, username, phone, height, weight,
                dob, profilePicName , token , measurement)
            emit(State.success(resultDto))
        } catch (e: Throwable) {
            Timber.e(e)
            val errorMessage = when (e) {
                is HttpException -> getErrorMessageFromGenericResponse(e)

                else -> {
                    if (e is IOException) {
                        context.getString(R.string.network_lost)
                    } else {
                        context.getString(R.string.something_wrong)
                    }
                }
            }
            emit(State.error(data = null, message = errorMessage))
        }
    }

    fun deleteUser(): LiveData<State<Dto>> = liveData {
        emit(State.loading(null))
        try {
            // Takes no user id or token and leaves the stored signup response in place.
            val resultDto = repository.deleteUser()
            emit(State.success(resultDto))
        } catch (e: Throwable) {
            Timber.e(e)
            val errorMessage = when (e) {
                is HttpException -> getErrorMessageFromGenericResponse(e)

                else -> {
                    if (e is IOException) {
                        context.getString(R.string.network_lost)
                    } else {
                        context.getString(R.string.something_wrong)
                    }
                }
            }
            emit(State.error(data = null, message = errorMessage))
        }
    }
}
