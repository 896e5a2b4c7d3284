package com.fenvitia.android.injection.module;

import com.fenvitia.android.data.remote.endpoint.HRMWebService;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import okhttp3.OkHttpClient;
import kotlin.jvm.internal.Reflection;
import com.google.gson.Gson;

/**
 * Builds the HRMWebService singleton on top of the shared OkHttpClient and Gson, both registered in
 * the same module.
 */
public final class HRMWebServiceDefinition extends Lambda<HRMWebService> implements Function2<Scope, ParametersHolder, HRMWebService> {
    public static final HRMWebServiceDefinition INSTANCE = new HRMWebServiceDefinition();

    public HRMWebServiceDefinition() {
        super(2);
    }

    @Override
    public final HRMWebService invoke(Scope scope, ParametersHolder it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // If OkHttpClient has not been built yet, resolving it here creates it and its interceptors
        // on first use.
        return RemoteDataSourceModuleKt.provideRemoteDataSource((OkHttpClient) scope.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null), (Gson) scope.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null));
    }
}
