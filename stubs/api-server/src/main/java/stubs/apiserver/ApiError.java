// Part of the in-memory stand-in for the app's backend, which can't be had.
package stubs.apiserver;

import com.google.gson.JsonObject;

/** Thrown by a handler to answer with an HTTP error and a body {"status":false,"message":...}. */
public final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public final int code;
    public final transient JsonObject body;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
        this.body = Json.obj("status", false, "message", message);
    }

    /** Adds a field to the error body, e.g. {@code isDeleted}. */
    public ApiError with(String key, Object value) {
        body.add(key, Json.tree(value));
        return this;
    }

    public static ApiError badRequest(String message) { return new ApiError(400, message); }
    public static ApiError unauthorized(String message) { return new ApiError(401, message); }
    public static ApiError forbidden(String message) { return new ApiError(403, message); }
    public static ApiError notFound(String message) { return new ApiError(404, message); }
    public static ApiError conflict(String message) { return new ApiError(409, message); }
    public static ApiError invalid(String message) { return new ApiError(422, message); }
}
