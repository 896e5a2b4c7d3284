/*
 * Koin definition lambda that assembles the HTTP client: invoke pulls Context and the request,
 * logging and response interceptors out of the scope and passes them, in that order, to
 * RemoteDataSourceModuleKt.provideOkHttpClient, which does the building.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.misc.RequestInterceptor;
import com.fenvitia.android.misc.ResponseInterceptor;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import okhttp3.OkHttpClient;
import kotlin.jvm.internal.Reflection;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds the OkHttpClient singleton from four other definitions, so it is created once and keeps the
 * same interceptor instances.
 */
public final class OkHttpClientDefinition extends Lambda<OkHttpClient> implements Function2<Scope, ParametersHolder, OkHttpClient> {
    public static final OkHttpClientDefinition INSTANCE = new OkHttpClientDefinition();

    public OkHttpClientDefinition() {
        super(2);
    }

    @Override
    public final OkHttpClient invoke(Scope scope, ParametersHolder it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Each get resolves by type with no qualifier, so any interceptor not yet created is built
        // here on its first request, and a missing Context binding makes the client lookup fail.
        // The argument order must match provideOkHttpClient's parameter list.
        return RemoteDataSourceModuleKt.provideOkHttpClient((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (RequestInterceptor) scope.get(Reflection.getOrCreateKotlinClass(RequestInterceptor.class), null, null), (HttpLoggingInterceptor) scope.get(Reflection.getOrCreateKotlinClass(HttpLoggingInterceptor.class), null, null), (ResponseInterceptor) scope.get(Reflection.getOrCreateKotlinClass(ResponseInterceptor.class), null, null));
    }
}
