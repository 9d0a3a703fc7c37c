// Stand-in for the app's server (which cannot be had), used by the tests and the start: platform campaigns and paid shop promotions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.ProfileHandlers.b;
import static stubserver.ProfileHandlers.i;
import static stubserver.ProfileHandlers.l;
import static stubserver.ProfileHandlers.obj;
import static stubserver.ProfileHandlers.s;

/**
 * Campaigns: GET /activities/common/apply, GET /activities/common/apply/{id}, GET/POST
 * /activities/common/apply/{id}/products. Table "activities" {title, icon, program, apply_end_time,
 * activity_start_time, activity_end_time (ms), product_demand_desc, free_desc, remark,
 * has_activity_price}; "activity_applies" {activity_id, shop_id, status ("waiting" until a reviewer
 * decides: "join"/"fail"), products [{product_id, price}], remark}.
 *
 * Promotions: GET /mall/promotion/template, GET /mall/promotion/{template_id}, POST/GET
 * /mall/promotion/my, POST /mall/promotion/pay, POST /mall/promotion/bind_product. Tables
 * "promotion_templates" {label, desc}, "promotions" (slots on sale: template_id, desc, price, stock,
 * promotion_start/end, sell_start/end, discount [{number, price}]), "promotion_orders" {shop_id,
 * promotion_id, number, duration, amount, status "unpaid"/"paid"} and "promotion_slots" (bought
 * locations of paid orders: order_id, shop_id, template_id, product_id, start_time, end_time).
 * Orders are paid only through a charge, which stays unpaid.
 */
final class CampaignHandlers {
    private CampaignHandlers() {
    }

    static void register(Router r, Store s) {
        r.get("/activities/common/apply", req -> activities(s, req));
        r.get("/activities/common/apply/{id}", req -> activity(s, req));
        r.get("/activities/common/apply/{id}/products", req -> applied(s, req));
        r.post("/activities/common/apply/{id}/products", req -> apply(s, req));
        r.get("/mall/promotion/template", req -> templates(s));
        r.get("/mall/promotion/{template_id}", req -> promotion(s, req));
        r.post("/mall/promotion/my", req -> order(s, req));
        r.get("/mall/promotion/my", req -> myPromotions(s, req));
        r.post("/mall/promotion/pay", req -> pay(s, req));
        r.post("/mall/promotion/bind_product", req -> bind(s, req));
    }

    // ---- campaigns ----

    private static int myShop(Request req) throws ApiError {
        int shopId = i(req.requireUser(), "shop_id");
        if (shopId <= 0) throw new ApiError(ApiError.FORBIDDEN, "开店后才能参加");
        return shopId;
    }

    private static JsonObject activityRow(Store s, Request req) throws ApiError {
        JsonObject a = s.table("activities").get(req.integer("id", 0));
        if (a == null) throw ApiError.notFound("activity " + req.str("id"));
        return a;
    }

    private static JsonObject applyRow(Store s, int activityId, int shopId) {
        return s.table("activity_applies").first(x -> i(x, "activity_id") == activityId && i(x, "shop_id") == shopId);
    }

    private static String applyStatus(Store s, int activityId, int shopId) {
        JsonObject ap = applyRow(s, activityId, shopId);
        return ap == null ? "not_apply" : s(ap, "status");
    }

    /** ActivityList: campaigns still open or applied to, with the caller's shop's apply status. */
    private static Object activities(Store s, Request req) throws ApiError {
        int shopId = myShop(req);
        JsonArray list = new JsonArray();
        for (JsonObject a : s.table("activities").all()) {
            String st = applyStatus(s, i(a, "id"), shopId);
            if (l(a, "activity_end_time") < Store.now() && "not_apply".equals(st)) continue;
            list.add(obj("id", i(a, "id"), "title", s(a, "title"), "icon", s(a, "icon"),
                    "apply_end_time", String.valueOf(l(a, "apply_end_time")), "apply_status", st));
        }
        return obj("activities", list);
    }

    /** ActivityDetail (times as millisecond strings). */
    private static Object activity(Store s, Request req) throws ApiError {
        JsonObject a = activityRow(s, req);
        return obj("title", s(a, "title"), "program", s(a, "program"), "apply_end_time", String.valueOf(l(a, "apply_end_time")),
                "activity_start_time", String.valueOf(l(a, "activity_start_time")),
                "activity_end_time", String.valueOf(l(a, "activity_end_time")), "product_demand_desc", s(a, "product_demand_desc"),
                "free_desc", s(a, "free_desc"), "remark", s(a, "remark"), "apply_status", applyStatus(s, i(a, "id"), myShop(req)),
                "has_activity_price", b(a, "has_activity_price"));
    }

