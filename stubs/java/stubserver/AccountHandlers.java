// Stand-in for the app's server (which cannot be had), used by the tests and the start: log-in by SMS code or WeChat, sessions, IM token.
package stubserver;

import com.google.gson.JsonObject;

/**
 * GET /users/login/verify, POST /users/login, POST /users/login/info, POST /users/login/wx,
 * GET /im/token, POST /users/logout, GET /users/permissions.
 *
 * Users are rows of table "users" (id, nickname, phone, photo, gender, role, shop_id, shop_type,
 * is_platform_admin, wx_openid, im_token, channel_from, create_at). A log-in answers the app's
 * UserInfo: the user's public fields plus "token" (sent back by the app as X-Auth-Token),
 * "im_token" and "is_new_user".
 */
final class AccountHandlers {
    private AccountHandlers() {
    }

    static void register(Router r, Store s) {
        r.get("/users/login/verify", req -> sendVerifyCode(s, req));
        r.post("/users/login", req -> loginByPhone(s, req, false));
        r.post("/users/login/info", req -> loginByPhone(s, req, true));
        r.post("/users/login/wx", req -> loginByWeChat(s, req));
        r.get("/im/token", req -> imToken(req));
        r.post("/users/logout", req -> logout(s, req));
        r.get("/users/permissions", req -> permissions(req.requireUser()));
    }

    /**
     * The signed-in user's permission flags: a shop owner may add products and auctions and go
     * live, an appraiser (is_identifier) may answer appraisals, anyone may tip.
     */
    private static Object permissions(JsonObject user) {
        boolean shop = user.has("shop_id") && user.get("shop_id").getAsInt() > 0;
        JsonObject p = new JsonObject();
        p.addProperty("add_product", shop);
        p.addProperty("add_rt_pd", shop);
        p.addProperty("add_auction", shop);
        p.addProperty("can_live", shop);
        p.addProperty("pay_sns_content", true);
        p.addProperty("identify_jianbao", user.has("is_identifier") && user.get("is_identifier").getAsBoolean());
        return p;
    }

    /**
     * Issues a 4-digit code for the phone and "delivers" it as an SMS gateway would: on the
     * console. The text has the shape the app's SMS reader looks for ("【" + app name, code as the
     * last four-digit run).
     */
    private static Object sendVerifyCode(Store s, Request req) throws ApiError {
        String phone = normalizePhone(req.str("phone"));
        String code = s.issueVerifyCode(phone);
        String sign = s.config("sms").has("sign") ? s.config("sms").get("sign").getAsString() : "Myxx";
        System.out.println("[stub-sms] to=" + phone + " code=" + code
                + " text=【" + sign + "】您的验证码是" + code);
        return null;
    }

    /**
     * /users/login (phone, verify_code) and /users/login/info (also nickname, photo,
     * channel_from): checks the code, creates the user on first log-in, applies nickname and
     * photo when given, and opens a session.
     */
    private static Object loginByPhone(Store s, Request req, boolean withInfo) throws ApiError {
        String phone = normalizePhone(req.str("phone"));
        String code = req.requireStr("verify_code");
        if (!s.checkVerifyCode(phone, code)) throw ApiError.badRequest("验证码错误或已过期");

        Store.Table users = s.table("users");
        boolean[] created = {false};
        JsonObject user = users.firstOrInsert(u -> phone.equals(str(u, "phone")), () -> {
            created[0] = true;
            JsonObject n = newUser(req);
            n.addProperty("phone", phone);
            n.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            return n;
        });
        int id = user.get("id").getAsInt();
        if (withInfo) {
            String nickname = req.str("nickname");
            String photo = req.str("photo");
            if (nickname != null && nickname.trim().length() > 20) throw ApiError.badRequest("昵称不能超过20个字");
            user = users.update(id, u -> {
                if (nickname != null && !nickname.trim().isEmpty()) u.addProperty("nickname", nickname.trim());
                if (photo != null && !photo.trim().isEmpty()) u.addProperty("photo", photo.trim());
            });
        }
        return session(s, users, user, created[0]);
    }

