// Part of the in-memory stand-in for the app's backend, which can't be had.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.AUTH;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.ToLongFunction;
import stubs.apiserver.Records.Board;
import stubs.apiserver.Records.Workout;

/**
 * Leaderboards. A board ranks its members by the workouts they recorded on the leaderboard
 * (recordInLeaderboard) that started within the board's dates. "zonepoints" and "zonetime" count
 * the orange and red zones (80% of maximum heart rate and up).
 */
final class LeaderboardRoutes {
    private static final int ORANGE = 3, RED = 4;

    private final ApiServer server;
    private final Store store;
    private final Records records;

    LeaderboardRoutes(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
        this.records = store.records;
    }

    void register() {
        server.route("GET", "v1/leaderboard/boards", AUTH, this::menu);
        server.route("GET", "v1/leaderboard/boards/{boardId}/users", AUTH, this::users);
        server.route("GET", "v1/leaderboard/v2/boards", AUTH, this::menuV2);
        server.route("GET", "v1/leaderboard/v2/boards/{boardId}/users", AUTH, this::usersV2);
        server.route("GET", "v1/leaderboard/v2/boards/{boardId}/achievements", AUTH, this::achievements);
    }

    /** One member's totals on one board. */
    private record Stats(Store.User user, List<Workout> workouts, long points, long calories, long seconds,
                         long zonePoints, long zoneSeconds, long orangeSeconds, long redSeconds, long maxHr,
                         long avgHr, int activities) {
        static Stats of(Store.User u, List<Workout> ws) {
            long points = 0, calories = 0, seconds = 0, zp = 0, zs = 0, max = 0, hrSum = 0;
            Set<String> acts = new HashSet<>();
            for (Workout w : ws) {
                points += w.points;
                calories += w.calories;
                seconds += w.totalSeconds;
                zp += w.zonePoints[ORANGE] + w.zonePoints[RED];
                zs += w.zoneSeconds[ORANGE] + w.zoneSeconds[RED];
                max = Math.max(max, Long.parseLong(w.maxHR));
                hrSum += Long.parseLong(w.avgHr);
                acts.add(w.activityId);
            }
            long orange = ws.stream().mapToLong(w -> w.zoneSeconds[ORANGE]).sum();
            long red = ws.stream().mapToLong(w -> w.zoneSeconds[RED]).sum();
            return new Stats(u, ws, points, calories, seconds, zp, zs, orange, red, max,
                    ws.isEmpty() ? 0 : Math.round((double) hrSum / ws.size()), acts.size());
        }
    }

    // ---- v1 ----

    /** LeaderBoardMenuResponse: the boards the user belongs to, Active or Completed. */
    private Object menu(Req r) {
        Store.User u = member(r);
        long now = System.currentTimeMillis();
        JsonArray boards = new JsonArray();
        for (Board b : records.boards) {
            if (b.members.contains(u.id)) boards.add(Json.obj("_id", b.id, "name", b.name, "status", status(b, now),
                    "challangeType", b.challangeType, "startDate", Records.iso(b.startDate),
                    "endDate", Records.iso(b.endDate)));
        }
        return Json.obj("status", true, "message", "Leaderboards", "leaderBoards", boards);
    }

