// Stand-in for the app's servers: one request as the calls read it (path, body, the call's param,
// the Kaleido appApiName, the login token and the account it belongs to).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {

    public final StandInServer server;
    public final String method;
    /** The path without leading or doubled slashes. */
    public final String path;
    public final Map<String, List<String>> headers;
    public final byte[] raw;
    public final Map<String, String> query = new HashMap<>();
    /** The JSON body (empty when the body is not a JSON object). */
    public final JsonObject body;
    /** The call's own values: the body's "param" object where there is one, else the body itself. */
    public final JsonObject param;

    Req(StandInServer server, String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] raw) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.raw = raw;
        if (rawQuery != null) {
            for (String kv : rawQuery.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                }
            }
        }
        JsonObject b = new JsonObject();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                b = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON after all: the call reads the raw bytes
            }
        }
        body = b;
        JsonObject p = b;
        JsonElement inner = b.get("param");
        if (inner != null && inner.isJsonObject()) {
            p = inner.getAsJsonObject();
        } else if (inner != null && inner.isJsonPrimitive() && inner.getAsString().trim().startsWith("{")) {
            p = JsonParser.parseString(inner.getAsString()).getAsJsonObject();
        }
        param = p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** The Kaleido call name, e.g. MYTakeawayapp.store.getStoreList. */
    public String apiName() {
        return Data.str(body, "appApiName");
    }

    /** The login token: the "token" header the app's clients add, else a token field of the body. */
    public String token() {
        String t = header("token");
        if (t == null || t.isEmpty()) {
            t = Data.str(body, "token");
        }
        if (t == null || t.isEmpty()) {
            t = Data.str(param, "token");
        }
        return t;
    }

    /** The logged-in account; a request without a valid token ends the session. */
    public JsonObject account() {
        JsonObject a = server.accountOf(token());
        if (a == null) {
            throw new ApiError(ApiError.SESSION_ENDED, "登录已失效，请重新登录");
        }
        return a;
    }

    // ---- the call's values ----

    /** A value of the call: from its param, else the body, else the query. */
    public String p(String key) {
        String v = Data.str(param, key);
        if (v == null) {
            v = Data.str(body, key);
        }
        return v != null ? v : query.get(key);
    }

    public long n(String key, long def) {
        String v = p(key);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return new java.math.BigDecimal(v.trim()).longValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean has(String key) {
        String v = p(key);
        return v != null && !v.isEmpty();
    }

    /** A value the call cannot do without. */
    public String need(String key) {
        if (!has(key)) {
            throw ApiError.fail("缺少参数 " + key);
        }
        return p(key);
    }

    /** The store the request is about: its storeId, else the store the session chose last. */
    public long storeId() {
        long id = n("storeId", 0);
        return id != 0 ? id : n("queryStoreId", 0);
    }

    public long pageIndex() {
        long i = n("pageIndex", 0);
        return i > 0 ? i : n("pageNum", 1);
    }

    public long pageSize() {
        return n("pageSize", 10);
    }
}
