// Stand-in for the app's servers: the wallets (logistics accounts and store wallets): what they
// hold, top-up products, trades that stay unpaid (nothing here pays; a test may mark one paid),
// monthly records of recharges and spending, and invoices.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class PayCalls implements Calls {

    static final int WECHAT = 1006, ALIPAY = 2005;

    @Override
    public void register(StandInServer s) {
        freshen(s.data().list("payments"));
        freshen(s.data().list("jhOrders"));
        for (JsonObject i : s.data().where("invoices", i -> i.has("monthOf"))) {
            // the month of the recharge named
            JsonObject t = s.data().find("payments", "traceNo", Data.str(i, "monthOf"));
            i.addProperty("month", Data.str(t, "finishTime").substring(0, 7));
            i.remove("monthOf");
        }
        s.kaleido("MYTakeawayapp.pay.showTab", this::tabs);
        s.kaleido("MYTakeawayapp.pay.getPayProductAndDeploy", this::products);
        s.kaleido("MYTakeawayapp.pay.createTrade", this::createTrade);
        s.kaleido("MYTakeawayapp.pay.getPaymentRecordsInfo", this::trade);
        s.kaleido("MYTakeawayapp.pay.accountList", this::accounts);
        s.kaleido("MYTakeawayapp.pay.getStoresOfAccount", this::storesOfAccount);
        s.kaleido("MYTakeawayapp.charge.getPaymentFinishRecords", this::records);
        s.kaleido("MYTakeawayapp.pay.getJHPayProductDeploy", this::walletProducts);
        s.kaleido("MYTakeawayapp.pay.createJHTrade", this::createWalletTrade);
        s.kaleido("MYTakeawayapp.pay.getOrderDetail", this::walletTrade);
        s.kaleido("MYTakeawayapp.order.getChargeOrderBO", this::walletRecharges);
        s.kaleido("MYTakeawayapp.order.findLogistics", this::walletSpending);
        s.path("workstation/out/pay/supportInvoice", false, this::supportInvoice);
        s.path("workstation/out/pay/getInvoiceRecordInfo", false, this::invoice);
    }

    /** Records written with "agoDays" get their times from now. */
    static void freshen(JsonArray records) {
        long now = System.currentTimeMillis();
        for (JsonElement e : records) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("agoDays")) {
                String t = OrderCalls.time(now - (long) (Data.dec(o, "agoDays") * 86400000L));
                o.remove("agoDays");
                o.addProperty("requestTime", t);
                o.addProperty("createTime", t);
                if (Data.num(o, "payStatus", 3) == 3) {
                    o.addProperty("finishTime", t);
                }
            }
        }
    }

    static String money(double v) {
        return Data.money(v).getAsString();
    }

    // ---- logistics accounts ----

    /** A logistics account of the account's businesses; by id, else the one paying for the store. */
    static JsonObject account(Req r, String accountId) {
        JsonObject a;
        if (accountId != null && !accountId.isEmpty() && !"null".equals(accountId)) {
            a = r.server.data().find("logisticsAccounts", "accountId", accountId);
        } else {
            a = OrderCalls.logisticsAccount(r, Data.num(StoreCalls.store(r), "id", 0));
        }
        if (a != null && !AccountCalls.worksFor(r.account(), Data.num(a, "pid", 0))) {
            throw ApiError.fail("无权查看该物流账户");
        }
        return a;
    }

    private Object tabs(Req r) {
        long pid = r.n("yPid", r.n("pid", 0));
        JsonObject b = r.server.data().find("businesses", "pid", pid);
        if (b == null || !AccountCalls.worksFor(r.account(), pid)) {
            throw ApiError.fail("商户不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonElement code : b.getAsJsonArray("payTabs")) {
            JsonObject t = new JsonObject();
            t.addProperty("tabCode", code.getAsInt());
            t.addProperty("tabName", code.getAsInt() == 900 ? "物流账户" : "门店钱包");
            out.add(t);
        }
        return out;
    }

    /** The account (sent, else the store's), its money, the amounts and ways to top it up. */
    private Object products(Req r) {
        JsonObject a = account(r, r.p("accountId"));
        JsonObject cfg = r.server.data().settings().getAsJsonObject("topUp");
        JsonObject o = new JsonObject();
        if (a != null) {
            double balance = Data.dec(a, "balance"), frozen = Data.dec(a, "frozen");
            o.addProperty("accountId", Data.num(a, "accountId", 0));
            o.addProperty("accountName", Data.str(a, "name"));
            o.add("amount", Data.money(balance));
            o.add("usableAmount", Data.money(balance - frozen));
            o.add("freezeAmount", Data.money(frozen));
        }
        o.add("maxAmount", cfg.get("maxAmount"));
        o.add("desc", cfg.get("desc"));
        JsonArray specs = new JsonArray();
        for (JsonElement spec : cfg.getAsJsonArray("specs")) {
            JsonObject p = new JsonObject();
            p.add("productSpec", spec);
            specs.add(p);
        }
        o.add("paymentProductDtoList", specs);
        o.add("paymentDeployDtoList", cfg.getAsJsonArray("deploys"));
        return o;
    }

    /** A top-up trade: the amount is one of the products or, typed, at most maxAmount. */
    private Object createTrade(Req r) {
        JsonObject a = account(r, r.need("accountId"));
        if (a == null) {
            throw ApiError.fail("物流账户不存在");
        }
        JsonObject cfg = r.server.data().settings().getAsJsonObject("topUp");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.need("tradeAmount").trim());
        } catch (NumberFormatException e) {
            throw ApiError.fail("请输入正确的充值金额");
        }
        if (amount.signum() <= 0 || amount.compareTo(new BigDecimal(Data.num(cfg, "maxAmount", 0))) > 0) {
            throw ApiError.fail("充值金额需在 0 到 " + Data.num(cfg, "maxAmount", 0) + " 元之间");
        }
        long payType = r.n("payType", 0);
        if (payType != WECHAT && payType != ALIPAY) {
            throw ApiError.fail("不支持的支付方式");
        }
        JsonObject t = new JsonObject();
        String traceNo = "TR" + System.currentTimeMillis() + r.server.data().nextId("payments", "seq");
        t.addProperty("seq", r.server.data().nextId("payments", "seq"));
        t.addProperty("recordType", "recharge");
        t.addProperty("traceNo", traceNo);
        t.addProperty("accountId", Data.num(a, "accountId", 0));
        t.add("tradeAmount", Data.money(amount.doubleValue()));
        t.addProperty("payType", payType);
        t.addProperty("payStatus", 1);
        t.addProperty("requestTime", OrderCalls.time(System.currentTimeMillis()));
        r.server.data().list("payments").add(t);
        JsonObject o = new JsonObject();
        o.addProperty("traceNo", traceNo);
        o.addProperty("payType", payType);
        o.add("payInfo", payInfo(traceNo, payType == WECHAT, "package", "appParam"));
        return o;
    }

    /** What the WeChat or Alipay SDK is handed to ask the user to pay (no payment happens here). */
    static JsonObject payInfo(String tradeNo, boolean wechat, String packageKey, String alipayKey) {
        JsonObject p = new JsonObject();
        if (wechat) {
            String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            p.addProperty("appid", "wx-standin");
            p.addProperty("partnerid", "standin-partner");
            p.addProperty("prepayid", "prepay-" + tradeNo);
            p.addProperty("noncestr", nonce);
            p.addProperty("timestamp", stamp);
            p.addProperty(packageKey, "Sign=WXPay");
            // The sign here is an MD5 of only the trade number, nonce and timestamp. WeChat Pay
            // instead signs every sent parameter, sorted, together with the merchant's key.
            p.addProperty("sign", AccountCalls.md5(tradeNo + nonce + stamp));
        } else {
            p.addProperty(alipayKey, "out_trade_no=" + tradeNo + "&subject=standin");
        }
        return p;
    }

    private Object trade(Req r) {
        JsonObject t = r.server.data().find("payments", "traceNo", r.need("traceNo"));
        if (t == null) {
            throw ApiError.fail("交易不存在");
        }
        JsonObject a = account(r, Data.str(t, "accountId"));
        JsonObject o = new JsonObject();
        o.addProperty("traceNo", Data.str(t, "traceNo"));
        o.addProperty("payStatus", Data.num(t, "payStatus", 1));
        o.addProperty("accountName", a == null ? "" : Data.str(a, "name"));
        o.add("tradeAmount", t.get("tradeAmount"));
        o.addProperty("finishTime", Data.str(t, "finishTime"));
        return o;
    }

    private Object accounts(Req r) {
        String key = r.p("name");
        JsonObject a = r.account();
        return Data.page(r.server.data().where("logisticsAccounts", x -> AccountCalls.worksFor(a, Data.num(x, "pid", 0))
                && (key == null || key.isEmpty() || String.valueOf(Data.str(x, "name")).contains(key))), r.pageIndex(), r.pageSize());
    }

    /** The stores an account pays for: the current one apart (the app puts it first), counted in the total. */
    private Object storesOfAccount(Req r) {
        JsonObject a = account(r, r.need("accountId"));
        if (a == null) {
            throw ApiError.fail("物流账户不存在");
        }
        long current = r.storeId();
        List<JsonObject> stores = new ArrayList<>();
        JsonObject binding = null;
        for (JsonElement id : a.getAsJsonArray("storeIds")) {
            JsonObject st = r.server.data().find("stores", "id", id.getAsLong());
            JsonObject v = new JsonObject();
            v.addProperty("storeName", Data.str(st, "storeName") + "(" + Data.str(st, "storeSubName") + ")");
            v.addProperty("bindingStore", id.getAsLong() == current);
            if (id.getAsLong() == current) {
                binding = v;
            } else {
                stores.add(v);
            }
        }
        JsonObject o = new JsonObject();
        JsonObject page = Data.page(stores, r.pageIndex(), r.pageSize());
        page.addProperty("totalCount", stores.size() + (binding == null ? 0 : 1));
        page.addProperty("total", stores.size() + (binding == null ? 0 : 1));
        o.add("stores", page);
        o.add("bindingStore", binding);
        return o;
    }

    static boolean inMonth(JsonObject rec, String month) {
        String t = Data.str(rec, "finishTime");
        return month == null || month.isEmpty() || (t != null && t.startsWith(month));
    }

    static List<JsonObject> sortedNewest(List<JsonObject> l) {
        l.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Data.str(o, "finishTime"))).reversed());
        return l;
    }

    /** A month's finished recharges (payType null) or spending (payType 1) of an account, with their total. */
    private Object records(Req r) {
        JsonObject a = account(r, r.need("accountId"));
        if (a == null) {
            throw ApiError.fail("物流账户不存在");
        }
        String kind = r.n("payType", 0) == 1 ? "spend" : "recharge";
        String month = r.p("date");
        long id = Data.num(a, "accountId", 0);
        List<JsonObject> found = sortedNewest(r.server.data().where("payments", p -> Data.num(p, "accountId", 0) == id
                && kind.equals(Data.str(p, "recordType")) && Data.num(p, "payStatus", 3) == 3 && inMonth(p, month)));
        double total = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : found) {
            total += Data.dec(p, "tradeAmount");
            JsonObject v = new JsonObject();
            v.addProperty("payTypeDesc", "spend".equals(kind) ? Data.str(p, "desc")
                    : Data.num(p, "payType", 0) == WECHAT ? "微信充值" : "支付宝充值");
            v.addProperty("tradeAmount", money(Data.dec(p, "tradeAmount")));
            v.addProperty("requestTime", Data.str(p, "requestTime"));
            v.addProperty("finishTime", Data.str(p, "finishTime"));
            rows.add(v);
        }
        JsonObject o = new JsonObject();
        o.addProperty("amount", money(total));
        o.add("paymentRecordsDtoPageInfo", Data.page(rows, r.pageIndex(), r.pageSize()));
        return o;
    }

    /** The logistics account pays amount for something done to order (a delivery, a tip). */
    static void spend(Req r, JsonObject account, double amount, JsonObject order) {
        account.add("balance", Data.money(Data.dec(account, "balance") - amount));
        JsonObject p = new JsonObject();
        String now = OrderCalls.time(System.currentTimeMillis());
        p.addProperty("seq", r.server.data().nextId("payments", "seq"));
        p.addProperty("recordType", "spend");
        p.addProperty("accountId", Data.num(account, "accountId", 0));
        p.addProperty("storeId", Data.num(order, "storeId", 0));
        p.addProperty("orderNo", Data.str(order, "mengYouNo"));
        p.addProperty("desc", "配送费 #" + Data.str(order, "daySeq"));
        p.add("tradeAmount", Data.money(amount));
        p.addProperty("payStatus", 3);
        p.addProperty("requestTime", now);
        p.addProperty("finishTime", now);
        r.server.data().list("payments").add(p);
    }

    // ---- store wallets ----

    static JsonObject walletStore(Req r) {
        String id = r.p("queryStoreId");
        return id == null || id.isEmpty() ? StoreCalls.store(r) : StoreCalls.store(r, Long.parseLong(id));
    }

    private Object walletProducts(Req r) {
        JsonObject st = walletStore(r);
        JsonObject cfg = r.server.data().settings().getAsJsonObject("wallet");
        JsonObject o = new JsonObject();
        o.addProperty("storeId", String.valueOf(Data.num(st, "id", 0)));
        o.addProperty("storeName", Data.str(st, "storeName") + "(" + Data.str(st, "storeSubName") + ")");
        o.add("usableAmount", Data.money(Data.dec(st, "wallet")));
        o.add("goodsSkuInfoDtoList", cfg.getAsJsonArray("skus"));
        o.add("payListDtoList", cfg.getAsJsonArray("pays"));
        return o;
    }

    private static JsonObject byKey(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (String.valueOf(value).equals(Data.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object createWalletTrade(Req r) {
        JsonObject st = walletStore(r);
        JsonObject cfg = r.server.data().settings().getAsJsonObject("wallet");
        JsonObject sku = byKey(cfg.getAsJsonArray("skus"), "skuId", r.p("skuId"));
        JsonObject pay = byKey(cfg.getAsJsonArray("pays"), "pcId", r.p("pcId"));
        if (sku == null || pay == null) {
            throw ApiError.fail("请选择充值金额和支付方式");
        }
        long seq = r.server.data().nextId("jhOrders", "seq");
        String orderNum = "JH" + System.currentTimeMillis() + seq;
        JsonObject t = new JsonObject();
        t.addProperty("seq", seq);
        t.addProperty("orderNum", orderNum);
        t.addProperty("psId", "PS" + seq);
        t.addProperty("storeId", Data.num(st, "id", 0));
        t.addProperty("skuId", Data.str(sku, "skuId"));
        t.addProperty("pcId", Data.str(pay, "pcId"));
        t.add("tradeAmount", Data.money(Data.dec(sku, "price")));
        t.addProperty("payStatus", 1);
        t.addProperty("createTime", OrderCalls.time(System.currentTimeMillis()));
        r.server.data().list("jhOrders").add(t);
        JsonObject cash = payInfo(orderNum, "微信".equals(Data.str(pay, "name")), "packageValue", "payinfo");
        cash.addProperty("ps_id", Data.str(t, "psId"));
        JsonObject o = new JsonObject();
        o.addProperty("orderNum", orderNum);
        o.add("cashPlatform", cash);
        return o;
    }

    /** A store-wallet trade: "待支付" until paid, then "待用户确认". */
    private Object walletTrade(Req r) {
        JsonObject t = r.server.data().find("jhOrders", "orderNum", r.need("orderNum"));
        if (t == null) {
            throw ApiError.fail("交易不存在");
        }
        JsonObject st = StoreCalls.store(r, Data.num(t, "storeId", 0));
        JsonObject o = new JsonObject();
        o.addProperty("orderNum", Data.str(t, "orderNum"));
        o.addProperty("storeName", Data.str(st, "storeName") + "(" + Data.str(st, "storeSubName") + ")");
        o.addProperty("actualPrice", Data.str(t, "tradeAmount"));
        o.addProperty("createTime", Data.str(t, "createTime"));
        o.addProperty("orderStatusDesc", Data.num(t, "payStatus", 1) == 3 ? "待用户确认" : "待支付");
        return o;
    }

    private Object walletRecharges(Req r) {
        long id = Data.num(walletStore(r), "id", 0);
        String month = r.p("date");
        List<JsonObject> found = sortedNewest(r.server.data().where("jhOrders", t -> Data.num(t, "storeId", 0) == id
                && Data.num(t, "payStatus", 1) == 3 && inMonth(t, month)));
        double total = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : found) {
            total += Data.dec(t, "tradeAmount");
            JsonObject v = new JsonObject();
            v.addProperty("chargeAmount", money(Data.dec(t, "tradeAmount")));
            v.addProperty("finishTime", Data.str(t, "finishTime"));
            rows.add(v);
        }
        JsonObject o = new JsonObject();
        o.addProperty("amount", money(total));
        o.add("chargeOrderBO", Data.page(rows, r.pageIndex(), r.pageSize()));
        return o;
    }

    /** The store's deliveries paid in the month, with their total. */
    private Object walletSpending(Req r) {
        JsonObject st = walletStore(r);
        long id = Data.num(st, "id", 0);
        String month = r.p("date");
        List<JsonObject> rows = new ArrayList<>();
        double total = 0;
        for (JsonObject p : sortedNewest(r.server.data().where("payments", p -> "spend".equals(Data.str(p, "recordType"))
                && Data.num(p, "storeId", 0) == id && inMonth(p, month)))) {
            total += Data.dec(p, "tradeAmount");
            JsonObject order = r.server.data().find("orders", "mengYouNo", Data.str(p, "orderNo"));
            JsonObject v = new JsonObject();
            v.addProperty("id", Data.str(p, "seq"));
            v.addProperty("orderNo", Data.str(p, "orderNo"));
            v.addProperty("businessOrderNo", Data.str(p, "orderNo"));
            v.addProperty("orderStartTime", order == null ? null : Data.str(order, "orderStartTime"));
            v.addProperty("storeId", String.valueOf(id));
            v.addProperty("pid", String.valueOf(Data.num(st, "pid", 0)));
            v.addProperty("distributionName", Data.str(p, "desc"));
            v.addProperty("fee", money(Data.dec(p, "tradeAmount")));
            v.addProperty("feeStatus", 1);
            v.addProperty("createTime", Data.str(p, "finishTime"));
            rows.add(v);
        }
        JsonObject page = Data.page(rows, r.pageIndex(), r.pageSize());
        page.addProperty("totalFee", money(total));
        return page;
    }

    // ---- invoices ----

    private static JsonObject invoiceOf(Req r, String accountId, String month) {
        for (JsonObject i : r.server.data().where("invoices", x -> true)) {
            if (accountId.equals(Data.str(i, "accountId")) && month.equals(Data.str(i, "month"))) {
                return i;
            }
        }
        return null;
    }

    private static double recharged(Req r, String accountId, String month) {
        double total = 0;
        for (JsonObject p : r.server.data().where("payments", p -> accountId.equals(Data.str(p, "accountId"))
                && "recharge".equals(Data.str(p, "recordType")) && Data.num(p, "payStatus", 3) == 3 && inMonth(p, month))) {
            total += Data.dec(p, "tradeAmount");
        }
        return total;
    }

    /** A month's invoice of an account: the amount recharged, its state and progress. */
    private Object invoice(Req r) {
        String accountId = r.need("accountId");
        String month = r.need("date");
        account(r, accountId);
        JsonObject i = invoiceOf(r, accountId, month);
        JsonObject o = new JsonObject();
        o.addProperty("tradeAmount", money(recharged(r, accountId, month)));
        o.addProperty("isInvoice", i == null ? 0 : Data.num(i, "isInvoice", 0));
        o.add("invoiceProgressList", i == null || !i.has("progress") ? new JsonArray() : i.getAsJsonArray("progress"));
        return o;
    }

    /** Invoicing is open for a month with recharges that has no invoice yet. */
    private Object supportInvoice(Req r) {
        String accountId = r.need("accountId");
        String month = r.need("date");
        account(r, accountId);
        JsonObject o = new JsonObject();
        o.addProperty("supportStatus", recharged(r, accountId, month) > 0 && invoiceOf(r, accountId, month) == null);
        return o;
    }
}