    /** ProductApplyInfo: the products the caller's shop applied with (active_price = the campaign price). */
    private static Object applied(Store s, Request req) throws ApiError {
        JsonObject a = activityRow(s, req);
        int shopId = myShop(req);
        JsonObject ap = applyRow(s, i(a, "id"), shopId);
        JsonArray products = new JsonArray();
        if (ap != null) {
            for (JsonElement e : ap.getAsJsonArray("products")) {
                JsonObject p = s.table("products").get(i(e.getAsJsonObject(), "product_id"));
                if (p == null) continue;
                products.add(obj("id", i(p, "id"), "title", s(p, "title"), "price", p.has("price") ? l(p, "price") : null,
                        "active_price", l(e.getAsJsonObject(), "price"), "cover", s(p, "cover"), "pictures", p.get("pictures"),
                        "status", s(p, "status"), "sell_status", s(p, "sell_status"),
                        "shop", ShopHandlers.shopInfo(s, req.userId(), shopId)));
            }
        }
        return obj("products", products, "remark", ap == null ? null : s(ap, "remark"),
                "apply_status", ap == null ? "not_apply" : s(ap, "status"));
    }

    /** Applies (or re-applies) with product_ids and prices until the apply end time; waits for review. */
    private static Object apply(Store s, Request req) throws ApiError {
        JsonObject a = activityRow(s, req);
        int shopId = myShop(req);
        if (l(a, "apply_end_time") < Store.now()) throw ApiError.badRequest("报名已截止");
        List<Integer> ids = req.integers("product_ids");
        List<String> prices = req.strs("prices");
        if (ids.isEmpty()) throw ApiError.badRequest("请选择商品");
        if (b(a, "has_activity_price") && prices.size() != ids.size()) throw ApiError.badRequest("请填写活动价");
        JsonArray products = new JsonArray();
        for (int k = 0; k < ids.size(); k++) {
            JsonObject p = s.table("products").get(ids.get(k));
            if (p == null || i(p, "shop_id") != shopId) throw ApiError.notFound("product " + ids.get(k));
            products.add(obj("product_id", ids.get(k), "price", k < prices.size() ? Long.parseLong(prices.get(k).trim()) : null));
        }
        JsonObject ap = applyRow(s, i(a, "id"), shopId);
        if (ap != null && "join".equals(s(ap, "status"))) throw ApiError.badRequest("已通过审核，不能修改");
        if (ap == null) {
            s.table("activity_applies").insert(obj("activity_id", i(a, "id"), "shop_id", shopId, "status", "waiting",
                    "products", products, "create_at", Store.now()));
        } else {
            s.table("activity_applies").update(i(ap, "id"), x -> {
                x.addProperty("status", "waiting");
                x.add("products", products);
                x.remove("remark");
            });
        }
        return null;
    }

    // ---- promotions ----

    /** EntryPage: the promotion kinds, window, list, new shop (the app's order). */
    private static Object templates(Store s) {
        JsonArray entries = new JsonArray();
        for (JsonObject t : s.table("promotion_templates").all()) entries.add(obj("id", i(t, "id"), "desc", s(t, "desc")));
        return obj("entries", entries);
    }

    private static JsonObject range(JsonObject row, String prefix) {
        return obj("start_time", l(row, prefix + "_start"), "end_time", l(row, prefix + "_end"));
    }

    /** ProductPromotion: the template's batch on sale (else the next one) as the caller's shop sees it. */
    private static Object promotion(Store s, Request req) throws ApiError {
        int templateId = req.integer("template_id", 0);
        JsonObject t = s.table("promotion_templates").get(templateId);
        if (t == null) throw ApiError.notFound("promotion template " + templateId);
        int shopId = i(req.user(), "shop_id");
        long now = Store.now();
        List<JsonObject> batches = s.table("promotions").find(p -> i(p, "template_id") == templateId && l(p, "promotion_end") > now);
        batches.sort((x, y) -> Long.compare(l(x, "sell_start"), l(y, "sell_start")));
        if (batches.isEmpty()) throw ApiError.notFound("promotion of template " + templateId);
        JsonObject cur = batches.get(0);
        JsonObject o = batch(s, cur, shopId, s(t, "desc"));
        if (batches.size() > 1) o.add("next_promotion", batch(s, batches.get(1), shopId, s(t, "desc")));
        o.addProperty("has_being_promotion", shopId > 0 && s.table("promotion_slots").count(x -> i(x, "shop_id") == shopId
                && i(x, "template_id") == templateId && l(x, "end_time") > now) > 0);
        return o;
    }

    private static JsonObject batch(Store s, JsonObject p, int shopId, String desc) {
        long now = Store.now();
        int id = i(p, "id");
        boolean bought = shopId > 0 && s.table("promotion_orders").count(o -> i(o, "shop_id") == shopId
                && i(o, "promotion_id") == id && "paid".equals(s(o, "status"))) > 0;
        return obj("id", id, "template_id", i(p, "template_id"), "desc", s(p, "desc") != null ? s(p, "desc") : desc, "price", l(p, "price"),
                "stock", i(p, "stock"), "can_buy", shopId > 0 && i(p, "stock") > 0 && l(p, "sell_start") <= now && now <= l(p, "sell_end"),
                "had_bought", bought, "promotion_time", range(p, "promotion"), "sell_time", range(p, "sell"), "discount", p.get("discount"));
    }

