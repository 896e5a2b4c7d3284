/*
 * Shows a splash screen that runs a background animation and a chained entrance animation, then
 * routes to the next screen based on stored sign-up data and preference flags. onCreate starts
 * background data loading through the view model and builds a chain of six animations, where each
 * one's end handler starts the next. When the last one ends, navigateToNextPage reads the
 * SharedPreferences values "signup_response" and "skip_connect", plus the "activity" flag from
 * MyPreferences, and picks one destination. If the launch intent carries extras, a separate
 * one-second timer can go to HomeActivity with the notification payload first. Every navigation
 * calls finish, so the splash leaves the back stack.
 */
package com.fenvitia.android.view.splash

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Pair
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.app.hrmapp.screens.BluetoothConnectionPage
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.fenvitia.android.HRMApplication
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.NotificationHandler
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.misc.ext.makeStatusBarTransparent
import com.fenvitia.android.utils.MyPreferences
import com.fenvitia.android.utils.Utils
import com.fenvitia.android.view.WelcomePage
import com.fenvitia.android.view.configuration.Configuration
import com.fenvitia.android.view.home.HomeActivity
import com.fenvitia.android.view.login.SignInActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.fenvitia.android.misc.customviews.OscillatingInterpolator

class Splash : AppCompatActivity() {
    /**
     * Cross-fading background of the root layout. It is started in onCreate and stopped in
     * clearAllAnimation.
     */
    lateinit var anim: AnimationDrawable
    private val viewModel: SplashViewModel by viewModel()
    val pref: SharedPreferences by inject()
    /**
     * Assigned in onCreate from the application instance and read only by navigateToNextPage.
     */
    var mAppPreference: MyPreferences? = null

    /**
     * All six are loaded from the same animation resource and share one interpolator. Each is
     * started by the previous one's onAnimationEnd, except myAnim1, which a timer starts.
     */
    lateinit var myAnim1: Animation
    lateinit var myAnim2: Animation
    lateinit var myAnim3: Animation
    lateinit var myAnim4: Animation
    lateinit var myAnim5: Animation
    lateinit var myAnim6: Animation

    /**
     * Needs onCreate to have assigned all seven lateinit animations. Cancelling here also stops
     * the chain from going on to navigation after the activity is gone.
     */
    private fun clearAllAnimation() {
        myAnim1.cancel()
        myAnim2.cancel()
        myAnim3.cancel()
        myAnim4.cancel()
        myAnim5.cancel()
        myAnim6.cancel()
        anim.stop()
    }

    /**
     * Without a stored value this returns false, which sends an active named user to the Bluetooth
     * screen unless a workout flag is set.
     */
    private fun getSkipState(): Boolean {
        val value = pref.getBoolean("skip_connect", false)
        return value
    }

    /**
     * An empty or missing "signup_response" gives null, which callers treat as signed out. Any
     * other text is parsed with Gson into SignupResponseDto.
     */
    private fun getUserData(): SignupResponseDto? {
        val response = pref.getString("signup_response", "")!!
        var parsedResponse : SignupResponseDto? = null
        if (response.isNotEmpty()) {
            parsedResponse = Gson().fromJson(response, SignupResponseDto::class.java)  }
        return parsedResponse
    }

    /**
     * This and the other navigate methods start the target and then finish the splash, so Back
     * does not return here.
     */
    private fun navigateHomeScreen() {
        val intent = Intent(this, HomeActivity::class.java)
        ContextCompat.startActivity(this, intent, null)
        finish()
    }

    private fun navigateToBleConnectScreen() {
        val intent = Intent(this, BluetoothConnectionPage::class.java)
        ContextCompat.startActivity(this, intent, null)
        finish()
    }

    private fun navigateToConfigScreen() {
        val intent = Intent(this, Configuration::class.java)
        ContextCompat.startActivity(this, intent, null)
        finish()
    }

