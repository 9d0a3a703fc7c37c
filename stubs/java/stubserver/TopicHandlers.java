// Stand-in for the app's server (which cannot be had), used by the tests and the start: comments, long articles and craftsman works.
package stubserver;

import static stubserver.ProfileHandlers.i;
import static stubserver.ProfileHandlers.l;
import static stubserver.ProfileHandlers.obj;
import static stubserver.ProfileHandlers.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET/POST /users/target/{id}/type/{type}/comments, DELETE .../comments/{comment_id}, GET
 * /sns/rich_texts/{id}, GET/POST /sns/works, GET/DELETE /sns/works/{id}.
 *
 * Tables: "comments" {user_id, target_id, target_type, content (mentions as [:id_name]),
 * pictures, reply_comment_id, like_count, deleted, create_at}; the target's comment_count
 * follows in its table (tp topics, rt rich_texts, wk works, jb jianbao, jd jianbao_results).
 * "rich_texts" {user_id, title, description, medias [{type, media}] (a "pd" media is a product
 * id), category_ids, can_pay, like_count, comment_count, click_count, create_at}; "works"
 * {user_id, title, pictures, prize, like_count, comment_count, create_at}.
 */
final class TopicHandlers {
    private TopicHandlers() {
    }

    private static final String[][] TARGETS = {{"tp", "topics"}, {"rt", "rich_texts"}, {"wk", "works"}, {"jb", "jianbao"}, {"jd", "jianbao_results"}};
    private static final Pattern MENTION = Pattern.compile("\\[:(\\d+)_([^\\]]*)\\]");

    static void register(Router r, Store s) {
        r.get("/users/target/{id}/type/{type}/comments", req -> comments(s, req));
        r.post("/users/target/{id}/type/{type}/comments", req -> comment(s, req));
        r.delete("/users/target/{id}/type/{type}/comments/{comment_id}", req -> deleteComment(s, req));
        r.get("/sns/rich_texts/{id}", req -> richText(s, req));
        r.get("/sns/works", req -> works(s, req));
        r.post("/sns/works", req -> createWork(s, req));
        r.get("/sns/works/{id}", req -> work(s, req));
        r.delete("/sns/works/{id}", req -> deleteWork(s, req));
    }

    // ---- comments ----

    private static boolean onTarget(JsonObject c, int id, String type) {
        return i(c, "target_id") == id && type.equals(s(c, "target_type")) && !ProfileHandlers.b(c, "deleted");
    }

    /** Adds change to the target's comment_count, when the type has a table. */
    private static void count(Store s, String type, int id, int change) {
        for (String[] t : TARGETS) {
            if (t[0].equals(type)) s.table(t[1]).update(id, x -> x.addProperty("comment_count", Math.max(0, i(x, "comment_count") + change)));
        }
    }

