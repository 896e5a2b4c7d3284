/*
 * Sends named events with a Bundle of parameters to Firebase Analytics, and also to Intercom when
 * a stored flag says the user is registered there. The Firebase instance is set during
 * construction, so logEvent can be called straight after building the object. Any exception during
 * logging goes to Crashlytics rather than to the caller.
 */
package com.fenvitia.android.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.intercom.android.sdk.Intercom

class Analytics (val context:Context){
    lateinit var firebaseAnalytics: FirebaseAnalytics

    init {
        initializeFromActivity()
    }

    private fun bundleToMap(extras: Bundle): Map<String, Any?> {
        val map: MutableMap<String, Any?> = HashMap()
        val ks = extras.keySet()
        val iterator: Iterator<String> = ks.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            // Each value is read with getString, so values that are not strings, such as ints,
            // arrive in the Intercom map as null.
            map[key] = extras.getString(key)
        }
        return map
    }

    private val isUserLogin:Boolean
    get() {
        val sharedpreferences: SharedPreferences =
            context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)

        // The flag is read from the private "hrm_pref" preferences on every call, and a missing
        // flag counts as not registered.
        val did = sharedpreferences.getBoolean("is_intercom_registred", false)
        if (did)
            return true
        return  false
    }


    private fun initializeFromActivity() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }


    private fun pushIntercom(name:String, b: Bundle){
        Intercom.client().logEvent(name, bundleToMap(b))
    }

    fun logEvent(
        name: String?,
        params: Bundle = Bundle(),
        handlerParamsBundle: Bundle.() -> Unit = {}
    ) {
        try
        {
            // The builder lambda fills params first, so the values it adds reach both Firebase and
            // Intercom; a null name makes the !! throw, and the catch below records that.
            handlerParamsBundle(params)
            firebaseAnalytics.logEvent(name!!, params)

            if (isUserLogin)
                pushIntercom(name, params)


        }catch (e:Exception){
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }

}
