// For tests alone: what a merchant buys or pays for, which nothing outside the tests does on the
// stand-in server (its data gives no store a running plan and no business the data service).
package standin;

import com.google.gson.JsonObject;

public final class Purchases {

    /** Buys the stores 30001 and 30002 a plan that runs and business 20001 the data service with its report module. */
    public static void buyPlanAndDataService(StandInServer s) {
        synchronized (s.data()) {
            for (long id : new long[]{30001, 30002}) {
                JsonObject plan = new JsonObject();
                plan.addProperty("expireDate", "2099-12-31 23:59:59");
                s.data().find("stores", "id", id).add("solution", plan);
            }
            JsonObject service = s.data().find("businesses", "pid", 20001).getAsJsonObject("dataService");
            service.addProperty("serviceStatus", true);
            service.addProperty("moduleStatus", true);
        }
    }

    /**
     * Marks a top-up (traceNo) or store-wallet trade (orderNum) paid, as the payment provider would,
     * and credits the account or wallet.
     */
    public static boolean markPaid(StandInServer s, String tradeNo) {
        synchronized (s.data()) {
            String now = OrderCalls.time(System.currentTimeMillis());
            JsonObject t = s.data().find("payments", "traceNo", tradeNo);
            if (t != null && Data.num(t, "payStatus", 1) != 3) {
                JsonObject a = s.data().find("logisticsAccounts", "accountId", Data.str(t, "accountId"));
                a.add("balance", Data.money(Data.dec(a, "balance") + Data.dec(t, "tradeAmount")));
                t.addProperty("payStatus", 3);
                t.addProperty("finishTime", now);
                return true;
            }
            JsonObject j = s.data().find("jhOrders", "orderNum", tradeNo);
            if (j != null && Data.num(j, "payStatus", 1) != 3) {
                JsonObject st = s.data().find("stores", "id", Data.num(j, "storeId", 0));
                st.add("wallet", Data.money(Data.dec(st, "wallet") + Data.dec(j, "tradeAmount")));
                j.addProperty("payStatus", 3);
                j.addProperty("finishTime", now);
                return true;
            }
            return false;
        }
    }

    private Purchases() {
    }
}
