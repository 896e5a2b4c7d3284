// Part of the in-memory stand-in for the app's backend, which can't be had.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.AUTH;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import stubs.apiserver.Records.Workout;

/**
 * Saved workouts: save, history, delete, one workout's summary, the period summaries, and marking
 * a workout as recorded on the leaderboards or the community board.
 */
final class WorkoutRoutes {
    private static final int MAX_FREQUENT = 5;

    private final Store store;
    private final Records records;
    private final ApiServer server;

    WorkoutRoutes(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
        this.records = store.records;
    }

    void register() {
        server.route("POST", "v1/workout", AUTH, this::save);
        server.route("GET", "v1/workout/history", AUTH, this::history);
        server.route("GET", "v1/workout/history/{historyId}", AUTH,
                r -> Json.obj("success", true, "status", true, "message", "Workout summary",
                        "result", summaryJson(store, own(r))));
        server.route("DELETE", "v1/workout/history/{historyId}", AUTH, this::delete);
        server.route("PUT", "v1/workout/history/{historyId}/leaderboard", AUTH, this::recordOnLeaderboard);
        server.route("PUT", "v1/workout/history/{historyId}/community", AUTH, this::recordOnCommunityBoard);
        server.route("GET", "v1/workout/summary", AUTH, this::periodSummary);
    }

    /** The body of WorkoutFragment.sendWorkOutData. */
    private Object save(Req r) {
        Store.User u = Args.self(r);
        String activityId = r.need("activityId");
        if (store.activity(activityId) == null) throw ApiError.badRequest("Unknown activity");
        String locationId = r.str("locationId");
        if (locationId != null && store.location(locationId) == null) throw ApiError.badRequest("Unknown location");
        Workout w = new Workout();
        w.totalSeconds = duration(r, "totalTime", true);
        readZones(r, w);
        w.calories = Args.num(r, "calories", 0);
        w.points = r.str("points") == null ? sum(w.zonePoints) : Args.num(r, "points", 0);
        w.maxHR = heartRate(r, "maxHR");
        w.avgHr = heartRate(r, "avgHr");
        long now = System.currentTimeMillis();
        w.startDt = date(r, "startDt", now - w.totalSeconds * 1000L);
        w.endDt = date(r, "endDt", Math.max(now, w.startDt));
        if (w.endDt < w.startDt) throw ApiError.invalid("endDt is before startDt");
        w.overAllBPM = Args.array(r, "overAllBPM");
        for (JsonElement e : w.overAllBPM) {
            if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw ApiError.invalid("overAllBPM holds numbers");
        }
        w.workoutPerMinute = Args.array(r, "workoutPerMinute");
        w.startBlue = Args.flag(r, "startBlue", false);
        w.device = Args.text(r.str("device"), 40, "device");
        w.id = store.newId();
        w.userId = u.id;
        w.activityId = activityId;
        w.locationId = locationId != null ? locationId : u.locationId;
        w.createdAt = now;
        records.workouts.put(w.id, w);
        u.activityIds.add(activityId);
        records.join(u);
        if (Args.flag(r, "recordInLeaderboard", false)) markLeaderboard(w);
        if (Args.flag(r, "recordInCommunityboard", false)) markCommunity(w);
        String name = store.activity(activityId).get("name").getAsString();
        Records.Notification n = records.notify(store, u, u, "summary", "Workout", "Your " + name + " workout summary",
                name + ": " + Records.hms(w.totalSeconds) + ", " + w.points + " points, " + w.calories + " calories");
        if (n != null) n.activityId = w.id;
        return Json.obj("status", true, "message", "Workout saved", "result", Json.obj("_id", w.id));
    }

