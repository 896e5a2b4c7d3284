/*
 * Koin definition lambda for the IntercomAnalytics singleton: invoke resolves Context from the
 * scope by type and hands it to the constructor, as AnalyticsDefinition does for Analytics.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.utils.IntercomAnalytics;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;

public final class IntercomAnalyticsDefinition extends Lambda<IntercomAnalytics> implements Function2<Scope, ParametersHolder, IntercomAnalytics> {
    public static final IntercomAnalyticsDefinition INSTANCE = new IntercomAnalyticsDefinition();

    public IntercomAnalyticsDefinition() {
        super(2);
    }

    @Override
    public final IntercomAnalytics invoke(Scope scope, ParametersHolder it) {
        // Both checks throw before any lookup if Koin passes a null scope or parameter holder; the
        // passed parameters themselves are ignored.
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        return new IntercomAnalytics((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
