// A stand-in for the app's backend, which can't be had: a small HTTP API server that keeps everything in memory.
package stubs.apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server: a route table (method + path pattern such as {@code v1/user/profile/{userId}} to a
 * handler), a {@link Store}, and test hooks. Route groups ({@link AccountRoutes},
 * {@link FileRoutes}, {@link WorkoutRoutes}, {@link FeedRoutes}, {@link LeaderboardRoutes},
 * {@link NotificationRoutes}, {@link ProfileRoutes}) register themselves in
 * the constructor. Every handler runs while holding the store's monitor, so handlers need no
 * locking of their own.
 */
public final class ApiServer {

    /** A handler returns a JSON body (JsonElement or any object Gson can write) or a {@link Reply}. */
    @FunctionalInterface
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A non-JSON answer, e.g. a stored file. */
    public record Reply(int code, String contentType, byte[] body) {}

    public static final boolean PUBLIC = false, AUTH = true;
    static final int MAX_BODY = 10 * 1024 * 1024;

    private record Route(String method, Pattern pattern, List<String> names, boolean auth, Handler handler) {}

    private final List<Route> routes = new ArrayList<>();
    private final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService pool;

    private ApiServer(int port) throws IOException {
        new AccountRoutes(this, store).register();
        new FileRoutes(this, store).register();
        new WorkoutRoutes(this, store).register();
        new FeedRoutes(this, store).register();
        new LeaderboardRoutes(this, store).register();
        new NotificationRoutes(this, store).register();
        new ProfileRoutes(this, store).register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("API server listening on " + server.url());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Adds a route. {@code pattern} is a path without leading slash; {@code {name}} matches one
     * path segment and is readable as {@code req.str("name")}.
     */
    public void route(String method, String pattern, boolean auth, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(pattern);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(pattern.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, auth, handler));
    }

    // ---- test hooks ----

    /** The last one-time code sent to this e-mail address, or null. */
    public String lastOtp(String email) {
        synchronized (store) {
            Store.Otp otp = store.otps.get(Store.normEmail(email));
            return otp == null ? null : otp.code();
        }
    }

    /** The lifetime of access tokens issued from now on (default one hour). */
    public void setAccessTokenTtlMillis(long millis) {
        synchronized (store) {
            store.accessTokenTtlMillis = millis;
        }
    }

    /** Makes every access token issued so far expired; refresh tokens stay valid. */
    public void expireAccessTokens() {
        synchronized (store) {
            store.expireAccessTokens();
        }
    }

    /** The link of the last verification e-mail sent to this address, or null. */
    public String lastVerificationLink(String email) {
        synchronized (store) {
            String t = store.lastVerifyToken.get(Store.normEmail(email));
            return t == null ? null : url() + "/v1/user/verify-email?token=" + t;
        }
    }

    /** Marks an account deleted (as the app's delete-account would), ending its sessions. */
    public void deleteAccount(String email) {
        synchronized (store) {
            Store.User u = store.userByEmail(email);
            if (u == null) throw new IllegalArgumentException("no account " + email);
            u.deleted = true;
            store.revokeTokens(u.id);
        }
    }

    /** The FCM registrations of an account: device uuid to FCM token. */
    public Map<String, String> fcmTokens(String email) {
        synchronized (store) {
            Map<String, String> out = new LinkedHashMap<>();
            Store.User u = store.userByEmail(email);
            if (u != null) u.devices.forEach((uuid, d) -> out.put(uuid, d.get("fcmToken").getAsString()));
            return out;
        }
    }

    /** An account's saved workouts, oldest first, as the workout-summary endpoint shows them. */
    public List<JsonObject> workouts(String email) {
        synchronized (store) {
            Store.User u = store.userByEmail(email);
            if (u == null) throw new IllegalArgumentException("no account " + email);
            return store.records.workoutsOf(u.id).stream().map(w -> WorkoutRoutes.summaryJson(store, w)).toList();
        }
    }

    /** An account's notifications, oldest first, as the list shows them (reading them marks nothing). */
    public List<JsonObject> notifications(String email) {
        synchronized (store) {
            Store.User u = store.userByEmail(email);
            if (u == null) throw new IllegalArgumentException("no account " + email);
            return store.records.notifications.stream().filter(n -> n.userId.equals(u.id))
                    .map(NotificationRoutes::json).toList();
        }
    }

    /** Runs {@code action} on the store under its lock, for tests that need to look inside. */
    public <T> T withStore(java.util.function.Function<Store, T> action) {
        synchronized (store) {
            return action.apply(store);
        }
    }

    // ---- HTTP plumbing ----

    private void dispatch(HttpExchange ex) {
        try (ex) {
            try {
                Object result = serve(ex);
                if (result instanceof Reply r) send(ex, r.code(), r.contentType(), r.body());
                else send(ex, 200, Json.tree(result));
            } catch (ApiError e) {
                if (e.code == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer");
                send(ex, e.code, e.body);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, Json.obj("status", false, "message", "Internal server error"));
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private Object serve(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
        Route route = null;
        Matcher match = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (r.method.equals(method)) {
                route = r;
                match = m;
                break;
            }
        }
        if (route == null) {
            throw pathKnown ? new ApiError(405, "Method not allowed") : ApiError.notFound("Not found: /" + path);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < route.names.size(); i++) params.put(route.names.get(i), decodePath(match.group(i + 1)));
        byte[] raw = readBody(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Req req = new Req(method, path, ex.getRequestHeaders(), params, form(ex.getRequestURI().getRawQuery()),
                type == null ? "" : type.toLowerCase(Locale.ROOT), raw);
        synchronized (store) {
            if (route.auth) authenticate(req);
            return route.handler.handle(req);
        }
    }

    /** Missing, unknown or expired Bearer token: 401. Several Authorization headers: any valid one. */
    private void authenticate(Req req) {
        List<String> values = req.headers.getOrDefault("Authorization", List.of());
        String problem = "Authorization required";
        for (String v : values) {
            if (!v.regionMatches(true, 0, "Bearer ", 0, 7)) continue;
            String token = v.substring(7).trim();
            Store.Session s = store.session(token);
            Store.User u = s == null ? null : store.users.get(s.userId());
            if (u == null || u.deleted) {
                problem = "Invalid access token";
            } else if (s.expiresAt() <= System.currentTimeMillis()) {
                problem = "Access token expired";
            } else {
                req.user = u;
                req.accessToken = token;
                return;
            }
        }
        throw ApiError.unauthorized(problem);
    }

    static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) out.put(decode(pair), "");
            else out.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return out;
    }

    /** Form and query strings: '+' is a space. */
    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Path segments: '+' is a plus. */
    private static String decodePath(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in) throws IOException {
        byte[] b = in.readNBytes(MAX_BODY + 1);
        if (b.length > MAX_BODY) throw new ApiError(413, "Request body too large");
        return b;
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body.length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) ex.getResponseBody().write(body);
    }
}
