/*
 * Gives screens an injected analytics logger and a request helper. The helper turns a LiveData of
 * loading, success and error states into a progress dialog, a callback and an alert. The progress
 * dialog is built on first show and reused, and onDestroy dismisses it.
 */
package com.fenvitia.android.view

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import com.fenvitia.android.misc.State
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.ext.showAlertDialog
import com.airbnb.lottie.LottieAnimationView
import com.fenvitia.android.R
import com.fenvitia.android.utils.Analytics
import org.koin.android.ext.android.inject

/**
 * Base of the app's plain screens: the analytics logger and one full-screen progress dialog per
 * activity.
 */
open class BaseActivity : AppCompatActivity() {

    val analytics: Analytics by inject()

    /**
     * The property's own getter already compiles to getAnalytics(), so this function needs another
     * JVM name.
     */
    @JvmName("analyticsOf")
    fun getAnalytics(): Analytics = analytics

    private var progressDialog: Dialog? = null

    fun showProgressDialog(context: Context) {
        // Built on the first call and kept for later calls; the context of that first call owns
        // it.
        val dialog = progressDialog ?: Dialog(context).also {
            it.setContentView(R.layout.dialog_progress)
            it.setCancelable(false)
            it.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            it.findViewById<LottieAnimationView>(R.id.progress).playAnimation()
            progressDialog = it
        }
        // A second show is skipped, and showing on a finishing activity could fail with a
        // BadTokenException for lack of a window.
        if (!dialog.isShowing && !isFinishing) dialog.show()
    }

    fun hideProgressDialog(context: Context) {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        // A dialog still showing would leak its window and this activity.
        hideProgressDialog(this)
        super.onDestroy()
    }

    /** Observes one call: progress while loading, the server's message on error, [onSuccess] with the body. */
    fun <T> request(call: LiveData<State<T>>, onError: (State<T>) -> Unit = {}, onSuccess: (T) -> Unit) {
        // Observed with this activity as lifecycle owner, so updates stop when it is destroyed.
        call.observe(this) {
            when (it.status) {
                Status.LOADING -> showProgressDialog(this)
                Status.SUCCESS -> {
                    hideProgressDialog(this)
                    // A SUCCESS state with null data throws here.
                    onSuccess(it.data!!)
                }
                Status.ERROR -> {
                    hideProgressDialog(this)
                    onError(it)
                    showAlertDialog(it.message ?: getString(R.string.something_wrong), Status.ERROR)
                }
            }
        }
    }
}
