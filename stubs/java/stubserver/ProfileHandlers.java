// Stand-in for the app's server (which cannot be had), used by the tests and the start: user pages, follows, blacklist, feedback, levels.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * POST/DELETE users/target/{id}/type/{t}/follow (every target type; table "follows"
 * {user_id, target_id, target_type, create_at}), GET/POST /users/blacklist, DELETE
 * /users/blacklist/{user_id} (table "blacklist" {user_id, target_user_id}), POST /users/feedbacks,
 * GET /users/profile (the caller's), /users/{id}/profile, /users/{id}/homepage, /users/{id}/timeline, /users/{id}/sns,
 * /users/suggest_follows, /sns/jianbao/identifier.
 *
 * Levels and points live in table "user_points" {user_id, point, point_accumulate, point_today,
 * jianbao_level, jianbao_points, approve_level, star_author}; level thresholds (points x 100) in
 * config "commerce".levels. Also the JSON helpers the other commerce handlers share (users, shops,
 * products, paging). Loads seed-commerce.json.
 */
final class ProfileHandlers {
    private ProfileHandlers() {
    }

    static final Gson GSON = new Gson();

    static void register(Router r, Store s) {
        s.seed("/stubserver/seed-commerce.json");
        r.post("/users/target/{id}/type/{type}/follow", req -> follow(s, req, true));
        r.delete("/users/target/{id}/type/{type}/follow", req -> follow(s, req, false));
        r.get("/users/blacklist", req -> blacklist(s, req));
        r.post("/users/blacklist", req -> block(s, req));
        r.delete("/users/blacklist/{user_id}", req -> unblock(s, req));
        r.post("/users/feedbacks", req -> feedback(s, req));
        r.get("/users/suggest_follows", req -> suggestFollows(s, req));
        r.get("/users/{id}/profile", req -> profile(s, req.userId(), userRow(s, req)));
        r.get("/users/profile", req -> profile(s, req.userId(), req.requireUser()));
        r.get("/users/{id}/homepage", req -> homepage(s, req));
        r.get("/users/{id}/timeline", req -> timeline(s, req, userRow(s, req), null, null));
        r.get("/users/{id}/sns", req -> timeline(s, req, userRow(s, req), req.strs("doc_types"), req.str("order_by")));
        r.get("/sns/jianbao/identifier", req -> jianbaoInfo(s, req));
    }

    // ---- follows and blacklist ----

    /** Follows or unfollows a target; a user can't follow himself or a missing user. */
    private static Object follow(Store s, Request req, boolean on) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        int id = req.integer("id", 0);
        String type = req.str("type");
        if ("us".equals(type)) {
            if (id == me) throw ApiError.badRequest("不能关注自己");
            if (s.table("users").get(id) == null) throw ApiError.notFound("user " + id);
        }
        Store.Table follows = s.table("follows");
        if (on) {
            follows.firstOrInsert(f -> isFollow(f, me, id, type),
                    () -> obj("user_id", me, "target_id", id, "target_type", type, "create_at", Store.now()));
        } else {
            for (JsonObject f : follows.find(f -> isFollow(f, me, id, type))) follows.delete(i(f, "id"));
        }
        return null;
    }

    private static boolean isFollow(JsonObject f, int user, int target, String type) {
        return i(f, "user_id") == user && i(f, "target_id") == target && String.valueOf(type).equals(s(f, "target_type"));
    }

    static boolean follows(Store s, int viewer, int target, String type) {
        return viewer > 0 && s.table("follows").count(f -> isFollow(f, viewer, target, type)) > 0;
    }

    /** {cursor, entries: [UserBrief]}: the users the caller blocked, latest first. */
    private static Object blacklist(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        List<JsonObject> rows = s.table("blacklist").find(b -> i(b, "user_id") == me);
        List<JsonObject> users = new ArrayList<>();
        for (int k = rows.size() - 1; k >= 0; k--) {
            JsonObject u = userModel(s, me, i(rows.get(k), "target_user_id"));
            if (u != null) users.add(u);
        }
        return page(req, users, "entries");
    }

    private static Object block(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        int target = req.integer("user_id", 0);
        if (target == me) throw ApiError.badRequest("不能拉黑自己");
        if (s.table("users").get(target) == null) throw ApiError.notFound("user " + target);
        s.table("blacklist").firstOrInsert(b -> i(b, "user_id") == me && i(b, "target_user_id") == target,
                () -> obj("user_id", me, "target_user_id", target, "create_at", Store.now()));
        return null;
    }

    private static Object unblock(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        int target = req.integer("user_id", 0);
        Store.Table t = s.table("blacklist");
        for (JsonObject b : t.find(b -> i(b, "user_id") == me && i(b, "target_user_id") == target)) t.delete(i(b, "id"));
        return null;
    }

    static boolean blocked(Store s, int viewer, int target) {
        return viewer > 0 && s.table("blacklist").count(b -> i(b, "user_id") == viewer && i(b, "target_user_id") == target) > 0;
    }

    /** Stores a feedback (type, phone, mail, name, content, log_key) and answers its id. */
    private static Object feedback(Store s, Request req) throws ApiError {
        JsonObject row = obj("type", req.requireStr("type"), "phone", req.str("phone"), "mail", req.str("mail"),
                "name", req.str("name"), "content", req.str("content"), "log_key", req.str("log_key"),
                "user_id", req.userId(), "owner", req.owner(), "create_at", Store.now());
        return obj("id", i(s.table("feedbacks").insert(row), "id"));
    }

    // ---- user pages ----

    private static JsonObject userRow(Store s, Request req) throws ApiError {
        int id = req.integer("id", 0);
        JsonObject u = s.table("users").get(id);
        if (u == null) throw ApiError.notFound("user " + id);
        return u;
    }

    /** The app's UserProfile: counts, follow/block state, shop, homepage (the user row's has_homepage), level and points. */
    static JsonObject profile(Store s, int viewer, JsonObject u) {
        int id = i(u, "id");
        JsonObject o = userModel(s, viewer, id);
        for (String k : new String[]{"gender", "locale_id", "locale_name", "locale_path", "shop_type", "is_platform_admin"}) {
            if (u.has(k)) o.add(k, u.get(k));
        }
        if (viewer == id) {
            o.addProperty("phone", s(u, "phone"));
            o.addProperty("wx_nickname", s(u, "wx_nickname"));
        }
        o.addProperty("follow_count", s.table("follows").count(f -> i(f, "user_id") == id));
        int likes = 0;
        for (JsonObject t : userTopics(s, id)) likes += i(t, "like_count");
        o.addProperty("post_like_count", likes);
        o.addProperty("like_count", likes);
        o.addProperty("is_blocked", blocked(s, viewer, id));
        int shopId = i(u, "shop_id");
        JsonObject shop = shopId > 0 ? s.table("shops").get(shopId) : null;
        o.addProperty("shop_id", shop == null ? 0 : shopId);
        o.addProperty("has_homepage", b(u, "has_homepage"));
        if (shop != null) {
            o.addProperty("shop_name", s(shop, "shop_name"));
            o.addProperty("shop_logo", s(shop, "logo"));
        }
        JsonObject p = points(s, id);
        long acc = l(p, "point_accumulate");
        long[] lv = level(s, acc);
        o.addProperty("point", p.has("point") ? l(p, "point") : acc);
        o.addProperty("point_accumulate", acc);
        o.addProperty("point_today", l(p, "point_today"));
        o.addProperty("point_start", lv[1]);
        o.addProperty("point_upgrade", lv[2]);
        o.addProperty("star_author", b(p, "star_author"));
        o.add("share", obj("title", s(u, "nickname") + "的主页", "desc", s(u, "title"), "media", s(u, "photo"), "media_type", "picture"));
        return o;
    }

    /** ShopHomepageModel: the user's shop and works (table "works": user_id, pictures), the latest four (the header has four places) with the total. */
    private static Object homepage(Store s, Request req) throws ApiError {
        JsonObject u = userRow(s, req);
        int id = i(u, "id");
        JsonObject o = new JsonObject();
        if (i(u, "shop_id") > 0) o.add("shop", ShopHandlers.shopInfo(s, req.userId(), i(u, "shop_id")));
        List<JsonObject> rows = s.table("works").find(w -> i(w, "user_id") == id);
        JsonArray works = new JsonArray();
        for (int k = rows.size() - 1; k >= Math.max(0, rows.size() - 4); k--) {
            JsonObject w = rows.get(k);
            JsonArray pics = w.has("pictures") && w.get("pictures").isJsonArray() ? w.getAsJsonArray("pictures") : new JsonArray();
            works.add(obj("id", i(w, "id"), "picture", pics.size() > 0 ? pics.get(0).getAsString() : s(w, "picture")));
        }
        o.add("works", obj("total", rows.size(), "entries", works));
        o.add("engravers", new JsonArray());
        return o;
    }

    /** home's FeedPage of the user's posts ("tp" entries), newest first or by order_by (e.g. "-click_count"). */
    private static Object timeline(Store s, Request req, JsonObject u, List<String> docTypes, String orderBy) throws ApiError {
        int viewer = req.userId();
        List<JsonObject> topics = userTopics(s, i(u, "id"));
        String key = orderBy == null || orderBy.isEmpty() ? "-create_at" : orderBy;
        String field = key.startsWith("-") ? key.substring(1) : key;
        Comparator<JsonObject> c = Comparator.comparingLong(t -> l(t, field));
        topics.sort(key.startsWith("-") ? c.reversed() : c);
        List<JsonObject> entries = new ArrayList<>();
        if (docTypes == null || docTypes.isEmpty() || docTypes.contains("tp")) {
            for (JsonObject t : topics) entries.add(obj("type", "tp", "entry", topicInfo(s, viewer, t)));
        }
        return page(req, entries, "entries");
    }

    static List<JsonObject> userTopics(Store s, int userId) {
        return s.table("topics").find(t -> i(t, "user_id") == userId && !"deleted".equals(s(t, "status")));
    }

    /** home's TopicInfoModel of a topics row; pictures carry their size (the app sizes them by it). */
    static JsonObject topicInfo(Store s, int viewer, JsonObject t) {
        JsonArray medias = new JsonArray();
        if (t.has("pictures") && t.get("pictures").isJsonArray()) {
            for (JsonElement p : t.getAsJsonArray("pictures")) {
                int[] wh = AuctionHandlers.imageSize(s, p.getAsString());
                medias.add(obj("type", "picture", "url", p.getAsString(), "width", wh[0], "height", wh[1]));
            }
        }
        if (s(t, "video") != null && !s(t, "video").isEmpty()) medias.add(obj("type", "video", "url", s(t, "video")));
        String text = s(t, "description") != null ? s(t, "description") : s(t, "content");
        int id = i(t, "id");
        return obj("post_id", id, "medias", medias, "content", text,
                "liked", viewer > 0 && s.table("likes").count(x -> i(x, "user_id") == viewer && i(x, "target_id") == id && "tp".equals(s(x, "target_type"))) > 0,
                "like_count", i(t, "like_count"), "click_count", i(t, "click_count"), "comment_count", i(t, "comment_count"),
                "user", userModel(s, viewer, i(t, "user_id")), "user_id", i(t, "user_id"), "create_at", l(t, "create_at"));
    }

    /** {cursor, users: [UserBrief]}: users the caller doesn't follow yet, most fans first. */
    private static Object suggestFollows(Store s, Request req) throws ApiError {
        return page(req, suggestedUsers(s, req.userId()), "users");
    }

    /** Users the caller doesn't follow or block, most fans first (also the follow feed's suggest_follows_users when it is empty). */
    static List<JsonObject> suggestedUsers(Store s, int me) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : s.table("users").all()) {
            int id = i(u, "id");
            if (id != me && !follows(s, me, id, "us") && !blocked(s, me, id)) users.add(userModel(s, me, id));
        }
        users.sort(Comparator.comparingInt((JsonObject u) -> i(u, "fans_count")).reversed());
        return users;
    }

    /** JianbaoInfo of the caller; daily_result_count counts today's rows of "jianbao_results" by the caller. */
    private static Object jianbaoInfo(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        JsonObject p = points(s, me);
        String approve = p.has("approve_level") ? s(p, "approve_level") : "normal";
        double multiple = "perfect".equals(approve) ? 2 : "excellent".equals(approve) ? 1.5 : "low".equals(approve) ? 0.5 : 1;
        long today = Store.now() - Store.now() % (24 * 3600 * 1000L);
        int daily = s.table("jianbao_results").count(x -> (i(x, "user_id") == me || i(x, "master_id") == me) && l(x, "create_at") >= today);
        return obj("jianbao_level", Math.max(1, i(p, "jianbao_level")), "approve_level", approve,
                "jianbao_points", p.has("jianbao_points") ? p.get("jianbao_points").getAsDouble() : 0, "jianbao_points_multiple", multiple,
                "daily_result_count", daily);
    }

    // ---- shared JSON helpers ----

    /** The app's UserModel / UserBrief of a user, as the viewer sees it, or null. */
    static JsonObject userModel(Store s, int viewer, int id) {
        JsonObject u = s.table("users").get(id);
        if (u == null) return null;
        JsonObject p = points(s, id);
        // The app knows the certification roles normal/engraver/merchant/enterprise; the store's sellers are merchants.
        String role = String.valueOf(s(u, "role")).replace("seller", "merchant");
        if (!role.matches("engraver|merchant|enterprise")) role = "normal";
        return obj("id", id, "nickname", s(u, "nickname"), "name", s(u, "nickname"), "photo", s(u, "photo"), "role", role,
                "title", s(u, "title"), "vip_flag", b(u, "vip_flag") || "seller".equals(s(u, "role")),
                "is_followed", follows(s, viewer, id, "us"),
                "fans_count", s.table("follows").count(f -> i(f, "target_id") == id && "us".equals(s(f, "target_type"))),
                "post_count", userTopics(s, id).size(), "level", (int) level(s, l(p, "point_accumulate"))[0],
                "jianbao_level", Math.max(1, i(p, "jianbao_level")));
    }

    static JsonObject points(Store s, int userId) {
        JsonObject p = s.table("user_points").first(x -> i(x, "user_id") == userId);
        return p == null ? new JsonObject() : p;
    }

    /** {level, point_start, point_upgrade} for accumulated points (x 100). */
    static long[] level(Store s, long acc) {
        JsonObject c = s.config("commerce");
        JsonArray t = c.has("levels") ? c.getAsJsonArray("levels") : new JsonArray();
        int lv = 0;
        while (lv < t.size() && t.get(lv).getAsLong() <= acc) lv++;
        lv = Math.max(1, lv);
        long start = t.size() >= lv ? t.get(lv - 1).getAsLong() : 0;
        long up = t.size() > lv ? t.get(lv).getAsLong() : start;
        return new long[]{lv, start, up};
    }

    /**
     * One page of items: from the numeric cursor, limit long; cursor = where the next page starts.
     * Without a cursor, offset is the app's next page index (its loaders send it so, and a list asks
     * for page 1 while page 0 is still on its way), so the page starts at offset pages of limit.
     */
    static JsonObject page(Request req, List<? extends JsonElement> items, String key) throws ApiError {
        int limit = req.integer("limit", 20);
        if (limit <= 0) limit = 20;
        String c = req.str("cursor");
        int from = c != null && c.matches("\\d+") ? Integer.parseInt(c) : Math.max(0, req.integer("offset", 0)) * limit;
        JsonArray arr = new JsonArray();
        for (int k = from; k < Math.min(items.size(), from + limit); k++) arr.add(items.get(k));
        JsonObject out = new JsonObject();
        out.add(key, arr);
        out.addProperty("cursor", String.valueOf(from + arr.size()));
        out.addProperty("total", items.size());
        return out;
    }

    /** A JSON object from name/value pairs; values go through Gson, nulls are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v != null) o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? 0 : (int) e.getAsDouble();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsLong();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equals(e.getAsString()));
    }
}
