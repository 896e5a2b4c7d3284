package com.fenvitia.android.misc;

import android.content.SharedPreferences;

import com.fenvitia.android.HRMApplication;

import unnamed.ArityLambda;
import unnamed.ThunkFunction;

public final class RequestInterceptorPrefInitializer extends ArityLambda<SharedPreferences> implements ThunkFunction<SharedPreferences> {

  public static final RequestInterceptorPrefInitializer INSTANCE = new RequestInterceptorPrefInitializer();

  @Override
  public final SharedPreferences invoke() {
    return HRMApplication.Companion.getInstance().getSharedPreferences("hrm_pref", 0);
  }

  public RequestInterceptorPrefInitializer() {
    super(0);
  }
}
