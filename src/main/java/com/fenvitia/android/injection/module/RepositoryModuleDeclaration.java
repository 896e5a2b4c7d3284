/*
 * Fills the repository Koin module with two root-scope bindings, ApiRepository as a factory and
 * SharedPreferences as a singleton. Like the remote module, it only records definitions; the
 * lambdas run when a consumer first asks for the type.
 */
package com.fenvitia.android.injection.module;

import android.content.SharedPreferences;

import com.fenvitia.android.data.ApiRepository;

import kotlin.Unit;
import org.koin.core.module.Module;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.EmptyList;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.dsl.ModuleKt;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;

public final class RepositoryModuleDeclaration extends Lambda implements Function1 {
    public static final RepositoryModuleDeclaration INSTANCE = new RepositoryModuleDeclaration();

    public RepositoryModuleDeclaration() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((Module) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Module module) {
        Intrinsics.checkParameterIsNotNull(module, "$this$module");
        Qualifier rootQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        // Kind.Factory with FactoryInstanceFactory means no caching: every get runs
        // ApiRepositoryDefinition again and returns a new ApiRepository.
        BeanDefinition definition = new BeanDefinition<>(rootQualifier, Reflection.getOrCreateKotlinClass(ApiRepository.class), null, ApiRepositoryDefinition.INSTANCE, Kind.Factory, EmptyList.INSTANCE);
        // Unlike the singleton below, this binding is never added to the eager list, so it is only
        // ever built on request.
        module.saveMapping(BeanDefinitionKt.indexKey(definition.getPrimaryType(), null, rootQualifier), new FactoryInstanceFactory<>(definition), false);
        // As a singleton, SharedPreferences is shared by all consumers as the one object returned
        // by provideSharedPreferences.
        BeanDefinition definition2 = new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, SharedPreferencesDefinition.INSTANCE, Kind.Singleton, EmptyList.INSTANCE);
        String mapping2 = BeanDefinitionKt.indexKey(definition2.getPrimaryType(), null, ScopeRegistry.Companion.getRootScopeQualifier());
        SingleInstanceFactory factory2 = new SingleInstanceFactory<>(definition2);
        module.saveMapping(mapping2, factory2, false);
        // repositoryModule is built with createdAtStart false, so this branch does not run for it
        // and the preferences object is created lazily.
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(factory2);
        }
    }
}
