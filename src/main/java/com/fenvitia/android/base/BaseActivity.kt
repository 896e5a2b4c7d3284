/*
 * Gives subclass screens shared setup: onCreate inflates the layout from layoutRes by data
 * binding, stores the typed binding, ties it to this activity's lifecycle, and only then calls
 * bindView. It also keeps a single reusable loading dialog, dismissed in onDestroy, plus helpers
 * for launching activities and shrinking bitmaps.
 */
package com.fenvitia.android.base

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenvitia.android.R
import com.fenvitia.android.utils.Analytics
import org.koin.android.ext.android.inject

abstract class BaseActivity<T : ViewDataBinding> : AppCompatActivity() {

    /**
     * Set only in performDataBinding; reading it before onCreate throws because it is lateinit.
     */
    open lateinit var binding: T

    private var progressDialog: Dialog? = null

    val analytics: Analytics by inject()

    abstract fun layoutRes(): Int

    abstract fun bindView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        performDataBinding()
    }

    private fun performDataBinding() {
        val layoutId = layoutRes()
        val binding: ViewDataBinding = DataBindingUtil.setContentView(this, layoutId)
        // Unchecked cast: valid only when layoutRes names a layout whose generated binding class
        // is T.
        this.binding = binding as T
        // Lets LiveData bound in the layout update views following this activity's lifecycle.
        this.binding.lifecycleOwner = this
        bindView()

    }

    /**
     * Applies function to bundle first, so callers add extras in a lambda, then launches the class
     * of the given instance.
     */
    fun navigateActivity(
        activity: Activity,
        bundle: Bundle = Bundle(),
        function: Bundle.() -> Unit = {}
    ) {
        function(bundle)
        startActivity(
            Intent(this, activity::class.java).putExtras(bundle)
        )
    }

    fun showProgressDialog() {
        // Reuses the one dialog, calling show only while it is hidden.
        if (progressDialog != null) {
            if (progressDialog?.isShowing == false) progressDialog?.show()
        } else {
            // Full-screen transparent dialog hosting the loading animation
            progressDialog = Dialog(this)
            progressDialog!!.setContentView(R.layout.dialog_progress)
            progressDialog?.setCancelable(false)
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(window?.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            progressDialog?.window?.attributes = layoutParams
            progressDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            (progressDialog?.findViewById<View>(R.id.progress) as LottieAnimationView).playAnimation()
            progressDialog?.show()
        }
    }

    fun hideProgressDialog() {
        progressDialog?.dismiss()
    }

    override fun onDestroy() {
        // A dialog still showing would leak its window and this activity.
        hideProgressDialog()
        super.onDestroy()
    }

    fun resizeDrawableImage(image: Drawable): Drawable {
        val bitmap = ((image) as BitmapDrawable).bitmap
        // Forces 80 by 80 pixels, ignoring aspect ratio; the input must be a BitmapDrawable or the
        // cast throws.
        val bitmapResized = Bitmap.createScaledBitmap(bitmap, 80, 80, false)
        return BitmapDrawable(resources, bitmapResized)
    }

}
