// Stand-in for the app's server (which cannot be had), used by the tests and the start: a shop's public page and its buyers' comments.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.ProfileHandlers.b;
import static stubserver.ProfileHandlers.i;
import static stubserver.ProfileHandlers.l;
import static stubserver.ProfileHandlers.obj;
import static stubserver.ProfileHandlers.s;

/**
 * GET /mall/shop/{id}/profile (ShopProfileModel), GET /mall/shop/{id}/comments (ShopCommentPage).
 *
 * Shops are rows of "shops" (seed.json); counts come from "products", "auctions" and
 * "shop_comments" {shop_id, buyer_id, choice, shop_choice, tags, description, product_id,
 * product_title, goods_description, attitude_service, express_service (scores 1-5), pictures,
 * is_anonymous, create_at, reply_content, reply_at}. Following a shop is following its owner ("us").
 */
final class ShopHandlers {
    private ShopHandlers() {
    }

    static void register(Router r, Store s) {
        r.get("/mall/shop/{id}/profile", req -> profile(s, req));
        r.get("/mall/shop/{id}/comments", req -> comments(s, req));
    }

    private static JsonObject shopRow(Store s, Request req) throws ApiError {
        int id = req.integer("id", 0);
        JsonObject shop = s.table("shops").get(id);
        if (shop == null) throw ApiError.notFound("shop " + id);
        return shop;
    }

    private static Object profile(Store s, Request req) throws ApiError {
        JsonObject shop = shopRow(s, req);
        int viewer = req.userId();
        JsonObject o = shopInfo(s, viewer, i(shop, "id"));
        for (String k : new String[]{"image_bg", "audit_status", "create_at", "locale_id", "address", "phone"}) {
            if (shop.has(k)) o.add(k, shop.get(k));
        }
        o.add("default_admin", o.get("owner"));
        o.addProperty("share_enabled", true);
        o.add("features", new JsonArray());
        o.add("coupons", new JsonArray());
        List<JsonObject> mine = comments(s, i(shop, "id"));
        List<JsonObject> all = s.table("shop_comments").all();
        JsonObject seller = obj("comment_count", mine.size());
        for (String k : new String[]{"goods_description", "attitude_service", "express_service"}) {
            seller.add(k, scores(mine, all, k));
        }
        JsonArray index = new JsonArray();
        for (int n = 0; n < 2; n++) {
            float sum = 0;
            for (String k : new String[]{"goods_description", "attitude_service", "express_service"}) {
                sum += seller.getAsJsonArray(k).get(n).getAsFloat();
            }
            index.add(sum / 3);
        }
        seller.add("comment_index", index);
        o.add("seller_comment", seller);
        int good = 0;
        for (JsonObject c : mine) if (!"bad".equals(s(c, "choice"))) good++;
        o.addProperty("good_choice_rate", mine.isEmpty() ? 0f : (float) good / mine.size());
        o.add("share", obj("title", s(shop, "shop_name"), "desc", s(shop, "locale_name"), "media", s(shop, "logo"), "media_type", "picture"));
        return o;
    }

    /** [this shop's average score, difference to all shops' average] of one score field. */
    private static JsonArray scores(List<JsonObject> mine, List<JsonObject> all, String key) {
        float my = average(mine, key), every = average(all, key);
        JsonArray a = new JsonArray();
        a.add(my);
        a.add(mine.isEmpty() ? 0f : my - every);
        return a;
    }

    private static float average(List<JsonObject> rows, String key) {
        float sum = 0;
        int n = 0;
        for (JsonObject r : rows) {
            String v = s(r, key);
            if (v == null || v.isEmpty()) continue;
            sum += Float.parseFloat(v);
            n++;
        }
        return n == 0 ? 0f : sum / n;
    }

    static List<JsonObject> comments(Store s, int shopId) {
        return s.table("shop_comments").find(c -> i(c, "shop_id") == shopId);
    }

