// Stand-in for the app's server (which cannot be had), used by the tests and the start: wallet balance, withdraw accounts, withdrawals and unpaid charges.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static stubserver.ProfileHandlers.b;
import static stubserver.ProfileHandlers.i;
import static stubserver.ProfileHandlers.l;
import static stubserver.ProfileHandlers.obj;
import static stubserver.ProfileHandlers.s;

/**
 * GET /balance/latest, GET/POST /balance/accounts, PUT/DELETE /balance/account/{id},
 * GET /balance/withdraw/account, POST /balance/withdraws, GET /balance/alipay/sign.
 *
 * Tables: "wallets" {user_id, amount (fen), margin (buyer's paid auction margin), seller_margin},
 * "withdraw_accounts" {user_id, account_type ("bk" bank card, "ap" Alipay, "wx" WeChat), name,
 * bank_account, is_default}, "withdraws" {user_id, account_id, amount, status "pending"},
 * "wallet_records" {user_id, type, amount, create_at} and "charges" (see {@link #charge}).
 *
 * Billing can't be had: every pay endpoint answers a Ping++ charge that stays unpaid (the app's
 * Ping++ stand-in cancels it); nothing is ever marked paid here, balance payments included.
 */
final class WalletHandlers {
    private WalletHandlers() {
    }

    static void register(Router r, Store s) {
        r.get("/balance/latest", req -> latest(s, req));
        r.get("/balance/accounts", req -> accounts(s, req));
        r.post("/balance/accounts", req -> createAccount(s, req));
        r.put("/balance/account/{id}", req -> updateAccount(s, req));
        r.delete("/balance/account/{id}", req -> deleteAccount(s, req));
        r.get("/balance/withdraw/account", req -> withdrawAccount(s, req));
        r.post("/balance/withdraws", req -> withdraw(s, req));
        r.get("/balance/alipay/sign", req -> alipaySign(s, req));
    }

    /** The user's wallet row, created empty on first use. */
    static JsonObject wallet(Store s, int userId) {
        return s.table("wallets").firstOrInsert(w -> i(w, "user_id") == userId,
                () -> obj("user_id", userId, "amount", 0, "margin", 0, "seller_margin", 0));
    }

    /** Adds delta (fen) to a wallet field and records it. */
    static void addTo(Store s, int userId, String field, long delta, String type) {
        JsonObject w = wallet(s, userId);
        s.table("wallets").update(i(w, "id"), x -> x.addProperty(field, l(x, field) + delta));
        s.table("wallet_records").insert(obj("user_id", userId, "field", field, "type", type, "amount", delta, "create_at", Store.now()));
    }

