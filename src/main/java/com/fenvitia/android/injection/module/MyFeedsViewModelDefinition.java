/*
 * Gives the dependency container a factory for MyFeedsViewModel. invoke fetches an ApiRepository,
 * a Context and a Gson from the passed scope, each by class with a null qualifier and null
 * parameters, and calls the constructor with them in that order.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.myfeeds.MyFeedsViewModel;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import com.google.gson.Gson;

/**
 * Creates a MyFeedsViewModel from three resolved dependencies. INSTANCE keeps no state between
 * calls.
 */
public final class MyFeedsViewModelDefinition extends Lambda<MyFeedsViewModel>
        implements Function2<Scope, ParametersHolder, MyFeedsViewModel> {
    public static final MyFeedsViewModelDefinition INSTANCE = new MyFeedsViewModelDefinition();

    @Override
    public final MyFeedsViewModel invoke(Scope $this$viewModel, ParametersHolder it) {
        // Null arguments fail here, under the given name, before any dependency is resolved.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each cast assumes the lookup returns the requested class. A mismatch throws
        // ClassCastException before MyFeedsViewModel is built.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ApiRepository.class), null, null);
        Context context = (Context) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        Gson dependency = (Gson) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null);
        // Each call constructs a new MyFeedsViewModel.
        return new MyFeedsViewModel(apiRepository, context, dependency);
    }

    /**
     * The 2 passed to Lambda is the number of parameters invoke takes.
     */
    public MyFeedsViewModelDefinition() {
        super(2);
    }
}
