/*
 * Robolectric tests for the Splash screen's routing. With no stored session it must end on
 * WelcomePage, and a back press before it routes must stop it from starting any screen.
 */
package com.fenvitia.android.view

import android.os.Looper
import android.view.View
import com.fenvitia.android.AppTest
import com.fenvitia.android.R
import com.fenvitia.android.view.splash.Splash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun withNoSessionTheSplashEndsOnWelcome() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        waitFor { shadowOf(splash).nextStartedActivity?.also { assertEquals(WelcomePage::class.java.name, it.component?.className) } != null }
    }

    @Test
    fun closingTheSplashBeforeItRoutesOpensNoOtherScreen() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // the name is the last card in: routing would follow a second later
        waitFor { splash.findViewById<View>(R.id.txt_name).visibility == View.VISIBLE }
        splash.onBackPressed()
        // Three seconds of looper time covers the routing delay, so a pending start would show
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
