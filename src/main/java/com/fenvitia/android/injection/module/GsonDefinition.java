/*
 * Supplies Gson to the container. invoke checks its two arguments and returns whatever provideGson
 * builds, resolving nothing from the scope.
 */
package com.fenvitia.android.injection.module;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import com.google.gson.Gson;

/**
 * Definition for the Gson singleton. INSTANCE is shared because the lambda holds no state.
 */
public final class GsonDefinition extends Lambda<Gson> implements Function2<Scope, ParametersHolder, Gson> {
    public static final GsonDefinition INSTANCE = new GsonDefinition();

    public GsonDefinition() {
        super(2);
    }

    @Override
    public final Gson invoke(Scope scope, ParametersHolder it) {
        // The label is the name reported if a null scope arrives.
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // No dependencies are looked up, so building Gson cannot fail on a missing registration.
        return RemoteDataSourceModuleKt.provideGson();
    }
}
