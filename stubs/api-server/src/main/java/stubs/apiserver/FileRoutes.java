// Part of the in-memory stand-in for the app's backend, which can't be had.
package stubs.apiserver;

import static stubs.apiserver.ApiServer.AUTH;
import static stubs.apiserver.ApiServer.PUBLIC;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Locale;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Uploads in two steps, like a storage bucket: the API hands out a signed URL on this server, the
 * app PUTs (or POSTs) the bytes there without a Bearer token, and the file is then public at
 * {@code /files/NAME}.
 */
final class FileRoutes {
    static final long SIGNED_URL_TTL_MILLIS = 15 * 60 * 1000L;

    private final ApiServer server;
    private final Store store;
    private final byte[] secret;

    FileRoutes(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
        this.secret = store.bytes(32);
    }

    void register() {
        server.route("POST", "v1/utils/upload-url", AUTH, this::uploadUrl);
        server.route("PUT", "files/{name}", PUBLIC, this::put);
        server.route("POST", "files/{name}", PUBLIC, this::put);
        server.route("GET", "files/{name}", PUBLIC, this::get);
    }

    static String publicUrl(ApiServer server, String name) {
        return server.url() + "/files/" + name;
    }

    /** ImageUploadResponse: signed_url, fileName (what the app later sends as its picture), photo. */
    private Object uploadUrl(Req r) {
        String base = clean(r.need("fileName"), 60);
        String type = clean(r.need("fileType"), 10).toLowerCase(Locale.ROOT);
        String name = r.user.id + "-" + HexFormat.of().formatHex(store.bytes(4)) + "-" + base + "." + type;
        long expires = System.currentTimeMillis() + SIGNED_URL_TTL_MILLIS;
        String signed = publicUrl(server, name) + "?expires=" + expires + "&signature=" + sign(name, expires);
        return Json.obj("status", true, "message", "Upload URL created", "signed_url", signed,
                "fileName", name, "photo", publicUrl(server, name));
    }

    private Object put(Req r) {
        String name = r.need("name");
        String expires = r.query.get("expires");
        String signature = r.query.get("signature");
        boolean valid = expires != null && signature != null && expires.matches("\\d{1,18}")
                && Long.parseLong(expires) > System.currentTimeMillis()
                && MessageDigest.isEqual(sign(name, Long.parseLong(expires)).getBytes(StandardCharsets.UTF_8),
                        signature.getBytes(StandardCharsets.UTF_8));
        if (!valid) throw ApiError.forbidden("The upload URL is invalid or has expired");
        if (r.raw.length == 0) throw ApiError.badRequest("The file is empty");
        String type = r.header("Content-Type");
        if (type == null || type.isBlank()) type = URLConnection.guessContentTypeFromName(name);
        if (type == null) type = "application/octet-stream";
        store.files.put(name, new Store.StoredFile(type, r.raw.clone()));
        return Json.obj("status", true, "message", "File uploaded", "fileName", name,
                "url", publicUrl(server, name), "size", r.raw.length);
    }

    private Object get(Req r) {
        Store.StoredFile f = store.files.get(r.need("name"));
        if (f == null) throw ApiError.notFound("No such file");
        return new ApiServer.Reply(200, f.contentType(), f.bytes());
    }

    private String sign(String name, long expires) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal((name + "\n" + expires).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps a name URL- and path-safe. */
    private static String clean(String s, int max) {
        String c = s.replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("^[._]+", "");
        if (c.isEmpty()) throw ApiError.invalid("Invalid file name or type");
        return c.length() > max ? c.substring(0, max) : c;
    }
}
