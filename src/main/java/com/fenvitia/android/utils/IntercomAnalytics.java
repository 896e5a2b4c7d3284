/*
 * Logs a user into Intercom by user id. Once Intercom reports success, it records a true flag
 * under "is_intercom_registred" in the private "hrm_pref" preferences. Failures are only logged
 * through Timber, and logout ends the Intercom session.
 */
package com.fenvitia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvitia.android.misc.ext.SharedPreferencesExtensionKt;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.IntercomError;
import io.intercom.android.sdk.IntercomStatusCallback;
import io.intercom.android.sdk.identity.Registration;

import timber.log.Timber;

public final class IntercomAnalytics {
   public final Context context;

   public final Context getContext() {
      return this.context;
   }

   public final void logout() {
      Intercom.Companion.client().logout();
   }

   public final void registeredUser(String uuid) {
      Registration registration = null;
      // A null uuid builds no registration, so no login is attempted and neither callback runs.
      if (uuid != null) {
         registration = Registration.create().withUserId(uuid);
      }

      if (registration != null) {
         Intercom.Companion.client().loginIdentifiedUser(registration, new IntercomStatusCallback() {
            @Override
            public void onSuccess() {
               // The flag is written only on success and lives in "hrm_pref", not in the
               // "fenvitia" file that MyPreferences reads.
               SharedPreferences pref = IntercomAnalytics.this.getContext().getSharedPreferences("hrm_pref", Context.MODE_PRIVATE);
               SharedPreferencesExtensionKt.set(pref, "is_intercom_registred", true);
            }

            @Override
            public void onFailure(IntercomError intercomError) {
               Timber.Forest.e(new StringBuilder("Intercom error message ").append(intercomError.getErrorMessage()).append(" Intercom error code ").append(intercomError.getErrorCode()).toString());
            }
         });
      }

   }

   public IntercomAnalytics(Context context) {
      super();
      this.context = context;
   }
}
