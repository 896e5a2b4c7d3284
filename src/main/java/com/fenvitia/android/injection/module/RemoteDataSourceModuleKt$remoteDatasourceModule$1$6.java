package com.fenvitia.android.injection.module;

import com.fenvitia.android.data.remote.endpoint.HRMWebService;

import unnamed.DefinitionParameters;
import unnamed.Intrinsics;
import unnamed.ArityLambda;
import unnamed.BinaryFunction;
import unnamed.Scope;
import unnamed.HttpClient;
import unnamed.Reflection;
import unnamed.Gson;

/**
 * Builds the HRMWebService singleton on top of the shared HttpClient and Gson, both registered in
 * the same module.
 */
public final class RemoteDataSourceModuleKt$remoteDatasourceModule$1$6 extends ArityLambda<HRMWebService> implements BinaryFunction<Scope, DefinitionParameters, HRMWebService> {
    public static final RemoteDataSourceModuleKt$remoteDatasourceModule$1$6 INSTANCE = new RemoteDataSourceModuleKt$remoteDatasourceModule$1$6();

    public RemoteDataSourceModuleKt$remoteDatasourceModule$1$6() {
        super(2);
    }

    @Override
    public final HRMWebService invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$single");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // If HttpClient has not been built yet, resolving it here creates it and its interceptors
        // on first use.
        return RemoteDataSourceModuleKt.provideRemoteDataSource((HttpClient) scope.get(Reflection.getOrCreateKotlinClass(HttpClient.class), null, null), (Gson) scope.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null));
    }
}
