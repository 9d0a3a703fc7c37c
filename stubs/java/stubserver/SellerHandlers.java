// Stand-in for the app's server (which cannot be had), used by the tests and the start: the mall's seller side and after-sale.
package stubserver;

import static stubserver.ProfileHandlers.b;
import static stubserver.ProfileHandlers.i;
import static stubserver.ProfileHandlers.l;
import static stubserver.ProfileHandlers.obj;
import static stubserver.ProfileHandlers.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * After-sale and seller routes on MallHandlers' tables (shapes in notes/mall.md):
 * PUT /mall/order/{no}/{action}: the buyer's request_refund, request_return (reason, desc, media_type/media
 * kept in the order as "reason", "desc", "medias"), cancel_refund, cancel_return, return_goods, change_rtexpress,
 * comments; the seller's send_goods, change_express, change_price, reduce_price, accept_/reject_ refund|return,
 * receive_return. G /mall/orders/items (items waiting for a review), G/P /mall/comment/{id} (reviews are rows of
 * "shop_comments", as ShopHandlers reads them), G /common/expresses (config "mallseller".expresses).
 * Seller: G/PUT /mall/shop/profile, /mall/shop/{id}/profile, G/PUT /mall/shop/{id}/gallery (the shop row's
 * "gallery"), G/P /users/shop_certs ("shop_certs"), G /mall/products (the caller's own products), PUT
 * /mall/products/{id}/status|sell_status|refresh_at, DELETE /mall/products/{id}, G/P /coupon/shop/templates,
 * DELETE /coupon/shop/template/{id}.
 * Want-to-buy: G /mall/all_purchases, G/D /mall/purchase/{id}, G/P /mall/purchase/{id}/bids, PUT
 * /mall/purchase/{id}/pay_purchase (an unpaid charge), G /mall/purchases/recommend, /mall/purchases/pick_products,
 * PUT /mall/bid/{id}/like_status, PUT /mall/bid/{id}. Purchases are rows of "purchases" (PublishHandlers writes
 * them "unpaid"; "paid" ones run until closed_at), bids rows of "purchase_bids" {purchase_id, user_id, shop_id,
 * product_id, description, ceil_price, like_status, reason, create_at}. Loads seed-mallseller.json.
 */
final class SellerHandlers {
    private SellerHandlers() {
    }

    static void register(Router r, Store s) {
        s.seed("/stubserver/seed-mallseller.json");
        r.put("/mall/order/{no}/{action}", req -> orderAction(s, req));
        r.put("/mall/order/{no}/comments", req -> comment(s, req));
        r.get("/mall/orders/items", req -> MallHandlers.page(req, waitComment(s, req), "items"));
        r.get("/mall/comment/{id}", req -> commentDetail(s, req));
        r.post("/mall/comment/{id}", req -> reply(s, req));
        r.get("/common/expresses", req -> obj("expresses", s.config("mallseller").get("expresses")));

        r.get("/mall/shop/profile", req -> shopProfile(s, req.userId(), myShop(s, req)));
        r.put("/mall/shop/{id}/profile", req -> updateShop(s, req));
        r.get("/mall/shop/{id}/gallery", req -> obj("medias", shop(s, req.integer("id", 0)).get("gallery")));
        r.put("/mall/shop/{id}/gallery", req -> updateGallery(s, req));
        r.get("/users/shop_certs", req -> {
            int me = MallHandlers.me(req);
            return obj("status", s.table("shop_certs").count(c -> i(c, "user_id") == me
                    && String.valueOf(req.str("cert_type")).equals(s(c, "cert_type")) && "auditing".equals(s(c, "status"))) > 0);
        });
        r.post("/users/shop_certs", req -> submitCerts(s, req));
        r.get("/mall/products", req -> MallHandlers.page(req, myProducts(s, req), "products"));
        r.put("/mall/products/{id}/{field}", req -> updateProduct(s, req));
        r.delete("/mall/products/{id}", req -> deleteProduct(s, req));
        r.get("/coupon/shop/templates", req -> shopTemplates(s, req));
        r.post("/coupon/shop/templates", req -> createTemplate(s, req));
        r.delete("/coupon/shop/template/{id}", req -> deleteTemplate(s, req));

        r.get("/mall/all_purchases", req -> MallHandlers.page(req, purchases(s, req), "entries"));
        r.get("/mall/purchase/{id}", req -> purchaseDetail(s, req));
        r.delete("/mall/purchase/{id}", req -> deletePurchase(s, req));
        r.get("/mall/purchase/{id}/bids", req -> MallHandlers.page(req, bids(s, req), "bids"));
        r.post("/mall/purchase/{id}/bids", req -> bid(s, req));
        r.put("/mall/purchase/{id}/pay_purchase", req -> payPurchase(s, req));
        r.get("/mall/purchases/recommend", req -> MallHandlers.page(req, recommended(s, req), "products"));
        r.get("/mall/purchases/pick_products", req -> MallHandlers.page(req, pickable(s, req), "products"));
        r.put("/mall/bid/{id}/like_status", req -> likeBid(s, req));
        r.put("/mall/bid/{id}", req -> raiseBid(s, req));
    }

    // ---- orders: after-sale ----

    private static JsonObject change(Store s, JsonObject o, Consumer<JsonObject> c) {
        return s.table("orders").update(i(o, "id"), x -> {
            c.accept(x);
            x.addProperty("update_at", Store.now());
        });
    }

    private static void status(JsonObject x, String status) {
        x.addProperty("status", status);
    }

    private static void need(JsonObject o, String statuses) throws ApiError {
        if (!s(o, "status").matches(statuses)) throw ApiError.badRequest("订单当前状态不能进行此操作");
    }

    private static Object orderAction(Store s, Request req) throws ApiError {
        int me = MallHandlers.me(req);
        JsonObject o = MallHandlers.myOrder(s, req, false);
        boolean seller = i(o, "seller_id") == me;
        String action = req.str("action");
        String[] express = {"express_no", "express_com_wg", "image_express_wg"}, rtExpress = {"express_rt", "express_com_rt", "image_express_rt"};
        switch ((seller ? "s:" : "b:") + action) {
            case "b:request_refund":
            case "b:request_return":
                o = request(s, req, o, action.endsWith("refund") ? "rf" : "rt");
                break;
            case "b:cancel_refund":
                need(o, "rf_rq|rf_ac|rf_rj");
                o = change(s, o, x -> status(x, s(x, "after_sale_from")));
                break;
            case "b:cancel_return":
                need(o, "rt_rq|rt_ac|rt_rj");
                o = change(s, o, x -> status(x, s(x, "after_sale_from")));
                break;
            case "b:return_goods":
                need(o, "rt_ac");
                o = express(s, req, o, rtExpress, "rt_gd");
                break;
            case "b:change_rtexpress":
                need(o, "rt_gd");
                o = express(s, req, o, rtExpress, "rt_gd");
                break;
            case "s:send_goods":
                need(o, "ws");
                o = express(s, req, o, express, "wg");
                o = change(s, o, x -> {
                    x.addProperty("send_at", Store.now());
                    x.addProperty("timeout", Store.now() + 10 * MallHandlers.DAY);
                });
                break;
            case "s:change_express":
                need(o, "wg");
                o = express(s, req, o, express, "wg");
                break;
            case "s:change_price":
            case "s:reduce_price":
                need(o, action.equals("change_price") ? "np|wp" : "wg|cg");
                o = price(s, req, o);
                break;
            case "s:accept_refund":
                need(o, "rf_rq");
                o = change(s, o, x -> status(x, "rf_ac"));
                break;
            case "s:accept_return":
                need(o, "rt_rq");
                String[] to = {req.requireStr("return_receiver_name"), req.requireStr("return_receiver_phone"), req.requireStr("return_receiver_address")};
                o = change(s, o, x -> {
                    status(x, "rt_ac");
                    x.addProperty("return_receiver_name", to[0]);
                    x.addProperty("return_receiver_phone", to[1]);
                    x.addProperty("return_receiver_address", to[2]);
                });
                break;
            case "s:reject_refund":
            case "s:reject_return":
                need(o, action.endsWith("refund") ? "rf_rq" : "rt_rq");
                String why = req.requireStr("rejection"), st = action.endsWith("refund") ? "rf_rj" : "rt_rj";
                o = change(s, o, x -> {
                    status(x, st);
                    x.addProperty("rejection", why);
                });
                break;
            case "s:receive_return":
                need(o, "rt_gd|rt_to");
                o = change(s, o, x -> status(x, "rt_rc"));
                break;
            default:
                throw ApiError.notFound("order action " + action);
        }
        return MallHandlers.order(s, me, o);
    }

    /** A refund (paid, not yet shipped) or return (shipped or received) request; after a refusal it goes to the platform. */
    private static JsonObject request(Store s, Request req, JsonObject o, String kind) throws ApiError {
        String from = s(o, "status");
        boolean appeal = from.equals(kind + "_rj");
        if (!appeal) need(o, kind.equals("rf") ? "ws" : "wg|cg");
        int itemId = req.integer("order_item_id", 0);
        JsonObject item = MallHandlers.items(s, o).stream().filter(it -> i(it, "id") == itemId).findFirst().orElse(null);
        if (item == null) throw ApiError.notFound("order item " + itemId);
        String reason = req.requireStr("reason");
        List<String> types = req.strs("media_type"), media = req.strs("media");
        if (types.size() != media.size()) throw ApiError.badRequest("media_type and media must pair up");
        if (kind.equals("rt") && media.isEmpty()) throw ApiError.badRequest("请上传退货凭证");
        JsonArray medias = new JsonArray();
        for (int k = 0; k < media.size(); k++) medias.add(obj("type", types.get(k), "url", media.get(k)));
        return change(s, o, x -> {
            if (!appeal) x.addProperty("after_sale_from", from);
            status(x, kind + (appeal ? "_pp" : "_rq"));
            x.addProperty("reason", reason);
            x.addProperty("desc", req.str("desc"));
            x.add("medias", medias);
            x.addProperty("refund_amount", l(item, "trans_amount"));
            x.addProperty("after_sale_item_id", itemId);
        });
    }

    private static JsonObject express(Store s, Request req, JsonObject o, String[] keys, String status) throws ApiError {
        String no = req.requireStr(keys[0]), com = req.requireStr(keys[1]), image = req.str(keys[2]);
        return change(s, o, x -> {
            status(x, status);
            x.addProperty(keys[0], no);
            x.addProperty(keys[1], com);
            if (image != null) x.addProperty(keys[2], image);
        });
    }

    /** A new price for one item, at most its current one; the order's total follows (less its coupons). */
    private static JsonObject price(Store s, Request req, JsonObject o) throws ApiError {
        int itemId = req.integer("order_item_id", 0);
        long amount = req.longValue("trans_amount", 0);
        JsonObject item = MallHandlers.items(s, o).stream().filter(it -> i(it, "id") == itemId).findFirst().orElse(null);
        if (item == null) throw ApiError.notFound("order item " + itemId);
        if (amount <= 0 || amount > l(item, "trans_amount")) throw ApiError.badRequest("请输入正确的价格");
        s.table("order_items").update(itemId, x -> x.addProperty("trans_amount", amount));
        long sum = MallHandlers.items(s, o).stream().mapToLong(it -> l(it, "trans_amount")).sum();
        return change(s, o, x -> x.addProperty("trans_amount", Math.max(1, sum - l(x, "coupon_amount"))));
    }

    // ---- reviews ----

    /** The buyer reviews one item of a received order; the order is reviewed once every item is. */
    private static Object comment(Store s, Request req) throws ApiError {
        int me = MallHandlers.me(req);
        JsonObject o = MallHandlers.myOrder(s, req, true);
        need(o, "cg|ss");
        int itemId = req.integer("order_item_id", 0);
        JsonObject item = MallHandlers.items(s, o).stream().filter(it -> i(it, "id") == itemId).findFirst().orElse(null);
        if (item == null) throw ApiError.notFound("order item " + itemId);
        if (i(item, "comment_id") > 0) throw ApiError.badRequest("该商品已评价");
        JsonObject c = obj("shop_id", i(o, "shop_id"), "buyer_id", me, "order_no", s(o, "order_no"), "order_item_id", itemId,
                "product_id", i(item, "product_id"), "product_title", s(item, "title"), "choice", req.str("choice"), "shop_choice", req.str("shop_choice"),
                "description", req.str("description"), "is_anonymous", req.bool("is_anonymous", false),
                "tags", ProfileHandlers.GSON.toJsonTree(req.strs("tags")), "shop_tags", ProfileHandlers.GSON.toJsonTree(req.strs("shop_tags")),
                "pictures", ProfileHandlers.GSON.toJsonTree(req.strs("pictures")), "create_at", Store.now());
        for (String k : new String[]{"goods_description", "attitude_service", "express_service"}) {
            int v = req.integer(k, 0);
            if (v < 1 || v > 5) throw ApiError.badRequest(k + " must be 1 to 5");
            c.addProperty(k, v);
        }
        int id = i(s.table("shop_comments").insert(c), "id");
        s.table("order_items").update(itemId, x -> x.addProperty("comment_id", id));
        boolean all = MallHandlers.items(s, o).stream().allMatch(it -> i(it, "comment_id") > 0);
        change(s, o, x -> x.addProperty("is_commented", all));
        return obj("id", id);
    }

    private static List<JsonElement> waitComment(Store s, Request req) throws ApiError {
        int me = MallHandlers.me(req);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject o : s.table("orders").find(o -> i(o, "buyer_id") == me && s(o, "status").matches("cg|ss"))) {
            for (JsonObject it : MallHandlers.items(s, o)) {
                if (i(it, "comment_id") > 0) continue;
                JsonObject p = s.table("products").get(i(it, "product_id"));
                out.add(obj("id", i(it, "id"), "order_no", s(o, "order_no"), "title", s(it, "title"), "cover", s(it, "cover"),
                        "pictures", p == null ? null : p.get("pictures"), "detail", s(p, "detail"), "product_id", i(it, "product_id"),
                        "shop_id", i(o, "shop_id"), "seller_id", i(o, "seller_id")));
            }
        }
        return out;
    }

    private static JsonObject review(Store s, Request req) throws ApiError {
        JsonObject c = s.table("shop_comments").get(req.integer("id", 0));
        if (c == null) throw ApiError.notFound("comment " + req.str("id"));
        return c;
    }

    /** OrderCommentDetailModel; anyone may read a review (an anonymous one hides its buyer). */
    private static Object commentDetail(Store s, Request req) throws ApiError {
        JsonObject c = review(s, req);
        int viewer = req.userId();
        JsonObject shop = ShopHandlers.shopInfo(s, viewer, i(c, "shop_id"));
        JsonObject it = s.table("order_items").get(i(c, "order_item_id"));
        JsonObject out = c.deepCopy();
        out.add("buyer", b(c, "is_anonymous") ? obj("id", 0, "nickname", "匿名用户") : ProfileHandlers.userModel(s, viewer, i(c, "buyer_id")));
        out.add("order_item", it == null ? null : obj("id", i(it, "id"), "product_id", i(it, "product_id"), "title", s(it, "title"),
                "cover", s(it, "cover"), "trans_amount", l(it, "trans_amount")));
        out.addProperty("is_null_description", s(c, "description") == null || s(c, "description").isEmpty());
        out.addProperty("comment_flag", viewer == i(c, "buyer_id") && !c.has("reply_content"));
        if (c.has("reply_content")) out.add("reply", obj("reply_content", s(c, "reply_content"), "create_at", l(c, "reply_at")));
        out.add("shop", shop == null ? null : obj("id", i(shop, "id"), "shop_name", s(shop, "shop_name"), "logo", s(shop, "logo"),
                "brand_shop", b(shop, "brand_shop"), "comment_count", i(shop, "comment_count")));
        return out;
    }

    /** The shop's owner answers a review once. */
    private static Object reply(Store s, Request req) throws ApiError {
        JsonObject c = review(s, req);
        JsonObject shop = s.table("shops").get(i(c, "shop_id"));
        if (shop == null || i(shop, "owner_id") != MallHandlers.me(req)) throw new ApiError(ApiError.FORBIDDEN, "只有店主可以回复");
        if (c.has("reply_content")) throw ApiError.badRequest("已回复过该评价");
        String text = req.requireStr("reply_content");
        s.table("shop_comments").update(i(c, "id"), x -> {
            x.addProperty("reply_content", text);
            x.addProperty("reply_at", Store.now());
        });
        return null;
    }

    // ---- the seller's shop ----

    private static JsonObject shop(Store s, int id) throws ApiError {
        JsonObject sh = s.table("shops").get(id);
        if (sh == null) throw ApiError.notFound("shop " + id);
        return sh;
    }

    /** The caller's shop (as owner or staff); 404 for a user without one. */
    private static JsonObject myShop(Store s, Request req) throws ApiError {
        int me = MallHandlers.me(req);
        int staff = i(req.requireUser(), "shop_id");
        JsonObject sh = s.table("shops").first(x -> i(x, "owner_id") == me || i(x, "id") == staff);
        if (sh == null) throw ApiError.notFound("shop of user " + me);
        return sh;
    }

    private static JsonObject ownShop(Store s, Request req, int id) throws ApiError {
        JsonObject sh = myShop(s, req);
        if (id != 0 && i(sh, "id") != id) throw new ApiError(ApiError.FORBIDDEN, "不是你的店铺");
        return sh;
    }

    /** ShopProfileModel of the owner's dashboard: the public page plus scores, audit state and promise rates. */
    private static Object shopProfile(Store s, int viewer, JsonObject sh) {
        int id = i(sh, "id");
        JsonObject o = ShopHandlers.shopInfo(s, viewer, id);
        for (String k : new String[]{"image_bg", "locale_id", "address", "phone", "create_at", "shop_index", "shop_index_last_week_update"}) {
            if (sh.has(k)) o.add(k, sh.get(k));
        }
        String audit = s(sh, "audit_status");
        o.addProperty("audit_status", audit == null || audit.startsWith("pass") ? "succeed" : audit);
        List<JsonObject> mine = ShopHandlers.comments(s, id);
        JsonObject seller = obj("comment_count", mine.size());
        JsonArray index = new JsonArray();
        if (!mine.isEmpty()) {
            float sum = 0;
            for (String k : new String[]{"goods_description", "attitude_service", "express_service"}) {
                float my = average(mine, k), all = average(s.table("shop_comments").all(), k);
                JsonArray a = new JsonArray();
                a.add(my);
                a.add(my - all);
                seller.add(k, a);
                sum += my;
            }
            index.add(sum / 3);
            index.add(0f);
        }
        seller.add("comment_index", index);
        o.add("seller_comment", seller);
        int good = (int) mine.stream().filter(c -> !"bad".equals(s(c, "choice"))).count();
        o.addProperty("good_choice_rate", mine.isEmpty() ? 0f : (float) good / mine.size());
        JsonArray rate = new JsonArray();
        rate.add(keptRate(s, id));
        rate.add(keptRate(s, 0));
        o.add("consumer_safeguard_rate", rate);
        return o;
    }

    private static float average(List<JsonObject> rows, String key) {
        return (float) rows.stream().filter(r -> r.has(key)).mapToInt(r -> i(r, key)).average().orElse(0);
    }

    /** Percent of a shop's (0: every shop's) paid orders without a refund or return. */
    private static int keptRate(Store s, int shopId) {
        List<JsonObject> paid = s.table("orders").find(o -> (shopId == 0 || i(o, "shop_id") == shopId) && !s(o, "status").matches("np|wp|up_.*"));
        long kept = paid.stream().filter(o -> !s(o, "status").matches("r[ft]_.*")).count();
        return paid.isEmpty() ? 100 : (int) (100 * kept / paid.size());
    }

    private static Object updateShop(Store s, Request req) throws ApiError {
        JsonObject sh = ownShop(s, req, req.integer("id", 0));
        String name = req.str("shop_name");
        if (name != null && name.trim().isEmpty()) throw ApiError.badRequest("店铺名称不能为空");
        s.table("shops").update(i(sh, "id"), x -> {
            for (String k : new String[]{"image_bg", "logo", "shop_name", "address", "phone"}) {
                String v = req.str(k);
                if (v != null && !v.trim().isEmpty()) x.addProperty(k, v.trim());
            }
            String locale = req.str("locale_id");
            if (locale != null && locale.matches("\\d+")) x.addProperty("locale_id", Integer.parseInt(locale));
        });
        return null;
    }

    private static Object updateGallery(Store s, Request req) throws ApiError {
        JsonObject sh = ownShop(s, req, req.integer("id", 0));
        List<String> types = req.strs("media_types"), media = req.strs("medias");
        if (types.size() != media.size()) throw ApiError.badRequest("media_types and medias must pair up");
        JsonArray out = new JsonArray();
        for (int k = 0; k < media.size(); k++) {
            out.add("text".equals(types.get(k)) ? obj("type", "text", "content", media.get(k)) : obj("type", types.get(k), "url", media.get(k)));
        }
        s.table("shops").update(i(sh, "id"), x -> x.add("gallery", out));
        return obj("id", i(sh, "id"));
    }

    private static Object submitCerts(Store s, Request req) throws ApiError {
        int me = MallHandlers.me(req);
        String type = req.requireStr("cert_type");
        if (!type.matches("identity|license")) throw ApiError.badRequest("cert_type must be identity or license");
        List<String> identity = req.strs("identity_images"), certificate = req.strs("certificate_images");
        if (identity.isEmpty() && certificate.isEmpty()) throw ApiError.badRequest("请上传证件照片");
        s.table("shop_certs").insert(obj("user_id", me, "cert_type", type, "identity_images", identity,
                "certificate_images", certificate, "status", "auditing", "create_at", Store.now()));
        return null;
    }

    // ---- the seller's products ----

    /** A product of the caller's shop with what the manager may do with it. */
    private static JsonObject managed(Store s, int me, JsonObject p) {
        JsonObject o = MallHandlers.product(s, me, p);
        int id = i(p, "id");
        boolean ordered = s.table("order_items").count(it -> i(it, "product_id") == id
                && !String.valueOf(s(s.table("orders").first(x -> s(x, "order_no").equals(s(it, "order_no"))), "status")).matches("up_.*")) > 0;
        o.addProperty("can_delete", !ordered);
        o.addProperty("sell_status_editable", !ordered);
        o.addProperty("can_refresh", Store.now() - Math.max(l(p, "refresh_at"), l(p, "create_at")) > MallHandlers.DAY);
        o.addProperty("remark", s(p, "remark"));
        return o;
    }

    private static JsonObject myProduct(Store s, Request req) throws ApiError {
        JsonObject p = s.table("products").get(req.integer("id", 0));
        if (p == null || i(p, "shop_id") != i(myShop(s, req), "id")) throw ApiError.notFound("product " + req.str("id"));
        return p;
    }

    /** The caller's shop's products, newest first, by status, sell status, audit status and title. */
    private static List<JsonElement> myProducts(Store s, Request req) throws ApiError {
        int me = MallHandlers.me(req), shop = i(myShop(s, req), "id");
        String status = req.str("status"), sell = req.str("sell_status"), audit = req.str("audit_status"), title = req.str("title");
        return s.table("products").find(p -> i(p, "shop_id") == shop && !b(p, "deleted")
                        && (status == null || status.equals(s(p, "status"))) && (sell == null || sell.equals(s(p, "sell_status")))
                        && (audit == null || audit.equals(s(p, "audit_status"))) && (title == null || String.valueOf(s(p, "title")).contains(title)))
                .stream().sorted(Comparator.comparingLong(p -> -Math.max(l(p, "refresh_at"), l(p, "create_at"))))
                .map(p -> (JsonElement) managed(s, me, p)).collect(Collectors.toList());
    }

    /** PUT status (online/offline), sell_status (selling/sold) or refresh_at (once a day). */
    private static Object updateProduct(Store s, Request req) throws ApiError {
        JsonObject p = myProduct(s, req);
        JsonObject m = managed(s, MallHandlers.me(req), p);
        String field = req.str("field");
        Consumer<JsonObject> c;
        if (field.equals("status")) {
            String v = req.requireStr("status");
            if (!v.matches("online|offline")) throw ApiError.badRequest("status must be online or offline");
            if ("failed".equals(s(p, "audit_status"))) throw ApiError.badRequest("审核失败的商品不能上下架");
            c = x -> x.addProperty("status", v);
        } else if (field.equals("sell_status")) {
            String v = req.requireStr("sell_status");
            if (!v.matches("selling|sold")) throw ApiError.badRequest("sell_status must be selling or sold");
            if (!b(m, "sell_status_editable")) throw ApiError.badRequest("已下单的商品不能修改");
            c = x -> x.addProperty("sell_status", v);
        } else if (field.equals("refresh_at")) {
            if (!b(m, "can_refresh")) throw ApiError.badRequest("每天只能刷新一次");
            c = x -> x.addProperty("refresh_at", Store.now());
        } else {
            throw ApiError.notFound("product field " + field);
        }
        return managed(s, MallHandlers.me(req), s.table("products").update(i(p, "id"), c));
    }

    private static Object deleteProduct(Store s, Request req) throws ApiError {
        JsonObject p = myProduct(s, req);
        if (!b(managed(s, MallHandlers.me(req), p), "can_delete")) throw ApiError.badRequest("已下单的商品不能删除");
        s.table("products").delete(i(p, "id"));
        return null;
    }

    // ---- shop coupons ----

    /** "np" before it is handed out, "in" while it is, "em" when all are taken, "fn" after. */
    static String templateStatus(JsonObject t) {
        long now = Store.now();
        return now < l(t, "start_time") ? "np" : now > l(t, "end_time") ? "fn" : i(t, "received_count") >= i(t, "total_count") ? "em" : "in";
    }

    private static Object shopTemplates(Store s, Request req) throws ApiError {
        int shop = i(myShop(s, req), "id");
        List<JsonElement> rows = new ArrayList<>();
        int sending = 0;
        for (JsonObject t : s.table("coupon_templates").find(t -> i(t, "shop_id") == shop && !b(t, "deleted"))) {
            JsonObject m = MallHandlers.couponModel(s, t, null);
            m.addProperty("status", templateStatus(t));
            if ("in".equals(templateStatus(t))) sending++;
            rows.add(0, m);
        }
        JsonObject page = MallHandlers.page(req, rows, "templates");
        page.addProperty("coupon_count", sending);
        page.addProperty("shop_id", shop);
        return page;
    }

    /** Days "yyyy-MM-dd" (the end day included) to epoch ms. */
    private static long day(String text, boolean end) throws ApiError {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime() + (end ? MallHandlers.DAY - 1 : 0);
        } catch (ParseException e) {
            throw ApiError.badRequest("not a date: " + text);
        }
    }

    private static Object createTemplate(Store s, Request req) throws ApiError {
        int shop = i(myShop(s, req), "id");
        long base = req.longValue("base_amount", 0), discount = req.longValue("discount_amount", 0);
        int quantity = req.integer("quantity", 0), each = req.integer("max_count_each", 0);
        long start = day(req.requireStr("coupon_start_time"), false), end = day(req.requireStr("coupon_end_time"), true);
        if (base <= 0 || discount <= 0 || discount > base) throw ApiError.badRequest("优惠金额不能大于订单金额");
        if (quantity <= 0 || each <= 0) throw ApiError.badRequest("发放数量不正确");
        if (end < start || end < Store.now()) throw ApiError.badRequest("有效期不正确");
        String note = "满" + base / 100 + "元减" + discount / 100 + "元";
        JsonObject t = s.table("coupon_templates").insert(obj("shop_id", shop, "title", s(s.table("shops").get(shop), "shop_name") + "店铺券",
                "note", note, "discount_amount", discount, "threshold_amount", base, "start_time", start, "end_time", end,
                "coupon_start_time", start, "coupon_end_time", end, "total_count", quantity, "max_count_each", each,
                "received_count", 0, "create_at", Store.now()));
        return obj("id", i(t, "id"));
    }

    private static Object deleteTemplate(Store s, Request req) throws ApiError {
        int shop = i(myShop(s, req), "id");
        JsonObject t = s.table("coupon_templates").get(req.integer("id", 0));
        if (t == null || i(t, "shop_id") != shop || b(t, "deleted")) throw ApiError.notFound("coupon template " + req.str("id"));
        s.table("coupon_templates").update(i(t, "id"), x -> {
            x.addProperty("deleted", true);
            x.addProperty("end_time", Math.min(l(x, "end_time"), Store.now()));
        });
        return null;
    }

    // ---- want-to-buy ----

    /** "np" until the deposit is paid, then "in" until closed_at, then "fn". */
    private static String purchaseStatus(JsonObject p) {
        if (!"paid".equals(s(p, "status"))) return "closed".equals(s(p, "status")) ? "fn" : "np";
        return l(p, "closed_at") > Store.now() ? "in" : "fn";
    }

    private static JsonObject purchase(Store s, Request req) throws ApiError {
        JsonObject p = s.table("purchases").get(req.integer("id", 0));
        if (p == null || b(p, "deleted")) throw ApiError.notFound("purchase " + req.str("id"));
        return p;
    }

    private static List<JsonObject> bidRows(Store s, int purchaseId) {
        return s.table("purchase_bids").find(x -> i(x, "purchase_id") == purchaseId);
    }

    private static JsonObject purchaseItem(Store s, int viewer, JsonObject p) {
        int id = i(p, "id");
        JsonObject cat = s.table("mall_categories").get(i(p, "category_id"));
        JsonArray attrs = new JsonArray();
        if (cat != null) attrs.add(s(cat, "name"));
        return obj("id", id, "pictures", p.get("pictures"), "price_max", l(p, "price_max"), "description", s(p, "description"),
                "attributes", attrs, "total_count", bidRows(s, id).size(),
                "win_count", (int) bidRows(s, id).stream().filter(x -> "win".equals(s(x, "status"))).count(),
                "create_at", l(p, "create_at"), "closed_at", l(p, "closed_at"), "paid_at", l(p, "paid_at"),
                "status", purchaseStatus(p), "owner", ProfileHandlers.userModel(s, viewer, i(p, "user_id")));
    }

    /** Paid purchases, newest first; category_id narrows them. */
    private static List<JsonElement> purchases(Store s, Request req) throws ApiError {
        int viewer = req.userId(), cat = req.integer("category_id", 0);
        return s.table("purchases").find(p -> "paid".equals(s(p, "status")) && !b(p, "deleted") && (cat == 0 || i(p, "category_id") == cat))
                .stream().sorted(Comparator.comparingLong(p -> -l(p, "paid_at")))
                .map(p -> (JsonElement) purchaseItem(s, viewer, p)).collect(Collectors.toList());
    }

    private static List<JsonObject> recommendedRows(Store s, JsonObject p) {
        return s.table("products").find(x -> MallHandlers.selling(x) && i(x, "category_id") == i(p, "category_id")
                && (l(p, "price_max") == 0 || l(x, "price") <= l(p, "price_max")) && i(x, "owner_id") != i(p, "user_id"));
    }

    private static Object purchaseDetail(Store s, Request req) throws ApiError {
        JsonObject p = purchase(s, req);
        int viewer = req.userId();
        JsonObject o = purchaseItem(s, viewer, p);
        JsonObject cat = s.table("mall_categories").get(i(p, "category_id"));
        if (cat != null) o.add("category", obj("id", i(cat, "id"), "name", s(cat, "name")));
        o.add("attrs", MallHandlers.attrEntities(cat, p));
        o.addProperty("pledge", pledge(s, p));
        o.addProperty("pay_status", "paid".equals(s(p, "status")) ? "paid" : "unpaid");
        JsonObject shop = viewer == 0 ? null : s.table("shops").first(x -> i(x, "owner_id") == viewer);
        o.addProperty("can_bid", shop != null && viewer != i(p, "user_id") && "in".equals(purchaseStatus(p)));
        List<JsonObject> rec = recommendedRows(s, p);
        JsonArray covers = new JsonArray();
        rec.forEach(x -> covers.add(s(x, "cover")));
        o.add("recommend", obj("total", rec.size(), "covers", covers));
        return o;
    }

    /** The deposit: a share (config "mallseller".purchase_pledge_percent) of the budget, at least the minimum. */
    private static long pledge(Store s, JsonObject p) {
        JsonObject c = s.config("mallseller");
        return Math.max(l(c, "purchase_pledge_min"), l(p, "price_max") * l(c, "purchase_pledge_percent") / 100);
    }

    private static Object deletePurchase(Store s, Request req) throws ApiError {
        JsonObject p = purchase(s, req);
        if (i(p, "user_id") != MallHandlers.me(req)) throw new ApiError(ApiError.FORBIDDEN, "不是你的求购");
        if (!"np".equals(purchaseStatus(p))) throw ApiError.badRequest("已支付的求购不能删除");
        s.table("purchases").update(i(p, "id"), x -> x.addProperty("deleted", true));
        return obj("id", i(p, "id"));
    }

    private static Object payPurchase(Store s, Request req) throws ApiError {
        JsonObject p = purchase(s, req);
        if (i(p, "user_id") != MallHandlers.me(req)) throw new ApiError(ApiError.FORBIDDEN, "不是你的求购");
        if (!"np".equals(purchaseStatus(p))) throw ApiError.badRequest("保证金已支付");
        return WalletHandlers.charge(s, req, "purchase_pledge", i(p, "id"), pledge(s, p), "求购保证金");
    }

    /** Bids newest first (WantBuyBidItemModel). */
    private static List<JsonElement> bids(Store s, Request req) throws ApiError {
        JsonObject p = purchase(s, req);
        int viewer = req.userId();
        List<JsonObject> rows = bidRows(s, i(p, "id"));
        rows.sort(Comparator.comparingLong((JsonObject x) -> -l(x, "create_at")));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : rows) {
            JsonObject pr = s.table("products").get(i(x, "product_id")), sh = s.table("shops").get(i(x, "shop_id"));
            int shopId = i(x, "shop_id");
            JsonObject shop = sh == null ? null : obj("id", shopId, "shop_name", s(sh, "shop_name"), "logo", s(sh, "logo"),
                    "auth_flag", b(sh, "auth_flag"), "brand_shop", b(sh, "brand_shop"),
                    "recent_win_count", s.table("purchase_bids").count(y -> i(y, "shop_id") == shopId && "win".equals(s(y, "status"))),
                    "coupon_count", s.table("coupon_templates").count(t -> i(t, "shop_id") == shopId && "in".equals(templateStatus(t))),
                    "owner", ProfileHandlers.userModel(s, viewer, i(sh, "owner_id")));
            out.add(obj("id", i(x, "id"), "is_bid_owner", viewer == i(x, "user_id"), "is_purchase_owner", viewer == i(p, "user_id"),
                    "product", pr == null ? null : obj("id", i(pr, "id"), "price", pr.get("price"), "pictures", pr.get("pictures")),
                    "order_price", l(x, "order_price"), "ceil_price", l(x, "ceil_price"), "create_at", l(x, "create_at"),
                    "description", s(x, "description"), "shop", shop, "status", s(x, "status"), "reason", s(x, "reason"),
                    "like_status", s(x, "like_status")));
        }
        return out;
    }

    /** A seller offers one of his selling products for an open purchase, once per product. */
    private static Object bid(Store s, Request req) throws ApiError {
        JsonObject p = purchase(s, req);
        int me = MallHandlers.me(req);
        JsonObject shop = myShop(s, req);
        if (me == i(p, "user_id")) throw ApiError.badRequest("不能给自己的求购报价");
        if (!"in".equals(purchaseStatus(p))) throw ApiError.badRequest("求购未开始或已结束");
        int productId = req.integer("product_id", 0);
        JsonObject pr = s.table("products").get(productId);
        if (pr == null || i(pr, "shop_id") != i(shop, "id") || !MallHandlers.selling(pr)) throw ApiError.badRequest("请选择店铺中出售的商品");
        if (bidRows(s, i(p, "id")).stream().anyMatch(x -> i(x, "product_id") == productId)) throw ApiError.badRequest("该商品已报价");
        long price = req.longValue("ceil_price", 0);
        if (price <= 0) throw ApiError.badRequest("请输入报价");
        JsonObject x = s.table("purchase_bids").insert(obj("purchase_id", i(p, "id"), "user_id", me, "shop_id", i(shop, "id"),
                "product_id", productId, "description", req.requireStr("description"), "ceil_price", price, "create_at", Store.now()));
        return obj("id", i(x, "id"));
    }

    private static List<JsonElement> recommended(Store s, Request req) throws ApiError {
        JsonObject p = s.table("purchases").get(req.integer("purchase_id", 0));
        if (p == null) throw ApiError.notFound("purchase " + req.str("purchase_id"));
        int viewer = req.userId();
        return recommendedRows(s, p).stream().map(x -> (JsonElement) MallHandlers.product(s, viewer, x)).collect(Collectors.toList());
    }

    /** The caller's selling products not yet offered for this purchase. */
    private static List<JsonElement> pickable(Store s, Request req) throws ApiError {
        int me = MallHandlers.me(req), shop = i(myShop(s, req), "id"), purchase = req.integer("purchase_id", 0);
        List<JsonObject> bids = bidRows(s, purchase);
        return s.table("products").find(x -> i(x, "shop_id") == shop && MallHandlers.selling(x)
                        && bids.stream().noneMatch(y -> i(y, "product_id") == i(x, "id")))
                .stream().map(x -> (JsonElement) MallHandlers.product(s, me, x)).collect(Collectors.toList());
    }

    private static JsonObject bidRow(Store s, Request req) throws ApiError {
        JsonObject x = s.table("purchase_bids").get(req.integer("id", 0));
        if (x == null) throw ApiError.notFound("bid " + req.str("id"));
        return x;
    }

    /** The purchase's owner keeps a bid ("like") or turns it down ("reject", with a reason). */
    private static Object likeBid(Store s, Request req) throws ApiError {
        JsonObject x = bidRow(s, req);
        JsonObject p = s.table("purchases").get(i(x, "purchase_id"));
        if (p == null || i(p, "user_id") != MallHandlers.me(req)) throw new ApiError(ApiError.FORBIDDEN, "不是你的求购");
        String v = req.requireStr("like_status");
        if (!v.matches("like|reject")) throw ApiError.badRequest("like_status must be like or reject");
        String reason = req.str("reason");
        s.table("purchase_bids").update(i(x, "id"), y -> {
            y.addProperty("like_status", v);
            if (reason != null) y.addProperty("reason", reason);
        });
        return null;
    }

    private static Object raiseBid(Store s, Request req) throws ApiError {
        JsonObject x = bidRow(s, req);
        if (i(x, "user_id") != MallHandlers.me(req)) throw new ApiError(ApiError.FORBIDDEN, "不是你的报价");
        long price = req.longValue("ceil_price", 0);
        if (price <= 0) throw ApiError.badRequest("请输入报价");
        s.table("purchase_bids").update(i(x, "id"), y -> y.addProperty("ceil_price", price));
        return null;
    }
}
