package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.utils.Analytics;

import unnamed.DefinitionParameters;
import unnamed.Intrinsics;
import unnamed.ArityLambda;
import unnamed.BinaryFunction;
import unnamed.Scope;
import unnamed.Reflection;

/**
 * Analytics singleton: one instance is kept and returned for every lookup.
 */
public final class RemoteDataSourceModuleKt$remoteDatasourceModule$1$7 extends ArityLambda<Analytics> implements BinaryFunction<Scope, DefinitionParameters, Analytics> {
    public static final RemoteDataSourceModuleKt$remoteDatasourceModule$1$7 INSTANCE = new RemoteDataSourceModuleKt$remoteDatasourceModule$1$7();

    public RemoteDataSourceModuleKt$remoteDatasourceModule$1$7() {
        super(2);
    }

    @Override
    public final Analytics invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Context is not registered in this module, so another loaded module must supply it or
        // this lookup fails.
        return new Analytics((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
