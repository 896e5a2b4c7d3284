package com.fenvitia.android.injection.module;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.DefinitionParameters;
import unnamed.Intrinsics;
import unnamed.ArityLambda;
import unnamed.BinaryFunction;
import unnamed.Scope;
import unnamed.Reflection;

/**
 * SharedPreferences singleton built from the container's Context.
 */
public final class RepositoryModuleKt$repositoryModule$1$2 extends ArityLambda<SharedPreferences> implements BinaryFunction<Scope, DefinitionParameters, SharedPreferences> {
    public static final RepositoryModuleKt$repositoryModule$1$2 INSTANCE = new RepositoryModuleKt$repositoryModule$1$2();

    public RepositoryModuleKt$repositoryModule$1$2() {
        super(2);
    }

    @Override
    public final SharedPreferences invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Context must come from another loaded module. The preferences are opened once, and the
        // same object is returned afterwards.
        return RepositoryModuleKt.provideSharedPreferences((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
