// Stand-in for the app's servers: the message centre (categories with their latest message and
// unread count, marking a category read, a category's messages) and the push registration of a
// device (initialize, exitMsg, updatePushId).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;
import java.util.List;

public class MsgCalls implements Calls {

    @Override
    public void register(StandInServer s) {
        long now = System.currentTimeMillis();
        for (JsonElement e : s.data().list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("ago")) {
                m.addProperty("createTime", OrderCalls.time(now - Data.num(m, "ago", 0) * 60000L));
                m.remove("ago");
            }
        }
        s.kaleido("MYTakeawayapp.message.unreadMsgNum", this::unread);
        s.kaleido("MYTakeawayapp.message.batchUpdateUnreadMsg", this::markRead);
        s.kaleido("MYTakeawayapp.message.getMsgList", this::list);
        s.path("takeaway/setting/exitMsg", true, this::exit);
        s.path("takeaway/setting/updatePushId", false, this::pushId);
    }

    /** The messages the session sees in a category: its store's and those for every store. */
    static List<JsonObject> messages(Req r, long category) {
        long storeId = r.storeId();
        r.account();
        List<JsonObject> found = r.server.data().where("messages", m -> Data.num(m, "categoryType", 0) == category
                && (!Data.has(m, "storeId") || Data.num(m, "storeId", 0) == storeId));
        found.sort(Comparator.comparing((JsonObject m) -> String.valueOf(Data.str(m, "createTime"))).reversed());
        return found;
    }

    private Object unread(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement c : r.server.data().list("msgCategories")) {
            JsonObject cat = c.getAsJsonObject();
            List<JsonObject> msgs = messages(r, Data.num(cat, "type", 0));
            JsonObject v = new JsonObject();
            v.addProperty("unreadCount", msgs.stream().filter(m -> !Data.bool(m, "read")).count());
            v.add("categoryDTO", cat);
            if (!msgs.isEmpty()) {
                JsonObject dto = new JsonObject();
                dto.addProperty("title", Data.str(msgs.get(0), "title"));
                dto.addProperty("updateTime", Data.str(msgs.get(0), "createTime"));
                v.add("msgDTO", dto);
            }
            out.add(v);
        }
        return out;
    }

    private Object markRead(Req r) {
        for (JsonObject m : messages(r, r.n("pushmsgCategory", 0))) {
            m.addProperty("read", true);
        }
        return new JsonPrimitive(true);
    }

    private Object list(Req r) {
        List<JsonObject> msgs = messages(r, r.n("pushmsgCategory", 0));
        JsonObject p = Data.page(msgs, r.pageIndex(), r.pageSize());
        JsonArray items = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject v = Data.copy(e.getAsJsonObject());
            v.remove("read");
            items.add(v);
        }
        p.add("items", items);
        p.add("list", items);
        return p;
    }

    // ---- push registration of devices ----

    /** Registers the device (gid, gtcId) of the session for the pushes of its store. */
    static Object initialize(Req r) {
        JsonObject a = r.account();
        JsonObject d = device(r, r.p("gid"));
        if (d == null) {
            d = new JsonObject();
            d.addProperty("gid", r.p("gid"));
            r.server.data().list("pushDevices").add(d);
        }
        d.addProperty("wid", Data.num(a, "wid", 0));
        d.addProperty("gtcId", r.p("gtcId"));
        d.addProperty("storeId", r.n("storeId", 0));
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        return o;
    }

    static JsonObject device(Req r, String gid) {
        return gid == null ? null : r.server.data().find("pushDevices", "gid", gid);
    }

    /** Open: the app sends it after logging out, so the device is found by its gid alone. */
    private Object exit(Req r) {
        JsonObject d = device(r, r.p("gid"));
        if (d != null) {
            r.server.data().list("pushDevices").remove(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("exited", d != null);
        return o;
    }

    /** The vendor push id (pushType) of the session's account and devices. */
    private Object pushId(Req r) {
        JsonObject a = r.account();
        long wid = Data.num(a, "wid", 0);
        a.addProperty("pushId", r.need("pushId"));
        a.addProperty("pushType", r.n("pushType", 0));
        for (JsonObject d : r.server.data().where("pushDevices", x -> Data.num(x, "wid", 0) == wid)) {
            d.addProperty("pushId", r.p("pushId"));
            d.addProperty("pushType", r.n("pushType", 0));
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        return o;
    }
}
