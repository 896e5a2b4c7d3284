package com.fenvitia.android.injection.module;

import com.fenvitia.android.data.remote.endpoint.HRMWebService;
import com.fenvitia.android.misc.RequestInterceptor;
import com.fenvitia.android.misc.ResponseInterceptor;
import com.fenvitia.android.utils.Analytics;
import com.fenvitia.android.utils.IntercomAnalytics;

import unnamed.UnitValue;
import unnamed.Module;
import unnamed.Intrinsics;
import unnamed.UnaryFunction;
import unnamed.ArityLambda;
import unnamed.Qualifier;
import unnamed.Qualifiers;
import unnamed.BeanDefinition;
import unnamed.Kind;
import unnamed.HttpClient;
import unnamed.LoggingInterceptor;
import unnamed.Reflection;
import unnamed.EmptyList;
import unnamed.Gson;
import unnamed.KoinContext;
import unnamed.SingleInstanceFactory;

/**
 * Registers eight definitions. All are singletons under the default qualifier with no secondary
 * types, so each type resolves to one shared instance.
 */
public final class RemoteDataSourceModuleKt$remoteDatasourceModule$1 extends ArityLambda implements UnaryFunction {
    public static final RemoteDataSourceModuleKt$remoteDatasourceModule$1 INSTANCE = new RemoteDataSourceModuleKt$remoteDatasourceModule$1();

