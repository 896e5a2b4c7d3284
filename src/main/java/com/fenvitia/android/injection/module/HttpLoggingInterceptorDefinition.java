/*
 * Supplies the HTTP logging interceptor. invoke checks its two arguments and returns the
 * interceptor built by provideLoggingInterceptor, with no lookups in the scope.
 */
package com.fenvitia.android.injection.module;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Definition for the HttpLoggingInterceptor singleton. INSTANCE is shared because the lambda holds no
 * state.
 */
public final class HttpLoggingInterceptorDefinition extends Lambda<HttpLoggingInterceptor> implements Function2<Scope, ParametersHolder, HttpLoggingInterceptor> {
    public static final HttpLoggingInterceptorDefinition INSTANCE = new HttpLoggingInterceptorDefinition();

    /**
     * The 2 is the number of arguments invoke takes.
     */
    public HttpLoggingInterceptorDefinition() {
        super(2);
    }

    @Override
    public final HttpLoggingInterceptor invoke(Scope scope, ParametersHolder it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // This definition adds no configuration of its own, and the interceptor is returned
        // exactly as provideLoggingInterceptor builds it.
        return RemoteDataSourceModuleKt.provideLoggingInterceptor();
    }
}
