package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.editprofile.EditProfileViewModel;

import unnamed.db7;
import unnamed.dj6;
import unnamed.ej6;
import unnamed.ii6;
import unnamed.jb7;
import unnamed.sj6;
import unnamed.vl5;

/**
 * Creates an EditProfileViewModel from three resolved dependencies. INSTANCE keeps no state
 * between calls.
 */
public final class ViewModelModuleKt$viewModelModule$1$8 extends ej6<EditProfileViewModel>
        implements ii6<jb7, db7, EditProfileViewModel> {
    public static final ViewModelModuleKt$viewModelModule$1$8 INSTANCE = new ViewModelModuleKt$viewModelModule$1$8();

    @Override
    public final EditProfileViewModel invoke(jb7 $this$viewModel, db7 it) {
        dj6.f($this$viewModel, "$this$viewModel");
        dj6.f(it, "it");
        // Each cast assumes the lookup returns the requested class. A mismatch throws
        // ClassCastException before EditProfileViewModel is built.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.b(sj6.a(ApiRepository.class), null, null);
        Context context = (Context) $this$viewModel.b(sj6.a(Context.class), null, null);
        vl5 dependency = (vl5) $this$viewModel.b(sj6.a(vl5.class), null, null);
        return new EditProfileViewModel(apiRepository, context, dependency);
    }

    public ViewModelModuleKt$viewModelModule$1$8() {
        super(2);
    }
}
