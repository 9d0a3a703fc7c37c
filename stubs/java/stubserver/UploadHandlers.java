// Stand-in for the app's server (which cannot be had), used by the tests and the start: upload tokens, a Qiniu-protocol upload host and the file host.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;

/**
 * GET /common/upload_token hands out {key, token}; the app then uploads through Qiniu's SDK to
 * an upload host. This server also speaks that host's protocol, so a Qiniu zone pointing at
 * 127.0.0.1:PORT lands the bytes here:
 * <ul>
 * <li>POST / (multipart: token, key, file): form upload, answers {"key", "hash"}.</li>
 * <li>POST /mkblk/{size}, POST /bput/{ctx}/{offset}, POST /mkfile/{size}/key/{b64}/...:
 * resumable upload (Authorization: UpToken TOKEN), answers {"ctx", "crc32", "offset"} per chunk
 * and {"key", "hash"} at the end.</li>
 * </ul>
 * GET /files/{key} serves stored bytes back; a trailing "_480"-style size suffix (the app's
 * thumbnail URLs: imageHost/key_480) falls back to the key itself, so an image host of
 * "127.0.0.1:PORT/files" serves the app's pictures. A plain PUT /files/{key}?token=TOKEN stores
 * a raw body too.
 */
final class UploadHandlers {
    private UploadHandlers() {
    }

    static void register(Router r, Store s) {
        r.get("/common/upload_token", req -> uploadToken(s, req));
        r.post("/", req -> formUpload(s, req));
        r.post("/mkblk/{size}", req -> makeBlock(s, req));
        r.post("/bput/{ctx}/{offset}", req -> putChunk(s, req));
        r.post("/mkfile/{rest*}", req -> makeFile(s, req));
        r.get("/files/{key*}", req -> serve(s, req));
        r.put("/files/{key*}", req -> rawUpload(s, req));
    }

    /**
     * A fresh key for the upload type (picture, video, avatar, ...) and a Qiniu-format token
     * that allows that key for an hour. No log-in needed: sign-up uploads an avatar first.
     */
    private static Object uploadToken(Store s, Request req) {
        String type = req.str("type");
        String prefix = type == null || type.isEmpty() ? "file" : type.replaceAll("[^A-Za-z0-9]", "");
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("owner", req.owner());
        row.addProperty("create_at", Store.now());
        row = s.table("upload_keys").insert(row);
        String key = prefix + "-" + row.get("id").getAsInt() + "-" + s.randomHex(3);
        Store.UploadGrant grant = s.grantUpload(key, req.owner());
        s.table("upload_keys").update(row.get("id").getAsInt(), u -> u.addProperty("key", key));
        JsonObject out = new JsonObject();
        out.addProperty("key", key);
        out.addProperty("token", grant.token);
        return out;
    }

    private static Object formUpload(Store s, Request req) {
        Store.UploadGrant grant = s.uploadGrant(req.str("token"));
        if (grant == null) return qiniuError(401, "bad token");
        String key = req.str("key");
        if (key != null && !key.equals(grant.key)) return qiniuError(403, "key doesn't match with scope");
        Request.Part file = req.part("file");
        if (file == null) return qiniuError(400, "file is missing");
        return stored(s.putFile(grant.key, file.data, mimeType(file.contentType, file.data)));
    }

    private static Object makeBlock(Store s, Request req) {
        if (grantFromHeader(s, req) == null) return qiniuError(401, "bad token");
        String ctx = s.startBlock(req.body());
        return chunkReply(s, ctx, req.body(), req.body().length);
    }

    private static Object putChunk(Store s, Request req) {
        if (grantFromHeader(s, req) == null) return qiniuError(401, "bad token");
        String ctx = req.str("ctx");
        int size = s.appendBlock(ctx, req.body());
        if (size < 0) return qiniuError(701, "block context is unknown or expired");
        return chunkReply(s, ctx, req.body(), size);
    }

