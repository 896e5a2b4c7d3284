/*
 * Supplies the app's private "hrm_pref" SharedPreferences as a no-argument Kotlin function, used
 * as RequestInterceptor's lazy initializer.
 */
package com.fenvitia.android.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvitia.android.HRMApplication;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class RequestInterceptorPrefInitializer extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {

  public static final RequestInterceptorPrefInitializer INSTANCE = new RequestInterceptorPrefInitializer();

  @Override
  public final SharedPreferences invoke() {
    return HRMApplication.Companion.getInstance().getSharedPreferences("hrm_pref", Context.MODE_PRIVATE);
  }

  public RequestInterceptorPrefInitializer() {
    // Arity 0 matches Function0.
    super(0);
  }
}
