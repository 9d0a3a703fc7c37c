// Stand-in for the app's server (which cannot be had), used by the tests and the start: lives (watching, hosting), their products and chat-room mutes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * GET /live/live, /live/live/{id}, /live/live/auction_time_rule, POST/DELETE /live/live/{id}/remind,
 * POST /live/join, /live/follow, GET/POST /live/my/live, PUT/DELETE /live/my/live/{id},
 * GET/POST /live/products, DELETE /live/products/{live_id}/{product_id}, POST /mall/simple_products,
 * GET/POST /im/chatroom/{room}/blackusers, DELETE /im/chatroom/{room}/blackusers/{user_id}.
 *
 * Table "lives": owner_id, shop_id, title, picture, live_type ("other" or "special_auction"; the
 * seed's "normal" is "other"), special_id, scene, start_time, end_time (ms, 0 = none),
 * audit_status, audit_at, status ("end" once ended), join_count, chat_room_id, product_ids (the
 * live's products, latest first), playback_url, playback_duration, create_at. The answered
 * status comes from the audit and the times: "new" until audited, "published" before
 * start_time, "going" until end_time, then "end". A new or edited live is audited by the
 * platform's back office, which this stand-in plays: it passes config "live_audit".delay_seconds
 * after the submission. Stream urls point at this server's host (the pusher and player are
 * stand-ins too). Tables "live_joins", "live_reminds" {user_id, live_id}; "chatroom_blacks"
 * {room_id, user_id}; follows of the host go to "follows" (ProfileHandlers).
 */
final class LiveHandlers {
    private LiveHandlers() {
    }

    static void register(Router r, Store s) {
        s.seed("/stubserver/seed-liveim.json");
        r.get("/live/live", req -> page(s, req, publicLives(s), "lives"));
        r.get("/live/live/auction_time_rule", req -> s.config("live_auction_time_rule"));
        r.get("/live/live/{id}", req -> liveModel(s, req, live(s, req.integer("id", 0))));
        r.post("/live/live/{id}/remind", req -> remind(s, req, true));
        r.delete("/live/live/{id}/remind", req -> remind(s, req, false));
        r.post("/live/join", req -> join(s, req));
        r.post("/live/follow", req -> followHost(s, req));
        r.get("/live/my/live", req -> page(s, req, myLives(s, req), "lives"));
        r.post("/live/my/live", req -> saveLive(s, req, 0));
        r.put("/live/my/live/{id}", req -> saveLive(s, req, req.integer("id", 0)));
        r.delete("/live/my/live/{id}", req -> deleteLive(s, req));
        r.get("/live/products", req -> products(s, live(s, req.integer("live_id", 0))));
        r.post("/live/products", req -> addProducts(s, req));
        r.delete("/live/products/{live_id}/{product_id}", req -> removeProduct(s, req));
        r.post("/mall/simple_products", req -> simpleProduct(s, req));
        r.get("/im/chatroom/{room}/blackusers", req -> blackUsers(s, req));
        r.post("/im/chatroom/{room}/blackusers", req -> muteUser(s, req, true));
        r.delete("/im/chatroom/{room}/blackusers/{user_id}", req -> muteUser(s, req, false));
    }

    // ---- lives ----

    /** The row with its audit brought up to date (the back office's pass), or 404. */
    static JsonObject live(Store s, int id) throws ApiError {
        JsonObject row = s.table("lives").get(id);
        if (row == null) throw ApiError.notFound("live " + id);
        if ("unaudited".equals(AccountHandlers.str(row, "audit_status")) && longField(row, "audit_at") <= Store.now()) {
            row = s.table("lives").update(id, l -> l.addProperty("audit_status", "pass"));
        }
        return row;
    }

    /** new, published, going or end. */
    static String status(JsonObject l) {
        if ("end".equals(AccountHandlers.str(l, "status"))) return "end";
        if (!"pass".equals(AccountHandlers.str(l, "audit_status"))) return "new";
        long now = Store.now(), end = longField(l, "end_time");
        if (now < longField(l, "start_time")) return "published";
        return end > 0 && now >= end ? "end" : "going";
    }

    /** Audited lives: going first, then upcoming (soonest first), then ended (latest first). */
    static List<JsonObject> publicLives(Store s) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : s.table("lives").all()) {
            JsonObject row = live(s, l.get("id").getAsInt());
            if (!"new".equals(status(row))) out.add(row);
        }
        out.sort(Comparator.comparingInt((JsonObject l) -> "going".equals(status(l)) ? 0 : "published".equals(status(l)) ? 1 : 2)
                .thenComparingLong(l -> "end".equals(status(l)) ? -longField(l, "start_time") : longField(l, "start_time")));
        return out;
    }

    /** The caller's lives, newest first. */
    private static List<JsonObject> myLives(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : s.table("lives").find(l -> ChannelHandlers.intField(l, "owner_id") == me)) {
            out.add(0, live(s, l.get("id").getAsInt()));
        }
        return out;
    }

    /** {key: [LiveModel], cursor}: the cursor is the index after this page (offset pages when absent). */
    private static Object page(Store s, Request req, List<JsonObject> rows, String key) throws ApiError {
        int limit = Math.max(1, Math.min(50, req.integer("limit", 10))), from = pageStart(req, limit);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + limit); i++) list.add(liveModel(s, req, rows.get(i)));
        JsonObject out = new JsonObject();
        out.add(key, list);
        out.addProperty("cursor", String.valueOf(Math.min(rows.size(), from + limit)));
        return out;
    }

    /** Where a page of limit starts: the numeric cursor, else offset pages (as ProfileHandlers.page). */
    static int pageStart(Request req, int limit) throws ApiError {
        String cursor = req.str("cursor");
        if (cursor != null && cursor.matches("\\d+")) return Integer.parseInt(cursor);
        return Math.max(0, req.integer("offset", 0)) * limit;
    }

    /** The app's LiveModel for a row, as the caller sees it. */
    static JsonObject liveModel(Store s, Request req, JsonObject l) {
        int id = l.get("id").getAsInt(), me = req.userId(), owner = ChannelHandlers.intField(l, "owner_id");
        JsonObject caller = req.user();
        String status = status(l), room = roomId(l), host = req.header("Host") == null ? "127.0.0.1" : req.header("Host");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", AccountHandlers.str(l, "title"));
        o.addProperty("picture", AccountHandlers.str(l, "picture"));
        o.addProperty("status", status);
        o.addProperty("audit_status", AccountHandlers.str(l, "audit_status"));
        o.addProperty("result", AccountHandlers.str(l, "result"));
        o.addProperty("live_type", "special_auction".equals(AccountHandlers.str(l, "live_type")) ? "special_auction" : "other");
        o.addProperty("special_id", ChannelHandlers.intField(l, "special_id"));
        o.addProperty("scene", AccountHandlers.str(l, "scene"));
        o.addProperty("start_time", longField(l, "start_time"));
        o.addProperty("end_time", longField(l, "end_time"));
        if ("end".equals(status)) o.addProperty("real_end_time", longField(l, "end_time"));
        o.addProperty("create_at", longField(l, "create_at"));
        o.addProperty("owner_id", owner);
        o.addProperty("join_count", ChannelHandlers.intField(l, "join_count"));
        o.addProperty("chat_room_id", room);
        o.addProperty("reminded", me > 0 && s.table("live_reminds").count(x -> isRow(x, me, id)) > 0);
        o.addProperty("is_live_admin", me > 0 && (me == owner || (caller.has("is_platform_admin") && caller.get("is_platform_admin").getAsBoolean())));
        o.add("user", userProfile(s, owner, me));
        JsonObject shop = s.table("shops").get(ChannelHandlers.intField(l, "shop_id"));
        if (shop != null) o.add("shop", shopInfo(shop));
        if (me == owner) o.addProperty("push_url", "rtmp://" + host + "/live/" + room);
        if ("going".equals(status)) {
            JsonObject urls = new JsonObject();
            for (String q : new String[]{"lsd", "lld", "lhd", "lud"}) {
                JsonObject u = new JsonObject();
                u.addProperty("flv_url", "http://" + host + "/live/" + room + "_" + q + ".flv");
                u.addProperty("rtmp_url", "rtmp://" + host + "/live/" + room + "_" + q);
                u.addProperty("m3u8_url", "http://" + host + "/live/" + room + "_" + q + ".m3u8");
                urls.add(q, u);
            }
            o.add("pull_urls", urls);
        }
        String playback = AccountHandlers.str(l, "playback_url");
        if ("end".equals(status) && playback != null) {
            o.addProperty("playback_url", playback);
            JsonObject p = new JsonObject();
            p.addProperty("playback_url", playback);
            p.addProperty("duration", ChannelHandlers.intField(l, "playback_duration"));
            o.add("playback", p);
        }
        JsonArray products = new JsonArray();
        for (JsonObject p : productRows(s, l)) products.add(productInfo(s, p));
        o.add("products", products);
        return o;
    }

    /** POST /live/my/live (id 0) or PUT /live/my/live/{id}: the form of CreateLiveActivity; {id}. */
    private static Object saveLive(Store s, Request req, int id) throws ApiError {
        JsonObject user = req.requireUser();
        int me = user.get("id").getAsInt();
        if (id > 0 && ChannelHandlers.intField(live(s, id), "owner_id") != me) throw new ApiError(ApiError.FORBIDDEN, "不是你的直播");
        String title = req.requireStr("title"), picture = req.requireStr("picture");
        String type = req.str("live_type") == null ? "other" : req.str("live_type");
        long start = req.longValue("start_time", 0), end = req.longValue("end_time", 0);
        int special = req.integer("special_id", 0);
        if (title.length() > 24) throw ApiError.badRequest("标题不能超过24个字");
        if (!type.equals("other") && !type.equals("special_auction")) throw ApiError.badRequest("unknown live_type " + type);
        if (start <= 0) throw ApiError.badRequest("请选择开播时间");
        if (type.equals("other") && end <= start) throw ApiError.badRequest("请选择直播时长");
        if (type.equals("special_auction") && special <= 0) throw ApiError.badRequest("请关联专场");
        long delay = s.config("live_audit").has("delay_seconds") ? s.config("live_audit").get("delay_seconds").getAsLong() : 0;
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("picture", picture);
        row.addProperty("live_type", type);
        row.addProperty("special_id", special);
        row.addProperty("scene", req.str("scene"));
        row.addProperty("start_time", start);
        row.addProperty("end_time", end);
        row.addProperty("audit_status", "unaudited");
        row.addProperty("audit_at", Store.now() + delay * 1000L);
        if (id > 0) {
            s.table("lives").update(id, l -> { for (String k : row.keySet()) l.add(k, row.get(k)); });
        } else {
            row.addProperty("owner_id", me);
            row.addProperty("shop_id", ChannelHandlers.intField(user, "shop_id"));
            row.addProperty("status", "new");
            row.addProperty("join_count", 0);
            row.add("product_ids", new JsonArray());
            row.addProperty("create_at", Store.now());
            id = s.table("lives").insert(row).get("id").getAsInt();
        }
        return idModel(id);
    }

    private static Object deleteLive(Store s, Request req) throws ApiError {
        JsonObject l = ownLive(s, req, req.integer("id", 0));
        s.table("lives").delete(l.get("id").getAsInt());
        return idModel(l.get("id").getAsInt());
    }

    /** POST sets, DELETE cancels the caller's reminder of a live's start; {id}. */
    private static Object remind(Store s, Request req, boolean on) throws ApiError {
        int me = req.requireUser().get("id").getAsInt(), id = live(s, req.integer("id", 0)).get("id").getAsInt();
        Store.Table t = s.table("live_reminds");
        JsonObject row = t.first(x -> isRow(x, me, id));
        if (on && row == null) row = t.insert(userLive(me, id));
        if (!on && row != null) t.delete(row.get("id").getAsInt());
        return idModel(id);
    }

    /** A viewer entered the chat room: join_count counts each user once. */
    private static Object join(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt(), id = live(s, req.integer("live_id", 0)).get("id").getAsInt();
        boolean[] added = {false};
        s.table("live_joins").firstOrInsert(x -> isRow(x, me, id), () -> { added[0] = true; return userLive(me, id); });
        if (added[0]) s.table("lives").update(id, l -> l.addProperty("join_count", ChannelHandlers.intField(l, "join_count") + 1));
        return null;
    }

    /** Follows the live's host (as POST /users/target/{host}/type/us/follow would). */
    private static Object followHost(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        int host = ChannelHandlers.intField(live(s, req.integer("live_id", 0)), "owner_id");
        if (host == me) throw ApiError.badRequest("不能关注自己");
        s.table("follows").firstOrInsert(f -> ChannelHandlers.intField(f, "user_id") == me
                && ChannelHandlers.intField(f, "target_id") == host && "us".equals(AccountHandlers.str(f, "target_type")), () -> {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", me);
            f.addProperty("target_id", host);
            f.addProperty("target_type", "us");
            f.addProperty("create_at", Store.now());
            return f;
        });
        return null;
    }

    // ---- products ----

    private static List<JsonObject> productRows(Store s, JsonObject l) {
        List<JsonObject> out = new ArrayList<>();
        if (l.has("product_ids") && l.get("product_ids").isJsonArray()) {
            for (JsonElement e : l.getAsJsonArray("product_ids")) {
                JsonObject p = s.table("products").get(e.getAsInt());
                if (p != null) out.add(p);
            }
        }
        return out;
    }

    /** {products: [ProductInfo]}, latest first. */
    private static Object products(Store s, JsonObject l) {
        JsonArray list = new JsonArray();
        for (JsonObject p : productRows(s, l)) list.add(productInfo(s, p));
        JsonObject out = new JsonObject();
        out.add("products", list);
        return out;
    }

    /** The host adds their own products (product_ids, new ones first); {added_product_ids, total}. */
    private static Object addProducts(Store s, Request req) throws ApiError {
        JsonObject l = ownLive(s, req, req.integer("live_id", 0));
        int me = req.userId();
        JsonArray ids = new JsonArray(), added = new JsonArray();
        for (int pid : req.integers("product_ids")) {
            JsonObject p = s.table("products").get(pid);
            if (p == null) throw ApiError.notFound("product " + pid);
            if (ChannelHandlers.intField(p, "owner_id") != me) throw new ApiError(ApiError.FORBIDDEN, "只能添加自己的商品");
            if (!ids.contains(new JsonPrimitive(pid))) ids.add(pid);
        }
        JsonArray old = l.has("product_ids") ? l.getAsJsonArray("product_ids") : new JsonArray();
        for (JsonElement e : ids) if (!old.contains(e)) added.add(e);
        for (JsonElement e : old) if (!ids.contains(e)) ids.add(e);
        if (ids.size() > 30) throw ApiError.badRequest("最多只能添加30个商品");
        s.table("lives").update(l.get("id").getAsInt(), x -> x.add("product_ids", ids));
        JsonObject out = new JsonObject();
        out.add("added_product_ids", added);
        out.addProperty("total", ids.size());
        return out;
    }

    private static Object removeProduct(Store s, Request req) throws ApiError {
        JsonObject l = ownLive(s, req, req.integer("live_id", 0));
        JsonPrimitive pid = new JsonPrimitive(req.integer("product_id", 0));
        s.table("lives").update(l.get("id").getAsInt(), x -> {
            if (x.has("product_ids")) x.getAsJsonArray("product_ids").remove(pid);
        });
        return null;
    }

    /** A product photographed during the host's live (title, cover, price in fen or none), added to it first; {id}. */
    private static Object simpleProduct(Store s, Request req) throws ApiError {
        JsonObject l = ownLive(s, req, req.integer("live_id", 0));
        JsonObject user = req.user();
        long price = req.longValue("price", -1);
        if (price >= 0 && (price < 1000 || price > 30000000)) throw ApiError.badRequest("价格需在10到300000元之间");
        JsonObject p = new JsonObject();
        p.addProperty("shop_id", ChannelHandlers.intField(user, "shop_id"));
        p.addProperty("owner_id", user.get("id").getAsInt());
        p.addProperty("title", req.requireStr("title"));
        String cover = req.requireStr("cover");
        p.addProperty("cover", cover);
        JsonArray pictures = new JsonArray();
        pictures.add(cover);
        p.add("pictures", pictures);
        if (price >= 0) p.addProperty("price", price);
        p.addProperty("type", "simple");
        p.addProperty("status", "online");
        p.addProperty("sell_status", "selling");
        p.addProperty("live_id", l.get("id").getAsInt());
        p.addProperty("create_at", Store.now());
        int id = s.table("products").insert(p).get("id").getAsInt();
        s.table("lives").update(l.get("id").getAsInt(), x -> {
            JsonArray ids = new JsonArray();
            ids.add(id);
            if (x.has("product_ids")) ids.addAll(x.getAsJsonArray("product_ids"));
            x.add("product_ids", ids);
        });
        return idModel(id);
    }

    /** ProductTimelineInfo.ProductInfo for a products row (price null = negotiable). */
    static JsonObject productInfo(Store s, JsonObject p) {
        JsonObject o = new JsonObject();
        int id = p.get("id").getAsInt();
        o.addProperty("id", id);
        for (String k : new String[]{"title", "cover", "type", "sell_status", "status", "audit_status"}) {
            o.addProperty(k, AccountHandlers.str(p, k));
        }
        if (p.has("price") && !p.get("price").isJsonNull()) o.addProperty("price", p.get("price").getAsLong());
        o.add("pictures", p.has("pictures") ? p.get("pictures") : new JsonArray());
        o.addProperty("click_count", ChannelHandlers.intField(p, "click_count"));
        JsonObject auction = s.table("auctions").first(a -> ChannelHandlers.intField(a, "product_id") == id);
        if (auction != null) {
            JsonObject a = new JsonObject();
            a.addProperty("id", auction.get("id").getAsInt());
            o.add("auction", a);
        }
        JsonObject shop = s.table("shops").get(ChannelHandlers.intField(p, "shop_id"));
        if (shop != null) o.add("shop", shopInfo(shop));
        return o;
    }

    // ---- chat-room mutes ----

    /** {users: [{id, nickname, photo}]}: who is muted in the room (its host or a platform admin asks). */
    private static Object blackUsers(Store s, Request req) throws ApiError {
        String room = roomAdmin(s, req);
        JsonArray users = new JsonArray();
        for (JsonObject b : s.table("chatroom_blacks").find(b -> room.equals(AccountHandlers.str(b, "room_id")))) {
            JsonObject u = s.table("users").get(ChannelHandlers.intField(b, "user_id"));
            if (u != null) users.add(userModel(u));
        }
        JsonObject out = new JsonObject();
        out.add("users", users);
        return out;
    }

    private static Object muteUser(Store s, Request req, boolean mute) throws ApiError {
        String room = roomAdmin(s, req);
        int user = req.integer("user_id", 0);
        if (s.table("users").get(user) == null) throw ApiError.notFound("user " + user);
        Store.Table t = s.table("chatroom_blacks");
        JsonObject row = t.first(b -> room.equals(AccountHandlers.str(b, "room_id")) && ChannelHandlers.intField(b, "user_id") == user);
        if (mute && row == null) {
            JsonObject b = new JsonObject();
            b.addProperty("room_id", room);
            b.addProperty("user_id", user);
            b.addProperty("create_at", Store.now());
            t.insert(b);
        } else if (!mute && row != null) {
            t.delete(row.get("id").getAsInt());
        }
        return null;
    }

    /** The room id of the path, after checking the caller hosts its live or is a platform admin. */
    private static String roomAdmin(Store s, Request req) throws ApiError {
        JsonObject me = req.requireUser();
        String room = req.requireStr("room");
        JsonObject l = s.table("lives").first(x -> room.equals(roomId(x)));
        if (l == null) throw ApiError.notFound("chat room " + room);
        boolean admin = me.has("is_platform_admin") && me.get("is_platform_admin").getAsBoolean();
        if (!admin && ChannelHandlers.intField(l, "owner_id") != me.get("id").getAsInt()) throw new ApiError(ApiError.FORBIDDEN, "不是直播间管理员");
        return room;
    }

    // ---- helpers ----

    private static JsonObject ownLive(Store s, Request req, int id) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        JsonObject l = live(s, id);
        if (ChannelHandlers.intField(l, "owner_id") != me) throw new ApiError(ApiError.FORBIDDEN, "不是你的直播");
        return l;
    }

    private static String roomId(JsonObject l) {
        String room = AccountHandlers.str(l, "chat_room_id");
        return room != null ? room : "live-room-" + l.get("id").getAsInt();
    }

    /** UserModel: id, nickname, photo, role, title. */
    static JsonObject userModel(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.get("id").getAsInt());
        for (String k : new String[]{"nickname", "photo", "role", "title"}) o.addProperty(k, AccountHandlers.str(u, k));
        return o;
    }

    /** UserProfile of a live's host as the viewer sees it (is_followed, fans_count from "follows"). */
    private static JsonObject userProfile(Store s, int userId, int viewer) {
        JsonObject u = s.table("users").get(userId);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", userId);
        }
        JsonObject o = userModel(u);
        o.addProperty("gender", ChannelHandlers.intField(u, "gender"));
        o.addProperty("locale_name", AccountHandlers.str(u, "locale_name"));
        o.addProperty("shop_id", ChannelHandlers.intField(u, "shop_id"));
        o.addProperty("shop_type", AccountHandlers.str(u, "shop_type"));
        Store.Table follows = s.table("follows");
        o.addProperty("fans_count", follows.count(f -> ChannelHandlers.intField(f, "target_id") == userId && "us".equals(AccountHandlers.str(f, "target_type"))));
        o.addProperty("is_followed", viewer > 0 && follows.count(f -> ChannelHandlers.intField(f, "user_id") == viewer
                && ChannelHandlers.intField(f, "target_id") == userId && "us".equals(AccountHandlers.str(f, "target_type"))) > 0);
        return o;
    }

    /** ShopInfoModel from a shops row. */
    static JsonObject shopInfo(JsonObject shop) {
        JsonObject o = new JsonObject();
        o.addProperty("id", shop.get("id").getAsInt());
        o.addProperty("shop_id", shop.get("id").getAsInt());
        for (String k : new String[]{"shop_name", "logo", "shop_type", "locale_name"}) o.addProperty(k, AccountHandlers.str(shop, k));
        o.addProperty("level", ChannelHandlers.intField(shop, "level"));
        for (String k : new String[]{"auth_flag", "brand_shop"}) o.addProperty(k, shop.has(k) && shop.get(k).getAsBoolean());
        return o;
    }

    private static boolean isRow(JsonObject x, int userId, int liveId) {
        return ChannelHandlers.intField(x, "user_id") == userId && ChannelHandlers.intField(x, "live_id") == liveId;
    }

    private static JsonObject userLive(int userId, int liveId) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", userId);
        o.addProperty("live_id", liveId);
        o.addProperty("create_at", Store.now());
        return o;
    }

    static JsonObject idModel(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    static long longField(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }
}
