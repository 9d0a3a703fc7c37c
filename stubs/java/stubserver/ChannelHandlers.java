// Stand-in for the app's server (which cannot be had), used by the tests and the start: interest channels (版块) and the caller's favourites.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GET /sns/base/channels, POST /sns/base/channels/favs.
 *
 * Table "channels": id, name, desc, icon, image. post_count and yesterday_updated_count are
 * counted from table "topics" (rows with channel_id and create_at). Favourites live in table
 * "channel_favs" (owner, channel_ids): owner is "user:ID" when logged in, else "device:ID", since
 * the first-run picker runs before any login.
 */
final class ChannelHandlers {
    private ChannelHandlers() {
    }

    static void register(Router r, Store s) {
        r.get("/sns/base/channels", req -> channels(s, req));
        r.post("/sns/base/channels/favs", req -> saveFavs(s, req));
    }

    /** {"channels": [...]}, each with "selected" true for the caller's favourites. */
    private static Object channels(Store s, Request req) {
        List<Integer> favs = favouriteIds(s, req);
        long dayAgo = Store.now() - 24 * 3600 * 1000L;
        JsonArray list = new JsonArray();
        for (JsonObject c : s.table("channels").all()) {
            int id = c.get("id").getAsInt();
            c.addProperty("post_count", s.table("topics").count(t -> intField(t, "channel_id") == id));
            c.addProperty("yesterday_updated_count", s.table("topics").count(t ->
                    intField(t, "channel_id") == id && t.has("create_at") && t.get("create_at").getAsLong() >= dayAgo));
            c.addProperty("selected", favs.contains(id));
            list.add(c);
        }
        JsonObject out = new JsonObject();
        out.add("channels", list);
        return out;
    }

    /** Replaces the caller's favourite channels with channel_ids (repeated field). */
    private static Object saveFavs(Store s, Request req) throws ApiError {
        List<Integer> ids = req.integers("channel_ids");
        JsonArray valid = new JsonArray();
        for (int id : ids) {
            if (s.table("channels").get(id) == null) throw ApiError.notFound("channel " + id);
            if (!valid.contains(new com.google.gson.JsonPrimitive(id))) valid.add(id);
        }
        String owner = req.owner();
        Store.Table favs = s.table("channel_favs");
        JsonObject row = favs.firstOrInsert(r -> owner.equals(r.get("owner").getAsString()), () -> {
            JsonObject n = new JsonObject();
            n.addProperty("owner", owner);
            n.add("channel_ids", new JsonArray());
            return n;
        });
        favs.update(row.get("id").getAsInt(), r -> {
            r.add("channel_ids", valid);
            r.addProperty("update_at", Store.now());
        });
        return null;
    }

    /** The logged-in user's favourites, else this device's. */
    static List<Integer> favouriteIds(Store s, Request req) {
        List<Integer> out = new ArrayList<>();
        JsonObject row = null;
        int userId = req.userId();
        if (userId > 0) {
            row = s.table("channel_favs").first(r -> ("user:" + userId).equals(r.get("owner").getAsString()));
        }
        if (row == null) {
            String device = "device:" + req.deviceId();
            row = s.table("channel_favs").first(r -> device.equals(r.get("owner").getAsString()));
        }
        if (row != null) {
            for (JsonElement e : row.getAsJsonArray("channel_ids")) out.add(e.getAsInt());
        }
        return out;
    }

    static int intField(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
