// Stand-in for the app's server (which cannot be had), used by the tests and the start: what the publish screens post.
package stubserver;

import static stubserver.ProfileHandlers.b;
import static stubserver.ProfileHandlers.i;
import static stubserver.ProfileHandlers.l;
import static stubserver.ProfileHandlers.obj;
import static stubserver.ProfileHandlers.page;
import static stubserver.ProfileHandlers.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Publishing. Posts: POST /sns/topics, /sns/rich_texts, /sns/rich_texts/extern_sources
 * (+ GET .../{id}: the page at the url is fetched and cut into title, text and pictures).
 * Appraisals: POST /sns/jianbao, PUT /sns/jianbao/{id} (append pictures/video), appraisers
 * (GET /sns/jianbao/masters, G/P /sns/jianbao/{id}/masters), answers (GET /sns/jianbao/master/stat,
 * /sns/jianbao_result_attribute, POST /sns/jianbao/{id}/results), the appraiser exam (GET
 * /sns/jianbao/questions, POST /sns/jianbao/audit). Mall: POST /mall/purchases, GET
 * /mall/base/categories(/{id}/attrs), POST /mall/products, PUT /mall/products/{id}, GET
 * /mall/products/{id}/preedit.
 *
 * Rows go into the tables the feeds and the mall read: "topics", "jianbao", "jianbao_results" (see
 * FeedHandlers), "rich_texts" {user_id, title, description, medias [{media_type, media}],
 * category_ids, can_pay, channel_id, create_at}, "products" (seed.json; new ones get audit_status "auditing"), "purchases" {user_id, description,
 * price_max, pictures, category_id, attr_values, status "unpaid"}. Appraisers are the rows of
 * "identifiers" {user_id, good_at, label, daily_limit}; "jianbao_invites" {jianbao_id, master_id};
 * exam: "jianbao_questions" {title, pictures}, "jianbao_audits" {user_id, question_id, result,
 * video, status}; "jianbao_attributes" [AttributeModel]; "mall_categories" {name, icon, features,
 * attrs}. Loads seed-publish.json.
 */
final class PublishHandlers {
    private PublishHandlers() {
    }

    static void register(Router r, Store s) {
        s.seed("/stubserver/seed-publish.json");
        r.post("/sns/topics", req -> createTopic(s, req));
        r.post("/sns/rich_texts", req -> createRichText(s, req));
        r.post("/sns/rich_texts/extern_sources", req -> externSource(s, req));
        r.get("/sns/rich_texts/extern_sources/{id}", req -> draft(row(s, "extern_sources", req)));
        r.post("/sns/jianbao", req -> createJianbao(s, req));
        r.put("/sns/jianbao/{id}", req -> appendJianbao(s, req));
        r.get("/sns/jianbao/masters", req -> page(req, masters(s, req, 0), "masters"));
        r.get("/sns/jianbao/{id}/masters", req -> page(req, masters(s, req, i(row(s, "jianbao", req), "id")), "masters"));
        r.post("/sns/jianbao/{id}/masters", req -> invite(s, req));
        r.get("/sns/jianbao/master/stat", req -> stat(s, me(req)));
        r.get("/sns/jianbao_result_attribute", req -> obj("entries", s.table("jianbao_attributes").all()));
        r.post("/sns/jianbao/{id}/results", req -> answer(s, req));
        r.get("/sns/jianbao/questions", req -> obj("questions", s.table("jianbao_questions").all()));
        r.post("/sns/jianbao/audit", req -> audit(s, req));
        r.post("/mall/purchases", req -> createPurchase(s, req));
        r.get("/mall/base/categories", req -> categories(s));
        r.get("/mall/base/categories/{id}/attrs", req -> {
            JsonObject c = row(s, "mall_categories", req);
            return obj("features", c.get("features"), "attrs", c.get("attrs"));
        });
        r.post("/mall/products", req -> saveProduct(s, req, null));
        r.put("/mall/products/{id}", req -> saveProduct(s, req, row(s, "products", req)));
        r.get("/mall/products/{id}/preedit", req -> preedit(s, req));
    }

