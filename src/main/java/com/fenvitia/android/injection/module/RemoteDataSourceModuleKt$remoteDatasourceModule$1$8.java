package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.utils.IntercomAnalytics;

import unnamed.DefinitionParameters;
import unnamed.Intrinsics;
import unnamed.ArityLambda;
import unnamed.BinaryFunction;
import unnamed.Scope;
import unnamed.Reflection;

/**
 * IntercomAnalytics singleton: one instance is kept and returned for every lookup.
 */
public final class RemoteDataSourceModuleKt$remoteDatasourceModule$1$8 extends ArityLambda<IntercomAnalytics> implements BinaryFunction<Scope, DefinitionParameters, IntercomAnalytics> {
    public static final RemoteDataSourceModuleKt$remoteDatasourceModule$1$8 INSTANCE = new RemoteDataSourceModuleKt$remoteDatasourceModule$1$8();

    public RemoteDataSourceModuleKt$remoteDatasourceModule$1$8() {
        super(2);
    }

    @Override
    public final IntercomAnalytics invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Context is not registered in this module, so another loaded module must supply it or
        // this lookup fails.
        return new IntercomAnalytics((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
