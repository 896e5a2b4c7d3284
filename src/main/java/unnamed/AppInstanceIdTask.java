/*
 * Callable that returns the app instance id for one app, but only when analytics storage consent
 * is granted twice: once by the stored consent status for the app's package, and once by the
 * consent value carried in the app info. Otherwise it logs the denial and returns null. The
 * service and the app info are fixed at construction and read on every call.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzq;

import java.util.concurrent.Callable;

public final class AppInstanceIdTask implements Callable {

    public final zzq appInfo;

    public final AppMeasurementService measurement;

    @Override
    public final Object call() throws Exception {
        AppMeasurementService measurement = this.measurement;
        String packageName = appInfo.x;
        Preconditions.checkNotNull(packageName);

        Object value = null;
        // Both checks must pass. A denial from either one falls through to the log line and the
        // null result below.
        if (measurement.getConsentStatus(packageName)
                .isGranted(ConsentType.ANALYTICS_STORAGE)
                && Request.fromAppInfo(appInfo.S)
                .isGranted(ConsentType.ANALYTICS_STORAGE)) {
            value = this.measurement.getAppInstanceHelper(appInfo)
                    .getId();
        } else {
            measurement.getLogger().info.log("Analytics storage consent denied. Returning null app instance id");
        }
        return value;
    }

    public AppInstanceIdTask(AppMeasurementService measurement, zzq appInfo) {
        this.measurement = measurement;
        this.appInfo = appInfo;
    }
}
