/*
 * Supplies the Koin factory body for SignupViewModel: each invoke pulls three dependencies from
 * the calling scope and returns a newly built view model, keeping nothing between calls.
 * ViewModelModuleDeclaration passes INSTANCE into the definition it registers, and a dependency
 * with no definition makes Scope.get throw before construction.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.signup.SignupViewModel;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import com.google.gson.Gson;

/**
 * Creates a SignupViewModel from an ApiRepository, a Context and a Gson, resolved in constructor
 * order.
 */
public final class SignupViewModelDefinition extends Lambda<SignupViewModel>
        implements Function2<Scope, ParametersHolder, SignupViewModel> {
    /**
     * One stateless instance serves every Koin resolution.
     */
    public static final SignupViewModelDefinition INSTANCE = new SignupViewModelDefinition();

    @Override
    public final SignupViewModel invoke(Scope $this$viewModel, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Lookups pass no qualifier and no parameters, so only the unnamed definition of each
        // class is found.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ApiRepository.class), null, null);
        Context context = (Context) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        Gson dependency = (Gson) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null);
        return new SignupViewModel(apiRepository, context, dependency);
    }

    public SignupViewModelDefinition() {
        super(2);
    }
}
