package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.splash.SplashViewModel;

import unnamed.db7;
import unnamed.dj6;
import unnamed.ej6;
import unnamed.ii6;
import unnamed.jb7;
import unnamed.sj6;
import unnamed.vl5;

/**
 * Creates a SplashViewModel from three resolved dependencies. INSTANCE keeps no state between
 * calls.
 */
public final class ViewModelModuleKt$viewModelModule$1$6 extends ej6<SplashViewModel>
        implements ii6<jb7, db7, SplashViewModel> {
    public static final ViewModelModuleKt$viewModelModule$1$6 INSTANCE = new ViewModelModuleKt$viewModelModule$1$6();

    @Override
    public final SplashViewModel invoke(jb7 $this$viewModel, db7 it) {
        dj6.f($this$viewModel, "$this$viewModel");
        dj6.f(it, "it");
        // Each cast assumes the lookup returns the requested class. A mismatch throws
        // ClassCastException before SplashViewModel is built.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.b(sj6.a(ApiRepository.class), null, null);
        Context context = (Context) $this$viewModel.b(sj6.a(Context.class), null, null);
        vl5 dependency = (vl5) $this$viewModel.b(sj6.a(vl5.class), null, null);
        return new SplashViewModel(apiRepository, context, dependency);
    }

    public ViewModelModuleKt$viewModelModule$1$6() {
        super(2);
    }
}
