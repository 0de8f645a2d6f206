// Stand-in for the app's servers: the data the stand-in server works on, loaded from data.json at
// start and changed in memory while it runs.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Data {

    private final JsonObject root;

    public Data(Path file) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A named list of records; created empty when the file has none. */
    public JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    public List<JsonObject> where(String list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first record whose field equals value (as text, or as the same number); null when none does. */
    public JsonObject find(String list, String field, Object value) {
        String v = String.valueOf(value);
        for (JsonElement e : list(list)) {
            if (same(v, str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean same(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.equals(b)) {
            return true;
        }
        try {
            return new java.math.BigDecimal(a.trim()).compareTo(new java.math.BigDecimal(b.trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** One more than the largest numeric value of field in the list. */
    public long nextId(String list, String field) {
        long max = 0;
        for (JsonElement e : list(list)) {
            max = Math.max(max, num(e.getAsJsonObject(), field, 0));
        }
        return max + 1;
    }

    public JsonObject settings() {
        if (!root.has("settings")) {
            root.add("settings", new JsonObject());
        }
        return root.getAsJsonObject("settings");
    }

    /** The AES key the app's native library hands out: TAKEAWAY_AES_KEY, else the file's default. */
    public String aesKey() {
        String env = System.getenv("TAKEAWAY_AES_KEY");
        return env != null && !env.isEmpty() ? env : str(settings(), "aesKey");
    }

    // ---- reading fields of JSON records ----

    public static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String key, long def) {
        String s = str(o, key);
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        try {
            return new java.math.BigDecimal(s.trim()).longValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double dec(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return "true".equals(s) || "1".equals(s);
    }

    public static boolean has(JsonObject o, String key) {
        String s = str(o, key);
        return s != null && !s.isEmpty();
    }

    /** A deep copy, so that a reply can be given fields the stored record must not keep. */
    public static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    public static JsonPrimitive money(double v) {
        return new JsonPrimitive(new java.math.BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP));
    }

    /**
     * One page of items in both paged shapes the app reads ({items, totalCount} and
     * {list, total, pageNum}); pageIndex counts from 1.
     */
    public static JsonObject page(List<JsonObject> all, long pageIndex, long pageSize) {
        if (pageIndex < 1) {
            pageIndex = 1;
        }
        if (pageSize < 1) {
            pageSize = 10;
        }
        int from = (int) Math.min(all.size(), (pageIndex - 1) * pageSize);
        int to = (int) Math.min(all.size(), from + pageSize);
        JsonArray items = array(all.subList(from, to));
        JsonObject p = new JsonObject();
        p.add("items", items);
        p.add("list", items);
        p.addProperty("totalCount", all.size());
        p.addProperty("total", all.size());
        p.addProperty("pageNum", pageIndex);
        p.addProperty("pageIndex", pageIndex);
        p.addProperty("pageSize", pageSize);
        p.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        return p;
    }
}
