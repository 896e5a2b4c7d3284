package com.fenvitia.android.misc;

import android.content.SharedPreferences;

import com.fenvitia.android.data.remote.dto.SignupResponseDto;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.Headers;
import unnamed.Intrinsics;
import unnamed.Interceptor;
import unnamed.KClass;
import unnamed.KotlinCollectionUtils;
import unnamed.Gson;
import unnamed.LogTree;
import unnamed.Reflection;
import unnamed.Request;
import unnamed.RequestBody;
import unnamed.Response;
import unnamed.ImmutableMaps;
import unnamed.MutableMaps;
import unnamed.HttpUrl;
import unnamed.Lazy;

public final class RequestInterceptor implements Interceptor {

  public final Lazy prefDelegate = KotlinCollectionUtils.lazy(RequestInterceptorPrefInitializer.INSTANCE);

  private final SignupResponseDto getAccessToken() {
    SharedPreferences pref = getPref();
    KClass kClass = Reflection.a(String.class);
    String string = "";
    // Generic typed preference read; only the String branch applies here.
    if (Intrinsics.areEqual(kClass, Reflection.a(String.class))) {
      string = pref.getString("signup_response", string);
    } else if (Intrinsics.areEqual(kClass, Reflection.a(int.class))) {
      Integer num = (Object) string instanceof Integer ? (Integer) (Object) string : null;
      string = (String) (Object) Integer.valueOf(pref.getInt("signup_response", num != null
        ? num.intValue()
        : -1));
    } else if (Intrinsics.areEqual(kClass, Reflection.a(boolean.class))) {
      Boolean bool = (Object) string instanceof Boolean ? (Boolean) (Object) string : null;
      string = (String) (Object) Boolean.valueOf(pref.getBoolean("signup_response", bool != null
        ? bool.booleanValue()
        : false));
    } else if (Intrinsics.areEqual(kClass, Reflection.a(float.class))) {
      Float f = (Object) string instanceof Float ? (Float) (Object) string : null;
      string = (String) (Object) Float.valueOf(pref.getFloat("signup_response", f != null
        ? f.floatValue()
        : -1.0F));
    } else if (Intrinsics.areEqual(kClass, Reflection.a(long.class))) {
      Long l = (Object) string instanceof Long ? (Long) (Object) string : null;
      string = (String) (Object) Long.valueOf(pref.getLong("signup_response", l != null
        ? l.longValue()
        : -1L));
    } else {
      throw new UnsupportedOperationException("Not yet implemented");
    }
    Intrinsics.checkNotNull(string);
    if (string.length() > 0) {
      Object fromJson = new Gson().fromJson(string, SignupResponseDto.class);
      SignupResponseDto signupResponseDto = (SignupResponseDto) KotlinCollectionUtils.wrap(SignupResponseDto.class).cast(fromJson);
      return signupResponseDto;
    }
    return null;
  }

  private final SharedPreferences getPref() {
    return (SharedPreferences) prefDelegate.getValue();
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();
    String str = null;
    // Rebuild the request from its parts with a new set of headers.
    HttpUrl url = request.url;
    String method = request.method;
    RequestBody body = request.body;
    Map tags = request.tags.isEmpty() ? new LinkedHashMap<>() : MutableMaps.toMutableMap(request.tags);
    Headers.Builder headersBuilder = request.headers.newBuilder();
    try {
      headersBuilder.a("Accept", "application/json");
      SignupResponseDto signupResponseDto = getAccessToken();
      if (signupResponseDto != null) {
        str = signupResponseDto.getAccessToken();
      }
      if (str != null && !Intrinsics.areEqual(request.headers.get("isAuthorizable"), "false")) {
        StringBuilder sb = new StringBuilder();
        sb.append("Bearer ");
        sb.append(str);
        headersBuilder.a("Authorization", sb.toString());
      }
    } catch (Throwable th) {
      LogTree.Companion.error(th, "Error at request interceptor");
    }
    if (url == null) {
      throw new IllegalStateException("url == null");
    }
    Headers headers = headersBuilder.build();
    Map immutableTags = ImmutableMaps.toImmutableMap(tags);
    return chain.proceed(new Request(url, method, headers, body, immutableTags));
  }
}
