// Part of the in-memory stand-in for the app's backend, which can't be had.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.AUTH;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubs.apiserver.Records.Comment;
import stubs.apiserver.Records.Feed;

/**
 * The community feed: posting a workout (a photo post, type 0, or a result post, type 1), the
 * paged feeds, likes, comments, reports, blocks and deleting one's own post. Posts by deleted
 * accounts, and their likes and comments, are left out everywhere.
 */
final class FeedRoutes {
    private static final int PREVIEW_COMMENTS = 3, MAX_COMMENT = 1000, MAX_TEXT = 500;

    private final ApiServer server;
    private final Store store;
    private final Records records;

    FeedRoutes(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
        this.records = store.records;
    }

    void register() {
        server.route("POST", "v1/feeds", AUTH, this::post);
        server.route("GET", "v1/feeds", AUTH, r -> feeds(r, "Community feed", visible(Args.self(r))));
        server.route("GET", "v1/feeds/user", AUTH, r -> feeds(r, "Your posts", mine(Args.self(r))));
        server.route("GET", "v1/feeds/blocked", AUTH, r -> feeds(r, "Blocked posts", blocked(Args.self(r))));
        server.route("GET", "v1/feed/{feedId}", AUTH, r -> Json.obj("success", true, "status", true,
                "message", "Post", "count", 1, "feed", feedJson(feed(r), r.user, true)));
        server.route("DELETE", "v1/feed/{feedId}", AUTH, this::delete);
        server.route("POST", "v1/feed/{feedId}/like", AUTH, this::like);
        server.route("GET", "v1/feed/{feedId}/likes", AUTH, this::likes);
        server.route("GET", "v1/feed/{feedId}/comments", AUTH, this::comments);
        server.route("POST", "v1/feed/{feedId}/comments", AUTH, this::comment);
        server.route("POST", "v1/feed/{feedId}/report", AUTH, this::report);
        server.route("POST", "v1/feed/{feedId}/block", AUTH, this::block);
        server.route("DELETE", "v1/feed/{feedId}/block", AUTH, this::unblock);
    }

    /** The body of WorkoutPostActivity / MyWorkoutPostActivity's sendWorkoutDataToFeed. */
    private Object post(Req r) {
        Store.User u = Args.self(r);
        int type = Args.num(r, "type", -1);
        if (type != 0 && type != 1) throw ApiError.invalid("type must be 0 (photo) or 1 (result)");
        String activityId = r.need("activityId");
        if (store.activity(activityId) == null) throw ApiError.badRequest("Unknown activity");
        String locationId = r.str("locationId");
        if (locationId != null && store.location(locationId) == null) throw ApiError.badRequest("Unknown location");
        String picture = r.str("picture");
        if (type == 0 && picture == null) throw ApiError.invalid("A photo post needs a picture");
        if (picture != null && !store.files.containsKey(picture)) {
            throw ApiError.badRequest("The picture has not been uploaded");
        }
        Feed f = new Feed();
        f.totalSeconds = WorkoutRoutes.duration(r, r.str("totalTime") != null ? "totalTime" : "workoutTime", true);
        WorkoutRoutes.readZones(r, f);
        f.calories = Args.num(r, "calories", 0);
        f.points = r.str("points") == null ? WorkoutRoutes.sum(f.zonePoints) : Args.num(r, "points", 0);
        f.maxHR = WorkoutRoutes.heartRate(r, "maxHR");
        f.avgHr = WorkoutRoutes.heartRate(r, "avgHr");
        f.imoji = Args.num(r, "imoji", 0);
        f.comment = Args.text(r.str("comment"), MAX_COMMENT, "comment");
        f.id = store.newId();
        f.userId = u.id;
        f.type = type;
        f.activityId = activityId;
        f.locationId = locationId != null ? locationId : u.locationId;
        f.picture = picture;
        f.createdAt = System.currentTimeMillis();
        records.feeds.put(f.id, f);
        return Json.obj("status", true, "message", "Posted to the community", "result", Json.obj("_id", f.id));
    }

    private Object feeds(Req r, String message, List<Feed> all) {
        JsonArray items = new JsonArray();
        for (Feed f : Args.page(all, Args.skip(r), Args.limit(r))) items.add(feedJson(f, r.user, false));
        return Json.obj("status", true, "message", message, "count", all.size(), "feeds", items,
                "report", Args.json(Records.REPORT_CATEGORIES), "block", Args.json(Records.BLOCK_CATEGORIES));
    }

