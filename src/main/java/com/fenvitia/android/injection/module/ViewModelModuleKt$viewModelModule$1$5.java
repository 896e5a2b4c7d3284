package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.notification.NotificationViewModel;

import unnamed.db7;
import unnamed.dj6;
import unnamed.ej6;
import unnamed.ii6;
import unnamed.jb7;
import unnamed.sj6;
import unnamed.vl5;

/**
 * Creates a NotificationViewModel. The 2 passed to super matches the two parameters that invoke
 * takes.
 */
public final class ViewModelModuleKt$viewModelModule$1$5 extends ej6<NotificationViewModel>
        implements ii6<jb7, db7, NotificationViewModel> {
    public static final ViewModelModuleKt$viewModelModule$1$5 INSTANCE = new ViewModelModuleKt$viewModelModule$1$5();

    @Override
    public final NotificationViewModel invoke(jb7 $this$viewModel, db7 it) {
        dj6.f($this$viewModel, "$this$viewModel");
        dj6.f(it, "it");
        // The lookups follow the constructor order of ApiRepository, Context, vl5. Each cast
        // throws ClassCastException on a type mismatch.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.b(sj6.a(ApiRepository.class), null, null);
        Context context = (Context) $this$viewModel.b(sj6.a(Context.class), null, null);
        vl5 dependency = (vl5) $this$viewModel.b(sj6.a(vl5.class), null, null);
        return new NotificationViewModel(apiRepository, context, dependency);
    }

    public ViewModelModuleKt$viewModelModule$1$5() {
        super(2);
    }
}
