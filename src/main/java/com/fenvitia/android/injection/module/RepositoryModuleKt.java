/*
 * Holds the repository Koin module and the helper, used by SharedPreferencesDefinition, that opens
 * the app's private preferences file.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;
import android.content.SharedPreferences;

import org.koin.core.module.Module;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.dsl.ModuleKt;

public final class RepositoryModuleKt {
    public static final Module getRepositoryModule() {
        return repositoryModule;
    }

    public static final SharedPreferences provideSharedPreferences(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The fixed name means every call opens the same file; MODE_PRIVATE limits it to this app.
        SharedPreferences sharedPreferences = context.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere\u2026EF, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    /**
     * module runs RepositoryModuleDeclaration on the new Module at once, so both bindings exist
     * when this class initializes.
     */
    public static final Module repositoryModule = ModuleKt.module(false, RepositoryModuleDeclaration.INSTANCE);
}
