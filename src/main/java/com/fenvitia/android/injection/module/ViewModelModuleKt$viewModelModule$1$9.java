package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.passwordchange.ChangePasswordViewModel;

import unnamed.db7;
import unnamed.dj6;
import unnamed.ej6;
import unnamed.ii6;
import unnamed.jb7;
import unnamed.sj6;
import unnamed.vl5;

/**
 * Creates a ChangePasswordViewModel. The 2 passed to super matches the two parameters that invoke
 * takes.
 */
public final class ViewModelModuleKt$viewModelModule$1$9 extends ej6<ChangePasswordViewModel>
        implements ii6<jb7, db7, ChangePasswordViewModel> {
    public static final ViewModelModuleKt$viewModelModule$1$9 INSTANCE = new ViewModelModuleKt$viewModelModule$1$9();

    @Override
    public final ChangePasswordViewModel invoke(jb7 $this$viewModel, db7 it) {
        dj6.f($this$viewModel, "$this$viewModel");
        dj6.f(it, "it");
        // The lookups follow the constructor order of ApiRepository, Context, vl5. Each cast
        // throws ClassCastException if the lookup returns some other type.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.b(sj6.a(ApiRepository.class), null, null);
        Context context = (Context) $this$viewModel.b(sj6.a(Context.class), null, null);
        vl5 dependency = (vl5) $this$viewModel.b(sj6.a(vl5.class), null, null);
        return new ChangePasswordViewModel(apiRepository, context, dependency);
    }

    public ViewModelModuleKt$viewModelModule$1$9() {
        super(2);
    }
}
