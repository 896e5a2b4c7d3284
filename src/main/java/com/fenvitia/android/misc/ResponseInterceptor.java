package com.fenvitia.android.misc;

import android.util.Log;

import java.io.IOException;

import unnamed.Interceptor;
import unnamed.Response;
import unnamed.Gson;
import unnamed.LogTree;

public final class ResponseInterceptor implements Interceptor {
  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Response proceed = chain.proceed(chain.request());
    try {
      Log.d("ResponseInterceptor", String.valueOf(new Gson().k(Integer.valueOf(proceed.code))));
    } catch (Throwable th) {
      LogTree.Companion.error(th, "Error at request interceptor");
    }
    return proceed;
  }
}
