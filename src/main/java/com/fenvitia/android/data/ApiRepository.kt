package com.fenvitia.android.data

import com.fenvitia.android.data.remote.dto.ActivitiesResponseDto
import com.fenvitia.android.data.remote.dto.CheckNameResponse
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.FileUploadResponse
import com.fenvitia.android.data.remote.dto.ImageUploadResponse
import com.fenvitia.android.data.remote.dto.NotificationManagerResponse
import com.fenvitia.android.data.remote.dto.SaveConfigResponseDto
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.TokenCheckResponse
import com.fenvitia.android.data.remote.endpoint.HRMWebService
import com.fenvitia.android.utils.Parameter
import com.google.gson.JsonObject
import java.io.File
import java.net.URLConnection
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

/**
 * Thin suspend wrappers over [HRMWebService] with the signatures the view models call. Each
 * returns the response body; an HTTP error arrives as retrofit2.HttpException and a network
 * failure as IOException. Parameters named `token` are not sent: RequestInterceptor already adds
 * the stored access token as the Bearer.
 */
class ApiRepository(private val webService: HRMWebService) {

    // ---- session and app start ----

    suspend fun checkToken(userId: String, accessToken: String): TokenCheckResponse =
        webService.checkToken(userId, accessToken)

    suspend fun getAllActivities(): ActivitiesResponseDto = webService.getAllActivities()

    suspend fun getUserActivities(userId: String): ActivitiesResponseDto =
        webService.getUserActivities(userId)

    suspend fun getNotificationManager(userId: String?): NotificationManagerResponse =
        webService.getNotificationManager(userId)

    suspend fun updateNotificationManager(userId: String, type: String, value: Boolean): NotificationManagerResponse =
        webService.updateNotificationManager(userId, type, value)

    suspend fun saveAndUpdateFcmToken(body: JsonObject): Dto = webService.saveAndUpdateFcmToken(body)

    // ---- sign-in and sign-up ----

    suspend fun checkEmail(parameter: Parameter): SignupResponseDto = webService.checkEmail(parameter)

    suspend fun signIn(
        email: String, password: String, deviceName: String, versionRelease: String,
        appVersion: String, deviceToken: String
    ): SignupResponseDto =
        webService.signIn(email, password, deviceName, versionRelease, appVersion, deviceToken)

    suspend fun signUp(
        firstName: String, lastname: String, email: String, password: String, lat: String,
        lon: String, mode: String, deviceName: String, versionRelease: String, appVersion: String,
        deviceToken: String
    ): SignupResponseDto = webService.signUp(
        firstName, lastname, email, password, lat, lon, mode, deviceName, versionRelease,
        appVersion, deviceToken
    )

    suspend fun signUpSocial(
        firstName: String, email: String, lat: String, lon: String, mode: String,
        deviceName: String, versionRelease: String, appVersion: String, deviceToken: String
    ): SignupResponseDto = webService.signUpSocial(
        firstName, email, lat, lon, mode, deviceName, versionRelease, appVersion, deviceToken
    )

    // ---- account recovery ----

    suspend fun sendOtp(email: String): Dto = webService.sendOtp(email)

    suspend fun resetPassword(email: String, otp: String, newPassword: String): Dto =
        webService.resetPassword(email, otp, newPassword)

    suspend fun restoreUser(email: String?, password: String?): Dto = webService.restoreUser(email, password)

    suspend fun resendEmail(userId: String): Dto = webService.resendEmail(userId)

    // ---- profile ----

    suspend fun checkUserName(name: String): CheckNameResponse = webService.checkUserName(name)

    suspend fun saveConfig(
        userId: String, height: String, weight: String, userName: String, country: String,
        countryCode: String, phoneNumber: String, dob: String, gender: String, timeZone: String,
        profilePicName: String?, measurement: String?, locationId: String? = null
    ): SaveConfigResponseDto = webService.saveConfig(
        userId, height, weight, userName, country, countryCode, phoneNumber, dob, gender,
        timeZone, profilePicName, measurement, locationId
    )

    @Suppress("UNUSED_PARAMETER")
    suspend fun getProfile(userId: String?, token: String): SignupResponseDto = webService.getProfile(userId)

    // ---- uploads ----

    suspend fun uploadFileNameAndType(fileName: String, fileType: String): ImageUploadResponse =
        webService.uploadFileNameAndType(fileName, fileType)

    /** PUTs the file to a signed URL from [uploadFileNameAndType]. */
    suspend fun fileUpload(url: String, file: File): FileUploadResponse {
        val type = (URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")
        val response = webService.fileUpload(url, file.asRequestBody(type.toMediaTypeOrNull()))
        if (!response.isSuccessful) throw HttpException(response)
        return FileUploadResponse(status = true, code = response.code(), url = url.substringBefore('?'))
    }
}
