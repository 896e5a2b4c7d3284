package com.fenvitia.android.injection.module;

import com.fenvitia.android.misc.RequestInterceptor;

import unnamed.DefinitionParameters;
import unnamed.Intrinsics;
import unnamed.ArityLambda;
import unnamed.BinaryFunction;
import unnamed.Scope;

/**
 * Definition for the RequestInterceptor singleton. INSTANCE is shared because the lambda holds no
 * state.
 */
public final class RemoteDataSourceModuleKt$remoteDatasourceModule$1$1 extends ArityLambda<RequestInterceptor> implements BinaryFunction<Scope, DefinitionParameters, RequestInterceptor> {
    public static final RemoteDataSourceModuleKt$remoteDatasourceModule$1$1 INSTANCE = new RemoteDataSourceModuleKt$remoteDatasourceModule$1$1();

    public RemoteDataSourceModuleKt$remoteDatasourceModule$1$1() {
        super(2);
    }

    @Override
    public final RequestInterceptor invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        return RemoteDataSourceModuleKt.provideRequestInterceptor();
    }
}
