/*
 * A Runnable that fetches user properties for a package from the connected measurement service and
 * hands a Bundle to the callback through the event sink. Each returned record is copied into the
 * bundle under its key, preferring a string value, then a long, then a double; a record with none
 * of these is left out. When the service is missing or the call throws RemoteException, an error
 * is logged and the callback still receives the bundle, which is then empty.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzlc;
import com.google.android.gms.measurement.internal.zzq;

import java.util.List;

public final class UserPropertiesTask implements Runnable {
    public final String packageName;
    public final ResultCallback callback;
    public final boolean includeInternal;
    public final zzq appInfo;
    public final String propertyName;

    public final MeasurementClient measurement;

    @Override
    public void run() {
        Bundle result = new Bundle();
        try {
            MeasurementServiceApi service = measurement.service;
            // A null service means there is no connection. Returning here still runs the finally
            // block, so the callback gets the empty bundle created above.
            if (service == null) {
                measurement.appMeasurement.getLogger().error.log("Failed to get user properties; not connected to service",
                        packageName, propertyName);
                return;
            }
            // appInfo must be non-null before the remote call is made.
            Preconditions.checkNotNull(appInfo);
            List<zzlc> properties = service.getUserProperties(packageName, propertyName, includeInternal, appInfo);
            result = new Bundle();
            if (properties != null) {
                // Each record stores only one value: a string wins over a long, and a long wins
                // over a double. For example, a record with both B and A set yields only a string
                // entry under key y.
                for (zzlc record : properties) {
                    String string = record.B;
                    if (string != null) {
                        result.putString(record.y, string);
                    } else {
                        Long longVal = record.A;
                        if (longVal != null) {
                            result.putLong(record.y, longVal);
                        } else {
                            Double doubleVal = record.D;
                            if (doubleVal != null) {
                                result.putDouble(record.y, doubleVal);
                            }
                        }
                    }
                }
            }
            // disconnect is reached only after a successful fetch; the not-connected return and
            // the RemoteException path skip it.
            measurement.disconnect();
        } catch (RemoteException remoteException) {
            measurement.appMeasurement.getLogger().error.log("Failed to get user properties; remote exception",
                    packageName, remoteException);
        } finally {
            // Delivery sits in finally so the callback is notified in every case: on success, on
            // the not-connected return, and on RemoteException.
            measurement.appMeasurement.getEventSink().deliver(callback, result);
        }
    }

    public UserPropertiesTask(MeasurementClient measurement, String packageName, String propertyName, zzq appInfo,
                              boolean includeInternal, ResultCallback callback) {
        this.measurement = measurement;
        this.packageName = packageName;
        this.propertyName = propertyName;
        this.appInfo = appInfo;
        this.includeInternal = includeInternal;
        this.callback = callback;
    }
}
