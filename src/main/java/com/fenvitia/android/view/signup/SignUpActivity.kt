/*
 * Collects the form and validates it in formValid, then signUp calls checkEmail first and calls
 * signupUser only when that check answers with an error. The nested observers show the progress
 * dialog while loading and close it on each outcome. The social path signs in with the provider
 * first and puts the provider's address into the e-mail field, because signUp reads the address
 * from there. The sign-up also sends the last known position, the device model, the OS and app
 * versions, and the stored messaging token.
 */
package com.fenvitia.android.view.signup

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.fenvitia.android.BuildConfig
import com.fenvitia.android.R
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.utils.Parameter
import com.fenvitia.android.utils.Validators
import com.fenvitia.android.utils.handleFirebaseException
import com.fenvitia.android.view.BaseActivity
import com.fenvitia.android.view.configuration.Configuration
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import kotlinx.android.synthetic.main.activity_sign_up.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sign-up with an e-mail address and password, or through Google / Facebook. The e-mail is checked
 * first: an address that already signs in (a Google/Facebook account) is sent to sign-in; any
 * other answer goes on to sign-up, whose refusal (address taken, deleted account) is shown. A
 * new account has no user name yet, so it continues to [Configuration].
 */
class SignUpActivity : BaseActivity() {

    private val viewModel: SignupViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        btn_sign_up.setOnClickListener {
            // Password sign-up takes the first name from the form and sends the mode "email".
            if (formValid(withPassword = true)) signUp(text(et_first_name), text(et_password), "email")
        }
        btn_google.setOnClickListener { signUpSocial("google.com", "google") }
        btn_facebook.setOnClickListener { signUpSocial("facebook.com", "facebook") }
    }

    private fun text(field: android.widget.TextView) = field.text.toString().trim()

    /**
     * Runs the checks in order and shows only the first one that fails: first name, then e-mail
     * format, then, for password sign-up, at least six characters. For example, first name "Ana"
     * with a valid address and the password "abc12" fails only the length check.
     */
    private fun formValid(withPassword: Boolean): Boolean {
        val message = when {
            text(et_first_name).isEmpty() -> R.string.acc_enter_first_name
            !Validators.Companion().isValidEmail(text(et_email)) -> R.string.acc_enter_valid_email
            withPassword && text(et_password).length < 6 -> R.string.acc_enter_password
            else -> return true
        }
        showAlertDialog(getString(message), Status.ERROR)
        return false
    }

    /** The provider's sign-in names the account; its e-mail and the typed first name sign it up. */
    private fun signUpSocial(providerId: String, mode: String) {
        // Social sign-up skips the password check but still needs a first name and a valid typed
        // e-mail.
        if (!formValid(withPassword = false)) return
        val provider = OAuthProvider.newBuilder(providerId).addCustomParameter("login_hint", text(et_email)).build()
        FirebaseAuth.getInstance().startActivityForSignInWithProvider(this, provider).addOnCompleteListener(this) { task ->
            val user = if (task.isSuccessful) task.result?.user else null
            if (user != null) {
                // The provider's e-mail replaces the typed one because signUp reads the field. The
                // password is left empty, and the provider's display name is used before the typed
                // first name.
                et_email.setText(user.email)
                signUp(user.displayName ?: text(et_first_name), "", mode)
            } else {
                handleFirebaseException(this, task)
            }
        }
    }

    private fun signUp(firstName: String, password: String, mode: String) {
        val email = text(et_email)
        // A successful answer means the address already has an account, so the user is told and
        // sign-up stops. The error answer is the path that goes on to create the account.
        viewModel.checkEmail(Parameter(email)).observe(this) {
            when (it.status) {
                Status.LOADING -> showProgressDialog(this)
                Status.SUCCESS -> {
                    hideProgressDialog(this)
                    showAlertDialog(getString(R.string.acc_email_registered), Status.ERROR)
                }
                Status.ERROR -> {
                    // Without location permission, or with no known position, empty strings are
                    // sent for latitude and longitude.
                    val location = lastLocation()
                    viewModel.signupUser(
                        firstName, text(et_last_name), email, password,
                        location?.latitude?.toString() ?: "", location?.longitude?.toString() ?: "",
                        mode, Build.MODEL, Build.VERSION.RELEASE, BuildConfig.VERSION_NAME,
                        getSharedPreferences("hrm_pref", Context.MODE_PRIVATE).getString("fcm_token", "") ?: ""
                    ).observe(this) { state ->
                        when (state.status) {
                            Status.LOADING -> showProgressDialog(this)
                            Status.SUCCESS -> {
                                hideProgressDialog(this)
                                // A new account goes to Configuration, and finishAffinity removes
                                // this screen and the ones under it from the back stack.
                                startActivity(Intent(this, Configuration::class.java))
                                finishAffinity()
                            }
                            Status.ERROR -> {
                                hideProgressDialog(this)
                                showAlertDialog(state.message ?: getString(R.string.something_wrong), Status.ERROR)
                            }
                        }
                    }
                }
            }
        }
    }

    /** The last known position when location access is granted, else none. */
    private fun lastLocation(): Location? {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) return null
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Asks every enabled provider for its last position, skips providers that have none and
        // keeps the newest by time. For example, a network position from a minute ago is chosen
        // over a GPS position from an hour ago.
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }
}
