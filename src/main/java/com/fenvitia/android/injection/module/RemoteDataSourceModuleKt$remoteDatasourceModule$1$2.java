package com.fenvitia.android.injection.module;

import unnamed.DefinitionParameters;
import unnamed.Intrinsics;
import unnamed.ArityLambda;
import unnamed.BinaryFunction;
import unnamed.Scope;
import unnamed.LoggingInterceptor;

/**
 * Definition for the LoggingInterceptor singleton. INSTANCE is shared because the lambda holds no
 * state.
 */
public final class RemoteDataSourceModuleKt$remoteDatasourceModule$1$2 extends ArityLambda<LoggingInterceptor> implements BinaryFunction<Scope, DefinitionParameters, LoggingInterceptor> {
    public static final RemoteDataSourceModuleKt$remoteDatasourceModule$1$2 INSTANCE = new RemoteDataSourceModuleKt$remoteDatasourceModule$1$2();

    public RemoteDataSourceModuleKt$remoteDatasourceModule$1$2() {
        super(2);
    }

    @Override
    public final LoggingInterceptor invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        return RemoteDataSourceModuleKt.provideLoggingInterceptor();
    }
}
