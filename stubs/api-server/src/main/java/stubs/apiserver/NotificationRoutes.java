// Part of the in-memory stand-in for the app's backend, which can't be had.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.AUTH;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import stubs.apiserver.Records.Notification;

/**
 * The in-app notifications that likes, comments and saved workouts create (see
 * {@link Records#notify}). Listing a page marks its notifications read; the page itself still
 * shows which were unread.
 */
final class NotificationRoutes {
    private final ApiServer server;
    private final Store store;
    private final Records records;

    NotificationRoutes(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
        this.records = store.records;
    }

    void register() {
        server.route("GET", "v1/notifications", AUTH, this::list);
        server.route("DELETE", "v1/notifications/{notificationId}", AUTH, this::delete);
    }

    /** AllNotificationResponse, newest first. */
    private Object list(Req r) {
        Store.User u = Args.self(r);
        List<Notification> all = new ArrayList<>();
        for (Notification n : records.notifications) {
            Store.User from = store.users.get(n.senderId);
            if (n.userId.equals(u.id) && from != null && !from.deleted) all.add(n);
        }
        Collections.reverse(all);
        long unread = all.stream().filter(n -> !n.read).count();
        JsonArray items = new JsonArray();
        for (Notification n : Args.page(all, Args.skip(r), Args.limit(r))) {
            items.add(json(n));
            n.read = true;
        }
        return Json.obj("success", true, "status", true, "message", "Notifications", "count", all.size(),
                "unreadCount", unread, "notifications", items);
    }

    private Object delete(Req r) {
        Store.User u = Args.self(r);
        String id = r.need("notificationId");
        if (!records.notifications.removeIf(n -> n.id.equals(id) && n.userId.equals(u.id))) {
            throw ApiError.notFound("No such notification");
        }
        return Json.obj("status", true, "message", "Notification deleted");
    }

    /** NotificationModel; read is 0 or 1. */
    static JsonObject json(Notification n) {
        return Json.obj("_id", n.id, "userId", n.userId, "type", n.type, "notificationType", n.notificationType,
                "subject", n.subject, "comment", n.comment, "read", n.read ? 1 : 0,
                "createdAt", Records.iso(n.createdAt), "__v", 0,
                "payload", Json.obj("feedId", n.feedId, "commentId", n.commentId, "profilePicture", n.picture,
                        "activityId", n.activityId));
    }
}
