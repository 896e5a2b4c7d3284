// Part of the in-memory stand-in for the app's backend, which can't be had.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * All server state, in memory. Not thread-safe by itself: ApiServer runs every handler (and every
 * test hook) while holding this object's monitor.
 */
public final class Store {

    /** The notification settings every new user starts with, all on. */
    public static final List<String> SETTINGS = List.of(
            "workoutSummaryNotification", "weeklySummaryNotification", "monthlySummaryNotification",
            "emailNotification", "zoneNotification", "caloriesNotification", "deviceNotification",
            "pushNotification", "leaderboardNotification");

    public static final class User {
        public final String id;
        public final String email;
        public String passwordHash; // null for google/facebook accounts
        public String mode;         // "email" (or whatever the app sent), "google", "facebook"
        public boolean active;      // e-mail verified (social accounts are verified by the provider)
        public boolean deleted;
        public String firstName, lastName, userName, profilePicture, phone, height, weight, dob,
                measurement, timeZone, gender, country, countryCode, locationId;
        public String lat, lon, deviceName, versionRelease, appVersion, deviceToken;
        public final Map<String, Boolean> settings = new LinkedHashMap<>();
        /** FCM registrations: device uuid to {fcmToken, device}. */
        public final Map<String, JsonObject> devices = new LinkedHashMap<>();
        /** Catalogue ids of the activities this user has done. */
        public final Set<String> activityIds = new LinkedHashSet<>();

        User(String id, String email) {
            this.id = id;
            this.email = email;
            SETTINGS.forEach(s -> settings.put(s, true));
        }
    }

    public record Session(String userId, long expiresAt) {}
    public record Tokens(String accessToken, String refreshToken) {}
    public record Otp(String code, long expiresAt, int attemptsLeft) {}
    public record StoredFile(String contentType, byte[] bytes) {}

    final SecureRandom random = new SecureRandom();
    public final Map<String, User> users = new LinkedHashMap<>();          // by id
    public final Map<String, String> userIdByEmail = new LinkedHashMap<>(); // lower-case e-mail
    public final Map<String, Session> accessTokens = new LinkedHashMap<>();
    public final Map<String, String> refreshTokens = new LinkedHashMap<>(); // token to user id
    public final Map<String, Otp> otps = new LinkedHashMap<>();             // by e-mail
    public final Map<String, String> verifyTokens = new LinkedHashMap<>();  // token to user id
    public final Map<String, String> lastVerifyToken = new LinkedHashMap<>(); // by e-mail
    public final Map<String, StoredFile> files = new LinkedHashMap<>();      // by file name
    public long accessTokenTtlMillis = 60 * 60 * 1000L;
    /** Workouts, posts, notifications and leaderboards (the part after sign-in). */
    public final Records records = new Records();
    public long otpTtlMillis = 10 * 60 * 1000L;

    /** Server data: the workout activities the app offers. */
    public final List<JsonObject> activities = List.of(
            activity("64a000000000000000000001", "Running", 1),
            activity("64a000000000000000000002", "Cycling", 2),
            activity("64a000000000000000000003", "Rowing", 3),
            activity("64a000000000000000000004", "Spinning", 4),
            activity("64a000000000000000000005", "HIIT", 5),
            activity("64a000000000000000000006", "Yoga", 6));

    /** Server data: the gym locations a user can train at. */
    public final List<JsonObject> locations = List.of(
            location("64b000000000000000000001", "Downtown", "Austin", ACME),
            location("64b000000000000000000002", "Riverside", "Austin", ACME),
            location("64b000000000000000000003", "Northgate", "Dallas", ACME),
            location("64b000000000000000000004", "Harbour", "Seattle",
                    Json.obj("companyName", "Pulse Fitness", "_id", "64c000000000000000000002")));

    private static final JsonObject ACME = Json.obj("companyName", "Acme Gym", "_id", "64c000000000000000000001");

    private static JsonObject activity(String id, String name, int number) {
        return Json.obj("_id", id, "name", name, "idNumber", number, "__v", 0);
    }

    private static JsonObject location(String id, String name, String city, JsonObject gym) {
        return Json.obj("_id", id, "locationName", name, "city", city, "gymId", gym.deepCopy());
    }

    // ---- users ----

    public static String normEmail(String email) {
        return email == null ? null : email.trim().toLowerCase(Locale.ROOT);
    }

