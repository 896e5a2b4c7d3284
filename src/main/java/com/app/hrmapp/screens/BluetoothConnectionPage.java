/*
 * Runs the screen that asks the user to connect a heart rate monitor. It shows a scaling Bluetooth
 * icon, speaks a greeting, and offers two buttons: one goes on to device scanning, the other skips
 * straight to the home screen. onCreate sets things up in order: the icon animation, the two click
 * listeners, then the text-to-speech engine, whose greeting uses the user name from the stored
 * signup response. Both buttons hand off through a shared Handler after two seconds, and onDestroy
 * clears that Handler, disposes both buttons and shuts the speech engine down.
 */
package com.app.hrmapp.screens;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.gson.Gson;
import com.fenvitia.android.R;
import com.fenvitia.android.data.remote.dto.SignupResponseDto;
import com.fenvitia.android.data.remote.dto.User;
import com.fenvitia.android.misc.ext.ActivityExtensionKt;
import com.fenvitia.android.misc.ext.SharedPreferencesExtensionKt;
import com.fenvitia.android.view.ScanningDevices;
import com.fenvitia.android.view.home.HomeActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fenvitia.android.misc.customviews.OscillatingInterpolator;
import kotlin.Unit;
import androidx.core.content.ContextCompat;

public final class BluetoothConnectionPage extends AppCompatActivity {

    /**
     * Keyed by layout resource id and filled lazily by findCachedViewById, so each view is looked
     * up once.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Looks up a view by id and caches it once found.
    public View findCachedViewById(int resId) {
        View view = viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            // Only views that are found get stored, so an id missing from the layout is searched
            // again on every call and keeps returning null.
            if (view != null) {
                viewCache.put(resId, view);
            }
        }
        return view;
    }

    public Interpolator interpolator;
    public Path animatedPath;
    public Path startPath;
    public Path endPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_connection_page);
        ActivityExtensionKt.makeStatusBarTransparent(this, true);
        interpolator = new OscillatingInterpolator(22.0, 5.0);
        startPath = new Path();
        startPath.moveTo(0.2F, 0.2F);
        startPath.lineTo(1f, 1f);
        endPath = new Path();
        endPath.moveTo(1.1F, 1.1F);
        endPath.lineTo(1f, 1f);

        // The animator reads its values from this path, which runs from (1.1, 1.1) to (1, 1), so
        // the icon's scale moves from 1.1 down to its normal size.
        animatedPath = endPath;

        // The path's x coordinates drive SCALE_X and its y coordinates drive SCALE_Y; because both
        // coordinates are equal along the line, the icon keeps its proportions.
        ObjectAnimator pathAnimator = ObjectAnimator.ofFloat(
            findCachedViewById(R.id.iv_bluetooth),
            View.SCALE_X,
            View.SCALE_Y,
            animatedPath
        );
        pathAnimator.setDuration(2000L);
        pathAnimator.setInterpolator(interpolator);
        pathAnimator.start();
        pathAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // Connect now does not finish this activity, so going back from the scanning screen
        // returns here, with the button already reverted to its normal state.
        findCachedViewById(R.id.btn_connect_now).setOnClickListener(view -> {
            ((CircularProgressButton) findCachedViewById(R.id.btn_connect_now)).startAnimation(() -> Unit.INSTANCE);
            handler.postDelayed(() -> {
                ContextCompat.startActivity(this, new Intent(this, ScanningDevices.class), null);
                ((CircularProgressButton) findCachedViewById(R.id.btn_connect_now)).revertAnimation(() -> Unit.INSTANCE);
                findCachedViewById(R.id.btn_connect_now).postInvalidate();
            }, 2000L);

        });
        // The skip flag is written before the two-second delay, so it is saved even if the
        // hand-off never runs; finish() then takes this page off the back stack once home opens.
        findCachedViewById(R.id.btn_connect_later).setOnClickListener(view -> {
                SharedPreferences pref = getSharedPreferences("hrm_pref", MODE_PRIVATE);
                SharedPreferencesExtensionKt.set(pref, "skip_connect", Boolean.TRUE);
                ((CircularProgressButton) findCachedViewById(R.id.btn_connect_later)).startAnimation(() -> Unit.INSTANCE);
                handler.postDelayed(() -> {
                    ContextCompat.startActivity(this, new Intent(this, HomeActivity.class), null);
                    ((CircularProgressButton) findCachedViewById(R.id.btn_connect_later)).revertAnimation(() -> Unit.INSTANCE);

                    finish();
                }, 2000L);

        });
        // An empty stored string skips Gson entirely, which leaves name null; a stored response
        // without a user also leaves it null.
        SharedPreferences pref = getSharedPreferences("hrm_pref", MODE_PRIVATE);
        String loginResponse = pref.getString("signup_response", "");
        SignupResponseDto signupResponseDto = loginResponse.length() > 0 ? new Gson().fromJson(
            loginResponse,
            SignupResponseDto.class
        ) : null;
        String name = null;
        if (signupResponseDto != null) {
            User user = signupResponseDto.getUser();
            if (user != null) {
                name = user.getUserName();
            }
        }
        final String userName = name;
        // The listener runs once the engine reports its status, and it speaks only on SUCCESS when
        // enable_hrm_assistant is true or unset; with no stored name the text starts "Hello ,
        // please".
        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                boolean enableHrmAssistant = getSharedPreferences("hrm_pref", MODE_PRIVATE)
                        .getBoolean("enable_hrm_assistant", true);
                if (enableHrmAssistant) {
                    String speak =
                        "Hello " + (userName == null ? "" : userName) + ", please get your heart rate monitor and get ready to connect. Once you are ready, click the connect now button";
                    // QUEUE_ADD appends the greeting after anything already queued instead of
                    // cutting it off.
                    textToSpeech.speak(speak, TextToSpeech.QUEUE_ADD, null, null);

                }
            }
        });
    }

    public TextToSpeech textToSpeech;

    // Holds the buttons' delayed hand-offs, which onDestroy drops.
    private final Handler handler = new Handler();



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending callbacks keeps the two-second hand-offs from starting an activity
        // after this page is destroyed.
        handler.removeCallbacksAndMessages(null);
        ((CircularProgressButton) findCachedViewById(R.id.btn_connect_now)).dispose();
        ((CircularProgressButton) findCachedViewById(R.id.btn_connect_later)).dispose();
        // The engine is null if onCreate did not get as far as creating it.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

}
