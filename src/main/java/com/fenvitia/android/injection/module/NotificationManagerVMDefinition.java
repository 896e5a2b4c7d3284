/*
 * Gives the dependency container a factory for NotificationManagerVM. invoke resolves an
 * ApiRepository and a Context from the given scope, each by class with no qualifier, and passes
 * both to a new view model.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.view.notification.NotificationManagerVM;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;

/**
 * Creates a NotificationManagerVM. Unlike the other factories, this one asks for no Gson.
 */
public final class NotificationManagerVMDefinition extends Lambda<NotificationManagerVM>
        implements Function2<Scope, ParametersHolder, NotificationManagerVM> {
    public static final NotificationManagerVMDefinition INSTANCE = new NotificationManagerVMDefinition();

    @Override
    public final NotificationManagerVM invoke(Scope $this$viewModel, ParametersHolder it) {
        // A null argument fails here, before either lookup.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Only ApiRepository and Context are resolved, in constructor order. A wrong type throws
        // ClassCastException here.
        ApiRepository apiRepository = (ApiRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ApiRepository.class), null, null);
        Context context = (Context) $this$viewModel.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        // Each call constructs a new NotificationManagerVM, and nothing is cached here.
        return new NotificationManagerVM(apiRepository, context);
    }

    /**
     * super(2) records that invoke takes two arguments.
     */
    public NotificationManagerVMDefinition() {
        super(2);
    }
}