    /** rest = SIZE[/key/B64][/mimeType/B64][/fname/B64][/x:name/B64...]; body = ctx list. */
    private static Object makeFile(Store s, Request req) {
        Store.UploadGrant grant = grantFromHeader(s, req);
        if (grant == null) return qiniuError(401, "bad token");
        String[] parts = req.str("rest").split("/");
        long size;
        try {
            size = Long.parseLong(parts[0]);
        } catch (NumberFormatException e) {
            return qiniuError(400, "bad size");
        }
        String key = grant.key, mime = null;
        for (int i = 1; i + 1 < parts.length; i += 2) {
            String value;
            try {
                value = new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return qiniuError(400, "bad base64 in " + parts[i]);
            }
            if (parts[i].equals("key")) key = value;
            if (parts[i].equals("mimeType")) mime = value;
        }
        if (!key.equals(grant.key)) return qiniuError(403, "key doesn't match with scope");
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        for (String ctx : new String(req.body(), StandardCharsets.UTF_8).split(",")) {
            byte[] block = s.takeBlock(ctx.trim());
            if (block == null) return qiniuError(701, "block context is unknown or expired");
            all.write(block, 0, block.length);
        }
        if (all.size() != size) return qiniuError(400, "size is " + all.size() + ", not " + size);
        byte[] data = all.toByteArray();
        return stored(s.putFile(key, data, mimeType(mime, data)));
    }

    /** The stored file, or for key_NNN the file key. */
    private static Object serve(Store s, Request req) {
        String key = req.str("key");
        Store.StoredFile f = s.file(key);
        if (f == null && key.matches(".*_\\d+$")) f = s.file(key.substring(0, key.lastIndexOf('_')));
        if (f == null) {
            return new Reply(404, "text/plain; charset=utf-8", ("no file " + key).getBytes(StandardCharsets.UTF_8));
        }
        return Reply.bytes(f.mimeType, f.data).header("ETag", "\"" + f.etag + "\"");
    }

    /** PUT /files/{key}?token=T with the raw bytes as body (for tests and tools). */
    private static Object rawUpload(Store s, Request req) throws ApiError {
        Store.UploadGrant grant = s.uploadGrant(req.str("token"));
        if (grant == null || !grant.key.equals(req.str("key"))) throw new ApiError(ApiError.FORBIDDEN, "bad upload token");
        Store.StoredFile f = s.putFile(grant.key, req.body(), mimeType(req.header("Content-Type"), req.body()));
        JsonObject out = new JsonObject();
        out.addProperty("key", f.key);
        out.addProperty("hash", f.etag);
        return out;
    }

    // ---- helpers ----

    private static Store.UploadGrant grantFromHeader(Store s, Request req) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.startsWith("UpToken ")) return null;
        return s.uploadGrant(auth.substring("UpToken ".length()).trim());
    }

    private static Reply chunkReply(Store s, String ctx, byte[] chunk, int offset) {
        CRC32 crc = new CRC32();
        crc.update(chunk);
        JsonObject o = new JsonObject();
        o.addProperty("ctx", ctx);
        o.addProperty("checksum", Store.qiniuEtag(chunk));
        o.addProperty("crc32", crc.getValue());
        o.addProperty("offset", offset);
        o.addProperty("expired_at", Store.now() / 1000 + 24 * 3600);
        return qiniuReply(200, o);
    }

    private static Reply stored(Store.StoredFile f) {
        System.out.println("[stub] stored file " + f.key + " (" + f.data.length + " bytes, " + f.mimeType + ")");
        JsonObject o = new JsonObject();
        o.addProperty("key", f.key);
        o.addProperty("hash", f.etag);
        return qiniuReply(200, o);
    }

    private static Reply qiniuError(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return qiniuReply(status, o);
    }

    /** Qiniu's SDK counts an answer as OK only with an X-Reqid header or a JSON body. */
    private static Reply qiniuReply(int status, JsonObject body) {
        return Reply.json(status, body).header("X-Reqid", Long.toHexString(System.nanoTime()));
    }

    /** The declared type unless it is missing or generic; else sniffed from the first bytes. */
    static String mimeType(String declared, byte[] d) {
        if (declared != null && !declared.isEmpty() && !declared.startsWith("application/octet-stream")) return declared;
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        if (d.length > 11 && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') return "image/webp";
        if (d.length > 7 && d[4] == 'f' && d[5] == 't' && d[6] == 'y' && d[7] == 'p') return "video/mp4";
        return "application/octet-stream";
    }
}
