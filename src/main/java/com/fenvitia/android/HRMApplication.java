/*
 * Sets up process-wide state when the app starts. onCreate records the Application in a static
 * slot, initializes the Intercom SDK with two values read from string resources, and starts Koin
 * with the remote data source, repository and view model modules. Other code reaches the
 * Application through Companion.getInstance, which throws until onCreate has run.
 * getPreferenceInstance builds MyPreferences lazily from that stored instance, so it also depends
 * on onCreate having run first.
 */
package com.fenvitia.android;

import android.app.Application;

import com.fenvitia.android.injection.module.RemoteDataSourceModuleKt;
import com.fenvitia.android.injection.module.RepositoryModuleKt;
import com.fenvitia.android.injection.module.ViewModelModuleKt;
import com.fenvitia.android.utils.MyPreferences;

import io.intercom.android.sdk.Intercom;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.koin.core.logger.Level;
import org.koin.core.module.Module;

public final class HRMApplication extends Application {

    public static final Companion Companion = new Companion(null);

    public MyPreferences mAppPref;

    public static HRMApplication instance;



    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first, so Companion.getInstance succeeds for any code that runs after this line.
        Companion.setInstance(this);

        Intercom.Companion.initialize(this,
                getString(R.string.app_intercom_client),
                getString(R.string.app_intercom_secret)
        );

        // Start the global Koin application; only one may be running at a time.
        // GlobalContext.startKoin throws KoinAppAlreadyStartedException when a Koin application is
        // already running.
        GlobalContext.INSTANCE.startKoin(new StartKoinDeclaration());
    }


    public final MyPreferences getMAppPref() {
        return this.mAppPref;
    }

    public final void setMAppPref(MyPreferences mAppPref) {
        this.mAppPref = mAppPref;
    }

    public final MyPreferences getPreferenceInstance() {
        // Built on the first call and reused afterwards; setMAppPref can replace it, and setting
        // it to null makes the next call build a new one.
        if(this.mAppPref == null) {
            this.mAppPref = new MyPreferences(HRMApplication.Companion.getInstance());
        }

        return this.mAppPref;
    }


    public static final class Companion {
        public final HRMApplication getInstance() {
            HRMApplication instance = HRMApplication.instance;
            // A read before onCreate throws UninitializedPropertyAccessException; the throw null
            // is never reached because that helper always throws.
            if(instance == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                throw null;
            }

            return instance;
        }

        public final void setInstance(HRMApplication instance) {
            // A null argument is rejected with an exception, so the static slot is never set back
            // to null through this setter.
            Intrinsics.checkNotNullParameter(instance, "<set-?>");
            HRMApplication.instance = instance;
        }

        public Companion() {
        }

        /**
         * Used by the static Companion field, which passes null for the unused marker.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }



    final class StartKoinDeclaration extends Lambda implements Function1 {
        @Override
        public Object invoke(Object application) {
            // Bridge for the untyped Function1 call: casts the argument to KoinApplication, then
            // returns Unit.
            invoke((KoinApplication) application);
            return Unit.INSTANCE;
        }

        public final void invoke(KoinApplication koinApplication) {
            // The logger is created at ERROR, so the modules load directly.
            Intrinsics.checkNotNullParameter(koinApplication, "$this$startKoin");
            KoinExtKt.androidLogger(koinApplication, Level.ERROR);
            // The Android context module is loaded first, so the app modules loaded after it can
            // resolve the context.
            KoinExtKt.androidContext(koinApplication, HRMApplication.this);
            // The three app modules are registered together in a single modules call.
            List<Module> modules = CollectionsKt.listOf(new Module[]{RemoteDataSourceModuleKt.getRemoteDatasourceModule(), RepositoryModuleKt.getRepositoryModule(),
                    ViewModelModuleKt.getViewModelModule()});
            koinApplication.modules(modules);
        }

        public StartKoinDeclaration() {
            // Arity 1: the function takes the KoinApplication being configured.
            super(1);
        }

    }


}