    /** WorkoutHistoryResponse: newest first. */
    private Object history(Req r) {
        Store.User u = Args.self(r);
        List<Workout> all = records.workoutsOf(u.id);
        Collections.reverse(all);
        JsonArray items = new JsonArray();
        for (Workout w : Args.page(all, Args.skip(r), Args.limit(r))) {
            JsonObject details = Records.activityRef(store, w.activityId);
            JsonArray detailList = new JsonArray();
            if (details != null) detailList.add(details);
            items.add(Json.obj("_id", w.id, "activityId", w.activityId, "createdAt", Records.iso(w.createdAt),
                    "startDt", Records.iso(w.startDt), "totalTime", Records.hms(w.totalSeconds),
                    "points", w.points, "calories", w.calories, "maxHR", w.maxHR, "avgHr", w.avgHr,
                    "recordInLeaderboard", w.recordInLeaderboard, "recordInCommunityboard", w.recordInCommunityboard,
                    "activity_details", detailList));
        }
        return Json.obj("status", true, "message", "Workout history", "count", all.size(), "activity", items);
    }

    private Object delete(Req r) {
        Workout w = own(r);
        records.workouts.remove(w.id);
        records.notifications.removeIf(n -> w.id.equals(n.activityId));
        return Json.obj("status", true, "message", "History deleted");
    }

    private Object recordOnLeaderboard(Req r) {
        Workout w = own(r);
        records.join(r.user);
        if (w.recordInLeaderboard) return Json.obj("status", true, "message", "Workout is already on the leaderboard");
        markLeaderboard(w);
        return Json.obj("status", true, "message", "Workout added to the leaderboard");
    }

    private Object recordOnCommunityBoard(Req r) {
        Workout w = own(r);
        markCommunity(w);
        return Json.obj("status", true, "message", "Workout added to the community board");
    }

    /** SummaryResponse for "All", "Weekly", "Monthly" or "Yearly", in the user's time zone. */
    private Object periodSummary(Req r) {
        Store.User u = Args.self(r);
        String type = r.need("type").toLowerCase(Locale.ROOT);
        ZoneId zone = Records.zone(u);
        ZonedDateTime today = ZonedDateTime.now(zone).toLocalDate().atStartOfDay(zone);
        ZonedDateTime start = switch (type) {
            case "all" -> null;
            case "weekly" -> today.with(DayOfWeek.MONDAY);
            case "monthly" -> today.withDayOfMonth(1);
            case "yearly" -> today.withDayOfYear(1);
            default -> throw ApiError.invalid("type must be All, Weekly, Monthly or Yearly");
        };
        long from = start == null ? Long.MIN_VALUE : start.toInstant().toEpochMilli();
        long to = start == null ? System.currentTimeMillis() : (switch (type) {
            case "weekly" -> start.plusWeeks(1);
            case "monthly" -> start.plusMonths(1);
            default -> start.plusYears(1);
        }).toInstant().toEpochMilli() - 1;
        List<Workout> in = new ArrayList<>();
        for (Workout w : records.workoutsOf(u.id)) if (w.at() >= from && w.at() <= to) in.add(w);
        if (start == null) from = in.stream().mapToLong(Workout::at).min().orElse(-1);
        int points = 0, calories = 0;
        long seconds = 0;
        for (Workout w : in) {
            points += w.points;
            calories += w.calories;
            seconds += w.totalSeconds;
        }
        JsonObject details = Json.obj("_id", u.id, "email", u.email, "firstName", u.firstName,
                "lastName", u.lastName, "profilePicture", u.profilePicture,
                "fromDate", from < 0 ? null : Records.iso(from), "toDate", Records.iso(to),
                "totalActivities", in.size(), "totalPoints", points, "totalCalories", calories,
                "totalTime", Records.hms(seconds), "frequentlyUsed", frequentlyUsed(store, in));
        return Json.obj("status", true, "message", "Workout summary", "userDetails", details);
    }

    // ---- shared with the other route groups ----

