package com.fenvitia.android.injection.module;

import android.content.SharedPreferences;

import com.fenvitia.android.data.ApiRepository;

import unnamed.UnitValue;
import unnamed.Module;
import unnamed.Intrinsics;
import unnamed.UnaryFunction;
import unnamed.ArityLambda;
import unnamed.Qualifier;
import unnamed.Qualifiers;
import unnamed.BeanDefinition;
import unnamed.Kind;
import unnamed.Reflection;
import unnamed.EmptyList;
import unnamed.KoinContext;
import unnamed.FactoryInstanceFactory;
import unnamed.SingleInstanceFactory;

/**
 * Registers ApiRepository as a factory and SharedPreferences as a singleton, both under the
 * default qualifier.
 */
public final class RepositoryModuleKt$repositoryModule$1 extends ArityLambda implements UnaryFunction {
    public static final RepositoryModuleKt$repositoryModule$1 INSTANCE = new RepositoryModuleKt$repositoryModule$1();

    public RepositoryModuleKt$repositoryModule$1() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((Module) o);
        return UnitValue.INSTANCE;
    }

    public final void invoke(Module module) {
        Intrinsics.checkParameterIsNotNull(module, "$this$module");
        RepositoryModuleKt$repositoryModule$1$1 anonymousClass1 = RepositoryModuleKt$repositoryModule$1$1.INSTANCE;
        Qualifier rootQualifier = Qualifiers.DEFAULT;
        EmptyList emptyList = EmptyList.INSTANCE;
        // Kind.Factory with FactoryInstanceFactory does no caching. It is never added to
        // eagerInstances, so it is built only on lookup even when createdAtStart is set.
        BeanDefinition definition = new BeanDefinition<>(rootQualifier, Reflection.getOrCreateKotlinClass(ApiRepository.class), null, anonymousClass1, Kind.Factory, emptyList);
        module.saveMapping(KoinContext.indexKey(definition.primaryType, null, rootQualifier), new FactoryInstanceFactory<>(definition), false);
        RepositoryModuleKt$repositoryModule$1$2 anonymousClass12 = RepositoryModuleKt$repositoryModule$1$2.INSTANCE;
        Qualifier rootQualifier2 = Qualifiers.DEFAULT;
        EmptyList emptyList2 = EmptyList.INSTANCE;
        BeanDefinition definition2 = new BeanDefinition<>(rootQualifier2, Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, anonymousClass12, Kind.Singleton, emptyList2);
        String mapping2 = KoinContext.indexKey(definition2.primaryType, null, Qualifiers.DEFAULT);
        SingleInstanceFactory factory2 = new SingleInstanceFactory<>(definition2);
        // False rejects a duplicate key instead of replacing it.
        module.saveMapping(mapping2, factory2, false);
        // Only the singleton is built at startup when createdAtStart is set.
        if (module._createdAtStart) {
            module.eagerInstances.add(factory2);
        }
    }
}
