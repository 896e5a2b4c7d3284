/*
 * A modal dialog shows a title and description styled as success or failure. It fills the screen
 * width and half its height, and its one button closes it and then calls an optional listener. The
 * constructor does all the setup, so showAnimated only shows the dialog and slides in the main
 * frame with an oscillating interpolator.
 */
package com.fenvitia.android.misc.customviews

import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fenvitia.android.R
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.ext.getColorCompat
import java.util.Locale

class CustomAlertDialog : Dialog {

    /**
     * Called only after the dialog has been dismissed by its button.
     */
    interface OnDoneClickListener {
        fun onClickDone()
    }

    constructor(context: Context, title: String? = "ACME GYM", description: String, status: Status, listener: OnDoneClickListener?) : super(context) {
        // The layout must be set first, because every findViewById below looks up views inside it;
        // with cancelable off, the back key does not close the dialog.
        setContentView(R.layout.dialog_custom_alert_popup)
        setCancelable(false)
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        window!!.windowManager.defaultDisplay.getMetrics(metrics)
        // On a display 2000 pixels tall, lp.height below becomes 1000.
        val height = metrics.heightPixels
        val lp = WindowManager.LayoutParams()
        // Copying the current attributes keeps the window's other settings while only width and
        // height change.
        lp.copyFrom(window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Dialog takes half of the screen height
        lp.height = (height * 0.50f).toInt()
        window!!.attributes = lp
        findViewById<TextView>(R.id.txt_alert_title).text = title
        // Only the first character is changed, so "payment failed" shows as "Payment failed"; an
        // empty description stays empty.
        findViewById<TextView>(R.id.txt_alert_description).text = description.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Any status other than SUCCESS gets the close icon and red tint.
        if (status == Status.SUCCESS) {
            findViewById<ImageView>(R.id.iv_title_icon).setImageDrawable(context.getDrawable(R.drawable.ic_tick))
            findViewById<ImageView>(R.id.iv_title_icon).background.setTint(context.getColorCompat(R.color.colorMediumGreen))
            findViewById<Button>(R.id.btn_action).background.setTint(context.getColorCompat(R.color.colorMediumGreen))
        } else {
            findViewById<ImageView>(R.id.iv_title_icon).setImageDrawable(context.getDrawable(R.drawable.ic_close))
            findViewById<ImageView>(R.id.iv_title_icon).background.setTint(context.getColorCompat(R.color.colorTomatoRed))
            findViewById<Button>(R.id.btn_action).background.setTint(context.getColorCompat(R.color.colorTomatoRed))
        }
        findViewById<Button>(R.id.btn_action).text = context.getString(R.string.done)
        findViewById<Button>(R.id.btn_action).setOnClickListener {
            if (listener != null) {
                // The dialog is dismissed before the callback runs, so the listener always sees it
                // closed.
                dismiss()
                listener.onClickDone()
            } else {
                dismiss()
            }
        }
    }

    fun showAnimated() {
        super.show()
        val slideAnimation = AnimationUtils.loadAnimation(context, R.anim.strip_anim)
        val interpolator = OscillatingInterpolator(0.2, 20.0)
        slideAnimation.interpolator = interpolator
        // The frame is made visible before its animation starts so the slide is seen.
        findViewById<FrameLayout>(R.id.fl_main).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_main).startAnimation(slideAnimation)
    }
}
