package com.fenvitia.android.injection.module;

import com.fenvitia.android.misc.ResponseInterceptor;

import unnamed.DefinitionParameters;
import unnamed.Intrinsics;
import unnamed.ArityLambda;
import unnamed.BinaryFunction;
import unnamed.Scope;

/**
 * Definition for the ResponseInterceptor singleton. INSTANCE is shared because the lambda holds no
 * state.
 */
public final class RemoteDataSourceModuleKt$remoteDatasourceModule$1$3 extends ArityLambda<ResponseInterceptor> implements BinaryFunction<Scope, DefinitionParameters, ResponseInterceptor> {
    public static final RemoteDataSourceModuleKt$remoteDatasourceModule$1$3 INSTANCE = new RemoteDataSourceModuleKt$remoteDatasourceModule$1$3();

    public RemoteDataSourceModuleKt$remoteDatasourceModule$1$3() {
        super(2);
    }

    @Override
    public final ResponseInterceptor invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        return RemoteDataSourceModuleKt.provideResponseInterceptor();
    }
}
