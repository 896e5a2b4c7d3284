/*
 * Builds a SharedSummaryViewModel for the factory registration in ViewModelModuleDeclaration by
 * resolving its three constructor arguments from the calling scope. Parameters passed at lookup
 * are ignored.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.sharesummary.SharedSummaryViewModel;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import com.google.gson.Gson;

/**
 * Creates a SharedSummaryViewModel from three resolved dependencies. INSTANCE keeps no state
 * between calls.
 */
public final class SharedSummaryViewModelDefinition extends Lambda<SharedSummaryViewModel>
        implements Function2<Scope, ParametersHolder, SharedSummaryViewModel> {
    public static final SharedSummaryViewModelDefinition INSTANCE = new SharedSummaryViewModelDefinition();

    @Override
    public final SharedSummaryViewModel invoke(Scope $this$viewModel, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each cast assumes the lookup returns the requested class. A mismatch throws
        // ClassCastException before SharedSummaryViewModel is built.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ApiRepository.class), null, null);
        // None of the remote data source, repository or view model declarations registers Context,
        // so another loaded module must supply it or this lookup fails.
        Context context = (Context) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        // Gson is a singleton in the remote data source module, so every view model gets the same
        // instance. The ApiRepository above is a factory instead, built anew on each lookup.
        Gson dependency = (Gson) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null);
        return new SharedSummaryViewModel(apiRepository, context, dependency);
    }

    public SharedSummaryViewModelDefinition() {
        super(2);
    }
}
