// Part of the in-memory stand-in for the app's backend, which can't be had.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.AUTH;

import java.util.regex.Pattern;

/** Editing the profile, changing the password and deleting the account (GET profile is in AccountRoutes). */
final class ProfileRoutes {
    private static final Pattern USER_NAME = Pattern.compile("[A-Za-z0-9._-]{3,30}");
    private static final int MIN_PASSWORD = 6;

    private final ApiServer server;
    private final Store store;

    ProfileRoutes(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register() {
        server.route("PUT", "v1/user/profile", AUTH, this::update);
        server.route("DELETE", "v1/user/profile", AUTH, this::delete);
        server.route("PUT", "v1/user/password", AUTH, this::changePassword);
    }

    /** EditProfileViewModel.editProfile's fields; absent ones stay as they are. */
    private Object update(Req r) {
        Store.User u = Args.self(r);
        String userName = r.str("userName");
        if (userName != null && !USER_NAME.matcher(userName).matches()) {
            throw ApiError.invalid("A user name has 3 to 30 letters, digits, '.', '_' or '-'");
        }
        if (userName != null && store.userByUserName(userName, u) != null) {
            throw ApiError.conflict("User name is already taken");
        }
        String picture = r.str("profilePicName");
        if (picture != null && !store.files.containsKey(picture)) {
            throw ApiError.badRequest("The profile picture has not been uploaded");
        }
        if (r.body().has("firstName") && r.str("firstName") == null) throw ApiError.invalid("firstName is required");
        u.firstName = or(Args.text(r.str("firstName"), 60, "firstName"), u.firstName);
        u.lastName = r.body().has("lastName") ? Args.text(r.str("lastName"), 60, "lastName") : u.lastName;
        u.userName = or(userName, u.userName);
        u.phone = or(r.str("phone"), u.phone);
        u.height = or(r.str("height"), u.height);
        u.weight = or(r.str("weight"), u.weight);
        u.dob = or(r.str("dob"), u.dob);
        u.measurement = or(r.str("measurement"), u.measurement);
        if (picture != null) u.profilePicture = FileRoutes.publicUrl(server, picture);
        return Json.obj("status", true, "message", "Profile updated", "user", store.userJson(u));
    }

    private Object changePassword(Req r) {
        Store.User u = Args.self(r);
        String old = r.need("oldPassword");
        String fresh = r.need("newPassword");
        if (u.passwordHash == null) {
            throw ApiError.badRequest("This account uses " + u.mode + " sign-in and has no password");
        }
        if (!store.checkPassword(u, old)) throw ApiError.badRequest("Your current password is incorrect");
        if (fresh.length() < MIN_PASSWORD) {
            throw ApiError.invalid("Password must be at least " + MIN_PASSWORD + " characters");
        }
        if (fresh.equals(old)) throw ApiError.invalid("The new password must differ from the current one");
        u.passwordHash = store.hashPassword(fresh);
        return Json.obj("status", true, "message", "Your password has been changed");
    }

    /** Marks the account deleted and ends its sessions; v1/user/restore brings it back. */
    private Object delete(Req r) {
        Store.User u = Args.self(r);
        u.deleted = true;
        store.revokeTokens(u.id);
        return Json.obj("status", true, "message", "Your account has been deleted");
    }

    private static String or(String value, String fallback) {
        return value != null ? value : fallback;
    }
}
