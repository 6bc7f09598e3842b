// Part of the stand-in for the app's server, which can't be had here (see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wallet and bookings: the balance and its ledger, recharge (credited only when the payment
 * provider's notification arrives), withdrawals, transfers between users, bookings of a listing
 * (orders of kind "1") and their review.
 */
class WalletApi {

    /** What booking a listing costs, in 喜币 (the listing itself has no such price). */
    static final double BOOKING_FEE = 10;

    static void register(final StubServer s) {
        final Store st = s.store;
        s.route("api/app/commonUser/getMoney", call -> money(call.user().get("money")));
        s.route("api/app/newPartApi/getWithdrawal", call -> "1");
        s.route("api/payapi/transferAli", call -> {
            Map<String, Object> user = call.user();
            double money = amount(call);
            String account = call.need("aliAccount", "请输入支付宝账号");
            st.debit(user, money, "提现到支付宝 " + account);
            return null;
        });
        s.route("api/payapi/transferWx", call -> {
            st.debit(call.user(), amount(call), "提现到微信");
            return null;
        });
        s.route("api/app/commonUser/transfer", call -> {
            Map<String, Object> user = call.user();
            double money = amount(call);
            String phone = call.need("account", "请输入收款手机号");
            Map<String, Object> to = st.find("users", "phone", phone);
            if (to == null) {
                throw new StubServer.Fail("收款账号不存在");
            }
            st.debit(user, money, "转账给 " + phone);
            st.credit(to, money, "收到 " + user.get("phone") + " 的转账");
            st.message(to.get("id"), "收到转账", user.get("phone") + " 向您转账 " + money + " 喜币");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("id"));
            row.put("otherAccount", phone);
            row.put("money", money);
            row.put("createTime", Store.now());
            return st.insert("transfers", row).get("id");
        });
        s.route("api/app/commonUser/transferAccountList", call -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Map<String, Object> t : Store.newestFirst(st.where("transfers", "userId", call.user().get("id")))) {
                if (!seen.contains(t.get("otherAccount"))) {
                    seen.add((String) t.get("otherAccount"));
                    Map<String, Object> row = new LinkedHashMap<>(t);
                    row.put("money", Math.round(Store.number(t.get("money"))));
                    out.add(row);
                }
            }
            return out;
        });
        s.route("api/app/commonUser/getDetailsList", call -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : Store.newestFirst(st.where("ledger", "userId", call.user().get("id")))) {
                double amount = Store.number(l.get("amount"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("detailName", l.get("title"));
                row.put("detailPrice", (amount >= 0 ? "+" : "-") + String.format("%.2f", Math.abs(amount)));
                row.put("createTime", l.get("createTime"));
                row.put("detailStatus", amount >= 0 ? "收入" : "支出");
                out.add(row);
            }
            return Store.page(out, call.intParam("page", 1), call.intParam("pageSize", 10));
        });
        s.route("api/payapi/appPayRecharge", call -> {
            double money = amount(call);
            return PayApi.pay(s.order(call.user(), "recharge", money, null));
        });
        s.onPaid.put("recharge", call -> {
            Map<String, Object> order = st.find("orders", "orderNo", call.param("orderNo"));
            st.credit(st.find("users", "id", order.get("userId")), Store.number(order.get("price")), "充值");
            return null;
        });
        s.route("api/app/infoOrder/createds", call -> {
            Map<String, Object> user = call.user();
            Map<String, Object> listing = st.find("listings", "id", call.need("infoId", "房源不存在"));
            if (listing == null) {
                throw new StubServer.Fail("房源不存在");
            }
            Map<String, Object> order = s.order(user, "1", BOOKING_FEE, listing.get("id"));
            order.put("payStyle", call.param("payStyle"));
            order.put("evaluateStatus", 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderNo", order.get("orderNo"));
            return data;
        });
        s.onPaid.put("1", call -> {
            Map<String, Object> order = st.find("orders", "orderNo", call.param("orderNo"));
            Map<String, Object> listing = st.find("listings", "id", order.get("ref"));
            if (listing != null) {
                st.message(listing.get("userId"), "新的预约", "您的房源「" + listing.get("title") + "」有新的预约");
            }
            return null;
        });
        s.route("api/app/user/getMySubscribeVos", call -> {
            Map<String, Object> user = call.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : Store.newestFirst(st.where("orders", "userId", user.get("id")))) {
                if ("1".equals(o.get("kind")) && Boolean.TRUE.equals(o.get("paid")) && st.find("listings", "id", o.get("ref")) != null) {
                    rows.add(booking(st, user, o));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", Store.page(rows, call.intParam("page", 1), call.intParam("pageSize", 10)));
            return data;
        });
        s.route("api/app/newPartApi/saveOneAssess", call -> {
            Map<String, Object> order = st.find("orders", "id", call.need("orderId", "订单不存在"));
            if (order == null || !String.valueOf(call.user().get("id")).equals(String.valueOf(order.get("userId")))
                    || !"1".equals(order.get("kind")) || !Boolean.TRUE.equals(order.get("paid"))) {
                throw new StubServer.Fail("订单不存在");
            }
            if (Store.number(order.get("evaluateStatus")) == 1) {
                throw new StubServer.Fail("该订单已评价");
            }
            for (String name : new String[]{"houseReal", "serviceAttitude", "refundFee", "allAssess"}) {
                order.put(name, call.param(name));
            }
            order.put("evaluateStatus", 1);
            return null;
        });
    }

    /** The money of a request: a positive number, or the call is refused. */
    private static double amount(Call call) {
        try {
            double money = Double.parseDouble(call.need("money", "请输入金额"));
            if (money > 0) {
                return money;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new StubServer.Fail("金额不正确");
    }

    static String money(Object value) {
        return String.format("%.2f", Store.number(value));
    }

    /** One row of my bookings: the order with its listing. */
    private static Map<String, Object> booking(Store st, Map<String, Object> user, Map<String, Object> order) {
        Map<String, Object> listing = st.find("listings", "id", order.get("ref"));
        String[] pics = String.valueOf(listing.get("picUrls") == null ? "" : listing.get("picUrls")).split(",");
        List<String> tagNames = new ArrayList<>();
        List<Map<String, Object>> tagVos = new ArrayList<>();
        for (Map<String, Object> tag : st.boughtTags(listing)) {
            tagNames.add(String.valueOf(tag.get("tagName")));
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("tagPicUrl", tag.get("tagPicUrl"));
            vo.put("remark", tag.get("remark"));
            tagVos.add(vo);
        }
        boolean collected = false;
        for (Map<String, Object> c : st.where("collections", "userId", user.get("id"))) {
            collected |= String.valueOf(listing.get("id")).equals(String.valueOf(c.get("infoId")));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("infoId", listing.get("id"));
        row.put("orderId", order.get("id"));
        row.put("infoType", listing.get("infoType"));
        row.put("title", listing.get("title"));
        row.put("price", listing.get("price"));
        row.put("picUrl", pics[0]);
        row.put("picNum", pics[0].isEmpty() ? 0 : pics.length);
        row.put("infoVideoUrl", listing.get("infoVideoUrl"));
        row.put("homeType", listing.get("homeType"));
        row.put("area", listing.get("area"));
        row.put("time", listing.get("createTime"));
        row.put("collection", collected ? 1 : 0);
        row.put("evaluateStatus", order.get("evaluateStatus"));
        row.put("tagNames", tagNames);
        row.put("tagVos", tagVos);
        return row;
    }
}
