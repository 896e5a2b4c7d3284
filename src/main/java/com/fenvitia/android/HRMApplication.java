package com.fenvitia.android;

import android.app.Application;

import com.fenvitia.android.injection.module.RemoteDataSourceModuleKt;
import com.fenvitia.android.injection.module.RepositoryModuleKt;
import com.fenvitia.android.injection.module.ViewModelModuleKt;
import com.fenvitia.android.utils.MyPreferences;

import io.intercom.android.sdk.Intercom;

import java.util.List;

import unnamed.AndroidContextProvider;
import unnamed.ArityLambda;
import unnamed.DefaultConstructorMarker;
import unnamed.GlobalContext;
import unnamed.Intrinsics;
import unnamed.KoinAppAlreadyStartedException;
import unnamed.KoinApplication;
import unnamed.KoinHelpers;
import unnamed.KotlinCollectionUtils;
import unnamed.LogLevel;
import unnamed.Module;
import unnamed.ModulesLoader;
import unnamed.PrintLogger;
import unnamed.UnaryFunction;
import unnamed.UnitValue;

/**
 * Publishes itself through Companion in onCreate, then starts the global Koin container.
 */
public final class HRMApplication extends Application {

    public static final Companion Companion = new Companion(null);

    public MyPreferences mAppPref;

    /**
     * Null until onCreate runs. Reading it through getInstance before then throws.
     */
    public static HRMApplication instance;



    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first, since getPreferenceInstance and other callers of getInstance depend on
        // it.
        Companion.setInstance(this);

        Intercom.Companion.initialize(this,
                getString(R.string.app_intercom_client),
                getString(R.string.app_intercom_secret)
        );

        // Start the global Koin application; only one may be running at a time.
        UnaryFunction<KoinApplication, UnitValue> declaration = new StartKoinDeclaration();
        GlobalContext globalContext = GlobalContext.INSTANCE;
        // Locking GlobalContext.INSTANCE stops two starts from both passing the null check; a
        // second start throws KoinAppAlreadyStartedException.
        synchronized (globalContext) {
            KoinApplication koinApplication = new KoinApplication(null);
            if (GlobalContext.koin != null) {
                throw new KoinAppAlreadyStartedException("A Koin Application has already been started");
            }
            // The global reference is set before modules load, so it is already visible while the
            // declaration runs.
            GlobalContext.koin = koinApplication.koin;
            declaration.invoke(koinApplication);
            // Eager instances are created only after every module has been loaded.
            koinApplication.createEagerInstances();
        }

    }


    public final MyPreferences getMAppPref() {
        return this.mAppPref;
    }

    public final void setMAppPref(MyPreferences mAppPref) {
        this.mAppPref = mAppPref;
    }

    /**
     * Created on first call and then reused. It needs instance to be set already.
     */
    public final MyPreferences getPreferenceInstance() {
        if(this.mAppPref == null) {
            this.mAppPref = new MyPreferences(HRMApplication.Companion.getInstance());
        }

        return this.mAppPref;
    }


    public static final class Companion {
        public final HRMApplication getInstance() {
            HRMApplication instance = HRMApplication.instance;
            // Reading before setInstance throws instead of returning null.
            if(instance == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                throw null;
            }

            return instance;
        }

        public final void setInstance(HRMApplication instance) {
            Intrinsics.checkNotNullParameter(instance, "<set-?>");
            HRMApplication.instance = instance;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }



    final class StartKoinDeclaration extends ArityLambda implements UnaryFunction {
        @Override
        public Object invoke(Object application) {
            invoke((KoinApplication) application);
            return UnitValue.INSTANCE;
        }

        public final void invoke(KoinApplication koinApplication) {
            // INFO is the threshold for the info messages below. The logger itself is created at
            // ERROR.
            LogLevel level = LogLevel.INFO;
            Intrinsics.checkNotNullParameter(koinApplication, "$this$startKoin");
            LogLevel errorLevel = LogLevel.ERROR;
            Intrinsics.checkNotNullParameter(koinApplication, "<this>");
            Intrinsics.checkNotNullParameter(errorLevel, "level");
            koinApplication.koin.logger = new PrintLogger(errorLevel);

            Application droidContext = HRMApplication.this;
            Intrinsics.checkNotNullParameter(koinApplication, "<this>");
            Intrinsics.checkNotNullParameter(droidContext, "androidContext");
            if(koinApplication.koin.logger.isAt(level)) {
                koinApplication.koin.logger.info("[init] declare Android Context");
            }

            // The Android context module is loaded first, with override allowed, so the app
            // modules loaded after it can resolve the context.
            koinApplication.koin.loadModules(KotlinCollectionUtils.listOf(KoinHelpers.moduleWithDefaults(false, new AndroidContextProvider(HRMApplication.this), 1)), true);
            List modules = KotlinCollectionUtils.listOf(new Module[]{RemoteDataSourceModuleKt.getRemoteDatasourceModule(), RepositoryModuleKt.getRepositoryModule(),
                    ViewModelModuleKt.getViewModelModule()});
            Intrinsics.checkNotNullParameter(modules, "modules");
            if(koinApplication.koin.logger.isAt(level)) {
                // With INFO enabled, the modules load inside ModulesLoader so the elapsed time and
                // definition count can be logged; otherwise they load directly, honouring
                // allowOverride.
                double duration = KoinHelpers.measureDuration(new ModulesLoader(koinApplication, modules));
                int definitionsCount = koinApplication.koin.instanceRegistry.definitions.size();
                koinApplication.koin.logger.info("loaded " + definitionsCount + " definitions - " + duration + " ms");
            } else {
                koinApplication.koin.loadModules(modules, koinApplication.allowOverride);
            }

        }

        public StartKoinDeclaration() {
            // Arity 1 matches the single KoinApplication argument.
            super(1);
        }

    }


}
