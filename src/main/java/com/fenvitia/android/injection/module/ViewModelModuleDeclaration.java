/*
 * Fills a Koin module with one factory definition for each of thirteen view models, all bound to
 * the root scope. invoke(Module) repeats the same pattern per view model: a BeanDefinition tying
 * the class to its stateless Definition object, then a FactoryInstanceFactory saved under an index
 * key built from the class and the scope qualifier. ViewModelModuleKt passes INSTANCE to
 * ModuleKt.module, which calls invoke on the new module; afterwards Koin resolves a view model by
 * class and runs that Definition's invoke for every request.
 */
package com.fenvitia.android.injection.module;

import com.fenvitia.android.view.blockedfeeds.BlockedFeedsViewModel;
import com.fenvitia.android.view.comments.CommentsViewModel;
import com.fenvitia.android.view.configuration.ConfigurationViewModel;
import com.fenvitia.android.view.editprofile.EditProfileViewModel;
import com.fenvitia.android.view.home.HomeViewModel;
import com.fenvitia.android.view.login.LoginViewModel;
import com.fenvitia.android.view.myfeeds.MyFeedsViewModel;
import com.fenvitia.android.view.notification.NotificationManagerVM;
import com.fenvitia.android.view.notification.NotificationViewModel;
import com.fenvitia.android.view.passwordchange.ChangePasswordViewModel;
import com.fenvitia.android.view.sharesummary.SharedSummaryViewModel;
import com.fenvitia.android.view.signup.SignupViewModel;
import com.fenvitia.android.view.splash.SplashViewModel;

import kotlin.Unit;
import org.koin.core.module.Module;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import kotlin.jvm.internal.Reflection;
import org.koin.core.instance.FactoryInstanceFactory;
import kotlin.collections.EmptyList;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.dsl.ModuleKt;

/**
 * Declared with raw types; the typed work happens in invoke(Module).
 */
public final class ViewModelModuleDeclaration extends Lambda implements Function1 {
    /**
     * Stateless; ViewModelModuleKt passes this one instance to ModuleKt.module.
     */
    public static final ViewModelModuleDeclaration INSTANCE = new ViewModelModuleDeclaration();

    /**
     * Generic entry point. The argument must be a Module, or the cast throws ClassCastException; the
     * result is always Unit.INSTANCE.
     */
    @Override
    public Object invoke(Object module) {
        invoke((Module) module);
        return Unit.INSTANCE;
    }

