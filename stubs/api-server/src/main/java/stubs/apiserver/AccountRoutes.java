// Part of the in-memory stand-in for the app's backend, which can't be had.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.AUTH;
import static stubs.apiserver.ApiServer.PUBLIC;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/** Accounts, sessions and the app-start data: activities, locations, notification settings, FCM. */
final class AccountRoutes {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern USER_NAME = Pattern.compile("[A-Za-z0-9._-]{3,30}");
    private static final int MIN_PASSWORD = 6;

    /** The "type" the app sends to update one notification setting, to the Settings field. */
    private static final Map<String, String> SETTING_TYPES = Map.of(
            "summary", "workoutSummaryNotification", "weekly", "weeklySummaryNotification",
            "monthly", "monthlySummaryNotification", "club", "emailNotification",
            "zone", "zoneNotification", "calories", "caloriesNotification",
            "device", "deviceNotification", "comment", "pushNotification",
            "leaderboard", "leaderboardNotification");

    private final ApiServer server;
    private final Store store;

    AccountRoutes(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register() {
        server.route("POST", "v1/user/sign-up", PUBLIC, this::signUp);
        server.route("POST", "v1/user/sign-up-social", PUBLIC, this::signUpSocial);
        server.route("POST", "v1/user/check-email", PUBLIC, this::checkEmail);
        server.route("POST", "v1/user/sign-in", PUBLIC, this::signIn);
        server.route("POST", "v1/user/send-otp", PUBLIC, this::sendOtp);
        server.route("POST", "v1/user/reset-password", PUBLIC, this::resetPassword);
        server.route("POST", "v1/user/restore", PUBLIC, this::restore);
        server.route("POST", "v1/user/resend-email", PUBLIC, this::resendEmail);
        server.route("GET", "v1/user/verify-email", PUBLIC, this::verifyEmail);
        server.route("POST", "v1/utils/refresh-token", PUBLIC, this::refreshToken);
        server.route("POST", "v1/utils/check-token", PUBLIC, this::checkToken);
        server.route("GET", "v1/utils/activities", PUBLIC, r -> activities(store.activities));
        server.route("GET", "v1/utils/locations", PUBLIC, r -> Json.obj("status", true,
                "message", "Locations", "locations", array(store.locations)));

        server.route("GET", "v1/user/check-username", AUTH, this::checkUserName);
        server.route("POST", "v1/user/config", AUTH, this::saveConfig);
        server.route("GET", "v1/user/profile", AUTH, r -> Json.obj("status", true,
                "message", "Profile", "user", store.userJson(self(r))));
        server.route("GET", "v1/user/activities", AUTH, r -> activities(store.userActivities(self(r))));
        server.route("GET", "v1/user/notification-manager", AUTH, r -> settings(self(r), "Notification settings"));
        server.route("PUT", "v1/user/notification-manager", AUTH, this::updateSetting);
        server.route("POST", "v1/user/fcm-token", AUTH, this::saveFcmToken);
    }

    // ---- sign-up and sign-in ----

    private Object signUp(Req r) {
        String email = email(r);
        String password = r.need("password");
        String firstName = r.need("firstName");
        if (password.length() < MIN_PASSWORD) {
            throw ApiError.invalid("Password must be at least " + MIN_PASSWORD + " characters");
        }
        Store.User u = newAccount(email);
        u.passwordHash = store.hashPassword(password);
        u.mode = r.str("mode") == null ? "email" : r.str("mode");
        u.firstName = firstName;
        u.lastName = r.str("lastName");
        device(u, r);
        store.newVerifyToken(u); // the verification e-mail; the account is active once it is followed
        return session(u, "Signed up. Please verify your email address.");
    }

    private Object signUpSocial(Req r) {
        String email = email(r);
        String mode = r.need("mode").toLowerCase(Locale.ROOT);
        if (!mode.equals("google") && !mode.equals("facebook")) {
            throw ApiError.invalid("mode must be google or facebook");
        }
        String firstName = r.need("firstName");
        Store.User u = newAccount(email);
        u.mode = mode;
        u.firstName = firstName;
        u.active = true; // the provider has verified the address
        device(u, r);
        return session(u, "Signed up");
    }

    /** A social account signs in by its e-mail alone (the provider vouched for it). */
    private Object checkEmail(Req r) {
        Store.User u = existing(email(r));
        if (u.passwordHash != null) {
            throw ApiError.conflict("This email is registered with a password. Please sign in with your password.");
        }
        return session(u, "Signed in");
    }

    private Object signIn(Req r) {
        String email = email(r);
        String password = r.need("password");
        Store.User u = existing(email);
        if (u.passwordHash == null) {
            throw ApiError.badRequest("This account uses " + u.mode + " sign-in. Please continue with " + u.mode + ".");
        }
        if (!store.checkPassword(u, password)) throw ApiError.badRequest("Incorrect password");
        device(u, r);
        return session(u, u.active ? "Signed in" : "Please verify your email address");
    }

    // ---- password reset, restore, verification ----

    private Object sendOtp(Req r) {
        Store.User u = existing(email(r));
        store.newOtp(u.email); // "e-mailed"; tests read it with ApiServer.lastOtp
        return Json.obj("status", true, "message", "A verification code has been sent to your email");
    }

    private Object resetPassword(Req r) {
        String email = email(r);
        String code = r.need("otp");
        String password = r.need("newPassword");
        Store.User u = existing(email);
        Store.Otp otp = store.otps.get(u.email);
        if (otp == null || otp.expiresAt() <= System.currentTimeMillis()) {
            store.otps.remove(u.email);
            throw ApiError.badRequest("The code has expired. Please request a new one.");
        }
        if (!otp.code().equals(code)) {
            if (otp.attemptsLeft() <= 1) store.otps.remove(u.email);
            else store.otps.put(u.email, new Store.Otp(otp.code(), otp.expiresAt(), otp.attemptsLeft() - 1));
            throw ApiError.badRequest("Invalid code");
        }
        if (password.length() < MIN_PASSWORD) {
            throw ApiError.invalid("Password must be at least " + MIN_PASSWORD + " characters");
        }
        store.otps.remove(u.email);
        u.passwordHash = store.hashPassword(password);
        u.active = true; // the code proved the address
        store.revokeTokens(u.id); // sessions opened with the old password end
        return Json.obj("status", true, "message", "Your password has been reset. Please sign in.");
    }

    private Object restore(Req r) {
        String email = email(r);
        Store.User u = store.userByEmail(email);
        if (u == null) throw ApiError.notFound("No account found with this email");
        if (!u.deleted) throw ApiError.badRequest("This account is active; there is nothing to restore");
        if (u.passwordHash != null && !store.checkPassword(u, r.need("password"))) {
            throw ApiError.badRequest("Incorrect password");
        }
        u.deleted = false;
        return Json.obj("status", true, "message", "Your account has been restored. Please sign in.");
    }

    private Object resendEmail(Req r) {
        Store.User u = store.users.get(r.need("userId"));
        if (u == null || u.deleted) throw ApiError.notFound("No such user");
        if (u.active) throw ApiError.badRequest("Your email address is already verified");
        store.newVerifyToken(u);
        return Json.obj("status", true, "message", "A verification email has been sent to " + u.email);
    }

    /** The link in the verification e-mail. */
    private Object verifyEmail(Req r) {
        String userId = store.verifyTokens.remove(r.need("token"));
        Store.User u = userId == null ? null : store.users.get(userId);
        if (u == null) throw ApiError.badRequest("This verification link is invalid or has already been used");
        u.active = true;
        return Json.obj("status", true, "message", "Your email address has been verified");
    }

    // ---- tokens ----

    private Object refreshToken(Req r) {
        Store.Tokens t = store.refresh(r.str("token"));
        if (t == null) throw ApiError.unauthorized("Invalid or expired refresh token");
        return Json.obj("status", true, "token", t.accessToken(), "refreshToken", t.refreshToken(),
                "userId", store.session(t.accessToken()).userId());
    }

    /** Tells whether an access token is (still) valid for a user; answers 200 either way. */
    private Object checkToken(Req r) {
        String userId = r.need("userId");
        String token = r.need("token");
        Store.Session s = store.session(token);
        Store.User u = store.users.get(userId);
        boolean valid = s != null && s.userId().equals(userId) && u != null && !u.deleted
                && s.expiresAt() > System.currentTimeMillis();
        return Json.obj("status", valid, "message", valid ? "Token is valid" : "Token is invalid or expired",
                "userId", userId, "token", valid ? token : null);
    }

    // ---- profile set-up ----

    private Object checkUserName(Req r) {
        String name = r.str("userName") != null ? r.str("userName") : r.need("name");
        if (!USER_NAME.matcher(name).matches()) {
            return Json.obj("status", true, "available", false,
                    "message", "A user name has 3 to 30 letters, digits, '.', '_' or '-'");
        }
        boolean free = store.userByUserName(name, self(r)) == null;
        return Json.obj("status", true, "available", free,
                "message", free ? "User name is available" : "User name is already taken");
    }

    private Object saveConfig(Req r) {
        Store.User u = self(r);
        String userName = r.need("userName");
        if (!USER_NAME.matcher(userName).matches()) {
            throw ApiError.invalid("A user name has 3 to 30 letters, digits, '.', '_' or '-'");
        }
        if (store.userByUserName(userName, u) != null) throw ApiError.conflict("User name is already taken");
        String picture = r.str("profilePicName");
        if (picture != null && !store.files.containsKey(picture)) {
            throw ApiError.badRequest("The profile picture has not been uploaded");
        }
        String locationId = r.str("locationId");
        if (locationId != null && store.location(locationId) == null) throw ApiError.badRequest("Unknown location");
        u.userName = userName;
        u.height = or(r.str("height"), u.height);
        u.weight = or(r.str("weight"), u.weight);
        u.country = or(r.str("country"), u.country);
        u.countryCode = or(r.str("countryCode"), u.countryCode);
        u.phone = or(r.str("phone"), or(r.str("phoneNumber"), u.phone));
        u.dob = or(r.str("dob"), u.dob);
        u.gender = or(r.str("gender"), u.gender);
        u.timeZone = or(r.str("timeZone"), u.timeZone);
        u.measurement = or(r.str("measurement"), u.measurement);
        u.locationId = or(locationId, u.locationId);
        if (picture != null) u.profilePicture = FileRoutes.publicUrl(server, picture);
        // a fresh pair: the app stores this reply as its whole session, refresh token included
        Store.Tokens t = store.issueTokens(u);
        return Json.obj("status", true, "message", "Profile saved", "accessToken", t.accessToken(),
                "refreshToken", t.refreshToken(), "user", store.userJson(u));
    }

    // ---- app-start data ----

    private Object updateSetting(Req r) {
        Store.User u = self(r);
        String type = r.need("type");
        String field = SETTING_TYPES.get(type.toLowerCase(Locale.ROOT));
        if (field == null && Store.SETTINGS.contains(type)) field = type;
        if (field == null) throw ApiError.invalid("Unknown notification type: " + type);
        u.settings.put(field, r.needBool("value"));
        return settings(u, "Notification settings updated");
    }

    private Object saveFcmToken(Req r) {
        Store.User u = self(r);
        String uuid = r.need("uuid");
        String fcmToken = r.need("fcmToken");
        // A device (or FCM token) belongs to the account that registered it last.
        for (Store.User other : store.users.values()) {
            other.devices.entrySet().removeIf(e -> e.getKey().equals(uuid)
                    || e.getValue().get("fcmToken").getAsString().equals(fcmToken));
        }
        u.devices.put(uuid, Json.obj("fcmToken", fcmToken, "device", r.str("device")));
        return Json.obj("status", true, "message", "FCM token saved");
    }

    // ---- helpers ----

    /** The signed-in user; a userId parameter naming someone else answers 403. */
    private static Store.User self(Req r) {
        String userId = r.str("userId");
        if (userId != null && !userId.equals(r.user.id)) throw ApiError.forbidden("Not allowed for another user");
        return r.user;
    }

    private static String email(Req r) {
        String email = r.need("email");
        if (!EMAIL.matcher(email).matches()) throw ApiError.invalid("Please enter a valid email address");
        return Store.normEmail(email);
    }

    /** The account of an e-mail address: unknown answers 404, deleted answers 403 with isDeleted. */
    private Store.User existing(String email) {
        Store.User u = store.userByEmail(email);
        if (u == null) throw ApiError.notFound("No account found with this email");
        if (u.deleted) {
            throw ApiError.forbidden("This account has been deleted. Do you want to restore it?").with("isDeleted", true);
        }
        return u;
    }

    private Store.User newAccount(String email) {
        Store.User u = store.userByEmail(email);
        if (u != null && u.deleted) {
            throw ApiError.conflict("This account has been deleted. Do you want to restore it?").with("isDeleted", true);
        }
        if (u != null) throw ApiError.conflict("An account with this email already exists");
        return store.createUser(email);
    }

    private static void device(Store.User u, Req r) {
        u.lat = or(r.str("lat"), u.lat);
        u.lon = or(r.str("lon"), u.lon);
        u.deviceName = or(r.str("deviceName"), u.deviceName);
        u.versionRelease = or(r.str("versionRelease"), u.versionRelease);
        u.appVersion = or(r.str("appVersion"), u.appVersion);
        u.deviceToken = or(r.str("deviceToken"), u.deviceToken);
    }

    /** SignupResponseDto: status, message, user, accessToken, refreshToken. */
    private JsonObject session(Store.User u, String message) {
        Store.Tokens t = store.issueTokens(u);
        return Json.obj("status", true, "message", message, "user", store.userJson(u),
                "accessToken", t.accessToken(), "refreshToken", t.refreshToken());
    }

    /** NotificationManagerResponse; note the app's DTO spells the flag "sucess". */
    private static JsonObject settings(Store.User u, String message) {
        return Json.obj("sucess", true, "message", message, "settings", Json.tree(u.settings));
    }

    private static JsonObject activities(List<JsonObject> list) {
        return Json.obj("status", true, "message", "Activities", "activities", array(list));
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(o -> a.add(o.deepCopy()));
        return a;
    }

    private static String or(String value, String fallback) {
        return value != null ? value : fallback;
    }
}