    /**
     * Example routes: no stored data goes to Welcome. Data with an inactive or missing user goes
     * to Welcome. An active user with a null userName goes to Configuration. An active named user
     * with skip_connect true goes to Home. With skip_connect false, the "activity" flag picks Home
     * when true and Bluetooth connection when false.
     */
    private fun navigateToNextPage() {
        val userData = this.getUserData()
        if (userData == null) {
            this.navigateToWelcomeScreen()
        } else {
            if (userData.user?.active == true) {
                // Called for every active user before the routing below, whatever screen is chosen
                // next.
                this.updateFcmToken()
                if (userData.user.userName == null) {
                    this.navigateToConfigScreen()
                } else {
                    val skipBLEConnection = this.getSkipState()
                    if (skipBLEConnection == true) {
                        this.navigateHomeScreen()
                    } else {
                        // Read from MyPreferences, not from the injected SharedPreferences used
                        // for the other keys.
                        val workoutRunning = mAppPreference?.getBoolean("activity")
                        if (workoutRunning!!) this.navigateHomeScreen() else this.navigateToBleConnectScreen()
                    }
                }
            } else {
                this.navigateToWelcomeScreen()
            }
        }
    }

    private fun navigateToSignInScreen() {
        val intent = Intent(this, SignInActivity::class.java)
        ContextCompat.startActivity(this, intent, null)
        finish()
    }

    /**
     * Pairs the splash logo and start text with the shared-element names WelcomePage defines, so
     * the transition animates them into that screen.
     */
    private fun navigateToWelcomeScreen() {
        val pairs = arrayOf(
            Pair<View, String>(
                findViewById(R.id.app_logo), WelcomePage.VIEW_NAME_HEADER_IMAGE
            ), Pair<View, String>(
                findViewById(R.id.txt_start), WelcomePage.VIEW_NAME_HEADER_TITLE
            )
        )
        val options = ActivityOptions
            .makeSceneTransitionAnimation(this, *pairs)

        val intent = Intent(this, WelcomePage::class.java)
        ContextCompat.startActivity(this, intent, options.toBundle())
        finish()
    }

    /**
     * Runs only while "is_fcm_token_updated" is false. A failed token task or a null result
     * returns quietly with nothing sent.
     */
    private fun updateFcmToken() {
        val updateState = pref.getBoolean("is_fcm_token_updated", false)
        if (updateState == false) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                } else {
                    val newToken = task.result ?: return@addOnCompleteListener
                    // The device id sent with the token comes from Utils' secure UUID as a string.
                    val uuid = Utils.INSTANCE.getSecureUuid(this)
                    val deviceId = uuid.toString()
                    val authData = getUserData()
                    // If no user id is stored, toString turns the null into the text "null", and
                    // that is what gets passed on.
                    val userId = authData?.user?.userId.toString()
                    // Saving the token and any later change to the "is_fcm_token_updated" flag
                    // happen inside the view model.
                    viewModel.saveAndUpdateFcmToken(deviceId, userId, newToken)
                }
            }
        }
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        makeStatusBarTransparent(false)
        mAppPreference = HRMApplication.instance.preferenceInstance
        // These three view-model calls start when the splash is created, before any animation and
        // whatever the route.
        viewModel.getAndStoreAllActivities()
        viewModel.getAndStoreUserActivities()
        viewModel.getNotificationManager()
        // Any launch extras at all start the notification path, for example a notification tap.
        // Missing keys become the text "null" through toString.
        val extras: Bundle? = intent.extras
        if (extras != null) {
            val authData = getUserData()
            val notificationData = NotificationHandler(
                extras.get("commentId").toString(),
                extras.get("activityId").toString(),
                extras.get("feedId").toString(),
                extras.get("body").toString(),
                extras.get("title").toString(),
                extras.getString("notificationType").toString()
            )
            // A one-second delay, then home with the notification payload, only when a username is
            // stored and the splash is still open. The animation chain below is set up either way.
            Handler().postDelayed({
                val userName = authData?.user?.userName
                if (userName != null && !isFinishing && !isDestroyed) {
                    val intent = Intent(this, HomeActivity::class.java)
                    intent.putExtra("notification_data", notificationData)
                    ContextCompat.startActivity(this, intent, null)
                    finish()
                }
            }, 1000)
        }
        val layoutElement: ConstraintLayout = this.findViewById(R.id.root_layout)
        // The cast needs the root_layout background to be an AnimationDrawable, or onCreate throws
        // here.
        anim = layoutElement.background as AnimationDrawable
        // Each frame change fades in and out over 5000 ms.
        anim.setEnterFadeDuration(5000)
        anim.setExitFadeDuration(5000)

        anim.start()

        myAnim1 = AnimationUtils.loadAnimation(this, R.anim.strip_anim)
        myAnim2 = AnimationUtils.loadAnimation(this, R.anim.strip_anim)
        myAnim3 = AnimationUtils.loadAnimation(this, R.anim.strip_anim)
        myAnim4 = AnimationUtils.loadAnimation(this, R.anim.strip_anim)
        myAnim5 = AnimationUtils.loadAnimation(this, R.anim.strip_anim)
        myAnim6 = AnimationUtils.loadAnimation(this, R.anim.strip_anim)

