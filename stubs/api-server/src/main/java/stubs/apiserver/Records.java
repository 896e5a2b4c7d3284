// Part of the in-memory stand-in for the app's backend, which can't be had.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What users create after signing in: workouts, feed posts (with likes, comments, reports),
 * blocks, notifications and leaderboard membership. Held by {@link Store#records} and, like the
 * rest of the store, only touched under the store's monitor.
 */
public final class Records {
    public static final String[] ZONES = {"blue", "green", "yellow", "orange", "red"};
    public static final long DAY = 24 * 60 * 60 * 1000L;
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** Zone points and times as sent by the app, blue to red. */
    public static class Zones {
        public final int[] zonePoints = new int[5];
        public final int[] zoneSeconds = new int[5];
    }

    public static final class Workout extends Zones {
        public String id, userId, activityId, locationId, device, maxHR, avgHr;
        public int calories, points, totalSeconds;
        public long startDt, endDt, createdAt;
        public boolean startBlue, recordInLeaderboard, recordInCommunityboard;
        public JsonArray overAllBPM = new JsonArray(), workoutPerMinute = new JsonArray();
        public final List<JsonObject> leaderboardHistory = new ArrayList<>(), communityHistory = new ArrayList<>();

        /** When the workout took place: its start, as the app reported it. */
        public long at() {
            return startDt;
        }
    }

    public static final class Feed extends Zones {
        public String id, userId, activityId, locationId, picture, comment, maxHR, avgHr;
        public int type, imoji, calories, points, totalSeconds;
        public long createdAt;
        /** Liker id to when, oldest first. */
        public final Map<String, Long> likes = new LinkedHashMap<>();
        public final List<Comment> comments = new ArrayList<>();
        /** Reporter id to {category, text, createdAt}. */
        public final Map<String, JsonObject> reports = new LinkedHashMap<>();
    }

    public record Comment(String id, String feedId, String userId, String text, long createdAt) {}

    public static final class Notification {
        public String id, userId, senderId, type, notificationType, subject, comment, feedId, commentId, activityId,
                picture;
        public boolean read;
        public long createdAt;
    }

    public static final class Board {
        public final String id, name, challangeType;
        public final long startDate, endDate, createdAt;
        public final Set<String> members = new LinkedHashSet<>();

        Board(String id, String name, String challangeType, long start, long end) {
            this.id = id;
            this.name = name;
            this.challangeType = challangeType;
            this.startDate = start;
            this.endDate = end;
            this.createdAt = start - DAY;
        }

        public boolean covers(long t) {
            return t >= startDate && t <= endDate;
        }
    }

    /** Server data: the categories the app offers when reporting or blocking a post. */
    public static final List<JsonObject> REPORT_CATEGORIES = List.of(
            category("64e000000000000000000001", "Spam"),
            category("64e000000000000000000002", "Inappropriate content"),
            category("64e000000000000000000003", "Harassment or bullying"),
            category("64e000000000000000000004", "False information"),
            category("64e000000000000000000005", "Other"));
    public static final List<JsonObject> BLOCK_CATEGORIES = List.of(
            category("64e100000000000000000001", "Not interested"),
            category("64e100000000000000000002", "Offensive"),
            category("64e100000000000000000003", "Spam"),
            category("64e100000000000000000004", "Other"));

    public final Map<String, Workout> workouts = new LinkedHashMap<>();
    public final Map<String, Feed> feeds = new LinkedHashMap<>();
    /** Per user: blocked feed id to {category, text, createdAt}, in blocking order. */
    public final Map<String, Map<String, JsonObject>> blocks = new LinkedHashMap<>();
    public final List<Notification> notifications = new ArrayList<>();
    /** Users who have joined the boards. */
    public final Set<String> joined = new LinkedHashSet<>();
    /** Server data: the leaderboards, around the server's start time; the last one is over. */
    public final List<Board> boards;

    Records() {
        long now = System.currentTimeMillis();
        boards = List.of(
                new Board("64d000000000000000000001", "Weekly Points Challenge", "totalpoints", now - 3 * DAY, now + 4 * DAY),
                new Board("64d000000000000000000002", "Calorie Burn Month", "totalcalories", now - 10 * DAY, now + 20 * DAY),
                new Board("64d000000000000000000003", "Zone Points Sprint", "zonepoints", now - 2 * DAY, now + 12 * DAY),
                new Board("64d000000000000000000004", "Zone Time Classic", "zonetime", now - 40 * DAY, now - 10 * DAY));
    }

    private static JsonObject category(String id, String title) {
        return Json.obj("_id", id, "title", title);
    }

    // ---- look-ups ----

    /** Every user is a member of every board from their first leaderboard call or workout on. */
    public void join(Store.User u) {
        if (joined.add(u.id)) boards.forEach(b -> b.members.add(u.id));
    }

    public Board board(String id) {
        for (Board b : boards) if (b.id.equals(id)) return b;
        return null;
    }

    public List<Workout> workoutsOf(String userId) {
        List<Workout> out = new ArrayList<>();
        for (Workout w : workouts.values()) if (w.userId.equals(userId)) out.add(w);
        return out;
    }

    public Map<String, JsonObject> blocksOf(String userId) {
        return blocks.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** Creates a notification unless the recipient has turned that kind off. */
    public Notification notify(Store store, Store.User to, Store.User from, String type, String kind,
                               String subject, String comment) {
        String setting = switch (kind) {
            case "Comment" -> "pushNotification";
            case "Workout" -> "workoutSummaryNotification";
            default -> throw new IllegalArgumentException(kind);
        };
        if (to == null || to.deleted || !to.settings.getOrDefault(setting, true)) return null;
        Notification n = new Notification();
        n.id = store.newId();
        n.userId = to.id;
        n.senderId = from.id;
        n.type = type;
        n.notificationType = kind;
        n.subject = subject;
        n.comment = comment;
        n.picture = from.profilePicture;
        n.createdAt = System.currentTimeMillis();
        notifications.add(n);
        return n;
    }

    // ---- formats ----

    /** The app's date format: "2020-07-29T09:11:44.000Z". */
    public static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    /** An ISO instant or offset date-time in millis, or -1. */
    public static long parseIso(String s) {
        if (s == null) return -1;
        try {
            return Instant.parse(s).toEpochMilli();
        } catch (RuntimeException e) {
            try {
                return OffsetDateTime.parse(s).toInstant().toEpochMilli();
            } catch (RuntimeException e2) {
                return -1;
            }
        }
    }

    /** "HH:mm:ss", "mm:ss" or "ss" in seconds, or -1. */
    public static int seconds(String s) {
        if (s == null || !s.trim().matches("\\d{1,6}(:\\d{1,2}){0,2}")) return -1;
        int total = 0;
        for (String part : s.trim().split(":")) total = total * 60 + Integer.parseInt(part);
        return total;
    }

    public static String hms(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The zone of a stored time zone such as "(GMT+5:30) Asia/Kolkata", else UTC. */
    public static ZoneId zone(Store.User u) {
        String tz = u.timeZone == null ? "" : u.timeZone.trim();
        String id = tz.contains(" ") ? tz.substring(tz.indexOf(' ') + 1).trim() : tz;
        try {
            return id.isEmpty() ? ZoneOffset.UTC : ZoneId.of(id);
        } catch (RuntimeException e) {
            return ZoneOffset.UTC;
        }
    }

    /** The gender the leaderboards filter by: 0 male, 1 female, null unknown. */
    public static Integer genderCode(String g) {
        if (g == null) return null;
        return switch (g.trim().toLowerCase(java.util.Locale.ROOT)) {
            case "0", "m", "male" -> 0;
            case "1", "f", "female" -> 1;
            default -> null;
        };
    }

    // ---- JSON shapes shared by the route groups ----

    /** A user as posts, comments, likes and boards show them. */
    public static JsonObject person(Store.User u) {
        return Json.obj("_id", u.id, "userName", u.userName, "firstName", u.firstName, "lastName", u.lastName,
                "profilePicture", u.profilePicture);
    }

    public static JsonObject activityRef(Store store, String id) {
        JsonObject a = id == null ? null : store.activity(id);
        return a == null ? null : Json.obj("_id", id, "name", a.get("name").getAsString());
    }

    public static JsonObject locationRef(Store store, String id) {
        JsonObject l = id == null ? null : store.location(id);
        return l == null ? null : Json.obj("_id", id, "locationName", l.get("locationName").getAsString());
    }

    /** Adds bluePoints..redPoints and bluePointsTime..redPointsTime (and *TimeinSec if asked). */
    public static void addZones(JsonObject o, Zones z, boolean inSeconds) {
        for (int i = 0; i < 5; i++) {
            o.addProperty(ZONES[i] + "Points", z.zonePoints[i]);
            o.addProperty(ZONES[i] + "PointsTime", hms(z.zoneSeconds[i]));
            if (inSeconds) o.addProperty(ZONES[i] + "PointsTimeinSec", z.zoneSeconds[i]);
        }
    }
}