    /** Logs in with a WeChat authorisation code; one account per code-derived openid. */
    private static Object loginByWeChat(Store s, Request req) throws ApiError {
        String code = req.requireStr("code");
        String openid = "wx_" + code;
        Store.Table users = s.table("users");
        boolean[] created = {false};
        JsonObject user = users.firstOrInsert(u -> openid.equals(str(u, "wx_openid")), () -> {
            created[0] = true;
            JsonObject n = newUser(req);
            n.addProperty("wx_openid", openid);
            return n;
        });
        if (created[0]) {
            user = users.update(user.get("id").getAsInt(), u -> u.addProperty("nickname", "微信用户" + u.get("id").getAsInt()));
        }
        return session(s, users, user, created[0]);
    }

    /** {"imtoken": "<userId>:..."}: the logged-in user's chat token (the IM stand-in reads the user id before ':'). */
    private static Object imToken(Request req) throws ApiError {
        JsonObject user = req.requireUser();
        String prefix = user.get("id").getAsInt() + ":", im = str(user, "im_token");
        JsonObject out = new JsonObject();
        out.addProperty("imtoken", im != null && im.startsWith(prefix) ? im : prefix + (im == null ? "" : im));
        return out;
    }

    /** Ends the caller's session, if any; always succeeds. */
    private static Object logout(Store s, Request req) {
        s.endSession(req.token());
        return null;
    }

    // ---- helpers ----

    private static JsonObject newUser(Request req) {
        JsonObject n = new JsonObject();
        n.addProperty("photo", "");
        n.addProperty("gender", 0);
        n.addProperty("role", "user");
        n.addProperty("shop_id", 0);
        n.addProperty("is_platform_admin", false);
        n.addProperty("channel_from", req.str("channel_from"));
        n.addProperty("device_type", req.str("device_type"));
        n.addProperty("create_at", Store.now());
        return n;
    }

    /** Gives the user an IM token if missing, opens a session and answers UserInfo. */
    private static JsonObject session(Store s, Store.Table users, JsonObject user, boolean isNew) {
        int id = user.get("id").getAsInt();
        if (str(user, "im_token") == null) {
            String im = id + ":" + s.randomHex(8);
            user = users.update(id, u -> u.addProperty("im_token", im));
        }
        String token = s.createSession(id);
        return userInfo(user, token, isNew);
    }

    /** The app's UserInfo JSON for a user row and session token. */
    static JsonObject userInfo(JsonObject user, String token, boolean isNew) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.get("id").getAsInt());
        o.addProperty("token", token);
        o.addProperty("im_token", str(user, "im_token"));
        o.addProperty("nickname", str(user, "nickname"));
        o.addProperty("photo", str(user, "photo"));
        o.addProperty("phone", str(user, "phone"));
        o.addProperty("has_phone", str(user, "phone") != null && !str(user, "phone").isEmpty());
        o.addProperty("gender", ChannelHandlers.intField(user, "gender"));
        o.addProperty("role", str(user, "role"));
        o.addProperty("shop_id", ChannelHandlers.intField(user, "shop_id"));
        o.addProperty("shop_type", str(user, "shop_type"));
        o.addProperty("is_platform_admin", user.has("is_platform_admin") && user.get("is_platform_admin").getAsBoolean());
        o.addProperty("wx_bound", str(user, "wx_openid") != null);
        o.addProperty("is_new_user", isNew);
        return o;
    }

    /** Digits only, a leading 86 country code dropped; 400 unless 6 to 15 digits remain. */
    static String normalizePhone(String raw) throws ApiError {
        if (raw == null) throw ApiError.badRequest("missing parameter phone");
        String digits = raw.replaceAll("[^0-9]", "");
        if (digits.length() == 13 && digits.startsWith("86")) digits = digits.substring(2);
        if (digits.length() < 6 || digits.length() > 15) throw ApiError.badRequest("手机号格式不正确");
        return digits;
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
