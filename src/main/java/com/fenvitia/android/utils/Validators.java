/*
 * Offers an email check through the Companion object and two animation lengths in milliseconds.
 */
package com.fenvitia.android.utils;

import android.text.TextUtils;
import android.util.Patterns;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Validators {
   public static final Companion Companion = new Companion(null);
   public static final long animationDuration = 4000L;
   public static final long animationDurationShort = 2000L;



   public static final class Companion {
      public Companion() {
      }

      public final boolean isValidEmail(CharSequence target) {
         // Null or empty input returns false; otherwise the platform email pattern must match the
         // whole sequence.
         if (TextUtils.isEmpty(target)) return false;
         else return Patterns.EMAIL_ADDRESS.matcher(target).matches();
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

   }
}
