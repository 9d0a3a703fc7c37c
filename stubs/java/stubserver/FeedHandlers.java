// Stand-in for the app's server (which cannot be had), used by the tests and the start: feeds, posts, appraisals, albums, categories and search.
package stubserver;

import static stubserver.ProfileHandlers.b;
import static stubserver.ProfileHandlers.follows;
import static stubserver.ProfileHandlers.i;
import static stubserver.ProfileHandlers.l;
import static stubserver.ProfileHandlers.obj;
import static stubserver.ProfileHandlers.page;
import static stubserver.ProfileHandlers.s;
import static stubserver.ProfileHandlers.topicInfo;
import static stubserver.ProfileHandlers.userModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Feeds: GET /cms/hot (source recommend/new/video/jianbao/follow/live), /cms/promotes (section, tag),
 * /cms/promotes/banners, /sns/base/channels/posts, /dc/sns/categories/{id}/posts, /dc/rd/list
 * (more videos like one). Posts: GET /sns/topics/{id}, P/D users/target/{id}/type/{t}/like and
 * /dislike. Appraisals: GET /sns/jianbao(/{id}), /sns/results(/{id}). Categories and search:
 * /dc/sns/categories/hot, /dc/sns/categories/{id}, /dc/tags/{id}/same, /dc/sns/search,
 * /dc/search, /dc/search/hotkeys, /users/search. Albums: /sns/collections*, /sns/users/{id}/collections,
 * POST /sns/collect_contents. Craft and figures: /cms/gy/homepage, /sites/articles.
 *
 * Tables: "topics" {user_id, channel_id, description, pictures, video, category_ids, like_count,
 * comment_count, click_count, can_pay, create_at}; "jianbao" {user_id, description, remark, video, pictures,
 * category_ids, click_count, comment_count, create_at}; "jianbao_results" {jianbao_id, user_id (the
 * appraiser), video, tags, can_pay, like_count, dislike_count, create_at}; "likes"/"dislikes" {user_id,
 * target_id, target_type}; "categories" {name, desc, image, hot}; "banners" {section, title, desc, image,
 * url}; "collections" {user_id, name, cover}; "collect_contents" {collection_id, content_id,
 * content_type}; "sites" {kind, title, image, user_id, author_name, author_title}; config
 * "hotkeys" {section: [words]}. Loads seed-home.json (its seeded videos are stored as one-frame
 * pictures: what a Qiniu video-frame URL of them answers; the player stand-in reads no bytes).
 */
final class FeedHandlers {
    private FeedHandlers() {
    }

