/*
 * Drives the account screens under Robolectric against TestServer. Each test builds a screen with
 * start, presses its views and then waits with waitFor until a server reply has had an effect. It
 * then reads the next started activity, the latest dialog or the server's store. The helpers next
 * and alertText poll rather than read once, because replies arrive on other threads and take
 * effect only as the main looper runs.
 */
package com.fenvitia.android.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.hrmapp.screens.BluetoothConnectionPage
import com.fenvitia.android.AppTest
import com.fenvitia.android.R
import com.fenvitia.android.TestServer
import com.fenvitia.android.misc.customviews.datepicker.DatePickerDialogFragment
import com.fenvitia.android.view.configuration.Configuration
import com.fenvitia.android.view.home.HomeActivity
import com.fenvitia.android.view.login.SignInActivity
import com.fenvitia.android.view.signup.SignUpActivity
import kotlinx.android.synthetic.main.activity_configuration.*
import kotlinx.android.synthetic.main.activity_sign_in.*
import kotlinx.android.synthetic.main.activity_sign_up.btn_sign_up
import kotlinx.android.synthetic.main.activity_sign_up.et_first_name
import kotlinx.android.synthetic.main.activity_sign_up.et_last_name
import kotlinx.android.synthetic.main.activity_sign_up.et_email as up_email
import kotlinx.android.synthetic.main.activity_sign_up.et_password as up_password
import kotlinx.android.synthetic.main.activity_welcome_page.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {
    private val server get() = TestServer.server

    /**
     * setup takes the activity through to resumed, so its click listeners are in place before the
     * test presses anything.
     */
    private inline fun <reified A : Activity> start(intent: Intent? = null): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    /** The app screen [from] starts next (a network reply leads to it), past any system picker. */
    private fun next(from: Activity): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes each intent it returns, so polling until one has a component
        // passes over intents that have none, such as a system picker request.
        waitFor { shadowOf(from).nextStartedActivity.also { intent = it }?.component != null }
        return intent!!
    }

    /** Picks row [row] in the open list popup and presses Done. */
    private fun pickInPopup(row: Int) {
        val popup = ShadowDialog.getLatestDialog()
        val list = popup.findViewById<RecyclerView>(R.id.rv_items)
        list.scrollToPosition(row)
        // Idling lets the list lay out the row it scrolled to, so that row's view holder exists
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        popup.findViewById<TextView>(R.id.btn_pop_up_positive).performClick()
    }

    /** The message of the alert the screen shows next. */
    private fun alertText(): String {
        var text: TextView? = null
        // Waits until the latest dialog contains an alert description, so a dialog without one,
        // such as a progress dialog, is passed over.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txt_alert_description).also { text = it } != null }
        return text!!.text.toString()
    }

    /**
     * Creates an active account with a known password directly in the server's store but without a
     * user name, so signing in with it leads to Configuration.
     */
    private fun account(email: String, password: String) = server.withStore { s ->
        s.createUser(email).apply { passwordHash = s.hashPassword(password); active = true }
    }

    @Test
    fun signUpFromWelcomeThenConfigurationThenMonitorConnection() {
        val welcome = start<WelcomePage>()
        welcome.btn_join_now.performClick()
        // Four seconds of looper time let the welcome page start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val signUp = start<SignUpActivity>(shadowOf(welcome).nextStartedActivity)
        signUp.et_first_name.setText("Ana")
        signUp.et_last_name.setText("Lima")
        signUp.up_email.setText("ana@example.com")
        signUp.up_password.setText("secret1")
        signUp.btn_sign_up.performClick()
        val toConfig = next(signUp)
        assertEquals(Configuration::class.java.name, toConfig.component!!.className)

        val config = start<Configuration>(toConfig)
        config.iv_profile.performClick()
        val photo = File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Answers the photo request that the profile image started with a file URI, as if a photo
        // had been picked.
        shadowOf(config).receiveResult(shadowOf(config).nextStartedActivityForResult.intent,
            Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        config.et_user_name.setText("ana_l")
        config.et_height.setText("170")
        config.et_weight.setText("140")
        config.et_phone.setText("5551234")
        config.tv_dob.performClick()
        // Lets the date picker fragment attach under the tag "dob" before the test looks it up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (config.supportFragmentManager.findFragmentByTag("dob") as DatePickerDialogFragment)
            .requireView().findViewById<View>(R.id.selectDateBtn).performClick()
        config.tv_country.performClick()
        pickInPopup(0)
        config.tv_location.performClick()
        // Picks row 2 of the location popup. The store check below expects the location id that
        // this row gives.
        pickInPopup(2)
        config.btn_save.performClick()
        val toConnect = next(config)
        assertEquals(BluetoothConnectionPage::class.java.name, toConnect.component!!.className)

        // Checks what the server stored: the user name, the birth date exactly as shown on screen,
        // the country code from row 0, the location from row 2, and a profile picture URL that
        // points at an uploaded file.
        server.withStore { s ->
            val u = s.userByEmail("ana@example.com")
            assertTrue(config.tv_dob.text.matches(Regex("\\d\\d/\\d\\d/\\d{4}")))
            assertEquals(listOf("ana_l", config.tv_dob.text, "+1", "64b000000000000000000003"),
                listOf(u.userName, u.dob, u.countryCode, u.locationId))
            assertTrue(s.files.keys.any { u.profilePicture == server.url() + "/files/" + it })
        }
        // the stored session can still be refreshed after configuration
        assertTrue(prefs.getString("signup_response", "")!!.contains("\"refreshToken\""))

        // home stores what Splash stores for a signed-in user: the activity picker and the notification menus read it
        val connect = start<BluetoothConnectionPage>(toConnect)
        connect.findViewById<View>(R.id.btn_connect_later).performClick()
        start<HomeActivity>(next(connect))
        // Passes only after home has stored both user_activities and Notification_Manager in the
        // preferences.
        waitFor { prefs.getString("user_activities", "")!!.isNotEmpty() && prefs.getString("Notification_Manager", "")!!.isNotEmpty() }
    }

    @Test
    fun theBirthDatePickerClosesAtOnceAndOpensTenYearsBack() {
        val config = start<Configuration>()
        fun picker(): DatePickerDialogFragment {
            config.tv_dob.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return config.supportFragmentManager.findFragmentByTag("dob") as DatePickerDialogFragment
        }
        // Select at once: the wheels' first snaps are still due when the dialog has closed
        picker().requireView().findViewById<View>(R.id.selectDateBtn).performClick()
        // Gives the closed picker's pending snaps time to run before the picker is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val again = picker()
        // Three seconds let the reopened dialog's wheels scroll to their starting values and snap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val tenYearsBack = "${LocalDate.now().year - 10}"
        val year = again.requireView().findViewById<RecyclerView>(R.id.rvYear)
        assertEquals(tenYearsBack, again.yearSnapHelper.findSnapView(year.layoutManager)!!.findViewById<TextView>(R.id.list_item_text).text)
        // the centred day is drawn largest though the wheel sits inside the dialog's padding
        val day = again.requireView().findViewById<RecyclerView>(R.id.rvDay)
        assertEquals(3f, again.daySnapHelper.findSnapView(day.layoutManager)!!.scaleX, 0.001f)
        again.requireView().findViewById<View>(R.id.selectDateBtn).performClick()
        // Selecting writes the date as text ending in "/" plus the year, so the year the wheel
        // showed must reach tv_dob.
        assertTrue(config.tv_dob.text.endsWith("/$tenYearsBack"))
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        account("bo@example.com", "secret1")
        val signIn = start<SignInActivity>()
        signIn.et_email.setText("bo@example.com")
        signIn.et_password.setText("wrong-one")
        signIn.btn_sign_in.performClick()
        // The alert shows the server's own text, and no new screen is started after the failed
        // sign-in.
        assertEquals("Incorrect password", alertText())
        assertEquals(null, shadowOf(signIn).nextStartedActivity)
    }

    @Test
    fun passwordResetLetsTheUserSignInWithTheNewPassword() {
        account("cy@example.com", "secret1")
        val signIn = start<SignInActivity>()
        signIn.et_email.setText("cy@example.com")
        signIn.tv_forgot_password.performClick()
        // The reset panel becomes visible only after the server accepts the request for a code.
        waitFor { signIn.layout_reset.isShown }
        // Reads the code the server recorded for this address.
        signIn.et_otp.setText(server.lastOtp("cy@example.com"))
        signIn.et_new_password.setText("better1")
        signIn.btn_reset_password.performClick()
        waitFor { !signIn.layout_reset.isShown }
        signIn.et_password.setText("better1")
        signIn.btn_sign_in.performClick()
        // The account made by account has no user name, so a successful sign-in with the new
        // password goes to Configuration.
        assertEquals(Configuration::class.java.name, next(signIn).component!!.className)
    }
}
