package com.fenvitia.android.injection.module;

import unnamed.cb7;
import unnamed.w77;

/**
 * Built once when the class loads; every caller of the getter receives this same module.
 */
public final class ViewModelModuleKt {
    public static final cb7 viewModelModule = w77.m(false, ViewModelModuleKt$viewModelModule$1.INSTANCE, 1);

    public static final cb7 getViewModelModule() {
        return viewModelModule;
    }
}