    /** AllBoardUsersResponse, ranked by field ("points" or "calories"). */
    private Object users(Req r) {
        Store.User u = member(r);
        Board b = board(r, u);
        String field = Args.oneOf(r.need("field"), "field", "points", "calories");
        List<Stats> ranked = standings(b, metric(field));
        JsonArray users = new JsonArray();
        int skip = Args.skip(r);
        List<Stats> page = Args.page(ranked, skip, Args.limit(r));
        for (int i = 0; i < page.size(); i++) {
            Stats s = page.get(i);
            Store.User m = s.user;
            users.add(Json.obj("_id", m.id, "userId", m.id, "email", m.email, "userName", m.userName,
                    "firstName", m.firstName, "lastName", m.lastName, "profilePicture", m.profilePicture,
                    "gender", Records.genderCode(m.gender), "country", m.country, "locationId", m.locationId,
                    "points", s.points, "calories", s.calories, "totalTime", Records.hms(s.seconds),
                    "maxHR", String.valueOf(s.maxHr), "avgHr", String.valueOf(s.avgHr),
                    "workoutCount", s.workouts.size(), "position", skip + i + 1,
                    "activityId", favourite(s), "createdAt", null));
        }
        Stats me = stats(b, u);
        int position = 0;
        for (int i = 0; i < ranked.size(); i++) if (ranked.get(i).user == u) position = i + 1;
        return Json.obj("status", true, "message", "Board users", "count", ranked.size(), "users", users,
                "currentUser", Json.obj("email", u.email, "userName", u.userName, "firstName", u.firstName,
                        "lastName", u.lastName, "profilePicture", u.profilePicture,
                        "points", me.points, "calories", me.calories),
                "userPosition", position, "totalWorkouts", me.workouts.size(),
                "favoriteActivities", WorkoutRoutes.frequentlyUsed(store, me.workouts));
    }

    // ---- v2 ----

    /** LeaderBoardV2MenuResponse: active (status=active) or completed boards on a date, by tens. */
    private Object menuV2(Req r) {
        Store.User u = member(r);
        String which = Args.oneOf(r.str("status") == null ? "active" : r.str("status"), "status",
                "active", "completed");
        ZoneId zone = Records.zone(u);
        LocalDate day;
        try {
            day = r.str("date") == null ? LocalDate.now(zone) : LocalDate.parse(r.str("date"));
        } catch (DateTimeParseException e) {
            throw ApiError.invalid("date must be yyyy-MM-dd");
        }
        long dayStart = day.atStartOfDay(zone).toInstant().toEpochMilli();
        long dayEnd = day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1;
        List<Board> list = new ArrayList<>();
        for (Board b : records.boards) {
            if (!b.members.contains(u.id)) continue;
            boolean active = b.startDate <= dayEnd && b.endDate >= dayStart;
            if (which.equals("active") ? active : b.endDate < dayStart) list.add(b);
        }
        list.sort(which.equals("active") ? Comparator.comparingLong((Board b) -> b.endDate)
                : Comparator.comparingLong((Board b) -> b.endDate).reversed());
        long now = System.currentTimeMillis();
        JsonArray result = new JsonArray();
        for (Board b : Args.page(list, Args.skip(r), Args.limit(r))) {
            String status = status(b, now);
            result.add(Json.obj("_id", b.id, "name", b.name, "challangeType", b.challangeType, "audienceType", "All",
                    "boardStatus", status, "status", status, "startDate", Records.iso(b.startDate),
                    "endDate", Records.iso(b.endDate), "createdDt", Records.iso(b.createdAt),
                    "isDelete", false, "autoRenew", false, "userDetails", null));
        }
        return Json.obj("success", true, "status", true, "message", "Leaderboards", "count", list.size(),
                "result", result);
    }

    /** AllBoardUsersV2Response by metric, gender 2 (all), 0 (male) or 1 (female). */
    private Object usersV2(Req r) {
        Store.User u = member(r);
        Board b = board(r, u);
        String metric = Args.oneOf(r.need("metric"), "metric", "points", "calories", "zonepoints", "zonetime");
        int gender = Args.num(r, "gender", 2);
        if (gender > 2) throw ApiError.invalid("gender must be 0, 1 or 2");
        List<Stats> ranked = new ArrayList<>();
        for (Stats s : standings(b, metric(metric))) {
            if (gender == 2 || Integer.valueOf(gender).equals(Records.genderCode(s.user.gender))) ranked.add(s);
        }
        JsonArray result = new JsonArray();
        for (Stats s : Args.page(ranked, Args.skip(r), Args.limit(r))) {
            result.add(Json.obj("_id", s.user.id, "points", str(s.points), "calories", str(s.calories),
                    "zonepoints", str(s.zonePoints), "zonetime", Records.hms(s.zoneSeconds),
                    "totalTime", Records.hms(s.seconds), "WorkoutCount", str(s.workouts.size()),
                    "actCount", str(s.activities), "maxHR", str(s.maxHr), "avgHr", str(s.avgHr),
                    "userDetails", Records.person(s.user)));
        }
        return Json.obj("success", true, "status", true, "message", "Board users", "count", ranked.size(),
                "result", result);
    }