    // Registers a factory definition for each view model in the module.
    public final void invoke(Module module) {
        // Factory kind means Koin creates a new instance on every lookup instead of caching one;
        // all thirteen definitions share this value.
        Kind kind = Kind.Factory;
        // Runs before any registration, so a null module leaves nothing half-registered.
        Intrinsics.checkNotNullParameter(module, "$this$module");

        // Each block repeats the same steps: take the factory singleton, pick the qualifier, build
        // the definition, then register it under a key. A new view model needs all of these steps
        // and its own factory class.
        // The same qualifier goes into both the definition and its key. If the two ever differed,
        // the key would no longer describe what is stored under it.
        StringQualifier qualifier1 = ScopeRegistry.Companion.getRootScopeQualifier();
        // The class given to getOrCreateKotlinClass and the type argument must match the factory's type.
        // Nothing here checks that they agree.
        BeanDefinition beanDefinition1 = new BeanDefinition<LoginViewModel>(qualifier1, Reflection.getOrCreateKotlinClass(LoginViewModel.class), null, LoginViewModelDefinition.INSTANCE, kind, EmptyList.INSTANCE);
        // The key combines the class, an empty named qualifier and the root scope qualifier; the
        // false flag forbids replacing an entry already saved under that key, so adding
        // LoginViewModel a second time to this module fails.
        module.saveMapping(BeanDefinitionKt.indexKey(beanDefinition1.getPrimaryType(), null, qualifier1), new FactoryInstanceFactory<LoginViewModel>(beanDefinition1), false);
        // Each block fetches the root scope qualifier again, so every definition here belongs to
        // the root scope.
        StringQualifier qualifier2 = ScopeRegistry.Companion.getRootScopeQualifier();
        // Null named qualifier and an EmptyList of secondary types: SignupViewModel is reachable
        // only by its own class, not by a supertype or interface.
        BeanDefinition beanDefinition2 = new BeanDefinition<SignupViewModel>(qualifier2, Reflection.getOrCreateKotlinClass(SignupViewModel.class), null, SignupViewModelDefinition.INSTANCE, kind, EmptyList.INSTANCE);
        module.saveMapping(BeanDefinitionKt.indexKey(beanDefinition2.getPrimaryType(), null, qualifier2), new FactoryInstanceFactory<SignupViewModel>(beanDefinition2), false);
        StringQualifier qualifier3 = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition beanDefinition3 = new BeanDefinition<ConfigurationViewModel>(qualifier3, Reflection.getOrCreateKotlinClass(ConfigurationViewModel.class), null, ConfigurationViewModelDefinition.INSTANCE, kind, EmptyList.INSTANCE);
        // Index keys differ only by class, so the order of these blocks does not change what a
        // lookup returns, but two blocks for one class would collide.
        module.saveMapping(BeanDefinitionKt.indexKey(beanDefinition3.getPrimaryType(), null, qualifier3), new FactoryInstanceFactory<ConfigurationViewModel>(beanDefinition3), false);
        StringQualifier qualifier4 = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition beanDefinition4 = new BeanDefinition<HomeViewModel>(qualifier4, Reflection.getOrCreateKotlinClass(HomeViewModel.class), null, HomeViewModelDefinition.INSTANCE, kind, EmptyList.INSTANCE);
        // Registering a definition never calls its invoke, so a missing dependency of
        // HomeViewModel or any other entry shows up only when that view model is first requested.
        module.saveMapping(BeanDefinitionKt.indexKey(beanDefinition4.getPrimaryType(), null, qualifier4), new FactoryInstanceFactory<HomeViewModel>(beanDefinition4), false);
        StringQualifier qualifier5 = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition beanDefinition5 = new BeanDefinition<NotificationViewModel>(qualifier5, Reflection.getOrCreateKotlinClass(NotificationViewModel.class), null, NotificationViewModelDefinition.INSTANCE, kind, EmptyList.INSTANCE);
        // Each time this factory runs, NotificationViewModelDefinition resolves an ApiRepository,
        // a Context and a Gson anew.
        module.saveMapping(BeanDefinitionKt.indexKey(beanDefinition5.getPrimaryType(), null, qualifier5), new FactoryInstanceFactory<NotificationViewModel>(beanDefinition5), false);
        StringQualifier qualifier6 = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition beanDefinition6 = new BeanDefinition<SplashViewModel>(qualifier6, Reflection.getOrCreateKotlinClass(SplashViewModel.class), null, SplashViewModelDefinition.INSTANCE, kind, EmptyList.INSTANCE);
        module.saveMapping(BeanDefinitionKt.indexKey(beanDefinition6.getPrimaryType(), null, qualifier6), new FactoryInstanceFactory<SplashViewModel>(beanDefinition6), false);
        StringQualifier qualifier7 = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition beanDefinition7 = new BeanDefinition<CommentsViewModel>(qualifier7, Reflection.getOrCreateKotlinClass(CommentsViewModel.class), null, CommentsViewModelDefinition.INSTANCE, kind, EmptyList.INSTANCE);
        // A CommentsViewModel lookup yields a new object every time, so state kept in one instance
        // is not seen by another caller.
        module.saveMapping(BeanDefinitionKt.indexKey(beanDefinition7.getPrimaryType(), null, qualifier7), new FactoryInstanceFactory<CommentsViewModel>(beanDefinition7), false);
        StringQualifier qualifier8 = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition beanDefinition8 = new BeanDefinition<EditProfileViewModel>(qualifier8, Reflection.getOrCreateKotlinClass(EditProfileViewModel.class), null, EditProfileViewModelDefinition.INSTANCE, kind, EmptyList.INSTANCE);
        module.saveMapping(BeanDefinitionKt.indexKey(beanDefinition8.getPrimaryType(), null, qualifier8), new FactoryInstanceFactory<EditProfileViewModel>(beanDefinition8), false);
        StringQualifier qualifier9 = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition beanDefinition9 = new BeanDefinition<ChangePasswordViewModel>(qualifier9, Reflection.getOrCreateKotlinClass(ChangePasswordViewModel.class), null, ChangePasswordViewModelDefinition.INSTANCE, kind, EmptyList.INSTANCE);
        // ChangePasswordViewModel uses the same three dependencies as Signup and Comments,
        // resolved by class from the root scope.
        module.saveMapping(BeanDefinitionKt.indexKey(beanDefinition9.getPrimaryType(), null, qualifier9), new FactoryInstanceFactory<ChangePasswordViewModel>(beanDefinition9), false);
        StringQualifier qualifier10 = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition beanDefinition10 = new BeanDefinition<MyFeedsViewModel>(qualifier10, Reflection.getOrCreateKotlinClass(MyFeedsViewModel.class), null, MyFeedsViewModelDefinition.INSTANCE, kind, EmptyList.INSTANCE);
        module.saveMapping(BeanDefinitionKt.indexKey(beanDefinition10.getPrimaryType(), null, qualifier10), new FactoryInstanceFactory<MyFeedsViewModel>(beanDefinition10), false);
        StringQualifier qualifier11 = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition beanDefinition11 = new BeanDefinition<BlockedFeedsViewModel>(qualifier11, Reflection.getOrCreateKotlinClass(BlockedFeedsViewModel.class), null, BlockedFeedsViewModelDefinition.INSTANCE, kind, EmptyList.INSTANCE);
        // The FactoryInstanceFactory wraps the definition and runs
        // BlockedFeedsViewModelDefinition.invoke on each resolution.
        module.saveMapping(BeanDefinitionKt.indexKey(beanDefinition11.getPrimaryType(), null, qualifier11), new FactoryInstanceFactory<BlockedFeedsViewModel>(beanDefinition11), false);
        StringQualifier qualifier12 = ScopeRegistry.Companion.getRootScopeQualifier();
        BeanDefinition beanDefinition12 = new BeanDefinition<SharedSummaryViewModel>(qualifier12, Reflection.getOrCreateKotlinClass(SharedSummaryViewModel.class), null, SharedSummaryViewModelDefinition.INSTANCE, kind, EmptyList.INSTANCE);
        module.saveMapping(BeanDefinitionKt.indexKey(beanDefinition12.getPrimaryType(), null, qualifier12), new FactoryInstanceFactory<SharedSummaryViewModel>(beanDefinition12), false);
        StringQualifier qualifier13 = ScopeRegistry.Companion.getRootScopeQualifier();
        // NotificationManagerVM gets its own entry, separate from NotificationViewModel, because
        // keys are per class; asking for one never returns the other.
        BeanDefinition beanDefinition13 = new BeanDefinition<NotificationManagerVM>(qualifier13, Reflection.getOrCreateKotlinClass(NotificationManagerVM.class), null, NotificationManagerVMDefinition.INSTANCE, kind, EmptyList.INSTANCE);
        // Last registration; the method adds nothing else to the module and returns once all
        // thirteen mappings are saved.
        module.saveMapping(BeanDefinitionKt.indexKey(beanDefinition13.getPrimaryType(), null, qualifier13), new FactoryInstanceFactory<NotificationManagerVM>(beanDefinition13), false);
    }

    public ViewModelModuleDeclaration() {
        // Arity 1, for the single Module argument.
        super(1);
    }
}
