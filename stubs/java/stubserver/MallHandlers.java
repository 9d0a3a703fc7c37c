// Stand-in for the app's server (which cannot be had), used by the tests and the start: the mall's buyer side (products, homepage, cart, addresses, orders, coupons, recommendations, tips).
package stubserver;

import static stubserver.ProfileHandlers.b;
import static stubserver.ProfileHandlers.i;
import static stubserver.ProfileHandlers.l;
import static stubserver.ProfileHandlers.obj;
import static stubserver.ProfileHandlers.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * G /mall/homepage/info, /mall/homepage/searches (every public product list and its filters, photo
 * search by colour), /mall/products/{id}, /mall/shops, /dc/rd, /dc/mlym; the cart (/mall/cart/**), addresses
 * (/mall/addresses, /mall/address/**), buyer orders (P /mall/orders, G /mall/orders, /mall/order/{no},
 * stats, unread and todo counts, U cancel_unpaid, receive_goods, defer_order, delete_order, pay_order),
 * G /coupon/choices, /coupon/coupons, G/P /coupon/templates, P /sns/pay, G /sns/pay/records.
 *
 * Tables (shapes in notes/mall.md): "products" (shared), "orders", "order_items", "carts", "addresses",
 * "coupon_templates", "coupons", "order_reads", "sns_pays". Paying only makes an unpaid charge
 * (WalletHandlers.charge); nothing here marks an order paid. Loads seed-mall.json.
 */
final class MallHandlers {
    private MallHandlers() {
    }

    static final long DAY = 24 * 3600 * 1000L;
    static final long PAY_WINDOW = 30 * 60 * 1000L;

    static void register(Router r, Store s) {
        s.seed("/stubserver/seed-mall.json");
        r.get("/mall/homepage/info", req -> homeInfo(s, req));
        r.get("/mall/homepage/searches", req -> page(req, search(s, req), "products"));
        r.get("/mall/products/{id}", req -> detail(s, req));
        r.get("/mall/shops", req -> page(req, shops(s, req), "shops"));
        r.get("/dc/rd", req -> page(req, recommend(s, req), "entries"));
        r.get("/dc/mlym", req -> page(req, recommend(s, req), "entries"));
        r.get("/mall/cart", req -> cart(s, req));
        r.put("/mall/cart", req -> addToCart(s, req));
        r.get("/mall/cart/count", req -> obj("cart_count", myCart(s, me(req)).size()));
        r.put("/mall/cart/remove", req -> removeFromCart(s, me(req), req.integers("product_ids")));
        r.delete("/mall/cart/outdated", req -> removeFromCart(s, me(req), myCart(s, me(req)).stream()
                .map(c -> i(c, "product_id")).filter(id -> !selling(s.table("products").get(id))).collect(Collectors.toList())));
        r.get("/mall/addresses", req -> page(req, addresses(s, req, req.str("address_type")), "addresses"));
        r.get("/mall/address/default", req -> defaultAddress(s, req));
        r.post("/mall/addresses", req -> saveAddress(s, req, 0));
        r.put("/mall/address/{id}", req -> saveAddress(s, req, req.integer("id", 0)));
        r.delete("/mall/address/{id}", req -> deleteAddress(s, req));
        r.post("/mall/orders", req -> createOrder(s, req));
        r.get("/mall/orders", req -> page(req, orders(s, req), "orders"));
        r.get("/mall/order/stats", req -> stats(s, me(req), false, null));
        r.get("/mall/order/unread_counts", req -> stats(s, me(req), req.bool("is_seller", false), unreadSince(s, req)));
        r.post("/mall/order/unread_counts", req -> markRead(s, req));
        r.get("/mall/order/todo_counts", req -> todo(s, me(req)));
        r.get("/mall/order/{no}", req -> order(s, me(req), myOrder(s, req, null)));
        r.put("/mall/order/{no}/cancel_unpaid", req -> cancelUnpaid(s, req));
        r.put("/mall/order/{no}/receive_goods", req -> receive(s, req));
        r.put("/mall/order/{no}/defer_order", req -> defer(s, req));
        r.put("/mall/order/{no}/delete_order", req -> deleteOrder(s, req));
        r.put("/mall/order/{no}/pay_order", req -> payOrder(s, req));
        r.get("/coupon/choices", req -> choices(s, req));
        r.get("/coupon/coupons", req -> page(req, myCoupons(s, req), "coupons"));
        r.get("/coupon/templates", req -> templates(s, req));
        r.post("/coupon/templates", req -> takeCoupon(s, req));
        r.post("/sns/pay", req -> tip(s, req));
        r.get("/sns/pay/records", req -> tipRecords(s, req));
    }

    // ---- helpers ----

    static int me(Request req) throws ApiError {
        return i(req.requireUser(), "id");
    }

    /** One page: from the numeric cursor (else offset pages), limit long; the cursor is "" on the last page (and after it). */
    static JsonObject page(Request req, List<? extends JsonElement> items, String key) throws ApiError {
        // An empty cursor is the one the last page gave: nothing follows it.
        JsonObject p = ProfileHandlers.page(req, "".equals(req.str("cursor")) ? new ArrayList<>() : items, key);
        if (Integer.parseInt(s(p, "cursor")) >= items.size()) p.addProperty("cursor", "");
        return p;
    }

    private static boolean publicProduct(JsonObject p) {
        String audit = s(p, "audit_status");
        return p != null && "online".equals(s(p, "status")) && (audit == null || audit.startsWith("pass"));
    }

    static boolean selling(JsonObject p) {
        return publicProduct(p) && "selling".equals(s(p, "sell_status"));
    }

    /** The app's ProductTimelineInfo.ProductInfo (also RecommendProductModel: first_picture) of a product row. */
    static JsonObject product(Store s, int viewer, JsonObject p) {
        int id = i(p, "id");
        JsonObject a = s.table("auctions").first(x -> i(x, "product_id") == id);
        JsonArray pics = p.has("pictures") ? p.getAsJsonArray("pictures") : new JsonArray();
        String cover = s(p, "cover") != null ? s(p, "cover") : pics.size() > 0 ? pics.get(0).getAsString() : null;
        return obj("id", id, "title", s(p, "title"), "price", p.has("price") && !p.get("price").isJsonNull() ? l(p, "price") : null,
                "cover", cover, "first_picture", cover, "pictures", pics, "type", a == null ? "product" : "auction",
                "category_id", i(p, "category_id"), "auction", a == null ? null : obj("id", i(a, "id")),
                "shop", ShopHandlers.shopInfo(s, viewer, i(p, "shop_id")), "sell_status", s(p, "sell_status"),
                "status", s(p, "status"), "audit_status", s(p, "audit_status"), "click_count", i(p, "click_count"),
                "sunlight", b(p, "sunlight"), "cigar_scale", b(p, "cigar_scale"), "ziliao_feature", b(p, "ziliao_feature"));
    }

    private static List<JsonElement> products(Store s, int viewer, List<JsonObject> rows) {
        return rows.stream().map(p -> (JsonElement) product(s, viewer, p)).collect(Collectors.toList());
    }

    private static Double num(Request req, String name) {
        String v = req.str(name);
        return v == null || v.isEmpty() ? null : Double.valueOf(v);
    }

    private static boolean within(JsonObject p, String field, Double min, Double max) {
        if (min == null && max == null) return true;
        if (!p.has(field) || p.get(field).isJsonNull()) return false;
        double v = p.get(field).getAsDouble();
        return (min == null || v >= min) && (max == null || v <= max);
    }

    /** attrs = [{id, value: [value ids]}]: each attribute with values must match the product's attr_values. */
    private static boolean attrsMatch(JsonObject p, String attrs) {
        if (attrs == null || attrs.isEmpty()) return true;
        JsonArray mine = p.has("attr_values") && p.get("attr_values").isJsonArray() ? p.getAsJsonArray("attr_values") : new JsonArray();
        for (JsonElement e : new JsonParser().parse(attrs).getAsJsonArray()) {
            JsonObject want = e.getAsJsonObject();
            JsonArray values = want.has("value") && want.get("value").isJsonArray() ? want.getAsJsonArray("value") : new JsonArray();
            if (values.size() == 0) continue;
            boolean hit = false;
            for (JsonElement m : mine) {
                JsonObject have = m.getAsJsonObject();
                if (i(have, "id") != i(want, "id")) continue;
                JsonElement v = have.get("value");
                for (JsonElement w : values) hit |= v != null && (v.isJsonArray() ? v.getAsJsonArray().contains(w) : v.equals(w));
            }
            if (!hit) return false;
        }
        return true;
    }

    // ---- products ----

    /** Every public product list: filters of MallSearchCondition, sorted by order_by; image_uri ranks by colour. */
    private static List<JsonElement> search(Store s, Request req) throws ApiError {
        int viewer = req.userId();
        Double pmin = num(req, "price_min"), pmax = num(req, "price_max"), wmin = num(req, "weight_min"), wmax = num(req, "weight_max");
        Double cmin = num(req, "circle_min"), cmax = num(req, "circle_max");
        String key = req.str("key"), sell = req.str("sell_status"), cats = req.str("category_id"), attrs = req.str("attrs");
        String section = req.str("section") == null ? "" : req.str("section");
        int shop = req.integer("shop_id", 0), tag = req.integer("tag_id", 0);
        boolean onlyFollow = req.bool("only_follow", false), noAuction = req.bool("exclude_auction", false);
        List<String> catList = cats == null || cats.isEmpty() ? new ArrayList<>() : java.util.Arrays.asList(cats.split(","));
        Predicate<JsonObject> f = p -> publicProduct(p)
                && (sell == null || sell.isEmpty() ? !"sold".equals(s(p, "sell_status")) : sell.equals(s(p, "sell_status")))
                && within(p, "price", pmin, pmax) && within(p, "weight", wmin, wmax) && within(p, "circle_size", cmin, cmax)
                && (key == null || key.isEmpty() || String.valueOf(s(p, "title")).contains(key) || String.valueOf(s(p, "detail")).contains(key))
                && (shop == 0 || i(p, "shop_id") == shop) && (catList.isEmpty() || catList.contains(String.valueOf(i(p, "category_id"))))
                && (tag == 0 || p.has("tag_ids") && p.getAsJsonArray("tag_ids").contains(new com.google.gson.JsonPrimitive(tag)))
                && (!onlyFollow || ProfileHandlers.follows(s, viewer, i(p, "owner_id"), "us"))
                && (!noAuction || !"auction".equals(s(p, "sell_status")))
                && (!section.equals("official") || b(s.table("shops").get(i(p, "shop_id")), "official"))
                && (!section.equals("recent") || l(p, "create_at") >= Store.now() - 7 * DAY)
                && attrsMatch(p, attrs);
        List<JsonObject> rows = s.table("products").find(f);
        String order = req.str("order_by") == null ? "" : req.str("order_by");
        Comparator<JsonObject> c = order.endsWith("price") ? Comparator.comparingLong((JsonObject p) -> l(p, "price"))
                : order.equals("hot") || section.startsWith("top") ? Comparator.comparingInt((JsonObject p) -> -i(p, "click_count"))
                : Comparator.comparingLong((JsonObject p) -> -l(p, "create_at"));
        if (order.startsWith("-")) c = c.reversed();
        rows.sort(c);
        String image = req.str("image_uri") != null ? req.str("image_uri") : req.str("image");
        if (image != null && !image.isEmpty()) rows = similar(s, image, rows);
        return products(s, viewer, rows);
    }

    /** The rows whose cover's mean colour is near the image's, nearest first. */
    private static List<JsonObject> similar(Store s, String key, List<JsonObject> rows) throws ApiError {
        int[] want = meanColour(s, key);
        if (want == null) throw ApiError.badRequest("cannot read image " + key);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows) {
            int[] have = meanColour(s, s(p, "cover"));
            if (have == null) continue;
            int d = Math.abs(have[0] - want[0]) + Math.abs(have[1] - want[1]) + Math.abs(have[2] - want[2]);
            if (d <= 100) {
                p.addProperty("distance", d);
                out.add(p);
            }
        }
        out.sort(Comparator.comparingInt(p -> i(p, "distance")));
        return out;
    }

    /** The stored picture of a key (or of a /files/ url), or null. */
    private static BufferedImage image(Store s, String key) {
        Store.StoredFile f = key == null ? null : s.file(key.replaceFirst("^.*/files/", "").replaceFirst("_\\d+$", ""));
        try {
            return f == null ? null : javax.imageio.ImageIO.read(new ByteArrayInputStream(f.data));
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static int[] meanColour(Store s, String key) {
        BufferedImage img = image(s, key);
        if (img == null) return null;
        long[] sum = new long[3];
        int step = Math.max(1, Math.max(img.getWidth(), img.getHeight()) / 64), n = 0;
        for (int y = 0; y < img.getHeight(); y += step) {
            for (int x = 0; x < img.getWidth(); x += step, n++) {
                int rgb = img.getRGB(x, y);
                sum[0] += rgb >> 16 & 255;
                sum[1] += rgb >> 8 & 255;
                sum[2] += rgb & 255;
            }
        }
        return new int[]{(int) (sum[0] / n), (int) (sum[1] / n), (int) (sum[2] / n)};
    }

    /** ProductDetailModel; counts a view. */
    private static Object detail(Store s, Request req) throws ApiError {
        int id = req.integer("id", 0), viewer = req.userId();
        JsonObject p = s.table("products").update(id, x -> x.addProperty("click_count", i(x, "click_count") + 1));
        if (p == null) throw ApiError.notFound("product " + id);
        JsonObject o = product(s, viewer, p);
        o.add("owner", ProfileHandlers.userModel(s, viewer, i(p, "owner_id")));
        for (String k : new String[]{"detail", "video", "size", "weight", "circle_size"}) if (p.has(k)) o.add(k, p.get(k));
        o.addProperty("is_faved", viewer > 0 && s.table("favs").count(f -> i(f, "user_id") == viewer && i(f, "doc_id") == id
                && "pd".equals(s(f, "doc_type"))) > 0);
        o.addProperty("sell_status_editable", viewer == i(p, "owner_id"));
        JsonObject cat = s.table("mall_categories").get(i(p, "category_id"));
        if (cat != null) o.add("category", obj("id", i(cat, "id"), "name", s(cat, "name")));
        o.add("attrs", attrEntities(cat, p));
        JsonArray medias = new JsonArray();
        if (p.has("video") && !p.get("video").isJsonNull()) medias.add(obj("type", "video", "url", s(p, "video")));
        for (JsonElement pic : o.getAsJsonArray("pictures")) {
            BufferedImage img = image(s, pic.getAsString());
            medias.add(obj("type", "picture", "url", pic.getAsString(), "width", img == null ? 750 : img.getWidth(),
                    "height", img == null ? 750 : img.getHeight()));
        }
        o.add("medias", medias);
        o.add("share", obj("title", s(p, "title"), "desc", s(p, "detail"), "media", o.get("cover"), "media_type", "image",
                "url", "/product/" + id));
        return o;
    }

    /** AttrEntity list {id, name, value: [names]} of the product's attr_values, named from its category's attrs. */
    static JsonArray attrEntities(JsonObject cat, JsonObject p) {
        JsonArray out = new JsonArray();
        if (cat == null || !p.has("attr_values") || !p.get("attr_values").isJsonArray()) return out;
        for (JsonElement e : p.getAsJsonArray("attr_values")) {
            JsonObject v = e.getAsJsonObject();
            for (JsonElement a : cat.getAsJsonArray("attrs")) {
                JsonObject attr = a.getAsJsonObject();
                if (i(attr, "id") != i(v, "id")) continue;
                JsonArray names = new JsonArray();
                JsonElement val = v.get("value");
                if (attr.has("select_values")) {
                    for (JsonElement sv : attr.getAsJsonArray("select_values")) {
                        JsonElement sid = sv.getAsJsonObject().get("id");
                        if (val != null && (val.isJsonArray() ? val.getAsJsonArray().contains(sid) : val.equals(sid))) names.add(s(sv.getAsJsonObject(), "name"));
                    }
                } else if (val != null && val.isJsonPrimitive()) {
                    names.add(val.getAsJsonPrimitive().isBoolean() ? (val.getAsBoolean() ? "是" : "否") : val.getAsString());
                }
                out.add(obj("id", i(attr, "id"), "name", s(attr, "name"), "value", names));
            }
        }
        return out;
    }

    /** MallHomePageModel: search hint, banners, two product covers for each centre section. */
    private static Object homeInfo(Store s, Request req) throws ApiError {
        int cat = req.integer("category_id", 0);
        List<JsonObject> rows = s.table("products").find(p -> selling(p) && (cat == 0 || i(p, "category_id") == cat));
        List<JsonObject> top = new ArrayList<>(rows), recent = new ArrayList<>(rows);
        top.sort(Comparator.comparingInt((JsonObject p) -> -i(p, "click_count")));
        recent.sort(Comparator.comparingLong((JsonObject p) -> -l(p, "create_at")));
        List<JsonObject> official = rows.stream().filter(p -> b(s.table("shops").get(i(p, "shop_id")), "official")).collect(Collectors.toList());
        List<JsonObject> brand = rows.stream().filter(p -> b(s.table("shops").get(i(p, "shop_id")), "brand_shop")).collect(Collectors.toList());
        JsonArray banners = new JsonArray();
        for (JsonObject x : s.table("banners").find(x -> "mall_banner".equals(s(x, "section")))) {
            banners.add(obj("id", i(x, "id"), "title", s(x, "title"), "image", s(x, "image"), "url", s(x, "url")));
        }
        String hint = top.isEmpty() ? "搜索商品" : "搜索 " + s(top.get(0), "title");
        return obj("info_text", hint, "banners", banners, "desc_text", obj("finished", String.valueOf(
                s.table("orders").count(o -> "ss".equals(s(o, "status")))), "origin", String.valueOf(rows.size())),
                "center_position_img", obj("top", covers(top), "recent", covers(recent), "official", covers(official), "brand_shop", covers(brand)));
    }

    private static List<String> covers(List<JsonObject> rows) {
        return rows.stream().limit(2).map(p -> s(p, "cover")).collect(Collectors.toList());
    }

    /** ShopPage of shops by name key, preferred (jp_flag: certified) and brand flags, and locale. */
    private static List<JsonElement> shops(Store s, Request req) throws ApiError {
        String key = req.str("key"), locale = req.str("locale_id");
        boolean jp = req.bool("jp_flag", false), brand = req.bool("brand_shop", false);
        return s.table("shops").find(x -> "pass".equals(s(x, "audit_status")) && (key == null || String.valueOf(s(x, "shop_name")).contains(key))
                && (!jp || b(x, "auth_flag")) && (!brand || b(x, "brand_shop")) && (locale == null || locale.isEmpty() || locale.equals(s(x, "locale_id"))))
                .stream().map(x -> (JsonElement) ShopHandlers.shopInfo(s, req.userId(), i(x, "id"))).collect(Collectors.toList());
    }

    /** /dc/rd: for a product (biz_type pd), the other selling products of its category, then of its shop; for a post, all selling ones. */
    private static List<JsonElement> recommend(Store s, Request req) throws ApiError {
        int id = req.integer("obj_id", 0);
        JsonObject p = "pd".equals(req.str("biz_type")) ? s.table("products").get(id) : null;
        List<JsonObject> rows = s.table("products").find(x -> selling(x) && (p == null || i(x, "id") != id
                && (i(x, "category_id") == i(p, "category_id") || i(x, "shop_id") == i(p, "shop_id"))));
        rows.sort(Comparator.comparingInt((JsonObject x) -> p != null && i(x, "category_id") == i(p, "category_id") ? 0 : 1)
                .thenComparingInt(x -> -i(x, "click_count")));
        return products(s, req.userId(), rows);
    }

    // ---- cart ----

    private static List<JsonObject> myCart(Store s, int me) {
        List<JsonObject> rows = s.table("carts").find(c -> i(c, "user_id") == me);
        rows.sort(Comparator.comparingLong((JsonObject c) -> -l(c, "create_at")));
        return rows;
    }

    /** CartModel: selling items grouped by shop, the others flat as outdated. */
    private static Object cart(Store s, Request req) throws ApiError {
        int me = me(req);
        JsonArray online = new JsonArray(), outdated = new JsonArray();
        for (JsonObject c : myCart(s, me)) {
            JsonObject p = s.table("products").get(i(c, "product_id"));
            if (p == null) continue;
            JsonObject item = product(s, me, p);
            if (!selling(p)) {
                outdated.add(item);
                continue;
            }
            JsonObject group = null;
            for (JsonElement g : online) {
                if (i(g.getAsJsonObject().getAsJsonObject("shop"), "id") == i(p, "shop_id")) group = g.getAsJsonObject();
            }
            if (group == null) {
                JsonObject shop = ShopHandlers.shopInfo(s, me, i(p, "shop_id"));
                if (shop != null) shop.addProperty("coupon_count", shopTemplates(s, i(p, "shop_id")).size());
                group = obj("shop", shop, "products", new JsonArray());
                online.add(group);
            }
            group.getAsJsonArray("products").add(item);
        }
        return obj("online", online, "outdated", outdated, "total_products", online.size() == 0 && outdated.size() == 0 ? 0 : myCart(s, me).size());
    }

    private static Object addToCart(Store s, Request req) throws ApiError {
        int me = me(req), id = req.integer("product_id", 0);
        JsonObject p = s.table("products").get(id);
        if (p == null) throw ApiError.notFound("product " + id);
        if (!selling(p)) throw ApiError.badRequest("商品已下架或已售出");
        if (i(p, "owner_id") == me) throw ApiError.badRequest("不能购买自己的商品");
        s.table("carts").firstOrInsert(c -> i(c, "user_id") == me && i(c, "product_id") == id,
                () -> obj("user_id", me, "product_id", id, "create_at", Store.now()));
        return obj("cart_count", myCart(s, me).size());
    }

    private static Object removeFromCart(Store s, int me, List<Integer> ids) {
        for (JsonObject c : myCart(s, me)) if (ids.contains(i(c, "product_id"))) s.table("carts").delete(i(c, "id"));
        return null;
    }

    // ---- addresses ----

    private static List<JsonElement> addresses(Store s, Request req, String type) throws ApiError {
        int me = me(req);
        String t = type == null || type.isEmpty() ? "sd" : type;
        List<JsonObject> rows = s.table("addresses").find(a -> i(a, "user_id") == me && t.equals(s(a, "address_type")));
        rows.sort(Comparator.comparingInt((JsonObject a) -> b(a, "is_default") ? 0 : 1).thenComparingLong(a -> -l(a, "create_at")));
        return rows.stream().map(MallHandlers::address).collect(Collectors.toList());
    }

    /** AddressListModel.AddressModel. */
    static JsonElement address(JsonObject a) {
        return obj("id", i(a, "id"), "receiver_name", s(a, "receiver_name"), "receiver_phone", s(a, "receiver_phone"),
                "receiver_area_id", i(a, "receiver_area_id"), "receiver_area_name", s(a, "receiver_area_name"),
                "receiver_address", s(a, "receiver_address"), "receiver_address_flat",
                (s(a, "receiver_area_name") == null ? "" : s(a, "receiver_area_name") + " ") + s(a, "receiver_address"),
                "is_default", b(a, "is_default"));
    }

    /** The default address of the type (else the latest), or no data when there is none. */
    private static Object defaultAddress(Store s, Request req) throws ApiError {
        List<JsonElement> all = addresses(s, req, req.str("address_type"));
        return all.isEmpty() ? null : all.get(0);
    }

    /** Creates (id 0) or edits an address; is_default alone only moves the default. */
    private static Object saveAddress(Store s, Request req, int id) throws ApiError {
        int me = me(req);
        Store.Table t = s.table("addresses");
        JsonObject a = id == 0 ? null : t.get(id);
        if (id != 0 && (a == null || i(a, "user_id") != me)) throw ApiError.notFound("address " + id);
        if (req.str("is_default") != null && req.str("receiver_name") == null) {
            boolean on = req.bool("is_default", false);
            if (on) for (JsonObject x : t.find(x -> i(x, "user_id") == me && s(x, "address_type").equals(s(a, "address_type")))) {
                t.update(i(x, "id"), y -> y.addProperty("is_default", false));
            }
            return address(t.update(id, y -> y.addProperty("is_default", on)));
        }
        String name = req.requireStr("receiver_name"), phone = req.requireStr("receiver_phone"), addr = req.requireStr("receiver_address");
        if (!phone.matches("1\\d{10}")) throw ApiError.badRequest("手机号格式不正确");
        int area = req.integer("receiver_area_id", 0);
        if (a != null) {
            return address(t.update(id, y -> {
                y.addProperty("receiver_name", name);
                y.addProperty("receiver_phone", phone);
                y.addProperty("receiver_area_id", area);
                y.addProperty("receiver_address", addr);
            }));
        }
        String type = req.str("address_type") == null ? "sd" : req.str("address_type");
        boolean first = t.count(x -> i(x, "user_id") == me && type.equals(s(x, "address_type"))) == 0;
        return address(t.insert(obj("user_id", me, "address_type", type, "receiver_name", name, "receiver_phone", phone,
                "receiver_area_id", area, "receiver_address", addr, "is_default", first, "create_at", Store.now())));
    }

    private static Object deleteAddress(Store s, Request req) throws ApiError {
        int me = me(req), id = req.integer("id", 0);
        JsonObject a = s.table("addresses").get(id);
        if (a == null || i(a, "user_id") != me) throw ApiError.notFound("address " + id);
        s.table("addresses").delete(id);
        return null;
    }

    // ---- orders ----

    private static final String[][] TITLES = {{"np", "新订单"}, {"wp", "待付款"}, {"ws", "待发货"}, {"wg", "待收货"}, {"cg", "待评价"},
            {"ss", "交易成功"}, {"up_cc", "已取消"}, {"up_to", "超时关闭"}, {"rf_rq", "退款中"}, {"rf_ac", "退款中"}, {"rf_rj", "卖家拒绝退款"},
            {"rf_ap", "退款中"}, {"rf_pp", "退款中"}, {"rf_cm", "退款完成"}, {"rt_rq", "退货中"}, {"rt_ac", "待买家退货"},
            {"rt_rj", "卖家拒绝退货"}, {"rt_gd", "待买家退货"}, {"rt_to", "待卖家收货"}, {"rt_rc", "退货待确认"}, {"rt_ap", "平台同意退货"},
            {"rt_pp", "退货已提交"}, {"rt_fa", "退货失败"}, {"rt_cm", "退货完成"}};

    /** The title the lists show for an order's status, as its buyer or its seller reads it. */
    static String statusTitle(JsonObject o, boolean seller) {
        String st = s(o, "status");
        if ("wg".equals(st) && seller) return "已发货";
        if ("cg".equals(st) && (seller || b(o, "is_commented"))) return "已收货";
        for (String[] t : TITLES) if (t[0].equals(st)) return t[1];
        return st;
    }

    /** Moves timed-out orders on: an unpaid order past its pay window closes, a shipped one past its receive time is received. */
    private static JsonObject settle(Store s, JsonObject o) {
        if (o == null || l(o, "timeout") == 0 || l(o, "timeout") > Store.now()) return o;
        String st = s(o, "status");
        if ("wp".equals(st) || "np".equals(st)) return close(s, o, "up_to");
        if ("wg".equals(st)) return s.table("orders").update(i(o, "id"), x -> {
            x.addProperty("status", "cg");
            x.addProperty("receive_at", Store.now());
            x.addProperty("timeout", 0);
            x.addProperty("update_at", Store.now());
        });
        return o;
    }

    /** Closes an unpaid order: its products sell again, its coupons are unused again. */
    private static JsonObject close(Store s, JsonObject o, String status) {
        for (JsonObject it : items(s, o)) {
            s.table("products").update(i(it, "product_id"), p -> {
                if ("sold".equals(s(p, "sell_status"))) p.addProperty("sell_status", "selling");
            });
        }
        for (JsonObject c : s.table("coupons").find(c -> s(o, "order_no").equals(s(c, "order_no")))) {
            s.table("coupons").update(i(c, "id"), x -> {
                x.addProperty("status", "unused");
                x.remove("order_no");
            });
        }
        return s.table("orders").update(i(o, "id"), x -> {
            x.addProperty("status", status);
            x.addProperty("timeout", 0);
            x.addProperty("update_at", Store.now());
        });
    }

    static List<JsonObject> items(Store s, JsonObject o) {
        return s.table("order_items").find(it -> s(o, "order_no").equals(s(it, "order_no")));
    }

    /** The app's OrderModel of an order row, as the viewer (its buyer or its seller) sees it. */
    static JsonObject order(Store s, int viewer, JsonObject o) {
        o = settle(s, o);
        String st = s(o, "status");
        boolean review = viewer == i(o, "buyer_id") && st.matches("cg|ss"), anyOpen = false;
        JsonArray items = new JsonArray();
        for (JsonObject it : items(s, o)) {
            JsonObject a = s.table("auctions").first(x -> i(x, "product_id") == i(it, "product_id"));
            JsonObject c = i(it, "comment_id") == 0 ? null : s.table("shop_comments").get(i(it, "comment_id"));
            items.add(obj("id", i(it, "id"), "product_id", i(it, "product_id"), "title", s(it, "title"), "cover", s(it, "cover"),
                    "trans_amount", l(it, "trans_amount"), "price", l(it, "price"), "auction", a == null ? null : obj("id", i(a, "id")),
                    "comment", c, "comment_flag", review && (c == null || c.get("reply_content") == null)));
            anyOpen |= review && c == null;
        }
        String[] steps = {"拍下商品", "付款", "发货", "确认收货", "评价"};
        int at = st.startsWith("w") ? "wp".equals(st) ? 0 : "ws".equals(st) ? 1 : 2 : "cg".equals(st) ? 3 : "ss".equals(st) ? 4 : -1;
        JsonArray progress = new JsonArray();
        for (int k = 0; k < steps.length; k++) progress.add(obj("title", steps[k], "is_current", k == at));
        JsonArray pays = new JsonArray();
        pays.add(obj("pay_type", "cs", "is_shop", false, "amount", l(o, "trans_amount")));
        if (l(o, "shop_coupon_amount") > 0) pays.add(obj("pay_type", "cp", "is_shop", true, "amount", l(o, "shop_coupon_amount")));
        if (l(o, "platform_coupon_amount") > 0) pays.add(obj("pay_type", "cp", "is_shop", false, "amount", l(o, "platform_coupon_amount")));
        JsonObject out = obj("order_no", s(o, "order_no"), "status", st, "status_title", statusTitle(o, viewer == i(o, "seller_id")),
                "status_desc", "wp".equals(st) ? "请在30分钟内付款，超时订单自动关闭" : "wg".equals(st) ? "卖家已发货，请注意查收" : null,
                "timeout", l(o, "timeout"), "progress", progress, "buyer_note", s(o, "buyer_note"),
                "can_defer", ("wg".equals(st) || "cg".equals(st)) && i(o, "defer_days") == 0,
                "buyer", ProfileHandlers.userModel(s, viewer, i(o, "buyer_id")), "seller", ProfileHandlers.userModel(s, viewer, i(o, "seller_id")),
                "shop", ShopHandlers.shopInfo(s, viewer, i(o, "shop_id")), "order_items", items, "trans_amount", l(o, "trans_amount"),
                "income_amount", l(o, "trans_amount"), "refund_amount", o.has("refund_amount") ? l(o, "refund_amount") : null,
                "create_at", l(o, "create_at"), "update_at", l(o, "update_at"), "pays", pays,
                "is_commented", b(o, "is_commented"), "comment_flag", anyOpen, "is_seller", viewer == i(o, "seller_id"));
        for (String k : new String[]{"receiver_name", "receiver_phone", "receiver_address", "return_receiver_name", "return_receiver_phone",
                "return_receiver_address", "rejection", "reason", "desc", "medias"}) if (o.has(k)) out.add(k, o.get(k));
        if (o.has("express_no")) out.add("express_wg_info", obj("express_no", s(o, "express_no"), "com", s(o, "express_com_wg"),
                "company", s(o, "express_com_wg"), "image", s(o, "image_express_wg"), "routes", new JsonArray()));
        if (o.has("express_rt")) out.add("express_rt_info", obj("express_no", s(o, "express_rt"), "com", s(o, "express_com_rt"),
                "company", s(o, "express_com_rt"), "image", s(o, "image_express_rt"), "routes", new JsonArray()));
        return out;
    }

    /** The order {no} of the caller (its buyer, or its seller when sellerToo), settled. */
    static JsonObject myOrder(Store s, Request req, Boolean buyerOnly) throws ApiError {
        int me = me(req);
        String no = req.requireStr("no");
        JsonObject o = s.table("orders").first(x -> no.equals(s(x, "order_no")));
        if (o == null || i(o, "buyer_id") != me && (Boolean.TRUE.equals(buyerOnly) || i(o, "seller_id") != me)) {
            throw ApiError.notFound("order " + no);
        }
        return settle(s, o);
    }

    /** One order per shop of the products; the products are then sold. Answers {order_no} (of the first). */
    private static Object createOrder(Store s, Request req) throws ApiError {
        int me = me(req);
        List<Integer> ids = req.integers("product_ids");
        if (ids.isEmpty()) throw ApiError.badRequest("missing parameter product_ids");
        String name = req.requireStr("receiver_name"), phone = req.requireStr("receiver_phone"), addr = req.requireStr("receiver_address");
        List<JsonObject> rows = new ArrayList<>();
        for (int id : ids) {
            JsonObject p = s.table("products").get(id);
            if (p == null) throw ApiError.notFound("product " + id);
            if (!selling(p) || !p.has("price") || p.get("price").isJsonNull()) throw ApiError.badRequest(s(p, "title") + " 已售出或不可购买");
            if (i(p, "owner_id") == me) throw ApiError.badRequest("不能购买自己的商品");
            rows.add(p);
        }
        JsonObject shopCoupon = coupon(s, me, req.integer("shop_coupon_id", 0)), platformCoupon = coupon(s, me, req.integer("platform_coupon_id", 0));
        String first = null;
        for (int shop : rows.stream().map(p -> i(p, "shop_id")).distinct().collect(Collectors.toList())) {
            List<JsonObject> mine = rows.stream().filter(p -> i(p, "shop_id") == shop).collect(Collectors.toList());
            long sum = mine.stream().mapToLong(p -> l(p, "price")).sum();
            JsonObject sc = shopCoupon != null && i(template(s, shopCoupon), "shop_id") == shop ? shopCoupon : null;
            JsonObject pc = first == null ? platformCoupon : null;
            long[] off = new long[2];
            for (int k = 0; k < 2; k++) {
                JsonObject c = k == 0 ? sc : pc;
                if (c == null) continue;
                JsonObject t = template(s, c);
                if (sum < l(t, "threshold_amount")) throw ApiError.badRequest("未满足优惠券使用条件");
                off[k] = l(t, "discount_amount");
            }
            long total = Math.max(1, sum - off[0] - off[1]), now = Store.now();
            JsonObject o = s.table("orders").insert(obj("buyer_id", me, "seller_id", i(mine.get(0), "owner_id"), "shop_id", shop,
                    "status", "wp", "trans_amount", total, "shop_coupon_amount", off[0], "platform_coupon_amount", off[1], "shop_coupon_id", sc == null ? 0 : i(sc, "id"),
                    "platform_coupon_id", pc == null ? 0 : i(pc, "id"), "receiver_name", name, "receiver_phone", phone,
                    "receiver_address", addr, "buyer_note", req.str("buyer_note"), "is_commented", false, "defer_days", 0,
                    "timeout", now + PAY_WINDOW, "create_at", now, "update_at", now));
            String no = String.format("2026%08d", i(o, "id"));
            s.table("orders").update(i(o, "id"), x -> x.addProperty("order_no", no));
            for (JsonObject p : mine) {
                s.table("order_items").insert(obj("order_id", i(o, "id"), "order_no", no, "product_id", i(p, "id"), "title", s(p, "title"),
                        "cover", s(p, "cover"), "price", l(p, "price"), "trans_amount", l(p, "price"), "comment_id", 0));
                s.table("products").update(i(p, "id"), x -> x.addProperty("sell_status", "sold"));
                s.table("carts").find(c -> i(c, "user_id") == me && i(c, "product_id") == i(p, "id")).forEach(c -> s.table("carts").delete(i(c, "id")));
            }
            for (JsonObject c : new JsonObject[]{sc, pc}) {
                if (c != null) s.table("coupons").update(i(c, "id"), x -> {
                    x.addProperty("status", "used");
                    x.addProperty("order_no", no);
                });
            }
            if (first == null) first = no;
        }
        return obj("order_no", first);
    }

    private static List<JsonElement> orders(Store s, Request req) throws ApiError {
        int me = me(req);
        boolean seller = req.bool("is_seller", false);
        List<String> status = req.strs("status").stream().filter(x -> !x.isEmpty()).collect(Collectors.toList());
        String key = req.str("search_key");
        List<JsonObject> rows = s.table("orders").find(o -> seller ? i(o, "seller_id") == me && !b(o, "seller_deleted")
                : i(o, "buyer_id") == me && !b(o, "buyer_deleted"));
        rows = rows.stream().map(o -> settle(s, o)).filter(o -> (status.isEmpty() || status.contains(s(o, "status"))
                || status.contains("rr") && s(o, "status").matches("r[ft]_.*"))
                && (key == null || key.isEmpty() || s(o, "order_no").contains(key) || items(s, o).stream().anyMatch(it -> s(it, "title").contains(key))))
                .sorted(Comparator.comparingLong((JsonObject o) -> -l(o, "create_at"))).collect(Collectors.toList());
        return rows.stream().map(o -> (JsonElement) order(s, me, o)).collect(Collectors.toList());
    }

    /** The keys of UserOrderStatusStatsModel. */
    private static final String[] STATES = {"ws", "wp", "wg", "cg", "rr", "cl", "cm"};

    /** UserOrderStatusStatsModel: counts per status (only those changed since last read, when since is given). */
    private static Object stats(Store s, int me, boolean seller, java.util.Map<String, Long> since) {
        JsonObject out = new JsonObject();
        for (String k : STATES) out.addProperty(k, 0);
        for (JsonObject o : s.table("orders").find(o -> i(o, seller ? "seller_id" : "buyer_id") == me)) {
            o = settle(s, o);
            String st = s(o, "status");
            String k = st.matches("r[ft]_.*") && !st.matches("r[ft]_cm|rt_fa") ? "rr" : "ss".equals(st) ? "cl" : st.startsWith("up_") || st.endsWith("_cm") ? "cm"
                    : "np".equals(st) ? "wp" : st;
            if (!out.has(k)) continue;
            if (since != null && l(o, "update_at") <= since.getOrDefault(k, 0L)) continue;
            out.addProperty(k, i(out, k) + 1);
        }
        return out;
    }

    private static java.util.Map<String, Long> unreadSince(Store s, Request req) throws ApiError {
        int me = me(req);
        String side = String.valueOf(req.bool("is_seller", false));
        java.util.Map<String, Long> m = new java.util.HashMap<>();
        for (JsonObject r : s.table("order_reads").find(r -> i(r, "user_id") == me && side.equals(s(r, "is_seller")))) {
            m.put(s(r, "status"), l(r, "read_at"));
        }
        return m;
    }

    /** Marks the caller's orders of a status read on one side; an empty status (订单管理) marks every status. */
    private static Object markRead(Store s, Request req) throws ApiError {
        int me = me(req);
        String side = String.valueOf(req.bool("is_seller", false)), status = req.str("status") == null ? "" : req.str("status").trim();
        for (String st : status.isEmpty() ? STATES : new String[]{status}) {
            JsonObject r = s.table("order_reads").firstOrInsert(x -> i(x, "user_id") == me && side.equals(s(x, "is_seller")) && st.equals(s(x, "status")),
                    () -> obj("user_id", me, "is_seller", side, "status", st));
            s.table("order_reads").update(i(r, "id"), x -> x.addProperty("read_at", Store.now()));
        }
        return null;
    }

    /** BuyerOrderTodoCountMessage. */
    private static Object todo(Store s, int me) {
        JsonObject st = (JsonObject) stats(s, me, false, null);
        int comment = 0;
        for (JsonObject o : s.table("orders").find(o -> i(o, "buyer_id") == me && s(o, "status").matches("cg|ss"))) {
            comment += (int) items(s, o).stream().filter(it -> i(it, "comment_id") == 0).count();
        }
        return obj("wait_pay_count", i(st, "wp"), "wait_delivery_count", i(st, "ws"), "delivery_count", i(st, "wg"),
                "wait_comment_count", comment, "after_sale_count", i(st, "rr"));
    }

    private static Object cancelUnpaid(Store s, Request req) throws ApiError {
        JsonObject o = myOrder(s, req, true);
        if (!s(o, "status").matches("wp|np")) throw ApiError.badRequest("订单已不能取消");
        if (items(s, o).stream().anyMatch(it -> s.table("auctions").first(a -> i(a, "product_id") == i(it, "product_id")) != null)) {
            throw ApiError.badRequest("拍卖订单不能取消");
        }
        return order(s, me(req), close(s, o, "up_cc"));
    }

    private static Object receive(Store s, Request req) throws ApiError {
        JsonObject o = myOrder(s, req, true);
        if (!"wg".equals(s(o, "status"))) throw ApiError.badRequest("订单当前不能确认收货");
        return order(s, me(req), s.table("orders").update(i(o, "id"), x -> {
            x.addProperty("status", "cg");
            x.addProperty("receive_at", Store.now());
            x.addProperty("timeout", 0);
            x.addProperty("update_at", Store.now());
        }));
    }

    /** Extends a shipped order's receive time (or a received one's appreciation period) once, by days_later. */
    private static Object defer(Store s, Request req) throws ApiError {
        JsonObject o = myOrder(s, req, false);
        int days = req.integer("days_later", 0);
        if (days <= 0 || days > 30) throw ApiError.badRequest("days_later must be 1 to 30");
        if (!s(o, "status").matches("wg|cg") || i(o, "defer_days") > 0) throw ApiError.badRequest("订单不能延长");
        s.table("orders").update(i(o, "id"), x -> {
            x.addProperty("defer_days", days);
            if (l(x, "timeout") > 0) x.addProperty("timeout", l(x, "timeout") + days * DAY);
            x.addProperty("update_at", Store.now());
        });
        return null;
    }

    private static Object deleteOrder(Store s, Request req) throws ApiError {
        JsonObject o = myOrder(s, req, false);
        if (!s(o, "status").matches("ss|up_cc|up_to|rf_cm|rt_cm|rt_fa")) throw ApiError.badRequest("订单未完成，不能删除");
        boolean seller = i(o, "seller_id") == me(req);
        return order(s, me(req), s.table("orders").update(i(o, "id"), x -> x.addProperty(seller ? "seller_deleted" : "buyer_deleted", true)));
    }

    /** An unpaid Ping++ charge for the order (the receiver may be changed on the way). */
    private static Object payOrder(Store s, Request req) throws ApiError {
        JsonObject o = myOrder(s, req, true);
        if (!"wp".equals(s(o, "status"))) throw ApiError.badRequest("订单当前不能付款");
        s.table("orders").update(i(o, "id"), x -> {
            for (String k : new String[]{"receiver_name", "receiver_phone", "receiver_address"}) {
                if (req.str(k) != null && !req.str(k).isEmpty()) x.addProperty(k, req.str(k));
            }
        });
        String title = items(s, o).stream().map(it -> s(it, "title")).collect(Collectors.joining("，"));
        return WalletHandlers.charge(s, req, "order", i(o, "id"), l(o, "trans_amount"), title);
    }

    // ---- coupons ----

    private static JsonObject template(Store s, JsonObject coupon) {
        return s.table("coupon_templates").get(i(coupon, "template_id"));
    }

    /** The caller's unused, valid coupon id, or null for 0. */
    private static JsonObject coupon(Store s, int me, int id) throws ApiError {
        if (id == 0) return null;
        JsonObject c = s.table("coupons").get(id);
        if (c == null || i(c, "user_id") != me || !usable(s, c)) throw ApiError.badRequest("优惠券不可用");
        return c;
    }

    private static boolean usable(Store s, JsonObject c) {
        JsonObject t = template(s, c);
        long now = Store.now();
        return "unused".equals(s(c, "status")) && t != null && l(t, "coupon_start_time") <= now && now <= l(t, "coupon_end_time");
    }

    /** CouponModel of a template, or of a user's coupon when c is given. */
    static JsonObject couponModel(Store s, JsonObject t, JsonObject c) {
        int shop = i(t, "shop_id");
        JsonObject sh = s.table("shops").get(shop);
        // The app calls an unused coupon "wait".
        String status = c == null || "unused".equals(s(c, "status")) ? l(t, "coupon_end_time") < Store.now() ? "expired" : "wait" : s(c, "status");
        return obj("id", c == null ? i(t, "id") : i(c, "id"), "title", s(t, "title"), "note", s(t, "note"), "status", status,
                "discount_amount", l(t, "discount_amount"), "base_amount", l(t, "threshold_amount"), "threshold_amount", l(t, "threshold_amount"),
                "start_time", l(t, "start_time"), "end_time", l(t, "end_time"), "coupon_start_time", l(t, "coupon_start_time"),
                "coupon_end_time", l(t, "coupon_end_time"), "total_count", i(t, "total_count"), "received_count", i(t, "received_count"),
                "publisher", obj("is_shop", shop > 0, "shop", sh == null ? null : obj("id", shop, "name", s(sh, "shop_name"), "logo", s(sh, "logo")),
                        "platform", shop > 0 ? null : obj("id", 0, "name", "平台", "logo", "")));
    }

    /** OrderBestCouponListModel: the caller's usable coupons for these products, best first. */
    private static Object choices(Store s, Request req) throws ApiError {
        int me = me(req);
        List<JsonObject> rows = new ArrayList<>();
        for (int id : req.integers("product_ids")) if (s.table("products").get(id) != null) rows.add(s.table("products").get(id));
        JsonArray platform = new JsonArray(), shop = new JsonArray();
        List<JsonObject> mine = s.table("coupons").find(c -> i(c, "user_id") == me && usable(s, c));
        mine.sort(Comparator.comparingLong((JsonObject c) -> -l(template(s, c), "discount_amount")));
        for (JsonObject c : mine) {
            JsonObject t = template(s, c);
            int sid = i(t, "shop_id");
            long sum = rows.stream().filter(p -> sid == 0 || i(p, "shop_id") == sid).mapToLong(p -> l(p, "price")).sum();
            if (sum == 0 || sum < l(t, "threshold_amount")) continue;
            (sid == 0 ? platform : shop).add(couponModel(s, t, c));
        }
        return obj("platform_coupons", platform, "shop_coupons", shop);
    }

    /** CouponPage of the caller's coupons by status (unused / used / expired). */
    private static List<JsonElement> myCoupons(Store s, Request req) throws ApiError {
        int me = me(req);
        String status = req.str("status");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : s.table("coupons").find(c -> i(c, "user_id") == me)) {
            JsonObject m = couponModel(s, template(s, c), c);
            if (status == null || status.isEmpty() || status.equals(s(m, "status"))) out.add(m);
        }
        return out;
    }

    /** SellerCouponTimelineModel of a shop's coupon templates that can be taken now. */
    private static Object templates(Store s, Request req) throws ApiError {
        int shop = req.integer("shop_id", 0);
        List<JsonElement> rows = shopTemplates(s, shop).stream().map(t -> (JsonElement) couponModel(s, t, null)).collect(Collectors.toList());
        JsonObject p = page(req, rows, "templates");
        p.addProperty("coupon_count", rows.size());
        p.addProperty("shop_id", shop);
        return p;
    }

    /** The rows behind templates (and the cart's coupon_count of a shop): handed out now, some left. */
    private static List<JsonObject> shopTemplates(Store s, int shop) {
        return s.table("coupon_templates").find(t -> i(t, "shop_id") == shop && !b(t, "deleted") && "in".equals(SellerHandlers.templateStatus(t)));
    }

    /** POST /coupon/templates: one coupon of template promotion_type_id for the caller, while it is handed out, some are left and he has fewer than max_count_each. */
    private static Object takeCoupon(Store s, Request req) throws ApiError {
        int me = me(req);
        JsonObject t = s.table("coupon_templates").get(req.integer("promotion_type_id", 0));
        if (t == null || b(t, "deleted")) throw ApiError.notFound("coupon template " + req.str("promotion_type_id"));
        String status = SellerHandlers.templateStatus(t);
        if (!"in".equals(status)) throw ApiError.badRequest("em".equals(status) ? "优惠券已领完" : "优惠券不在发放时间");
        if (s.table("coupons").count(c -> i(c, "user_id") == me && i(c, "template_id") == i(t, "id")) >= i(t, "max_count_each")) {
            throw ApiError.badRequest("已达到领取上限");
        }
        s.table("coupon_templates").update(i(t, "id"), x -> x.addProperty("received_count", i(x, "received_count") + 1));
        return obj("id", i(s.table("coupons").insert(obj("user_id", me, "template_id", i(t, "id"), "status", "unused", "create_at", Store.now())), "id"));
    }

    // ---- tips (AppreciateActivity) ----

    /** POST /sns/pay: a tip to a post's author; stored with its charge, which stays unpaid. */
    private static Object tip(Store s, Request req) throws ApiError {
        int me = me(req);
        String type = req.requireStr("target_type");
        int target = Integer.parseInt(req.requireStr("target_id"));
        long amount = req.longValue("amount", 0);
        JsonObject charge = WalletHandlers.charge(s, req, "appreciate", target, amount, "赞赏");
        s.table("sns_pays").insert(obj("user_id", me, "target_id", target, "target_type", type, "amount", amount,
                "charge_order_no", s(charge.getAsJsonObject("charge"), "order_no"), "paid", false, "create_at", Store.now()));
        return charge;
    }

    /** PhotoPage of who has paid a tip to the target (paid tips only). */
    private static Object tipRecords(Store s, Request req) throws ApiError {
        int target = req.integer("target_id", 0);
        String type = req.str("target_type");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject t : s.table("sns_pays").find(t -> b(t, "paid") && i(t, "target_id") == target && (type == null || type.equals(s(t, "target_type"))))) {
            JsonObject u = ProfileHandlers.userModel(s, req.userId(), i(t, "user_id"));
            out.add(obj("photo", u == null ? null : s(u, "photo"), "user", u, "amount", l(t, "amount")));
        }
        JsonObject p = page(req, out, "entries");
        p.addProperty("total", out.size());
        return p;
    }
}