    /**
     * A Ping++ charge for a payment (biz names what is paid, target its id), stored unpaid in table
     * "charges". Every pay endpoint answers {"charge": this}; the charge is never marked paid.
     */
    static JsonObject charge(Store s, Request req, String biz, int target, long amount, String subject) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        String channel = req.str("channel_type") != null ? req.str("channel_type") : req.str("channel");
        if (channel == null || channel.isEmpty()) throw ApiError.badRequest("missing parameter channel_type");
        if (amount <= 0) throw ApiError.badRequest("支付金额不正确");
        String orderNo = biz + "-" + target + "-" + s.randomHex(4);
        JsonObject row = s.table("charges").insert(obj("user_id", me, "biz", biz, "target_id", target, "order_no", orderNo,
                "amount", amount, "channel", channel, "paid", false, "create_at", Store.now()));
        JsonObject ch = obj("id", "ch_" + i(row, "id") + s.randomHex(8), "object", "charge", "livemode", false, "paid", false,
                "refunded", false, "app", "app_stub", "channel", channel, "order_no", orderNo, "amount", amount,
                "currency", "cny", "subject", subject, "body", subject, "created", Store.now() / 1000,
                "time_expire", Store.now() / 1000 + 3600, "credential", new JsonObject());
        return obj("charge", ch);
    }

    /** AmountInfoModel: balance, buyer/seller margins and pending withdrawals. */
    private static Object latest(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        JsonObject w = wallet(s, me);
        long pending = 0;
        for (JsonObject x : s.table("withdraws").find(x -> i(x, "user_id") == me && "pending".equals(s(x, "status")))) pending += l(x, "amount");
        return obj("current_amount", l(w, "amount"), "expect_amount", l(w, "expect_amount"), "auction_margin_seller", l(w, "seller_margin"),
                "aution_margin_buyer", l(w, "margin"), "withdraw_amount", pending);
    }

    private static JsonObject account(JsonObject a) {
        String type = s(a, "account_type");
        return obj("id", i(a, "id"), "name", s(a, "name"), "bank_account", s(a, "bank_account"), "is_default", b(a, "is_default"),
                "account_type", type, "icon", s(a, "icon"));
    }

    private static List<JsonObject> myAccounts(Store s, int me) {
        return s.table("withdraw_accounts").find(a -> i(a, "user_id") == me);
    }

    /** AccountList: banks = bank cards (paged), alipay = linked Alipay/WeChat accounts. */
    private static Object accounts(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        List<JsonObject> banks = new ArrayList<>();
        JsonArray linked = new JsonArray();
        for (JsonObject a : myAccounts(s, me)) {
            if ("bk".equals(s(a, "account_type"))) banks.add(account(a));
            else linked.add(account(a));
        }
        JsonObject out = ProfileHandlers.page(req, banks, "banks");
        out.add("alipay", linked);
        return out;
    }

    /**
     * Binds an account: "bk" needs name and bank_account; "ap"/"wx" need the auth_code the
     * Alipay/WeChat authorization returned (one such account each). The first account is default.
     */
    private static Object createAccount(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        String type = req.requireStr("account_type");
        String name, number;
        if ("bk".equals(type)) {
            name = req.requireStr("name");
            number = req.requireStr("bank_account").replace(" ", "");
            if (!number.matches("\\d{12,19}")) throw ApiError.badRequest("银行卡号格式不正确");
        } else if ("ap".equals(type) || "wx".equals(type)) {
            String code = req.requireStr("auth_code");
            name = "ap".equals(type) ? "支付宝账户" : "微信账户";
            number = type + "_" + code;
            for (JsonObject a : myAccounts(s, me)) {
                if (type.equals(s(a, "account_type"))) s.table("withdraw_accounts").delete(i(a, "id"));
            }
        } else {
            throw ApiError.badRequest("unknown account_type " + type);
        }
        boolean first = myAccounts(s, me).isEmpty();
        return account(s.table("withdraw_accounts").insert(obj("user_id", me, "account_type", type, "name", name,
                "bank_account", number, "is_default", first, "create_at", Store.now())));
    }

    private static JsonObject myAccount(Store s, Request req, int me) throws ApiError {
        JsonObject a = s.table("withdraw_accounts").get(req.integer("id", 0));
        if (a == null || i(a, "user_id") != me) throw ApiError.notFound("account " + req.str("id"));
        return a;
    }

    private static Object updateAccount(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        JsonObject a = myAccount(s, req, me);
        String name = req.str("name"), number = req.str("bank_account");
        boolean def = req.bool("is_default", b(a, "is_default"));
        if (def) {
            for (JsonObject o : myAccounts(s, me)) s.table("withdraw_accounts").update(i(o, "id"), x -> x.addProperty("is_default", false));
        }
        return account(s.table("withdraw_accounts").update(i(a, "id"), x -> {
            if (name != null && !name.trim().isEmpty()) x.addProperty("name", name.trim());
            if (number != null && !number.trim().isEmpty()) x.addProperty("bank_account", number.replace(" ", ""));
            x.addProperty("is_default", def);
        }));
    }

    private static Object deleteAccount(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        JsonObject a = myAccount(s, req, me);
        s.table("withdraw_accounts").delete(i(a, "id"));
        List<JsonObject> left = myAccounts(s, me);
        if (b(a, "is_default") && !left.isEmpty()) {
            s.table("withdraw_accounts").update(i(left.get(0), "id"), x -> x.addProperty("is_default", true));
        }
        return null;
    }

    /** WithdrawAccountModel: the withdrawable amount and the default (else first) account. */
    private static Object withdrawAccount(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        JsonObject out = obj("amount", l(wallet(s, me), "amount"));
        List<JsonObject> list = myAccounts(s, me);
        JsonObject a = null;
        for (JsonObject x : list) if (b(x, "is_default")) a = x;
        if (a == null && !list.isEmpty()) a = list.get(0);
        if (a != null) {
            String type = s(a, "account_type");
            out.addProperty("account_id", i(a, "id"));
            out.addProperty("account_name", s(a, "name"));
            out.addProperty("account_number", s(a, "bank_account"));
            out.addProperty("account_type", type);
            out.addProperty("account_type_name", "bk".equals(type) ? "银行卡" : "ap".equals(type) ? "支付宝" : "微信");
        }
        return out;
    }

    /** Takes trans_amount (fen) off the balance into a pending withdrawal to one of the caller's accounts. */
    private static Object withdraw(Store s, Request req) throws ApiError {
        int me = req.requireUser().get("id").getAsInt();
        JsonObject a = s.table("withdraw_accounts").get(req.integer("account_id", 0));
        if (a == null || i(a, "user_id") != me) throw ApiError.notFound("account " + req.str("account_id"));
        long amount = req.longValue("trans_amount", 0);
        if (amount <= 0) throw ApiError.badRequest("提现金额不正确");
        synchronized (WalletHandlers.class) {
            if (amount > l(wallet(s, me), "amount")) throw ApiError.badRequest("可提现余额不足");
            addTo(s, me, "amount", -amount, "withdraw");
        }
        s.table("withdraws").insert(obj("user_id", me, "account_id", i(a, "id"), "amount", amount, "status", "pending", "create_at", Store.now()));
        return null;
    }

    /** {auth_info}: params_str with a sign of the stand-in's own key, for Alipay's AuthTask. */
    private static Object alipaySign(Store s, Request req) throws ApiError {
        req.requireUser();
        String params = req.requireStr("params_str");
        try {
            byte[] sha = MessageDigest.getInstance("SHA-256").digest(("stub-alipay-key&" + params).getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(sha);
            return obj("auth_info", params + "&sign_type=RSA2&sign=" + java.net.URLEncoder.encode(sign, "UTF-8"));
        } catch (Exception e) {
            throw new ApiError(500, e.toString());
        }
    }
}
