/*
 * Fills the Koin module behind network access: invoke registers eight root-scope singletons, the
 * three interceptors, OkHttpClient, Gson, HRMWebService and the two analytics helpers, each as a
 * BeanDefinition wrapped in a SingleInstanceFactory and saved under its index key. Nothing is
 * built here; each definition lambda runs later, on first lookup, and resolves its own
 * dependencies from the scope. The generic invoke(Object) is the Function1 entry point and
 * delegates to the typed overload. Every block repeats the same four steps, so a new binding
 * should copy a whole block.
 */
package com.fenvitia.android.injection.module;

import com.fenvitia.android.data.remote.endpoint.HRMWebService;
import com.fenvitia.android.misc.RequestInterceptor;
import com.fenvitia.android.misc.ResponseInterceptor;
import com.fenvitia.android.utils.Analytics;
import com.fenvitia.android.utils.IntercomAnalytics;

import kotlin.Unit;
import org.koin.core.module.Module;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.EmptyList;
import com.google.gson.Gson;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.dsl.ModuleKt;
import org.koin.core.instance.SingleInstanceFactory;

public final class RemoteDataSourceModuleDeclaration extends Lambda implements Function1 {
    public static final RemoteDataSourceModuleDeclaration INSTANCE = new RemoteDataSourceModuleDeclaration();

    public RemoteDataSourceModuleDeclaration() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Unit.INSTANCE is returned only to satisfy the Function1 contract; it carries no data.
        invoke((Module) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Module module) {
        // All eight bindings share this kind, so each type is created at most once and then reused
        // by every lookup.
        Kind singleton = Kind.Singleton;
        Intrinsics.checkParameterIsNotNull(module, "$this$module");
        // Arguments are the root scope qualifier, the bound type, no qualifier, the lambda that
        // builds the value, the kind, and no secondary types, so the binding answers only lookups
        // for exactly this class.
        BeanDefinition definition = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RequestInterceptor.class), null, RequestInterceptorDefinition.INSTANCE, singleton, EmptyList.INSTANCE);
        // The key combines the type, the null qualifier and the root scope, which matches the
        // type-only scope.get calls in the definition lambdas.
        String mapping = BeanDefinitionKt.indexKey(definition.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier());
        SingleInstanceFactory factory = new SingleInstanceFactory<>(definition);
        // The false flag disallows overriding, so saving a second binding under an existing key
        // fails instead of replacing it.
        module.saveMapping(mapping, factory, false);
        // Eager creation is opt-in: only a module created with createdAtStart puts the factory on
        // the list instantiated at startup; otherwise the instance is built on its first get.
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(factory);
        }
        // The logging interceptor gets its own binding so the OkHttpClient lambda can resolve it
        // by type like the other two interceptors.
        BeanDefinition definition2 = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(HttpLoggingInterceptor.class), null, HttpLoggingInterceptorDefinition.INSTANCE, singleton, EmptyList.INSTANCE);
        String mapping2 = BeanDefinitionKt.indexKey(definition2.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier());
        SingleInstanceFactory factory2 = new SingleInstanceFactory<>(definition2);
        module.saveMapping(mapping2, factory2, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(factory2);
        }
        BeanDefinition definition3 = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ResponseInterceptor.class), null, ResponseInterceptorDefinition.INSTANCE, singleton, EmptyList.INSTANCE);
        String mapping3 = BeanDefinitionKt.indexKey(definition3.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier());
        SingleInstanceFactory factory3 = new SingleInstanceFactory<>(definition3);
        module.saveMapping(mapping3, factory3, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(factory3);
        }
        // OkHttpClient depends on the three interceptors above. Lookups happen only when an instance
        // is built, so block order does not affect the wiring.
        BeanDefinition definition4 = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, OkHttpClientDefinition.INSTANCE, singleton, EmptyList.INSTANCE);
        String mapping4 = BeanDefinitionKt.indexKey(definition4.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier());
        SingleInstanceFactory factory4 = new SingleInstanceFactory<>(definition4);
        module.saveMapping(mapping4, factory4, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(factory4);
        }
        // Gson is one shared instance, resolved by HRMWebServiceDefinition.
        BeanDefinition definition5 = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(Gson.class), null, GsonDefinition.INSTANCE, singleton, EmptyList.INSTANCE);
        String mapping5 = BeanDefinitionKt.indexKey(definition5.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier());
        SingleInstanceFactory factory5 = new SingleInstanceFactory<>(definition5);
        module.saveMapping(mapping5, factory5, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(factory5);
        }
        // HRMWebService needs OkHttpClient and Gson, both registered earlier in this module.
        BeanDefinition definition6 = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(HRMWebService.class), null, HRMWebServiceDefinition.INSTANCE, singleton, EmptyList.INSTANCE);
        String mapping6 = BeanDefinitionKt.indexKey(definition6.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier());
        SingleInstanceFactory factory6 = new SingleInstanceFactory<>(definition6);
        module.saveMapping(mapping6, factory6, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(factory6);
        }
        // Both analytics bindings need only Context, which this module does not register, so
        // another module loaded into the same container must provide it.
        BeanDefinition definition7 = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(Analytics.class), null, AnalyticsDefinition.INSTANCE, singleton, EmptyList.INSTANCE);
        String mapping7 = BeanDefinitionKt.indexKey(definition7.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier());
        SingleInstanceFactory factory7 = new SingleInstanceFactory<>(definition7);
        module.saveMapping(mapping7, factory7, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(factory7);
        }
        BeanDefinition definition8 = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(IntercomAnalytics.class), null, IntercomAnalyticsDefinition.INSTANCE, singleton, EmptyList.INSTANCE);
        String mapping8 = BeanDefinitionKt.indexKey(definition8.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier());
        SingleInstanceFactory factory8 = new SingleInstanceFactory<>(definition8);
        module.saveMapping(mapping8, factory8, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(factory8);
        }
    }
}
