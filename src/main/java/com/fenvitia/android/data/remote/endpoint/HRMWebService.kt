package com.fenvitia.android.data.remote.endpoint

import com.fenvitia.android.data.remote.dto.ActivitiesResponseDto
import com.fenvitia.android.data.remote.dto.CheckNameResponse
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.ImageUploadResponse
import com.fenvitia.android.data.remote.dto.NotificationManagerResponse
import com.fenvitia.android.data.remote.dto.SaveConfigResponseDto
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.TokenCheckResponse
import com.fenvitia.android.utils.Parameter
import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The app's API. Paths are relative, so the base URL must end in "/". RequestInterceptor adds the
 * Bearer token to every call except those marked `isAuthorizable: false`; the user is known from
 * that token, and a `userId` sent along must be the signed-in user's own. Errors come back as
 * HTTP errors with a body `{"status":false,"message":...}`; a missing, unknown or expired access
 * token is a 401 (TokenAuthenticator then refreshes through TokenRefreshApi).
 */
interface HRMWebService {

    // ---- session ----

    /** Answers 200 either way: status true and the token when it is still valid, else status false. */
    @Headers("isAuthorizable: false")
    @FormUrlEncoded
    @POST("v1/utils/check-token")
    suspend fun checkToken(
        @Field("userId") userId: String,
        @Field("token") token: String
    ): TokenCheckResponse

    @Headers("isAuthorizable: false")
    @GET("v1/utils/activities")
    suspend fun getAllActivities(): ActivitiesResponseDto

    @GET("v1/user/activities")
    suspend fun getUserActivities(@Query("userId") userId: String): ActivitiesResponseDto

    @GET("v1/user/notification-manager")
    suspend fun getNotificationManager(@Query("userId") userId: String?): NotificationManagerResponse

    /**
     * type: Summary, Weekly, Monthly, Club, Zone, Calories, Device, Comment or Leaderboard (or a
     * Settings field name). Answers the whole updated Settings.
     */
    @FormUrlEncoded
    @PUT("v1/user/notification-manager")
    suspend fun updateNotificationManager(
        @Field("userId") userId: String,
        @Field("type") type: String,
        @Field("value") value: Boolean
    ): NotificationManagerResponse

    /** Body: uuid, userId, fcmToken, device. */
    @POST("v1/user/fcm-token")
    suspend fun saveAndUpdateFcmToken(@Body body: JsonObject): Dto

    // ---- sign-in and sign-up ----

    /**
     * Signs a Google/Facebook account in by its e-mail. 404: no such account; 409: the account
     * has a password; 403 with isDeleted: the account was deleted.
     */
    @Headers("isAuthorizable: false")
    @POST("v1/user/check-email")
    suspend fun checkEmail(@Body parameter: Parameter): SignupResponseDto

    /** 404: no such account; 400: wrong password; 403 with isDeleted: deleted account. */
    @Headers("isAuthorizable: false")
    @FormUrlEncoded
    @POST("v1/user/sign-in")
    suspend fun signIn(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("deviceName") deviceName: String,
        @Field("versionRelease") versionRelease: String,
        @Field("appVersion") appVersion: String,
        @Field("deviceToken") deviceToken: String
    ): SignupResponseDto

    /** The new account has user.active = false until its e-mail address is verified. 409: taken. */
    @Headers("isAuthorizable: false")
    @FormUrlEncoded
    @POST("v1/user/sign-up")
    suspend fun signUp(
        @Field("firstName") firstName: String,
        @Field("lastName") lastName: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("lat") lat: String,
        @Field("lon") lon: String,
        @Field("mode") mode: String,
        @Field("deviceName") deviceName: String,
        @Field("versionRelease") versionRelease: String,
        @Field("appVersion") appVersion: String,
        @Field("deviceToken") deviceToken: String
    ): SignupResponseDto

    /** mode: google or facebook. */
    @Headers("isAuthorizable: false")
    @FormUrlEncoded
    @POST("v1/user/sign-up-social")
    suspend fun signUpSocial(
        @Field("firstName") firstName: String,
        @Field("email") email: String,
        @Field("lat") lat: String,
        @Field("lon") lon: String,
        @Field("mode") mode: String,
        @Field("deviceName") deviceName: String,
        @Field("versionRelease") versionRelease: String,
        @Field("appVersion") appVersion: String,
        @Field("deviceToken") deviceToken: String
    ): SignupResponseDto

    // ---- account recovery ----

    @Headers("isAuthorizable: false")
    @FormUrlEncoded
    @POST("v1/user/send-otp")
    suspend fun sendOtp(@Field("email") email: String): Dto

    @Headers("isAuthorizable: false")
    @FormUrlEncoded
    @POST("v1/user/reset-password")
    suspend fun resetPassword(
        @Field("email") email: String,
        @Field("otp") otp: String,
        @Field("newPassword") newPassword: String
    ): Dto

    /** Restores a deleted account; the password is needed unless it is a Google/Facebook account. */
    @Headers("isAuthorizable: false")
    @FormUrlEncoded
    @POST("v1/user/restore")
    suspend fun restoreUser(
        @Field("email") email: String?,
        @Field("password") password: String?
    ): Dto

    /** Sends the verification e-mail again. */
    @Headers("isAuthorizable: false")
    @FormUrlEncoded
    @POST("v1/user/resend-email")
    suspend fun resendEmail(@Field("userId") userId: String): Dto

    // ---- profile ----

    @GET("v1/user/check-username")
    suspend fun checkUserName(@Query("userName") userName: String): CheckNameResponse

    /** profilePicName is the fileName that uploadFileNameAndType handed out. 409: user name taken. */
    @FormUrlEncoded
    @POST("v1/user/config")
    suspend fun saveConfig(
        @Field("userId") userId: String,
        @Field("height") height: String,
        @Field("weight") weight: String,
        @Field("userName") userName: String,
        @Field("country") country: String,
        @Field("countryCode") countryCode: String,
        @Field("phone") phoneNumber: String,
        @Field("dob") dob: String,
        @Field("gender") gender: String,
        @Field("timeZone") timeZone: String,
        @Field("profilePicName") profilePicName: String?,
        @Field("measurement") measurement: String?,
        @Field("locationId") locationId: String?
    ): SaveConfigResponseDto

    @GET("v1/user/profile")
    suspend fun getProfile(@Query("userId") userId: String?): SignupResponseDto

    // ---- uploads ----

    /** A signed URL to PUT the file to, the fileName to refer to it by, and its public URL (photo). */
    @FormUrlEncoded
    @POST("v1/utils/upload-url")
    suspend fun uploadFileNameAndType(
        @Field("fileName") fileName: String,
        @Field("fileType") fileType: String
    ): ImageUploadResponse

    /** PUTs the bytes to a signed URL; the signature authorizes it, so no Bearer is sent. */
    @Headers("isAuthorizable: false")
    @PUT
    suspend fun fileUpload(@Url url: String, @Body file: RequestBody): Response<Unit>
}
