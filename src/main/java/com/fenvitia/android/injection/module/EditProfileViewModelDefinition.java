/*
 * Builds an EditProfileViewModel for the dependency container. invoke pulls an ApiRepository, a
 * Context and a Gson from the given scope, each by class with no qualifier and no parameters, and
 * hands them to the constructor in that order.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.editprofile.EditProfileViewModel;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import com.google.gson.Gson;

/**
 * Creates an EditProfileViewModel from three resolved dependencies. INSTANCE keeps no state
 * between calls.
 */
public final class EditProfileViewModelDefinition extends Lambda<EditProfileViewModel>
        implements Function2<Scope, ParametersHolder, EditProfileViewModel> {
    public static final EditProfileViewModelDefinition INSTANCE = new EditProfileViewModelDefinition();

    @Override
    public final EditProfileViewModel invoke(Scope $this$viewModel, ParametersHolder it) {
        // Null arguments fail here, before any dependency is resolved.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each cast assumes the lookup returns the requested class. A mismatch throws
        // ClassCastException before EditProfileViewModel is built.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ApiRepository.class), null, null);
        Context context = (Context) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        Gson dependency = (Gson) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null);
        // A fresh EditProfileViewModel comes back from every call, and nothing is cached here.
        return new EditProfileViewModel(apiRepository, context, dependency);
    }

    /**
     * The 2 passed to Lambda is the arity of invoke, which takes the scope and the parameters.
     */
    public EditProfileViewModelDefinition() {
        super(2);
    }
}
