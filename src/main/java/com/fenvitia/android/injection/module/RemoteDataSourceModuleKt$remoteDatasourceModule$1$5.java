package com.fenvitia.android.injection.module;

import unnamed.DefinitionParameters;
import unnamed.Intrinsics;
import unnamed.ArityLambda;
import unnamed.BinaryFunction;
import unnamed.Scope;
import unnamed.Gson;

/**
 * Definition for the Gson singleton. INSTANCE is shared because the lambda holds no state.
 */
public final class RemoteDataSourceModuleKt$remoteDatasourceModule$1$5 extends ArityLambda<Gson> implements BinaryFunction<Scope, DefinitionParameters, Gson> {
    public static final RemoteDataSourceModuleKt$remoteDatasourceModule$1$5 INSTANCE = new RemoteDataSourceModuleKt$remoteDatasourceModule$1$5();

    public RemoteDataSourceModuleKt$remoteDatasourceModule$1$5() {
        super(2);
    }

    @Override
    public final Gson invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        return RemoteDataSourceModuleKt.provideGson();
    }
}
