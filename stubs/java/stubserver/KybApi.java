/*
 * Server replacement, speaking-practice group: the 23 endpoints of KybApiService (home channels,
 * AI partners, scenes, dialogues, review, translate/tip, notes, lessons, levels, courses, usage
 * time). AI lines come from the scene scripts in data.json, one per turn; the business state in
 * each answer is 1 = success, 632 = trial used up and not VIP, anything else carries msg.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static stubserver.KybServer.obj;
import static stubserver.KybServer.pick;

final class KybApi {

    static final int STATE_OK = 1;
    static final int STATE_FAIL = 0;
    static final int STATE_NO_TIME = 632;
    private static final int PAGE_SIZE = 10;
    private static final String NO_TIME_MSG = "免费体验时长已用完，开通会员后可继续练习";

    private KybApi() {
    }

    static void register(KybServer server) {
        KybState st = server.state();
        JsonObject data = st.data;

        server.route("/w/kyb/channel/list", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement ch : data.getAsJsonArray("channels")) {
                list.add(pick(ch.getAsJsonObject(), "channelId", "channelName"));
            }
            return obj("list", list, "banners", data.get("banners"));
        });
        server.route("/w/kyb/robot/list", c -> {
            KybState.User user = c.userOrNull();
            int robotId = user != null ? user.robotId : data.getAsJsonObject("trial").get("defaultRobotId").getAsInt();
            return obj("indexRobotItem", robot(st, robotId), "list", data.get("robots"));
        });
        server.route("/w/kyb/user/saveAiFriend", c -> {
            int robotId = c.num("robotId");
            if (robot(st, robotId) == null) {
                return obj("robotId", robotId, "state", STATE_FAIL);
            }
            KybState.User user = c.userOrNull();
            if (user != null) {
                user.robotId = robotId;
            }
            return obj("robotId", robotId, "state", STATE_OK);
        });
        server.route("/w/kyb/scene/list", c -> {
            KybState.User user = c.userOrNull();
            int level = user != null ? user.level : data.getAsJsonObject("trial").get("defaultLevel").getAsInt();
            JsonArray result = new JsonArray();
            JsonObject channel = find(data.getAsJsonArray("channels"), "channelId", c.num("channelId"));
            // Groups up to the user's level, the user's own level first.
            for (int l = level; channel != null && l >= 1; l--) {
                for (JsonElement g : channel.getAsJsonArray("groups")) {
                    JsonObject group = g.getAsJsonObject();
                    if (group.get("level").getAsInt() == l) {
                        JsonArray scenes = new JsonArray();
                        for (JsonElement id : group.getAsJsonArray("scenes")) {
                            JsonObject scene = pick(scene(st, id.getAsInt()), "id", "title", "subtitle", "icon",
                                    "aiRole", "userRole", "challenge", "goal");
                            scene.addProperty("dataType", 0);
                            scenes.add(scene);
                        }
                        result.add(obj("channelName2", group.get("name"), "list", scenes));
                    }
                }
            }
            return result;
        });
        server.route("/w/kyb/lesson/createDialogue", c -> {
            KybState.User user = c.user();
            int sceneId = c.num("sceneId");
            JsonObject scene = scene(st, sceneId);
            if (scene == null) {
                return chatState(STATE_FAIL, "场景不存在");
            }
            if (st.usableSeconds(user) <= 0) {
                return noTime();
            }
            KybState.Lesson lesson = st.newLesson(user, sceneId);
            addAiLine(st, lesson, scene);
            return chat(st, user, lesson, lesson.rows);
        });
        server.route("/w/kyb/lesson/continueLastDialogue", c -> {
            KybState.User user = c.user();
            int sceneId = c.num("sceneId");
            KybState.Lesson last = null;
            for (KybState.Lesson l : st.lessons.values()) {
                if (l.userId == user.id && l.sceneId == sceneId && (last == null || l.updatedMillis >= last.updatedMillis)) {
                    last = l;
                }
            }
            if (last == null) {
                return chatState(STATE_FAIL, "这个场景还没有学习记录，先开始练习吧");
            }
            if (st.usableSeconds(user) <= 0) {
                return noTime();
            }
            return chat(st, user, last, last.rows);
        });
        server.route("/w/kyb/lesson/enterLessonContinueStudy", c -> {
            KybState.User user = c.user();
            KybState.Lesson lesson = lesson(st, user, c.num("lessonId"));
            if (lesson == null) {
                return chatState(STATE_FAIL, "课程不存在或已删除");
            }
            // Finished lessons open read-only, so only current ones need time left.
            if (lesson.state == 1 && st.usableSeconds(user) <= 0) {
                return noTime();
            }
            return chat(st, user, lesson, lesson.rows);
        });
        server.route("/w/kyb/dialogue/getAiNextContent", c -> {
            KybState.User user = c.user();
            KybState.Lesson lesson = lesson(st, user, c.num("lessonId"));
            String content = c.str("content").trim();
            if (lesson == null) {
                return chatState(STATE_FAIL, "对话不存在");
            }
            if (content.isEmpty()) {
                return chatState(STATE_FAIL, "没有听清，请再说一遍");
            }
            if (st.usableSeconds(user) <= 0) {
                return noTime();
            }
            KybState.Line said = st.addLine(lesson, "user", content);
            said.voiceUrl = c.str("voiceUrl");
            // The reply ignores what the user said. Each non-empty line moves scriptPos one step,
            // and the next scripted line answers it, where an AI partner would reply to the text
            // itself.
            lesson.scriptPos++;
            List<KybState.Line> reply = new ArrayList<>();
            reply.add(addAiLine(st, lesson, scene(st, lesson.sceneId)));
            return chat(st, user, lesson, reply);
        });
        server.route("/w/kyb/dialogue/contentReview", c -> {
            JsonObject review = data.getAsJsonObject("review");
            String content = c.str("content").trim();
            String lower = content.toLowerCase(Locale.ROOT);
            if (content.isEmpty()) {
                return obj("state", STATE_FAIL, "msg", review.get("emptyMsg"));
            }
            for (JsonElement word : review.getAsJsonArray("refused")) {
                if (lower.contains(word.getAsString())) {
                    return obj("state", STATE_FAIL, "msg", review.get("refusedMsg"));
                }
            }
            if (!content.matches("(?s).*[A-Za-z].*")) {
                return obj("state", STATE_FAIL, "msg", review.get("notEnglishMsg"));
            }
            return obj("state", STATE_OK, "msg", "");
        });
        server.route("/w/kyb/dialogue/translate", c -> {
            KybState.Line line = st.lines.get(c.num("dialogueId"));
            if (line == null || line.tran == null) {
                return obj("state", STATE_FAIL, "msg", "暂无翻译");
            }
            return obj("state", STATE_OK, "msg", "", "translateResult", line.tran);
        });
        server.route("/w/kyb/dialogue/tipUserContent", c -> {
            KybState.Line line = st.lines.get(c.num("dialogueId"));
            if (line == null || line.tip == null) {
                return obj("state", STATE_FAIL, "msg", "暂无提示");
            }
            return obj("state", STATE_OK, "msg", "", "tipContent", line.tip);
        });
        server.route("/w/kyb/dialogue/saveAiVoiceUrl", c -> {
            KybState.Line line = st.lines.get(c.num("dialogueId"));
            if (line == null) {
                return obj("state", STATE_FAIL, "msg", "对话不存在");
            }
            line.voiceUrl = c.str("voiceUrl");
            return obj("state", STATE_OK, "msg", "");
        });
        server.route("/w/kyb/dialogue/favorite", c -> {
            KybState.User user = c.user();
            String content = c.str("content").trim();
            String type = c.str("type");
            if (content.isEmpty()) {
                throw new KybServer.Failure(400, "收藏内容不能为空");
            }
            for (KybState.Note note : user.notes) {
                if (note.content.equals(content) && note.type.equals(type)) {
                    return obj("id", note.id);
                }
            }
            KybState.Note note = new KybState.Note(st.newNoteId(), content, type);
            user.notes.add(0, note);
            return obj("id", note.id);
        });
        server.route("/w/kyb/user/noteList", c -> {
            KybState.User user = c.user();
            String type = c.str("type");
            List<JsonObject> all = new ArrayList<>();
            for (KybState.Note note : user.notes) {
                if (note.type.equals(type)) {
                    all.add(obj("id", note.id, "content", note.content));
                }
            }
            return page(all, c.num("page"), null);
        });
        server.route("/w/kyb/lesson/saveLessonState", c -> {
            KybState.User user = c.user();
            KybState.Lesson lesson = lesson(st, user, c.num("lessonId"));
            int state = c.num("state");
            if (lesson == null) {
                throw new KybServer.Failure(400, "课程不存在或已删除");
            }
            if (state != 1 && state != 2) {
                throw new KybServer.Failure(400, "参数错误: state");
            }
            lesson.state = state;
            lesson.updatedMillis = st.now();
            return new JsonObject();
        });
        server.route("/w/kyb/lesson/list", c -> {
            KybState.User user = c.user();
            int state = c.num("state");
            List<KybState.Lesson> mine = new ArrayList<>();
            for (KybState.Lesson l : st.lessons.values()) {
                if (l.userId == user.id && l.state == state) {
                    mine.add(l);
                }
            }
            mine.sort((a, b) -> a.updatedMillis != b.updatedMillis
                    ? Long.compare(b.updatedMillis, a.updatedMillis) : Integer.compare(b.id, a.id));
            List<JsonObject> rows = new ArrayList<>();
            for (KybState.Lesson l : mine) {
                JsonObject scene = scene(st, l.sceneId);
                rows.add(obj("lessonId", l.id, "sceneId", l.sceneId, "sceneTitle", scene.get("title"),
                        "state", l.state, "robotId", l.robotId, "sceneIcon", scene.get("icon"),
                        "updateTime", st.date(l.updatedMillis, "yyyy-MM-dd")));
            }
            // Each row's updateTime is its group header, in page order.
            Set<String> groups = new LinkedHashSet<>();
            JsonObject page = page(rows, c.num("page"), groups);
            page.add("timeGroup", KybServer.GSON.toJsonTree(groups));
            return page;
        });
        server.route("/w/kyb/lesson/delete", c -> {
            KybState.User user = c.user();
            KybState.Lesson lesson = lesson(st, user, c.num("lessonId"));
            if (lesson == null) {
                return obj("state", STATE_FAIL);
            }
            st.lessons.remove(lesson.id);
            return obj("state", STATE_OK);
        });
        server.route("/w/kyb/user/usageTimeReport", c -> {
            KybState.User user = c.user();
            if (!st.vipActive(user)) {
                user.usedSeconds += Math.max(0, c.lng("seconds"));
            }
            return obj("usableSeconds", st.usableSeconds(user));
        });
        server.route("/w/kyb/user/canContinue", c -> {
            KybState.User user = c.user();
            if (st.usableSeconds(user) <= 0) {
                return obj("state", STATE_NO_TIME, "msg", NO_TIME_MSG);
            }
            return obj("state", STATE_OK, "msg", "");
        });
        server.route("/w/kyb/level/list", c -> {
            KybState.User user = c.userOrNull();
            int level = user != null ? user.level : data.getAsJsonObject("trial").get("defaultLevel").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("levels")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("select", item.get("level").getAsInt() == level);
                list.add(item);
            }
            return obj("list", list);
        });
        server.route("/w/kyb/user/saveLevel", c -> {
            KybState.User user = c.user();
            int level = c.num("level");
            if (find(data.getAsJsonArray("levels"), "level", level) == null) {
                throw new KybServer.Failure(400, "等级不存在");
            }
            user.level = level;
            return new JsonObject();
        });
        server.route("/w/kyb/lesson/channel/list", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement ch : data.getAsJsonArray("courseChannels")) {
                list.add(pick(ch.getAsJsonObject(), "channelId", "channelName", "imageUrl", "introduction"));
            }
            return obj("list", list);
        });
        server.route("/w/kyb/lesson/scene/list", c -> {
            // sceneType (the app sends 2) does not change the answer.
            KybState.User user = c.userOrNull();
            JsonObject channel = find(data.getAsJsonArray("courseChannels"), "channelId", c.num("channelId"));
            JsonArray chapters = new JsonArray();
            int total = 0;
            for (JsonElement e : channel == null ? new JsonArray() : channel.getAsJsonArray("chapters")) {
                JsonArray courses = new JsonArray();
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("scenes")) {
                    courses.add(course(st, user, id.getAsInt()));
                    total++;
                }
                chapters.add(obj("channelName2", e.getAsJsonObject().get("name"), "list", courses));
            }
            return obj("persons", channel == null ? 0 : channel.get("persons").getAsInt(), "total", total, "data", chapters);
        });
    }

    static JsonObject robot(KybState st, int robotId) {
        return find(st.data.getAsJsonArray("robots"), "robotId", robotId);
    }

    static JsonObject scene(KybState st, int sceneId) {
        return find(st.data.getAsJsonArray("scenes"), "id", sceneId);
    }

    private static JsonObject find(JsonArray array, String key, int value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static KybState.Lesson lesson(KybState st, KybState.User user, int lessonId) {
        KybState.Lesson lesson = st.lessons.get(lessonId);
        return lesson != null && lesson.userId == user.id ? lesson : null;
    }

    /** Adds the AI line at the lesson's script position: the scene's script, then the closing lines in turn. */
    private static KybState.Line addAiLine(KybState st, KybState.Lesson lesson, JsonObject scene) {
        JsonArray script = scene.getAsJsonArray("script");
        JsonArray end = st.data.getAsJsonArray("dialogueEnd");
        int pos = lesson.scriptPos;
        JsonObject step = (pos < script.size() ? script.get(pos) : end.get((pos - script.size()) % end.size())).getAsJsonObject();
        KybState.Line line = st.addLine(lesson, "assistant", step.get("ai").getAsString());
        line.tran = step.get("tran").getAsString();
        line.tip = step.get("tip").getAsString();
        return line;
    }

    /** ChatListEntity of the lesson with the given rows. */
    private static JsonObject chat(KybState st, KybState.User user, KybState.Lesson lesson, List<KybState.Line> rows) {
        JsonArray list = new JsonArray();
        for (KybState.Line line : rows) {
            boolean ai = "assistant".equals(line.role);
            list.add(obj("dialogueId", line.id, "role", line.role, "msg", line.msg, "voiceUrl", line.voiceUrl,
                    "dataType", ai ? 0 : 1, "lessonId", lesson.id, "uuid", ai ? null : "u" + line.id));
        }
        return obj("msg", "", "state", STATE_OK, "usableSeconds", st.usableSeconds(user),
                "lessonId", lesson.id, "sceneId", lesson.sceneId, "list", list);
    }

    private static JsonObject chatState(int state, String msg) {
        return obj("msg", msg, "state", state, "list", new JsonArray());
    }

    private static JsonObject noTime() {
        return chatState(STATE_NO_TIME, NO_TIME_MSG);
    }

    /** One page (1-based) of rows with the paging counters; groups collects the rows' updateTime. */
    private static JsonObject page(List<JsonObject> all, int pageNo, Set<String> groups) {
        int from = Math.max(0, (pageNo - 1) * PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) {
            list.add(all.get(i));
            if (groups != null) {
                groups.add(all.get(i).get("updateTime").getAsString());
            }
        }
        return obj("totalCount", all.size(), "totalPages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                "pageNo", pageNo, "pageSize", PAGE_SIZE, "list", list);
    }

    /** CourseEntity: the scene's card fields, completion rate and its follow-read sentences. */
    private static JsonObject course(KybState st, KybState.User user, int sceneId) {
        JsonObject scene = scene(st, sceneId);
        JsonObject course = pick(scene, "id", "title", "subtitle", "icon", "aiRole", "userRole", "goal", "challenge");
        int rate = 0;
        for (KybState.Lesson l : st.lessons.values()) {
            if (user != null && l.userId == user.id && l.sceneId == sceneId) {
                rate = Math.max(rate, l.state == 2 ? 100 : 50);
            }
        }
        course.addProperty("rate", rate);
        JsonArray sentences = new JsonArray();
        JsonArray src = scene.getAsJsonArray("sentences");
        for (int i = 0; i < src.size(); i++) {
            JsonObject s = pick(src.get(i).getAsJsonObject(), "user", "content", "tran");
            s.addProperty("uuid", "s" + sceneId + "-" + (i + 1));
            sentences.add(s);
        }
        course.add("followReadingMsg", sentences);
        return course;
    }
}
