package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.misc.RequestInterceptor;
import com.fenvitia.android.misc.ResponseInterceptor;

import unnamed.DefinitionParameters;
import unnamed.Intrinsics;
import unnamed.ArityLambda;
import unnamed.BinaryFunction;
import unnamed.Scope;
import unnamed.HttpClient;
import unnamed.Reflection;
import unnamed.LoggingInterceptor;

/**
 * Builds the HttpClient singleton from four other definitions, so it is created once and keeps the
 * same interceptor instances.
 */
public final class RemoteDataSourceModuleKt$remoteDatasourceModule$1$4 extends ArityLambda<HttpClient> implements BinaryFunction<Scope, DefinitionParameters, HttpClient> {
    public static final RemoteDataSourceModuleKt$remoteDatasourceModule$1$4 INSTANCE = new RemoteDataSourceModuleKt$remoteDatasourceModule$1$4();

    public RemoteDataSourceModuleKt$remoteDatasourceModule$1$4() {
        super(2);
    }

    @Override
    public final HttpClient invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Each dependency is looked up by type with no qualifier, and a missing one makes this
        // lookup fail. Arguments are positional and must follow provideOkHttpClient's order.
        return RemoteDataSourceModuleKt.provideOkHttpClient((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (RequestInterceptor) scope.get(Reflection.getOrCreateKotlinClass(RequestInterceptor.class), null, null), (LoggingInterceptor) scope.get(Reflection.getOrCreateKotlinClass(LoggingInterceptor.class), null, null), (ResponseInterceptor) scope.get(Reflection.getOrCreateKotlinClass(ResponseInterceptor.class), null, null));
    }
}