    public RemoteDataSourceModuleKt$remoteDatasourceModule$1() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((Module) o);
        return UnitValue.INSTANCE;
    }

    public final void invoke(Module module) {
        // Used by every block below. Changing a block to another kind also needs a different
        // factory class, because SingleInstanceFactory caches its result.
        Kind singleton = Kind.Singleton;
        Intrinsics.checkParameterIsNotNull(module, "$this$module");
        RemoteDataSourceModuleKt$remoteDatasourceModule$1$1 anonymousClass1 = RemoteDataSourceModuleKt$remoteDatasourceModule$1$1.INSTANCE;
        Qualifier rootQualifier = Qualifiers.DEFAULT;
        EmptyList emptyList = EmptyList.INSTANCE;
        BeanDefinition definition = new BeanDefinition<>(rootQualifier, Reflection.getOrCreateKotlinClass(RequestInterceptor.class), null, anonymousClass1, singleton, emptyList);
        // The key comes from the type and the default qualifier only, so a second definition of
        // the same type in this module produces the same key.
        String mapping = KoinContext.indexKey(definition.primaryType, null, Qualifiers.DEFAULT);
        SingleInstanceFactory factory = new SingleInstanceFactory<>(definition);
        // False forbids overriding, so a duplicate key is rejected instead of silently replacing
        // the earlier definition.
        module.saveMapping(mapping, factory, false);
        // With createdAtStart set, the instance is built when the container starts rather than on
        // first lookup, so construction errors surface at startup.
        if (module._createdAtStart) {
            module.eagerInstances.add(factory);
        }
        RemoteDataSourceModuleKt$remoteDatasourceModule$1$2 anonymousClass12 = RemoteDataSourceModuleKt$remoteDatasourceModule$1$2.INSTANCE;
        Qualifier rootQualifier2 = Qualifiers.DEFAULT;
        EmptyList emptyList2 = EmptyList.INSTANCE;
        BeanDefinition definition2 = new BeanDefinition<>(rootQualifier2, Reflection.getOrCreateKotlinClass(LoggingInterceptor.class), null, anonymousClass12, singleton, emptyList2);
        String mapping2 = KoinContext.indexKey(definition2.primaryType, null, Qualifiers.DEFAULT);
        SingleInstanceFactory factory2 = new SingleInstanceFactory<>(definition2);
        module.saveMapping(mapping2, factory2, false);
        if (module._createdAtStart) {
            module.eagerInstances.add(factory2);
        }
        RemoteDataSourceModuleKt$remoteDatasourceModule$1$3 anonymousClass13 = RemoteDataSourceModuleKt$remoteDatasourceModule$1$3.INSTANCE;
        Qualifier rootQualifier3 = Qualifiers.DEFAULT;
        EmptyList emptyList3 = EmptyList.INSTANCE;
        BeanDefinition definition3 = new BeanDefinition<>(rootQualifier3, Reflection.getOrCreateKotlinClass(ResponseInterceptor.class), null, anonymousClass13, singleton, emptyList3);
        String mapping3 = KoinContext.indexKey(definition3.primaryType, null, Qualifiers.DEFAULT);
        SingleInstanceFactory factory3 = new SingleInstanceFactory<>(definition3);
        module.saveMapping(mapping3, factory3, false);
        if (module._createdAtStart) {
            module.eagerInstances.add(factory3);
        }
        // HttpClient depends on the three interceptors above. Lookups happen only when an instance
        // is built, so block order does not affect the wiring.
        RemoteDataSourceModuleKt$remoteDatasourceModule$1$4 anonymousClass14 = RemoteDataSourceModuleKt$remoteDatasourceModule$1$4.INSTANCE;
        Qualifier rootQualifier4 = Qualifiers.DEFAULT;
        EmptyList emptyList4 = EmptyList.INSTANCE;
        BeanDefinition definition4 = new BeanDefinition<>(rootQualifier4, Reflection.getOrCreateKotlinClass(HttpClient.class), null, anonymousClass14, singleton, emptyList4);
        String mapping4 = KoinContext.indexKey(definition4.primaryType, null, Qualifiers.DEFAULT);
        SingleInstanceFactory factory4 = new SingleInstanceFactory<>(definition4);
        module.saveMapping(mapping4, factory4, false);
        if (module._createdAtStart) {
            module.eagerInstances.add(factory4);
        }
        RemoteDataSourceModuleKt$remoteDatasourceModule$1$5 anonymousClass15 = RemoteDataSourceModuleKt$remoteDatasourceModule$1$5.INSTANCE;
        Qualifier rootQualifier5 = Qualifiers.DEFAULT;
        EmptyList emptyList5 = EmptyList.INSTANCE;
        BeanDefinition definition5 = new BeanDefinition<>(rootQualifier5, Reflection.getOrCreateKotlinClass(Gson.class), null, anonymousClass15, singleton, emptyList5);
        String mapping5 = KoinContext.indexKey(definition5.primaryType, null, Qualifiers.DEFAULT);
        SingleInstanceFactory factory5 = new SingleInstanceFactory<>(definition5);
        module.saveMapping(mapping5, factory5, false);
        if (module._createdAtStart) {
            module.eagerInstances.add(factory5);
        }
        // HRMWebService needs HttpClient and Gson, both registered earlier in this module.
        RemoteDataSourceModuleKt$remoteDatasourceModule$1$6 anonymousClass16 = RemoteDataSourceModuleKt$remoteDatasourceModule$1$6.INSTANCE;
        Qualifier rootQualifier6 = Qualifiers.DEFAULT;
        EmptyList emptyList6 = EmptyList.INSTANCE;
        BeanDefinition definition6 = new BeanDefinition<>(rootQualifier6, Reflection.getOrCreateKotlinClass(HRMWebService.class), null, anonymousClass16, singleton, emptyList6);
        String mapping6 = KoinContext.indexKey(definition6.primaryType, null, Qualifiers.DEFAULT);
        SingleInstanceFactory factory6 = new SingleInstanceFactory<>(definition6);
        module.saveMapping(mapping6, factory6, false);
        if (module._createdAtStart) {
            module.eagerInstances.add(factory6);
        }
        // Analytics and IntercomAnalytics depend only on Context, which this module does not
        // register.
        RemoteDataSourceModuleKt$remoteDatasourceModule$1$7 anonymousClass17 = RemoteDataSourceModuleKt$remoteDatasourceModule$1$7.INSTANCE;
        Qualifier rootQualifier7 = Qualifiers.DEFAULT;
        EmptyList emptyList7 = EmptyList.INSTANCE;
        BeanDefinition definition7 = new BeanDefinition<>(rootQualifier7, Reflection.getOrCreateKotlinClass(Analytics.class), null, anonymousClass17, singleton, emptyList7);
        String mapping7 = KoinContext.indexKey(definition7.primaryType, null, Qualifiers.DEFAULT);
        SingleInstanceFactory factory7 = new SingleInstanceFactory<>(definition7);
        module.saveMapping(mapping7, factory7, false);
        if (module._createdAtStart) {
            module.eagerInstances.add(factory7);
        }
        RemoteDataSourceModuleKt$remoteDatasourceModule$1$8 anonymousClass18 = RemoteDataSourceModuleKt$remoteDatasourceModule$1$8.INSTANCE;
        Qualifier rootQualifier8 = Qualifiers.DEFAULT;
        EmptyList emptyList8 = EmptyList.INSTANCE;
        BeanDefinition definition8 = new BeanDefinition<>(rootQualifier8, Reflection.getOrCreateKotlinClass(IntercomAnalytics.class), null, anonymousClass18, singleton, emptyList8);
        String mapping8 = KoinContext.indexKey(definition8.primaryType, null, Qualifiers.DEFAULT);
        SingleInstanceFactory factory8 = new SingleInstanceFactory<>(definition8);
        module.saveMapping(mapping8, factory8, false);
        if (module._createdAtStart) {
            module.eagerInstances.add(factory8);
        }
    }
}
