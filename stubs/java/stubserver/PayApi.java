/*
 * Server replacement, billing group: CashierApi (cashier config, orders, order result) and the
 * auto-renew subscription calls of api.MainApi. Billing answers unpaid: no request makes an order
 * paid; only a test may, through KybState.markOrderPaid (or Order.paid), and the result query then
 * answers state 1 with the user, now VIP.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syridor.common.MD5Utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static stubserver.KybServer.obj;

final class PayApi {

    private static final String WX_APP_ID = "wxkybstub0000001";
    private static final String WX_PARTNER_ID = "1900000109";
    private static final String ALIPAY_APP_ID = "2021000000000001";

    private PayApi() {
    }

    static void register(KybServer server) {
        KybState st = server.state();
        KybServer.Api config = c -> cashierConfig(st, c.userOrNull());
        server.route("/w/AND/cashier/config", config);
        server.route("/a/pay/wanTuInfoB", config);
        server.route("/w/AND/order", c -> {
            KybState.User user = c.user();
            int payType = c.num("payType");
            int priceId = c.num("priceId");
            JsonObject item = null;
            for (JsonElement e : st.data.getAsJsonObject("cashier").getAsJsonArray("items")) {
                if (e.getAsJsonObject().get("priceId").getAsInt() == priceId) {
                    item = e.getAsJsonObject();
                }
            }
            if (item == null || (payType != 1 && payType != 2)) {
                throw new KybServer.Failure(400, "商品不存在或支付方式不支持");
            }
            KybState.Order order = st.newOrder(user, payType, item, c.str("returnUrl"));
            return preOrder(st, order);
        });
        server.route("/w/AND/result", c -> {
            KybState.User user = c.user();
            KybState.Order order = st.orders.get(c.str("orderNo"));
            if (order == null || order.userId != user.id) {
                return obj("state", 0, "msg", "订单不存在");
            }
            if (!order.paid) {
                return obj("state", 0, "msg", "订单未支付");
            }
            st.grant(order);
            return obj("state", 1, "msg", "支付成功", "userInfo", AccountApi.userInfo(st, user, c.token));
        });
        server.route("/w/AND/subscribe/query", c -> {
            KybState.Subscription sub = c.user().subscription;
            if (sub == null) {
                return new JsonObject();
            }
            return obj("deductionMethod", sub.deductionMethod, "payType", sub.payType,
                    "productExpirationDate", st.date(sub.expiresMillis, "yyyy-MM-dd"),
                    "productName", sub.productName, "productPrice", sub.productPrice);
        });
        server.route("/w/AND/subscribe/cancel", c -> {
            KybState.User user = c.user();
            if (user.subscription == null) {
                throw new KybServer.Failure(400, "当前没有自动续费项目");
            }
            user.subscription = null;
            return new JsonObject();
        });
    }

    /** VipAllConfig: UI texts plus the price items (both channels) and the user's VIP state. */
    private static JsonObject cashierConfig(KybState st, KybState.User user) {
        JsonObject cashier = st.data.getAsJsonObject("cashier");
        JsonArray items = new JsonArray();
        for (JsonElement e : cashier.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.remove("vipDays");
            items.add(item);
        }
        boolean vip = user != null && st.vipActive(user);
        JsonObject payList = obj("alipayItems", items, "wechatItems", items, "zfbPay", cashier.get("zfbPay"),
                "wxPay", cashier.get("wxPay"), "payWay", cashier.get("payWay"), "isVip", vip,
                "vipEndTime", vip && user.vipEndMillis > 0 ? st.date(user.vipEndMillis, "yyyy-MM-dd") : "");
        return obj("uiConfig", cashier.get("uiConfig"), "payList", payList);
    }

    /** PreOrderInfo: WeChat PayReq fields, an Alipay order string, and for Alipay subscriptions the sign string. */
    private static JsonObject preOrder(KybState st, KybState.Order order) {
        String nonce = MD5Utils.getStringMd5(order.orderNo + st.random.nextLong());
        String timeStamp = String.valueOf(st.now() / 1000);
        String prepayId = "wx" + st.date(st.now(), "ddHHmmss") + MD5Utils.getStringMd5(order.orderNo).substring(0, 24);
        String sign = MD5Utils.getStringMd5("appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + WX_PARTNER_ID + "&prepayid=" + prepayId + "&timestamp=" + timeStamp + "&key=kybstub");
        String amount = order.item.get("actual").getAsInt() + ".00";
        String biz = obj("out_trade_no", order.orderNo, "total_amount", amount,
                "subject", "口语宝会员-" + order.item.get("title").getAsString(), "product_code", "QUICK_MSECURITY_PAY").toString();
        String common = "&charset=utf-8&sign_type=RSA2&timestamp=" + enc(st.date(st.now(), "yyyy-MM-dd HH:mm:ss")) + "&version=1.0";
        // The sign parameter is an MD5 hex digest of the biz_content JSON alone, although the
        // string names sign_type=RSA2; Alipay defines RSA2 as an RSA signature with SHA-256 over
        // the sorted request parameters, so a client that verifies this string against an Alipay
        // public key will reject it.
        String orderInfo = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + enc(biz) + common
                + "&method=alipay.trade.app.pay&notify_url=" + enc(st.baseUrl + "/w/AND/notify") + "&sign=" + MD5Utils.getStringMd5(biz);
        String signNo = null;
        if (order.payType == 2 && order.item.get("sign").getAsInt() == 1) {
            String agreement = obj("external_agreement_no", order.orderNo, "personal_product_code", "CYCLE_PAY_AUTH_P",
                    "sign_scene", "INDUSTRY|DIGITAL_MEDIA", "product_code", "GENERAL_WITHHOLDING").toString();
            signNo = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + enc(agreement) + common
                    + "&method=alipay.user.agreement.page.sign&return_url=" + enc(order.returnUrl) + "&sign=" + MD5Utils.getStringMd5(agreement);
        }
        return obj("orderNo", order.orderNo, "signNo", signNo, "orderInfo", orderInfo, "appId", WX_APP_ID,
                "partnerId", WX_PARTNER_ID, "prepayId", prepayId, "packageValue", "Sign=WXPay",
                "nonceStr", nonce, "timeStamp", timeStamp, "sign", sign);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

}
