package com.fenvitia.android.view.notification;

/**
 * Immutable event carrying a single boolean flag, read through getBoolean.
 */
public final class NotificationEvent {
   public final boolean aBoolean;

   public final boolean getBoolean() {
      return this.aBoolean;
   }

   public NotificationEvent(boolean aBoolean) {
      this.aBoolean = aBoolean;
   }
}
