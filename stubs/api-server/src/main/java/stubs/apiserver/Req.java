// Part of the in-memory stand-in for the app's backend, which can't be had.
package stubs.apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One request as a handler sees it. Named parameters are looked up in the path, then the body
 * (JSON object or form fields), then the query string.
 */
public final class Req {
    public final String method;
    public final String path;
    public final Headers headers;
    public final Map<String, String> pathParams;
    public final Map<String, String> query;
    public final String contentType;
    public final byte[] raw;
    private JsonObject body;
    /** The signed-in user and the Bearer token used, on routes that require authentication. */
    public Store.User user;
    public String accessToken;

    Req(String method, String path, Headers headers, Map<String, String> pathParams,
        Map<String, String> query, String contentType, byte[] raw) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.pathParams = pathParams;
        this.query = query;
        this.contentType = contentType;
        this.raw = raw;
    }

    /**
     * The body as an object: JSON, or form fields as strings; empty for other content. Parsed on
     * first use, so raw uploads are never parsed. Malformed JSON answers 400.
     */
    public JsonObject body() {
        if (body != null) return body;
        body = new JsonObject();
        String text = new String(raw, StandardCharsets.UTF_8);
        if (raw.length == 0) return body;
        if (contentType.contains("application/x-www-form-urlencoded")) {
            ApiServer.form(text).forEach(body::addProperty);
        } else if (contentType.contains("json") || (contentType.isEmpty() && text.trim().startsWith("{"))) {
            try {
                body = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw ApiError.badRequest("Malformed JSON body");
            }
        }
        return body;
    }

    /** The named parameter, or null when absent, JSON null, blank or the literal "null". */
    public String str(String name) {
        String v = pathParams.get(name);
        if (v == null && body().has(name)) {
            JsonElement e = body().get(name);
            v = e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        if (v == null) v = query.get(name);
        if (v == null) return null;
        v = v.trim();
        return v.isEmpty() || v.equals("null") ? null : v;
    }

    /** The named parameter; a missing one answers 422. */
    public String need(String name) {
        String v = str(name);
        if (v == null) throw ApiError.invalid(name + " is required");
        return v;
    }

    /** A boolean parameter ("true"/"false"); a missing or malformed one answers 422. */
    public boolean needBool(String name) {
        String v = need(name);
        if (v.equalsIgnoreCase("true")) return true;
        if (v.equalsIgnoreCase("false")) return false;
        throw ApiError.invalid(name + " must be true or false");
    }

    public String header(String name) {
        return headers.getFirst(name);
    }
}
