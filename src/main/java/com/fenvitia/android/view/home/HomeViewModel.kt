/*
 * Reads the signed-in user, the two activity lists and the access token as Gson JSON from the
 * hrm_pref preferences, and wraps each server call of the home screens in a LiveData of State.
 * Every call except sendWorkoutData goes through signedInCall; sendWorkoutData repeats the same
 * steps inline. Those steps emit loading, stop with an error when no token is stored, and
 * otherwise emit the repository's reply or a message for the failure. The getters reread and
 * reparse preferences on each access, so they show whatever was last stored.
 */
package com.fenvitia.android.view.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.fenvitia.android.R
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.ActivitiesItem
import com.fenvitia.android.data.remote.dto.AllFeedsResponse
import com.fenvitia.android.data.remote.dto.CommentPostResponse
import com.fenvitia.android.data.remote.dto.LikeFeedResponse
import com.fenvitia.android.data.remote.dto.LikedUsersResponse
import com.fenvitia.android.data.remote.dto.AllBoardUsersResponse
import com.fenvitia.android.data.remote.dto.AllBoardUsersV2AchiveResponse
import com.fenvitia.android.data.remote.dto.AllBoardUsersV2Response
import com.fenvitia.android.data.remote.dto.LeaderBoardMenuResponse
import com.fenvitia.android.data.remote.dto.LeaderBoardV2MenuResponse
import com.fenvitia.android.data.remote.dto.ActivitiesResponseDto
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.data.remote.dto.FileUploadResponse
import com.fenvitia.android.data.remote.dto.ImageUploadResponse
import com.fenvitia.android.data.remote.dto.PostFeedResponse
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.data.remote.dto.WorkoutHistoryResponse
import com.fenvitia.android.data.remote.dto.WorkoutSummaryResponse
import com.fenvitia.android.misc.State
import com.fenvitia.android.utils.getErrorMessageFromGenericResponse
import com.fenvitia.android.view.AbstractViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.io.IOException
import retrofit2.HttpException

/**
 * The home screen's data: the signed-in user and the activities that Splash stored, and the
 * server calls of the screens that home hosts.
 */
class HomeViewModel(val repository: ApiRepository, val context: Context, val gson: Gson) : AbstractViewModel() {

