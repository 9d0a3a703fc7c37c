// Stand-in for the app's server (which cannot be had), used by the tests and the start: the in-memory data store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Everything the server knows, in memory, thread-safe, seeded from the class-path resource
 * stubserver/seed.json:
 * <pre>
 * { "config": { name: object, ... },          // single objects (app_init, app_version, ...)
 *   "tables": { name: [ {"id": 1, ...}, ... ] }, // rows, field names as the app's JSON reads them
 *   "files":  [ {"key": "...", "width": 64, "height": 64, "color": "#rrggbb"} ] } // PNGs made at load
 * </pre>
 * A seed string "@now", "@now+SECONDS" or "@now-SECONDS" becomes epoch milliseconds at load, so
 * seeded auctions and lives stay in the future. Rows get ids that count up per table.
 *
 * Besides tables: sessions (token to user id), SMS verify codes, stored files (served back by
 * UploadHandlers) and upload grants.
 */
public final class Store {

    /** Rows of one kind, by id. Every method copies rows in and out, so callers never share them. */
    public static final class Table {
        public final String name;
        private final Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        private int nextId = 1;

        Table(String name) {
            this.name = name;
        }

        /** Adds a row; an id of 0 or none is replaced by the next free id. Returns the stored copy. */
        public synchronized JsonObject insert(JsonObject row) {
            JsonObject r = row.deepCopy();
            int id = r.has("id") && r.get("id").isJsonPrimitive() ? r.get("id").getAsInt() : 0;
            if (id <= 0 || rows.containsKey(id)) id = nextId;
            r.addProperty("id", id);
            nextId = Math.max(nextId, id + 1);
            rows.put(id, r);
            return r.deepCopy();
        }

        public synchronized JsonObject get(int id) {
            JsonObject r = rows.get(id);
            return r == null ? null : r.deepCopy();
        }

        /** Every row in id order. */
        public synchronized List<JsonObject> all() {
            return find(r -> true);
        }

