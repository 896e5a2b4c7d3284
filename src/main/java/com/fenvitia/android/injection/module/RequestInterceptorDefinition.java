/*
 * Supplies the object for the RequestInterceptor singleton registered in
 * RemoteDataSourceModuleDeclaration by delegating to
 * RemoteDataSourceModuleKt.provideRequestInterceptor, ignoring any lookup parameters.
 */
package com.fenvitia.android.injection.module;

import com.fenvitia.android.misc.RequestInterceptor;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;

/**
 * Definition for the RequestInterceptor singleton. INSTANCE is shared because the lambda holds no
 * state.
 */
public final class RequestInterceptorDefinition extends Lambda<RequestInterceptor> implements Function2<Scope, ParametersHolder, RequestInterceptor> {
    public static final RequestInterceptorDefinition INSTANCE = new RequestInterceptorDefinition();

    public RequestInterceptorDefinition() {
        // Arity 2 matches the scope and parameters that invoke receives.
        super(2);
    }

    @Override
    public final RequestInterceptor invoke(Scope scope, ParametersHolder it) {
        // A null scope or parameter holder throws here, before anything is built.
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        return RemoteDataSourceModuleKt.provideRequestInterceptor();
    }
}
