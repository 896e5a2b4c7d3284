package com.fenvitia.android.view.notification;

/**
 * Immutable event carrying a single flag, read through isUnread: a push for the signed-in user
 * posts it with true when it marks the notifications unread.
 */
public final class NotificationEvent {
   public final boolean unread;

   public final boolean isUnread() {
      return this.unread;
   }

   public NotificationEvent(boolean unread) {
      this.unread = unread;
   }
}
