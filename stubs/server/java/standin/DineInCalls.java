// Stand-in for the app's servers: the dine-in orders (status tabs, the list of a day by status or
// number, one order's bills, dishes and discounts).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

public class DineInCalls implements Calls {

    /** orderStatus: 0 new, 1 accepted, 2 done, 4 refused, 5 void; -1 asks for all of them. */
    static final Object[][] STATUSES = {{-1, "全部"}, {0, "未接单"}, {1, "已接单"}, {2, "已完成"}, {4, "已拒绝"}, {5, "已作废"}};

    @Override
    public void register(StandInServer s) {
        long now = System.currentTimeMillis();
        for (JsonElement e : s.data().list("dineInOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("ago")) {
                o.addProperty("orderTime", OrderCalls.time(now - Data.num(o, "ago", 0) * 60000L));
                o.remove("ago");
            }
            for (JsonElement b : o.getAsJsonArray("goodsDetails")) {
                JsonObject bill = b.getAsJsonObject();
                if (bill.has("ago")) {
                    bill.addProperty("menuTime", OrderCalls.time(now - Data.num(bill, "ago", 0) * 60000L));
                    bill.remove("ago");
                }
            }
        }
        s.kaleido("MYTakeawayapp.orderlist.getEatInOrderStatusList", this::statuses);
        s.kaleido("MYTakeawayapp.orderlist.getEatInList", this::list);
        s.kaleido("MYTakeawayapp.orderlist.getEatInDetail", this::detail);
    }

    private Object statuses(Req r) {
        StoreCalls.store(r);
        JsonArray out = new JsonArray();
        for (Object[] st : STATUSES) {
            JsonObject o = new JsonObject();
            o.addProperty("orderStatus", (Integer) st[0]);
            o.addProperty("orderStatusName", (String) st[1]);
            out.add(o);
        }
        return out;
    }

    /** The dine-in order the request names, in a store of the account's businesses. */
    static JsonObject order(Req r) {
        JsonObject o = r.server.data().find("dineInOrders", "mengYouNo", r.need("mengYouNo"));
        if (o == null) {
            throw ApiError.fail("订单不存在");
        }
        StoreCalls.store(r, Data.num(o, "storeId", 0));
        return o;
    }

    /** A bill's amount: its dishes' prices times their numbers, refused or cancelled bills aside. */
    static double billAmount(JsonObject bill) {
        double sum = 0;
        for (JsonElement d : bill.getAsJsonArray("dishesDetails")) {
            sum += Data.dec(d.getAsJsonObject(), "price") * Data.num(d.getAsJsonObject(), "number", 0);
        }
        return sum;
    }

    static boolean counts(JsonObject bill) {
        long st = Data.num(bill, "menuStatus", 1);
        return st == 0 || st == 1;
    }

    static double orderPrice(JsonObject o) {
        double sum = 0;
        for (JsonElement b : o.getAsJsonArray("goodsDetails")) {
            if (counts(b.getAsJsonObject())) {
                sum += billAmount(b.getAsJsonObject());
            }
        }
        return sum;
    }

    static double discount(JsonObject o) {
        double sum = 0;
        if (o.has("discountDetails")) {
            for (JsonElement d : o.getAsJsonArray("discountDetails")) {
                sum += Data.dec(d.getAsJsonObject(), "payAmount");
            }
        }
        return sum;
    }

    private Object list(Req r) {
        long storeId = Data.num(StoreCalls.store(r), "id", 0);
        long status = r.n("orderStatus", -1);
        String day = r.p("appOrderTime");
        long from = OrderCalls.millis(day);
        String no = r.p("mengYouNo");
        List<JsonObject> found = r.server.data().where("dineInOrders", o -> {
            long t = OrderCalls.millis(Data.str(o, "orderTime"));
            return Data.num(o, "storeId", 0) == storeId
                    && (status < 0 || Data.num(o, "orderStatus", 0) == status)
                    && (no != null && !no.isEmpty() ? String.valueOf(Data.str(o, "mengYouNo")).contains(no)
                    || no.equals(Data.str(o, "dinnerSequence")) : day == null || (t >= from && t < from + 86400000L));
        });
        found.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Data.str(o, "orderTime"))).reversed());
        JsonObject p = Data.page(found, r.pageIndex(), r.pageSize());
        JsonArray items = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            for (String k : new String[]{"mengYouNo", "orderNo", "storeId", "channel", "source", "dinnerSequence", "orderType",
                    "orderStatus", "payStatus", "deskNo", "userRemarks"}) {
                v.add(k, o.get(k));
            }
            int goods = 0;
            for (JsonElement b : o.getAsJsonArray("goodsDetails")) {
                if (counts(b.getAsJsonObject())) {
                    for (JsonElement d : b.getAsJsonObject().getAsJsonArray("dishesDetails")) {
                        goods += (int) Data.num(d.getAsJsonObject(), "number", 0);
                    }
                }
            }
            v.addProperty("goodsNum", goods);
            v.add("orderPrice", Data.money(orderPrice(o)));
            items.add(v);
        }
        p.add("items", items);
        p.add("list", items);
        return p;
    }

    private static JsonObject kv(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    private Object detail(Req r) {
        JsonObject o = order(r);
        JsonObject d = new JsonObject();
        d.addProperty("mengYouNo", Data.str(o, "mengYouNo"));
        double price = orderPrice(o);
        d.addProperty("orderPrice", PayCalls.money(price));
        d.addProperty("actualPay", PayCalls.money(Math.max(0, price - discount(o))));
        JsonArray info = new JsonArray();
        info.add(kv("订单号", Data.str(o, "mengYouNo")));
        info.add(kv("取餐号", Data.str(o, "dinnerSequence")));
        info.add(kv("桌号", Data.str(o, "deskNo")));
        info.add(kv("就餐人数", Data.str(o, "persons")));
        info.add(kv("下单时间", Data.str(o, "orderTime")));
        info.add(kv("付款方式", Data.num(o, "orderType", 1) == 1 ? "餐前付款" : "餐后付款"));
        info.add(kv("备注", Data.has(o, "userRemarks") ? Data.str(o, "userRemarks") : "无"));
        d.add("orderInfoList", info);
        JsonArray bills = new JsonArray();
        for (JsonElement b : o.getAsJsonArray("goodsDetails")) {
            JsonObject bill = Data.copy(b.getAsJsonObject());
            double amount = counts(bill) ? billAmount(bill) : 0;
            bill.addProperty("orderPrice", PayCalls.money(amount));
            bill.addProperty("actualPay", PayCalls.money(amount));
            for (JsonElement dish : bill.getAsJsonArray("dishesDetails")) {
                JsonObject x = dish.getAsJsonObject();
                x.addProperty("price", PayCalls.money(Data.dec(x, "price") * Data.num(x, "number", 0)));
            }
            bills.add(bill);
        }
        d.add("goodsDetails", bills);
        d.add("discountDetails", o.has("discountDetails") ? o.getAsJsonArray("discountDetails") : new JsonArray());
        return d;
    }
}
