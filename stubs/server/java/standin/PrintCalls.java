// Stand-in for the app's servers: printing. The ticket and label texts the app sends to a
// Bluetooth printer (URL-encoded, as the app decodes them) are made from the order; a cloud print
// goes to the store's cloud printers that are online and switched on, which keep the jobs.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PrintCalls implements Calls {

    /** Ticket kinds by ticketId, as the printer settings list them. */
    static final String[] TICKETS = {"外卖单", "堂食单", "到店单", "后厨单", "前台退款单", "后厨退款单"};
    static final String LINE = "--------------------------------";

    @Override
    public void register(StandInServer s) {
        s.kaleido("MYTakeawayapp.order.blueToothPrintInfoNew", this::tickets);
        s.kaleido("MYTakeawayapp.print.getLabelPrintInfos", this::labels);
        s.kaleido("MYTakeawayapp.print.getEatInLabelPrintInfo", this::dineInLabels);
        s.kaleido("MYTakeawayapp.order.printOrder", r -> {
            JsonObject o = OrderCalls.order(r);
            return cloud(r, ticket(r, o, OrderCalls.delivered(o) ? 0 : 2, -1));
        });
        s.kaleido("MYTakeawayapp.order.SendEatInPrintAllForWeb", r -> cloud(r, dineInTicket(r, DineInCalls.order(r), 1)));
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String storeLine(Req r, long storeId) {
        JsonObject st = r.server.data().find("stores", "id", storeId);
        return st == null ? "" : Data.str(st, "storeName") + "(" + Data.str(st, "storeSubName") + ")";
    }

    /** A takeaway order's ticket of one kind (ticketId): with all its dishes, or (dish >= 0) that one alone, null when it has none. */
    static String ticket(Req r, JsonObject o, int ticketId, int dish) {
        StringBuilder t = new StringBuilder();
        t.append("** ").append(TICKETS[ticketId]).append(" **\n");
        t.append(storeLine(r, Data.num(o, "storeId", 0))).append('\n');
        t.append('#').append(Data.str(o, "daySeq")).append(' ').append(OrderCalls.channelName(o)).append('\n');
        t.append("订单号：").append(Data.str(o, "mengYouNo")).append('\n');
        t.append("下单时间：").append(Data.str(o, "orderStartTime")).append('\n');
        t.append(LINE).append('\n');
        boolean refund = ticketId == 4 || ticketId == 5;
        if (refund) {
            if (o.has("partFoods")) {
                for (JsonElement e : o.getAsJsonArray("partFoods")) {
                    JsonObject f = e.getAsJsonObject();
                    t.append("退 ").append(Data.str(f, "name")).append(" x").append(Data.num(f, "quantity", 0)).append('\n');
                }
            } else {
                t.append("整单退款\n");
            }
            t.append("退款金额：").append(PayCalls.money(Data.dec(o, "refundTotal"))).append('\n');
        } else {
            List<JsonObject> foods = OrderCalls.foodsOf(o);
            if (dish >= foods.size()) {
                return null;
            }
            for (JsonObject f : dish < 0 ? foods : foods.subList(dish, dish + 1)) {
                long n = Data.num(f, "quantity", 0);
                t.append(Data.str(f, "name")).append(" x").append(n);
                if (ticketId != 3) {
                    t.append("  ").append(PayCalls.money(n * Data.dec(f, "price")));
                }
                t.append('\n');
            }
            if (ticketId != 3) {
                t.append(LINE).append('\n');
                t.append("包装费：").append(PayCalls.money(Data.dec(o, "packageFee"))).append('\n');
                t.append("配送费：").append(PayCalls.money(Data.dec(o, "deliverFee"))).append('\n');
                t.append("实付：").append(PayCalls.money(Data.dec(o, "totalPrice"))).append('\n');
            }
        }
        if (Data.has(o, "description")) {
            t.append("备注：").append(Data.str(o, "description")).append('\n');
        }
        if (ticketId == 0 || ticketId == 2) {
            t.append(LINE).append('\n').append(Data.str(o, "customerName")).append(' ').append(Data.str(o, "recipientPhone")).append('\n');
            if (ticketId == 0) {
                t.append(Data.str(o, "address")).append('\n');
            }
        }
        return t.append("\n\n").toString();
    }

    /**
     * A dine-in order's ticket: 1 the whole order, 3 the kitchen's (serialNos: those bills only); with
     * all their dishes, or (dish >= 0) that one alone, null when they have none.
     */
    static String dineInTicket(Req r, JsonObject o, int ticketId, List<String> serialNos, int dish) {
        StringBuilder t = new StringBuilder();
        t.append("** ").append(TICKETS[ticketId]).append(" **\n");
        t.append(storeLine(r, Data.num(o, "storeId", 0))).append('\n');
        t.append("取餐号：").append(Data.str(o, "dinnerSequence")).append("  桌号：").append(Data.str(o, "deskNo")).append('\n');
        t.append("订单号：").append(Data.str(o, "mengYouNo")).append('\n').append(LINE).append('\n');
        int seen = 0;
        for (JsonElement b : o.getAsJsonArray("goodsDetails")) {
            JsonObject bill = b.getAsJsonObject();
            if (!DineInCalls.counts(bill) || (serialNos != null && !serialNos.isEmpty()
                    && !serialNos.contains(Data.str(bill, "serialNo")))) {
                continue;
            }
            List<JsonElement> dishes = new ArrayList<>();
            for (JsonElement d : bill.getAsJsonArray("dishesDetails")) {
                if (dish < 0 || seen++ == dish) {
                    dishes.add(d);
                }
            }
            if (dish >= 0 && dishes.isEmpty()) {
                continue;
            }
            t.append(Data.num(bill, "goodsType", 1) == 1 ? "[主单]" : "[加菜]").append('\n');
            for (JsonElement d : dishes) {
                JsonObject x = d.getAsJsonObject();
                t.append(Data.str(x, "goodsName")).append(" x").append(Data.num(x, "number", 0));
                if (ticketId != 3) {
                    t.append("  ").append(PayCalls.money(Data.dec(x, "price") * Data.num(x, "number", 0)));
                }
                t.append('\n');
            }
        }
        if (ticketId != 3) {
            t.append(LINE).append('\n').append("合计：").append(PayCalls.money(DineInCalls.orderPrice(o))).append('\n');
        }
        if (dish >= seen) {
            return null;
        }
        if (Data.has(o, "userRemarks")) {
            t.append("备注：").append(Data.str(o, "userRemarks")).append('\n');
        }
        return t.append("\n\n").toString();
    }

    static String dineInTicket(Req r, JsonObject o, int ticketId) {
        return dineInTicket(r, o, ticketId, null, -1);
    }

    /** Whether a ticket kind belongs to the order (orderType 2: a dine-in order). */
    static boolean applies(JsonObject o, int ticketId, boolean dineIn) {
        if (dineIn) {
            return ticketId == 1 || ticketId == 3;
        }
        boolean refunded = OrderCalls.status(o) == 8 || o.has("partFoods");
        switch (ticketId) {
            case 0: return OrderCalls.delivered(o);
            case 2: return !OrderCalls.delivered(o);
            case 3: return true;
            case 4:
            case 5: return refunded;
            default: return false;
        }
    }

    /**
     * The Bluetooth tickets of an order: for each open ticket kind sent (printTypeList) that
     * belongs to it, as many copies as its printCouplet, each URL-encoded; a kitchen ticket with
     * printType 1 (一菜一打) comes once for each dish.
     */
    private Object tickets(Req r) {
        boolean dineIn = r.n("orderType", 1) == 2;
        JsonObject o = dineIn ? DineInCalls.order(r) : OrderCalls.order(r);
        List<String> serials = strings(r.param.get("serialNos"));
        JsonArray out = new JsonArray();
        JsonElement kinds = r.param.get("printTypeList");
        if (kinds != null && kinds.isJsonArray()) {
            for (JsonElement e : kinds.getAsJsonArray()) {
                JsonObject k = e.getAsJsonObject();
                int id = (int) Data.num(k, "ticketId", -1);
                if (id < 0 || id >= TICKETS.length || !applies(o, id, dineIn)) {
                    continue;
                }
                int dish = id == 3 && Data.num(k, "printType", 0) == 1 ? 0 : -1; // 一菜一打: dish by dish
                String text;
                while ((text = dineIn ? dineInTicket(r, o, id, id == 3 ? serials : null, dish) : ticket(r, o, id, dish)) != null) {
                    for (long c = 0; c < Math.max(1, Data.num(k, "printCouplet", 1)); c++) {
                        out.add(encode(text));
                    }
                    if (dish++ < 0) {
                        break;
                    }
                }
            }
        }
        return out;
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    private static String label(String head, String name, String specs, int index, int count) {
        return head + " " + index + "/" + count + "\n" + name + (specs == null ? "" : "\n" + specs) + "\n\n";
    }

    /** One label a food unit (foodType 1 main dishes only), URL-encoded. */
    private Object labels(Req r) {
        JsonObject o = OrderCalls.order(r);
        long foodType = r.n("foodType", 0);
        List<JsonObject> foods = new ArrayList<>();
        int count = 0;
        for (JsonObject f : OrderCalls.foodsOf(o)) {
            if (foodType == 0 || Data.num(f, "foodType", 1) == foodType) {
                foods.add(f);
                count += (int) Data.num(f, "quantity", 0);
            }
        }
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonObject f : foods) {
            for (long n = 0; n < Data.num(f, "quantity", 0); n++) {
                out.add(encode(label("#" + Data.str(o, "daySeq") + " " + OrderCalls.channelName(o), Data.str(f, "name"),
                        Data.str(f, "newSpecs"), ++i, count)));
            }
        }
        return out;
    }

    private Object dineInLabels(Req r) {
        JsonObject o = DineInCalls.order(r);
        List<String> serials = strings(r.param.get("serialNos"));
        List<JsonObject> dishes = new ArrayList<>();
        int count = 0;
        for (JsonElement b : o.getAsJsonArray("goodsDetails")) {
            JsonObject bill = b.getAsJsonObject();
            boolean wanted = serials.isEmpty() ? !"false".equals(r.p("hasMain")) || Data.num(bill, "goodsType", 1) != 1
                    : serials.contains(Data.str(bill, "serialNo"));
            if (DineInCalls.counts(bill) && wanted) {
                for (JsonElement d : bill.getAsJsonArray("dishesDetails")) {
                    dishes.add(d.getAsJsonObject());
                    count += (int) Data.num(d.getAsJsonObject(), "number", 0);
                }
            }
        }
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonObject d : dishes) {
            for (long n = 0; n < Data.num(d, "number", 0); n++) {
                out.add(encode(label(Data.str(o, "dinnerSequence") + " 桌" + Data.str(o, "deskNo"), Data.str(d, "goodsName"),
                        null, ++i, count)));
            }
        }
        return out;
    }

    /** Sends text to each cloud printer of the store that is online and switched on. */
    private Object cloud(Req r, String text) {
        long storeId = r.storeId();
        List<JsonObject> printers = r.server.data().where("printers", p -> Data.num(p, "storeId", 0) == storeId
                && Data.num(p, "appStatus", 1) == 0 && (Data.num(p, "onlineStatus", 0) == 2 || Data.num(p, "onlineStatus", 0) == 3));
        if (printers.isEmpty()) {
            throw ApiError.fail("没有可用的云打印机");
        }
        for (JsonObject p : printers) {
            JsonObject job = new JsonObject();
            job.addProperty("printerId", Data.num(p, "id", 0));
            job.addProperty("time", OrderCalls.time(System.currentTimeMillis()));
            job.addProperty("text", text);
            r.server.data().list("printJobs").add(job);
        }
        return new JsonPrimitive(true);
    }
}
