/*
 * Supplies the object for the ResponseInterceptor singleton registered in
 * RemoteDataSourceModuleDeclaration. Invoke delegates to
 * RemoteDataSourceModuleKt.provideResponseInterceptor and never reads the lookup parameters.
 */
package com.fenvitia.android.injection.module;

import com.fenvitia.android.misc.ResponseInterceptor;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;

/**
 * Definition for the ResponseInterceptor singleton. INSTANCE is shared because the lambda holds no
 * state.
 */
public final class ResponseInterceptorDefinition extends Lambda<ResponseInterceptor> implements Function2<Scope, ParametersHolder, ResponseInterceptor> {
    public static final ResponseInterceptorDefinition INSTANCE = new ResponseInterceptorDefinition();

    public ResponseInterceptorDefinition() {
        // The 2 matches invoke's two arguments, scope and parameters.
        super(2);
    }

    @Override
    public final ResponseInterceptor invoke(Scope scope, ParametersHolder it) {
        // Null arguments throw here, so provideResponseInterceptor only runs with both present.
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        return RemoteDataSourceModuleKt.provideResponseInterceptor();
    }
}
