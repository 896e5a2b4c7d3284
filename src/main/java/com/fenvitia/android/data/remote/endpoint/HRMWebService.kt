package com.fenvitia.android.data.remote.endpoint

import com.fenvitia.android.data.remote.dto.ActivitiesResponseDto
import com.fenvitia.android.data.remote.dto.AllBoardUsersResponse
import com.fenvitia.android.data.remote.dto.AllBoardUsersV2AchiveResponse
import com.fenvitia.android.data.remote.dto.AllBoardUsersV2Response
import com.fenvitia.android.data.remote.dto.AllFeedsResponse
import com.fenvitia.android.data.remote.dto.AllNotificationResponse
import com.fenvitia.android.data.remote.dto.AllSingleFeedModel
import com.fenvitia.android.data.remote.dto.CheckNameResponse
import com.fenvitia.android.data.remote.dto.CommentPostResponse
import com.fenvitia.android.data.remote.dto.CommentsResponse
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.ImageUploadResponse
import com.fenvitia.android.data.remote.dto.LeaderBoardMenuResponse
import com.fenvitia.android.data.remote.dto.LeaderBoardV2MenuResponse
import com.fenvitia.android.data.remote.dto.LikeFeedResponse
import com.fenvitia.android.data.remote.dto.LikedUsersResponse
import com.fenvitia.android.data.remote.dto.NotificationManagerResponse
import com.fenvitia.android.data.remote.dto.PostFeedResponse
import com.fenvitia.android.data.remote.dto.SaveConfigResponseDto
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.SummaryResponse
import com.fenvitia.android.data.remote.dto.TokenCheckResponse
import com.fenvitia.android.data.remote.dto.WorkoutHistoryResponse
import com.fenvitia.android.data.remote.dto.WorkoutSummaryResponse
import com.fenvitia.android.utils.Parameter
import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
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

    // ---- workouts (lists from here on take limit, 1 to 100, and skip, and answer the total as count) ----

    /** The body of WorkoutFragment.sendWorkOutData; result._id is the new history id. */
    @POST("v1/workout")
    suspend fun sendWorkoutData(@Body body: JsonObject): PostFeedResponse

    /** Newest first. */
    @GET("v1/workout/history")
    suspend fun getWorkoutHistory(
        @Query("userId") userId: String?,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): WorkoutHistoryResponse

    /** 404 for an unknown workout or someone else's. */
    @GET("v1/workout/history/{historyId}")
    suspend fun getWorkoutSummary(@Path("historyId") historyId: String): WorkoutSummaryResponse

    @DELETE("v1/workout/history/{historyId}")
    suspend fun deleteHistory(@Path("historyId") historyId: String, @Query("userId") userId: String?): Dto

    /** Ranks the workout on the leaderboards whose dates cover its start. */
    @FormUrlEncoded
    @PUT("v1/workout/history/{historyId}/leaderboard")
    suspend fun updateFeedToLeaderBoard(@Path("historyId") historyId: String, @Field("userId") userId: String?): Dto

    @FormUrlEncoded
    @PUT("v1/workout/history/{historyId}/community")
    suspend fun updateFeedToCommunityBoard(@Path("historyId") historyId: String, @Field("userId") userId: String?): Dto

    /** type: All, Weekly, Monthly or Yearly (the current period in the user's time zone). */
    @GET("v1/workout/summary")
    suspend fun getPeriodSummary(@Query("userId") userId: String?, @Query("type") type: String): SummaryResponse

    // ---- feeds ----

    /** type 0: photo post (picture = an uploaded fileName); type 1: result post. */
    @POST("v1/feeds")
    suspend fun sendWorkoutDataToFeed(@Body body: JsonObject): PostFeedResponse

    /** Everyone's posts but those the user blocked, newest first, with the report/block categories. */
    @GET("v1/feeds")
    suspend fun getFeeds(
        @Query("userId") userId: String?,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): AllFeedsResponse

    @GET("v1/feeds/user")
    suspend fun getUserFeeds(
        @Query("userId") userId: String?,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): AllFeedsResponse

    @GET("v1/feeds/blocked")
    suspend fun getBlockedFeeds(
        @Query("userId") userId: String?,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): AllFeedsResponse

    @GET("v1/feed/{feedId}")
    suspend fun getFeedById(@Path("feedId") feedId: String, @Query("userId") userId: String?): AllSingleFeedModel

    /** 403 for someone else's post. */
    @DELETE("v1/feed/{feedId}")
    suspend fun deleteFeed(@Path("feedId") feedId: String, @Query("userId") userId: String?): Dto

    /** Toggles the user's like; answers the updated post. */
    @FormUrlEncoded
    @POST("v1/feed/{feedId}/like")
    suspend fun likeFeed(@Path("feedId") feedId: String, @Field("userId") userId: String?): LikeFeedResponse

    /** Newest first. */
    @GET("v1/feed/{feedId}/likes")
    suspend fun getLikedUsers(
        @Path("feedId") feedId: String,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): LikedUsersResponse

    /** Newest first. */
    @GET("v1/feed/{feedId}/comments")
    suspend fun getComments(
        @Path("feedId") feedId: String,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): CommentsResponse

    /** Answers the updated post. */
    @FormUrlEncoded
    @POST("v1/feed/{feedId}/comments")
    suspend fun sendComment(
        @Path("feedId") feedId: String,
        @Field("userId") userId: String?,
        @Field("comment") comment: String
    ): CommentPostResponse

    /** category: a title (or _id) from AllFeedsResponse.report. 409: already reported. */
    @FormUrlEncoded
    @POST("v1/feed/{feedId}/report")
    suspend fun reportFeed(
        @Path("feedId") feedId: String,
        @Field("userId") userId: String?,
        @Field("category") category: String,
        @Field("text") text: String
    ): Dto

    /** category: a title (or _id) from AllFeedsResponse.block. The post leaves the user's feed. */
    @FormUrlEncoded
    @POST("v1/feed/{feedId}/block")
    suspend fun blockFeed(
        @Path("feedId") feedId: String,
        @Field("userId") userId: String?,
        @Field("category") category: String,
        @Field("text") text: String
    ): Dto

    @DELETE("v1/feed/{feedId}/block")
    suspend fun unblockFeed(@Path("feedId") feedId: String, @Query("userId") userId: String?): Dto

    // ---- leaderboards ----

    @GET("v1/leaderboard/boards")
    suspend fun listUserBoards(@Query("userId") userId: String?): LeaderBoardMenuResponse

    /** field: points or calories. */
    @GET("v1/leaderboard/boards/{boardId}/users")
    suspend fun getAllBoardUsers(
        @Path("boardId") boardId: String,
        @Query("field") field: String,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): AllBoardUsersResponse

    /** status: active or completed on date (yyyy-MM-dd). */
    @GET("v1/leaderboard/v2/boards")
    suspend fun listUserV2Boards(
        @Query("userId") userId: String?,
        @Query("status") status: String,
        @Query("skip") skip: Int,
        @Query("date") date: String
    ): LeaderBoardV2MenuResponse

    /** metric: points, calories, zonepoints or zonetime; gender: 2 all, 0 male, 1 female. */
    @GET("v1/leaderboard/v2/boards/{boardId}/users")
    suspend fun getAllV2BoardUsers(
        @Path("boardId") boardId: String,
        @Query("metric") metric: String,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int,
        @Query("gender") gender: Int
    ): AllBoardUsersV2Response

    @GET("v1/leaderboard/v2/boards/{boardId}/achievements")
    suspend fun getAllV2BoardUsersArchivements(@Path("boardId") boardId: String): AllBoardUsersV2AchiveResponse

    // ---- notifications ----

    /** Newest first; a page comes back with its read state and is then marked read. */
    @GET("v1/notifications")
    suspend fun getNotification(
        @Query("userId") userId: String?,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): AllNotificationResponse

    @DELETE("v1/notifications/{notificationId}")
    suspend fun deleteNotification(@Path("notificationId") notificationId: String): Dto

    // ---- profile ----

    /** 409: user name taken; profilePicName is a fileName from uploadFileNameAndType. */
    @FormUrlEncoded
    @PUT("v1/user/profile")
    suspend fun updateProfile(
        @Field("userId") userId: String,
        @Field("firstName") firstName: String,
        @Field("lastName") lastName: String,
        @Field("userName") userName: String,
        @Field("phone") phone: String,
        @Field("height") height: String,
        @Field("weight") weight: String,
        @Field("dob") dob: String,
        @Field("profilePicName") profilePicName: String?,
        @Field("measurement") measurement: String?
    ): Dto

    /** Marks the account deleted and ends its sessions (restoreUser brings it back). */
    @DELETE("v1/user/profile")
    suspend fun deleteUser(): Dto

    /** 400: wrong current password. */
    @FormUrlEncoded
    @PUT("v1/user/password")
    suspend fun updatePassword(
        @Field("userId") userId: String?,
        @Field("oldPassword") oldPassword: String,
        @Field("newPassword") newPassword: String
    ): Dto
}
