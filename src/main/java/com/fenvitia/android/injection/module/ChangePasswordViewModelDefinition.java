/*
 * Builds a ChangePasswordViewModel for Koin from three dependencies looked up in the calling
 * scope, each by class with no named qualifier and no parameters. The stateless INSTANCE is the
 * definition ViewModelModuleDeclaration binds to the root scope as a factory, so nothing is cached
 * here and every call constructs a new view model.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.passwordchange.ChangePasswordViewModel;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import com.google.gson.Gson;

public final class ChangePasswordViewModelDefinition extends Lambda<ChangePasswordViewModel>
        implements Function2<Scope, ParametersHolder, ChangePasswordViewModel> {
    /**
     * Holds no state, so one instance can serve every resolution.
     */
    public static final ChangePasswordViewModelDefinition INSTANCE = new ChangePasswordViewModelDefinition();

    @Override
    public final ChangePasswordViewModel invoke(Scope $this$viewModel, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // The lookups follow the constructor order of ApiRepository, Context, Gson. Each cast
        // throws ClassCastException if the lookup returns some other type.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ApiRepository.class), null, null);
        Context context = (Context) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        Gson dependency = (Gson) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null);
        return new ChangePasswordViewModel(apiRepository, context, dependency);
    }

    public ChangePasswordViewModelDefinition() {
        // The 2 is the arity Lambda reports, matching Function2.
        super(2);
    }
}
