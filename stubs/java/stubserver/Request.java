// Stand-in for the app's server (which cannot be had), used by the tests and the start: one request's parameters and caller.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request as handlers see it. Parameters are looked up in the path, then the form body
 * (application/x-www-form-urlencoded or multipart text parts), then the query string. Retrofit
 * sends a list or array @Field/@Query as the same name repeated; "name[]" is read as well.
 *
 * The app sends its session token in the X-Auth-Token header (an empty string when logged out)
 * and its device id inside the User-Agent: "MYXX/Android/4.9.5/channel;deviceId (model; ...)".
 */
public final class Request {
    /** A part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private final HttpExchange ex;
    private final Map<String, String> pathParams;
    private final Store store;
    private final Map<String, List<String>> query;
    private final Map<String, List<String>> form = new LinkedHashMap<>();
    private final Map<String, Part> parts = new LinkedHashMap<>();
    private final byte[] body;

    Request(HttpExchange ex, Map<String, String> pathParams, Store store) throws IOException {
        this.ex = ex;
        this.pathParams = pathParams;
        this.store = store;
        this.query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
        this.body = readAll(ex.getRequestBody());
        String type = header("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseUrlEncoded(new String(body, StandardCharsets.UTF_8)));
        } else if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(type);
        }
    }

    public String method() {
        return ex.getRequestMethod().toUpperCase();
    }

    public String path() {
        return ex.getRequestURI().getPath();
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    public Store store() {
        return store;
    }

    /** The raw body (for JSON bodies, Qiniu block uploads). */
    public byte[] body() {
        return body;
    }

    /** The body as a JSON object, or an empty object when there is none. */
    public JsonObject jsonBody() throws ApiError {
        if (body.length == 0) return new JsonObject();
        try {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw ApiError.badRequest("malformed JSON body");
        }
    }

    /** The first value of a parameter (path, then form, then query), or null. */
    public String str(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        List<String> all = strs(name);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Like {@link #str} but a missing or empty value is a 400. */
    public String requireStr(String name) throws ApiError {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) throw ApiError.badRequest("missing parameter " + name);
        return v.trim();
    }

    /**
     * Every value of a repeated parameter (form values, multipart text parts included, then query),
     * name[] included.
     */
    public List<String> strs(String name) {
        List<String> out = new ArrayList<>();
        for (Map<String, List<String>> m : java.util.Arrays.asList(form, query)) {
            List<String> v = m.get(name);
            if (v != null) out.addAll(v);
            v = m.get(name + "[]");
            if (v != null) out.addAll(v);
        }
        if (out.isEmpty() && pathParams.containsKey(name)) out.add(pathParams.get(name));
        return out;
    }

    public int integer(String name, int fallback) throws ApiError {
        String v = str(name);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("parameter " + name + " is not a number: " + v);
        }
    }

    public long longValue(String name, long fallback) throws ApiError {
        String v = str(name);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("parameter " + name + " is not a number: " + v);
        }
    }

    /** Every value of a repeated parameter as ints; comma-separated values are split too. */
    public List<Integer> integers(String name) throws ApiError {
        List<Integer> out = new ArrayList<>();
        for (String v : strs(name)) {
            for (String s : v.split(",")) {
                String t = s.trim().replace("[", "").replace("]", "");
                if (t.isEmpty()) continue;
                try {
                    out.add(Integer.parseInt(t));
                } catch (NumberFormatException e) {
                    throw ApiError.badRequest("parameter " + name + " is not a number: " + t);
                }
            }
        }
        return out;
    }

    public boolean bool(String name, boolean fallback) {
        String v = str(name);
        if (v == null || v.isEmpty()) return fallback;
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** A multipart part by name, or null. */
    public Part part(String name) {
        return parts.get(name);
    }

    /** The X-Auth-Token header, or "" when absent. */
    public String token() {
        String t = header("X-Auth-Token");
        return t == null ? "" : t.trim();
    }

    /** The device id inside the User-Agent, or "" when it cannot be read. */
    public String deviceId() {
        String ua = header("User-Agent");
        if (ua == null) return "";
        int semi = ua.indexOf(';');
        if (semi < 0) return "";
        int end = ua.indexOf(" (", semi);
        return (end < 0 ? ua.substring(semi + 1) : ua.substring(semi + 1, end)).trim();
    }

    /** The logged-in user's row, or null when the token is empty or unknown. */
    public JsonObject user() {
        Integer id = store.userIdForToken(token());
        return id == null ? null : store.table("users").get(id);
    }

    /** The logged-in user's id, or 0. */
    public int userId() {
        JsonObject u = user();
        return u == null ? 0 : u.get("id").getAsInt();
    }

    /** The logged-in user's row; 401 without a token, 608 (app logs out) for an unknown one. */
    public JsonObject requireUser() throws ApiError {
        String token = token();
        if (token.isEmpty()) throw new ApiError(ApiError.NOT_LOGGED_IN, "请先登录");
        JsonObject u = user();
        if (u == null) throw new ApiError(ApiError.SESSION_EXPIRED, "登录已失效，请重新登录");
        return u;
    }

    /** "user:ID" when logged in, else "device:ID": whom anonymous-friendly data belongs to. */
    public String owner() {
        int id = userId();
        return id > 0 ? "user:" + id : "device:" + deviceId();
    }

    // ---- parsing ----

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static Map<String, List<String>> parseUrlEncoded(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            String t = p.trim();
            if (t.toLowerCase().startsWith("boundary=")) {
                boundary = t.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipCrlf(start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) break;
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            addPart(headers, data);
            pos = next;
        }
    }

    private void addPart(String headers, byte[] data) {
        String name = null, filename = null, type = null;
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                filename = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) return;
        parts.put(name, new Part(name, filename, type, data));
        if (filename == null) {
            form.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String header, String attr) {
        for (String p : header.split(";")) {
            String t = p.trim();
            if (t.startsWith(attr + "=")) {
                String v = t.substring(attr.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private int skipCrlf(int i) {
        if (i + 1 < body.length && body[i] == '\r' && body[i + 1] == '\n') return i + 2;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Unmodifiable view of the path parameters. */
    public Map<String, String> pathParams() {
        return Collections.unmodifiableMap(pathParams);
    }
}