    static void register(Router r, Store s) {
        s.seed("/stubserver/seed-home.json");
        r.get("/cms/hot", req -> hot(s, req));
        r.get("/cms/promotes", req -> page(req, promotes(s, req), "entries"));
        r.get("/cms/promotes/banners", req -> page(req, banners(s, req.str("section")), "entries"));
        r.get("/sns/base/channels/posts", req -> {
            int channel = req.integer("channel_id", 0);
            return page(req, entries(s, req, "tp", t -> i(t, "channel_id") == channel), "entries");
        });
        r.get("/dc/sns/categories/{id}/posts", req -> page(req, categoryPosts(s, req), "entries"));
        r.get("/dc/rd/list", req -> page(req, moreVideos(s, req), "entries"));
        r.get("/sns/topics/{id}", req -> topic(s, req));
        r.post("/users/target/{id}/type/{type}/like", req -> vote(s, req, "likes", "like_count", true));
        r.delete("/users/target/{id}/type/{type}/like", req -> vote(s, req, "likes", "like_count", false));
        r.post("/users/target/{id}/type/{type}/dislike", req -> vote(s, req, "dislikes", "dislike_count", true));
        r.delete("/users/target/{id}/type/{type}/dislike", req -> vote(s, req, "dislikes", "dislike_count", false));
        r.get("/sns/jianbao", req -> page(req, jianbaoList(s, req), "jianbaos"));
        r.get("/sns/jianbao/{id}", req -> jianbaoDetail(s, req));
        r.get("/sns/results", req -> page(req, resultList(s, req), "results"));
        r.get("/sns/results/{id}", req -> resultDetail(s, req));
        r.get("/dc/sns/categories/hot", req -> obj("categories", tags(s, c -> b(c, "hot"))));
        r.get("/dc/sns/categories/search", req -> obj("categories", tags(s, c -> has(c, "name", req.str("name")))));
        r.get("/dc/sns/categories/{id}", req -> category(s, req, row(s, "categories", req)));
        r.get("/dc/tags/{id}/same", req -> {
            int id = req.integer("id", 0);
            return obj("tags", tags(s, c -> i(c, "id") != id));
        });
        r.get("/dc/sns/search", req -> page(req, searchPosts(s, req), "entries"));
        r.get("/dc/search", req -> search(s, req));
        r.get("/dc/search/hotkeys", req -> obj("keys", hotkeys(s, req.str("section"))));
        r.get("/users/search", req -> page(req, users(s, req, req.str("key")), "users"));
        r.get("/sns/collections", req -> page(req, albums(s, req, 0), "collections"));
        r.get("/sns/users/{id}/collections", req -> page(req, albums(s, req, req.integer("id", 0)), "collections"));
        r.post("/sns/collections", req -> saveAlbum(s, req, 0));
        r.put("/sns/collections/{id}", req -> saveAlbum(s, req, req.integer("id", 0)));
        r.get("/sns/collections/{id}", req -> album(s, req.userId(), row(s, "collections", req)));
        r.delete("/sns/collections/{id}", req -> deleteAlbum(s, req));
        r.get("/sns/collections/{id}/contents", req -> page(req, albumContents(s, req), "entries"));
        r.put("/sns/collections/{id}/contents", req -> collect(s, req, req.integer("id", 0)));
        r.post("/sns/collect_contents", req -> collect(s, req, req.integer("collection_id", 0)));
        r.get("/cms/gy/homepage", req -> obj("gy_category", banners(s, "gy_category"), "gy_special", banners(s, "gy_special"), "sites", sites(s, "gy")));
        r.get("/sites/articles", req -> page(req, sites(s, "figure"), "sites"));
    }

    // ---- feed entries ----

