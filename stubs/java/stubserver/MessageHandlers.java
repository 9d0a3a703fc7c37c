// Stand-in for the app's server (which cannot be had), used by the tests and the start: messages and notices, unread counts, push registration, chat peers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * GET /msg/{comments|likes|ats|jianbaos}, GET /msg/messages, GET /msg/message/{id} (also marks it
 * read), POST /msg/allclear, GET /msg/counts, GET /msg/feeds, POST /msg/channels,
 * PUT /users/{id}/push_status, GET /im/users/{id}.
 *
 * Table "messages": user_id (0 = every user, e.g. notices), kind ("comment", "like", "at",
 * "jianbao" for the interaction lists; anything else, e.g. "notice", "activity", is a notice),
 * create_at, read (bool) or read_by (user ids, for user_id 0). Interaction rows: sender_id,
 * description, user_ids, comment {id, content, pictures, reply_from, target}, and target
 * {type, entry}, or target_type "tp" + target_id, read from table "topics" when answered. Notice
 * rows: title, desc, image, url. Other areas add rows with {@link #notify}. Table "msg_channels":
 * channel (push device id), device, platform, user_id.
 */
final class MessageHandlers {
    private MessageHandlers() {
    }

    private static final List<String> INTERACTIONS = Arrays.asList("comment", "like", "at", "jianbao");

    static void register(Router r, Store s) {
        r.get("/msg/messages", req -> notices(s, req));
        r.get("/msg/message/{id}", req -> readOne(s, req));
        r.get("/msg/counts", req -> counts(s, req));
        r.get("/msg/feeds", req -> feeds(s, req));
        r.post("/msg/allclear", req -> clear(s, req));
        r.get("/msg/{type}", req -> interactions(s, req));
        r.post("/msg/channels", req -> channel(s, req));
        r.put("/users/{id}/push_status", req -> pushStatus(s, req));
        r.get("/im/users/{id}", req -> imUser(s, req));
    }

    /** Adds a message for a user (0 = everybody); fields as described above. Returns the row. */
    static JsonObject notify(Store s, int userId, String kind, JsonObject fields) {
        JsonObject row = fields.deepCopy();
        row.addProperty("user_id", userId);
        row.addProperty("kind", kind);
        if (!row.has("create_at")) row.addProperty("create_at", Store.now());
        row.addProperty("read", false);
        row.add("read_by", new JsonArray());
        return s.table("messages").insert(row);
    }

    /** The caller's messages of the given kinds (all when empty), newest first. */
    private static List<JsonObject> mine(Store s, int me, List<String> kinds) {
        List<JsonObject> out = s.table("messages").find(m -> {
            int to = ChannelHandlers.intField(m, "user_id");
            return (to == me || to == 0) && (kinds.isEmpty() || kinds.contains(AccountHandlers.str(m, "kind")));
        });
        out.sort((a, b) -> Long.compare(LiveHandlers.longField(b, "create_at"), LiveHandlers.longField(a, "create_at")));
        return out;
    }

    private static boolean isRead(JsonObject m, int me) {
        if (ChannelHandlers.intField(m, "user_id") == 0) {
            return m.has("read_by") && m.getAsJsonArray("read_by").contains(new JsonPrimitive(me));
        }
        return m.has("read") && m.get("read").getAsBoolean();
    }

    private static void markRead(Store s, JsonObject m, int me) {
        s.table("messages").update(m.get("id").getAsInt(), x -> {
            if (ChannelHandlers.intField(x, "user_id") != 0) {
                x.addProperty("read", true);
            } else {
                if (!x.has("read_by")) x.add("read_by", new JsonArray());
                if (!x.getAsJsonArray("read_by").contains(new JsonPrimitive(me))) x.getAsJsonArray("read_by").add(me);
            }
        });
    }

    /** GET /msg/{comments|likes|ats|jianbaos}: MessageList {messages, cursor}. */
    private static Object interactions(Store s, Request req) throws ApiError {
        String type = req.requireStr("type");
        String kind = type.endsWith("s") ? type.substring(0, type.length() - 1) : type;
        if (!INTERACTIONS.contains(kind)) throw ApiError.notFound("message list " + type);
        int me = req.requireUser().get("id").getAsInt();
        List<JsonObject> rows = mine(s, me, Arrays.asList(kind));
        int limit = Math.max(1, req.integer("limit", 10)), from = LiveHandlers.pageStart(req, limit), to = Math.min(rows.size(), from + limit);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) list.add(messageItem(s, rows.get(i), me));
        JsonObject out = new JsonObject();
        out.add("messages", list);
        out.addProperty("cursor", String.valueOf(Math.max(from, to)));
        return out;
    }

    /** GET /msg/messages?type=..&last_id&offset&limit: NotificationList {messages} of notices. */
    private static Object notices(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        int lastId = req.integer("last_id", 0), offset = Math.max(0, req.integer("offset", 0)), limit = Math.max(1, req.integer("limit", 10));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : mine(s, me, req.strs("type"))) {
            if (!INTERACTIONS.contains(AccountHandlers.str(m, "kind")) && (lastId <= 0 || m.get("id").getAsInt() < lastId)) rows.add(m);
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(rows.size(), offset + limit); i++) list.add(noticeItem(rows.get(i), me));
        JsonObject out = new JsonObject();
        out.add("messages", list);
        return out;
    }

    /** GET /msg/message/{id}: marks the caller's message read and answers it. */
    private static Object readOne(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt(), id = req.integer("id", 0);
        JsonObject m = s.table("messages").get(id);
        if (m == null || (ChannelHandlers.intField(m, "user_id") != me && ChannelHandlers.intField(m, "user_id") != 0)) {
            throw ApiError.notFound("message " + id);
        }
        markRead(s, m, me);
        m = s.table("messages").get(id);
        return INTERACTIONS.contains(AccountHandlers.str(m, "kind")) ? messageItem(s, m, me) : noticeItem(m, me);
    }

    /** POST /msg/allclear type...: marks the caller's messages of those kinds (or lists, e.g. "comments") read; all without a type. */
    private static Object clear(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        List<String> kinds = new ArrayList<>();
        for (String t : req.strs("type")) {
            if (t.isEmpty()) continue;
            kinds.add(t);
            if (t.endsWith("s")) kinds.add(t.substring(0, t.length() - 1));
        }
        for (JsonObject m : mine(s, me, kinds)) {
            if (!isRead(m, me)) markRead(s, m, me);
        }
        return null;
    }

    /** GET /msg/counts: UnreadMessageStatusModel. */
    private static Object counts(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        int[] n = new int[INTERACTIONS.size() + 1];
        for (JsonObject m : mine(s, me, new ArrayList<>())) {
            if (isRead(m, me)) continue;
            int i = INTERACTIONS.indexOf(AccountHandlers.str(m, "kind"));
            n[i < 0 ? INTERACTIONS.size() : i]++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("comment_count", n[0]);
        out.addProperty("like_count", n[1]);
        out.addProperty("at_count", n[2]);
        out.addProperty("jianbao_count", n[3]);
        out.addProperty("notification_count", n[4]);
        return out;
    }

    /**
     * GET /msg/feeds?type&last_polling: UserStats with, under the type, how many are new for the
     * caller since last_polling (all without it): product_followed (products on sale by followed
     * users), content_followed (their posts and appraisals), collection_followed (contents collected
     * into followed albums), auction_closing (going auctions), living_count (lives on now).
     */
    private static Object feeds(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        String type = req.requireStr("type");
        long since = req.longValue("last_polling", 0);
        Predicate<JsonObject> followed = r -> ProfileHandlers.follows(s, me, ChannelHandlers.intField(r, "user_id"), "us")
                && !"deleted".equals(AccountHandlers.str(r, "status")) && LiveHandlers.longField(r, "create_at") > since;
        long n;
        switch (type) {
            case "product_followed":
                n = s.table("products").count(p -> MallHandlers.selling(p) && LiveHandlers.longField(p, "create_at") > since
                        && ProfileHandlers.follows(s, me, ChannelHandlers.intField(p, "owner_id"), "us"));
                break;
            case "content_followed":
                n = s.table("topics").count(followed) + s.table("jianbao").count(followed);
                break;
            case "collection_followed":
                n = s.table("collect_contents").count(c -> LiveHandlers.longField(c, "create_at") > since
                        && ProfileHandlers.follows(s, me, ChannelHandlers.intField(c, "collection_id"), "cl"));
                break;
            case "auction_closing":
                n = s.table("auctions").count(a -> "going".equals(AuctionHandlers.status(a)) && LiveHandlers.longField(a, "start_time") > since);
                break;
            case "living_count":
                n = LiveHandlers.publicLives(s).stream()
                        .filter(l -> "going".equals(LiveHandlers.status(l)) && LiveHandlers.longField(l, "start_time") > since).count();
                break;
            default:
                throw ApiError.badRequest("unknown feed " + type);
        }
        JsonObject out = new JsonObject();
        out.addProperty(type, n);
        return out;
    }

    /** MessageList.MessageItem. */
    private static JsonObject messageItem(Store s, JsonObject m, int me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.get("id").getAsInt());
        o.addProperty("create_at", LiveHandlers.longField(m, "create_at"));
        o.addProperty("description", AccountHandlers.str(m, "description"));
        o.addProperty("is_read", isRead(m, me));
        JsonObject sender = s.table("users").get(ChannelHandlers.intField(m, "sender_id"));
        if (sender != null) o.add("sender", LiveHandlers.userModel(sender));
        JsonObject target = target(s, m);
        if (target != null) o.add("target", target);
        if (m.has("comment") && m.get("comment").isJsonObject()) {
            JsonObject c = m.getAsJsonObject("comment").deepCopy();
            JsonObject ct = target(s, c);
            if (ct != null) c.add("target", ct);
            if (c.has("reply_from_id")) {
                JsonObject from = s.table("users").get(ChannelHandlers.intField(c, "reply_from_id"));
                if (from != null) c.add("reply_from", LiveHandlers.userModel(from));
            }
            o.add("comment", c);
        }
        JsonArray users = new JsonArray();
        if (m.has("user_ids")) {
            for (com.google.gson.JsonElement e : m.getAsJsonArray("user_ids")) {
                JsonObject u = s.table("users").get(e.getAsInt());
                if (u != null) users.add(LiveHandlers.userModel(u));
            }
        }
        o.add("users", users);
        o.addProperty("user_total", users.size());
        return o;
    }

    /** MessageTarget {type, entry}: a stored one, or a topic ("tp") read from table "topics". */
    private static JsonObject target(Store s, JsonObject m) {
        if (m.has("target") && m.get("target").isJsonObject()) return m.getAsJsonObject("target");
        if (!"tp".equals(AccountHandlers.str(m, "target_type"))) return null;
        JsonObject t = s.table("topics").get(ChannelHandlers.intField(m, "target_id"));
        if (t == null) return null;
        JsonObject entry = new JsonObject();
        entry.addProperty("post_id", t.get("id").getAsInt());
        entry.addProperty("content", AccountHandlers.str(t, t.has("description") ? "description" : "title"));
        JsonArray medias = new JsonArray();
        if (t.has("pictures") && t.get("pictures").isJsonArray()) {
            for (com.google.gson.JsonElement e : t.getAsJsonArray("pictures")) medias.add(media("picture", e.getAsString()));
        }
        if (AccountHandlers.str(t, "video") != null) medias.add(media("video", AccountHandlers.str(t, "video")));
        entry.add("medias", medias);
        entry.addProperty("like_count", ChannelHandlers.intField(t, "like_count"));
        entry.addProperty("comment_count", ChannelHandlers.intField(t, "comment_count"));
        JsonObject owner = s.table("users").get(ChannelHandlers.intField(t, "user_id"));
        if (owner != null) entry.add("user", LiveHandlers.userModel(owner));
        JsonObject out = new JsonObject();
        out.addProperty("type", "tp");
        out.add("entry", entry);
        return out;
    }

    private static JsonObject media(String type, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("url", url);
        return o;
    }

    /** NotificationList.NotificationItem. */
    private static JsonObject noticeItem(JsonObject m, int me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.get("id").getAsInt());
        o.addProperty("create_at", LiveHandlers.longField(m, "create_at"));
        for (String k : new String[]{"title", "desc", "image", "url"}) o.addProperty(k, AccountHandlers.str(m, k));
        o.addProperty("is_read", isRead(m, me));
        return o;
    }

    /** POST /msg/channels (channel = the push device id, device, platform): {id} of the registration. */
    private static Object channel(Store s, Request req) throws ApiError {
        String channel = req.requireStr("channel");
        Store.Table t = s.table("msg_channels");
        JsonObject row = t.firstOrInsert(c -> channel.equals(AccountHandlers.str(c, "channel")), () -> {
            JsonObject c = new JsonObject();
            c.addProperty("channel", channel);
            return c;
        });
        int userId = req.userId();
        t.update(row.get("id").getAsInt(), c -> {
            c.addProperty("device", req.str("device"));
            c.addProperty("platform", req.str("platform"));
            c.addProperty("user_id", userId);
            c.addProperty("update_at", Store.now());
        });
        return LiveHandlers.idModel(row.get("id").getAsInt());
    }

    /** PUT /users/{id}/push_status: the caller's notification switch (push_status true/false). */
    private static Object pushStatus(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        if (req.integer("id", 0) != me) throw new ApiError(ApiError.FORBIDDEN, "只能修改自己的推送设置");
        String v = req.requireStr("push_status");
        s.table("users").update(me, u -> u.addProperty("push_status", "true".equalsIgnoreCase(v) || "1".equals(v)));
        return null;
    }

    /** GET /im/users/{id}: ImUserData {nickname, photo} of a chat peer (IM user id = user id). */
    private static Object imUser(Store s, Request req) throws ApiError {
        String id = req.requireStr("id");
        JsonObject u = id.matches("\\d+") ? s.table("users").get(Integer.parseInt(id)) : null;
        if (u == null) throw ApiError.notFound("user " + id);
        JsonObject o = new JsonObject();
        o.addProperty("nickname", AccountHandlers.str(u, "nickname"));
        o.addProperty("photo", AccountHandlers.str(u, "photo"));
        return o;
    }
}
