package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.notification.NotificationManagerVM;

import unnamed.db7;
import unnamed.dj6;
import unnamed.ej6;
import unnamed.ii6;
import unnamed.jb7;
import unnamed.sj6;

/**
 * Creates a NotificationManagerVM. Unlike the other factories, this one asks for no vl5.
 */
public final class ViewModelModuleKt$viewModelModule$1$13 extends ej6<NotificationManagerVM>
        implements ii6<jb7, db7, NotificationManagerVM> {
    public static final ViewModelModuleKt$viewModelModule$1$13 INSTANCE = new ViewModelModuleKt$viewModelModule$1$13();

    @Override
    public final NotificationManagerVM invoke(jb7 $this$viewModel, db7 it) {
        dj6.f($this$viewModel, "$this$viewModel");
        dj6.f(it, "it");
        // Only ApiRepository and Context are resolved, in constructor order. A wrong type throws
        // ClassCastException here.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.b(sj6.a(ApiRepository.class), null, null);
        Context context = (Context) $this$viewModel.b(sj6.a(Context.class), null, null);
        return new NotificationManagerVM(apiRepository, context);
    }

    public ViewModelModuleKt$viewModelModule$1$13() {
        super(2);
    }
}
