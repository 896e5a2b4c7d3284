/*
 * Passes each request through unchanged and logs the response status code to logcat.
 */
package com.fenvitia.android.misc;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import com.google.gson.Gson;
import timber.log.Timber;

public final class ResponseInterceptor implements Interceptor {
  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Response response = chain.proceed(chain.request());
    try {
      // Gson writes an Integer as its digits, so 200 is logged as "200". A logging failure is
      // caught, so the response is still returned.
      Log.d("ResponseInterceptor", String.valueOf(new Gson().toJson(Integer.valueOf(response.code()))));
    } catch (Throwable th) {
      Timber.Forest.e(th, "Error at request interceptor");
    }
    return response;
  }
}
