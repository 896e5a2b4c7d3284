package com.fenvitia.android

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubs.apiserver.ApiServer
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
        // FileProvider keeps an authority's roots for the whole JVM, but each test has its own app dirs
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @org.junit.After
    fun stopApp() {
        stopKoin()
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
