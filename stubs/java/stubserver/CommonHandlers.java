// Stand-in for the app's server (which cannot be had), used by the tests and the start: app start-up config, version check and logs.
package stubserver;

import com.google.gson.JsonObject;

/**
 * GET /common/app/init, GET /appstore/check_version, POST /log/heartbeats, POST /log/share,
 * POST /log/video_play.
 */
final class CommonHandlers {
    private CommonHandlers() {
    }

    static void register(Router r, Store s) {
        r.get("/common/app/init", req -> appInit(s));
        r.get("/appstore/check_version", req -> checkVersion(s, req));
        r.post("/log/heartbeats", req -> heartbeat(s, req));
        r.post("/log/share", req -> share(s, req));
        r.post("/log/video_play", req -> videoPlay(s, req));
    }

    /**
     * The config "app_init": boot_img {image, etag, url} (the splash ad; image is a stored file's
     * key and etag its Qiniu etag, filled in here), sys_users (ids of system accounts) and
     * allow_push {status, timeout} (the push-reminder strategy).
     */
    private static Object appInit(Store s) {
        JsonObject init = s.config("app_init");
        if (init.has("boot_img") && init.get("boot_img").isJsonObject()) {
            JsonObject boot = init.getAsJsonObject("boot_img");
            Store.StoredFile f = boot.has("image") ? s.file(boot.get("image").getAsString()) : null;
            if (f != null) {
                boot.addProperty("etag", f.etag);
            } else {
                boot.remove("etag");
            }
        }
        return init;
    }

    /**
     * has_new_version is true when the config "app_version" names a higher version_code than the
     * caller's; version_info {name, desc, channel {url, etag}} comes only then.
     */
    private static Object checkVersion(Store s, Request req) throws ApiError {
        int current = req.integer("version_code", 0);
        JsonObject latest = s.config("app_version");
        int latestCode = latest.has("version_code") ? latest.get("version_code").getAsInt() : 0;
        JsonObject out = new JsonObject();
        boolean newer = latestCode > current;
        out.addProperty("has_new_version", newer);
        if (newer) {
            JsonObject info = new JsonObject();
            info.addProperty("name", latest.has("name") ? latest.get("name").getAsString() : String.valueOf(latestCode));
            info.addProperty("desc", latest.has("desc") ? latest.get("desc").getAsString() : "");
            JsonObject channel = new JsonObject();
            channel.addProperty("url", latest.has("url") ? latest.get("url").getAsString() : "");
            if (latest.has("etag")) channel.addProperty("etag", latest.get("etag").getAsString());
            info.add("channel", channel);
            out.add("version_info", info);
        }
        return out;
    }

    /** Adds duration to the caller's usage row (table "usage": owner, total_duration, beats). */
    private static Object heartbeat(Store s, Request req) throws ApiError {
        long duration = req.longValue("duration", -1);
        if (duration < 0) throw ApiError.badRequest("duration must be a number >= 0");
        String owner = req.owner();
        Store.Table usage = s.table("usage");
        JsonObject row = usage.firstOrInsert(r -> owner.equals(r.get("owner").getAsString()), () -> {
            JsonObject n = new JsonObject();
            n.addProperty("owner", owner);
            n.addProperty("total_duration", 0L);
            n.addProperty("beats", 0);
            return n;
        });
        usage.update(row.get("id").getAsInt(), r -> {
            r.addProperty("total_duration", r.get("total_duration").getAsLong() + duration);
            r.addProperty("beats", r.get("beats").getAsInt() + 1);
            r.addProperty("last_at", Store.now());
        });
        return null;
    }

    /** Records a share (table "shares": target_id, type, channel, user_id, owner, create_at). */
    private static Object share(Store s, Request req) throws ApiError {
        JsonObject row = new JsonObject();
        row.addProperty("target_id", req.requireStr("id"));
        row.addProperty("type", req.str("type"));
        row.addProperty("channel", req.str("channel"));
        row.addProperty("user_id", req.userId());
        row.addProperty("owner", req.owner());
        row.addProperty("create_at", Store.now());
        s.table("shares").insert(row);
        return null;
    }

    /** Records a video play report (table "video_plays"). */
    private static Object videoPlay(Store s, Request req) throws ApiError {
        JsonObject row = new JsonObject();
        row.addProperty("target_id", req.integer("id", 0));
        row.addProperty("type", req.str("type"));
        row.addProperty("percentage", req.str("percentage"));
        row.addProperty("duration", req.integer("duration", 0));
        row.addProperty("owner", req.owner());
        row.addProperty("create_at", Store.now());
        s.table("video_plays").insert(row);
        return null;
    }
}
