package com.fenvitia.android.view

import com.fenvitia.android.AppTest
import com.fenvitia.android.TestServer
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class SessionTest : AppTest() {
    private val repository get() = GlobalContext.get().get<ApiRepository>()

    /** Signs in through the app's repository and stores the session as the sign-in screen does. */
    private fun signIn(email: String): SignupResponseDto {
        TestServer.server.withStore { s -> s.createUser(email).apply { passwordHash = s.hashPassword("secret1"); active = true } }
        val session = runBlocking { repository.signIn(email, "secret1", "phone", "15", "2.2.5", "") }
        prefs.edit().putString("signup_response", Gson().toJson(session)).commit()
        return session
    }

    private fun stored() = Gson().fromJson(prefs.getString("signup_response", ""), SignupResponseDto::class.java)

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheCallRetried() {
        val session = signIn("refresh@example.com")
        TestServer.server.expireAccessTokens()
        val settings = runBlocking { repository.getNotificationManager(session.user?.userId) }
        assertEquals(true, settings.settings?.pushNotification)
        assertNotEquals(session.accessToken, stored().accessToken)
        assertNotEquals(session.refreshToken, stored().refreshToken)
    }

    @Test
    fun aRefusedRefreshSignsOutToWelcome() {
        val session = signIn("refused@example.com")
        TestServer.server.deleteAccount("refused@example.com")
        val failure = runCatching { runBlocking { repository.getNotificationManager(session.user?.userId) } }.exceptionOrNull()
        assertEquals(401, (failure as HttpException).code())
        assertEquals("", prefs.getString("signup_response", null))
        val next = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(WelcomePage::class.java.name, next.component?.className)
        assertTrue(prefs.contains("skip_connect"))
    }
}
