// Stand-in for the app's server (which cannot be had), used by the tests and the start: auctions, special auctions, bids and auction margins.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.ProfileHandlers.b;
import static stubserver.ProfileHandlers.i;
import static stubserver.ProfileHandlers.l;
import static stubserver.ProfileHandlers.obj;
import static stubserver.ProfileHandlers.page;
import static stubserver.ProfileHandlers.s;

/**
 * /mall/auctions/** : homepage, lists, detail, bids, reminders, special auctions, the seller's
 * auctions and specials, buyer and seller margins.
 *
 * Table "auctions" (seed.json): product_id, shop_id, owner_id, special_id, status, upset_price,
 * bid_increment, current_price, current_bidder_id, bid_count, delay_count, click_count,
 * free_shipping, use_shop_coupon, start_time, end_time, live_id. A stored status "unpaid" (seller
 * margin not paid) or "cancel" stays; otherwise the status follows the clock: preview, going, then
 * success (bids) or fail. Table "specials": owner_id, shop_id, title, picture, source
 * ("normal"/"official"), status, audit_status, margin_pay_status, start_time, end_time, bind_live,
 * live_id, free_shipping, use_shop_coupon. "auction_bids" {auction_id, user_id, bid_price,
 * is_anonymous, create_at, delay_to}, "auction_reminds" and "auction_hidden" {user_id, auction_id}.
 * Config "commerce": seller_margin (fen per auction), margin_rule, margin_rule_photo,
 * bid_delay_seconds, auction_time_rule. Margins are paid only through an unpaid charge.
 */
final class AuctionHandlers {
    private AuctionHandlers() {
    }

    static void register(Router r, Store s) {
        r.get("/mall/auctions/homepage", req -> homepage(s, req));
        r.get("/mall/auctions", req -> list(s, req));
        r.get("/mall/auctions/{id}", req -> detail(s, req));
        r.get("/mall/auctions/{id}/bids", req -> bids(s, req));
        r.get("/mall/auctions/{id}/rmd", req -> recommended(s, req));
        r.get("/mall/auctions/special", req -> specials(s, req, false));
        r.get("/mall/auctions/special/{id}", req -> special(s, req, false));
        r.get("/mall/auctions/get_margin", req -> obj("my_amount", sellerMargin(s)));
        // buyer
        r.get("/mall/auctions/myb/bid_permission", req -> obj("permission", s(req.requireUser(), "phone") != null
                && !s(req.requireUser(), "phone").isEmpty()));
        r.post("/mall/auctions/myb/{id}/bids", req -> bid(s, req));
        r.post("/mall/auctions/myb/{id}/remind", req -> remind(s, req, true));
        r.delete("/mall/auctions/myb/{id}/remind", req -> remind(s, req, false));
        r.get("/mall/auctions/myb", req -> myBids(s, req));
        r.delete("/mall/auctions/myb/{id}", req -> hide(s, req));
        r.get("/mall/auctions/myb/margin_rule", req -> marginRule(s, req));
        r.post("/mall/auctions/myb/refund_margin", req -> refundMargin(s, req));
        r.post("/mall/auctions/myb/pay_margin", req -> WalletHandlers.charge(s, req, "auction_buyer_margin",
                req.requireUser().get("id").getAsInt(), req.longValue("amount", 0), "拍卖保证金"));
        // seller
        r.get("/mall/auctions/my", req -> myAuctions(s, req));
        r.post("/mall/auctions/my", req -> saveAuction(s, req, null));
        r.put("/mall/auctions/my/{id}", req -> saveAuction(s, req, myAuction(s, req)));
        r.delete("/mall/auctions/my/{id}", req -> cancelAuction(s, req));
        r.post("/mall/auctions/my/pay_margin", req -> paySellerMargin(s, req));
        r.get("/mall/auctions/my/special", req -> specials(s, req, true));
        r.post("/mall/auctions/my/special", req -> saveSpecial(s, req, null));
        r.get("/mall/auctions/my/special/{id}", req -> special(s, req, true));
        r.put("/mall/auctions/my/special/{id}", req -> saveSpecial(s, req, mySpecial(s, req)));
        r.delete("/mall/auctions/my/special/{id}", req -> deleteSpecial(s, req));
    }

    // ---- status and JSON ----

    static String status(JsonObject a) {
        String st = s(a, "status");
        if ("unpaid".equals(st) || "cancel".equals(st)) return st;
        long now = Store.now();
        if (now < l(a, "start_time")) return "preview";
        if (now < l(a, "end_time")) return "going";
        return i(a, "bid_count") > 0 ? "success" : "fail";
    }

    private static boolean live(String status) {
        return "going".equals(status) || "preview".equals(status);
    }

    private static boolean ended(String status) {
        return "success".equals(status) || "fail".equals(status);
    }

