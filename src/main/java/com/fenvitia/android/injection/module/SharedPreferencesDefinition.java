/*
 * Koin definition lambda for the SharedPreferences singleton: invoke resolves Context by type from
 * the scope and delegates to RepositoryModuleKt.provideSharedPreferences, so the file name and
 * mode are set in one place.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;
import android.content.SharedPreferences;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;

public final class SharedPreferencesDefinition extends Lambda<SharedPreferences> implements Function2<Scope, ParametersHolder, SharedPreferences> {
    public static final SharedPreferencesDefinition INSTANCE = new SharedPreferencesDefinition();

    public SharedPreferencesDefinition() {
        super(2);
    }

    @Override
    public final SharedPreferences invoke(Scope scope, ParametersHolder it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Because the binding is a singleton, this runs once; later lookups return the cached
        // preferences object without resolving Context again.
        return RepositoryModuleKt.provideSharedPreferences((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
