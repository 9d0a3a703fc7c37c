// Stand-in for the app's server (which cannot be had), used by the tests and the start: profile edits, phone and WeChat binding, likes and favourites, the points mall entry, shop applications.
package stubserver;

import static stubserver.ProfileHandlers.i;
import static stubserver.ProfileHandlers.l;
import static stubserver.ProfileHandlers.obj;
import static stubserver.ProfileHandlers.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * PUT /users/profile, PUT /users/bind/phone, PUT/DELETE /users/bind/wx, GET /users/points/mall_entry,
 * GET /users/{id}/like_list, GET /users/{id}/follow_list (users), POST/PUT /users/favs, GET /users/favs/products, GET/POST
 * /users/perm_requests, POST /users/check_info, GET /users/shop_direction_info.
 *
 * Tables: "users" (nickname, photo, gender, locale_id, phone, wx_openid, wx_nickname); "favs"
 * {user_id, doc_type, doc_id, create_at} (an empty doc_type is "pd", a product); "perm_requests"
 * {user_id, permission, status "pending", the form's fields, create_at}. Config "shop_directions".
 * Loads seed-screens.json.
 */
final class UserHandlers {
    private UserHandlers() {
    }

    static void register(Router r, Store s) {
        s.seed("/stubserver/seed-screens.json");
        r.put("/users/profile", req -> updateProfile(s, req));
        r.put("/users/bind/phone", req -> bindPhone(s, req));
        r.put("/users/bind/wx", req -> bindWeChat(s, req));
        r.delete("/users/bind/wx", req -> unbindWeChat(s, req));
        r.get("/users/points/mall_entry", req -> mallEntry(s, req));
        r.get("/users/{id}/like_list", req -> likeList(s, req));
        r.get("/users/{id}/follow_list", req -> followList(s, req));
        r.post("/users/favs", req -> fav(s, req));
        r.put("/users/favs", req -> unfav(s, req));
        r.get("/users/favs/products", req -> favProducts(s, req));
        r.get("/users/perm_requests", req -> permRequest(s, req));
        r.post("/users/perm_requests", req -> submitPermRequest(s, req));
        r.post("/users/check_info", req -> checkInfo(s, req));
        r.get("/users/shop_direction_info", req -> s.config("shop_directions"));
    }

    /** Nickname (1 to 20 characters), photo key, gender 0/1/2, locale id; absent ones stay. */
    private static Object updateProfile(Store s, Request req) throws ApiError {
        int me = i(req.requireUser(), "id");
        String nickname = req.str("nickname") == null ? null : req.str("nickname").trim();
        if (nickname != null && (nickname.isEmpty() || nickname.length() > 20)) throw ApiError.badRequest("昵称须为1到20个字");
        int gender = req.integer("gender", -1);
        if (gender > 2) throw ApiError.badRequest("gender must be 0, 1 or 2");
        String photo = req.str("photo");
        int locale = req.integer("locale_id", 0);
        s.table("users").update(me, u -> {
            if (nickname != null) u.addProperty("nickname", nickname);
            if (photo != null && !photo.isEmpty()) u.addProperty("photo", photo);
            if (gender >= 0) u.addProperty("gender", gender);
            if (locale > 0) u.addProperty("locale_id", locale);
        });
        return null;
    }

    /** Binds a phone with its SMS code; a phone can belong to one account only. */
    private static Object bindPhone(Store s, Request req) throws ApiError {
        int me = i(req.requireUser(), "id");
        String phone = AccountHandlers.normalizePhone(req.str("phone"));
        if (!s.checkVerifyCode(phone, req.requireStr("verify_code"))) throw ApiError.badRequest("验证码错误或已过期");
        if (s.table("users").count(u -> phone.equals(s(u, "phone")) && i(u, "id") != me) > 0) throw ApiError.badRequest("该手机号已绑定其他账号");
        s.table("users").update(me, u -> u.addProperty("phone", phone));
        return null;
    }

    /** Binds the WeChat account of an authorisation code (the same openid as a WeChat log-in). */
    private static Object bindWeChat(Store s, Request req) throws ApiError {
        int me = i(req.requireUser(), "id");
        String openid = "wx_" + req.requireStr("code");
        if (s.table("users").count(u -> openid.equals(s(u, "wx_openid")) && i(u, "id") != me) > 0) throw ApiError.badRequest("该微信已绑定其他账号");
        JsonObject u = s.table("users").update(me, x -> {
            x.addProperty("wx_openid", openid);
            x.addProperty("wx_nickname", "微信用户" + x.get("id").getAsInt());
        });
        return obj("wx_nickname", s(u, "wx_nickname"));
    }

    /** Unbinds WeChat; refused without a bound phone (the account would have no way in). */
    private static Object unbindWeChat(Store s, Request req) throws ApiError {
        JsonObject user = req.requireUser();
        if (s(user, "phone") == null || s(user, "phone").isEmpty()) throw ApiError.badRequest("请先绑定手机号");
        s.table("users").update(i(user, "id"), u -> {
            u.remove("wx_openid");
            u.remove("wx_nickname");
        });
        return null;
    }

    /** LinkModel: the points mall (Duiba, an outside service) log-in link with the user's points. */
    private static Object mallEntry(Store s, Request req) throws ApiError {
        int me = i(req.requireUser(), "id");
        JsonObject p = ProfileHandlers.points(s, me);
        long credits = p.has("point") ? l(p, "point") : l(p, "point_accumulate");
        return obj("url", "http://" + req.header("Host") + "/duiba/autoLogin?uid=" + me + "&credits=" + credits);
    }

    /** home's FeedPage of what a user liked, latest first: posts ("tp") and appraisals ("jb"). */
    private static Object likeList(Store s, Request req) throws ApiError {
        int id = req.integer("id", 0), viewer = req.userId();
        List<JsonObject> likes = s.table("likes").find(x -> i(x, "user_id") == id);
        likes.sort(Comparator.comparingLong((JsonObject x) -> l(x, "create_at")).reversed());
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject x : likes) {
            String type = s(x, "target_type");
            String table = "tp".equals(type) ? "topics" : "jb".equals(type) ? "jianbao" : null;
            JsonObject t = table == null ? null : s.table(table).get(i(x, "target_id"));
            if (t == null || "deleted".equals(s(t, "status"))) continue;
            entries.add(obj("type", type, "entry", "tp".equals(type) ? ProfileHandlers.topicInfo(s, viewer, t) : FeedHandlers.post(s, viewer, t)));
        }
        return ProfileHandlers.page(req, entries, "entries");
    }

    /** home's FeedPage of the users ("us", also for an empty target_type) a user follows, latest first; key filters by nickname. */
    private static Object followList(Store s, Request req) throws ApiError {
        int id = req.integer("id", 0), viewer = req.userId();
        String type = req.str("target_type") == null || req.str("target_type").isEmpty() ? "us" : req.str("target_type");
        String key = req.str("key");
        List<JsonObject> follows = s.table("follows").find(f -> i(f, "user_id") == id && type.equals(s(f, "target_type")));
        follows.sort(Comparator.comparingLong((JsonObject f) -> l(f, "create_at")).reversed());
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject f : "us".equals(type) ? follows : new ArrayList<JsonObject>()) {
            JsonObject u = ProfileHandlers.userModel(s, viewer, i(f, "target_id"));
            if (u != null && (key == null || key.isEmpty() || String.valueOf(s(u, "nickname")).contains(key))) entries.add(obj("type", "us", "entry", u));
        }
        return ProfileHandlers.page(req, entries, "entries");
    }

    private static String docType(Request req) {
        String type = req.str("doc_type");
        return type == null || type.isEmpty() ? "pd" : type;
    }

    private static Object fav(Store s, Request req) throws ApiError {
        int me = i(req.requireUser(), "id"), id = req.integer("doc_id", 0);
        String type = docType(req);
        if ("pd".equals(type) && s.table("products").get(id) == null) throw ApiError.notFound("product " + id);
        s.table("favs").firstOrInsert(f -> i(f, "user_id") == me && i(f, "doc_id") == id && type.equals(s(f, "doc_type")),
                () -> obj("user_id", me, "doc_type", type, "doc_id", id, "create_at", Store.now()));
        return null;
    }

    /** Takes the given doc ids out of the caller's favourites. */
    private static Object unfav(Store s, Request req) throws ApiError {
        int me = i(req.requireUser(), "id");
        String type = docType(req);
        List<Integer> ids = req.integers("doc_id");
        Store.Table favs = s.table("favs");
        for (JsonObject f : favs.find(f -> i(f, "user_id") == me && type.equals(s(f, "doc_type")) && ids.contains(i(f, "doc_id")))) {
            favs.delete(i(f, "id"));
        }
        return null;
    }

    /** ProductTimelineInfo of the caller's favourite products, latest first. */
    private static Object favProducts(Store s, Request req) throws ApiError {
        int me = i(req.requireUser(), "id");
        List<JsonObject> favs = s.table("favs").find(f -> i(f, "user_id") == me && "pd".equals(s(f, "doc_type")));
        favs.sort(Comparator.comparingLong((JsonObject f) -> l(f, "create_at")).reversed());
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject f : favs) {
            JsonObject p = s.table("products").get(i(f, "doc_id"));
            if (p != null) products.add(LiveHandlers.productInfo(s, p));
        }
        return ProfileHandlers.page(req, products, "products");
    }

    /** {status: the caller has applied for the permission (or has a shop), request: the application}. */
    private static Object permRequest(Store s, Request req) throws ApiError {
        JsonObject user = req.requireUser();
        JsonObject row = s.table("perm_requests").first(p -> i(p, "user_id") == i(user, "id") && String.valueOf(req.str("permission")).equals(s(p, "permission")));
        return obj("status", row != null || i(user, "shop_id") > 0, "request", row);
    }

    private static final String[] FORM = {"shop_name", "shop_type", "address", "owner_name", "owner_phone", "logo", "certificate_images",
            "owner_identification", "owner_wechat", "main_category", "main_direction", "legal_person_name", "working_life"};

    /** Files a shop application ("add_product" permission); one pending application per user. */
    private static Object submitPermRequest(Store s, Request req) throws ApiError {
        int me = i(req.requireUser(), "id");
        String permission = req.requireStr("permission");
        JsonObject row = obj("user_id", me, "permission", permission, "status", "pending", "locale_id", req.integer("locale_id", 0), "create_at", Store.now());
        for (String k : new String[]{"shop_name", "shop_type", "owner_name", "owner_phone"}) req.requireStr(k);
        for (String k : FORM) row.addProperty(k, req.str(k));
        for (String k : new String[]{"identity_images", "award_images", "main_product_images"}) {
            JsonArray a = new JsonArray();
            req.strs(k).forEach(a::add);
            row.add(k, a);
        }
        Store.Table t = s.table("perm_requests");
        if (t.count(p -> i(p, "user_id") == me && permission.equals(s(p, "permission"))) > 0) throw ApiError.badRequest("申请已提交，请等待审核");
        return obj("id", i(t.insert(row), "id"));
    }

    /** Checks the owner's phone, ID number and WeChat; 1093 when another user's application has that ID. */
    private static Object checkInfo(Store s, Request req) throws ApiError {
        int me = i(req.requireUser(), "id");
        String phone = req.requireStr("owner_iphone").trim(), idNumber = req.requireStr("owner_identification").trim();
        req.requireStr("owner_wechat");
        if (phone.length() < 11) throw ApiError.badRequest("手机号格式不正确");
        if (idNumber.length() < 10 || idNumber.length() > 20) throw ApiError.badRequest("身份证号格式不正确");
        if (s.table("perm_requests").count(p -> i(p, "user_id") != me && idNumber.equals(s(p, "owner_identification"))) > 0) {
            throw new ApiError(1093, "资料与已有申请冲突");
        }
        return null;
    }
}