    /** CommentPage: order_by "score" = most liked first, else latest first; origin "message" pages from the comment in cursor. */
    private static Object comments(Store s, Request req) throws ApiError {
        int id = req.integer("id", 0), viewer = req.userId();
        String type = req.str("type");
        List<JsonObject> rows = s.table("comments").find(c -> onTarget(c, id, type));
        Comparator<JsonObject> latest = Comparator.comparingLong((JsonObject c) -> l(c, "create_at")).thenComparingInt(c -> i(c, "id")).reversed();
        rows.sort("score".equals(req.str("order_by")) ? Comparator.comparingInt((JsonObject c) -> i(c, "like_count")).reversed().thenComparing(latest) : latest);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows) out.add(postComment(s, viewer, c));
        if ("message".equals(req.str("origin"))) { // opened from a message: the page starts at its comment (cursor = that id)
            int at = 0;
            for (int k = 0; k < rows.size(); k++) if (String.valueOf(i(rows.get(k), "id")).equals(req.str("cursor"))) at = k;
            List<JsonObject> page = out.subList(at, Math.min(out.size(), at + Math.max(1, req.integer("limit", 20))));
            return obj("comments", page, "cursor", String.valueOf(at + page.size()), "total", out.size());
        }
        return ProfileHandlers.page(req, out, "comments");
    }

    /** PostComment of a row, with the comment it answers. */
    private static JsonObject postComment(Store s, int viewer, JsonObject c) {
        JsonObject o = obj("id", i(c, "id"), "content", s(c, "content"), "pictures", pictures(c), "create_at", l(c, "create_at"),
                "like_count", i(c, "like_count"), "liked", FeedHandlers.voted(s, "likes", viewer, i(c, "id"), "cm"),
                "reply_from", ProfileHandlers.userModel(s, viewer, i(c, "user_id")));
        JsonObject to = i(c, "reply_comment_id") > 0 ? s.table("comments").get(i(c, "reply_comment_id")) : null;
        if (to != null) {
            o.add("reply_comment", obj("content", s(to, "content"), "pictures", pictures(to),
                    "reply_from", ProfileHandlers.userModel(s, viewer, i(to, "user_id")), "delete_flag", ProfileHandlers.b(to, "deleted")));
        }
        return o;
    }

    private static JsonArray pictures(JsonObject c) {
        JsonArray out = new JsonArray();
        if (c.has("pictures")) for (JsonElement p : c.getAsJsonArray("pictures")) out.add(obj("media", p.getAsString()));
        return out;
    }

    /** Comments (or replies to reply_comment_id); tells the mentioned users and the author. */
    private static Object comment(Store s, Request req) throws ApiError {
        int me = i(req.requireUser(), "id"), id = req.integer("id", 0), replyTo = req.integer("reply_comment_id", 0);
        String type = req.str("type"), content = req.str("content") == null ? "" : req.str("content").trim();
        JsonArray pictures = new JsonArray();
        req.strs("pictures").forEach(pictures::add);
        if (content.isEmpty() && pictures.size() == 0) throw ApiError.badRequest("评论内容不能为空");
        if (replyTo > 0 && s.table("comments").count(c -> i(c, "id") == replyTo && onTarget(c, id, type)) == 0) throw ApiError.notFound("comment " + replyTo);
        JsonObject row = s.table("comments").insert(obj("user_id", me, "target_id", id, "target_type", type, "content", content, "pictures", pictures,
                "reply_comment_id", replyTo, "like_count", 0, "deleted", false, "create_at", Store.now()));
        count(s, type, id, 1);
        JsonObject event = obj("sender_id", me, "description", content, "target_type", type, "target_id", id,
                "comment", obj("id", i(row, "id"), "content", content, "pictures", pictures));
        Matcher m = MENTION.matcher(content);
        while (m.find()) MessageHandlers.notify(s, Integer.parseInt(m.group(1)), "at", event);
        for (String[] t : TARGETS) {
            JsonObject target = t[0].equals(type) ? s.table(t[1]).get(id) : null;
            if (target != null && i(target, "user_id") != me) MessageHandlers.notify(s, i(target, "user_id"), "comment", event);
        }
        return postComment(s, me, row);
    }

    /** The commenter or the target's author deletes a comment. */
    private static Object deleteComment(Store s, Request req) throws ApiError {
        int me = i(req.requireUser(), "id"), id = req.integer("id", 0), commentId = req.integer("comment_id", 0);
        String type = req.str("type");
        JsonObject c = s.table("comments").get(commentId);
        if (c == null || !onTarget(c, id, type)) throw ApiError.notFound("comment " + commentId);
        JsonObject target = null;
        for (String[] t : TARGETS) if (t[0].equals(type)) target = s.table(t[1]).get(id);
        if (i(c, "user_id") != me && (target == null || i(target, "user_id") != me)) throw new ApiError(ApiError.FORBIDDEN, "不能删除别人的评论");
        s.table("comments").update(commentId, x -> x.addProperty("deleted", true));
        count(s, type, id, -1);
        return obj("id", commentId);
    }

    // ---- long articles ----

    /** GET /sns/rich_texts/{id}: the long article; counts the view. */
    private static Object richText(Store s, Request req) throws ApiError {
        int id = req.integer("id", 0);
        if (s.table("rich_texts").get(id) == null) throw ApiError.notFound("rich text " + id);
        return longTopic(s, req.userId(), s.table("rich_texts").update(id, x -> x.addProperty("click_count", i(x, "click_count") + 1)));
    }

    /** LongTopicModel (also an album's "rt" entry); a "pd" block carries the product (LongTopicProductModel). */
    static JsonObject longTopic(Store s, int viewer, JsonObject t) {
        int id = i(t, "id");
        JsonArray medias = new JsonArray();
        for (JsonElement e : t.has("medias") ? t.getAsJsonArray("medias") : new JsonArray()) {
            JsonObject m = e.getAsJsonObject();
            String type = m.has("media_type") ? s(m, "media_type") : s(m, "type");
            JsonElement media = m.get("media");
            if ("pd".equals(type)) {
                JsonObject p = s.table("products").get(media.getAsInt());
                if (p == null) continue;
                JsonObject a = s.table("auctions").first(x -> i(x, "product_id") == i(p, "id"));
                media = obj("id", i(p, "id"), "title", s(p, "title"), "picture", s(p, "cover"),
                        "price", p.has("price") && l(p, "price") > 0 ? String.valueOf(l(p, "price")) : null, "auction_id", a == null ? 0 : i(a, "id"));
            }
            medias.add(obj("media_type", type, "media", media));
        }
        JsonArray categories = new JsonArray();
        for (JsonElement c : t.has("category_ids") ? t.getAsJsonArray("category_ids") : new JsonArray()) {
            JsonObject cat = s.table("categories").get(c.getAsInt());
            if (cat != null) categories.add(obj("id", i(cat, "id"), "name", s(cat, "name")));
        }
        return obj("post_id", id, "title", s(t, "title"), "description", s(t, "description"), "user", ProfileHandlers.userModel(s, viewer, i(t, "user_id")),
                "medias", medias, "categories", categories, "like_count", i(t, "like_count"), "liked", FeedHandlers.voted(s, "likes", viewer, id, "rt"),
                "comment_count", i(t, "comment_count"), "click_count", i(t, "click_count"), "create_at", l(t, "create_at"),
                "can_pay", ProfileHandlers.b(t, "can_pay"), "share", obj("title", s(t, "title"), "desc", s(t, "description"), "url", "/post/" + id));
    }

    // ---- works ----

    /** WorkPage of a user's works, latest first. */
    private static Object works(Store s, Request req) throws ApiError {
        int user = req.integer("user_id", 0), viewer = req.userId();
        List<JsonObject> rows = s.table("works").find(w -> i(w, "user_id") == user);
        rows.sort(Comparator.comparingLong((JsonObject w) -> l(w, "create_at")).thenComparingInt(w -> i(w, "id")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : rows) {
            JsonArray pics = w.getAsJsonArray("pictures");
            out.add(obj("id", i(w, "id"), "title", s(w, "title"), "picture", pics.size() > 0 ? pics.get(0).getAsString() : null,
                    "like_count", i(w, "like_count"), "is_liked", FeedHandlers.voted(s, "likes", viewer, i(w, "id"), "wk"), "comment_count", i(w, "comment_count")));
        }
        return ProfileHandlers.page(req, out, "works");
    }

    /** A work: a title and 1 to 6 pictures (file keys), an optional prize. */
    private static Object createWork(Store s, Request req) throws ApiError {
        int me = i(req.requireUser(), "id");
        String title = req.requireStr("title").trim();
        List<String> keys = req.strs("pictures");
        if (title.isEmpty()) throw ApiError.badRequest("请填写作品名称");
        if (keys.isEmpty() || keys.size() > 6) throw ApiError.badRequest("作品图片须为1到6张");
        JsonArray pictures = new JsonArray();
        keys.forEach(pictures::add);
        JsonObject row = s.table("works").insert(obj("user_id", me, "title", title, "pictures", pictures, "prize", req.str("prize"),
                "like_count", 0, "comment_count", 0, "create_at", Store.now()));
        return obj("id", i(row, "id"));
    }

    private static JsonObject workRow(Store s, Request req) throws ApiError {
        JsonObject w = s.table("works").get(req.integer("id", 0));
        if (w == null) throw ApiError.notFound("work " + req.integer("id", 0));
        return w;
    }

    /** ContestEntry of a work. */
    private static Object work(Store s, Request req) throws ApiError {
        JsonObject w = workRow(s, req);
        int viewer = req.userId();
        return obj("id", i(w, "id"), "title", s(w, "title"), "pictures", w.get("pictures"), "prize", s(w, "prize"),
                "user", ProfileHandlers.userModel(s, viewer, i(w, "user_id")), "like_count", i(w, "like_count"),
                "is_liked", FeedHandlers.voted(s, "likes", viewer, i(w, "id"), "wk"), "comment_count", i(w, "comment_count"));
    }

    private static Object deleteWork(Store s, Request req) throws ApiError {
        JsonObject w = workRow(s, req);
        if (i(w, "user_id") != i(req.requireUser(), "id")) throw new ApiError(ApiError.FORBIDDEN, "只能删除自己的作品");
        s.table("works").delete(i(w, "id"));
        return obj("id", i(w, "id"));
    }
}
