/*
 * Wires the screen's buttons to LoginViewModel calls, passing each call to request with a block
 * that runs on success. Both the password path and the social path end in onSignedIn, which sends
 * a user without a user name to Configuration and everyone else to openConnectOrHome. The reset
 * panel appears only after the code has been sent and hides again after a reset. The restore and
 * resend buttons appear only when a sign-in answer calls for them.
 */
package com.fenvitia.android.view.login

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import com.fenvitia.android.BuildConfig
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.misc.State
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.utils.Utils
import com.fenvitia.android.utils.handleFirebaseException
import com.fenvitia.android.view.BaseActivity
import com.fenvitia.android.view.configuration.Configuration
import com.fenvitia.android.view.configuration.openConnectOrHome
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import kotlinx.android.synthetic.main.activity_sign_in.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sign-in with e-mail and password, or with Google / Facebook (checkEmail signs such an account in
 * by its address). A forgotten password is reset with the code the server e-mails; a deleted
 * account (the server answers 403) can be restored, and an unverified one can have its
 * verification e-mail sent again. A signed-in user goes on as Splash routes one.
 */
class SignInActivity : BaseActivity() {

    private val viewModel: LoginViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        // Fills the field with the address the view model has kept, so a returning user types only
        // the password.
        et_email.setText(viewModel.getRegisteredEmail())
        btn_sign_in.setOnClickListener { signIn() }
        tv_forgot_password.setOnClickListener {
            request(viewModel.sendOtp(text(et_email))) {
                layout_reset.visibility = View.VISIBLE
                showAlertDialog(it.message ?: "", Status.SUCCESS)
            }
        }
        btn_reset_password.setOnClickListener {
            request(viewModel.resetPassword(text(et_email), text(et_otp), text(et_new_password))) {
                layout_reset.visibility = View.GONE
                // Clears the old password so that the next sign-in is made with the new one.
                et_password.setText("")
                showAlertDialog(it.message ?: "", Status.SUCCESS)
            }
        }
        btn_restore.setOnClickListener {
            request(viewModel.restoreUser(text(et_email), text(et_password))) {
                btn_restore.visibility = View.GONE
                // After a restore, the same typed address and password are sent again, which signs
                // the user in straight away.
                signIn()
            }
        }
        btn_resend_email.setOnClickListener {
            request(viewModel.resendEmail()) { showAlertDialog(it.message ?: "", Status.SUCCESS) }
        }
        btn_google.setOnClickListener { signInSocial("google.com") }
        btn_facebook.setOnClickListener { signInSocial("facebook.com") }
    }

    private fun text(field: TextView) = field.text.toString().trim()

    private fun signIn() {
        // Reads the messaging token kept under fcm_token. The token update below runs only when
        // this token is non-empty.
        val token = getSharedPreferences("hrm_pref", Context.MODE_PRIVATE).getString("fcm_token", "") ?: ""
        val call = viewModel.signIn(
            text(et_email), text(et_password), Build.MODEL, Build.VERSION.RELEASE,
            BuildConfig.VERSION_NAME, token
        )
        // The middle block handles a failed answer. An errorCode of 403 shows the restore button,
        // and any other error hides it again.
        request(call, { btn_restore.visibility = if (it.errorCode == 403) View.VISIBLE else View.GONE }) {
            // A successful answer whose user is inactive or missing is treated as unverified. The
            // resend button appears, and the server's message, or acc_verify_email, is shown as an
            // error.
            if (it.user?.active == true) {
                if (token.isNotEmpty()) viewModel.saveAndUpdateFcmToken(Utils.INSTANCE.getSecureUuid(this), it.user.userId.toString(), token)
                onSignedIn(it)
            } else {
                btn_resend_email.visibility = View.VISIBLE
                showAlertDialog(it.message ?: getString(R.string.acc_verify_email), Status.ERROR)
            }
        }
    }

    /** The provider's sign-in names the account; checkEmail signs it in by that address. */
    private fun signInSocial(providerId: String) {
        // login_hint passes the typed address to the provider's sign-in.
        val provider = OAuthProvider.newBuilder(providerId).addCustomParameter("login_hint", text(et_email)).build()
        FirebaseAuth.getInstance().startActivityForSignInWithProvider(this, provider).addOnCompleteListener(this) { task ->
            val email = if (task.isSuccessful) task.result?.user?.email else null
            // A failed provider sign-in, or a successful one whose user has no e-mail, goes to
            // handleFirebaseException instead of the server.
            if (email == null) handleFirebaseException(this, task)
            else request(viewModel.checkEmail(email)) { onSignedIn(it) }
        }
    }

    private fun onSignedIn(response: SignupResponseDto) {
        viewModel.getNotificationManager(response.user?.userId)
        if (response.user?.userName == null) {
            startActivity(Intent(this, Configuration::class.java))
            // finishAffinity closes this screen and the ones below it, so back does not lead to
            // sign-in again.
            finishAffinity()
        } else {
            openConnectOrHome()
        }
    }
}