        /** The rows the predicate accepts, in id order. The predicate must not change the row. */
        public synchronized List<JsonObject> find(Predicate<JsonObject> p) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows.values()) {
                if (p.test(r)) out.add(r.deepCopy());
            }
            return out;
        }

        public synchronized JsonObject first(Predicate<JsonObject> p) {
            for (JsonObject r : rows.values()) {
                if (p.test(r)) return r.deepCopy();
            }
            return null;
        }

        public synchronized int count(Predicate<JsonObject> p) {
            int n = 0;
            for (JsonObject r : rows.values()) {
                if (p.test(r)) n++;
            }
            return n;
        }

        /** Changes a row in place under the table's lock; returns the new copy, or null if missing. */
        public synchronized JsonObject update(int id, Consumer<JsonObject> change) {
            JsonObject r = rows.get(id);
            if (r == null) return null;
            change.accept(r);
            r.addProperty("id", id);
            return r.deepCopy();
        }

        /** The first row the predicate accepts, or else a new row from the supplier, atomically. */
        public synchronized JsonObject firstOrInsert(Predicate<JsonObject> p, Supplier<JsonObject> create) {
            JsonObject found = first(p);
            return found != null ? found : insert(create.get());
        }

        public synchronized boolean delete(int id) {
            return rows.remove(id) != null;
        }

        public synchronized int size() {
            return rows.size();
        }
    }

    /** A stored file: bytes, type and Qiniu etag. */
    public static final class StoredFile {
        public final String key;
        public final byte[] data;
        public final String mimeType;
        public final String etag;
        public final long createdAt;

        StoredFile(String key, byte[] data, String mimeType) {
            this.key = key;
            this.data = data;
            this.mimeType = mimeType == null || mimeType.isEmpty() ? "application/octet-stream" : mimeType;
            this.etag = qiniuEtag(data);
            this.createdAt = System.currentTimeMillis();
        }
    }

    /** What an upload token allows: the key, until a deadline, for an owner. */
    public static final class UploadGrant {
        public final String token;
        public final String key;
        public final long deadlineMillis;
        public final String owner;

        UploadGrant(String token, String key, long deadlineMillis, String owner) {
            this.token = token;
            this.key = key;
            this.deadlineMillis = deadlineMillis;
            this.owner = owner;
        }
    }

    public static final long VERIFY_CODE_TTL_MILLIS = 10 * 60 * 1000L;

    private final Map<String, Table> tables = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> configs = new ConcurrentHashMap<>();
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Map<String, String[]> verifyCodes = new ConcurrentHashMap<>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<String, UploadGrant> uploadGrants = new ConcurrentHashMap<>();
    private final Map<String, ByteArrayOutputStream> uploadBlocks = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** An empty store. */
    public Store() {
    }

    /** A store seeded from a JSON object shaped as described above. */
    public Store(JsonObject seed) {
        load(seed);
    }

    /** A store seeded from the class-path resource stubserver/seed.json. */
    public static Store fromClasspath() {
        Store store = new Store();
        store.seed("/stubserver/seed.json");
        return store;
    }

    /** Adds the config, rows and files of a class-path seed file (an area's own seed-AREA.json). */
    public void seed(String resource) {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException(resource + " is not on the class path");
            load(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    private void load(JsonObject seed) {
        JsonObject s = expandTimes(seed.deepCopy(), System.currentTimeMillis()).getAsJsonObject();
        if (s.has("config")) {
            for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("config").entrySet()) {
                configs.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        if (s.has("tables")) {
            for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("tables").entrySet()) {
                Table t = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) t.insert(row.getAsJsonObject());
            }
        }
        if (s.has("files")) {
            for (JsonElement f : s.getAsJsonArray("files")) {
                JsonObject o = f.getAsJsonObject();
                int w = o.has("width") ? o.get("width").getAsInt() : 64;
                int h = o.has("height") ? o.get("height").getAsInt() : 64;
                int rgb = o.has("color") ? Integer.parseInt(o.get("color").getAsString().replace("#", ""), 16) : 0x999999;
                putFile(o.get("key").getAsString(), png(w, h, rgb), "image/png");
            }
        }
    }

    private static JsonElement expandTimes(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(expandTimes(en.getValue(), now));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, expandTimes(a.get(i), now));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            if (v.equals("@now")) return new JsonPrimitive(now);
            if (v.startsWith("@now+") || v.startsWith("@now-")) {
                long secs = Long.parseLong(v.substring(5));
                return new JsonPrimitive(now + (v.charAt(4) == '+' ? secs : -secs) * 1000L);
            }
        }
        return e;
    }

    // ---- tables and config ----

    /** The table of that name, created empty on first use. */
    public Table table(String name) {
        return tables.computeIfAbsent(name, Table::new);
    }

    /** A copy of a config object, or an empty object. */
    public JsonObject config(String name) {
        JsonObject c = configs.get(name);
        return c == null ? new JsonObject() : c.deepCopy();
    }

    public void putConfig(String name, JsonObject value) {
        configs.put(name, value.deepCopy());
    }

    // ---- sessions ----

    /** A new session token for the user. */
    public String createSession(int userId) {
        String token = randomHex(16);
        sessions.put(token, userId);
        return token;
    }

    /** The user id of a live session, or null. */
    public Integer userIdForToken(String token) {
        return token == null || token.isEmpty() ? null : sessions.get(token);
    }

    /** Ends a session; true if it existed. */
    public boolean endSession(String token) {
        return token != null && sessions.remove(token) != null;
    }

    // ---- SMS verify codes ----

    /** A new 4-digit code for the phone, valid for ten minutes; replaces the previous one. */
    public String issueVerifyCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        verifyCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + VERIFY_CODE_TTL_MILLIS)});
        return code;
    }

    /** True if the code is the phone's current one and has not expired. */
    public boolean checkVerifyCode(String phone, String code) {
        String[] c = verifyCodes.get(phone);
        return c != null && c[0].equals(code) && System.currentTimeMillis() < Long.parseLong(c[1]);
    }

    /** The last code sent to the phone (what the SMS would say), or null: for tests. */
    public String lastVerifyCode(String phone) {
        String[] c = verifyCodes.get(phone);
        return c == null ? null : c[0];
    }

    // ---- files and uploads ----

    public StoredFile putFile(String key, byte[] data, String mimeType) {
        StoredFile f = new StoredFile(key, data, mimeType);
        files.put(key, f);
        return f;
    }

    public StoredFile file(String key) {
        return key == null ? null : files.get(key);
    }

    /** A Qiniu-format upload token (accessKey:sign:policy) that allows the key for an hour. */
    public UploadGrant grantUpload(String key, String owner) {
        long deadline = System.currentTimeMillis() + 3600 * 1000L;
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "myxx:" + key);
        policy.addProperty("deadline", deadline / 1000);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        String token = "stub-ak:" + randomHex(10) + ":" + encoded;
        UploadGrant g = new UploadGrant(token, key, deadline, owner);
        uploadGrants.put(token, g);
        return g;
    }

    /** The live grant for a token, or null if unknown or past its deadline. */
    public UploadGrant uploadGrant(String token) {
        UploadGrant g = token == null ? null : uploadGrants.get(token);
        return g == null || System.currentTimeMillis() > g.deadlineMillis ? null : g;
    }

    /** Starts a resumable-upload block and returns its context id. */
    public String startBlock(byte[] firstChunk) {
        String ctx = "ctx" + randomHex(12);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(firstChunk, 0, firstChunk.length);
        uploadBlocks.put(ctx, b);
        return ctx;
    }

    /** Appends to a block; returns its new size, or -1 if the context is unknown. */
    public int appendBlock(String ctx, byte[] chunk) {
        ByteArrayOutputStream b = uploadBlocks.get(ctx);
        if (b == null) return -1;
        synchronized (b) {
            b.write(chunk, 0, chunk.length);
            return b.size();
        }
    }

    /** Removes and returns a block's bytes, or null. */
    public byte[] takeBlock(String ctx) {
        ByteArrayOutputStream b = uploadBlocks.remove(ctx);
        return b == null ? null : b.toByteArray();
    }

    // ---- helpers ----

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** Qiniu's etag: 0x16 + SHA-1 for up to 4 MB, else 0x96 + SHA-1 of the blocks' SHA-1s; URL-safe base64. */
    public static String qiniuEtag(byte[] data) {
        try {
            final int block = 4 * 1024 * 1024;
            byte[] out;
            if (data.length <= block) {
                byte[] sha = MessageDigest.getInstance("SHA-1").digest(data);
                out = ByteBuffer.allocate(21).put((byte) 0x16).put(sha).array();
            } else {
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int off = 0; off < data.length; off += block) {
                    MessageDigest one = MessageDigest.getInstance("SHA-1");
                    one.update(data, off, Math.min(block, data.length - off));
                    all.update(one.digest());
                }
                out = ByteBuffer.allocate(21).put((byte) 0x96).put(all.digest()).array();
            }
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain PNG of one colour with a lighter diagonal band (a placeholder picture). */
    public static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            int light = (((rgb >> 16 & 0xff) + 255) / 2) << 16 | (((rgb >> 8 & 0xff) + 255) / 2) << 8 | ((rgb & 0xff) + 255) / 2;
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    int c = Math.abs(x - y * width / Math.max(1, height)) < Math.max(2, width / 10) ? light : rgb;
                    raw.write(c >> 16 & 0xff);
                    raw.write(c >> 8 & 0xff);
                    raw.write(c & 0xff);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9))) {
                d.write(raw.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(width).putInt(height);
            ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(png, "IHDR", ihdr.array());
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
