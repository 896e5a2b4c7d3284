/*
 * Welcome screen that starts the root background's frame animation and wires two buttons to
 * navigation. Each button runs its own progress animation, then waits 4000 ms on one shared
 * Handler. After the wait it plays a circular reveal from the bottom-right corner and opens
 * sign-up or sign-in. onStop drops any pending delayed navigation. onResume hides the reveal
 * circle again, and onDestroy stops the background and disposes the button animations.
 */
package com.fenvitia.android.view

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewAnimationUtils
import androidx.core.content.ContextCompat
import com.fenvitia.android.R
import com.fenvitia.android.misc.customviews.popupView.CustomPopUpView
import com.fenvitia.android.misc.ext.makeStatusBarTransparent
import com.fenvitia.android.view.login.SignInActivity
import com.fenvitia.android.view.signup.SignUpActivity
import kotlinx.android.synthetic.main.activity_welcome_page.*
import androidx.core.view.ViewCompat

class WelcomePage : BaseActivity() {
    var anim: AnimationDrawable? = null
    lateinit var handler: Handler
    var popUp: CustomPopUpView? = null

    companion object {
        /**
         * A shared-element transition matches the header box and title by these names.
         */
        const val VIEW_NAME_HEADER_IMAGE = "detail:header:image"
        const val VIEW_NAME_HEADER_TITLE = "detail:header:title"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_page)
        makeStatusBarTransparent(false)
        ViewCompat.setTransitionName(ll_main_box, VIEW_NAME_HEADER_IMAGE)
        ViewCompat.setTransitionName(txt_name, VIEW_NAME_HEADER_TITLE)
        // The cast throws if the layout's background is not an AnimationDrawable. Frames
        // cross-fade in over 6000 ms and out over 5000 ms.
        anim = root_welcome_page.background as AnimationDrawable
        anim!!.setEnterFadeDuration(6000)
        anim!!.setExitFadeDuration(5000)
        anim!!.start()

        btn_join_now.setOnClickListener {

            analytics.logEvent("Welcome_Join_Now")
            btn_join_now.startAnimation()
            // One handler for both buttons, so onStop clears every pending navigation.
            if (!::handler.isInitialized) handler = Handler()
            // The reveal and the sign-up launch run only if the activity has not stopped within
            // these 4000 ms.
            handler.postDelayed({
                presentRevealAnimation()
                btn_join_now.revertAnimation()
            }, 4000)
        }
        btn_already_exist.setOnClickListener {
            analytics.logEvent("Welcome_Already_Exist")
            btn_already_exist.startAnimation()
            if (!::handler.isInitialized) handler = Handler()
            handler.postDelayed({
                navigateToSignIN()
                btn_already_exist.revertAnimation()
            }, 4000)
        }
    }

    /**
     * Only reached from onDestroy. anim is assigned in onCreate, so the !! holds once onCreate has
     * run.
     */
    private fun clearAllAnimation() {
        anim!!.stop()
        btn_join_now.dispose()
        btn_already_exist.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearAllAnimation()
        disposeAnimation()
    }

    private fun disposeAnimation() {
    }

    private fun navigateToSignIN() {
        // The centre is the root's right and bottom edges in its parent's coordinates. The radius
        // is the diagonal, e.g. a 1080x1920 root gives about 2202.9, so the circle grows to cover
        // the view from that corner.
        val cx =root_welcome_page.right

        val cy = root_welcome_page.bottom
        val dx = root_welcome_page.width
        val dy = root_welcome_page.height
        val finalRadius = Math.hypot(dx.toDouble(), dy.toDouble()).toFloat()
        val anim =
            ViewAnimationUtils.createCircularReveal(circle, cx, cy, 0f, finalRadius)
        circle.visibility = View.VISIBLE
        anim.start()
        // The activity starts right after the animation begins, not when it ends.
        ContextCompat.startActivity(
            this, Intent(
                this,
                SignInActivity::class.java
            ),
            null
        )
    }

    /**
     * Same corner reveal as navigateToSignIN, but it opens SignUpActivity.
     */
    private fun presentRevealAnimation() {
            val cx =root_welcome_page.right

            val cy = root_welcome_page.bottom

            val dx = root_welcome_page.width
            val dy = root_welcome_page.height
            val finalRadius = Math.hypot(dx.toDouble(), dy.toDouble()).toFloat()
            val anim =
                ViewAnimationUtils.createCircularReveal(circle, cx, cy, 0f, finalRadius)
            circle.visibility = View.VISIBLE
            anim.start()
            ContextCompat.startActivity(this,
                Intent(this, SignUpActivity::class.java), null)

    }

    override fun onResume() {
        super.onResume()
        // Hides the circle left visible by the last reveal, so the screen is not covered on
        // return.
        circle.visibility = View.INVISIBLE
    }

    override fun onStop() {
        // handler exists only after a first button tap. The null token removes every queued
        // callback and message.
        if (::handler.isInitialized) {
            handler.removeCallbacksAndMessages(null)
        }
        super.onStop()
    }
}
