/*
 * Robolectric tests for the profile screens reached from the home drawer: editing the name and
 * phone, the date-of-birth picker, the dial code chosen in Configuration, the password change, the
 * terms and privacy pages, and the profile picture. signedIn puts an active user with password
 * "secret1" into the TestServer store and writes a matching session JSON to prefs. fromDrawer then
 * opens HomeActivity, fires a drawer item and returns the intent it started. open builds that
 * screen with the intent. After each save the test waits for the screen to finish and checks the
 * stored user in the server store.
 */
package com.fenvitia.android.view

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fenvitia.android.AppTest
import com.fenvitia.android.R
import com.fenvitia.android.TestServer
import com.fenvitia.android.data.ApiRepository
import com.fenvitia.android.view.configuration.Configuration
import com.fenvitia.android.view.editprofile.EditProfileActivity
import com.fenvitia.android.view.home.HomeActivity
import com.fenvitia.android.view.home.TermsActivity
import com.google.gson.JsonObject
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {
    /**
     * A getter, so every use reads the current TestServer.server instance.
     */
    private val server get() = TestServer.server

    /** A signed-in account with password "secret1", stored as sign-in stores it. */
    private fun signedIn(email: String, dob: String? = null): String = server.withStore { s ->
        val u = s.createUser(email).apply { active = true; userName = email.substringBefore('@'); passwordHash = s.hashPassword("secret1"); height = "170"; weight = "150"; this.dob = dob }
        // The JSON carries the status, user and accessToken fields in the shape sign-in stores,
        // with a token freshly issued for this user.
        prefs.edit().putString("signup_response", JsonObject().apply {
            addProperty("status", true)
            add("user", s.userJson(u))
            addProperty("accessToken", s.issueTokens(u).accessToken())
        }.toString()).apply()
        // The user's id is returned so tests can look the record up in the store after saving.
        u.id
    }

    /** Opens a drawer entry on home and returns the intent of the screen it starts. */
    private fun fromDrawer(itemId: Int): Intent {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.sideNavView.menu.performIdentifierAction(itemId, 0)
        // Only the intent is returned; the caller decides whether to build the screen from it.
        return shadowOf(home).nextStartedActivity
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun anEditedNameShowsAfterReopeningEditProfile() {
        val id = signedIn("eda@example.com")
        // A local function, so each call builds a fresh home and edit screen; the second call
        // therefore shows what was saved to the server.
        fun editProfile() = open(EditProfileActivity::class.java, fromDrawer(R.id.nav_edit_profile))
        val screen = editProfile()
        assertEquals("5' 7\"", screen.findViewById<TextView>(R.id.tvHeight).text.toString())
        screen.findViewById<EditText>(R.id.etFirstName).setText("Edith")
        screen.findViewById<EditText>(R.id.etPhoneNumber).setText("5551234")
        screen.findViewById<android.view.View>(R.id.tvSave).performClick()
        waitFor { screen.isFinishing }
        // No dial code was chosen, so the saved phone gets "+1" and a space before the number
        // typed.
        assertEquals("+1 5551234", server.withStore { s -> s.users[id]!!.phone })
        assertEquals("Edith", editProfile().findViewById<EditText>(R.id.etFirstName).text.toString())
    }

    @Test
    fun theDateOfBirthPickerOpensOnTheStoredDateAndSavesDayMonthYear() {
        val id = signedIn("dora@example.com", dob = "23/07/1988")
        val screen = open(EditProfileActivity::class.java, fromDrawer(R.id.nav_edit_profile))
        screen.findViewById<EditText>(R.id.etFirstName).setText("Dora")
        screen.findViewById<EditText>(R.id.etPhoneNumber).setText("5551234")
        screen.findViewById<View>(R.id.tvDob).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so the stored "23/07/1988" opens at month 6.
        assertEquals(listOf(1988, 6, 23), picker.datePicker.run { listOf(year, month, dayOfMonth) })
        // Month 2 is March, so the save below stores "14/03/1991", in day/month/year order with
        // two-digit day and month.
        picker.updateDate(1991, 2, 14)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The test waits for the picker to close before saving, so the chosen date has been
        // applied to the form.
        waitFor { !picker.isShowing }
        screen.findViewById<View>(R.id.tvSave).performClick()
        waitFor { screen.isFinishing }
        assertEquals("14/03/1991", server.withStore { s -> s.users[id]!!.dob })
    }

    @Test
    fun theDialCodeChosenInConfigurationShowsInEditProfileAndIsKept() {
        val id = signedIn("uma@example.com")
        val config = open(Configuration::class.java, Intent(context, Configuration::class.java))
        // These fields are filled before saving Configuration.
        mapOf(R.id.et_user_name to "uma_k", R.id.et_height to "170", R.id.et_weight to "150", R.id.et_phone to "7700900123")
            .forEach { (field, text) -> config.findViewById<EditText>(field).setText(text) }
        config.findViewById<View>(R.id.tv_dob).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the date wheels settle
        // The date sheet is found by its fragment tag "dob"; its select button confirms the date
        // the wheels show.
        config.supportFragmentManager.findFragmentByTag("dob")!!.requireView().findViewById<View>(R.id.selectDateBtn).performClick()
        config.findViewById<View>(R.id.tv_country).performClick()
        val countries = ShadowDialog.getLatestDialog()
        // Row 5 may not be laid out yet, so the list scrolls there and the test waits for its
        // holder before tapping it.
        val rows = countries.findViewById<RecyclerView>(R.id.rv_items).apply { scrollToPosition(5) }
        waitFor { rows.findViewHolderForAdapterPosition(5) != null }
        rows.findViewHolderForAdapterPosition(5)!!.itemView.performClick() // United Kingdom (+44)
        countries.findViewById<View>(R.id.btn_pop_up_positive).performClick()
        config.findViewById<View>(R.id.btn_save).performClick()
        // Saving ends by starting another screen; waiting for that intent shows the save has
        // finished.
        waitFor { shadowOf(config).nextStartedActivity != null }

        val screen = open(EditProfileActivity::class.java, fromDrawer(R.id.nav_edit_profile))
        assertEquals("+44", screen.findViewById<TextView>(R.id.txt_country_code).text.toString())
        screen.findViewById<EditText>(R.id.etFirstName).setText("Uma")
        screen.findViewById<View>(R.id.tvSave).performClick()
        waitFor { screen.isFinishing }
        // The "+44" picked in Configuration is kept with the number from Configuration when Edit
        // Profile saves, giving "+44 7700900123".
        assertEquals("+44 7700900123", server.withStore { s -> s.users[id]!!.phone })
    }

    @Test
    fun aWrongOldPasswordIsRefusedAndTheNewOneSignsIn() {
        signedIn("pat@example.com")
        val screen = open(com.fenvitia.android.view.passwordchange.PasswordChangeActivity::class.java, fromDrawer(R.id.nav_change_password))
        // All three fields are set on every attempt, so the second call only changes the old
        // password.
        fun submit(old: String) {
            screen.findViewById<EditText>(R.id.etOldPassword).setText(old)
            screen.findViewById<EditText>(R.id.etNewPassword).setText("better22")
            screen.findViewById<EditText>(R.id.etConfirmPassword).setText("better22")
            screen.findViewById<android.view.View>(R.id.btnConnectNewDevice).performClick()
        }
        submit("wrong1")
        // The refusal arrives asynchronously in an alert dialog, so the test waits for its
        // description view first.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txt_alert_description) != null }
        assertEquals("Your current password is incorrect", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_alert_description).text)
        submit("secret1")
        waitFor { screen.isFinishing }
        // The repository is taken from Koin at this point, so the sign-in goes through the app's
        // own network setup.
        val repository = GlobalContext.get().get<ApiRepository>()
        // Signing in with "better22" succeeding shows the server stored the new password, not just
        // the screen closing.
        assertEquals(true, runBlocking { repository.signIn("pat@example.com", "better22", "phone", "15", "2.2.5", "") }.status)
    }

    @Test
    fun termsAndPrivacyOpenTheirBundledPages() {
        signedIn("tess@example.com")
        val terms = fromDrawer(R.id.nav_terms)
        assertEquals(TermsActivity::class.java.name, terms.component?.className)
        // The terms page is opened with a bundled asset URL passed in the "url" extra, not a
        // remote page.
        assertEquals("file:///android_asset/terms_and_service.html", terms.getStringExtra("url"))
        // Robolectric's package has no signatures, which the page logs as a key hash.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signatures = arrayOf(android.content.pm.Signature("00"))
        val privacy = open(TermsActivity::class.java, fromDrawer(R.id.nav_privacy))
        assertEquals(context.getString(R.string.privacy_policy), privacy.findViewById<TextView>(R.id.tvTitle).text)
        // Both HTML pages must exist in the root of the app's assets.
        assertTrue(context.assets.list("")!!.asList().containsAll(listOf("privacy_policy.html", "terms_and_service.html")))
    }

    @Test
    fun aGalleryPhotoIsCroppedUploadedAndSavedAsTheProfilePicture() {
        val id = signedIn("pia.photo@example.com")
        val screen = open(EditProfileActivity::class.java, fromDrawer(R.id.nav_edit_profile))
        screen.findViewById<EditText>(R.id.etFirstName).setText("Pia")
        screen.findViewById<EditText>(R.id.etPhoneNumber).setText("5551234")
        screen.findViewById<android.view.View>(R.id.ibEditProfilePic).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() // gallery
        val photo = File(context.cacheDir, "me.jpg").apply { outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        // This local helper waits for and consumes the next intent the edit screen starts, first
        // the gallery pick and then the crop.
        fun started(): Intent { var next: Intent? = null; waitFor { shadowOf(screen).nextStartedActivity?.also { next = it } != null }; return next!! }
        shadowOf(screen).receiveResult(started(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val cropIntent = started()
        // Only created; its result code and intent are passed back to the edit screen as the crop
        // result.
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropIntent).create().get()
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        screen.findViewById<android.view.View>(R.id.tvSave).performClick()
        waitFor { screen.isFinishing }
        val picture = server.withStore { s -> s.users[id]!!.profilePicture }!!
        assertTrue(picture.contains("cropped_")) // the crop, uploaded
        // The session stored in prefs must carry the same picture URL as the server, so other
        // screens show the new photo.
        assertEquals(picture, com.google.gson.Gson().fromJson(prefs.getString("signup_response", ""), com.fenvitia.android.data.remote.dto.SignupResponseDto::class.java).user?.profilePicture)
    }

}
