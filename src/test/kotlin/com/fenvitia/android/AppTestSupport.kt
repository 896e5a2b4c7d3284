package com.fenvitia.android

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.data.remote.dto.PostFeedResponse
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubs.apiserver.ApiServer
import stubs.apiserver.Store
import java.time.Duration

/** The stand-in API server, started once per test JVM; the app's base URL points at it. */
object TestServer {
    val server: ApiServer by lazy {
        ApiServer.start(0).also { System.setProperty("hrm.api.url", it.url()) }
    }

    fun start() = server
}

/** Base of the app tests: the server up before the app starts, Koin stopped after each test. */
abstract class AppTest {
    init {
        TestServer.start()
    }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    val prefs get() = context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)

    /** What Android does through the manifest's FirebaseInitProvider, which Robolectric doesn't start. */
    @org.junit.Before
    fun startFirebase() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
    }

    /** As on a phone, a screen that the manifest doesn't declare can't be started; the phone's own apps pick, shoot and share. */
    @org.junit.Before
    fun checkDeclaredScreens() {
        shadowOf(context as android.app.Application).checkActivities(true)
        val system = android.content.ComponentName("com.android.system", "Picker")
        val packages = shadowOf(context.packageManager).apply { addActivityIfNotPresent(system) }
        listOf(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, Intent.ACTION_SEND, MediaStore.ACTION_IMAGE_CAPTURE).forEach { action ->
            listOf<IntentFilter.() -> Unit>({}, { addDataType("*/*") }, { addDataScheme("content") }).forEach { data ->
                packages.addIntentFilterForActivity(system, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); data() })
            }
        }
    }

    /** FileProvider keeps an authority's roots for the whole JVM, but each test has its own app dirs. */
    @org.junit.Before
    fun forgetFileProviderRoots() {
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    private val accounts = mutableListOf<Store.User>()

    /** Other tests' boards rank every live account, so the accounts [signIn] made leave when the test ends. */
    @org.junit.After
    fun stopApp() {
        TestServer.server.withStore { accounts.forEach { it.deleted = true } }
        stopKoin()
    }

    val repo: ApiRepository get() = GlobalContext.get().get()

    /** Creates the account and stores its session as the signed-in user. */
    fun signIn(email: String, name: String = email.substringBefore('@')): SignupResponseDto {
        TestServer.server.withStore { s -> s.createUser(email).apply { accounts += this; passwordHash = s.hashPassword("secret1"); active = true; userName = name; firstName = name; dob = "15/04/1990" } }
        val session = runBlocking { repo.signIn(email, "secret1", "phone", "15", "2.2.5", "") }
        prefs.edit().putString("signup_response", Gson().toJson(session)).commit()
        return session
    }

    /** A photo-less result post (type 1) of a ten-minute workout. */
    fun postWorkout(session: SignupResponseDto, comment: String? = null): PostFeedResponse = runBlocking {
        repo.sendWorkoutDataToFeed(JsonObject().apply {
            addProperty("type", 1); addProperty("activityId", "64a000000000000000000001"); comment?.let { addProperty("comment", it) }
            addProperty("totalTime", "00:10:00"); addProperty("calories", 90); addProperty("points", 9)
            addProperty("maxHR", "150"); addProperty("avgHr", "120"); addProperty("greenPoints", 9); addProperty("greenPointsTime", "00:10:00")
        }, session.accessToken!!)
    }

    /**
     * Runs the main looper, 100 ms of app time a turn, until [done] holds: network replies arrive on
     * other threads.
     */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}