    public User userByEmail(String email) {
        String id = userIdByEmail.get(normEmail(email));
        return id == null ? null : users.get(id);
    }

    public User createUser(String email) {
        User u = new User(newId(), normEmail(email));
        u.locationId = locations.get(0).get("_id").getAsString();
        users.put(u.id, u);
        userIdByEmail.put(u.email, u.id);
        return u;
    }

    /** A user other than {@code except} holding this user name (case-insensitive), or null. */
    public User userByUserName(String userName, User except) {
        for (User u : users.values()) {
            if (u != except && u.userName != null && u.userName.equalsIgnoreCase(userName)) return u;
        }
        return null;
    }

    public JsonObject location(String id) {
        for (JsonObject l : locations) if (l.get("_id").getAsString().equals(id)) return l;
        return null;
    }

    public JsonObject activity(String id) {
        for (JsonObject a : activities) if (a.get("_id").getAsString().equals(id)) return a;
        return null;
    }

    /** The User object as the app's DTO reads it. */
    public JsonObject userJson(User u) {
        JsonArray locs = new JsonArray();
        locations.forEach(l -> locs.add(l.deepCopy()));
        return Json.obj("userId", u.id, "userName", u.userName, "active", u.active, "email", u.email,
                "firstName", u.firstName, "lastName", u.lastName, "profilePicture", u.profilePicture,
                "phone", u.phone, "height", u.height, "weight", u.weight, "dob", u.dob,
                "measurement", u.measurement, "timeZone", u.timeZone, "gender", u.gender,
                "country", u.country, "countryCode", u.countryCode, "locations", locs,
                "locationId", u.locationId);
    }

    // ---- passwords ----

    public String hashPassword(String password) {
        byte[] salt = bytes(16);
        return HexFormat.of().formatHex(salt) + ":" + HexFormat.of().formatHex(pbkdf2(password, salt));
    }

    public boolean checkPassword(User u, String password) {
        if (u.passwordHash == null || password == null) return false;
        String[] parts = u.passwordHash.split(":");
        byte[] expected = HexFormat.of().parseHex(parts[1]);
        return MessageDigest.isEqual(expected, pbkdf2(password, HexFormat.of().parseHex(parts[0])));
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10_000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- sessions ----

    public Tokens issueTokens(User u) {
        String access = token();
        String refresh = token();
        accessTokens.put(access, new Session(u.id, System.currentTimeMillis() + accessTokenTtlMillis));
        refreshTokens.put(refresh, u.id);
        return new Tokens(access, refresh);
    }

    /** The session of a known access token (expired or not), or null. */
    public Session session(String accessToken) {
        return accessToken == null ? null : accessTokens.get(accessToken);
    }

    /**
     * A new pair for a refresh token, or null when it is unknown. The app refreshes per call, so
     * several calls may refresh with one token: it stays valid until its user's tokens are revoked.
     */
    public Tokens refresh(String refreshToken) {
        String userId = refreshToken == null ? null : refreshTokens.get(refreshToken);
        User u = userId == null ? null : users.get(userId);
        if (u == null || u.deleted) return null;
        return issueTokens(u);
    }

    public void revokeTokens(String userId) {
        accessTokens.values().removeIf(s -> s.userId().equals(userId));
        refreshTokens.values().removeIf(userId::equals);
    }

    public void expireAccessTokens() {
        long past = System.currentTimeMillis() - 1;
        accessTokens.replaceAll((t, s) -> new Session(s.userId(), past));
    }

    // ---- one-time codes and e-mail verification ----

    public String newOtp(String email) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(normEmail(email), new Otp(code, System.currentTimeMillis() + otpTtlMillis, 5));
        return code;
    }

    public String newVerifyToken(User u) {
        verifyTokens.values().removeIf(u.id::equals);
        String t = token();
        verifyTokens.put(t, u.id);
        lastVerifyToken.put(u.email, t);
        return t;
    }

    // ---- ids ----

    /** A 24-hex-digit id, like the ones the app sees in "_id" and "userId". */
    public String newId() {
        return String.format("%08x", System.currentTimeMillis() / 1000) + HexFormat.of().formatHex(bytes(8));
    }

    public String token() {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes(32));
    }

    public byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    public List<JsonObject> userActivities(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : u.activityIds) {
            JsonObject a = activity(id);
            if (a != null) out.add(a);
        }
        return out;
    }
}