//Use this to set interpolation method
        val interpolator = OscillatingInterpolator(0.2, 20.0)
        // One interpolator instance is shared by all six animations.
        myAnim1.interpolator = interpolator
        myAnim2.interpolator = interpolator
        myAnim3.interpolator = interpolator
        myAnim4.interpolator = interpolator
        myAnim5.interpolator = interpolator
        myAnim6.interpolator = interpolator

        // The chain starts after 1000 ms, the same delay as the notification timer above.
        // Whichever leaves the splash first wins, because the final step checks isFinishing.
        Handler().postDelayed({
            findViewById<CardView>(R.id.card1).startAnimation(myAnim1)
        }, 1000)

        // Each end handler makes its card visible and starts the next one: card1, card2, card3,
        // card4, card5, then the txt_name text.
        myAnim1.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(arg0: Animation) {
                findViewById<CardView>(R.id.card1).visibility = View.VISIBLE
                findViewById<CardView>(R.id.card2).startAnimation(myAnim2)
            }

            override fun onAnimationRepeat(arg0: Animation) {
            }

            override fun onAnimationStart(arg0: Animation) {
            }
        })

        myAnim2.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(arg0: Animation) {
                findViewById<CardView>(R.id.card2).visibility = View.VISIBLE
                findViewById<CardView>(R.id.card3).startAnimation(myAnim3)
            }

            override fun onAnimationRepeat(arg0: Animation) {
            }

            override fun onAnimationStart(arg0: Animation) {
            }
        })

        myAnim3.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(arg0: Animation) {
                findViewById<CardView>(R.id.card3).visibility = View.VISIBLE
                findViewById<CardView>(R.id.card4).startAnimation(myAnim4)
            }

            override fun onAnimationRepeat(arg0: Animation) {
            }

            override fun onAnimationStart(arg0: Animation) {
            }
        })

        myAnim4.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(arg0: Animation) {
                findViewById<CardView>(R.id.card4).visibility = View.VISIBLE
                findViewById<CardView>(R.id.card5).startAnimation(myAnim5)
            }

            override fun onAnimationRepeat(arg0: Animation) {
            }

            override fun onAnimationStart(arg0: Animation) {
            }
        })

        myAnim5.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(arg0: Animation) {
                findViewById<CardView>(R.id.card5).visibility = View.VISIBLE
                // The last card hands off to the name text, whose end handler is the only one that
                // navigates.
                findViewById<TextView>(R.id.txt_name).startAnimation(myAnim6)
            }

            override fun onAnimationRepeat(arg0: Animation) {
            }

            override fun onAnimationStart(arg0: Animation) {
            }
        })

        myAnim6.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(arg0: Animation) {
                findViewById<TextView>(R.id.txt_name).visibility = View.VISIBLE
                var mHandler = Handler()
                // A one-second pause after the name appears, then routing, unless the splash has
                // closed meanwhile (onDestroy's cancel also ends this animation).
                mHandler.postDelayed({
                    if (!isFinishing && !isDestroyed) navigateToNextPage()
                }, 1000)
            }

            override fun onAnimationRepeat(arg0: Animation) {
            }

            override fun onAnimationStart(arg0: Animation) {
            }
        })
    }

    /**
     * Cancelling here stops the chain from posting navigation after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearAllAnimation()
    }
}
