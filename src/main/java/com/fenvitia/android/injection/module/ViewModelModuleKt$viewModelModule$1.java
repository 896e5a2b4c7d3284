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

import unnamed.af6;
import unnamed.cb7;
import unnamed.dj6;
import unnamed.ei6;
import unnamed.ej6;
import unnamed.fb7;
import unnamed.ib7;
import unnamed.la7;
import unnamed.na7;
import unnamed.sj6;
import unnamed.ua7;
import unnamed.vf6;
import unnamed.w77;

/**
 * Holds no state, so one shared INSTANCE is enough, and every build of the module runs exactly the
 * same registrations.
 */
public final class ViewModelModuleKt$viewModelModule$1 extends ej6 implements ei6 {
    public static final ViewModelModuleKt$viewModelModule$1 INSTANCE = new ViewModelModuleKt$viewModelModule$1();

    /**
     * Generic entry point. The argument must be a cb7, or the cast throws ClassCastException; the
     * result is always af6.a.
     */
    @Override
    public Object invoke(Object module) {
        invoke((cb7) module);
        return af6.a;
    }

    // Registers a factory definition for each view model in the module.
    public final void invoke(cb7 module) {
        // One kind is shared by all thirteen definitions below, so changing it here changes how
        // every one of these view models is created.
        na7 kind = na7.Factory;
        dj6.f(module, "$this$module");

        // Each block repeats the same steps: take the factory singleton, pick the qualifier, build
        // the definition, then register it under a key. A new view model needs all of these steps
        // and its own factory class.
        ViewModelModuleKt$viewModelModule$1$1 loginViewModelModule$1 = ViewModelModuleKt$viewModelModule$1$1.INSTANCE;
        ib7 anyQualifier1 = ib7.e;
        // The same qualifier goes into both the definition and its key. If the two ever differed,
        // the key would no longer describe what is stored under it.
        fb7 qualifier1 = ib7.f;
        vf6 secondaryTypes1 = vf6.x;
        // The class given to sj6.a and the type argument must match the factory's return type.
        // Nothing here checks that they agree.
        la7 beanDefinition1 = new la7<LoginViewModel>(qualifier1, sj6.a(LoginViewModel.class), null, loginViewModelModule$1, kind, secondaryTypes1);
        // The key is derived from the definition itself with the same null and qualifier, so it
        // cannot drift from the class given above. Every registration passes false.
        module.a(w77.i(beanDefinition1.b, null, qualifier1), new ua7<LoginViewModel>(beanDefinition1), false);
        ViewModelModuleKt$viewModelModule$1$2 signupViewModelModule$1 = ViewModelModuleKt$viewModelModule$1$2.INSTANCE;
        ib7 anyQualifier2 = ib7.e;
        fb7 qualifier2 = ib7.f;
        vf6 secondaryTypes2 = vf6.x;
        la7 beanDefinition2 = new la7<SignupViewModel>(qualifier2, sj6.a(SignupViewModel.class), null, signupViewModelModule$1, kind, secondaryTypes2);
        module.a(w77.i(beanDefinition2.b, null, qualifier2), new ua7<SignupViewModel>(beanDefinition2), false);
        ViewModelModuleKt$viewModelModule$1$3 configurationViewModelModule$1 = ViewModelModuleKt$viewModelModule$1$3.INSTANCE;
        ib7 anyQualifier3 = ib7.e;
        fb7 qualifier3 = ib7.f;
        vf6 secondaryTypes3 = vf6.x;
        la7 beanDefinition3 = new la7<ConfigurationViewModel>(qualifier3, sj6.a(ConfigurationViewModel.class), null, configurationViewModelModule$1, kind, secondaryTypes3);
        module.a(w77.i(beanDefinition3.b, null, qualifier3), new ua7<ConfigurationViewModel>(beanDefinition3), false);
        ViewModelModuleKt$viewModelModule$1$4 homeViewModelModule$1 = ViewModelModuleKt$viewModelModule$1$4.INSTANCE;
        ib7 anyQualifier4 = ib7.e;
        fb7 qualifier4 = ib7.f;
        vf6 secondaryTypes4 = vf6.x;
        la7 beanDefinition4 = new la7<HomeViewModel>(qualifier4, sj6.a(HomeViewModel.class), null, homeViewModelModule$1, kind, secondaryTypes4);
        module.a(w77.i(beanDefinition4.b, null, qualifier4), new ua7<HomeViewModel>(beanDefinition4), false);
        ViewModelModuleKt$viewModelModule$1$5 notificationViewModelModule$1 = ViewModelModuleKt$viewModelModule$1$5.INSTANCE;
        ib7 anyQualifier5 = ib7.e;
        fb7 qualifier5 = ib7.f;
        vf6 secondaryTypes5 = vf6.x;
        la7 beanDefinition5 = new la7<NotificationViewModel>(qualifier5, sj6.a(NotificationViewModel.class), null, notificationViewModelModule$1, kind, secondaryTypes5);
        module.a(w77.i(beanDefinition5.b, null, qualifier5), new ua7<NotificationViewModel>(beanDefinition5), false);
        ViewModelModuleKt$viewModelModule$1$6 splashViewModelModule$1 = ViewModelModuleKt$viewModelModule$1$6.INSTANCE;
        ib7 anyQualifier6 = ib7.e;
        fb7 qualifier6 = ib7.f;
        vf6 secondaryTypes6 = vf6.x;
        la7 beanDefinition6 = new la7<SplashViewModel>(qualifier6, sj6.a(SplashViewModel.class), null, splashViewModelModule$1, kind, secondaryTypes6);
        module.a(w77.i(beanDefinition6.b, null, qualifier6), new ua7<SplashViewModel>(beanDefinition6), false);
        ViewModelModuleKt$viewModelModule$1$7 commentsViewModelModule$1 = ViewModelModuleKt$viewModelModule$1$7.INSTANCE;
        ib7 anyQualifier7 = ib7.e;
        fb7 qualifier7 = ib7.f;
        vf6 secondaryTypes7 = vf6.x;
        la7 beanDefinition7 = new la7<CommentsViewModel>(qualifier7, sj6.a(CommentsViewModel.class), null, commentsViewModelModule$1, kind, secondaryTypes7);
        module.a(w77.i(beanDefinition7.b, null, qualifier7), new ua7<CommentsViewModel>(beanDefinition7), false);
        ViewModelModuleKt$viewModelModule$1$8 editProfileViewModelModule$1 = ViewModelModuleKt$viewModelModule$1$8.INSTANCE;
        ib7 anyQualifier8 = ib7.e;
        fb7 qualifier8 = ib7.f;
        vf6 secondaryTypes8 = vf6.x;
        la7 beanDefinition8 = new la7<EditProfileViewModel>(qualifier8, sj6.a(EditProfileViewModel.class), null, editProfileViewModelModule$1, kind, secondaryTypes8);
        module.a(w77.i(beanDefinition8.b, null, qualifier8), new ua7<EditProfileViewModel>(beanDefinition8), false);
        ViewModelModuleKt$viewModelModule$1$9 changedPasswordViewModelModule$1 = ViewModelModuleKt$viewModelModule$1$9.INSTANCE;
        ib7 anyQualifier9 = ib7.e;
        fb7 qualifier9 = ib7.f;
        vf6 secondaryTypes9 = vf6.x;
        la7 beanDefinition9 = new la7<ChangePasswordViewModel>(qualifier9, sj6.a(ChangePasswordViewModel.class), null, changedPasswordViewModelModule$1, kind, secondaryTypes9);
        module.a(w77.i(beanDefinition9.b, null, qualifier9), new ua7<ChangePasswordViewModel>(beanDefinition9), false);
        ViewModelModuleKt$viewModelModule$1$10 myFeedsViewModelModule$1 = ViewModelModuleKt$viewModelModule$1$10.INSTANCE;
        ib7 anyQualifier10 = ib7.e;
        fb7 qualifier10 = ib7.f;
        vf6 secondaryTypes10 = vf6.x;
        la7 beanDefinition10 = new la7<MyFeedsViewModel>(qualifier10, sj6.a(MyFeedsViewModel.class), null, myFeedsViewModelModule$1, kind, secondaryTypes10);
        module.a(w77.i(beanDefinition10.b, null, qualifier10), new ua7<MyFeedsViewModel>(beanDefinition10), false);
        ViewModelModuleKt$viewModelModule$1$11 blockedFeedsViewModelModule$1 = ViewModelModuleKt$viewModelModule$1$11.INSTANCE;
        ib7 anyQualifier11 = ib7.e;
        fb7 qualifier11 = ib7.f;
        vf6 secondaryTypes11 = vf6.x;
        la7 beanDefinition11 = new la7<BlockedFeedsViewModel>(qualifier11, sj6.a(BlockedFeedsViewModel.class), null, blockedFeedsViewModelModule$1, kind, secondaryTypes11);
        module.a(w77.i(beanDefinition11.b, null, qualifier11), new ua7<BlockedFeedsViewModel>(beanDefinition11), false);
        ViewModelModuleKt$viewModelModule$1$12 sharedSummaryViewModelModule$1 = ViewModelModuleKt$viewModelModule$1$12.INSTANCE;
        ib7 anyQualifier12 = ib7.e;
        fb7 qualifier12 = ib7.f;
        vf6 secondaryTypes12 = vf6.x;
        la7 beanDefinition12 = new la7<SharedSummaryViewModel>(qualifier12, sj6.a(SharedSummaryViewModel.class), null, sharedSummaryViewModelModule$1, kind, secondaryTypes12);
        module.a(w77.i(beanDefinition12.b, null, qualifier12), new ua7<SharedSummaryViewModel>(beanDefinition12), false);
        ViewModelModuleKt$viewModelModule$1$13 notificationManagerViewModelModule$1 = ViewModelModuleKt$viewModelModule$1$13.INSTANCE;
        ib7 anyQualifier13 = ib7.e;
        fb7 qualifier13 = ib7.f;
        vf6 secondaryTypes13 = vf6.x;
        // This factory resolves only two dependencies, unlike the twelve registered above.
        la7 beanDefinition13 = new la7<NotificationManagerVM>(qualifier13, sj6.a(NotificationManagerVM.class), null, notificationManagerViewModelModule$1, kind, secondaryTypes13);
        module.a(w77.i(beanDefinition13.b, null, qualifier13), new ua7<NotificationManagerVM>(beanDefinition13), false);
    }

    /**
     * The 1 matches the single parameter that invoke takes.
     */
    public ViewModelModuleKt$viewModelModule$1() {
        super(1);
    }
}