    /**
     * Orders a promotion (promotion_id, number, duration): amount = (price x number, or the price of
     * the discount tier of that number) x duration; answers {promotion_order_id}. Unpaid until a
     * payment that never comes here.
     */
    private static Object order(Store s, Request req) throws ApiError {
        int shopId = myShop(req);
        JsonObject p = s.table("promotions").get(req.integer("promotion_id", 0));
        if (p == null) throw ApiError.notFound("promotion " + req.str("promotion_id"));
        int number = Math.max(1, req.integer("number", 1)), duration = Math.max(1, req.integer("duration", 1));
        long now = Store.now();
        if (l(p, "sell_start") > now || now > l(p, "sell_end")) throw ApiError.badRequest("不在购买时间内");
        if (i(p, "stock") < number) throw ApiError.badRequest("库存不足");
        long unit = l(p, "price") * number;
        if (p.has("discount") && p.get("discount").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("discount")) {
                if (i(e.getAsJsonObject(), "number") == number) unit = l(e.getAsJsonObject(), "price");
            }
        }
        JsonObject o = s.table("promotion_orders").insert(obj("shop_id", shopId, "user_id", req.userId(), "promotion_id", i(p, "id"),
                "template_id", i(p, "template_id"), "number", number, "duration", duration, "amount", unit * duration,
                "status", "unpaid", "create_at", now));
        return obj("promotion_order_id", i(o, "id"));
    }

    private static Object pay(Store s, Request req) throws ApiError {
        int shopId = myShop(req);
        JsonObject o = s.table("promotion_orders").get(req.integer("promotion_order_id", 0));
        if (o == null || i(o, "shop_id") != shopId) throw ApiError.notFound("promotion order " + req.str("promotion_order_id"));
        if (!"unpaid".equals(s(o, "status"))) throw ApiError.badRequest("订单已支付");
        return WalletHandlers.charge(s, req, "promotion", i(o, "id"), l(o, "amount"), "店铺推广");
    }

    /** PromotionResponse: the caller's shop's bought slots of the template (scene "effective": not ended). */
    private static Object myPromotions(Store s, Request req) throws ApiError {
        int shopId = myShop(req);
        int templateId = req.integer("template_id", 0);
        boolean effective = "effective".equals(req.str("scene"));
        long now = Store.now();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : s.table("promotion_slots").find(x -> i(x, "shop_id") == shopId
                && (templateId == 0 || i(x, "template_id") == templateId) && (!effective || l(x, "end_time") > now))) {
            JsonObject p = s.table("products").get(i(x, "product_id"));
            boolean off = p != null && !"online".equals(s(p, "status"));
            out.add(obj("id", i(x, "id"), "location_id", i(x, "id"), "template_id", i(x, "template_id"),
                    "status", l(x, "start_time") <= now && now < l(x, "end_time") ? "going" : now < l(x, "start_time") ? "preview" : "end",
                    "promotion_time", obj("start_time", l(x, "start_time"), "end_time", l(x, "end_time")),
                    "disable", off, "remark", off ? "商品已下架" : null,
                    "product", p == null ? null : obj("id", i(p, "id"), "title", s(p, "title"), "cover", s(p, "cover"), "price", l(p, "price")),
                    "stats", obj("yesterday_view", i(x, "yesterday_view"), "yesterday_click", i(x, "yesterday_click"),
                            "current_product_view", i(x, "product_view"), "current_product_click", i(x, "product_click"))));
        }
        JsonArray arr = new JsonArray();
        for (JsonObject o : out) arr.add(o);
        return obj("data", arr);
    }

    /** Puts one of the shop's products into a bought slot (location_id); its counters restart. */
    private static Object bind(Store s, Request req) throws ApiError {
        int shopId = myShop(req);
        JsonObject slot = s.table("promotion_slots").get(req.integer("location_id", 0));
        if (slot == null || i(slot, "shop_id") != shopId) throw ApiError.notFound("location " + req.str("location_id"));
        JsonObject p = s.table("products").get(req.integer("product_id", 0));
        if (p == null || i(p, "shop_id") != shopId) throw ApiError.notFound("product " + req.str("product_id"));
        s.table("promotion_slots").update(i(slot, "id"), x -> {
            x.addProperty("product_id", i(p, "id"));
            for (String k : new String[]{"yesterday_view", "yesterday_click", "product_view", "product_click"}) x.addProperty(k, 0);
        });
        return null;
    }
}
