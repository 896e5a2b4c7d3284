/*
 * Gives the dependency container a factory for ConfigurationViewModel. The container calls invoke
 * through the Function2 interface with a scope and request parameters. invoke resolves an
 * ApiRepository, a Context and a Gson from that scope and passes them to the constructor.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.configuration.ConfigurationViewModel;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import com.google.gson.Gson;

/**
 * Creates a ConfigurationViewModel. The 2 passed to super matches the two parameters that invoke
 * takes.
 */
public final class ConfigurationViewModelDefinition extends Lambda<ConfigurationViewModel>
        implements Function2<Scope, ParametersHolder, ConfigurationViewModel> {
    public static final ConfigurationViewModelDefinition INSTANCE = new ConfigurationViewModelDefinition();

    @Override
    public final ConfigurationViewModel invoke(Scope $this$viewModel, ParametersHolder it) {
        // The label given here appears in the exception message if the container passes null, and
        // this check runs before any lookup.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // The lookups follow the constructor order of ApiRepository, Context, Gson. A wrong type
        // throws ClassCastException here.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ApiRepository.class), null, null);
        // Like the other lookups, this one is by class alone, with a null qualifier and null
        // parameters.
        Context context = (Context) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        Gson dependency = (Gson) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null);
        // Every call builds a new ConfigurationViewModel, and the definition caches nothing.
        return new ConfigurationViewModel(apiRepository, context, dependency);
    }

    public ConfigurationViewModelDefinition() {
        super(2);
    }
}