    // ---- helpers ----

    private static int me(Request req) throws ApiError {
        return i(req.requireUser(), "id");
    }

    private static JsonObject id(JsonObject row) {
        return obj("id", i(row, "id"));
    }

    private static JsonArray list(List<?> values) {
        return ProfileHandlers.GSON.toJsonTree(values).getAsJsonArray();
    }

    private static JsonObject row(Store s, String table, Request req) throws ApiError {
        JsonObject r = s.table(table).get(req.integer("id", 0));
        if (r == null) throw ApiError.notFound(table + " " + req.str("id"));
        return r;
    }

    /** The media_type/media pairs of a post; at least one is needed. */
    private static List<String[]> media(Request req, String typeName, String mediaName) throws ApiError {
        List<String> types = req.strs(typeName), media = req.strs(mediaName);
        if (types.size() != media.size() || media.isEmpty()) throw ApiError.badRequest(typeName + " and " + mediaName + " must pair up");
        List<String[]> out = new ArrayList<>();
        for (int k = 0; k < media.size(); k++) out.add(new String[]{types.get(k), media.get(k)});
        return out;
    }

    /** True if the user answers appraisals (has a row in "identifiers"). */
    static boolean isIdentifier(Store s, int userId) {
        return userId > 0 && s.table("identifiers").count(x -> i(x, "user_id") == userId) > 0;
    }

    /** The status of the user's latest appraiser exam answer ("auditing", ...), or null. */
    static String auditStatus(Store s, int userId) {
        List<JsonObject> rows = s.table("jianbao_audits").find(x -> i(x, "user_id") == userId);
        return rows.isEmpty() ? null : s(rows.get(rows.size() - 1), "status");
    }

    // ---- posts ----

    private static Object createTopic(Store s, Request req) throws ApiError {
        int me = me(req);
        String content = req.requireStr("content");
        JsonArray pictures = new JsonArray();
        String video = null;
        for (String[] m : media(req, "media_type", "media")) {
            if ("video".equals(m[0])) video = m[1];
            else pictures.add(m[1]);
        }
        return id(s.table("topics").insert(obj("user_id", me, "channel_id", req.integer("channel_id", 0), "description", content,
                "pictures", pictures, "video", video, "category_ids", req.integers("category_ids"), "can_pay", req.bool("can_pay", false),
                "status", 1, "audit_status", "pass", "like_count", 0, "comment_count", 0, "click_count", 0, "create_at", Store.now())));
    }

    private static Object createRichText(Store s, Request req) throws ApiError {
        int me = me(req);
        JsonArray medias = new JsonArray();
        for (String[] m : media(req, "media_types", "medias")) medias.add(obj("media_type", m[0], "media", m[1]));
        return id(s.table("rich_texts").insert(obj("user_id", me, "title", req.requireStr("title"), "description", req.str("description"),
                "medias", medias, "category_ids", req.integers("category_ids"), "can_pay", req.bool("can_pay", false),
                "channel_id", req.integer("channel_id", 0), "like_count", 0, "comment_count", 0, "click_count", 0, "create_at", Store.now())));
    }

    /** DraftInfo: status processing until the page is read, then success (title, text, pictures) or failed. */
    private static Object externSource(Store s, Request req) throws ApiError {
        me(req);
        String url = req.requireStr("url");
        JsonObject row = s.table("extern_sources").insert(obj("url", url, "status", "processing"));
        int id = i(row, "id");
        Thread t = new Thread(() -> {
            JsonObject parsed;
            try {
                parsed = parsePage(url);
            } catch (Exception e) {
                parsed = obj("status", "failed");
            }
            JsonObject result = parsed;
            s.table("extern_sources").update(id, x -> result.entrySet().forEach(en -> x.add(en.getKey(), en.getValue())));
        }, "stubserver-extern");
        t.setDaemon(true);
        t.start();
        return draft(row);
    }

