/*
 * Creates a BlockedFeedsViewModel whenever Koin resolves one: invoke pulls an ApiRepository, a
 * Context and a Gson from the scope it runs in and passes them to the constructor.
 * ViewModelModuleDeclaration registers the shared INSTANCE as a factory definition, so each lookup
 * yields a fresh view model.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.blockedfeeds.BlockedFeedsViewModel;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import com.google.gson.Gson;

public final class BlockedFeedsViewModelDefinition extends Lambda<BlockedFeedsViewModel>
        implements Function2<Scope, ParametersHolder, BlockedFeedsViewModel> {
    public static final BlockedFeedsViewModelDefinition INSTANCE = new BlockedFeedsViewModelDefinition();

    @Override
    public final BlockedFeedsViewModel invoke(Scope $this$viewModel, ParametersHolder it) {
        // Both arguments are checked before any lookup, so a null scope or holder fails here
        // rather than inside Scope.get.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // The lookups follow the constructor order of ApiRepository, Context, Gson. Each cast
        // throws ClassCastException on a type mismatch.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ApiRepository.class), null, null);
        Context context = (Context) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        Gson dependency = (Gson) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null);
        return new BlockedFeedsViewModel(apiRepository, context, dependency);
    }

    public BlockedFeedsViewModelDefinition() {
        // Arity 2 matches the two parameters of invoke.
        super(2);
    }
}