    private Object delete(Req r) {
        Store.User u = Args.self(r);
        Feed f = feed(r);
        if (!f.userId.equals(u.id)) throw ApiError.forbidden("You can only delete your own posts");
        records.feeds.remove(f.id);
        records.blocks.values().forEach(b -> b.remove(f.id));
        records.notifications.removeIf(n -> f.id.equals(n.feedId));
        return Json.obj("status", true, "message", "Post deleted");
    }

    /** Toggles the signed-in user's like; LikeFeedResponse with the updated post. */
    private Object like(Req r) {
        Store.User u = Args.self(r);
        Feed f = feed(r);
        boolean liked = f.likes.remove(u.id) == null;
        if (liked) {
            f.likes.put(u.id, System.currentTimeMillis());
            if (!f.userId.equals(u.id)) {
                Records.Notification n = records.notify(store, store.users.get(f.userId), u, "like", "Comment",
                        name(u) + " liked your post", null);
                if (n != null) n.feedId = f.id;
            }
        } else {
            records.notifications.removeIf(n -> "like".equals(n.type) && f.id.equals(n.feedId) && u.id.equals(n.senderId));
        }
        return Json.obj("status", true, "message", liked ? "Liked" : "Unliked", "feed", feedJson(f, u, false));
    }

    /** LikedUsersResponse, newest like first. */
    private Object likes(Req r) {
        Feed f = feed(r);
        List<Map.Entry<String, Long>> all = new ArrayList<>();
        for (Map.Entry<String, Long> e : f.likes.entrySet()) if (live(e.getKey())) all.add(e);
        Collections.reverse(all);
        JsonArray likes = new JsonArray();
        for (Map.Entry<String, Long> e : Args.page(all, Args.skip(r), Args.limit(r))) {
            likes.add(Json.obj("_id", f.id + "-" + e.getKey(), "feedId", f.id, "createdAt", Records.iso(e.getValue()),
                    "__v", 0, "userId", Records.person(store.users.get(e.getKey()))));
        }
        return Json.obj("status", true, "message", "Likes", "count", all.size(), "likes", likes);
    }

    /** CommentsResponse, newest first. */
    private Object comments(Req r) {
        List<Comment> all = liveComments(feed(r));
        JsonArray items = new JsonArray();
        for (Comment c : Args.page(all, Args.skip(r), Args.limit(r))) items.add(commentJson(c));
        return Json.obj("status", true, "message", "Comments", "count", all.size(), "comments", items);
    }

    /** CommentPostResponse with the updated post. */
    private Object comment(Req r) {
        Store.User u = Args.self(r);
        Feed f = feed(r);
        String text = Args.text(r.need("comment"), MAX_COMMENT, "comment");
        Comment c = new Comment(store.newId(), f.id, u.id, text, System.currentTimeMillis());
        f.comments.add(c);
        if (!f.userId.equals(u.id)) {
            Records.Notification n = records.notify(store, store.users.get(f.userId), u, "comment", "Comment",
                    name(u) + " commented on your post", text);
            if (n != null) {
                n.feedId = f.id;
                n.commentId = c.id();
            }
        }
        return Json.obj("status", true, "message", "Comment posted", "feed", feedJson(f, u, false));
    }

    private Object report(Req r) {
        Store.User u = Args.self(r);
        Feed f = feed(r);
        if (f.userId.equals(u.id)) throw ApiError.badRequest("You cannot report your own post");
        String category = category(r, Records.REPORT_CATEGORIES);
        if (f.reports.containsKey(u.id)) throw ApiError.conflict("You have already reported this post");
        f.reports.put(u.id, Json.obj("category", category, "text", Args.text(r.str("text"), MAX_TEXT, "text"),
                "createdAt", Records.iso(System.currentTimeMillis())));
        return Json.obj("status", true, "message", "Post reported");
    }

    private Object block(Req r) {
        Store.User u = Args.self(r);
        Feed f = feed(r);
        if (f.userId.equals(u.id)) throw ApiError.badRequest("You cannot block your own post");
        String category = category(r, Records.BLOCK_CATEGORIES);
        Map<String, JsonObject> mine = records.blocksOf(u.id);
        if (mine.containsKey(f.id)) throw ApiError.conflict("You have already blocked this post");
        mine.put(f.id, Json.obj("category", category, "text", Args.text(r.str("text"), MAX_TEXT, "text"),
                "createdAt", Records.iso(System.currentTimeMillis())));
        return Json.obj("status", true, "message", "Post blocked");
    }

