/*
 * Constructs a LoginViewModel when Koin resolves one, from four objects taken out of the calling
 * scope: the repository, Gson, a Context and IntercomAnalytics. Because of that fourth lookup,
 * resolving this view model succeeds only if an IntercomAnalytics definition is visible from the
 * scope. ViewModelModuleDeclaration registers INSTANCE as a factory, so each resolution runs
 * invoke again.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.utils.IntercomAnalytics;
import com.fenvitia.android.view.login.LoginViewModel;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import com.google.gson.Gson;

public final class LoginViewModelDefinition extends Lambda<LoginViewModel>
        implements Function2<Scope, ParametersHolder, LoginViewModel> {
    /**
     * Single stateless object; the module declaration passes it into the LoginViewModel bean
     * definition.
     */
    public static final LoginViewModelDefinition INSTANCE = new LoginViewModelDefinition();

    @Override
    public final LoginViewModel invoke(Scope $this$viewModel, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // This constructor takes Gson before Context and also needs IntercomAnalytics, and the
        // lookups follow that order. Each cast throws ClassCastException if the lookup returns
        // another type.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ApiRepository.class), null, null);
        Gson dependency = (Gson) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null);
        Context context = (Context) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        IntercomAnalytics intercomAnalytics = (IntercomAnalytics) $this$viewModel.get(Reflection.getOrCreateKotlinClass(IntercomAnalytics.class), null, null);
        return new LoginViewModel(apiRepository, dependency, context, intercomAnalytics);
    }

    public LoginViewModelDefinition() {
        // Arity 2, one per invoke parameter.
        super(2);
    }
}
