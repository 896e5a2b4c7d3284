/*
 * Produces HomeViewModel instances for the dependency container. invoke resolves an ApiRepository,
 * a Context and a Gson from the scope it is given, each by class with no qualifier, and passes
 * them to the constructor in that order.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.home.HomeViewModel;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import com.google.gson.Gson;

/**
 * Creates a HomeViewModel from three dependencies. INSTANCE keeps no state between calls.
 */
public final class HomeViewModelDefinition extends Lambda<HomeViewModel>
        implements Function2<Scope, ParametersHolder, HomeViewModel> {
    public static final HomeViewModelDefinition INSTANCE = new HomeViewModelDefinition();

    @Override
    public final HomeViewModel invoke(Scope $this$viewModel, ParametersHolder it) {
        // A null scope or parameters argument fails here, reported under the given label, before
        // any lookup runs.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each cast assumes the lookup returns the requested class. A mismatch throws
        // ClassCastException before HomeViewModel is constructed.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ApiRepository.class), null, null);
        Context context = (Context) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        Gson dependency = (Gson) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null);
        // Every call builds a new HomeViewModel, and the definition caches nothing.
        return new HomeViewModel(apiRepository, context, dependency);
    }

    /**
     * super(2) records that invoke takes two arguments.
     */
    public HomeViewModelDefinition() {
        super(2);
    }
}
