package com.fenvitia.android.data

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
import com.fenvitia.android.data.remote.dto.FileUploadResponse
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

    // ---- workouts (WorkoutFragment, WorkoutHistoryFragment, WorkoutSummaryActivity, post pages) ----

    @Suppress("UNUSED_PARAMETER")
    suspend fun sendWorkoutData(body: JsonObject, token: String): PostFeedResponse = webService.sendWorkoutData(body)

    @Suppress("UNUSED_PARAMETER")
    suspend fun getWorkoutHistory(userId: String?, limit: Int, skip: Int, token: String): WorkoutHistoryResponse =
        webService.getWorkoutHistory(userId, limit, skip)

    /** One saved workout; the period summary below shares the name (SharedSummaryViewModel). */
    @Suppress("UNUSED_PARAMETER")
    suspend fun getWorkoutSummary(historyItemId: String, token: String): WorkoutSummaryResponse =
        webService.getWorkoutSummary(historyItemId)

    @Suppress("UNUSED_PARAMETER")
    suspend fun deleteHistory(userId: String?, historyId: String, token: String): Dto =
        webService.deleteHistory(historyId, userId)

    @Suppress("UNUSED_PARAMETER")
    suspend fun updateFeedToLeaderBoard(userId: String?, historyId: String, token: String): Dto =
        webService.updateFeedToLeaderBoard(historyId, userId)

    @Suppress("UNUSED_PARAMETER")
    suspend fun updateFeedToCommunityBoard(userId: String?, historyId: String, token: String): Dto =
        webService.updateFeedToCommunityBoard(historyId, userId)

    /** type: "All", "Weekly", "Monthly" or "Yearly". */
    @Suppress("UNUSED_PARAMETER")
    suspend fun getWorkoutSummary(userId: String?, type: String, token: String): SummaryResponse =
        webService.getPeriodSummary(userId, type)

    // ---- feeds (HomeViewModel, MyFeeds, Comments, BlockedFeeds) ----

    @Suppress("UNUSED_PARAMETER")
    suspend fun sendWorkoutDataToFeed(body: JsonObject, token: String): PostFeedResponse =
        webService.sendWorkoutDataToFeed(body)

    @Suppress("UNUSED_PARAMETER")
    suspend fun getFeeds(userId: String?, limit: Int, skip: Int, token: String): AllFeedsResponse =
        webService.getFeeds(userId, limit, skip)

    @Suppress("UNUSED_PARAMETER")
    suspend fun getUserFeeds(userId: String?, limit: Int, skip: Int, token: String): AllFeedsResponse =
        webService.getUserFeeds(userId, limit, skip)

    @Suppress("UNUSED_PARAMETER")
    suspend fun getBlockedFeeds(userId: String?, limit: Int, skip: Int, token: String): AllFeedsResponse =
        webService.getBlockedFeeds(userId, limit, skip)

    /** A null id asks for no post and fails with 404. */
    suspend fun getFeedbyId(id: String?, userId: String?): AllSingleFeedModel =
        webService.getFeedById(id.orEmpty(), userId)

    @Suppress("UNUSED_PARAMETER")
    suspend fun deleteFeed(userId: String?, feedId: String, token: String): Dto = webService.deleteFeed(feedId, userId)

    @Suppress("UNUSED_PARAMETER")
    suspend fun likeFeed(userId: String?, feedId: String, token: String): LikeFeedResponse =
        webService.likeFeed(feedId, userId)

    @Suppress("UNUSED_PARAMETER")
    suspend fun getLikedUsers(feedId: String, limit: Int, skip: Int, token: String): LikedUsersResponse =
        webService.getLikedUsers(feedId, limit, skip)

    @Suppress("UNUSED_PARAMETER")
    suspend fun getComments(feedId: String, limit: Int, skip: Int, token: String): CommentsResponse =
        webService.getComments(feedId, limit, skip)

    @Suppress("UNUSED_PARAMETER")
    suspend fun sendComment(userId: String?, feedId: String, comment: String, token: String): CommentPostResponse =
        webService.sendComment(feedId, userId, comment)

    /** category: the title the report dialog shows (an _id works too). */
    @Suppress("UNUSED_PARAMETER")
    suspend fun reportFeed(userId: String?, feedId: String, category: String, text: String, token: String): Dto =
        webService.reportFeed(feedId, userId, category, text)

    @Suppress("UNUSED_PARAMETER")
    suspend fun blockFeed(userId: String?, feedId: String, category: String, text: String, token: String): Dto =
        webService.blockFeed(feedId, userId, category, text)

    @Suppress("UNUSED_PARAMETER")
    suspend fun unblockFeed(userId: String?, feedId: String, token: String): Dto = webService.unblockFeed(feedId, userId)

    // ---- leaderboards (HomeViewModel) ----

    @Suppress("UNUSED_PARAMETER")
    suspend fun listUserBoards(userId: String?, token: String): LeaderBoardMenuResponse =
        webService.listUserBoards(userId)

    /** Boards running on date (yyyy-MM-dd), ten at a time. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun listUserV2Boards(userId: String?, skip: Int, date: String, token: String): LeaderBoardV2MenuResponse =
        webService.listUserV2Boards(userId, "active", skip, date)

    /** Boards that ended before date (yyyy-MM-dd), ten at a time. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun listUserV2BoardsCompleted(userId: String?, skip: Int, date: String, token: String): LeaderBoardV2MenuResponse =
        webService.listUserV2Boards(userId, "completed", skip, date)

    /** field: "points" or "calories". */
    @Suppress("UNUSED_PARAMETER")
    suspend fun getAllBoardUsers(boardId: String?, field: String, limit: Int, skip: Int, token: String): AllBoardUsersResponse =
        webService.getAllBoardUsers(boardId.orEmpty(), field, limit, skip)

    /** metric: "points", "zonepoints" or "calories"; gender: 2 all, 0 male, 1 female. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun getAllV2BoardUsers(
        boardId: String, metric: String, limit: Int, skip: Int, gender: Int, token: String
    ): AllBoardUsersV2Response = webService.getAllV2BoardUsers(boardId, metric, limit, skip, gender)

    @Suppress("UNUSED_PARAMETER")
    suspend fun getAllV2BoardUsersArchivements(boardId: String, token: String): AllBoardUsersV2AchiveResponse =
        webService.getAllV2BoardUsersArchivements(boardId)

    // ---- notifications ----

    suspend fun getNotification(userId: String?, limit: Int, skip: Int): AllNotificationResponse =
        webService.getNotification(userId, limit, skip)

    suspend fun deleteNotification(notificationId: String): Dto = webService.deleteNotification(notificationId)

    // ---- profile changes ----

    @Suppress("UNUSED_PARAMETER")
    suspend fun updateProfile(
        userId: String, firstName: String, lastName: String, username: String, phone: String, height: String,
        weight: String, dob: String, profilePicName: String?, token: String, measurement: String?
    ): Dto = webService.updateProfile(
        userId, firstName, lastName, username, phone, height, weight, dob, profilePicName, measurement
    )

    suspend fun deleteUser(): Dto = webService.deleteUser()

    @Suppress("UNUSED_PARAMETER")
    suspend fun updatePassword(userId: String?, oldPassword: String, newPassword: String, token: String): Dto =
        webService.updatePassword(userId, oldPassword, newPassword)
}
