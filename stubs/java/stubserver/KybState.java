/*
 * State of the server replacement (stubserver.KybServer): accounts, sessions, SMS codes, lessons,
 * notes, orders, subscriptions, stored objects. The server locks this object for each request;
 * tests change it through the synchronized methods below or, holding its lock, through the public
 * fields (e.g. KybServer.start(port).state().markOrderPaid(orderNo)). No request path pays an order.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class KybState {

    public final String baseUrl;
    /** data.json as loaded, with {base} replaced by baseUrl. */
    public final JsonObject data;

    /** Cloud named by the STS answers: "ali" (OSS) or "vol" (TOS). */
    public String cloudName = "ali";
    public static final long SMS_CODE_TTL_MILLIS = 5 * 60_000L;
    private static final long SESSION_TTL_MILLIS = 30L * 24 * 3600_000L;

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    public final Map<Integer, Lesson> lessons = new LinkedHashMap<>();
    public final Map<Integer, Line> lines = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Uploaded objects by "bucket/key". */
    public final Map<String, byte[]> objects = new LinkedHashMap<>();

    final Random random = new Random();
    private int nextUserId;
    private int nextLessonId;
    private int nextLineId;
    private int nextNoteId;
    private int nextOrderId;

    public static final class User {
        public final int id;
        public String userCode;
        public String username;
        public String headUrl;
        public String phone;
        public String wxOpenId;
        public boolean isVip;
        /** End of the VIP term (epoch ms); 0 with isVip = no end. */
        public long vipEndMillis;
        public long regGiveSeconds;
        public long usedSeconds;
        /** BaseUserInfo.state: 1 normal, 2 forbidden. */
        public int state = 1;
        public int level;
        public int robotId;
        public Subscription subscription;
        public final List<Note> notes = new ArrayList<>();

        User(int id) {
            this.id = id;
        }
    }

    public static final class Session {
        public final int userId;
        public long expiresMillis;

        Session(int userId, long expiresMillis) {
            this.userId = userId;
            this.expiresMillis = expiresMillis;
        }
    }

    public static final class SmsCode {
        public final String code;
        public long expiresMillis;

        SmsCode(String code, long expiresMillis) {
            this.code = code;
            this.expiresMillis = expiresMillis;
        }
    }

    /** One practice conversation; state as the app sends it: 1 current, 2 finished (review tabs). */
    public static final class Lesson {
        public final int id;
        public final int userId;
        public final int sceneId;
        public final int robotId;
        public int state = 1;
        public long updatedMillis;
        /** Index of the last AI line given (script first, then data "dialogueEnd" in turn). */
        public int scriptPos;
        public final List<Line> rows = new ArrayList<>();

        Lesson(int id, int userId, int sceneId, int robotId) {
            this.id = id;
            this.userId = userId;
            this.sceneId = sceneId;
            this.robotId = robotId;
        }
    }

    /** One row of a lesson: role "assistant" (with translation and tip) or "user". */
    public static final class Line {
        public final int id;
        public final String role;
        public final String msg;
        public String tran;
        public String tip;
        public String voiceUrl;

        Line(int id, String role, String msg) {
            this.id = id;
            this.role = role;
            this.msg = msg;
        }
    }

    public static final class Note {
        public final String id;
        public final String content;
        public final String type;

        Note(String id, String content, String type) {
            this.id = id;
            this.content = content;
            this.type = type;
        }
    }

    public static final class Order {
        public final String orderNo;
        public final int userId;
        /** 1 WeChat, 2 Alipay. */
        public final int payType;
        public final JsonObject item;
        public final String returnUrl;
        /** Set only by tests (markOrderPaid or directly); the result query then grants the VIP term. */
        public boolean paid;
        boolean granted;

        Order(String orderNo, int userId, int payType, JsonObject item, String returnUrl) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.payType = payType;
            this.item = item;
            this.returnUrl = returnUrl;
        }
    }

    /** An auto-renew subscription (MainSubscribeEntity). */
    public static final class Subscription {
        public String productName;
        public String productPrice;
        public String payType;
        public String deductionMethod;
        public long expiresMillis;
    }

    KybState(String baseUrl, JsonObject data) {
        this.baseUrl = baseUrl;
        this.data = data;
        reset();
    }

    /** Forgets every account, session, code, lesson, order and object; settings go back to defaults. */
    public synchronized void reset() {
        users.clear();
        sessions.clear();
        smsCodes.clear();
        lessons.clear();
        lines.clear();
        orders.clear();
        objects.clear();
        cloudName = "ali";
        nextUserId = 100001;
        nextLessonId = 1;
        nextLineId = 1;
        nextNoteId = 1;
        nextOrderId = 1;
    }

    public long now() {
        return System.currentTimeMillis();
    }

    /** Marks the order paid (as only a test may); its user becomes VIP. False if unknown or already paid. */
    public synchronized boolean markOrderPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        grant(order);
        return true;
    }

    public synchronized User userByToken(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null || session.expiresMillis <= now()) {
            return null;
        }
        return users.get(session.userId);
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** The SMS code last sent to the phone and still valid, or null. */
    public synchronized String smsCode(String phone) {
        SmsCode code = smsCodes.get(phone);
        return code == null || code.expiresMillis <= now() ? null : code.code;
    }

    /** Ends the session now (the next request with it gets 401). */
    public synchronized void expireSession(String token) {
        sessions.remove(token);
    }

    /** VIP now; an ended term clears the flag. */
    public synchronized boolean vipActive(User user) {
        if (user.isVip && user.vipEndMillis > 0 && user.vipEndMillis <= now()) {
            user.isVip = false;
        }
        return user.isVip;
    }

    /** Seconds the user may still practise: trial left for non-VIPs, the rest of the term for VIPs. */
    public synchronized long usableSeconds(User user) {
        if (vipActive(user)) {
            return user.vipEndMillis == 0 ? Integer.MAX_VALUE : Math.min(Integer.MAX_VALUE, (user.vipEndMillis - now()) / 1000);
        }
        return Math.max(0, user.regGiveSeconds - user.usedSeconds);
    }

    String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    User newUser() {
        JsonObject trial = data.getAsJsonObject("trial");
        User user = new User(nextUserId++);
        user.userCode = "kyb-" + user.id;
        user.headUrl = baseUrl + "/media/avatar_default.png";
        user.regGiveSeconds = trial.get("regGiveSeconds").getAsLong();
        user.level = trial.get("defaultLevel").getAsInt();
        user.robotId = trial.get("defaultRobotId").getAsInt();
        users.put(user.id, user);
        return user;
    }

    String newSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(user.id, now() + SESSION_TTL_MILLIS));
        return token;
    }

    void removeUser(User user) {
        users.remove(user.id);
        sessions.values().removeIf(s -> s.userId == user.id);
        lessons.values().removeIf(l -> l.userId == user.id);
    }

    Lesson newLesson(User user, int sceneId) {
        Lesson lesson = new Lesson(nextLessonId++, user.id, sceneId, user.robotId);
        lesson.updatedMillis = now();
        lessons.put(lesson.id, lesson);
        return lesson;
    }

    Line addLine(Lesson lesson, String role, String msg) {
        Line line = new Line(nextLineId++, role, msg);
        lines.put(line.id, line);
        lesson.rows.add(line);
        lesson.updatedMillis = now();
        return line;
    }

    String newNoteId() {
        return "n" + nextNoteId++;
    }

    Order newOrder(User user, int payType, JsonObject item, String returnUrl) {
        String orderNo = "KYB" + date(now(), "yyyyMMddHHmmss") + String.format("%04d", nextOrderId++);
        Order order = new Order(orderNo, user.id, payType, item, returnUrl);
        orders.put(orderNo, order);
        return order;
    }

    /** Grants a paid order's VIP term (once) and, for a subscription item, the auto-renew record. */
    void grant(Order order) {
        User user = users.get(order.userId);
        if (!order.paid || order.granted || user == null) {
            return;
        }
        order.granted = true;
        long start = vipActive(user) && user.vipEndMillis > now() ? user.vipEndMillis : now();
        user.isVip = true;
        user.vipEndMillis = start + order.item.get("vipDays").getAsLong() * 24 * 3600_000L;
        if (order.item.get("sign").getAsInt() == 1) {
            Subscription sub = new Subscription();
            sub.productName = order.item.get("title").getAsString();
            sub.productPrice = "¥" + order.item.get("actual").getAsInt();
            sub.payType = order.payType == 1 ? "微信支付" : "支付宝";
            sub.deductionMethod = "每月自动续费，到期前一天扣费";
            sub.expiresMillis = user.vipEndMillis;
            user.subscription = sub;
        }
    }
}