    private static JsonObject draft(JsonObject row) {
        return obj("id", String.valueOf(i(row, "id")), "status", s(row, "status"), "title", s(row, "title"),
                "content", s(row, "content"), "media", row.get("media"));
    }

    private static JsonObject parsePage(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        String html = new String(out.toByteArray(), StandardCharsets.UTF_8);
        Matcher title = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(html);
        JsonArray media = new JsonArray();
        StringBuilder text = new StringBuilder();
        Matcher m = Pattern.compile("(?is)<img[^>]+src=\"([^\"]+)\"|<p[^>]*>(.*?)</p>").matcher(html);
        while (m.find()) {
            if (m.group(1) != null) {
                media.add(obj("media_type", "picture", "media", new URL(new URL(url), m.group(1)).toString()));
            } else {
                String p = m.group(2).replaceAll("(?s)<[^>]+>", "").trim();
                if (p.isEmpty()) continue;
                media.add(obj("media_type", "text", "media", p));
                if (text.length() > 0) text.append('\n');
                text.append(p);
            }
        }
        return obj("status", "success", "title", title.find() ? title.group(1).trim() : url, "content", text.toString(), "media", media);
    }

    // ---- appraisals ----

    private static Object createJianbao(Store s, Request req) throws ApiError {
        int me = me(req);
        String description = req.requireStr("description");
        List<String> pictures = req.strs("picture");
        String video = req.str("video");
        if (pictures.isEmpty() && (video == null || video.isEmpty())) throw ApiError.badRequest("a picture or a video is needed");
        return id(s.table("jianbao").insert(obj("user_id", me, "description", description, "remark", req.str("remark"), "video", video,
                "pictures", list(pictures), "channel_id", req.integer("channel_id", 0), "category_ids", new JsonArray(), "status", 0,
                "click_count", 0, "comment_count", 0, "append_info", new JsonArray(), "create_at", Store.now())));
    }

    /** The author adds pictures or a video: one append_info entry (PostModel.AppendInfoModel). */
    private static Object appendJianbao(Store s, Request req) throws ApiError {
        int me = me(req);
        JsonObject j = row(s, "jianbao", req);
        if (i(j, "user_id") != me) throw new ApiError(ApiError.FORBIDDEN, "只有发布者可以补充");
        JsonObject entry = obj("pictures", list(req.strs("pictures")), "video", req.str("video"), "create_at", Store.now());
        s.table("jianbao").update(i(j, "id"), x -> {
            if (!x.has("append_info") || !x.get("append_info").isJsonArray()) x.add("append_info", new JsonArray());
            x.getAsJsonArray("append_info").add(entry);
        });
        return id(j);
    }

