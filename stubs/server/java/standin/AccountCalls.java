// Stand-in for the app's servers: the account calls (password and code login, SMS codes written to
// the log, password change, logout, closing the account, the businesses, the rights, shop accounts).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AccountCalls implements Calls {

    /** Code purposes the app sends as "type" with getMobileCode; none: a security check. */
    static final long CODE_CLOSE_ACCOUNT = 3, CODE_LOGIN = 4;
    static final long CODE_TTL_MS = 5 * 60 * 1000;

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(StandInServer s) {
        s.path("takeaway/user/login", true, this::login);
        s.path("takeaway/user/loginByPhoneCode", true, this::loginByCode);
        s.path("takeaway/user/getMobileCode", true, this::sendCode);
        s.path("takeaway/user/verifyCode", true, this::verifyCode);
        s.path("takeaway/user/modifyPassword", true, this::modifyPassword);
        s.path("takeaway/user/logout", false, this::logout);
        s.path("takeaway/user/accountLogout", false, this::closeAccount);
        s.path("takeaway/user/queryMerchantList", false, this::businesses);
        s.path("takeaway/user/getWorkbenchAuthKey", false, this::rights);
        s.path("sso/white/shopAppAccountAdd", true, r -> shopAccount(r, true));
        s.path("sso/white/shopAppAccountModify", true, r -> shopAccount(r, false));
    }

    // ---- login ----

    private Object login(Req r) {
        JsonObject a = liveAccount(r, r.need("phone"));
        String password = decrypt(r.need("password"), r.server.data().aesKey());
        if (password == null || !password.equals(Data.str(a, "password"))) {
            throw new ApiError("1010920113001", "手机号或密码错误");
        }
        return user(r, a);
    }

    private Object loginByCode(Req r) {
        JsonObject a = liveAccount(r, r.need("phone"));
        useCode(r, Data.str(a, "phone"), CODE_LOGIN, true);
        return user(r, a);
    }

    private static JsonObject liveAccount(Req r, String phone) {
        JsonObject a = r.server.data().find("accounts", "phone", phone);
        if (a == null || Data.bool(a, "closed")) {
            throw new ApiError("1010920113001", "该手机号未注册");
        }
        return a;
    }

    /** The logged-in user: the account without its password, with a new session token. */
    private static JsonObject user(Req r, JsonObject a) {
        JsonObject u = Data.copy(a);
        u.remove("password");
        u.remove("merchants");
        u.remove("closed");
        u.remove("rights");
        u.addProperty("token", r.server.newSession(a));
        u.addProperty("isSetPassword", Data.has(a, "password") ? 1 : 0);
        u.addProperty("md5", md5(Data.str(a, "wid") + ":" + Data.str(a, "phone")));
        return u;
    }

    private Object logout(Req r) {
        r.account();
        r.server.endSession(r.token());
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("logout", true);
        return o;
    }

    // ---- SMS codes ----

    private Object sendCode(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) {
            throw ApiError.fail("请输入正确的手机号");
        }
        if (!checkCode(phone, r.server.data().aesKey()).equals(r.p("checkCode"))) {
            throw ApiError.fail("校验码错误");
        }
        long type = r.n("type", 0);
        if (type == CODE_LOGIN) {
            liveAccount(r, phone);
        }
        Data d = r.server.data();
        JsonObject c = new JsonObject();
        String msgId = "msg" + d.nextId("codes", "seq") + Long.toString(System.nanoTime() & 0xffffff, 36);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        c.addProperty("seq", d.nextId("codes", "seq"));
        c.addProperty("msgId", msgId);
        c.addProperty("phone", phone);
        c.addProperty("code", code);
        c.addProperty("type", type);
        c.addProperty("sentAt", System.currentTimeMillis());
        d.list("codes").add(c);
        System.out.println("[standin] SMS to " + phone + ": code " + code + " msgId " + msgId + " (type " + type + ")");
        JsonObject o = new JsonObject();
        o.addProperty("msgId", msgId);
        return o;
    }

    /**
     * Checks a code sent to phone for the purpose given (a security check accepts codes sent
     * for neither login nor closing the account); consume: it cannot be used again. A code lasts
     * five minutes and five wrong tries.
     */
    static void useCode(Req r, String phone, long purpose, boolean consume) {
        String msgId = r.p("msgId");
        String given = r.need("verifyCode");
        JsonObject c = msgId == null ? null : r.server.data().find("codes", "msgId", msgId);
        if (c == null || !phone.equals(Data.str(c, "phone"))) {
            throw new ApiError("1010920113010", "请先获取验证码");
        }
        if (Data.bool(c, "used") || Data.num(c, "tries", 0) >= 5
                || System.currentTimeMillis() - Data.num(c, "sentAt", 0) > CODE_TTL_MS) {
            throw new ApiError("1010920113012", "验证码已失效，请重新获取");
        }
        long type = Data.num(c, "type", 0);
        boolean fits = purpose == 0 ? type != CODE_LOGIN && type != CODE_CLOSE_ACCOUNT : type == purpose;
        if (!fits || !given.equals(Data.str(c, "code"))) {
            c.addProperty("tries", Data.num(c, "tries", 0) + 1);
            throw new ApiError("1010920113011", "验证码错误");
        }
        if (consume) {
            c.addProperty("used", true);
        }
    }

    private Object verifyCode(Req r) {
        String phone = r.need("phone");
        useCode(r, phone, 0, false);
        JsonObject o = new JsonObject();
        o.addProperty("msgId", r.p("msgId"));
        o.addProperty("result", true);
        return o;
    }

    private Object modifyPassword(Req r) {
        JsonObject a = liveAccount(r, r.need("phone"));
        String password = decrypt(r.need("password"), r.server.data().aesKey());
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw ApiError.fail("密码长度为6-16位");
        }
        useCode(r, Data.str(a, "phone"), 0, true);
        a.addProperty("password", password);
        // Changed from a logged-in session (account security): that session stays, the app logs it out next.
        JsonObject caller = r.server.accountOf(r.token());
        if (caller == null || !Data.str(caller, "wid").equals(Data.str(a, "wid"))) {
            r.server.endSessionsOf(Data.str(a, "wid"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("msgId", r.p("msgId"));
        o.addProperty("result", true);
        return o;
    }

    private Object closeAccount(Req r) {
        JsonObject a = r.account();
        useCode(r, Data.str(a, "phone"), CODE_CLOSE_ACCOUNT, true);
        a.addProperty("closed", true);
        r.server.endSessionsOf(Data.str(a, "wid"));
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        return o;
    }

    // ---- businesses and rights ----

    /** The businesses (merchants) the account works for. */
    private Object businesses(Req r) {
        JsonObject a = r.account();
        JsonArray out = new JsonArray();
        for (JsonElement pid : a.getAsJsonArray("merchants")) {
            JsonObject b = r.server.data().find("businesses", "pid", pid.getAsString());
            if (b != null) {
                out.add(b);
            }
        }
        return out;
    }

    /** True when the account may work for the business pid. */
    static boolean worksFor(JsonObject account, long pid) {
        for (JsonElement e : account.getAsJsonArray("merchants")) {
            if (e.getAsLong() == pid) {
                return true;
            }
        }
        return false;
    }

    /** The rights of the account in the business it chose: the keys of its role there. */
    private Object rights(Req r) {
        JsonObject a = r.account();
        JsonObject roles = a.getAsJsonObject("rights");
        long pid = r.n("pid", 0);
        JsonArray keys = roles == null ? null : roles.getAsJsonArray(String.valueOf(pid));
        if (keys == null && roles != null && roles.has("default")) {
            keys = roles.getAsJsonArray("default");
        }
        JsonObject o = new JsonObject();
        o.add("authKeys", keys == null ? new JsonArray() : keys);
        return o;
    }

    // ---- shop accounts of the third-party back office ({status} replies) ----

    private Object shopAccount(Req r, boolean add) {
        String phone = r.p("phone");
        String passwd = r.p("passwd");
        boolean ok = phone != null && passwd != null && md5(passwd).equalsIgnoreCase(String.valueOf(r.p("sign")));
        if (ok) {
            JsonObject s = r.server.data().find("shopAccounts", "phone", phone);
            if (add && s == null) {
                s = new JsonObject();
                s.addProperty("phone", phone);
                r.server.data().list("shopAccounts").add(s);
            }
            ok = s != null;
            if (ok) {
                s.addProperty("passwd", passwd);
            }
        }
        return Raw.json("{\"status\":" + ok + "}");
    }

    // ---- the app's cipher and check code ----

    /** AES/ECB/PKCS5Padding with the key's UTF-8 bytes, URL-safe Base64: as the app's AESUtil. */
    static String encrypt(String text, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getUrlEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String text, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getUrlDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sorted(String s) {
        char[] c = s.toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    /** The check code the app sends with a code request for phone (LoginModel.getMD5). */
    static String checkCode(String phone, String key) {
        String withSuffix = phone + "0086";
        String sortedContent = sorted(phone);
        String combined = sorted(withSuffix + sortedContent);
        String encrypted = sorted(encrypt(combined, key) + encrypt(withSuffix, key) + encrypt(sortedContent, key));
        String reEncrypted = sorted(encrypt(encrypted, key));
        String digest = sorted(md5(reEncrypted + withSuffix));
        return md5(digest + sortedContent).replaceAll("0", "").replaceAll("9", "h").replaceAll("e", "k");
    }

    /** For tests: the code last sent with msgId, as the log shows it. */
    public static String sentCode(StandInServer s, String msgId) {
        synchronized (s.data()) {
            JsonObject c = s.data().find("codes", "msgId", msgId);
            return c == null ? null : Data.str(c, "code");
        }
    }

    /** For tests: the last code sent to phone ([msgId, code]), as the log shows it. */
    public static String[] lastCode(StandInServer s, String phone) {
        synchronized (s.data()) {
            List<JsonObject> sent = s.data().where("codes", c -> phone.equals(Data.str(c, "phone")));
            if (sent.isEmpty()) {
                return null;
            }
            JsonObject c = sent.get(sent.size() - 1);
            return new String[]{Data.str(c, "msgId"), Data.str(c, "code")};
        }
    }
}