    /** AllBoardUsersV2AchiveResponse: the best member per category; a category nobody scored in is null. */
    private Object achievements(Req r) {
        Store.User u = member(r);
        Board b = board(r, u);
        List<Stats> all = standings(b, s -> 0);
        JsonObject result = Json.obj(
                "mostMins", best(all, Stats::seconds, "totalTime", true),
                "mostWorkouts", best(all, s -> s.workouts.size(), "WorkoutCount", false),
                "mostMinsinOrange", best(all, Stats::orangeSeconds, "orangePointsTime", true),
                "mostMinsinRed", best(all, Stats::redSeconds, "redPointsTime", true),
                "mostHr", best(all, Stats::avgHr, "avgHr", false));
        return Json.obj("success", true, "status", true, "message", "Achievements", "result", result);
    }

    // ---- helpers ----

    private JsonObject best(List<Stats> all, ToLongFunction<Stats> value, String key, boolean time) {
        Stats top = null;
        for (Stats s : all) if (value.applyAsLong(s) > 0 && (top == null || value.applyAsLong(s) > value.applyAsLong(top))) top = s;
        if (top == null) return null;
        long v = value.applyAsLong(top);
        return Json.obj("_id", top.user.id, key, time ? Records.hms(v) : String.valueOf(v),
                "userDetails", Json.obj("firstName", top.user.firstName, "lastName", top.user.lastName,
                        "userName", top.user.userName, "profilePicture", top.user.profilePicture));
    }

    /** Members with at least one workout on the board, best first; ties go to points, then calories. */
    private List<Stats> standings(Board b, ToLongFunction<Stats> metric) {
        List<Stats> out = new ArrayList<>();
        for (String id : b.members) {
            Store.User m = store.users.get(id);
            if (m == null || m.deleted) continue;
            Stats s = stats(b, m);
            if (!s.workouts.isEmpty()) out.add(s);
        }
        out.sort(Comparator.comparingLong(metric).thenComparingLong(Stats::points)
                .thenComparingLong(Stats::calories).reversed());
        return out;
    }

    private Stats stats(Board b, Store.User u) {
        List<Workout> ws = new ArrayList<>();
        for (Workout w : records.workoutsOf(u.id)) if (w.recordInLeaderboard && b.covers(w.at())) ws.add(w);
        return Stats.of(u, ws);
    }

    private static ToLongFunction<Stats> metric(String name) {
        return switch (name) {
            case "calories" -> Stats::calories;
            case "zonepoints" -> Stats::zonePoints;
            case "zonetime" -> Stats::zoneSeconds;
            default -> Stats::points;
        };
    }

    private String favourite(Stats s) {
        JsonArray f = WorkoutRoutes.frequentlyUsed(store, s.workouts);
        return f.isEmpty() ? null : f.get(0).getAsJsonObject().get("activityId").getAsString();
    }

    private Store.User member(Req r) {
        Store.User u = Args.self(r);
        records.join(u);
        return u;
    }

    private Board board(Req r, Store.User u) {
        Board b = records.board(r.need("boardId"));
        if (b == null) throw ApiError.notFound("No such leaderboard");
        if (!b.members.contains(u.id)) throw ApiError.forbidden("You are not a member of this leaderboard");
        return b;
    }

    private static String status(Board b, long now) {
        return now < b.startDate ? "Upcoming" : now > b.endDate ? "Completed" : "Active";
    }

    private static String str(long v) {
        return String.valueOf(v);
    }
}
