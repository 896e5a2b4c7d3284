package com.fenvitia.android.injection.module;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.data.remote.endpoint.HRMWebService;

import unnamed.DefinitionParameters;
import unnamed.Intrinsics;
import unnamed.ArityLambda;
import unnamed.BinaryFunction;
import unnamed.Scope;
import unnamed.Reflection;

/**
 * Factory definition: every lookup builds a new ApiRepository, while all of them share the
 * singleton HRMWebService.
 */
public final class RepositoryModuleKt$repositoryModule$1$1 extends ArityLambda<ApiRepository> implements BinaryFunction<Scope, DefinitionParameters, ApiRepository> {
    public static final RepositoryModuleKt$repositoryModule$1$1 INSTANCE = new RepositoryModuleKt$repositoryModule$1$1();

    public RepositoryModuleKt$repositoryModule$1$1() {
        super(2);
    }

    @Override
    public final ApiRepository invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkParameterIsNotNull(scope, "$this$factory");
        Intrinsics.checkParameterIsNotNull(it, "it");
        // HRMWebService is not registered in this module. The remote data source module must also
        // be loaded, or this lookup fails.
        return new ApiRepository((HRMWebService) scope.get(Reflection.getOrCreateKotlinClass(HRMWebService.class), null, null));
    }
}
