/*
 * Robolectric tests for keeping or ending a session when tokens expire or refreshing fails. signIn
 * creates an active user on TestServer, signs in through the ApiRepository from Koin, and commits
 * the session to prefs under "signup_response"; stored() parses it back. Server hooks such as
 * expireAccessTokens and deleteAccount force the next call to get a 401, and the token
 * authenticator then refreshes, fails, or signs out. The tests check the outcome in the stored
 * session, the next started activity, a toast, or the splash screen's routing. One test calls
 * TokenAuthenticator.authenticate directly with a stub refresh API.
 */
package com.fenvitia.android.view

import android.content.Intent
import com.fenvitia.android.AppTest
import com.fenvitia.android.R
import com.fenvitia.android.TestServer
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.TokenCodeResponse
import com.fenvitia.android.data.remote.endpoint.TokenRefreshApi
import com.fenvitia.android.misc.TokenAuthenticator
import com.fenvitia.android.view.home.HomeActivity
import com.fenvitia.android.view.splash.Splash
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import kotlin.coroutines.Continuation

@RunWith(RobolectricTestRunner::class)
class SessionTest : AppTest() {
    /**
     * A getter, so each use gets the ApiRepository bound in Koin at that moment.
     */
    private val repository get() = GlobalContext.get().get<ApiRepository>()

    /** Signs in through the app's repository and stores the session as the sign-in screen does. */
    private fun signIn(email: String): SignupResponseDto {
        TestServer.server.withStore { s -> s.createUser(email).apply { passwordHash = s.hashPassword("secret1"); active = true } }
        val session = runBlocking { repository.signIn(email, "secret1", "phone", "15", "2.2.5", "") }
        // commit() writes before returning, so the refresh logic finds the session when the first
        // 401 arrives.
        prefs.edit().putString("signup_response", Gson().toJson(session)).commit()
        return session
    }

    /**
     * Reads the session the app wrote back; after a refresh it holds the rotated tokens.
     */
    private fun stored() = Gson().fromJson(prefs.getString("signup_response", ""), SignupResponseDto::class.java)

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheCallRetried() {
        val session = signIn("refresh@example.com")
        // With the access token expired, the next call gets a 401. It still returns settings only
        // if the token is refreshed and the call retried; both tokens in prefs must then differ
        // from the original ones.
        TestServer.server.expireAccessTokens()
        val settings = runBlocking { repository.getNotificationManager(session.user?.userId) }
        assertEquals(true, settings.settings?.pushNotification)
        assertNotEquals(session.accessToken, stored().accessToken)
        assertNotEquals(session.refreshToken, stored().refreshToken)
    }

    @Test
    fun aRefusedRefreshSignsOutToWelcome() {
        val session = signIn("refused@example.com")
        // Once the account is deleted, the refresh itself is refused. The original call then fails
        // with HTTP 401, the stored session is blanked to "", and WelcomePage is started from the
        // application context.
        TestServer.server.deleteAccount("refused@example.com")
        val failure = runCatching { runBlocking { repository.getNotificationManager(session.user?.userId) } }.exceptionOrNull()
        assertEquals(401, (failure as HttpException).code())
        assertEquals("", prefs.getString("signup_response", null))
        val next = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(WelcomePage::class.java.name, next.component?.className)
        assertTrue(prefs.contains("skip_connect"))
    }

    @Test
    fun aServerErrorOnRefreshShowsItsMessageAndKeepsTheSession() {
        val session = signIn("down@example.com")
        // A stub refresh API: the suspend function, seen through its Continuation parameter,
        // throws a 503 whose body carries the message "Down for upkeep".
        val down = object : TokenRefreshApi {
            override fun refreshAccessToken(request: JsonObject?, completion: Continuation<in TokenCodeResponse>?): Any =
                throw HttpException(retrofit2.Response.error<Any>(503, "{\"status\":false,\"message\":\"Down for upkeep\"}".toResponseBody()))
        }
        // A bare 401 response for the authenticator to act on; only its request URL and code are
        // set.
        val refused = Response.Builder().request(Request.Builder().url(TestServer.server.url()).build())
            .protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized").build()
        // as on OkHttp's thread, with the application's context that Koin hands the client
        assertEquals(null, TokenAuthenticator(context, down).authenticate(null, refused))
        // The toast is posted to the main looper, so the looper is idled before reading it.
        ShadowLooper.idleMainLooper()
        assertEquals("Down for upkeep", ShadowToast.getTextOfLatestToast())
        // The refresh token is unchanged, so a server error on refresh keeps the session.
        assertEquals(session.refreshToken, stored().refreshToken)
    }

    @Test
    fun reopeningTheAppWithAnExpiredAccessTokenKeepsTheSession() {
        signIn("reopen@example.com", "reopen")
        // skip_connect is set, and with it this test expects Splash to route to HomeActivity.
        prefs.edit().putBoolean("skip_connect", true).commit()
        TestServer.server.expireAccessTokens()
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // Splash's calls refresh the token at once, each with the stored refresh token
        waitFor { prefs.getString("user_activities", "")!!.isNotEmpty() && prefs.getString("Notification_Manager", "")!!.isNotEmpty() }
        var next: Intent? = null
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next!!.component?.className)
        assertNotEquals("", prefs.getString("signup_response", ""))
    }

    @Test
    fun signingOutFromTheDrawerEndsTheSession() {
        signIn("out@example.com", "out")
        prefs.edit().putBoolean("skip_connect", true).commit()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.sideNavView.menu.performIdentifierAction(R.id.nav_sign_out, 0)
        val welcome = shadowOf(home).nextStartedActivity
        assertEquals(WelcomePage::class.java.name, welcome.component?.className)
        // The welcome intent must clear the task, so back cannot return to the signed-out home.
        assertTrue(welcome.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // the next start lands on welcome
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // The check runs inside also, because nextStartedActivity consumes the intent it returns.
        waitFor { shadowOf(splash).nextStartedActivity?.also { assertEquals(WelcomePage::class.java.name, it.component?.className) } != null }
    }
}
