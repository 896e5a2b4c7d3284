/*
 * Builds the view-model module once, when this class initializes, and getViewModelModule returns
 * that same instance on every call.
 */
package com.fenvitia.android.injection.module;

import org.koin.core.module.Module;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.dsl.ModuleKt;

public final class ViewModelModuleKt {
    public static final Module viewModelModule = ModuleKt.module(false, ViewModelModuleDeclaration.INSTANCE);

    public static final Module getViewModelModule() {
        return viewModelModule;
    }
}