    /** FrequentlyUsedItem list: the most used activities first, at most five. */
    static JsonArray frequentlyUsed(Store store, List<Workout> workouts) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Workout w : workouts) counts.merge(w.activityId, 1, Integer::sum);
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : Args.page(sorted, 0, MAX_FREQUENT)) {
            JsonObject a = store.activity(e.getKey());
            out.add(Json.obj("activityId", e.getKey(), "activityName", a == null ? null : a.get("name").getAsString(),
                    "totalUsedCount", e.getValue()));
        }
        return out;
    }

    /** The five zones' points and times (bluePoints, bluePointsTime, ...), all optional. */
    static void readZones(Req r, Records.Zones z) {
        for (int i = 0; i < 5; i++) {
            z.zonePoints[i] = Args.num(r, Records.ZONES[i] + "Points", 0);
            z.zoneSeconds[i] = duration(r, Records.ZONES[i] + "PointsTime", false);
        }
    }

    static int duration(Req r, String name, boolean required) {
        String v = required ? r.need(name) : r.str(name);
        if (v == null) return 0;
        int s = Records.seconds(v);
        if (s < 0) throw ApiError.invalid(name + " must be a time such as 01:02:03");
        return s;
    }

    static String heartRate(Req r, String name) {
        String v = r.str(name);
        if (v != null && !v.matches("\\d{1,3}")) throw ApiError.invalid(name + " must be beats per minute");
        return v == null ? "0" : v;
    }

    static int sum(int[] values) {
        int s = 0;
        for (int v : values) s += v;
        return s;
    }

    // ---- helpers ----

    /** The signed-in user's workout named by the path; someone else's or an unknown one is 404. */
    private Workout own(Req r) {
        Store.User u = Args.self(r);
        Workout w = records.workouts.get(r.need("historyId"));
        if (w == null || !w.userId.equals(u.id)) throw ApiError.notFound("No such workout");
        return w;
    }

    private static long date(Req r, String name, long fallback) {
        String v = r.str(name);
        if (v == null) return fallback;
        long t = Records.parseIso(v);
        if (t < 0) throw ApiError.invalid(name + " must be an ISO date-time such as 2020-07-29T09:11:44.000Z");
        return t;
    }

    private static void markLeaderboard(Workout w) {
        w.recordInLeaderboard = true;
        w.leaderboardHistory.add(Json.obj("_id", Long.toHexString(System.nanoTime()), "recordInLeaderboard", true,
                "recordedAt", Records.iso(System.currentTimeMillis())));
    }

    private static void markCommunity(Workout w) {
        w.recordInCommunityboard = true;
        w.communityHistory.add(Json.obj("_id", Long.toHexString(System.nanoTime()), "recordInCommunityboard", true,
                "recordedAt", Records.iso(System.currentTimeMillis())));
    }

    /** WorkoutSummaryResult. */
    static JsonObject summaryJson(Store store, Workout w) {
        Store.User u = store.users.get(w.userId);
        JsonObject o = Json.obj("_id", w.id,
                "userId", Json.obj("_id", u.id, "userName", u.userName, "firstName", u.firstName, "email", u.email),
                "activityId", Records.activityRef(store, w.activityId),
                "locationId", Records.locationRef(store, w.locationId),
                "device", w.device, "startDt", Records.iso(w.startDt), "endDt", Records.iso(w.endDt),
                "createdAt", Records.iso(w.createdAt), "totalTime", Records.hms(w.totalSeconds),
                "totalTimeinSec", w.totalSeconds, "calories", w.calories, "points", w.points,
                "maxHR", w.maxHR, "avgHr", w.avgHr, "startBlue", w.startBlue,
                "overAllBPM", w.overAllBPM.deepCopy(), "workoutPerMinute", w.workoutPerMinute.deepCopy(),
                "recordInLeaderboard", w.recordInLeaderboard,
                "recordInLeaderboardHistory", Args.json(w.leaderboardHistory),
                "recordInCommunityboard", w.recordInCommunityboard,
                "recordInCommunityboardHistory", Args.json(w.communityHistory),
                "barGraphURL", null, "lineGraphURL", null, "isDeleted", false, "__v", 0);
        Records.addZones(o, w, true);
        return o;
    }
}
