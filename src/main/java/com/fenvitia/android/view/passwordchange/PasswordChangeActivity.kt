/*
 * Shows a screen with old, new and confirm password fields that checks the input locally before
 * asking ChangePasswordViewModel to change the password. The returned state stream drives the UI:
 * loading shows a progress dialog, and error hides it and shows an alert. On success the server's
 * status flag decides between a toast followed by closing the screen and an alert with the server
 * message.
 */
package com.fenvitia.android.view.passwordchange

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.fenvitia.android.R
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.misc.ext.toastLong
import com.fenvitia.android.view.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class PasswordChangeActivity : BaseActivity() {
    private val viewModel: ChangePasswordViewModel by viewModel()

    /**
     * Each valid tap observes a fresh LiveData bound to this activity's lifecycle, so it starts
     * its own request and observer.
     */
    private fun changePassword(currentPassword: String, newPassword: String) {
        viewModel.changePassword(currentPassword, newPassword).observe(this) { state ->
            when (state.status) {
                Status.SUCCESS -> {
                    hideProgressDialog(this)
                    // A success state with null data only hides the dialog and shows nothing else.
                    state.data?.let {
                        // The server's status flag is force-unwrapped, so a response without it
                        // throws here.
                        when (it.status!!) {
                            true -> {
                                toastLong("Password changed successfully")
                                onBackPressed()
                            }
                            else -> showAlertDialog(it.message ?: "Failed to change password", Status.ERROR)
                        }
                    }
                }
                Status.ERROR -> {
                    hideProgressDialog(this)
                    showAlertDialog(state.message ?: "Failed to change password", Status.ERROR)
                }
                Status.LOADING -> {
                    showProgressDialog(this)
                }
            }
        }
    }

    private fun setupViews() {
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<CircularProgressButton>(R.id.btnConnectNewDevice).setOnClickListener {
            // Trimming makes whitespace-only input count as blank and strips surrounding spaces
            // before sending.
            val oldPassword = findViewById<EditText>(R.id.etOldPassword).text.toString().trim()
            val newPassword = findViewById<EditText>(R.id.etNewPassword).text.toString().trim()
            val confirmPassword = findViewById<EditText>(R.id.etConfirmPassword).text.toString().trim()

            // Blank fields are checked before the match, so empty new and confirm fields report
            // blanks; "abc" against "abd" reports the mismatch, and only a matching non-blank pair
            // is logged and sent.
            when {
                oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty() -> {
                    showAlertDialog("Fields shouldn't be blank", Status.ERROR)
                }
                newPassword != confirmPassword -> {
                    showAlertDialog(getString(R.string.password_match_validation), Status.ERROR)
                }
                else -> {
                    analytics.logEvent("Change_Password_Edit_Click")
                    changePassword(oldPassword, newPassword)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews, because findViewById looks up views in the
        // inflated content.
        setContentView(R.layout.activity_password_change)
        setupViews()
    }
}
