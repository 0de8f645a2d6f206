// Stand-in for the app's servers: the takeaway orders (workbench tabs and cards, order lists by
// date, status and search, delivery lists, the order actions that move an order through its states,
// foods, logistics logs, tips, dishes added to a dine-in order, part refunds).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class OrderCalls implements Calls {

    /**
     * Order status: 1 unpaid, 2 new, 3 accepted, 4 meal out, 5 done, 6 invalid, 7 refund asked,
     * 8 refunded, 9 refund refused. Logistics code: 0 waiting for a rider, 1 rider took it,
     * 2 rider at the store, 3 on the way, 4 delivered, 5 cancelled, 6 failed.
     */
    static final String[] CHANNELS = {"饿了么", "美团", "云小店", "智慧餐厅", "开放平台", "云店", "饿了么零售", "小程序"};
    static final String[] CHANNEL_COLORS = {"#0089FF", "#FFB000", "#FF6A00", "#26B36B", "#7A5CFA", "#FF3C2A", "#0089FF", "#1AAD19"};
    static final String[] TAKEAWAY_TABS = {"waitConfirm", "waitExpress", "waitRider", "riderReceived", "riderArrival",
            "expressIng", "expressCanceled"};

    /** What a delivery costs the store's logistics account. */
    static final double DELIVERY_COST = 6.00;

    @Override
    public void register(StandInServer s) {
        freshen(s.data().list("orders"));
        // workbench (work orders)
        s.kaleido("MYTakeawayapp.work.getTabNum", this::tabNums);
        s.kaleido("MYTakeawayapp.work.find", this::workOrders);
        s.kaleido("MYTakeawayapp.work.detail", this::workDetail);
        s.kaleido("MYTakeawayapp.work.gotit", this::gotit);
        s.kaleido("MYTakeawayapp.store.solutionVerify", this::solution);
        s.kaleido("MYTakeawayapp.store.getStoreExpressInfo", this::expressInfo);
        // order lists
        s.kaleido("MYTakeawayapp.orderlist.getList", this::orderList);
        s.kaleido("MYTakeawayapp.order.findOrderByDate", this::ordersByDate);
        s.kaleido("MYTakeawayapp.order.findRefundOrder", this::refundList);
        s.kaleido("MYTakeawayapp.order.findOrderNumsByStatus", this::numsByStatus);
        s.kaleido("MYTakeawayapp.order.findLogisticsInfoNum", this::deliveryNums);
        s.kaleido("MYTakeawayapp.order.findLogisticsStatusInfoList", this::deliveryList);
        s.kaleido("MYTakeawayapp.order.findAllOrdersFsSearch", this::deliverySearch);
        // actions
        s.kaleido("MYTakeawayapp.order.unConfirmOrder", this::accept);
        s.kaleido("MYTakeawayapp.order.refuseOrder", this::refuse);
        s.kaleido("MYTakeawayapp.order.refundOrder", this::refund);
        s.kaleido("MYTakeawayapp.store.startLogistics", this::startDelivery);
        s.kaleido("MYTakeawayapp.logistics.cancelOrder", this::cancelDelivery);
        s.kaleido("MYTakeawayapp.order.storeChangeDistribution", this::selfDelivery);
        s.kaleido("MYTakeawayapp.order.fSStoreChangeDistribution", this::toSelfDelivery);
        s.kaleido("MYTakeawayapp.logistics.querydetail", this::hasLogistics);
        s.kaleido("MYTakeawayapp.order.getFoods", this::foods);
        s.kaleido("MYTakeawayapp.logistics.log", this::logisticsLog);
        s.kaleido("MYTakeawayapp.store.logisticsloglist", this::logisticsLog);
        s.kaleido("MYTakeawayapp.tip.getTip", this::tip);
        s.kaleido("MYTakeawayapp.tip.addTipFee", this::addTip);
        s.path("workstation/out/app/order/confirmAddEatin", false, r -> added(r, true));
        s.path("workstation/out/app/order/refuseAddEatin", false, r -> added(r, false));
        s.path("workstation/out/app/order/finishAdd", false, this::finishAdded);
        s.kaleido("MYTakeawayapp.order.goodsList", this::refundableGoods);
        s.kaleido("MYTakeawayapp.order.partRefund", this::partRefund);
    }

    // ---- time ----

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static long millis(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-M-d"}) {
            try {
                return new SimpleDateFormat(f).parse(time.trim()).getTime();
            } catch (ParseException ignored) {
                // next form
            }
        }
        return 0;
    }

    /**
     * Records (and their logistics logs) written with "ago" (minutes before the start) get their
     * times from now.
     */
    static void freshen(JsonArray records) {
        long now = System.currentTimeMillis();
        for (JsonElement e : records) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("ago")) {
                continue;
            }
            long start = now - Data.num(o, "ago", 0) * 60000L;
            o.remove("ago");
            o.addProperty("orderStartTime", time(start));
            o.addProperty("orderReceiveTime", time(start));
            for (JsonElement l : o.has("logisticsLogDtoList") ? o.getAsJsonArray("logisticsLogDtoList") : new JsonArray()) {
                String at = time(now - Data.num(l.getAsJsonObject(), "ago", 0) * 60000L);
                l.getAsJsonObject().remove("ago");
                l.getAsJsonObject().addProperty("logTime", at);
                l.getAsJsonObject().addProperty("createTime", at);
            }
            if (Data.num(o, "deliveryType", 1) == 2) {
                o.addProperty("pickupTime", time(start + 30 * 60000L));
            } else {
                o.addProperty("deliveryTime", time(start + 45 * 60000L));
                if (Data.num(o, "salesType", 0) == 1) {
                    o.addProperty("deliveryDate", time(start + 3 * 3600000L));
                }
            }
        }
    }

    // ---- finding orders ----

    /** The store's orders that pass test, newest first. */
    static List<JsonObject> ordersOf(Req r, Predicate<JsonObject> test) {
        long storeId = Data.num(StoreCalls.store(r), "id", 0);
        List<JsonObject> found = r.server.data().where("orders",
                o -> Data.num(o, "storeId", 0) == storeId && test.test(o));
        found.sort(Comparator.comparing((JsonObject o) -> sortKey(o)).reversed());
        return found;
    }

    static String sortKey(JsonObject o) {
        return Data.str(o, "orderStartTime") + "#" + Data.str(o, "mengYouNo");
    }

    /** The order the request names (mengYouNo), in a store of the account's businesses. */
    static JsonObject order(Req r) {
        String no = r.has("mengYouNo") ? r.p("mengYouNo") : r.has("businessOrderNo") ? r.p("businessOrderNo") : r.p("orderId");
        JsonObject o = no == null ? null : r.server.data().find("orders", "mengYouNo", no);
        if (o == null) {
            throw ApiError.fail("订单不存在");
        }
        StoreCalls.store(r, Data.num(o, "storeId", 0));
        return o;
    }

    static long status(JsonObject o) {
        return Data.num(o, "status", 0);
    }

    static Long code(JsonObject o) {
        return Data.has(o, "logisticsCode") ? Data.num(o, "logisticsCode", 0) : null;
    }

    static boolean delivered(JsonObject o) {
        return Data.num(o, "deliveryType", 1) != 2;
    }

    static int foodNum(JsonObject o) {
        int n = 0;
        for (JsonObject f : foodsOf(o)) {
            n += (int) Data.num(f, "quantity", 0);
        }
        return n;
    }

    static List<JsonObject> foodsOf(JsonObject o) {
        List<JsonObject> foods = new ArrayList<>();
        if (o.has("groupFoodList")) {
            for (JsonElement b : o.getAsJsonArray("groupFoodList")) {
                for (JsonElement f : b.getAsJsonObject().getAsJsonArray("foodList")) {
                    foods.add(f.getAsJsonObject());
                }
            }
        }
        return foods;
    }

    static String statusText(JsonObject o) {
        switch ((int) status(o)) {
            case 1: return "待支付";
            case 2: return "待接单";
            case 3: return delivered(o) ? "已接单" : "待出餐";
            case 4: return delivered(o) ? "配送中" : "待取餐";
            case 5: return "已完成";
            case 6: return "已取消";
            case 7: return "退款中";
            case 8: return "已退款";
            case 9: return "拒绝退款";
            default: return "";
        }
    }

    static String logisticsText(JsonObject o) {
        if (Data.num(o, "logisticsType", 0) == 1) {
            return "商家自配送";
        }
        Long c = code(o);
        if (c == null) {
            return delivered(o) ? "待发配送" : "到店自提";
        }
        String[] t = {"待骑手接单", "骑手已接单", "骑手已到店", "配送中", "已送达", "配送已取消", "配送异常"};
        return c >= 0 && c < t.length ? t[c.intValue()] : "";
    }

    /** The order as the order lists read it (OrderItem). */
    static JsonObject orderItem(Req r, JsonObject o) {
        JsonObject v = Data.copy(o);
        v.remove("gotit");
        v.remove("tipFee");
        if (o.has("logisticsLogDtoList")) {
            v.add("logisticsLogDtoList", newestFirst(o.getAsJsonArray("logisticsLogDtoList")));
        }
        if (!o.has("address")) {
            v.addProperty("address", ""); // a pickup order has no address to deliver to
        }
        if (o.has("activities")) {
            JsonArray acts = new JsonArray(); // each the amount it takes off, which the rows show as "- ¥"
            for (JsonElement e : o.getAsJsonArray("activities")) {
                JsonObject a = Data.copy(e.getAsJsonObject());
                a.add("price", Data.money(Math.abs(Data.dec(a, "price"))));
                acts.add(a);
            }
            v.add("activities", acts);
        }
        if (status(o) >= 7 && status(o) <= 9 && !o.has("refundTotal")) {
            v.add("refundTotal", Data.money(Data.dec(o, "totalPrice")));
        }
        v.addProperty("foodNum", foodNum(o));
        v.addProperty("statusExplan", statusText(o));
        JsonObject st = r.server.data().find("stores", "id", Data.num(o, "storeId", 0));
        v.addProperty("storeName", st == null ? null : Data.str(st, "storeName") + "(" + Data.str(st, "storeSubName") + ")");
        v.addProperty("merchantId", st == null ? null : Data.num(st, "pid", 0));
        return v;
    }

    static JsonObject page(Req r, List<JsonObject> orders) {
        JsonObject p = Data.page(orders, r.pageIndex(), r.pageSize());
        JsonArray items = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("items")) {
            items.add(orderItem(r, e.getAsJsonObject()));
        }
        p.add("items", items);
        p.add("list", items);
        return p;
    }

    // ---- workbench ----

    /** The workbench tab an order is in; null when it needs nothing from the staff. */
    static String tabOf(JsonObject o) {
        long s = status(o);
        if (Data.num(o, "orderType", 0) == 201) {
            if (s == 5 || s == 6 || s == 8) {
                return null;
            }
            for (JsonElement b : o.getAsJsonArray("groupFoodList")) {
                if ("pending".equals(Data.str(b.getAsJsonObject(), "addStatus"))) {
                    return "eatinWaitConfirm";
                }
            }
            return Data.num(o, "payStatus", 0) == 1 ? "eatinConfirm" : null;
        }
        if (s == 2) {
            return "waitConfirm";
        }
        if (s == 7) {
            return "refund";
        }
        if ((s == 3 || s == 4) && delivered(o) && Data.num(o, "logisticsType", 0) != 1
                && Data.num(o, "isThirdShipping", 1) != 0) {
            Long c = code(o);
            if (c == null) {
                return s == 3 ? "waitExpress" : null;
            }
            switch (c.intValue()) {
                case 0: return "waitRider";
                case 1: return "riderReceived";
                case 2: return "riderArrival";
                case 3: return "expressIng";
                case 5: return "expressCanceled";
                case 6: return Data.bool(o, "gotit") ? null : "expressError";
                default: return null;
            }
        }
        return null;
    }

    private static JsonObject button(String name, String type) {
        JsonObject b = new JsonObject();
        b.addProperty("name", name);
        b.addProperty("type", type);
        return b;
    }

    static JsonArray workButtons(String tab) {
        JsonArray a = new JsonArray();
        switch (tab) {
            case "waitConfirm": a.add(button("拒单", "cancelOrder")); a.add(button("接单", "confirmOrder")); break;
            case "waitExpress": a.add(button("自配送", "sendOrderSelf")); a.add(button("发起配送", "sendOrderExpress")); break;
            case "waitRider": a.add(button("加小费", "addGratuity")); a.add(button("取消配送", "cancelExpress")); break;
            case "riderReceived":
            case "riderArrival": a.add(button("取消配送", "cancelExpress")); break;
            case "expressCanceled": a.add(button("转自配送", "toSelfExpress")); a.add(button("重发配送", "againExpress")); break;
            case "expressError": a.add(button("我知道了", "gotit")); a.add(button("重发配送", "againExpress")); break;
            case "refund": a.add(button("拒绝退款", "refuseRefund")); a.add(button("同意退款", "agreeRefund")); break;
            case "eatinWaitConfirm": a.add(button("拒绝加菜", "addRefuse")); a.add(button("确认加菜", "addConfirm")); break;
            case "eatinConfirm": a.add(button("完成结账", "finishAdd")); break;
            default: break;
        }
        return a;
    }

    static String channelName(JsonObject o) {
        int c = (int) Data.num(o, "channel", 0);
        return c >= 0 && c < CHANNELS.length ? CHANNELS[c] : "其他";
    }

    /** The order as a workbench card reads it (WorkbenchOrderVo). */
    static JsonObject workOrder(Req r, JsonObject o, String tab) {
        JsonObject st = r.server.data().find("stores", "id", Data.num(o, "storeId", 0));
        int c = (int) Data.num(o, "channel", 0);
        JsonObject w = new JsonObject();
        w.addProperty("tabType", tab);
        w.addProperty("lastDataValue", sortKey(o));
        for (String k : new String[]{"mengYouNo", "orderNo", "oldOrderId", "channel", "source", "orderType", "salesType",
                "orderStartTime", "deliveryTime", "distance", "description", "deliverFee", "income", "totalPrice", "tableNo",
                "groupFoodList", "logisticsType", "logisticsOrderNo", "logisticsAccountErrType", "refundTotal", "refundDescription"}) {
            if (o.has(k)) {
                w.add(k, o.get(k));
            }
        }
        w.addProperty("storeId", String.valueOf(Data.num(o, "storeId", 0)));
        w.addProperty("storeName", st == null ? "" : Data.str(st, "storeName"));
        w.addProperty("pickupAddress", st == null ? "" : Data.str(st, "address"));
        w.addProperty("channelStr", channelName(o));
        w.addProperty("channelColorStr", CHANNEL_COLORS[c >= 0 && c < CHANNEL_COLORS.length ? c : 0]);
        w.addProperty("daySeqStrApp", "#" + Data.str(o, "daySeq"));
        String sub = !delivered(o) ? "到店自提 " + Data.str(o, "pickupTime")
                : Data.num(o, "salesType", 0) == 1 ? "预约 " + Data.str(o, "deliveryDate") + " 送达" : "尽快送达";
        w.addProperty("subTitle", Data.num(o, "orderType", 0) == 201 ? "餐后付款 桌号" + Data.str(o, "tableNo") : sub);
        w.addProperty("statusStr", "eatinConfirm".equals(tab) ? "待结账" : "eatinWaitConfirm".equals(tab) ? "待确认加菜"
                : tab.startsWith("express") || tab.startsWith("rider") || "waitRider".equals(tab) ? logisticsText(o) : statusText(o));
        String phone = Data.str(o, "recipientPhone");
        w.addProperty("customerStr", Data.str(o, "customerName") + " " + (phone == null ? "" : phone));
        w.addProperty("foodNum", foodNum(o));
        w.addProperty("payPrice", Data.dec(o, "totalPrice"));
        w.addProperty("deliveryTypeStr", Data.num(o, "logisticsType", 0) == 1 ? "商家自配送"
                : Data.has(o, "logisticsCompany") ? Data.str(o, "logisticsCompany") : delivered(o) ? "聚合配送" : "到店自提");
        String state = logisticsText(o);
        if (Data.has(o, "logisticsError")) {
            state = Data.str(o, "logisticsError") + (Data.num(o, "logisticsAccountErrType", 0) == 2 ? "，点击充值" : "");
        }
        w.addProperty("deliveryStatusStr", state);
        w.addProperty("deliveryPhone", Data.str(o, "takerPhone"));
        if (status(o) == 7 || status(o) == 8) {
            w.addProperty("isRefundAll", Data.num(o, "isRefundAll", 1) == 1 ? "全额退款" : "部分退款");
            w.addProperty("refundStatus", status(o) == 7 ? "待商家处理" : "已退款");
            if (!o.has("refundTotal")) {
                w.add("refundTotal", Data.money(Data.dec(o, "totalPrice")));
            }
        }
        w.add("workButtons", workButtons(tab));
        return w;
    }

    private static List<JsonObject> inTab(Req r, String tab) {
        return ordersOf(r, o -> tab.equals(tabOf(o)));
    }

    private Object tabNums(Req r) {
        JsonObject n = new JsonObject();
        int takeaway = 0;
        for (String t : TAKEAWAY_TABS) {
            int c = inTab(r, t).size();
            takeaway += c;
            n.addProperty(t, String.valueOf(c));
        }
        int wait = inTab(r, "eatinWaitConfirm").size(), confirm = inTab(r, "eatinConfirm").size();
        int error = inTab(r, "expressError").size(), refund = inTab(r, "refund").size();
        n.addProperty("eatinWaitConfirm", String.valueOf(wait));
        n.addProperty("eatinConfirm", String.valueOf(confirm));
        n.addProperty("expressError", String.valueOf(error));
        n.addProperty("refund", String.valueOf(refund));
        n.addProperty("orderOperate", String.valueOf(takeaway));
        n.addProperty("eatinOperate", String.valueOf(wait + confirm));
        n.addProperty("refundOperate", String.valueOf(error + refund));
        return n;
    }

    /**
     * The cards of a tab, newest first, a page after the card whose lastDataValue is sent; or the
     * cards found by orderKey (searchType 1 daySeq or order number, 2 phone, 3 address, 4 goods,
     * 0 any); or the one order mengYouNo.
     */
    private Object workOrders(Req r) {
        String tab = r.p("tabType");
        String key = r.p("orderKey");
        String one = r.p("mengYouNo");
        String last = r.p("lastDataValue");
        long type = r.n("searchType", 0);
        List<JsonObject> found = ordersOf(r, o -> {
            String t = tabOf(o);
            if (one != null) {
                return one.equals(Data.str(o, "mengYouNo")) && t != null;
            }
            if (key != null && !key.isEmpty()) {
                return t != null && matches(o, key, type);
            }
            return tab != null && tab.equals(t);
        });
        int total = found.size();
        if (last != null && !last.isEmpty()) {
            found.removeIf(o -> sortKey(o).compareTo(last) >= 0);
        }
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject o : found.subList(0, (int) Math.min(found.size(), r.pageSize()))) {
            cards.add(workOrder(r, o, tabOf(o)));
        }
        JsonObject p = Data.page(cards, 1, Math.max(1, r.pageSize()));
        p.addProperty("totalCount", total);
        p.addProperty("total", total);
        p.addProperty("pageIndex", r.pageIndex());
        p.addProperty("pageNum", r.pageIndex());
        return p;
    }

    static boolean matches(JsonObject o, String key, long type) {
        boolean no = String.valueOf(Data.str(o, "daySeq")).equals(key) || String.valueOf(Data.str(o, "mengYouNo")).contains(key)
                || String.valueOf(Data.str(o, "orderNo")).contains(key);
        boolean phone = String.valueOf(Data.str(o, "recipientPhone")).contains(key);
        boolean address = String.valueOf(Data.str(o, "address")).contains(key);
        boolean goods = false;
        for (JsonObject f : foodsOf(o)) {
            goods |= String.valueOf(Data.str(f, "name")).contains(key);
        }
        return type == 1 ? no : type == 2 ? phone : type == 3 ? address : type == 4 ? goods
                : no || phone || address || goods || String.valueOf(Data.str(o, "customerName")).contains(key);
    }

    private static JsonObject foodInfo(String name, Object quantity, Object price, String ingredients) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        if (quantity != null) {
            f.addProperty("quantity", ((Number) quantity).intValue());
        }
        f.addProperty("price", String.valueOf(price));
        f.addProperty("ingredients", ingredients);
        return f;
    }

    /** One order as the workbench detail page reads it (WorkbenchOrderDetailVo). */
    private Object workDetail(Req r) {
        JsonObject o = order(r);
        String tab = tabOf(o);
        JsonObject w = workOrder(r, o, tab == null ? "" : tab);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"mengYouNo", "orderNo", "channel", "channelStr", "channelColorStr", "statusStr",
                "customerStr", "pickupAddress", "orderStartTime", "deliveryTime", "distance", "description", "refundDescription"}) {
            d.add(k, w.get(k));
        }
        for (String k : new String[]{"daySeq", "salesType", "pickupTime", "orderActivities", "deliveryType", "customerName",
                "payType", "recipientPhone", "address", "refundStatus", "isRefundAll"}) {
            if (o.has(k)) {
                d.add(k, o.get(k));
            }
        }
        d.addProperty("storeId", Data.num(o, "storeId", 0));
        d.addProperty("daySeqStr", "#" + Data.str(o, "daySeq"));
        d.addProperty("salesTypeStr", Data.num(o, "salesType", 0) == 1 ? "预约单" : "即时单");
        d.addProperty("payTypeStr", Data.num(o, "payStatus", 0) == 1 ? "未支付" : "在线支付");
        d.addProperty("refundStatusStr", status(o) == 7 ? "退款处理中" : status(o) == 8 ? "已退款" : status(o) == 9 ? "已拒绝退款" : "");
        for (String k : new String[]{"packageFee", "deliverFee", "income", "totalPrice", "refundTotal"}) {
            d.addProperty(k, Data.str(o, k) == null ? "0" : Data.str(o, k));
        }
        d.addProperty("foodNum", foodNum(o));
        JsonArray foods = new JsonArray();
        for (JsonObject f : foodsOf(o)) {
            foods.add(foodInfo(Data.str(f, "name"), Data.num(f, "quantity", 0), Data.str(f, "price"), Data.str(f, "ingredients")));
        }
        d.add("foodList", foods);
        JsonArray others = new JsonArray();
        others.add(foodInfo("包装费", null, Data.str(o, "packageFee"), null));
        others.add(foodInfo("配送费", null, Data.str(o, "deliverFee"), null));
        d.add("others", others);
        JsonArray acts = new JsonArray();
        if (o.has("activities")) {
            for (JsonElement a : o.getAsJsonArray("activities")) {
                acts.add(foodInfo(Data.str(a.getAsJsonObject(), "name"), null, Data.str(a.getAsJsonObject(), "price"), null));
            }
        }
        d.add("activities", acts);
        if (status(o) >= 7 && status(o) <= 9) {
            d.addProperty("exceptionCode", 2);
            d.addProperty("exceptionStr", "顾客申请退款");
            if (!o.has("refundTotal")) {
                d.addProperty("refundTotal", Data.money(Data.dec(o, "totalPrice")).toString());
            }
        } else if (Data.has(o, "logisticsError")) {
            d.addProperty("exceptionCode", 1);
            d.addProperty("exceptionStr", Data.str(o, "logisticsError"));
        }
        if (code(o) != null) {
            JsonObject li = new JsonObject();
            li.addProperty("waybillNo", Data.str(o, "logisticsOrderNo"));
            li.addProperty("logisticsNo", Data.str(o, "logisticsOrderNo"));
            li.addProperty("logisticsChannelDesc", Data.num(o, "logisticsType", 0) == 1 ? "商家自配送" : "聚合配送");
            li.addProperty("distributionDesc", Data.str(o, "logisticsCompany"));
            li.addProperty("takerName", Data.str(o, "takerName"));
            li.addProperty("takerPhone", Data.str(o, "takerPhone"));
            li.addProperty("takerNameDesc", Data.has(o, "takerName") ? "骑手：" + Data.str(o, "takerName") : "暂无骑手");
            li.addProperty("logisticsError", Data.str(o, "logisticsError"));
            JsonArray logs = o.getAsJsonArray("logisticsLogDtoList");
            if (logs != null && logs.size() > 0) {
                JsonObject lastLog = logs.get(logs.size() - 1).getAsJsonObject();
                li.addProperty("lastLogisticTime", Data.str(lastLog, "logTime"));
                li.addProperty("lastLogisticLog", Data.str(lastLog, "logisticsLog"));
            }
            d.add("logisticsInfo", li);
        }
        return d;
    }

    private Object gotit(Req r) {
        JsonObject o = order(r);
        o.addProperty("gotit", true);
        return new JsonPrimitive(true);
    }

    /** The store's plan: pastType 0 unless it has one that runs. */
    private Object solution(Req r) {
        JsonObject st = StoreCalls.store(r);
        JsonObject s = st.has("solution") ? st.getAsJsonObject("solution") : new JsonObject();
        long expires = millis(Data.str(s, "expireDate"));
        JsonObject o = new JsonObject();
        o.addProperty("pastType", expires > System.currentTimeMillis() ? 1 : 0);
        return o;
    }

    private Object expressInfo(Req r) {
        JsonObject st = StoreCalls.store(r);
        JsonObject e = st.has("expressInfo") ? Data.copy(st.getAsJsonObject("expressInfo")) : new JsonObject();
        if (!e.has("autoExpress")) {
            e.addProperty("autoExpress", 0);
        }
        return e;
    }

    // ---- order lists ----

    /** "waimai" lists delivered orders, "daodian" the in-store ones. */
    static boolean inTabName(JsonObject o, String tabName) {
        return tabName == null || tabName.isEmpty() || ("daodian".equals(tabName) != delivered(o));
    }

    /**
     * The store's orders by status (-1 any); with orderKey, the order of that number, else those
     * the key finds (searchType 1 number, 2 phone, 3 address, 4 goods, none any).
     */
    private Object orderList(Req r) {
        long st = r.n("status", -1);
        String key = r.p("orderKey");
        long type = r.n("searchType", 0);
        String tabName = r.p("tabName");
        Predicate<JsonObject> kind = o -> (st < 0 || status(o) == st) && inTabName(o, tabName);
        if (key == null || key.isEmpty()) {
            return page(r, ordersOf(r, kind));
        }
        List<JsonObject> one = ordersOf(r, o -> key.equals(Data.str(o, "mengYouNo")) && kind.test(o));
        return page(r, !one.isEmpty() ? one : ordersOf(r, o -> matches(o, key, type) && kind.test(o)));
    }

    /**
     * outOrderType 0 all, 1 in progress, 2 done, 3 refund; created between startCreateTimeStr and
     * endCreateTimeStr (a date alone: that whole day); salesType 1 reservations only.
     */
    private Object ordersByDate(Req r) {
        long type = r.n("outOrderType", 0);
        String startText = r.p("startCreateTimeStr");
        String endText = r.p("endCreateTimeStr");
        long start = millis(startText);
        long end = endText == null || endText.isEmpty()
                ? (start == 0 ? Long.MAX_VALUE : start + 24 * 3600000L - 1)
                : millis(endText) + (endText.trim().length() <= 10 ? 24 * 3600000L - 1 : 0);
        long sales = r.n("salesType", 0);
        String tabName = r.p("tabName");
        return page(r, ordersOf(r, o -> {
            long t = millis(Data.str(o, "orderStartTime"));
            long s = status(o);
            boolean kind = type == 1 ? s >= 2 && s <= 4 : type == 2 ? s == 5 : type == 3 ? s >= 7 && s <= 9 || Data.has(o, "partFoods") : true;
            return t >= start && t <= end && kind && (sales != 1 || Data.num(o, "salesType", 0) == 1) && inTabName(o, tabName);
        }));
    }

    private Object refundList(Req r) {
        long st = r.n("status", 7);
        String tabName = r.p("tabName");
        return page(r, ordersOf(r, o -> status(o) == st && inTabName(o, tabName)));
    }

    /** Counts per status for the older workbench: keys "2" new, "3" accepted, "7" refund asked. */
    private Object numsByStatus(Req r) {
        JsonObject n = new JsonObject();
        for (long s : new long[]{2, 3, 7}) {
            n.addProperty(String.valueOf(s), ordersOf(r, o -> status(o) == s).size());
        }
        return n;
    }

    /** distributionStatusId of the delivery lists: 0 ordered, 2 rider assigned, 3 at the store, 4 delivering. */
    static int distributionStatus(JsonObject o) {
        Long c = code(o);
        return c == null ? -1 : c == 0 ? 0 : c == 1 ? 2 : c == 2 ? 3 : c == 3 ? 4 : -1;
    }

    private List<JsonObject> delivering(Req r, int id) {
        return ordersOf(r, o -> distributionStatus(o) >= 0 && (id < 0 || distributionStatus(o) == id));
    }

    private Object deliveryNums(Req r) {
        JsonObject n = new JsonObject();
        n.addProperty("totalNum", delivering(r, -1).size());
        n.addProperty("orderedNum", delivering(r, 0).size());
        n.addProperty("allocatedNum", delivering(r, 2).size());
        n.addProperty("onShopNum", delivering(r, 3).size());
        n.addProperty("deliveryNum", delivering(r, 4).size());
        return n;
    }

    private JsonObject deliveryPage(Req r, List<JsonObject> orders) {
        JsonObject p = page(r, orders);
        String[] titles = {"物流下单", "", "分配骑手", "骑手到店", "配送中"};
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject v = e.getAsJsonObject();
            int id = distributionStatus(v);
            v.addProperty("distributionStatusId", String.valueOf(id));
            v.addProperty("distributionStatusTitle", id >= 0 ? titles[id] : logisticsText(v));
            JsonArray btn = new JsonArray();
            if (id >= 0 && id <= 3) {
                JsonObject b = new JsonObject();
                b.addProperty("btnTitle", "取消配送");
                b.addProperty("operateType", "CANCEL_LOGISTICS");
                btn.add(b);
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("btnTitle", "配送详情");
            detail.addProperty("operateType", "DETAIL");
            btn.add(detail);
            v.add("btnName", btn);
        }
        return p;
    }

    private Object deliveryList(Req r) {
        return deliveryPage(r, delivering(r, (int) r.n("distributionStatusId", -1)));
    }

    /** Delivery orders found by orderKey (all of them without one); isDetail: the one order. */
    private Object deliverySearch(Req r) {
        String key = r.p("orderKey");
        boolean detail = "true".equals(r.p("isDetail"));
        return deliveryPage(r, ordersOf(r, o -> code(o) != null && (key == null || key.isEmpty()
                || (detail ? key.equals(Data.str(o, "mengYouNo")) : matches(o, key, 0)))));
    }

    // ---- order actions ----

    static JsonPrimitive done() {
        return new JsonPrimitive(true);
    }

    static void log(JsonObject o, String text) {
        if (!o.has("logisticsLogDtoList")) {
            o.add("logisticsLogDtoList", new JsonArray());
        }
        JsonObject l = new JsonObject();
        String now = time(System.currentTimeMillis());
        l.addProperty("orderNo", Data.str(o, "mengYouNo"));
        l.addProperty("channel", Data.num(o, "channel", 0));
        l.addProperty("logisticsLog", text);
        l.addProperty("logTime", now);
        l.addProperty("createTime", now);
        l.addProperty("takerName", Data.str(o, "takerName"));
        l.addProperty("takerPhone", Data.str(o, "takerPhone"));
        l.addProperty("takerDetail", Data.has(o, "takerName") ? Data.str(o, "takerName") + " " + Data.str(o, "takerPhone") : "");
        o.getAsJsonArray("logisticsLogDtoList").add(l);
    }

    private Object accept(Req r) {
        JsonObject o = order(r);
        if (status(o) != 2) {
            throw new ApiError("order009", "订单状态已变更，无法接单");
        }
        o.addProperty("status", 3);
        o.addProperty("orderConfirmTime", time(System.currentTimeMillis()));
        o.addProperty("autoStatus", r.n("autoStatus", 0));
        return done();
    }

    private Object refuse(Req r) {
        JsonObject o = order(r);
        if (status(o) != 2) {
            throw ApiError.fail("订单状态已变更，无法拒单");
        }
        o.addProperty("status", 6);
        o.addProperty("orderCancelTime", time(System.currentTimeMillis()));
        o.addProperty("cancelOrderDescription", "商家拒单");
        return done();
    }

    /** status 8 agrees to the refund asked (refundCancelExpress also cancels the delivery), 9 refuses it. */
    private Object refund(Req r) {
        JsonObject o = order(r);
        long to = r.n("status", 0);
        if (status(o) != 7 || (to != 8 && to != 9)) {
            throw ApiError.fail("订单不在退款中");
        }
        if (to == 8) {
            Long c = code(o);
            if ("refundCancelExpress".equals(r.p("buttonName")) && c != null && c <= 3) {
                o.addProperty("logisticsCode", 5);
                o.addProperty("logisticsError", "退款取消配送");
                log(o, "商家同意退款，取消配送");
            }
            o.addProperty("isRefundAll", 1);
            o.addProperty("refundTotal", Data.dec(o, "totalPrice"));
            o.addProperty("refundStatus", 2);
        } else {
            o.addProperty("refundStatus", 3);
        }
        o.addProperty("status", to);
        return done();
    }

    /** The logistics account that pays the store's deliveries. */
    static JsonObject logisticsAccount(Req r, long storeId) {
        for (JsonObject a : r.server.data().where("logisticsAccounts", x -> true)) {
            for (JsonElement s : a.getAsJsonArray("storeIds")) {
                if (s.getAsLong() == storeId) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * Starts (redistribution: starts again) a delivery: the store's logistics account pays for it;
     * without the money the delivery fails with the account error the card links to the top-up.
     */
    private Object startDelivery(Req r) {
        JsonObject o = order(r);
        boolean again = "true".equals(r.p("redistribution"));
        Long c = code(o);
        if (!delivered(o) || (status(o) != 3 && status(o) != 4)) {
            throw ApiError.fail("该订单无需配送");
        }
        if (again ? c == null || (c != 5 && c != 6) : c != null) {
            throw ApiError.fail(again ? "订单配送未取消，无法重发" : "订单已发起配送");
        }
        JsonObject account = logisticsAccount(r, Data.num(o, "storeId", 0));
        if (account == null || Data.dec(account, "balance") - Data.dec(account, "frozen") < DELIVERY_COST) {
            o.addProperty("logisticsCode", 6);
            o.addProperty("logisticsAccountErrType", 2);
            o.addProperty("logisticsError", "物流账户余额不足");
            o.remove("gotit");
            log(o, "发起配送失败：物流账户余额不足");
            throw ApiError.fail("物流账户余额不足，请充值");
        }
        PayCalls.spend(r, account, DELIVERY_COST, o);
        o.addProperty("logisticsCode", 0);
        o.addProperty("logisticsOrderNo", "LG" + Data.str(o, "mengYouNo") + (again ? "-" + (Data.num(o, "resend", 0) + 1) : ""));
        if (again) {
            o.addProperty("resend", Data.num(o, "resend", 0) + 1);
        }
        o.remove("logisticsError");
        o.remove("logisticsAccountErrType");
        o.remove("gotit");
        log(o, again ? "重新发起配送，等待骑手接单" : "已发起配送，等待骑手接单");
        return done();
    }

    /** Cancels a running delivery; one already cancelled or failed (5, 6) stays as it is. */
    private Object cancelDelivery(Req r) {
        JsonObject o = order(r);
        Long c = code(o);
        if (c != null && (c == 5 || c == 6)) {
            return done();
        }
        if (c == null || c > 2) {
            throw ApiError.fail("当前配送状态无法取消");
        }
        o.addProperty("logisticsCode", 5);
        o.addProperty("logisticsError", "配送手动取消");
        o.remove("takerName");
        o.remove("takerPhone");
        log(o, "商家取消配送");
        return done();
    }

    /** The store delivers itself, or (pickup) the meal is ready: the order leaves the delivery tabs. */
    private Object selfDelivery(Req r) {
        JsonObject o = order(r);
        Long c = code(o);
        if (status(o) != 3 || (c != null && c != 5 && c != 6)) {
            throw ApiError.fail("当前订单状态无法出餐");
        }
        o.addProperty("status", 4);
        if (delivered(o)) {
            o.addProperty("logisticsType", 1);
            o.remove("logisticsCode");
            o.remove("logisticsError");
            o.remove("logisticsAccountErrType");
        }
        return done();
    }

    /** 转自配送: a delivery cancelled, failed or running becomes the store's own. */
    private Object toSelfDelivery(Req r) {
        JsonObject o = order(r);
        Long c = code(o);
        if (c == null || c == 3 || c == 4) {
            throw ApiError.fail("当前配送状态无法转自配送");
        }
        if (c <= 2) {
            log(o, "商家取消配送，转为自配送");
        }
        o.addProperty("logisticsType", 1);
        o.remove("logisticsCode");
        o.remove("logisticsError");
        o.remove("logisticsAccountErrType");
        o.remove("takerName");
        o.remove("takerPhone");
        if (status(o) == 3) {
            o.addProperty("status", 4);
        }
        return done();
    }

    private Object hasLogistics(Req r) {
        Long c = code(order(r));
        JsonObject t = new JsonObject();
        t.addProperty("hasLogistics", c != null && c <= 3 ? 1 : 0);
        return t;
    }

    private Object foods(Req r) {
        return Data.array(foodsOf(order(r)));
    }

    private Object logisticsLog(Req r) {
        JsonObject o = order(r);
        return newestFirst(o.getAsJsonArray("logisticsLogDtoList"));
    }

    /** An order's logistics log (kept oldest first) as the app reads it: the latest entry first. */
    static JsonArray newestFirst(JsonArray logs) {
        JsonArray out = new JsonArray();
        for (int i = logs == null ? -1 : logs.size() - 1; i >= 0; i--) {
            out.add(logs.get(i));
        }
        return out;
    }

    private Object tip(Req r) {
        JsonObject o = order(r);
        JsonObject t = new JsonObject();
        t.add("sumTip", Data.money(Data.dec(o, "tipFee")));
        t.add("sumFee", Data.money(DELIVERY_COST + Data.dec(o, "tipFee")));
        return t;
    }

    /** A tip for the rider of a delivery waiting for one, paid by the logistics account. */
    private Object addTip(Req r) {
        JsonObject o = order(r);
        double fee = r.has("tipFee") ? Double.parseDouble(r.p("tipFee")) : 0;
        Long c = code(o);
        if (c == null || c != 0) {
            throw ApiError.fail("骑手已接单，无法加小费");
        }
        if (fee <= 0) {
            throw ApiError.fail("请选择小费金额");
        }
        JsonObject account = logisticsAccount(r, Data.num(o, "storeId", 0));
        if (account == null || Data.dec(account, "balance") - Data.dec(account, "frozen") < fee) {
            throw ApiError.fail("物流账户余额不足，请充值");
        }
        PayCalls.spend(r, account, fee, o);
        o.add("tipFee", Data.money(Data.dec(o, "tipFee") + fee));
        log(o, "商家加小费 " + Data.money(fee).getAsString() + " 元");
        return done();
    }

    /** Dishes added to a dine-in order (the baskets named in basketName): confirmed or refused. */
    private Object added(Req r, boolean confirm) {
        JsonObject o = order(r);
        List<String> names = java.util.Arrays.asList(String.valueOf(r.p("basketName")).split(","));
        int changed = 0;
        for (java.util.Iterator<JsonElement> it = o.getAsJsonArray("groupFoodList").iterator(); it.hasNext(); ) {
            JsonObject b = it.next().getAsJsonObject();
            if ("pending".equals(Data.str(b, "addStatus")) && names.contains(Data.str(b, "basketName"))) {
                b.addProperty("addStatus", confirm ? "confirmed" : "refused");
                if (!confirm) { // a refused basket leaves the order, and its price the total and (at the order's rate) the income
                    double sum = 0;
                    for (JsonElement f : b.getAsJsonArray("foodList")) {
                        sum += Data.num(f.getAsJsonObject(), "quantity", 0) * Data.dec(f.getAsJsonObject(), "price");
                    }
                    o.add("income", Data.money(Data.dec(o, "income") * (1 - sum / Data.dec(o, "totalPrice"))));
                    o.add("totalPrice", Data.money(Data.dec(o, "totalPrice") - sum));
                    it.remove();
                }
                changed++;
            }
        }
        if (changed == 0) {
            throw ApiError.fail("没有待确认的加菜");
        }
        return done();
    }

    private Object finishAdded(Req r) {
        JsonObject o = order(r);
        if (!"eatinConfirm".equals(tabOf(o))) {
            throw ApiError.fail("订单还有待确认的加菜");
        }
        o.addProperty("payStatus", 0);
        o.addProperty("status", 5);
        o.addProperty("orderCompletedTime", time(System.currentTimeMillis()));
        return done();
    }

    // ---- part refunds ----

    /** Each food with the count still refundable (quantity) and the count chosen so far (0). */
    private Object refundableGoods(Req r) {
        JsonObject o = order(r);
        JsonArray out = new JsonArray();
        for (JsonObject f : foodsOf(o)) {
            JsonObject v = new JsonObject();
            v.addProperty("name", Data.str(f, "name"));
            v.addProperty("foodId", Data.str(f, "foodId"));
            v.addProperty("skuId", Data.has(f, "skuId") ? Data.str(f, "skuId") : Data.str(f, "foodId"));
            v.addProperty("orderNo", Data.str(o, "mengYouNo"));
            v.addProperty("storeId", String.valueOf(Data.num(o, "storeId", 0)));
            v.addProperty("quantity", Data.num(f, "quantity", 0) - Data.num(f, "refunded", 0));
            v.addProperty("refundCount", 0);
            v.addProperty("extendCode", Data.str(f, "extendCode"));
            out.add(v);
        }
        return out;
    }

    /**
     * Refunds the counts chosen per food (each item's quantity, as the app sends them), no more than
     * each still has; the order keeps a record of each food's count and unit price.
     */
    private Object partRefund(Req r) {
        JsonElement list = r.param.get("foodList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw ApiError.fail("请选择退款商品");
        }
        if (!r.has("reason")) {
            throw ApiError.fail("请填写退款原因");
        }
        JsonObject o = null;
        double total = 0;
        List<Runnable> changes = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject order = r.server.data().find("orders", "mengYouNo", Data.str(item, "orderNo"));
            if (order == null || (o != null && order != o)) {
                throw ApiError.fail("订单不存在");
            }
            o = order;
            StoreCalls.store(r, Data.num(o, "storeId", 0));
            long count = Data.num(item, "quantity", 0);
            if (count <= 0) {
                continue;
            }
            JsonObject food = null;
            for (JsonObject f : foodsOf(o)) {
                if (String.valueOf(Data.str(f, "foodId")).equals(Data.str(item, "foodId"))) {
                    food = f;
                }
            }
            if (food == null || count > Data.num(food, "quantity", 0) - Data.num(food, "refunded", 0)) {
                throw ApiError.fail("退款数量超过可退数量");
            }
            final JsonObject f = food;
            final JsonObject ord = o;
            total += count * Data.dec(f, "price");
            changes.add(() -> {
                f.addProperty("refunded", Data.num(f, "refunded", 0) + count);
                if (!ord.has("partFoods")) {
                    ord.add("partFoods", new JsonArray());
                }
                JsonObject ri = new JsonObject();
                ri.addProperty("name", Data.str(f, "name"));
                ri.addProperty("quantity", count);
                ri.add("price", Data.money(Data.dec(f, "price")));
                ord.getAsJsonArray("partFoods").add(ri);
            });
        }
        if (changes.isEmpty()) {
            throw ApiError.fail("请选择退款商品");
        }
        changes.forEach(Runnable::run);
        o.add("refundTotal", Data.money(Data.dec(o, "refundTotal") + total));
        o.addProperty("refundDescription", r.p("reason"));
        o.addProperty("isRefundAll", 0);
        return done();
    }
}
