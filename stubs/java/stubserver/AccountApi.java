/*
 * Server replacement, account group: ConfigApi, LoginApi (SMS code, WeChat sign-in, bind phone,
 * token check, account removal) and the feedback-entry switch of api.MainApi.
 */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.KybServer.obj;

final class AccountApi {

    private AccountApi() {
    }

    static void register(KybServer server) {
        KybState st = server.state();
        server.route("/w/AND/config", c -> st.data.get("config"));
        server.route("/w/AND/feedbackEntry", c -> obj("show", 1));
        server.route("/w/validateToken", c -> userInfo(st, c.user(), c.token));
        server.route("/w/sendPhoneSmsCode", c -> {
            String phone = phone(c);
            String code = String.format("%04d", st.random.nextInt(10000));
            st.smsCodes.put(phone, new KybState.SmsCode(code, st.now() + KybState.SMS_CODE_TTL_MILLIS));
            // The code only goes to the server log; a real phone-code login sends it to the phone
            // by SMS.
            KybServer.log("SMS code for " + phone + ": " + code);
            return new JsonObject();
        });
        server.route("/w/phoneSmsCodeLogin", c -> {
            String phone = phone(c);
            checkCode(st, phone, c.str("code"));
            KybState.User user = st.userByPhone(phone);
            if (user == null) {
                user = st.newUser();
                user.phone = phone;
                user.username = phone.substring(0, 3) + "****" + phone.substring(7);
            }
            return userInfo(st, user, st.newSession(user));
        });
        server.route("/w/wxLogin", c -> {
            // The stub takes wxCode itself as the WeChat open id; a real WeChat sign-in exchanges
            // the code with WeChat's OAuth service to get one.
            String openId = c.str("wxCode").trim();
            if (openId.isEmpty()) {
                throw new KybServer.Failure(400, "微信授权失败，请重试");
            }
            KybState.User user = null;
            for (KybState.User u : st.users.values()) {
                if (openId.equals(u.wxOpenId)) {
                    user = u;
                }
            }
            if (user == null) {
                user = st.newUser();
                user.wxOpenId = openId;
                user.username = "微信用户" + user.id % 10000;
            }
            return userInfo(st, user, st.newSession(user));
        });
        server.route("/a/user/codeBindPhone", c -> {
            KybState.User user = c.user();
            String phone = phone(c);
            checkCode(st, phone, c.str("code"));
            KybState.User owner = st.userByPhone(phone);
            if (owner != null && owner != user) {
                throw new KybServer.Failure(400, "该手机号已绑定其他账号");
            }
            user.phone = phone;
            return userInfo(st, user, c.token);
        });
        server.route("/w/AND/cancelAccount", c -> {
            st.removeUser(c.user());
            return new JsonObject();
        });
    }

    private static String phone(KybServer.Call c) {
        String phone = c.str("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new KybServer.Failure(400, "请输入正确的手机号");
        }
        return phone;
    }

    /** A wrong code is an error; a right one is used up. */
    private static void checkCode(KybState st, String phone, String code) {
        KybState.SmsCode sent = st.smsCodes.get(phone);
        if (sent == null || !sent.code.equals(code.trim())) {
            throw new KybServer.Failure(400, "验证码错误");
        }
        if (sent.expiresMillis <= st.now()) {
            st.smsCodes.remove(phone);
            throw new KybServer.Failure(400, "验证码已过期，请重新获取");
        }
        st.smsCodes.remove(phone);
    }

    /** BaseUserInfo of the user, carrying the session token the app keeps. */
    static JsonObject userInfo(KybState st, KybState.User u, String token) {
        boolean vip = st.vipActive(u);
        JsonObject robot = KybApi.robot(st, u.robotId);
        return obj("status", 1, "msg", "", "username", u.username, "token", token, "headUrl", u.headUrl,
                "userCode", u.userCode, "isVip", vip,
                "vipEndTime", vip && u.vipEndMillis > 0 ? st.date(u.vipEndMillis, "yyyy-MM-dd") : "",
                "state", u.state, "phone", u.phone, "giveTotalSeconds", u.regGiveSeconds,
                "regGiveSeconds", u.regGiveSeconds, "usedSeconds", u.usedSeconds,
                "robotVoiceId", robot.get("robotVoiceId").getAsString(), "level", u.level);
    }
}
