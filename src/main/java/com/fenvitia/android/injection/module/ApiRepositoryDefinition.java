/*
 * Koin definition lambda that builds an ApiRepository around the HRMWebService from the calling
 * scope. RepositoryModuleDeclaration registers it as a factory, so invoke runs on every request,
 * and each new repository wraps the one HRMWebService singleton.
 */
package com.fenvitia.android.injection.module;

import com.fenvitia.android.data.ApiRepository;
import com.fenvitia.android.data.remote.endpoint.HRMWebService;

import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;

public final class ApiRepositoryDefinition extends Lambda<ApiRepository> implements Function2<Scope, ParametersHolder, ApiRepository> {
    public static final ApiRepositoryDefinition INSTANCE = new ApiRepositoryDefinition();

    public ApiRepositoryDefinition() {
        super(2);
    }

    @Override
    public final ApiRepository invoke(Scope scope, ParametersHolder it) {
        // The string only names the receiver in the error thrown when scope is null; the
        // parameters holder is checked but never read.
        Intrinsics.checkParameterIsNotNull(scope, "$this$factory");
        Intrinsics.checkParameterIsNotNull(it, "it");
        return new ApiRepository((HRMWebService) scope.get(Reflection.getOrCreateKotlinClass(HRMWebService.class), null, null));
    }
}
