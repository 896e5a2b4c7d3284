/*
 * Adds an Accept header for JSON to each outgoing OkHttp request and, when a saved signup response
 * holds an access token, a Bearer Authorization header. The token is read fresh on every request
 * from the "signup_response" string preference and parsed with Gson. The SharedPreferences
 * instance is created lazily, on first use, through RequestInterceptorPrefInitializer. Any failure
 * while adding headers is logged, and the request still goes out with whatever headers were added
 * before the failure.
 */
package com.fenvitia.android.misc;

import android.content.SharedPreferences;

import com.fenvitia.android.data.remote.dto.SignupResponseDto;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import kotlin.reflect.KClass;
import kotlin.LazyKt;
import com.google.gson.Gson;
import timber.log.Timber;
import kotlin.jvm.internal.Reflection;
import okhttp3.Request;
import okhttp3.Response;
import kotlin.Lazy;

public final class RequestInterceptor implements Interceptor {

  /**
   * Kotlin's lazy defers the application lookup in the initializer until the first getPref call,
   * then reuses the same SharedPreferences for every later request.
   */
  public final Lazy prefDelegate = LazyKt.lazy(RequestInterceptorPrefInitializer.INSTANCE);

  /**
   * Returns null when the preference is missing or empty. Otherwise it returns the Gson-parsed
   * DTO, and malformed JSON throws, which intercept catches.
   */
  private final SignupResponseDto getSignupResponse() {
    SharedPreferences pref = getPref();
    KClass kClass = Reflection.getOrCreateKotlinClass(String.class);
    // The empty default makes a missing key fall through to the null return below.
    String string = "";
    // Generic typed preference read; only the String branch applies here.
    if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(String.class))) {
      string = pref.getString("signup_response", string);
    } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(int.class))) {
      Integer num = (Object) string instanceof Integer ? (Integer) (Object) string : null;
      string = (String) (Object) Integer.valueOf(pref.getInt("signup_response", num != null
        ? num.intValue()
        : -1));
    } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(boolean.class))) {
      Boolean bool = (Object) string instanceof Boolean ? (Boolean) (Object) string : null;
      string = (String) (Object) Boolean.valueOf(pref.getBoolean("signup_response", bool != null
        ? bool.booleanValue()
        : false));
    } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(float.class))) {
      Float f = (Object) string instanceof Float ? (Float) (Object) string : null;
      string = (String) (Object) Float.valueOf(pref.getFloat("signup_response", f != null
        ? f.floatValue()
        : -1.0F));
    } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(long.class))) {
      Long l = (Object) string instanceof Long ? (Long) (Object) string : null;
      string = (String) (Object) Long.valueOf(pref.getLong("signup_response", l != null
        ? l.longValue()
        : -1L));
    } else {
      throw new UnsupportedOperationException("Not yet implemented");
    }
    Intrinsics.checkNotNull(string);
    if (string.length() > 0) {
      return new Gson().fromJson(string, SignupResponseDto.class);
    }
    return null;
  }

  private final SharedPreferences getPref() {
    return (SharedPreferences) prefDelegate.getValue();
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();
    // Stays null when nothing is stored or the stored response has no token, so no Authorization
    // header is added.
    String accessToken = null;
    // Rebuild the request from its parts with a new set of headers.
    Request.Builder builder = request.newBuilder();
    try {
      // addHeader appends rather than replaces, so any Accept header the caller already set is
      // kept alongside this one.
      builder.addHeader("Accept", "application/json");
      SignupResponseDto signupResponseDto = getSignupResponse();
      if (signupResponseDto != null) {
        accessToken = signupResponseDto.getAccessToken();
      }
      // A request opts out by carrying the header isAuthorizable with the exact value "false". An
      // absent header or any other value still gets the token.
      if (accessToken != null && !Intrinsics.areEqual(request.header("isAuthorizable"), "false")) {
        StringBuilder sb = new StringBuilder();
        sb.append("Bearer ");
        sb.append(accessToken);
        // For a token of "abc", this produces the header value "Bearer abc".
        builder.addHeader("Authorization", sb.toString());
      }
    } catch (Throwable th) {
      // Catching Throwable covers parse errors and the null check as well, so a bad stored value
      // never blocks the request.
      Timber.Forest.e(th, "Error at request interceptor");
    }
    // This sits outside the try, so network IOExceptions still reach the caller.
    return chain.proceed(builder.build());
  }
}