    /** UserSummary of each appraiser whose name or speciality holds key; jianbaoId > 0 marks the invited ones. */
    private static List<JsonObject> masters(Store s, Request req, int jianbaoId) {
        String key = req.str("key");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.table("identifiers").all()) {
            int uid = i(m, "user_id");
            JsonObject u = s.table("users").get(uid);
            if (u == null) continue;
            if (key != null && !key.isEmpty() && !(String.valueOf(s(u, "nickname")) + s(m, "good_at")).contains(key)) continue;
            JsonObject p = ProfileHandlers.points(s, uid);
            out.add(obj("user_id", uid, "nickname", s(u, "nickname"), "photo", s(u, "photo"), "locale_name", s(u, "locale_name"),
                    "is_invited", jianbaoId > 0 && s.table("jianbao_invites").count(x -> i(x, "jianbao_id") == jianbaoId && i(x, "master_id") == uid) > 0,
                    "jianbao_level", Math.max(1, i(p, "jianbao_level")),
                    "result_count", s.table("jianbao_results").count(x -> i(x, "user_id") == uid),
                    "like_count", s.table("jianbao_results").find(x -> i(x, "user_id") == uid).stream().mapToInt(x -> i(x, "like_count")).sum(),
                    "fans_count", s.table("follows").count(f -> i(f, "target_id") == uid && "us".equals(s(f, "target_type"))),
                    "label", m.get("label"), "good_at", s(m, "good_at")));
        }
        if ("-result_count".equals(req.str("order_by"))) out.sort((a, c) -> i(c, "result_count") - i(a, "result_count"));
        return out;
    }

    private static Object invite(Store s, Request req) throws ApiError {
        int me = me(req);
        JsonObject j = row(s, "jianbao", req);
        if (i(j, "user_id") != me) throw new ApiError(ApiError.FORBIDDEN, "只有发布者可以邀请");
        int id = i(j, "id");
        for (int master : req.integers("masters")) {
            if (!isIdentifier(s, master)) throw ApiError.badRequest("user " + master + " is not an appraiser");
            s.table("jianbao_invites").firstOrInsert(x -> i(x, "jianbao_id") == id && i(x, "master_id") == master,
                    () -> obj("jianbao_id", id, "master_id", master, "create_at", Store.now()));
        }
        return id(j);
    }

    /** JianbaoLimit: the appraiser's daily_limit and today's answers. */
    private static JsonObject stat(Store s, int me) throws ApiError {
        JsonObject m = s.table("identifiers").first(x -> i(x, "user_id") == me);
        if (m == null) throw new ApiError(ApiError.FORBIDDEN, "还不是鉴定师");
        long today = Store.now() - Store.now() % (24 * 3600 * 1000L);
        return obj("jianbao_count_limit", i(m, "daily_limit"),
                "jianbao_count_used", s.table("jianbao_results").count(x -> i(x, "user_id") == me && l(x, "create_at") >= today));
    }

    private static Object answer(Store s, Request req) throws ApiError {
        int me = me(req);
        JsonObject j = row(s, "jianbao", req);
        JsonObject limit = stat(s, me);
        if (i(limit, "jianbao_count_used") >= i(limit, "jianbao_count_limit")) throw new ApiError(ApiError.FORBIDDEN, "今日鉴定次数已用完");
        if (i(j, "user_id") == me) throw new ApiError(ApiError.FORBIDDEN, "不能鉴定自己的宝贝");
        String video = req.requireStr("video");
        JsonArray tags = new JsonArray();
        for (int tag : req.integers("jd_tags")) {
            String name = attributeName(s.table("jianbao_attributes").all(), tag);
            if (name == null) throw ApiError.badRequest("no attribute " + tag);
            tags.add(name);
        }
        JsonObject r = s.table("jianbao_results").insert(obj("jianbao_id", i(j, "id"), "user_id", me, "video", video, "tags", tags,
                "category_ids", req.integers("category_ids"), "can_pay", req.bool("can_pay", false), "like_count", 0, "dislike_count", 0,
                "click_count", 0, "comment_count", 0, "create_at", Store.now()));
        s.table("jianbao").update(i(j, "id"), x -> x.addProperty("status", 1));
        return id(r);
    }

    private static String attributeName(List<? extends JsonElement> attrs, int id) {
        for (JsonElement e : attrs) {
            JsonObject a = e.getAsJsonObject();
            if (i(a, "id") == id) return s(a, "name");
            if (a.has("children")) {
                List<JsonElement> children = new ArrayList<>();
                a.getAsJsonArray("children").forEach(children::add);
                String n = attributeName(children, id);
                if (n != null) return n;
            }
        }
        return null;
    }

    /** An exam answer waits for review ("auditing"); one pending answer at a time. */
    private static Object audit(Store s, Request req) throws ApiError {
        int me = me(req);
        int question = req.integer("question_id", 0);
        if (s.table("jianbao_questions").get(question) == null) throw ApiError.notFound("question " + question);
        String result = req.requireStr("result");
        if (!result.matches("genuine|fake|unsure")) throw ApiError.badRequest("result is genuine, fake or unsure");
        if ("auditing".equals(auditStatus(s, me))) throw new ApiError(ApiError.FORBIDDEN, "已提交，请等待审核");
        return id(s.table("jianbao_audits").insert(obj("user_id", me, "question_id", question, "result", result,
                "video", req.requireStr("video"), "status", "auditing", "create_at", Store.now())));
    }

    // ---- mall ----

    private static Object createPurchase(Store s, Request req) throws ApiError {
        int me = me(req);
        int category = req.integer("category_id", 0);
        if (s.table("mall_categories").get(category) == null) throw ApiError.badRequest("no category " + category);
        return id(s.table("purchases").insert(obj("user_id", me, "description", req.requireStr("description"),
                "price_max", req.longValue("price_max", 0), "pictures", list(req.strs("pictures")), "category_id", category,
                "attr_values", json(req.str("attr_values")), "status", "unpaid", "create_at", Store.now())));
    }

    private static JsonElement json(String text) throws ApiError {
        if (text == null || text.isEmpty()) return new JsonArray();
        try {
            return new JsonParser().parse(text);
        } catch (RuntimeException e) {
            throw ApiError.badRequest("attr_values is not JSON");
        }
    }

    private static Object categories(Store s) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.table("mall_categories").all()) out.add(obj("id", i(c, "id"), "name", s(c, "name"), "icon", s(c, "icon")));
        return obj("categories", out);
    }

    private static final String[] FEATURES = {"sunlight", "cigar_scale", "ziliao_feature", "identify"};

    /** A seller's new product (or an edit, back to audit): the form of ApiService.createProduct. */
    private static Object saveProduct(Store s, Request req, JsonObject old) throws ApiError {
        JsonObject user = req.requireUser();
        int me = i(user, "id"), shop = i(user, "shop_id");
        if (shop == 0) throw new ApiError(ApiError.FORBIDDEN, "请先开通店铺");
        if (old != null && i(old, "owner_id") != me) throw new ApiError(ApiError.FORBIDDEN, "不是你的商品");
        int category = req.integer("category_id", 0);
        if (s.table("mall_categories").get(category) == null) throw ApiError.badRequest("no category " + category);
        List<String> pictures = req.strs("pictures");
        JsonObject p = obj("shop_id", shop, "owner_id", me, "title", req.requireStr("title"), "detail", req.str("detail"),
                "video", req.requireStr("video"), "qualification", req.str("qualification"), "cover", req.requireStr("cover"),
                "pictures", list(pictures), "price", req.str("price") == null ? null : req.longValue("price", 0), "weight", req.str("weight") == null ? null : Double.valueOf(req.str("weight")),
                "category_id", category, "attr_values", json(req.str("attr_values")), "audit_status", "auditing");
        for (String f : FEATURES) p.addProperty(f, req.bool(f, false));
        if (old == null) {
            for (Object[] kv : new Object[][]{{"status", "online"}, {"sell_status", "selling"}, {"click_count", 0}, {"create_at", Store.now()}}) {
                p.add((String) kv[0], ProfileHandlers.GSON.toJsonTree(kv[1]));
            }
            return id(s.table("products").insert(p));
        }
        s.table("products").update(i(old, "id"), x -> {
            if (!p.has("price")) x.remove("price");
            for (Map.Entry<String, JsonElement> e : p.entrySet()) x.add(e.getKey(), e.getValue());
        });
        return id(old);
    }

    /** PreEditModel: the product as its owner edits it (attr_values as objects, features as flags). */
    private static Object preedit(Store s, Request req) throws ApiError {
        JsonObject p = row(s, "products", req);
        if (i(p, "owner_id") != me(req)) throw new ApiError(ApiError.FORBIDDEN, "不是你的商品");
        JsonObject o = obj("id", i(p, "id"), "title", s(p, "title"), "detail", s(p, "detail"), "price", p.get("price"),
                "weight", s(p, "weight"), "video", s(p, "video"), "cover", s(p, "cover"), "pictures", p.get("pictures"),
                "qualification", s(p, "qualification"), "category_id", i(p, "category_id"), "status", s(p, "status"),
                "sell_status", s(p, "sell_status"), "attr_values", p.has("attr_values") ? p.get("attr_values") : new JsonArray());
        for (String f : FEATURES) o.addProperty(f, b(p, f));
        return o;
    }
}
