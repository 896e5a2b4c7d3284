package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.utils.IntercomAnalytics;
import com.fenvitia.android.view.login.LoginViewModel;

import unnamed.db7;
import unnamed.dj6;
import unnamed.ej6;
import unnamed.ii6;
import unnamed.jb7;
import unnamed.sj6;
import unnamed.vl5;

/**
 * Creates a LoginViewModel from four resolved dependencies. INSTANCE holds no state, so one shared
 * object serves every request.
 */
public final class ViewModelModuleKt$viewModelModule$1$1 extends ej6<LoginViewModel>
        implements ii6<jb7, db7, LoginViewModel> {
    public static final ViewModelModuleKt$viewModelModule$1$1 INSTANCE = new ViewModelModuleKt$viewModelModule$1$1();

    @Override
    public final LoginViewModel invoke(jb7 $this$viewModel, db7 it) {
        dj6.f($this$viewModel, "$this$viewModel");
        dj6.f(it, "it");
        // This constructor takes vl5 before Context and also needs IntercomAnalytics, and the
        // lookups follow that order. Each cast throws ClassCastException if the lookup returns
        // another type.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.b(sj6.a(ApiRepository.class), null, null);
        vl5 dependency = (vl5) $this$viewModel.b(sj6.a(vl5.class), null, null);
        Context context = (Context) $this$viewModel.b(sj6.a(Context.class), null, null);
        IntercomAnalytics intercomAnalytics = (IntercomAnalytics) $this$viewModel.b(sj6.a(IntercomAnalytics.class), null, null);
        return new LoginViewModel(apiRepository, dependency, context, intercomAnalytics);
    }

    public ViewModelModuleKt$viewModelModule$1$1() {
        super(2);
    }
}