    /** The feed entries {type, entry} of a kind ("tp", "jb", "jd") whose rows pass the filter, newest first. */
    static List<JsonObject> entries(Store s, Request req, String type, Predicate<JsonObject> filter) {
        int viewer = req.userId();
        String table = "tp".equals(type) ? "topics" : "jb".equals(type) ? "jianbao" : "jianbao_results";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : s.table(table).find(filter.and(t -> !"deleted".equals(s(t, "status"))))) {
            JsonObject e = "tp".equals(type) ? topicInfo(s, viewer, row) : "jb".equals(type) ? post(s, viewer, row) : result(s, viewer, row);
            out.add(obj("type", type, "entry", e));
        }
        out.sort(Comparator.comparingLong(FeedHandlers::at).reversed());
        return out;
    }

    private static long at(JsonObject entry) {
        return l(entry.getAsJsonObject("entry"), "create_at");
    }

    private static List<JsonObject> merged(List<JsonObject> a, List<JsonObject> b) {
        List<JsonObject> out = new ArrayList<>(a);
        out.addAll(b);
        out.sort(Comparator.comparingLong(FeedHandlers::at).reversed());
        return out;
    }

    /** A source's entries: recommend/new = posts and appraisals, video = video posts, follow = by followed users and the caller, live = audited lives ("lv"). */
    private static List<JsonObject> source(Store s, Request req, String source) throws ApiError {
        Predicate<JsonObject> all = t -> true;
        switch (source == null ? "" : source) {
            case "video":
                return entries(s, req, "tp", t -> s(t, "video") != null && !s(t, "video").isEmpty());
            case "jianbao":
                return merged(entries(s, req, "jb", all), entries(s, req, "jd", all));
            case "follow": {
                int me = req.requireUser().get("id").getAsInt();
                Predicate<JsonObject> followed = t -> i(t, "user_id") == me || follows(s, me, i(t, "user_id"), "us");
                return merged(entries(s, req, "tp", followed), entries(s, req, "jb", followed));
            }
            case "live": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject l : LiveHandlers.publicLives(s)) out.add(obj("type", "lv", "entry", LiveHandlers.liveModel(s, req, l)));
                out.sort(Comparator.comparingLong(FeedHandlers::at).reversed());
                return out;
            }
            case "recommend":
            case "new":
                return merged(merged(entries(s, req, "tp", all), entries(s, req, "jb", all)),
                        "new".equals(source) ? new ArrayList<>() : entries(s, req, "jd", all));
            default:
                return new ArrayList<>();
        }
    }

    /**
     * GET /cms/hot. The cursor "NEWEST_OLDEST" holds the create_at of both ends of the page it came
     * with: mode "down" answers the latest page newer than NEWEST (the latest page without a cursor;
     * cursor null when nothing is newer), any other mode the page older than OLDEST.
     */
    private static Object hot(Store s, Request req) throws ApiError {
        List<JsonObject> items = source(s, req, req.str("source"));
        int limit = req.integer("limit", 20);
        String c = req.str("cursor");
        String[] ends = c != null && c.matches("\\d+_\\d+") ? c.split("_") : null;
        boolean down = "down".equals(req.str("mode"));
        JsonArray list = new JsonArray();
        for (JsonObject e : items) {
            boolean wanted = ends == null || (down ? at(e) > Long.parseLong(ends[0]) : at(e) < Long.parseLong(ends[1]));
            if (wanted && list.size() < limit) list.add(e);
        }
        String cursor = list.size() == 0 ? (down ? null : c)
                : at(list.get(0).getAsJsonObject()) + "_" + at(list.get(list.size() - 1).getAsJsonObject());
        JsonObject page = obj("cursor", cursor, "total", items.size(), "entries", list);
        if ("follow".equals(req.str("source")) && items.isEmpty()) {
            JsonArray users = new JsonArray();
            for (JsonObject u : ProfileHandlers.suggestedUsers(s, req.userId())) users.add(u);
            page.add("suggest_follows_users", users);
        }
        return page;
    }

    /** GET /cms/promotes: by section, tag (category) or topic type: the posts of that category, else all. */
    private static List<JsonObject> promotes(Store s, Request req) throws ApiError {
        int tag = req.integer("tag_id", 0);
        return tag > 0 ? entries(s, req, "tp", t -> inCategory(t, tag)) : source(s, req, "new");
    }

    private static boolean inCategory(JsonObject t, int categoryId) {
        return t.has("category_ids") && t.getAsJsonArray("category_ids").contains(new com.google.gson.JsonPrimitive(categoryId));
    }

    /** GET /dc/sns/categories/{id}/posts: posts and appraisals of the category; order_by "-click_count" = most viewed first. */
    private static List<JsonObject> categoryPosts(Store s, Request req) throws ApiError {
        int id = row(s, "categories", req).get("id").getAsInt();
        List<JsonObject> out = merged(entries(s, req, "tp", t -> inCategory(t, id)), entries(s, req, "jb", t -> inCategory(t, id)));
        if ("-click_count".equals(req.str("order_by"))) {
            out.sort(Comparator.comparingInt((JsonObject e) -> i(e.getAsJsonObject("entry"), "click_count")).reversed());
        }
        return out;
    }

    /** GET /dc/rd/list?obj_id: other video posts after that one, as short cards ("sns_tp" PostCard). */
    private static List<JsonObject> moreVideos(Store s, Request req) throws ApiError {
        int id = req.integer("obj_id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : source(s, req, "video")) {
            JsonObject t = e.getAsJsonObject("entry");
            if (i(t, "post_id") != id) out.add(obj("type", "sns_tp", "entry", card(t)));
        }
        return out;
    }

    /** PostCard of a TopicInfoModel: cover is its first picture or video. */
    private static JsonObject card(JsonObject topic) {
        JsonObject c = topic.deepCopy();
        JsonArray medias = c.getAsJsonArray("medias");
        if (medias.size() > 0) {
            c.addProperty("cover", s(medias.get(0).getAsJsonObject(), "url"));
            c.addProperty("cover_type", s(medias.get(0).getAsJsonObject(), "type"));
        }
        return c;
    }

    // ---- posts and votes ----

    /** GET /sns/topics/{id}: PostDetail; counts the view. */
    private static Object topic(Store s, Request req) throws ApiError {
        JsonObject t = row(s, "topics", req);
        if ("deleted".equals(s(t, "status"))) throw ApiError.notFound("topic " + t.get("id"));
        JsonObject v = s.table("topics").update(i(t, "id"), x -> x.addProperty("click_count", i(x, "click_count") + 1));
        JsonObject o = topicInfo(s, req.userId(), v);
        o.add("categories", tags(s, c -> inCategory(v, i(c, "id"))));
        o.addProperty("can_pay", b(v, "can_pay"));
        o.add("share", obj("title", s(v, "title") != null ? s(v, "title") : s(o, "content"), "desc", s(o, "content"), "url", "/story/" + i(v, "id")));
        return o;
    }

    private static final String[][] TARGETS = {{"tp", "topics"}, {"jb", "jianbao"}, {"jd", "jianbao_results"}, {"rt", "rich_texts"},
            {"wk", "works"}, {"cm", "comments"}};

    /**
     * Like/dislike (on) or take it back; the target's count in its table follows. A like takes back
     * the caller's dislike of the same target and the reverse. Types the server has no table for
     * (an empty one included) are only recorded.
     */
    private static Object vote(Store s, Request req, String table, String countField, boolean on) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        int id = req.integer("id", 0);
        String type = req.str("type");
        Store.Table votes = s.table(table);
        Predicate<JsonObject> mine = x -> i(x, "user_id") == me && i(x, "target_id") == id && type.equals(s(x, "target_type"));
        int before = votes.count(mine);
        if (on) {
            votes.firstOrInsert(mine, () -> obj("user_id", me, "target_id", id, "target_type", type, "create_at", Store.now()));
            boolean like = "likes".equals(table);
            if (votes.count(mine) > before) vote(s, req, like ? "dislikes" : "likes", like ? "dislike_count" : "like_count", false);
        } else {
            for (JsonObject x : votes.find(mine)) votes.delete(i(x, "id"));
        }
        int change = votes.count(mine) - before;
        for (String[] t : TARGETS) {
            if (t[0].equals(type) && change != 0) {
                s.table(t[1]).update(id, x -> x.addProperty(countField, Math.max(0, i(x, countField) + change)));
            }
        }
        return obj("id", id);
    }

    static boolean voted(Store s, String table, int viewer, int id, String type) {
        return viewer > 0 && s.table(table).count(x -> i(x, "user_id") == viewer && i(x, "target_id") == id && type.equals(s(x, "target_type"))) > 0;
    }

    // ---- appraisals ----

    /** Post (the list entry of an appraisal request). */
    static JsonObject post(Store s, int viewer, JsonObject j) {
        JsonArray pics = j.has("pictures") && j.get("pictures").isJsonArray() ? j.getAsJsonArray("pictures") : new JsonArray();
        JsonArray medias = new JsonArray();
        if (s(j, "video") != null) medias.add(obj("type", "video", "url", s(j, "video")));
        for (JsonElement p : pics) medias.add(obj("type", "picture", "url", p.getAsString()));
        int id = i(j, "id");
        return obj("post_id", id, "description", s(j, "description"), "remark", s(j, "remark"), "pictures", pics, "video", s(j, "video"),
                "medias", medias, "comment_count", i(j, "comment_count"), "click_count", i(j, "click_count"),
                "user", userModel(s, viewer, i(j, "user_id")), "status", i(j, "status"), "create_at", l(j, "create_at"),
                "identifiable", PublishHandlers.isIdentifier(s, viewer) && viewer != i(j, "user_id"),
                "result_count", s.table("jianbao_results").count(x -> i(x, "jianbao_id") == id));
    }

    /** JianbaoPost (an appraiser's answer) with its request. */
    static JsonObject result(Store s, int viewer, JsonObject r) {
        JsonObject j = s.table("jianbao").get(i(r, "jianbao_id"));
        int id = i(r, "id");
        return obj("id", id, "video", s(r, "video"), "video_duration", l(r, "video_duration"), "like_count", i(r, "like_count"),
                "dislike_count", i(r, "dislike_count"), "liked", voted(s, "likes", viewer, id, "jd"), "disliked", voted(s, "dislikes", viewer, id, "jd"),
                "click_count", i(r, "click_count"), "comment_count", i(r, "comment_count"), "jd_tags", r.get("tags"),
                "jianbao", j == null ? null : post(s, viewer, j), "identifier", userModel(s, viewer, i(r, "user_id")),
                "create_at", l(r, "create_at"));
    }

    /** GET /sns/jianbao: requests; order_by "unidentified" = still without an answer. */
    private static List<JsonObject> jianbaoList(Store s, Request req) {
        boolean open = "unidentified".equals(req.str("order_by"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : entries(s, req, "jb", j -> !open || s.table("jianbao_results").count(x -> i(x, "jianbao_id") == i(j, "id")) == 0)) {
            out.add(e.getAsJsonObject("entry"));
        }
        return out;
    }

    /** GET /sns/results: answers; order_by "-like_count" = most agreed first. */
    private static List<JsonObject> resultList(Store s, Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : entries(s, req, "jd", x -> true)) out.add(e.getAsJsonObject("entry"));
        if ("-like_count".equals(req.str("order_by"))) out.sort(Comparator.comparingInt((JsonObject x) -> i(x, "like_count")).reversed());
        return out;
    }

    /** GET /sns/jianbao/{id}: PostModel with its answers; counts the view. */
    private static Object jianbaoDetail(Store s, Request req) throws ApiError {
        JsonObject j = row(s, "jianbao", req);
        j = s.table("jianbao").update(i(j, "id"), x -> x.addProperty("click_count", i(x, "click_count") + 1));
        int viewer = req.userId();
        int id = i(j, "id");
        JsonObject o = post(s, viewer, j);
        o.addProperty("id", id);
        JsonArray results = new JsonArray();
        for (JsonObject r : s.table("jianbao_results").find(x -> i(x, "jianbao_id") == id)) results.add(result(s, viewer, r));
        o.add("results", results);
        o.add("categories", tags(s, c -> inCategory(s.table("jianbao").get(id), i(c, "id"))));
        o.addProperty("is_followed", follows(s, viewer, i(j, "user_id"), "us"));
        o.add("can_append", obj("can", viewer == i(j, "user_id")));
        o.addProperty("audit_status", PublishHandlers.auditStatus(s, viewer));
        o.add("append_info", j.has("append_info") ? j.get("append_info") : new JsonArray());
        o.add("share", obj("title", s(j, "description"), "desc", s(j, "description"), "url", "/question/" + id));
        return o;
    }

    /** GET /sns/results/{id}: JianbaoResultDetailModel; counts the view. */
    private static Object resultDetail(Store s, Request req) throws ApiError {
        JsonObject r = row(s, "jianbao_results", req);
        r = s.table("jianbao_results").update(i(r, "id"), x -> x.addProperty("click_count", i(x, "click_count") + 1));
        int viewer = req.userId();
        JsonObject o = result(s, viewer, r);
        JsonObject j = o.has("jianbao") ? o.remove("jianbao").getAsJsonObject() : new JsonObject();
        j.addProperty("id", i(j, "post_id"));
        o.add("info", j);
        o.add("user", o.get("identifier")); // the answerer (JianbaoResultDetailModel.user)
        JsonArray tags = new JsonArray();
        if (r.has("tags")) for (JsonElement t : r.getAsJsonArray("tags")) tags.add(obj("id", 0, "name", t.getAsString()));
        o.add("tags", tags);
        o.addProperty("can_appreciate", viewer > 0 && viewer != i(r, "user_id"));
        o.addProperty("appreciates", b(r, "can_pay")); // the answer takes tips (its publisher's switch)
        o.add("share", obj("title", s(j, "description"), "desc", s(j, "description"), "url", "/answer/" + i(r, "id")));
        return o;
    }

    // ---- categories and search ----

    private static JsonArray tags(Store s, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.table("categories").find(p)) out.add(obj("id", i(c, "id"), "name", s(c, "name")));
        return out;
    }

    /** Topic (a category) as the viewer sees it. */
    private static JsonObject category(Store s, Request req, JsonObject c) {
        int id = i(c, "id");
        int viewer = req.userId();
        return obj("id", id, "name", s(c, "name"), "desc", s(c, "desc"), "image", s(c, "image"), "picture", s(c, "image"),
                "is_followed", follows(s, viewer, id, "ct"),
                "posts_count", String.valueOf(s.table("topics").count(t -> inCategory(t, id)) + s.table("jianbao").count(t -> inCategory(t, id))),
                "relate_categories", tags(s, x -> i(x, "id") != id && b(x, "hot")), "can_pub_post", true, "create_at", l(c, "create_at"));
    }

    /**
     * GET /dc/sns/search: posts ("sns_tp" cards) and appraisals ("sns_jb" summaries) whose text
     * holds the key (all without one); only_hot_category keeps those of hot categories (the
     * knowledge section).
     */
    private static List<JsonObject> searchPosts(Store s, Request req) {
        boolean hot = req.bool("only_hot_category", false);
        String key = req.str("key");
        Predicate<JsonObject> p = t -> (key == null || has(t, "title", key) || has(t, "description", key) || has(t, "content", key))
                && (!hot || s.table("categories").count(c -> b(c, "hot") && inCategory(t, i(c, "id"))) > 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : merged(entries(s, req, "tp", p), entries(s, req, "jb", p))) {
            JsonObject x = e.getAsJsonObject("entry");
            if ("tp".equals(s(e, "type"))) {
                out.add(obj("type", "sns_tp", "entry", card(x)));
            } else {
                JsonArray pics = x.getAsJsonArray("pictures");
                if (pics.size() > 0) x.add("picture", pics.get(0));
                out.add(obj("type", "sns_jb", "entry", x));
            }
        }
        return out;
    }

    /** GET /dc/search?key: products, shops, posts ("sns_tp" cards) and users whose text holds the key, 3 of each with totals. */
    private static Object search(Store s, Request req) throws ApiError {
        String key = req.requireStr("key");
        int viewer = req.userId();
        JsonArray pds = new JsonArray();
        for (JsonObject p : s.table("products").find(p -> "online".equals(s(p, "status")) && (has(p, "title", key) || has(p, "detail", key)))) {
            pds.add(LiveHandlers.productInfo(s, p));
        }
        JsonArray shops = new JsonArray();
        for (JsonObject p : s.table("shops").find(x -> has(x, "shop_name", key) || has(x, "address", key))) {
            shops.add(ShopHandlers.shopInfo(s, viewer, i(p, "id")));
        }
        JsonArray posts = new JsonArray();
        for (JsonObject e : entries(s, req, "tp", t -> has(t, "title", key) || has(t, "description", key) || has(t, "content", key))) {
            posts.add(obj("type", "sns_tp", "entry", card(e.getAsJsonObject("entry"))));
        }
        List<JsonObject> users = users(s, req, key);
        return obj("pds", top(pds), "shops", top(shops), "sns", top(posts), "users", top(toArray(users)));
    }

    private static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static JsonObject top(JsonArray all) {
        JsonArray first = new JsonArray();
        for (int k = 0; k < Math.min(3, all.size()); k++) first.add(all.get(k));
        return obj("total", all.size(), "entries", first);
    }

    /** Users whose nickname or title holds the key. */
    private static List<JsonObject> users(Store s, Request req, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : s.table("users").find(u -> has(u, "nickname", key) || has(u, "title", key))) out.add(userModel(s, req.userId(), i(u, "id")));
        return out;
    }

    /** Hot words of a section (config "hotkeys"; no section: "default"). */
    private static JsonArray hotkeys(Store s, String section) {
        JsonObject c = s.config("hotkeys");
        String k = section == null || section.isEmpty() ? "default" : section;
        return c.has(k) ? c.getAsJsonArray(k) : new JsonArray();
    }

    // ---- albums ----

    /** A user's albums, or everybody's (userId 0, the albums page), newest first. */
    private static List<JsonObject> albums(Store s, Request req, int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : s.table("collections").find(a -> userId == 0 || i(a, "user_id") == userId)) out.add(0, album(s, req.userId(), a));
        return out;
    }

    /** AlbumModel / AlbumDetail. */
    private static JsonObject album(Store s, int viewer, JsonObject a) {
        int id = i(a, "id");
        return obj("id", id, "name", s(a, "name"), "cover", s(a, "cover"), "create_at", l(a, "create_at"),
                "author", userModel(s, viewer, i(a, "user_id")),
                "content_count", s.table("collect_contents").count(x -> i(x, "collection_id") == id),
                "followed_count", s.table("follows").count(f -> i(f, "target_id") == id && "cl".equals(s(f, "target_type"))),
                "is_followed", follows(s, viewer, id, "cl"));
    }

    private static JsonObject myAlbum(Store s, Request req, int id) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        JsonObject a = s.table("collections").get(id);
        if (a == null) throw ApiError.notFound("collection " + id);
        if (i(a, "user_id") != me) throw new ApiError(403, "不是你的画册");
        return a;
    }

    /** POST /sns/collections (id 0) or PUT /sns/collections/{id}: name, cover. */
    private static Object saveAlbum(Store s, Request req, int id) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        String name = req.requireStr("name");
        String cover = req.str("cover");
        if (id == 0) {
            return obj("id", i(s.table("collections").insert(obj("user_id", me, "name", name, "cover", cover, "create_at", Store.now())), "id"));
        }
        myAlbum(s, req, id);
        s.table("collections").update(id, a -> {
            a.addProperty("name", name);
            if (cover != null) a.addProperty("cover", cover);
        });
        return obj("id", id);
    }

    private static Object deleteAlbum(Store s, Request req) throws ApiError {
        int id = i(myAlbum(s, req, req.integer("id", 0)), "id");
        s.table("collections").delete(id);
        for (JsonObject x : s.table("collect_contents").find(x -> i(x, "collection_id") == id)) s.table("collect_contents").delete(i(x, "id"));
        return obj("id", id);
    }

    /**
     * Puts a post (content_id, content_type) into one of the caller's albums, once. Posts, videos
     * and long articles come with an empty content_type: the post with that id, else the long article.
     */
    private static Object collect(Store s, Request req, int albumId) throws ApiError {
        myAlbum(s, req, albumId);
        int content = req.integer("content_id", 0);
        String sent = req.str("content_type");
        String type = sent != null && !sent.isEmpty() ? sent : s.table("topics").get(content) != null ? "tp" : "rt";
        s.table("collect_contents").firstOrInsert(x -> i(x, "collection_id") == albumId && i(x, "content_id") == content && type.equals(s(x, "content_type")),
                () -> obj("collection_id", albumId, "content_id", content, "content_type", type, "create_at", Store.now()));
        return obj("id", albumId);
    }

    /** GET /sns/collections/{id}/contents: the album's posts as feed entries, latest collected first. */
    private static List<JsonObject> albumContents(Store s, Request req) throws ApiError {
        int id = i(row(s, "collections", req), "id");
        List<JsonObject> rows = s.table("collect_contents").find(x -> i(x, "collection_id") == id);
        List<JsonObject> out = new ArrayList<>();
        for (int k = rows.size() - 1; k >= 0; k--) {
            String type = s(rows.get(k), "content_type");
            int cid = i(rows.get(k), "content_id");
            if ("rt".equals(type)) {
                JsonObject article = s.table("rich_texts").get(cid);
                if (article != null) out.add(obj("type", "rt", "entry", TopicHandlers.longTopic(s, req.userId(), article)));
                continue;
            }
            for (JsonObject e : entries(s, req, "jb".equals(type) || "jd".equals(type) ? type : "tp", x -> i(x, "id") == cid)) out.add(e);
        }
        return out;
    }

    // ---- craft and figures ----

    /**
     * The banners (CategoryItemModel) of a section (an empty or missing section is the knowledge
     * topics'); posts_count of one that links a category is that category's.
     */
    private static List<JsonObject> banners(Store s, String section) {
        String key = section == null ? "" : section;
        List<JsonObject> out = s.table("banners").find(x -> key.equals(s(x, "section")));
        for (JsonObject x : out) {
            String url = s(x, "url");
            if (url != null && url.matches("myxx://home/category/\\d+")) {
                int id = Integer.parseInt(url.substring(url.lastIndexOf('/') + 1));
                x.addProperty("posts_count", s.table("topics").count(t -> inCategory(t, id)) + s.table("jianbao").count(t -> inCategory(t, id)));
            }
        }
        return out;
    }

    /** SiteModel rows of a kind. */
    private static List<JsonObject> sites(Store s, String kind) {
        List<JsonObject> out = s.table("sites").find(x -> kind.equals(s(x, "kind")));
        out.forEach(x -> x.remove("kind"));
        return out;
    }

    // ---- helpers ----

    private static JsonObject row(Store s, String table, Request req) throws ApiError {
        int id = req.integer("id", 0);
        JsonObject r = s.table(table).get(id);
        if (r == null) throw ApiError.notFound(table + " " + id);
        return r;
    }

    private static boolean has(JsonObject o, String k, String part) {
        String v = s(o, k);
        return part != null && !part.isEmpty() && v != null && v.contains(part);
    }
}
