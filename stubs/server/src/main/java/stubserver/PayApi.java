// Part of the stand-in for the app's server, which can't be had here (see StubServer).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Paying orders. payByBalance debits the wallet and pays at once. appOrder only answers what the
 * app hands to Alipay (app_id: the order string) or WeChat (date: the pay request); such an order is
 * paid when the provider's notification (payNotify, which only tests call) arrives. Paying runs
 * server.onPaid for the order's kind with the paying call, whose "orderNo" names the order.
 */
class PayApi {

    static void register(final StubServer s) {
        s.route("api/payapi/appOrder", call -> {
            Map<String, Object> order = unpaid(s, call, call.user());
            order.put("payType", call.param("payType"));
            return pay(order);
        });
        s.route("api/payapi/payByBalance", call -> {
            Map<String, Object> order = unpaid(s, call, call.user());
            s.store.debit(call.user(), Store.number(order.get("price")), "订单支付 " + order.get("orderNo"));
            paid(s, call, order);
            return null;
        });
        s.route("api/payapi/payNotify", call -> {
            paid(s, call, unpaid(s, call, null));
            return null;
        });
    }

    /** What the app hands to the payment providers for the order: Alipay's order string, WeChat's request. */
    static Map<String, Object> pay(Map<String, Object> order) {
        Map<String, Object> wx = new LinkedHashMap<>();
        wx.put("appid", "wxstub");
        wx.put("prepayid", "wx" + order.get("orderNo"));
        wx.put("noncestr", String.valueOf(order.get("id")));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("sign", "stub");
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("app_id", "out_trade_no=" + order.get("orderNo") + "&total_amount=" + order.get("price"));
        pay.put("date", wx);
        return pay;
    }

    /** The unpaid order named by the call (of the user, when given). */
    private static Map<String, Object> unpaid(StubServer s, Call call, Map<String, Object> user) {
        Map<String, Object> order = s.store.find("orders", "orderNo", call.param("orderNo"));
        if (order == null || user != null && !String.valueOf(user.get("id")).equals(String.valueOf(order.get("userId")))) {
            throw new StubServer.Fail("订单不存在");
        }
        if (Boolean.TRUE.equals(order.get("paid"))) {
            throw new StubServer.Fail("订单已支付");
        }
        return order;
    }

    private static void paid(StubServer s, Call call, Map<String, Object> order) throws Exception {
        order.put("paid", true);
        StubServer.Handler then = s.onPaid.get(String.valueOf(order.get("kind")));
        if (then != null) {
            then.handle(call);
        }
    }
}