    private static String specialStatus(Store s, JsonObject sp) {
        String st = s(sp, "status");
        if ("unpaid".equals(st)) return st;
        long now = Store.now();
        if (now < l(sp, "start_time")) return "preview";
        if (now < l(sp, "end_time")) return "going";
        return s.table("auctions").count(a -> i(a, "special_id") == i(sp, "id") && "success".equals(status(a))) > 0 ? "success" : "fail";
    }

    private static JsonObject config(Store s) {
        return s.config("commerce");
    }

    private static long sellerMargin(Store s) {
        return config(s).has("seller_margin") ? config(s).get("seller_margin").getAsLong() : 0;
    }

    /** Width and height of a stored PNG (its IHDR), else a square. */
    static int[] imageSize(Store s, String key) {
        Store.StoredFile f = s.file(key);
        if (f == null || f.data.length < 24 || f.data[1] != 'P') return new int[]{600, 600};
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(f.data);
        return new int[]{b.getInt(16), b.getInt(20)};
    }

    /** AuctionModel.AuctionProductModel of a products row. */
    static JsonObject product(Store s, int viewer, JsonObject p) {
        if (p == null) return null;
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "detail", "cover", "pictures", "video", "price", "weight", "size", "attrs", "features"}) {
            if (p.has(k)) o.add(k, p.get(k));
        }
        if (!o.has("attrs")) o.add("attrs", new JsonArray());
        JsonArray medias = new JsonArray();
        if (p.has("pictures") && p.get("pictures").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("pictures")) {
                int[] wh = imageSize(s, e.getAsString());
                medias.add(obj("type", "picture", "url", e.getAsString(), "width", wh[0], "height", wh[1]));
            }
        }
        o.add("medias", medias);
        o.add("shop", ShopHandlers.shopInfo(s, viewer, i(p, "shop_id")));
        o.add("owner", ProfileHandlers.userModel(s, viewer, i(p, "owner_id")));
        return o;
    }

    /** AuctionModel (and the fields of AuctionDetailModel) as the viewer sees it. */
    static JsonObject auction(Store s, int viewer, JsonObject a) {
        int id = i(a, "id");
        String st = status(a);
        JsonObject o = obj("id", id, "status", st, "product", product(s, viewer, s.table("products").get(i(a, "product_id"))),
                "upset_price", l(a, "upset_price"), "bid_increment", l(a, "bid_increment"), "current_price", l(a, "current_price"),
                "bid_count", i(a, "bid_count"), "start_time", l(a, "start_time"), "end_time", l(a, "end_time"),
                "real_end_time", l(a, "end_time"), "use_shop_coupon", b(a, "use_shop_coupon"), "free_shipping", b(a, "free_shipping"),
                "special_id", i(a, "special_id"), "delay_count", i(a, "delay_count"), "click_count", i(a, "click_count"),
                "live_id", i(a, "live_id"));
        if (viewer > 0) {
            long mine = 0;
            for (JsonObject x : s.table("auction_bids").find(x -> i(x, "auction_id") == id && i(x, "user_id") == viewer)) {
                mine = Math.max(mine, l(x, "bid_price"));
            }
            boolean leading = i(a, "current_bidder_id") == viewer;
            String my = null, desc = null;
            if (mine > 0 && "going".equals(st)) {
                my = leading ? "ahead" : "defeat";
                desc = leading ? "领先" : "落后";
            } else if (mine > 0 && ended(st)) {
                my = leading ? "win" : "out";
                desc = leading ? "成功" : "出局";
            } else if (reminded(s, viewer, id)) {
                my = "remind";
                desc = "待提醒";
            }
            if (my != null) o.add("my_bid", obj("bid_price", mine, "status", my, "status_desc", desc));
        }
        return o;
    }

    private static boolean reminded(Store s, int user, int auctionId) {
        return user > 0 && s.table("auction_reminds").count(x -> i(x, "user_id") == user && i(x, "auction_id") == auctionId) > 0;
    }

    private static JsonObject auctionRow(Store s, Request req) throws ApiError {
        JsonObject a = s.table("auctions").get(req.integer("id", 0));
        if (a == null || "cancel".equals(s(a, "status"))) throw ApiError.notFound("auction " + req.str("id"));
        return a;
    }

    /** Auctions the public may see (margin paid, not cancelled). */
    private static List<JsonObject> publicAuctions(Store s, Predicate<JsonObject> p) {
        return s.table("auctions").find(a -> !"unpaid".equals(s(a, "status")) && !"cancel".equals(s(a, "status")) && p.test(a));
    }

    private static List<JsonObject> toJson(Store s, int viewer, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) out.add(auction(s, viewer, a));
        return out;
    }

    /** Going first, then preview, then ended; each by end time. */
    private static final Comparator<JsonObject> BY_STATE = Comparator
            .comparingInt((JsonObject a) -> Arrays.asList("going", "preview", "success", "fail", "unpaid").indexOf(status(a)))
            .thenComparingLong(a -> l(a, "end_time"));

    // ---- public reads ----

    /** AuctionHomeModel: counts text, featured specials, official specials, the caller's going bids. */
    private static Object homepage(Store s, Request req) {
        int me = req.userId();
        List<JsonObject> going = publicAuctions(s, a -> "going".equals(status(a)));
        JsonArray featured = new JsonArray(), official = new JsonArray();
        for (JsonObject sp : s.table("specials").all()) {
            String st = specialStatus(s, sp);
            if (!live(st)) continue;
            List<JsonObject> items = s.table("auctions").find(a -> i(a, "special_id") == i(sp, "id"));
            int bids = 0;
            for (JsonObject a : items) bids += i(a, "bid_count");
            JsonObject item = obj("id", i(sp, "id"), "title", s(sp, "title"), "image", s(sp, "picture"),
                    "url", "myxx://mall/auctions/special/" + i(sp, "id"),
                    "auction_featured", obj("type", "special", "status", st, "start_time", l(sp, "start_time"),
                            "real_end_time", l(sp, "end_time"), "auction_count", items.size(), "bid_count", bids, "live_id", i(sp, "live_id")));
            ("official".equals(s(sp, "source")) ? official : featured).add(item);
        }
        for (JsonObject a : going) {
            if (i(a, "special_id") > 0) continue;
            JsonObject p = s.table("products").get(i(a, "product_id"));
            featured.add(obj("id", i(a, "id"), "title", s(p, "title"), "image", s(p, "cover"), "url", "myxx://mall/auctions/" + i(a, "id"),
                    "auction_featured", obj("type", "single", "status", status(a), "start_time", l(a, "start_time"),
                            "real_end_time", l(a, "end_time"), "auction_count", 1, "bid_count", i(a, "bid_count"), "live_id", i(a, "live_id"))));
        }
        List<JsonObject> mine = new ArrayList<>();
        if (me > 0) {
            for (JsonObject a : going) {
                int id = i(a, "id");
                if (s.table("auction_bids").count(x -> i(x, "auction_id") == id && i(x, "user_id") == me) > 0) mine.add(auction(s, me, a));
            }
        }
        return obj("info_text", obj("latest", going.size() + "件拍品正在拍卖"), "featured", featured, "official_featured", official,
                "my_auctions", mine);
    }

    /**
     * AuctionListModel. shop_id; tab: closing (going, ending first), upset100 (upset price up to
     * 100 yuan), recommend (most viewed), latest (newest start); filter: a status (going, preview,
     * end) or a title keyword; price_min/price_max (fen, current or upset price); category_id.
     */
    private static Object list(Store s, Request req) throws ApiError {
        int shopId = req.integer("shop_id", 0);
        String tab = req.str("tab"), filter = req.str("filter");
        Long min = req.str("price_min") == null ? null : req.longValue("price_min", 0);
        Long max = req.str("price_max") == null ? null : req.longValue("price_max", 0);
        List<Integer> cats = req.integers("category_id");
        List<JsonObject> rows = publicAuctions(s, a -> {
            String st = status(a);
            long price = l(a, "current_price") > 0 ? l(a, "current_price") : l(a, "upset_price");
            JsonObject p = s.table("products").get(i(a, "product_id"));
            if (shopId > 0 && i(a, "shop_id") != shopId) return false;
            if (("closing".equals(tab) || "upset100".equals(tab) || "recommend".equals(tab)) && !live(st)) return false;
            if ("closing".equals(tab) && !"going".equals(st)) return false;
            if ("upset100".equals(tab) && l(a, "upset_price") > 10000) return false;
            if (filter != null && !filter.isEmpty()) {
                if ("end".equals(filter)) {
                    if (!ended(st)) return false;
                } else if (Arrays.asList("going", "preview", "success", "fail").contains(filter)) {
                    if (!filter.equals(st)) return false;
                } else if (s(p, "title") == null || !s(p, "title").contains(filter)) {
                    return false;
                }
            }
            if (min != null && price < min || max != null && max > 0 && price > max) return false;
            return cats.isEmpty() || cats.contains(i(p, "category_id"));
        });
        if ("recommend".equals(tab)) rows.sort(Comparator.comparingInt((JsonObject a) -> i(a, "click_count")).reversed());
        else if ("latest".equals(tab)) rows.sort(Comparator.comparingLong((JsonObject a) -> l(a, "start_time")).reversed());
        else rows.sort(BY_STATE);
        return page(req, toJson(s, req.userId(), rows), "auctions");
    }

    /** AuctionDetailModel; each read counts a view. */
    private static Object detail(Store s, Request req) throws ApiError {
        JsonObject a = auctionRow(s, req);
        int me = req.userId();
        a = s.table("auctions").update(i(a, "id"), x -> x.addProperty("click_count", i(x, "click_count") + 1));
        JsonObject o = auction(s, me, a);
        o.add("current_bidder", ProfileHandlers.userModel(s, me, i(a, "current_bidder_id")));
        o.addProperty("reminded", reminded(s, me, i(a, "id")));
        long delay = config(s).has("bid_delay_seconds") ? config(s).get("bid_delay_seconds").getAsLong() : 0;
        if (delay > 0) o.addProperty("delay_remind_text", "结束前" + delay / 60 + "分钟内有人出价，结束时间将延后" + delay / 60 + "分钟");
        JsonObject p = o.getAsJsonObject("product");
        o.add("share", obj("title", s(p, "title"), "desc", "当前价 ¥" + (Math.max(l(a, "current_price"), l(a, "upset_price")) / 100.0),
                "media", s(p, "cover"), "media_type", "picture"));
        return o;
    }

    /** AuctionBidListModel: bids newest first; anonymous bidders are masked. */
    private static Object bids(Store s, Request req) throws ApiError {
        JsonObject a = auctionRow(s, req);
        int viewer = req.userId();
        List<JsonObject> rows = s.table("auction_bids").find(x -> i(x, "auction_id") == i(a, "id"));
        rows.sort(Comparator.comparingLong((JsonObject x) -> l(x, "bid_price")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) {
            JsonObject u = ProfileHandlers.userModel(s, viewer, i(x, "user_id"));
            JsonObject bidder = b(x, "is_anonymous") && i(x, "user_id") != viewer
                    ? obj("id", 0, "nickname", "匿名用户") : obj("id", i(u, "id"), "nickname", s(u, "nickname"), "photo", s(u, "photo"));
            out.add(obj("bidder", bidder, "bid_price", l(x, "bid_price"), "create_at", l(x, "create_at"), "delay_to", l(x, "delay_to")));
        }
        return page(req, out, "bids");
    }

    /** RecommendAuctionProductListModel: other live auctions, the same shop's first. */
    private static Object recommended(Store s, Request req) throws ApiError {
        JsonObject a = auctionRow(s, req);
        int viewer = req.userId();
        List<JsonObject> rows = publicAuctions(s, x -> i(x, "id") != i(a, "id") && live(status(x)));
        rows.sort(Comparator.comparingInt((JsonObject x) -> i(x, "shop_id") == i(a, "shop_id") ? 0 : 1).thenComparing(BY_STATE));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) {
            JsonObject p = s.table("products").get(i(x, "product_id"));
            out.add(obj("id", i(p, "id"), "first_picture", s(p, "cover"), "title", s(p, "title"), "price", l(p, "price"),
                    "shop", ShopHandlers.shopInfo(s, viewer, i(p, "shop_id")), "auction", auction(s, viewer, x)));
        }
        return page(req, out, "products");
    }

    // ---- specials ----

    private static JsonObject specialJson(Store s, int viewer, JsonObject sp) {
        int id = i(sp, "id");
        List<JsonObject> items = s.table("auctions").find(a -> i(a, "special_id") == id && !"cancel".equals(s(a, "status")));
        long minUpset = 0;
        int bids = 0;
        for (JsonObject a : items) {
            minUpset = minUpset == 0 ? l(a, "upset_price") : Math.min(minUpset, l(a, "upset_price"));
            bids += i(a, "bid_count");
        }
        String st = specialStatus(s, sp);
        String desc = "unpaid".equals(st) ? "待支付保证金" : "preview".equals(st) ? "预展中" : "going".equals(st) ? "拍卖中" : "已结束";
        return obj("id", id, "picture", s(sp, "picture"), "title", s(sp, "title"), "auction_count", items.size(), "status", st,
                "status_desc", desc, "margin_pay_status", s(sp, "margin_pay_status"), "audit_status", s(sp, "audit_status"),
                "result", s(sp, "result"), "start_time", l(sp, "start_time"), "real_end_time", l(sp, "end_time"),
                "min_upset_price", minUpset, "bid_count", bids, "shop", ShopHandlers.shopInfo(s, viewer, i(sp, "shop_id")),
                "live_id", i(sp, "live_id"), "bind_live", b(sp, "bind_live"), "use_shop_coupon", b(sp, "use_shop_coupon"),
                "margin", sellerMargin(s) * items.size(), "auction_time_rule", config(s).get("auction_time_rule"),
                "share", obj("title", s(sp, "title"), "desc", items.size() + "件拍品", "media", s(sp, "picture"), "media_type", "picture"));
    }

    /**
     * SpecialAuctionListModel. Public: paid specials, by source (official/normal) and status
     * (going = preview or going, end = ended). Mine (/my/special): the caller's shop's specials;
     * exclude_live leaves out live-bound ones; status filters by status when given.
     */
    private static Object specials(Store s, Request req, boolean mine) throws ApiError {
        int me = mine ? req.requireUser().get("id").getAsInt() : req.userId();
        int shopId = mine ? i(req.requireUser(), "shop_id") : 0;
        String source = req.str("source"), status = req.str("status");
        boolean excludeLive = req.bool("exclude_live", false);
        List<JsonObject> rows = s.table("specials").find(sp -> {
            String st = specialStatus(s, sp);
            if (mine) {
                if (i(sp, "shop_id") != shopId || excludeLive && b(sp, "bind_live")) return false;
                // "published" (a live picks its special): paid, not yet ended.
                return status == null || status.isEmpty() || status.equals(st) || "published".equals(status) && live(st);
            }
            if ("unpaid".equals(st) || !"success".equals(s(sp, "audit_status"))) return false;
            if (source != null && !source.isEmpty() && !source.equals(s(sp, "source") == null ? "normal" : s(sp, "source"))) return false;
            if ("going".equals(status)) return live(st);
            if ("end".equals(status)) return ended(st);
            return status == null || status.isEmpty() || status.equals(st);
        });
        rows.sort(Comparator.comparingLong((JsonObject sp) -> mine ? -l(sp, "create_at") : l(sp, "end_time")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sp : rows) out.add(specialJson(s, me, sp));
        JsonObject o = page(req, out, "specials");
        o.addProperty("can_add_special", mine && shopId > 0);
        return o;
    }

    /** AuctionItemModel: the special with its auctions. /my/special/{id} only for its shop. */
    private static Object special(Store s, Request req, boolean mine) throws ApiError {
        JsonObject sp = mine ? mySpecial(s, req) : s.table("specials").get(req.integer("id", 0));
        if (sp == null || !mine && "unpaid".equals(specialStatus(s, sp))) throw ApiError.notFound("special " + req.str("id"));
        int viewer = req.userId();
        JsonObject o = specialJson(s, viewer, sp);
        List<JsonObject> items = s.table("auctions").find(a -> i(a, "special_id") == i(sp, "id") && !"cancel".equals(s(a, "status")));
        items.sort(Comparator.comparingInt(a -> i(a, "id")));
        JsonArray arr = new JsonArray();
        for (JsonObject a : toJson(s, viewer, items)) arr.add(a);
        o.add("auctions", arr);
        return o;
    }

    private static JsonObject mySpecial(Store s, Request req) throws ApiError {
        JsonObject u = req.requireUser();
        JsonObject sp = s.table("specials").get(req.integer("id", 0));
        if (sp == null || i(sp, "shop_id") != i(u, "shop_id")) throw ApiError.notFound("special " + req.str("id"));
        return sp;
    }

    /**
     * Creates (sp null) or edits a special: title, picture, product_ids with upset_price and
     * bid_increment lists, free_shipping, bind_live, use_shop_coupon, start_time, end_time. Items
     * are (re)made as auctions of the special. A new special passes the stand-in's audit at once
     * (no reviewer exists here) and waits for its seller margin ("unpaid").
     */
    private static Object saveSpecial(Store s, Request req, JsonObject sp) throws ApiError {
        JsonObject u = req.requireUser();
        int shopId = i(u, "shop_id");
        if (shopId <= 0) throw new ApiError(ApiError.FORBIDDEN, "开店后才能发起专场");
        if (sp != null && !"unpaid".equals(specialStatus(s, sp)) && !"preview".equals(specialStatus(s, sp))) {
            throw ApiError.badRequest("专场已开始，不能修改");
        }
        List<Integer> ids = req.integers("product_ids");
        List<String> upset = req.strs("upset_price"), inc = req.strs("bid_increment");
        if (sp == null) {
            if (req.requireStr("title").length() > 30) throw ApiError.badRequest("标题过长");
            req.requireStr("picture");
            if (ids.size() < 2) throw ApiError.badRequest("专场至少需要2件拍品");
        }
        if (!ids.isEmpty() && (upset.size() != ids.size() || inc.size() != ids.size())) throw ApiError.badRequest("拍品价格不完整");
        for (int k = 0; k < ids.size(); k++) checkProduct(s, ids.get(k), shopId, sp == null ? 0 : i(sp, "id"), 0);
        Store.Table specials = s.table("specials");
        JsonObject saved = sp != null ? sp : specials.insert(obj("owner_id", i(u, "id"), "shop_id", shopId, "source", "normal",
                "status", "unpaid", "audit_status", "success", "margin_pay_status", "unpaid", "start_time", 0, "end_time", 0,
                "create_at", Store.now()));
        int id = i(saved, "id");
        Long start = req.str("start_time") == null ? null : req.longValue("start_time", 0);
        Long end = req.str("end_time") == null ? null : req.longValue("end_time", 0);
        boolean bindLive = req.bool("bind_live", b(saved, "bind_live"));
        int count = ids.isEmpty() ? s.table("auctions").count(a -> i(a, "special_id") == id && !"cancel".equals(s(a, "status"))) : ids.size();
        if (start != null && end == null && bindLive) {
            JsonObject rule = config(s).getAsJsonObject("auction_time_rule");
            end = start + (rule == null ? 600 : i(rule, "duration") + i(rule, "interval")) * 1000L * count;
        }
        if (start != null && (end == null || end <= start || end <= Store.now())) throw ApiError.badRequest("拍卖时间不正确");
        final Long st = start, en = end;
        saved = specials.update(id, x -> {
            for (String k : new String[]{"title", "picture"}) if (req.str(k) != null) x.addProperty(k, req.str(k));
            for (String k : new String[]{"free_shipping", "use_shop_coupon"}) if (req.str(k) != null) x.addProperty(k, req.bool(k, false));
            x.addProperty("bind_live", bindLive);
            if (st != null) {
                x.addProperty("start_time", st);
                x.addProperty("end_time", en);
            }
        });
        if (!ids.isEmpty()) {
            for (JsonObject a : s.table("auctions").find(a -> i(a, "special_id") == id)) removeAuction(s, a);
            for (int k = 0; k < ids.size(); k++) {
                JsonObject p = s.table("products").get(ids.get(k));
                long up = Long.parseLong(upset.get(k).trim());
                s.table("auctions").insert(obj("product_id", ids.get(k), "shop_id", shopId, "owner_id", i(p, "owner_id"), "special_id", id,
                        "status", "unpaid", "upset_price", up, "bid_increment", Long.parseLong(inc.get(k).trim()), "current_price", up,
                        "current_bidder_id", 0, "bid_count", 0, "delay_count", 0, "click_count", 0,
                        "free_shipping", b(saved, "free_shipping"), "use_shop_coupon", b(saved, "use_shop_coupon"),
                        "start_time", l(saved, "start_time"), "end_time", l(saved, "end_time"), "live_id", i(saved, "live_id")));
                s.table("products").update(ids.get(k), x -> x.addProperty("sell_status", "auction"));
            }
        }
        JsonObject fin = saved;
        for (JsonObject a : s.table("auctions").find(a -> i(a, "special_id") == id)) {
            s.table("auctions").update(i(a, "id"), x -> {
                x.addProperty("start_time", l(fin, "start_time"));
                x.addProperty("end_time", l(fin, "end_time"));
                x.addProperty("free_shipping", b(fin, "free_shipping"));
                x.addProperty("use_shop_coupon", b(fin, "use_shop_coupon"));
            });
        }
        return obj("id", id);
    }

    private static Object deleteSpecial(Store s, Request req) throws ApiError {
        JsonObject sp = mySpecial(s, req);
        if ("going".equals(specialStatus(s, sp))) throw ApiError.badRequest("专场进行中，不能删除");
        for (JsonObject a : s.table("auctions").find(a -> i(a, "special_id") == i(sp, "id"))) removeAuction(s, a);
        s.table("specials").delete(i(sp, "id"));
        return obj("id", i(sp, "id"));
    }

    /** Deletes an auction row and puts its product back on sale. */
    private static void removeAuction(Store s, JsonObject a) {
        s.table("auctions").delete(i(a, "id"));
        s.table("products").update(i(a, "product_id"), x -> {
            if ("auction".equals(s(x, "sell_status"))) x.addProperty("sell_status", "selling");
        });
    }

    /** 404 unless the product is the shop's; 400 if it is in another open auction. */
    private static void checkProduct(Store s, int productId, int shopId, int specialId, int auctionId) throws ApiError {
        JsonObject p = s.table("products").get(productId);
        if (p == null || i(p, "shop_id") != shopId) throw ApiError.notFound("product " + productId);
        boolean busy = s.table("auctions").count(a -> i(a, "product_id") == productId && i(a, "id") != auctionId
                && (specialId == 0 || i(a, "special_id") != specialId) && !ended(status(a)) && !"cancel".equals(s(a, "status"))) > 0;
        if (busy) throw ApiError.badRequest("该商品已在拍卖中");
    }

    // ---- seller auctions ----

    private static JsonObject myAuction(Store s, Request req) throws ApiError {
        JsonObject a = auctionRow(s, req);
        if (i(a, "shop_id") != i(req.requireUser(), "shop_id")) throw ApiError.notFound("auction " + req.str("id"));
        return a;
    }

    /** The caller's shop's single auctions; tab all/going/preview/end; title keyword. */
    private static Object myAuctions(Store s, Request req) throws ApiError {
        JsonObject u = req.requireUser();
        String tab = req.str("tab"), title = req.str("title");
        List<JsonObject> rows = s.table("auctions").find(a -> {
            if (i(a, "shop_id") != i(u, "shop_id") || i(a, "special_id") > 0 || "cancel".equals(s(a, "status"))) return false;
            String st = status(a);
            if ("end".equals(tab) && !ended(st) || ("going".equals(tab) || "preview".equals(tab)) && !tab.equals(st)) return false;
            String t = s(s.table("products").get(i(a, "product_id")), "title");
            return title == null || title.isEmpty() || t != null && t.contains(title);
        });
        rows.sort(Comparator.comparingInt((JsonObject a) -> i(a, "id")).reversed());
        return page(req, toJson(s, i(u, "id"), rows), "auctions");
    }

    /** Creates (a null) or edits one auction; new ones wait for the seller margin ("unpaid"). */
    private static Object saveAuction(Store s, Request req, JsonObject a) throws ApiError {
        JsonObject u = req.requireUser();
        int shopId = i(u, "shop_id");
        if (shopId <= 0) throw new ApiError(ApiError.FORBIDDEN, "开店后才能发起拍卖");
        if (a != null && !"unpaid".equals(status(a)) && !"preview".equals(status(a))) throw ApiError.badRequest("拍卖已开始，不能修改");
        int productId = req.integer("product_id", 0);
        long upset = req.longValue("upset_price", -1), inc = req.longValue("bid_increment", 0);
        long start = req.longValue("start_time", 0), end = req.longValue("end_time", 0);
        if (upset < 0 || inc <= 0) throw ApiError.badRequest("起拍价或加价幅度不正确");
        if (end <= start || end <= Store.now()) throw ApiError.badRequest("拍卖时间不正确");
        checkProduct(s, productId, shopId, 0, a == null ? 0 : i(a, "id"));
        JsonObject row = obj("product_id", productId, "shop_id", shopId, "owner_id", i(u, "id"), "upset_price", upset,
                "bid_increment", inc, "current_price", upset, "start_time", start, "end_time", end,
                "free_shipping", req.bool("free_shipping", false), "use_shop_coupon", req.bool("use_shop_coupon", false));
        int id;
        if (a == null) {
            row.addProperty("status", "unpaid");
            for (String k : new String[]{"current_bidder_id", "bid_count", "delay_count", "click_count", "special_id", "live_id"}) row.addProperty(k, 0);
            id = i(s.table("auctions").insert(row), "id");
        } else {
            id = i(a, "id");
            if (i(a, "product_id") != productId) removeAuctionProduct(s, i(a, "product_id"));
            s.table("auctions").update(id, x -> {
                for (String k : row.keySet()) x.add(k, row.get(k));
            });
        }
        s.table("products").update(productId, x -> x.addProperty("sell_status", "auction"));
        return obj("id", id);
    }

    private static void removeAuctionProduct(Store s, int productId) {
        s.table("products").update(productId, x -> {
            if ("auction".equals(s(x, "sell_status"))) x.addProperty("sell_status", "selling");
        });
    }

    /** Cancels an auction that has no bids yet. */
    private static Object cancelAuction(Store s, Request req) throws ApiError {
        JsonObject a = myAuction(s, req);
        if (i(a, "bid_count") > 0) throw ApiError.badRequest("已有出价，不能取消");
        s.table("auctions").update(i(a, "id"), x -> x.addProperty("status", "cancel"));
        removeAuctionProduct(s, i(a, "product_id"));
        return obj("id", i(a, "id"));
    }

    /** A charge for the seller margin of an unpaid auction (auction_id) or special (special_id). */
    private static Object paySellerMargin(Store s, Request req) throws ApiError {
        JsonObject u = req.requireUser();
        int specialId = req.integer("special_id", 0);
        if (specialId > 0) {
            JsonObject sp = s.table("specials").get(specialId);
            if (sp == null || i(sp, "shop_id") != i(u, "shop_id")) throw ApiError.notFound("special " + specialId);
            if (!"unpaid".equals(s(sp, "status"))) throw ApiError.badRequest("保证金已支付");
            int n = s.table("auctions").count(a -> i(a, "special_id") == specialId && !"cancel".equals(s(a, "status")));
            return WalletHandlers.charge(s, req, "special_auction_seller_margin", specialId, sellerMargin(s) * n, "专场保证金");
        }
        JsonObject a = s.table("auctions").get(req.integer("auction_id", 0));
        if (a == null || i(a, "shop_id") != i(u, "shop_id")) throw ApiError.notFound("auction " + req.str("auction_id"));
        if (!"unpaid".equals(s(a, "status"))) throw ApiError.badRequest("保证金已支付");
        return WalletHandlers.charge(s, req, "auction_seller_margin", i(a, "id"), sellerMargin(s), "拍卖保证金");
    }

    // ---- buyer ----

    /**
     * Places a bid: the auction must be going and not the caller's; the price must reach the
     * current price plus the increment (the upset price for a first bid), else 2415 (outbid); the
     * caller's margin must cover it. A bid in the last bid_delay_seconds pushes the end back.
     */
    private static Object bid(Store s, Request req) throws ApiError {
        JsonObject u = req.requireUser();
        int me = i(u, "id");
        long price = req.longValue("bid_price", 0);
        JsonObject margin = marginState(s, me);
        synchronized (AuctionHandlers.class) {
            JsonObject a = auctionRow(s, req);
            if (!"going".equals(status(a))) throw ApiError.badRequest("拍卖未在进行中");
            if (i(a, "owner_id") == me || i(a, "shop_id") == i(u, "shop_id")) throw new ApiError(ApiError.FORBIDDEN, "不能对自己的拍品出价");
            long least = i(a, "bid_count") == 0 ? l(a, "upset_price") : l(a, "current_price") + l(a, "bid_increment");
            if (price < least) throw new ApiError(2415, "出价低于当前最低出价¥" + least / 100.0);
            if (margin.has("over_amount") && price + l(margin, "auction_used_amount") > l(margin, "over_amount")) {
                throw ApiError.badRequest("保证金不足，请先缴纳保证金");
            }
            long delay = config(s).has("bid_delay_seconds") ? config(s).get("bid_delay_seconds").getAsLong() * 1000 : 0;
            long now = Store.now();
            boolean delayed = delay > 0 && l(a, "end_time") - now < delay;
            JsonObject after = s.table("auctions").update(i(a, "id"), x -> {
                x.addProperty("current_price", price);
                x.addProperty("current_bidder_id", me);
                x.addProperty("bid_count", i(x, "bid_count") + 1);
                if (delayed) {
                    x.addProperty("end_time", now + delay);
                    x.addProperty("delay_count", i(x, "delay_count") + 1);
                }
            });
            JsonObject row = s.table("auction_bids").insert(obj("auction_id", i(a, "id"), "user_id", me, "bid_price", price,
                    "is_anonymous", req.bool("is_anonymous", false), "create_at", now, "delay_to", delayed ? l(after, "end_time") : 0));
            return obj("id", i(row, "id"));
        }
    }

    private static Object remind(Store s, Request req, boolean on) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        JsonObject a = auctionRow(s, req);
        int id = i(a, "id");
        Store.Table t = s.table("auction_reminds");
        if (on) {
            t.firstOrInsert(x -> i(x, "user_id") == me && i(x, "auction_id") == id, () -> obj("user_id", me, "auction_id", id, "create_at", Store.now()));
        } else {
            for (JsonObject x : t.find(x -> i(x, "user_id") == me && i(x, "auction_id") == id)) t.delete(i(x, "id"));
        }
        return obj("id", id);
    }

    /** The caller's auctions by tab: going (bid, going), remind (reminded, not ended), success (won), fail (lost). */
    private static Object myBids(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        String tab = req.str("tab");
        List<JsonObject> rows = publicAuctions(s, a -> {
            int id = i(a, "id");
            if (s.table("auction_hidden").count(x -> i(x, "user_id") == me && i(x, "auction_id") == id) > 0) return false;
            String st = status(a);
            boolean bid = s.table("auction_bids").count(x -> i(x, "auction_id") == id && i(x, "user_id") == me) > 0;
            boolean won = ended(st) && i(a, "current_bidder_id") == me;
            if ("remind".equals(tab)) return reminded(s, me, id) && live(st);
            if ("success".equals(tab)) return bid && won;
            if ("fail".equals(tab)) return bid && ended(st) && !won;
            return bid && "going".equals(st);
        });
        rows.sort(Comparator.comparingLong((JsonObject a) -> l(a, "end_time")).reversed());
        return page(req, toJson(s, me, rows), "auctions");
    }

    /** Takes an ended auction off the caller's list. */
    private static Object hide(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        JsonObject a = auctionRow(s, req);
        if (!ended(status(a))) throw ApiError.badRequest("拍卖未结束，不能删除");
        s.table("auction_hidden").firstOrInsert(x -> i(x, "user_id") == me && i(x, "auction_id") == i(a, "id"),
                () -> obj("user_id", me, "auction_id", i(a, "id")));
        return obj("id", i(a, "id"));
    }

    /**
     * BuyerMarginRuleModel: the rule tiers, the caller's paid margin, what the caller's leading
     * bids on going auctions use, and the bid total the margin covers (none when unlimited).
     */
    private static JsonObject marginState(Store s, int me) {
        long paid = l(WalletHandlers.wallet(s, me), "margin");
        long used = 0;
        for (JsonObject a : publicAuctions(s, a -> i(a, "current_bidder_id") == me && "going".equals(status(a)))) used += l(a, "current_price");
        JsonArray rules = config(s).has("margin_rule") ? config(s).getAsJsonArray("margin_rule") : new JsonArray();
        JsonElement over = null;
        long best = -1;
        for (JsonElement e : rules) {
            JsonObject r = e.getAsJsonObject();
            if (l(r, "margin") <= paid && l(r, "margin") > best) {
                best = l(r, "margin");
                over = r.get("upper_limit");
            }
        }
        return obj("margin_rule", rules, "buyer_current_amount", paid, "auction_used_amount", used,
                "margin_rule_photo", config(s).get("margin_rule_photo"), "over_amount", over == null || over.isJsonNull() ? null : over);
    }

    private static Object marginRule(Store s, Request req) throws ApiError {
        return marginState(s, req.requireUser().get("id").getAsInt());
    }

    /** Moves the buyer's whole margin back to the balance, unless a going auction is led by the caller. */
    private static Object refundMargin(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        synchronized (AuctionHandlers.class) {
            if (l(marginState(s, me), "auction_used_amount") > 0) throw ApiError.badRequest("您有领先中的出价，暂不能退还保证金");
            long margin = l(WalletHandlers.wallet(s, me), "margin");
            if (margin <= 0) throw ApiError.badRequest("没有可退还的保证金");
            WalletHandlers.addTo(s, me, "margin", -margin, "margin_refund");
            WalletHandlers.addTo(s, me, "amount", margin, "margin_refund");
        }
        return null;
    }
}
