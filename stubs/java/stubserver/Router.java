// Stand-in for the app's server (which cannot be had), used by the tests and the start: maps METHOD + path pattern to handlers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Routes requests to handlers. A pattern is a path whose segments are literals, {name} (one
 * segment) or a last {name*} (the rest of the path, slashes included). When several patterns
 * match, the one with literals furthest to the left wins, so "/mall/auctions/special" beats
 * "/mall/auctions/{id}".
 *
 * A handler returns the value of "data" (any object Gson can write, or null for none), or a
 * {@link Reply} to answer outside the wrapper; it throws {@link ApiError} to answer
 * {"status": code, "message": text} instead.
 */
public final class Router {

    /** One route's code. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String pattern;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.segments = split(pattern);
            this.handler = handler;
        }

        /** Fills params and returns true when path matches this pattern. */
        boolean match(String[] path, Map<String, String> params) {
            for (int i = 0; i < segments.length; i++) {
                String seg = segments[i];
                if (seg.startsWith("{") && seg.endsWith("*}")) {
                    if (i >= path.length) return false;
                    params.put(seg.substring(1, seg.length() - 2), join(path, i));
                    return true;
                }
                if (i >= path.length) return false;
                if (seg.startsWith("{") && seg.endsWith("}")) {
                    params.put(seg.substring(1, seg.length() - 1), path[i]);
                } else if (!seg.equals(path[i])) {
                    return false;
                }
            }
            return segments.length == path.length;
        }

        /** 2 for a literal, 1 for {name}, 0 for {name*}: compared left to right. */
        int kind(int i) {
            if (i >= segments.length) return -1;
            String seg = segments[i];
            if (!seg.startsWith("{")) return 2;
            return seg.endsWith("*}") ? 0 : 1;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public Router(Store store) {
        this.store = store;
    }

    public Router get(String pattern, Handler h) { return route("GET", pattern, h); }

    public Router post(String pattern, Handler h) { return route("POST", pattern, h); }

    public Router put(String pattern, Handler h) { return route("PUT", pattern, h); }

    public Router delete(String pattern, Handler h) { return route("DELETE", pattern, h); }

    /** Adds a route; a later route with the same method and pattern replaces the earlier one. */
    public synchronized Router route(String method, String pattern, Handler h) {
        String m = method.toUpperCase();
        routes.removeIf(r -> r.method.equals(m) && r.pattern.equals(pattern));
        routes.add(new Route(m, pattern, h));
        return this;
    }

    /** Answers one exchange; never throws. */
    void dispatch(HttpExchange ex) {
        String method = ex.getRequestMethod().toUpperCase();
        String wanted = method.equals("HEAD") ? "GET" : method;
        String path = ex.getRequestURI().getRawPath();
        try {
            String[] parts = split(path);
            for (int i = 0; i < parts.length; i++) parts[i] = Request.decode(parts[i]);

            Route best = null;
            Map<String, String> bestParams = null;
            boolean pathKnown = false;
            synchronized (this) {
                for (Route r : routes) {
                    Map<String, String> params = new java.util.HashMap<>();
                    if (!r.match(parts, params)) continue;
                    pathKnown = true;
                    if (!r.method.equals(wanted)) continue;
                    if (best == null || better(r, best)) {
                        best = r;
                        bestParams = params;
                    }
                }
            }
            if (best == null) {
                int status = pathKnown ? 405 : 404;
                System.out.println("[stub] " + status + " no route for " + method + " " + ex.getRequestURI());
                writeJson(ex, status, wrapper(status, pathKnown ? "method not allowed" : "not found: " + path, null));
                return;
            }

            Request req = new Request(ex, bestParams, store);
            Object result;
            try {
                result = best.handler.handle(req);
            } catch (ApiError e) {
                System.out.println("[stub] " + method + " " + path + " -> " + e.status + " " + e.getMessage());
                writeJson(ex, 200, wrapper(e.status, e.getMessage(), null));
                return;
            }
            int status = 200;
            if (result instanceof Reply) {
                Reply reply = (Reply) result;
                status = reply.httpStatus();
                reply.write(ex);
            } else {
                writeJson(ex, 200, wrapper(200, "ok", result));
            }
            System.out.println("[stub] " + method + " " + path + " -> " + status);
        } catch (Throwable t) {
            System.out.println("[stub] " + method + " " + path + " -> 500 " + t);
            t.printStackTrace(System.out);
            try {
                writeJson(ex, 500, wrapper(500, "server error: " + t, null));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    /** The app's ApiResponse: status, message, data, timestamp. */
    JsonObject wrapper(int status, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) o.add("data", gson.toJsonTree(data));
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    private void writeJson(HttpExchange ex, int httpStatus, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(httpStatus, -1);
            return;
        }
        ex.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static boolean better(Route a, Route b) {
        int n = Math.max(a.segments.length, b.segments.length);
        for (int i = 0; i < n; i++) {
            int ka = a.kind(i), kb = b.kind(i);
            if (ka != kb) return ka > kb;
        }
        return false;
    }

    static String[] split(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    private static String join(String[] parts, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < parts.length; i++) {
            if (i > from) sb.append('/');
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
