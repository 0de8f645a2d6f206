// Stand-in for the app's servers: the app's settings calls (the update check and version history,
// which share takeaway/setting/initialize with the push registration; notice settings per message
// type; the data report's service state; review counts).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SettingCalls implements Calls {

    @Override
    public void register(StandInServer s) {
        s.path("takeaway/setting/initialize", true, this::initialize);
        s.path("takeaway/setting/getMsgSettings", false, this::msgSettings);
        s.path("takeaway/setting/updateMsgSetting", false, this::updateMsgSetting);
        s.kaleido("MYTakeawayapp.data.getServiceStatus", this::serviceStatus);
        s.kaleido("MYTakeawayapp.datas.noReplyNegativeNum", this::reviews);
    }

    /** Told apart by the body: a device (gid) registers for pushes, bizSign asks the history, else the update check. */
    private Object initialize(Req r) {
        if (r.has("gid") || r.has("gtcId")) {
            return MsgCalls.initialize(r);
        }
        if (r.has("bizSign")) {
            return history(r);
        }
        return update(r);
    }

    static String absolute(Req r, String url) {
        return url == null || url.startsWith("http") ? url : r.server.baseUrl() + url;
    }

    /** The newest Android version above the one sent, forced (isForceUp 2; 1 would be "on WIFI") when any version above it is. */
    private Object update(Req r) {
        long current = r.n("version", 0);
        JsonObject newest = null;
        boolean force = false;
        for (JsonObject v : r.server.data().where("appVersions", v -> "android".equals(Data.str(v, "osType")))) {
            if (Data.num(v, "versionCode", 0) > current) {
                force |= Data.bool(v, "force");
                if (newest == null || Data.num(v, "versionCode", 0) > Data.num(newest, "versionCode", 0)) {
                    newest = v;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("hasNew", newest == null ? 0 : 1);
        o.addProperty("isForceUp", force ? 2 : 0);
        o.addProperty("phone", Data.str(r.server.data().settings(), "servicePhone"));
        if (newest != null) {
            o.addProperty("version", Data.str(newest, "version"));
            o.addProperty("url", absolute(r, Data.str(newest, "url")));
            o.addProperty("description", Data.str(newest, "description"));
        }
        return o;
    }

    private Object history(Req r) {
        String biz = r.p("bizSign");
        long newest = 0;
        for (JsonObject v : r.server.data().where("appVersions", v -> true)) {
            newest = Math.max(newest, Data.num(v, "versionCode", 0));
        }
        JsonArray out = new JsonArray();
        for (JsonObject v : r.server.data().where("appVersions", v -> biz.equals(Data.str(v, "bizSign")))) {
            JsonObject o = Data.copy(v);
            o.addProperty("url", absolute(r, Data.str(v, "url")));
            o.addProperty("isNewest", Data.num(v, "versionCode", 0) == newest ? 1 : 0);
            o.addProperty("updateType", Data.bool(v, "force") ? 1 : 0);
            o.addProperty("phone", Data.str(r.server.data().settings(), "servicePhone"));
            out.add(o);
        }
        return out;
    }

    /** The account's notice setting per message type: 1 voice, 0 system notice, -1 off. */
    private Object msgSettings(Req r) {
        JsonObject a = r.account();
        JsonObject own = a.has("msgSettings") ? a.getAsJsonObject("msgSettings") : new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement t : r.server.data().settings().getAsJsonArray("msgTypes")) {
            JsonObject row = new JsonObject();
            row.addProperty("messageType", t.getAsInt());
            row.addProperty("openStatus", own.has(t.getAsString()) ? own.get(t.getAsString()).getAsInt() : 1);
            list.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("settings", list);
        return o;
    }

    private Object updateMsgSetting(Req r) {
        JsonObject a = r.account();
        String type = r.need("messageType");
        long status = r.n("openStatus", 1);
        boolean known = false;
        for (JsonElement t : r.server.data().settings().getAsJsonArray("msgTypes")) {
            known |= t.getAsString().equals(type);
        }
        if (!known || status < -1 || status > 1) {
            throw ApiError.fail("不支持的消息设置");
        }
        if (!a.has("msgSettings")) {
            a.add("msgSettings", new JsonObject());
        }
        a.getAsJsonObject("msgSettings").addProperty(type, status);
        JsonObject o = new JsonObject();
        o.addProperty("updateSuccess", true);
        return o;
    }

    /** The business's data service: bought (serviceStatus) and the report module open (moduleStatus). */
    private Object serviceStatus(Req r) {
        JsonObject b = r.server.data().find("businesses", "pid", r.n("pid", 0));
        if (b == null || !AccountCalls.worksFor(r.account(), r.n("pid", 0))) {
            throw ApiError.fail("商户不存在");
        }
        JsonObject d = b.has("dataService") ? b.getAsJsonObject("dataService") : new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("serviceStatus", Data.bool(d, "serviceStatus"));
        o.addProperty("moduleStatus", Data.bool(d, "moduleStatus"));
        return o;
    }

    /** The store's reviews without a reply and its negative ones. */
    private Object reviews(Req r) {
        JsonObject st = StoreCalls.store(r);
        int noReply = 0, negative = 0;
        if (st.has("reviews")) {
            for (JsonElement e : st.getAsJsonArray("reviews")) {
                JsonObject v = e.getAsJsonObject();
                noReply += Data.bool(v, "replied") ? 0 : 1;
                negative += Data.num(v, "score", 5) <= 2 ? 1 : 0;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("noReplyNum", noReply);
        o.addProperty("negativeNum", negative);
        return o;
    }
}
