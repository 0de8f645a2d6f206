// Stand-in for the app's servers: the store calls (store lists and search, store detail and open
// status, platform bindings and third-party stores, auto-accept settings, cloud printers, advice).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class StoreCalls implements Calls {

    /** Fields of a store record the store replies (ShopVo) leave out. */
    private static final String[] INNER = {"bindings", "accessOrder", "expressInfo", "solution", "wallet", "reviews"};

    @Override
    public void register(StandInServer s) {
        s.kaleido("MYTakeawayapp.store.getStoreList", this::storeList);
        s.kaleido("MYTakeawayapp.store.selectStoreIntro", this::storeList);
        s.kaleido("MYTakeawayapp.store.getStoreDetail", r -> shopVo(store(r)));
        s.path("workstation/out/pc/store/storeDetail", false, this::openStatus);
        s.path("workstation/out/app/order/selectStoreIds", false, this::selectedStores);
        s.kaleido("MYTakeawayapp.store.submitAdvices", this::advice);
        s.kaleido("MYTakeawayapp.store.storeDetail", this::bindingDetail);
        s.kaleido("MYTakeawayapp.store.businessStatus", this::openTimes);
        s.kaleido("MYTakeawayapp.store.storeList", this::thirdStores);
        s.kaleido("MYTakeawayapp.store.getMerchantList", this::thirdMerchants);
        s.kaleido("MYTakeawayapp.store.storeBinding", this::bind);
        s.path("workstation/out/pc/store/unbindStoreByChannel", false, this::unbind);
        s.kaleido("MYTakeawayapp.store.getStoreAuthUrl", this::authUrl);
        s.path("store/auth", true, this::authPage);
        s.kaleido("MYTakeawayapp.store.accessOrderSettings", this::accessOrder);
        s.kaleido("MYTakeawayapp.store.setingAccessOrder", this::setAccessOrder);
        s.kaleido("MYTakeawayapp.print.printLists", this::printers);
        s.kaleido("MYTakeawayapp.print.operatePrinter", this::switchPrinter);
    }

    // ---- stores ----

    /** The stores of the business (pid) the request names that the account works for. */
    static List<JsonObject> storesOf(Req r, long pid) {
        JsonObject a = r.account();
        if (!AccountCalls.worksFor(a, pid)) {
            throw ApiError.fail("无权查看该商户的门店");
        }
        return r.server.data().where("stores", st -> Data.num(st, "pid", 0) == pid);
    }

    /** The store the request is about (storeId), checked against the account's businesses. */
    static JsonObject store(Req r) {
        return store(r, r.storeId());
    }

    static JsonObject store(Req r, long storeId) {
        JsonObject st = r.server.data().find("stores", "id", storeId);
        if (st == null || !AccountCalls.worksFor(r.account(), Data.num(st, "pid", 0))) {
            throw ApiError.fail("门店不存在");
        }
        return st;
    }

    static JsonObject shopVo(JsonObject store) {
        JsonObject o = Data.copy(store);
        for (String k : INNER) {
            o.remove(k);
        }
        return o;
    }

    /** A page of the business's stores, whose name holds storeName where one is given. */
    private Object storeList(Req r) {
        String key = r.p("storeName");
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject st : storesOf(r, r.n("pid", 0))) {
            String name = Data.str(st, "storeName") + "(" + Data.str(st, "storeSubName") + ")";
            if (key == null || key.isEmpty() || name.contains(key)) {
                found.add(shopVo(st));
            }
        }
        return Data.page(found, r.pageIndex(), r.pageSize());
    }

    private Object openStatus(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("vendorStatus", Data.num(store(r), "vendorStatus", 0));
        return o;
    }

    /** The stores of the business whose orders the account's order screens show together. */
    private Object selectedStores(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject st : storesOf(r, r.n("pid", 0))) {
            JsonObject o = new JsonObject();
            o.addProperty("storeId", Data.num(st, "id", 0));
            o.addProperty("storeName", Data.str(st, "storeName"));
            o.addProperty("selected", Data.num(st, "id", 0) == r.storeId());
            out.add(o);
        }
        return out;
    }

    private Object advice(Req r) {
        if (!r.has("remark")) {
            throw ApiError.fail("请填写反馈内容");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", r.server.data().nextId("advices", "id"));
        o.addProperty("wid", Data.str(r.account(), "wid"));
        for (String k : new String[]{"source", "name", "phone", "remark", "pictureUrl"}) {
            o.addProperty(k, r.p(k));
        }
        o.addProperty("time", System.currentTimeMillis());
        r.server.data().list("advices").add(o);
        return new JsonPrimitive(true);
    }

    // ---- platform bindings ----

    private Object bindingDetail(Req r) {
        JsonObject st = store(r);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"storeName", "storeSubName", "businessStatus", "vendorStatus"}) {
            o.add(k, st.get(k));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : st.getAsJsonArray("bindings")) {
            JsonObject b = Data.copy(e.getAsJsonObject());
            b.addProperty("storeId", Data.num(st, "id", 0));
            if (Data.num(b, "channel", -1) == 0 && Data.num(b, "bindingStatus", 0) != 1) {
                b.addProperty("url", authLink(r, st, 0, 1));
            }
            list.add(b);
        }
        o.add("storeBindingInfoDtoList", list);
        return o;
    }

    /** The store's platforms with their opening hours, one row a platform. */
    private Object openTimes(Req r) {
        JsonObject st = store(r);
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : st.getAsJsonArray("bindings")) {
            JsonObject b = e.getAsJsonObject();
            JsonArray hours = b.has("storeBusiness") ? b.getAsJsonArray("storeBusiness") : new JsonArray();
            JsonObject row = new JsonObject();
            row.addProperty("storeName", Data.str(st, "storeName"));
            row.addProperty("channel", Data.num(b, "channel", 0));
            row.addProperty("weaks", "周一至周日");
            if (hours.size() > 0) {
                row.addProperty("startTimeStr", Data.str(hours.get(0).getAsJsonObject(), "startTime"));
                row.addProperty("endTimeStr", Data.str(hours.get(0).getAsJsonObject(), "endtTime"));
            }
            row.addProperty("multiTimeOpen", hours.size() > 1 ? "1" : "0");
            rows.add(row);
        }
        return Data.page(rows, r.pageIndex(), r.pageSize());
    }

    private static JsonObject binding(JsonObject store, long channel) {
        for (JsonElement e : store.getAsJsonArray("bindings")) {
            if (Data.num(e.getAsJsonObject(), "channel", -1) == channel) {
                return e.getAsJsonObject();
            }
        }
        throw ApiError.fail("门店未开通该平台");
    }

    /** Third-party stores of the kind asked (login 1 online, 2 offline), by merchant and name. */
    private Object thirdStores(Req r) {
        store(r);
        long login = r.n("login", 2);
        long appPid = r.n("appPid", 0);
        String key = r.p("storeName");
        List<JsonObject> found = r.server.data().where("thirdStores", t ->
                Data.num(t, "login", 2) == login
                        && (appPid == 0 || Data.num(t, "appPid", 0) == appPid)
                        && (key == null || key.isEmpty() || String.valueOf(Data.str(t, "storeName")).contains(key)));
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject t : found) {
            JsonObject o = Data.copy(t);
            o.addProperty("bindingStatus", Data.has(t, "boundStoreId") ? 1 : 0);
            out.add(o);
        }
        return Data.page(out, r.pageIndex(), r.pageSize());
    }

    /** The merchants on a platform (login 3 云小店, 4 智慧餐厅, as the app asks for them). */
    private Object thirdMerchants(Req r) {
        store(r);
        long login = r.n("login", 2);
        return Data.page(r.server.data().where("thirdMerchants", m -> Data.num(m, "login", 2) == login),
                r.pageIndex(), r.pageSize());
    }

    private Object bind(Req r) {
        JsonObject st = store(r);
        long channel = r.n("channel", -1);
        JsonObject third = r.server.data().find("thirdStores", "storeId", r.need("thirdShopId"));
        if (third == null) {
            throw ApiError.fail("第三方门店不存在");
        }
        if (Data.has(third, "boundStoreId")) {
            throw ApiError.fail("该门店已被绑定");
        }
        JsonObject b = binding(st, channel);
        if (Data.num(b, "bindingStatus", 0) == 1) {
            throw ApiError.fail("当前门店已绑定该平台，请先解绑");
        }
        bound(b, true);
        b.addProperty("thirdShopId", Data.num(third, "storeId", 0));
        b.addProperty("thirdMerchantId", Data.num(third, "appPid", 0));
        third.addProperty("boundStoreId", Data.num(st, "id", 0));
        return new JsonPrimitive(1);
    }

    private Object unbind(Req r) {
        JsonObject st = store(r);
        JsonObject b = binding(st, r.n("channel", -1));
        if (Data.num(b, "bindingStatus", 0) != 1 || Data.num(b, "thirdShopId", 0) != r.n("thirdShopId", -1)) {
            throw ApiError.fail("门店未绑定该平台");
        }
        JsonObject third = r.server.data().find("thirdStores", "storeId", Data.num(b, "thirdShopId", 0));
        if (third != null) {
            third.remove("boundStoreId");
        }
        bound(b, false);
        b.remove("thirdShopId");
        b.remove("thirdMerchantId");
        b.remove("bindingType");
        return new JsonPrimitive(true);
    }

    /** A platform binding made or undone, with the open state it shows. */
    private static void bound(JsonObject b, boolean on) {
        b.addProperty("bindingStatus", on ? 1 : 0);
        b.addProperty("businessStatus", on);
        b.addProperty("businessStatusType", on ? 1 : 6);
        b.addProperty("businessStatusRemark", on ? "营业中" : "未绑定");
    }

    private static String authLink(Req r, JsonObject st, long channel, long orderType) {
        return r.server.baseUrl() + "store/auth?storeId=" + Data.num(st, "id", 0) + "&channel=" + channel
                + "&orderType=" + orderType;
    }

    private Object authUrl(Req r) {
        JsonObject st = store(r);
        binding(st, r.n("channel", 1));
        JsonObject o = new JsonObject();
        o.addProperty("url", authLink(r, st, r.n("channel", 1), r.n("orderType", 1)));
        return o;
    }

    /**
     * The platform's authorisation page: it asks to authorise; following its link ("confirm=1")
     * authorises, which binds the store to that platform.
     */
    private Object authPage(Req r) {
        JsonObject st = r.server.data().find("stores", "id", r.query.get("storeId"));
        if (st == null) {
            return Raw.notFound(r.path);
        }
        long channel = Long.parseLong(r.query.getOrDefault("channel", "1"));
        String html;
        if ("1".equals(r.query.get("confirm"))) {
            JsonObject b = binding(st, channel);
            bound(b, true);
            b.addProperty("bindingType", Long.parseLong(r.query.getOrDefault("orderType", "1")));
            b.addProperty("thirdShopId", 700000 + Data.num(st, "id", 0));
            html = "<p>授权成功，请返回应用</p>";
        } else {
            html = "<p>授权门店：" + Data.str(st, "storeName") + "</p><a href=\"/store/auth?" + "storeId="
                    + r.query.get("storeId") + "&channel=" + channel + "&orderType="
                    + r.query.getOrDefault("orderType", "1") + "&confirm=1\">同意授权</a>";
        }
        return new Raw(200, "text/html; charset=utf-8",
                ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- auto-accept and auto-print settings ----

    private Object accessOrder(Req r) {
        JsonObject o = new JsonObject();
        o.add("settings", store(r).getAsJsonArray("accessOrder"));
        return o;
    }

    /** Saves the channels sent; "餐后付款" comes as channel 5 with autoReceiptEatOut. */
    private Object setAccessOrder(Req r) {
        JsonArray current = store(r).getAsJsonArray("accessOrder");
        JsonElement sent = r.param.get("settings");
        if (sent == null || !sent.isJsonArray()) {
            throw ApiError.fail("缺少参数 settings");
        }
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            JsonObject row = null;
            for (JsonElement c : current) {
                if (Data.num(c.getAsJsonObject(), "channel", -1) == Data.num(s, "channel", -2)) {
                    row = c.getAsJsonObject();
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("channel", Data.num(s, "channel", 0));
                current.add(row);
            }
            for (String k : new String[]{"autoReceipt", "autoReceiptEatOut", "autoPrint"}) {
                if (Data.has(s, k)) {
                    row.addProperty(k, Data.num(s, k, 0) == 1 ? 1 : 0);
                }
            }
            if (Data.has(s, "autoPrintEatIn")) {
                row.addProperty("autoPrintEatIn", "1".equals(Data.str(s, "autoPrintEatIn")) ? "1" : "0");
            }
        }
        return new JsonPrimitive(true);
    }

    // ---- cloud printers ----

    private Object printers(Req r) {
        long id = Data.num(store(r), "id", 0);
        return Data.page(r.server.data().where("printers", p -> Data.num(p, "storeId", 0) == id), 1, 100);
    }

    private Object switchPrinter(Req r) {
        long id = Data.num(store(r), "id", 0);
        JsonObject p = r.server.data().find("printers", "id", r.need("printerId"));
        if (p == null || Data.num(p, "storeId", 0) != id) {
            throw ApiError.fail("打印机不存在");
        }
        long online = Data.num(p, "onlineStatus", 0);
        if (online != 2 && online != 3) {
            return new JsonPrimitive(false); // offline: the switch is not changed
        }
        // appStatus 0: printing on, 1: off
        p.addProperty("appStatus", r.n("status", 0) == 0 ? 0 : 1);
        return new JsonPrimitive(true);
    }
}
