/*
 * Lets OkHttp retry a rejected request with a fresh access token. authenticate reads the saved
 * sign-up response from "hrm_pref", sends the stored refresh token to the refresh endpoint, writes
 * the new token pair back into that JSON, and returns the original request with a new Bearer
 * header. Returning null tells OkHttp to stop and hand the failed response to the caller. That
 * happens when no user is stored, when the refresh reports failure, or when any step throws.
 */
package com.fenvitia.android.misc

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.TokenCodeResponse
import com.fenvitia.android.data.remote.endpoint.TokenRefreshApi
import com.fenvitia.android.misc.ext.set
import com.fenvitia.android.misc.ext.toast
import com.fenvitia.android.view.WelcomePage
import com.fenvitia.android.utils.getErrorMessageFromGenericResponse
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.HttpException

class TokenAuthenticator(val context: Context, private val tokenRefreshApi: TokenRefreshApi) : Authenticator {

    private val pref: SharedPreferences by lazy {
        context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
    }


    private fun getParamter(): JsonObject {
        val jsonObject = JsonObject()
        // With no stored user the value is null, and the body carries a JSON null in place of the
        // token.
        jsonObject.addProperty("token", getUserData()?.refreshToken)
        return jsonObject
    }

    private fun getUserData(): SignupResponseDto? {
        val json = pref.getString("signup_response", "")!!
        return if (json.isNotEmpty()) {
            Gson().fromJson(json, SignupResponseDto::class.java)
        } else null
    }

    private fun updateToken(token: String, refreshToken: String){
        val json = pref.getString("signup_response", "")
        // If no stored response exists there is nothing to update, so the new tokens are not
        // saved.
        if (!json?.isNotEmpty()!!) return
        val userData = Gson().fromJson(json, SignupResponseDto::class.java)
        userData.accessToken = token
        userData.refreshToken = refreshToken
        val json2 = Gson().toJson(userData)
        // Writing the whole object back keeps the other stored user fields and changes only the
        // two tokens.
        pref["signup_response"] = json2

    }
    private suspend fun getUpdatedToken(): TokenCodeResponse {
        return suspendCoroutineUninterceptedOrReturn { tokenRefreshApi.refreshAccessToken(getParamter(), it) } as TokenCodeResponse
    }

    @Throws(Exception::class)
    override fun authenticate(route: Route?, response: Response): Request? {
        // OkHttp calls authenticate synchronously on its own thread and needs the Request as the
        // return value, so the suspend refresh is run under runBlocking.
        return runBlocking {
            val user = getUserData()
            // Without a stored access token there is no session to refresh, and returning null
            // stops the retry.
            if (user?.accessToken == null) return@runBlocking null
            try {
                val tokenResponse: TokenCodeResponse = getUpdatedToken()
                // Both a true status and a non-null token are required. refreshToken is then
                // asserted non-null, so a response missing it throws, is caught below, and ends in
                // null.
                if (tokenResponse.status == true && tokenResponse.token !=null) {
                    val newAccessToken = tokenResponse.token
                    val refreshToken = tokenResponse.refreshToken!!
                    updateToken(newAccessToken, refreshToken)
                    // header replaces any existing Authorization value rather than adding a second
                    // one.
                    return@runBlocking response.request.newBuilder()
                        .header("Authorization", "Bearer $newAccessToken")
                        .build()
                } else
                    return@runBlocking null
            } catch (e: Throwable) {
                // Auth failures drop the session; other HTTP errors are shown to the user
                if (e is HttpException) {
                    when (e.code()) {
                        401, 422, 400 -> {
                            endSession(context)
                        }
                        else -> {
                            // This runs on an OkHttp thread with the application's context, which
                            // can hold no dialog: the message shows as a toast on the main thread.
                            val message = e.getErrorMessageFromGenericResponse().toString()
                            ContextCompat.getMainExecutor(context).execute { context.toast(message) }
                        }
                    }

                }
                // Every failure path returns null, so OkHttp stops retrying and the caller
                // receives the original unauthorized response.
                return@runBlocking null
            }
        }
    }

    companion object {
        /** Ends the session, here when a refresh is refused and on sign-out: welcome on a cleared task. */
        fun endSession(context: Context) {
            val pref = context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)
            // An empty stored response makes getUserData here and in the messaging service return
            // null, so later refreshes are skipped and push messages are dropped.
            pref["signup_response"] = ""
            pref["skip_connect"] = false
            val intent = Intent(context, WelcomePage::class.java)
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK
            // removes the existing back stack, so pressing back does not return to the signed-in
            // screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(context, intent, null)
        }
    }
}