    private Object unblock(Req r) {
        Store.User u = Args.self(r);
        Feed f = feed(r);
        if (records.blocksOf(u.id).remove(f.id) == null) throw ApiError.notFound("This post is not blocked");
        return Json.obj("status", true, "message", "Post unblocked");
    }

    // ---- lists ----

    /** The community feed of a user: every live post but those they blocked, newest first. */
    private List<Feed> visible(Store.User u) {
        Set<String> blocked = records.blocksOf(u.id).keySet();
        List<Feed> out = new ArrayList<>();
        for (Feed f : records.feeds.values()) if (live(f.userId) && !blocked.contains(f.id)) out.add(f);
        Collections.reverse(out);
        return out;
    }

    private List<Feed> mine(Store.User u) {
        List<Feed> out = new ArrayList<>();
        for (Feed f : records.feeds.values()) if (f.userId.equals(u.id)) out.add(f);
        Collections.reverse(out);
        return out;
    }

    /** The posts a user blocked, the most recently blocked first. */
    private List<Feed> blocked(Store.User u) {
        List<Feed> out = new ArrayList<>();
        for (String id : records.blocksOf(u.id).keySet()) {
            Feed f = records.feeds.get(id);
            if (f != null && live(f.userId)) out.add(f);
        }
        Collections.reverse(out);
        return out;
    }

    // ---- JSON ----

    /**
     * FeedsItem, which also carries what the single-post Feed DTO reads (id, workoutTime,
     * likedUsers, commendedUsers). The three newest comments come along as a preview.
     */
    private JsonObject feedJson(Feed f, Store.User viewer, boolean single) {
        List<Comment> comments = liveComments(f);
        List<String> likers = new ArrayList<>();
        for (String id : f.likes.keySet()) if (live(id)) likers.add(id);
        Set<String> commenters = new LinkedHashSet<>();
        comments.forEach(c -> commenters.add(c.userId()));
        JsonArray preview = new JsonArray();
        for (Comment c : Args.page(comments, 0, PREVIEW_COMMENTS)) preview.add(commentJson(c));
        JsonObject o = Json.obj("_id", f.id, "id", f.id, "type", f.type,
                "userId", Records.person(store.users.get(f.userId)),
                "activityId", Records.activityRef(store, f.activityId),
                "locationId", Records.locationRef(store, f.locationId),
                "picture", f.picture == null ? null : FileRoutes.publicUrl(server, f.picture),
                "comment", f.comment, "imoji", f.imoji, "createdAt", Records.iso(f.createdAt),
                "totalTime", Records.hms(f.totalSeconds), "workoutTime", Records.hms(f.totalSeconds),
                "maxHR", f.maxHR, "avgHr", f.avgHr, "points", f.points, "calories", f.calories,
                "ownLikeStatus", f.likes.containsKey(viewer.id), "totalLikes", likers.size(),
                "totalComments", comments.size(), "comments", preview, "isDeleted", false, "__v", 0);
        if (single) {
            o.add("likedUsers", Json.tree(likers));
            o.add("commendedUsers", Json.tree(new ArrayList<>(commenters)));
        }
        Records.addZones(o, f, false);
        return o;
    }

    private JsonObject commentJson(Comment c) {
        return Json.obj("_id", c.id(), "feedId", c.feedId(), "userId", Records.person(store.users.get(c.userId())),
                "commentText", c.text(), "createdAt", Records.iso(c.createdAt()));
    }

    // ---- helpers ----

    /** The post named by the path; unknown, or by a deleted account: 404. */
    private Feed feed(Req r) {
        Feed f = records.feeds.get(r.need("feedId"));
        if (f == null || !live(f.userId)) throw ApiError.notFound("This post no longer exists");
        return f;
    }

    private boolean live(String userId) {
        Store.User u = store.users.get(userId);
        return u != null && !u.deleted;
    }

    private List<Comment> liveComments(Feed f) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : f.comments) if (live(c.userId())) out.add(c);
        Collections.reverse(out);
        return out;
    }

    /** The category's title; the app sends the title, an id is accepted too. Unknown: 422. */
    private static String category(Req r, List<JsonObject> categories) {
        String v = r.need("category");
        for (JsonObject c : categories) {
            String title = c.get("title").getAsString();
            if (title.equalsIgnoreCase(v) || c.get("_id").getAsString().equals(v)) return title;
        }
        throw ApiError.invalid("Unknown category: " + v);
    }

    private static String name(Store.User u) {
        return u.userName != null ? u.userName : u.firstName != null ? u.firstName : "Someone";
    }
}
