// Part of the in-memory stand-in for the app's backend, which can't be had.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.Collection;
import java.util.List;

/** Request-parameter helpers shared by the route groups that came after the account part. */
final class Args {
    static final int DEFAULT_LIMIT = 10, MAX_LIMIT = 100;

    private Args() {}

    /** The signed-in user; a userId parameter naming someone else answers 403. */
    static Store.User self(Req r) {
        String userId = r.str("userId");
        if (userId != null && !userId.equals(r.user.id)) throw ApiError.forbidden("Not allowed for another user");
        return r.user;
    }

    static int limit(Req r) {
        int limit = num(r, "limit", DEFAULT_LIMIT);
        if (limit < 1 || limit > MAX_LIMIT) throw ApiError.invalid("limit must be 1 to " + MAX_LIMIT);
        return limit;
    }

    static int skip(Req r) {
        return num(r, "skip", 0);
    }

    /** A whole number of at least 0; absent gives {@code fallback}, anything else answers 422. */
    static int num(Req r, String name, int fallback) {
        String v = r.str(name);
        if (v == null) return fallback;
        try {
            int n = v.contains(".") ? (int) Math.round(Double.parseDouble(v)) : Integer.parseInt(v);
            if (n < 0) throw new NumberFormatException();
            return n;
        } catch (NumberFormatException e) {
            throw ApiError.invalid(name + " must be a whole number of at least 0");
        }
    }

    static boolean flag(Req r, String name, boolean fallback) {
        return r.str(name) == null ? fallback : r.needBool(name);
    }

    /** A JSON array parameter, or an empty one when absent; anything else answers 422. */
    static JsonArray array(Req r, String name) {
        JsonElement e = r.body().get(name);
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (!e.isJsonArray()) throw ApiError.invalid(name + " must be an array");
        return e.getAsJsonArray().deepCopy();
    }

    static <T> List<T> page(List<T> all, int skip, int limit) {
        return skip >= all.size() ? List.of() : all.subList(skip, Math.min(all.size(), skip + limit));
    }

    static JsonArray json(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(i -> a.add(i.deepCopy()));
        return a;
    }

    /** One of the allowed values, case-insensitive; anything else answers 422. */
    static String oneOf(String v, String name, String... allowed) {
        for (String a : allowed) if (a.equalsIgnoreCase(v)) return a;
        throw ApiError.invalid(name + " must be one of " + String.join(", ", allowed));
    }

    static String text(String s, int max, String name) {
        if (s != null && s.length() > max) throw ApiError.invalid(name + " is longer than " + max + " characters");
        return s;
    }
}