    /** Comments newest first; has_picture=true keeps those with pictures. order_by "new"/"all" both sort by time. */
    private static Object comments(Store s, Request req) throws ApiError {
        JsonObject shop = shopRow(s, req);
        int viewer = req.userId();
        boolean pictures = req.bool("has_picture", false);
        List<JsonObject> rows = comments(s, i(shop, "id"));
        rows.sort(Comparator.comparingLong((JsonObject c) -> l(c, "create_at")).reversed());
        List<JsonObject> out = new ArrayList<>();
        JsonArray tags = new JsonArray();
        for (JsonObject c : rows) {
            JsonArray pics = c.has("pictures") && c.get("pictures").isJsonArray() ? c.getAsJsonArray("pictures") : new JsonArray();
            if (c.has("tags") && c.get("tags").isJsonArray()) {
                for (JsonElement t : c.getAsJsonArray("tags")) if (!tags.contains(t)) tags.add(t);
            }
            if (pictures && pics.size() == 0) continue;
            boolean anonymous = b(c, "is_anonymous");
            JsonObject buyer = ProfileHandlers.userModel(s, viewer, i(c, "buyer_id"));
            if (anonymous && buyer != null) buyer = obj("id", 0, "nickname", "匿名用户");
            JsonObject p = s.table("products").get(i(c, "product_id"));
            String title = s(c, "product_title") != null ? s(c, "product_title") : s(p, "title");
            JsonObject o = obj("id", i(c, "id"), "choice", s(c, "choice"), "shop_choice", s(c, "shop_choice"), "tags", c.get("tags"),
                    "description", s(c, "description"), "product_title", title,
                    "goods_description", s(c, "goods_description"), "attitude_service", s(c, "attitude_service"),
                    "express_service", s(c, "express_service"), "buyer", buyer, "is_anonymous", anonymous, "pictures", pics,
                    "create_at", l(c, "create_at"),
                    "order_item", obj("id", i(c, "order_item_id"), "product_id", i(c, "product_id"), "title", title,
                            "cover", s(p, "cover"), "trans_amount", p == null ? null : l(p, "price")));
            if (s(c, "reply_content") != null) o.add("reply", obj("reply_content", s(c, "reply_content"), "reply_at", l(c, "reply_at")));
            out.add(o);
        }
        JsonObject page = ProfileHandlers.page(req, out, "comments");
        page.add("tags", tags);
        return page;
    }

    /** The app's ShopInfoModel of a shop (with its owner as UserModel), or null. */
    static JsonObject shopInfo(Store s, int viewer, int shopId) {
        JsonObject sh = s.table("shops").get(shopId);
        if (sh == null) return null;
        int owner = i(sh, "owner_id");
        long today = Store.now() - Store.now() % (24 * 3600 * 1000L);
        int selling = s.table("products").count(p -> i(p, "shop_id") == shopId && "online".equals(s(p, "status"))
                && "selling".equals(s(p, "sell_status")));
        return obj("id", shopId, "shop_id", shopId, "shop_name", s(sh, "shop_name"), "name", s(sh, "shop_name"),
                "logo", s(sh, "logo"), "photo", s(sh, "logo"), "locale_name", s(sh, "locale_name"), "level", i(sh, "level"),
                "shop_type", s(sh, "shop_type"), "auth_flag", b(sh, "auth_flag"), "authenticated", b(sh, "auth_flag"),
                "brand_shop", b(sh, "brand_shop"), "official", b(sh, "official"),
                "is_shop_inner_user", viewer > 0 && (viewer == owner || i(s.table("users").get(viewer), "shop_id") == shopId),
                "selling_count", selling, "on_sale_count", selling,
                "pd_count_today", s.table("products").count(p -> i(p, "shop_id") == shopId && l(p, "create_at") >= today),
                "auction_count", s.table("auctions").count(a -> i(a, "shop_id") == shopId
                        && ("going".equals(AuctionHandlers.status(a)) || "preview".equals(AuctionHandlers.status(a)))),
                "comment_count", comments(s, shopId).size(), "owner", ProfileHandlers.userModel(s, viewer, owner),
                "user", ProfileHandlers.userModel(s, viewer, owner));
    }
}
