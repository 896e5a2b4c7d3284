package com.fenvitia.android.view

import com.fenvitia.android.AppTest
import com.fenvitia.android.view.splash.Splash
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun withNoSessionTheSplashEndsOnWelcome() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        waitFor { shadowOf(splash).nextStartedActivity?.also { assertEquals(WelcomePage::class.java.name, it.component?.className) } != null }
    }
}