    /**
     * The file is opened on first use and then kept; all three keys read here (signup_response,
     * activities, user_activities) come from it.
     */
    private val pref by lazy { context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE) }

    val userData: User?
        @JvmName("userData") get() = getUserData()

    val activities: List<ActivitiesItem>?
        @JvmName("activities") get() = getActivities()

    val userActivities: List<ActivitiesItem>?
        @JvmName("userActivities") get() = getUserActivities()

    /**
     * Null when no sign-up or sign-in response is stored, or when it has no user.
     */
    fun getUserData(): User? = readPref("signup_response", SignupResponseDto::class.java)?.user

    /**
     * filterNotNull drops null entries in the stored list; the result is null as a whole when the
     * key is unset.
     */
    fun getActivities(): List<ActivitiesItem>? =
        readPref("activities", ActivitiesResponseDto::class.java)?.activities?.filterNotNull()

    fun getUserActivities(): List<ActivitiesItem>? =
        readPref("user_activities", ActivitiesResponseDto::class.java)?.activities?.filterNotNull()

    /**
     * A missing key and an empty stored string both give null without calling Gson; any other
     * string is parsed into type.
     */
    private fun <T> readPref(key: String, type: Class<T>): T? {
        val json = pref.getString(key, "")
        return if (json.isNullOrEmpty()) null else gson.fromJson(json, type)
    }

    /** Saves the finished workout; the reply's result.id is its history id. */
    fun sendWorkoutData(body: JsonObject): LiveData<State<PostFeedResponse>> = liveData {
        // Loading is emitted before the token check, so an observer sees progress even when the
        // call then fails at once.
        emit(State.loading(null))
        val token = readPref("signup_response", SignupResponseDto::class.java)?.accessToken ?: ""
        // With no token stored, the block ends here with an error and no request is made.
        if (token.isEmpty()) {
            emit(State.error(null, "User token missing"))
            return@liveData
        }
        try {
            emit(State.success(repository.sendWorkoutData(body, token)))
        } catch (t: Throwable) {
            // HttpException takes the server's message through getErrorMessageFromGenericResponse,
            // IOException gives network_lost, and anything else gives something_wrong.
            emit(State.error(null, when (t) {
                is HttpException -> getErrorMessageFromGenericResponse(t)
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            }))
        }
    }

    /**
     * Most calls pass getUserData()?.userId. When the stored response has no user, the repository
     * gets null for it.
     */
    fun listUserBoards(): LiveData<State<LeaderBoardMenuResponse>> =
        signedInCall { token -> repository.listUserBoards(getUserData()?.userId, token) }

    /** Boards running on date (yyyy-MM-dd), ten from skip. */
    fun listUserV2Boards(skip: Int, date: String): LiveData<State<LeaderBoardV2MenuResponse>> =
        signedInCall { token -> repository.listUserV2Boards(getUserData()?.userId, skip, date, token) }

    /**
     * Takes the same skip and date paging as listUserV2Boards, for the completed boards.
     */
    fun listUserV2BoardsCompleted(skip: Int, date: String): LiveData<State<LeaderBoardV2MenuResponse>> =
        signedInCall { token -> repository.listUserV2BoardsCompleted(getUserData()?.userId, skip, date, token) }

    /** A board's members ranked by field ("calories" or "points"). */
    fun getAllBoardUsers(boardId: String?, field: String, limit: Int, skip: Int): LiveData<State<AllBoardUsersResponse>> =
        signedInCall { token -> repository.getAllBoardUsers(boardId, field, limit, skip, token) }

    /** Ranked by metric ("points", "zonepoints", "calories"); gender 2 all, 0 male, 1 female. */
    fun getAllV2BoardUsers(boardId: String, metric: String, limit: Int, skip: Int, gender: Int): LiveData<State<AllBoardUsersV2Response>> =
        signedInCall { token -> repository.getAllV2BoardUsers(boardId, metric, limit, skip, gender, token) }

    fun getAllV2BoardUsersArchivements(boardId: String): LiveData<State<AllBoardUsersV2AchiveResponse>> =
        signedInCall { token -> repository.getAllV2BoardUsersArchivements(boardId, token) }

    /** One page of the user's saved workouts, newest first. */
    fun getWorkoutHistory(limit: Int, skip: Int): LiveData<State<WorkoutHistoryResponse>> =
        signedInCall { token -> repository.getWorkoutHistory(getUserData()?.userId, limit, skip, token) }

    /**
     * historyId is the id that sendWorkoutData's reply carries as result.id.
     */
    fun deleteHistory(historyId: String): LiveData<State<Dto>> =
        signedInCall { token -> repository.deleteHistory(getUserData()?.userId, historyId, token) }

    fun updateFeedToLeaderBoard(historyId: String): LiveData<State<Dto>> =
        signedInCall { token -> repository.updateFeedToLeaderBoard(getUserData()?.userId, historyId, token) }

    /** One saved workout, in full. */
    fun getWorkoutSummary(historyItemId: String): LiveData<State<WorkoutSummaryResponse>> =
        signedInCall { token -> repository.getWorkoutSummary(historyItemId, token) }

    /** Loading, then the reply or the failure's message; no call without the stored token. */
    private fun <T> signedInCall(call: suspend (token: String) -> T): LiveData<State<T>> = liveData {
        // liveData starts this block when the LiveData gains an active observer. Each call returns
        // a new LiveData, so each observed call makes its own request.
        emit(State.loading(null))
        val token = readPref("signup_response", SignupResponseDto::class.java)?.accessToken ?: ""
        // return@liveData emit(...) emits the error and leaves the block in one step, so call
        // never runs without a token.
        if (token.isEmpty()) return@liveData emit(State.error(null, "User token missing"))
        val reply = try {
            // Only call sits inside the try. The single emit below is outside it, so an exception
            // thrown while emitting is not turned into an error state.
            State.success(call(token))
        } catch (t: Throwable) {
            // The failure maps the same way as in sendWorkoutData. For example, a timeout, which
            // is an IOException, becomes the network_lost string, while an HTTP 4xx reply becomes
            // the message read from its body.
            State.error<T>(null, when (t) {
                is HttpException -> getErrorMessageFromGenericResponse(t)
                is IOException -> context.getString(R.string.network_lost)
                else -> context.getString(R.string.something_wrong)
            })
        }
        emit(reply)
    }

    /** A signed URL to upload the workout photo to, and the fileName the post refers to it by. */
    fun uploadFileNameAndType(fileName: String?, fileType: String): LiveData<State<ImageUploadResponse>> =
        signedInCall { repository.uploadFileNameAndType(fileName ?: "", fileType) }

    /**
     * Neither this nor uploadFileNameAndType passes the token to the repository, yet signedInCall
     * still refuses to run them when no token is stored.
     */
    fun fileUpload(signedUrl: String, file: File): LiveData<State<FileUploadResponse>> =
        signedInCall { repository.fileUpload(signedUrl, file) }

    /** Posts the workout to the community feed: type 0 with a photo, type 1 as the result screen. */
    fun sendWorkoutDataToFeed(body: JsonObject): LiveData<State<PostFeedResponse>> =
        signedInCall { token -> repository.sendWorkoutDataToFeed(body, token) }

    /**
     * Takes a history id, as updateFeedToLeaderBoard does, but for the community board.
     */
    fun updateFeedToCommunityBoard(historyId: String): LiveData<State<Dto>> =
        signedInCall { token -> repository.updateFeedToCommunityBoard(getUserData()?.userId, historyId, token) }

    /** One page of the community feed, with the report and block categories. */
    fun getFeeds(limit: Int, skip: Int): LiveData<State<AllFeedsResponse>> =
        signedInCall { token -> repository.getFeeds(getUserData()?.userId, limit, skip, token) }

    /** Likes the post, or takes the like back when the user already likes it. */
    fun likeFeed(feedId: String): LiveData<State<LikeFeedResponse>> =
        signedInCall { token -> repository.likeFeed(getUserData()?.userId, feedId, token) }

    /**
     * Unlike most calls here, this sends no user id, only the post id and the paging.
     */
    fun getLikedUsers(feedId: String, limit: Int, skip: Int): LiveData<State<LikedUsersResponse>> =
        signedInCall { token -> repository.getLikedUsers(feedId, limit, skip, token) }

    /** The reply carries the post with its new comment count. */
    fun sendComment(feedId: String, comment: String): LiveData<State<CommentPostResponse>> =
        signedInCall { token -> repository.sendComment(getUserData()?.userId, feedId, comment, token) }

    /**
     * category and text are passed on unchanged; blockFeed takes the same three values.
     */
    fun reportFeed(feedId: String, category: String, text: String): LiveData<State<Dto>> =
        signedInCall { token -> repository.reportFeed(getUserData()?.userId, feedId, category, text, token) }

    /** The post leaves this user's feed. */
    fun blockFeed(feedId: String, category: String, text: String): LiveData<State<Dto>> =
        signedInCall { token -> repository.blockFeed(getUserData()?.userId, feedId, category, text, token) }

    /**
     * Sends the user id with the post id; the repository receives null for it when no user is
     * stored.
     */
    fun deleteFeed(feedId: String): LiveData<State<Dto>> =
        signedInCall { token -> repository.deleteFeed(getUserData()?.userId, feedId, token) }
}
