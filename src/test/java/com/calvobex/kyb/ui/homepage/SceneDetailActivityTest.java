/*
 * Launches SceneDetailActivity with a scene built in the test (id 101, one challenge line, one
 * goal line) and checks its roles, its texts and where its two buttons lead. A router interceptor
 * collects route requests in routes and is removed again in tearDown. A guest is sent to
 * LoginActivity. A signed-in user gets a dialog when there is nothing to continue, a chat route
 * from start, and then the same lesson from continue. A user with 600 used seconds gets the pay
 * center.
 */
package com.calvobex.kyb.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.ChatListEntity;
import com.calvobex.kyb.entity.SceneChallengeGoalEntity;
import com.calvobex.kyb.entity.SceneEntity;
import com.calvobex.kyb.testing.TestApp;
import com.calvobex.login.LoginActivity;
import com.ks.pay.CashierActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.services.LoginServiceRouter;
import stubserver.KybServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SceneDetailActivityTest {
    private final List<RouteRequest> routes = new ArrayList<>();
    private KybServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
        LoginServiceRouter.clearLoginInfo();
        // Each route request is recorded in call order instead of being followed.
        Router.getInstance().setInterceptor(routes::add);
    }

    @After
    public void tearDown() {
        Router.getInstance().setInterceptor(null);
    }

    /**
     * Builds a challenge or goal entry from the original text and its translation.
     */
    private static SceneChallengeGoalEntity line(String orig, String tran) {
        SceneChallengeGoalEntity line = new SceneChallengeGoalEntity();
        line.orig = orig;
        line.tran = tran;
        return line;
    }

    private static SceneDetailActivity open() {
        SceneEntity scene = new SceneEntity(0, "咖啡店点单");
        // The chat entities returned later must carry this scene id; assertChat expects 101.
        scene.id = 101;
        scene.subtitle = "Ordering Coffee";
        scene.aiRole = "咖啡师";
        scene.userRole = "顾客";
        scene.challenge = Collections.singletonList(line("点一杯你喜欢的咖啡", "Order a coffee you like"));
        scene.goal = Collections.singletonList(line("学会礼貌地点单", "Order politely"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneDetailActivity.class).putExtra("scene_entity", scene);
        SceneDetailActivity activity = TestApp.launch(SceneDetailActivity.class, intent);
        // Gives the activity 100 ms to fill its views.
        TestApp.runFor(100);
        return activity;
    }

    @Test
    public void showsRolesChallengesAndGoals() {
        View root = open().getWindow().getDecorView();
        assertEquals("咖啡师", ((TextView) root.findViewById(R.id.tv_ai_role)).getText().toString());
        assertEquals("顾客", ((TextView) root.findViewById(R.id.tv_my_role)).getText().toString());
        // Checks the section labels, the challenge in both languages and the goal's original text.
        for (String text : new String[]{"挑战", "点一杯你喜欢的咖啡", "Order a coffee you like", "目标", "学会礼貌地点单"}) {
            assertNotNull(text, TestApp.findText(root, text));
        }
    }

    @Test
    public void practiceAsksAGuestToSignIn() {
        SceneDetailActivity activity = open();
        activity.findViewById(R.id.tv_start_practice).performClick();
        assertTrue(TestApp.next(activity) instanceof LoginActivity);
        assertTrue(routes.isEmpty());
    }

    @Test
    public void startThenContinueAskForTheChat() {
        // Signs in with HomeFragmentTest.PHONE, the phone the pay-center test also uses to find
        // the same user.
        HomeFragmentTest.signIn(server);
        SceneDetailActivity activity = open();
        // nothing to continue yet: the server's message in a dialog
        activity.findViewById(R.id.tv_continue_learn).performClick();
        // The dialog must be showing and must hold the server's message; both are checked on each
        // poll, for up to 5000 ms.
        assertTrue(TestApp.waitUntil(() -> TestApp.dialog().isShowing()
                && TestApp.findText(TestApp.dialog().getWindow().getDecorView(), "这个场景还没有学习记录，先开始练习吧") != null, 5000));
        assertTrue(routes.isEmpty());

        activity.findViewById(R.id.tv_start_practice).performClick();
        assertTrue(TestApp.waitUntil(() -> !routes.isEmpty(), 5000));
        assertChat(routes.get(0), 0);
        // Starting practice closes the detail screen after routing.
        assertTrue(activity.isFinishing());

        // A new screen is opened for continue, since the first one finished; its request is the
        // second in routes.
        SceneDetailActivity again = open();
        again.findViewById(R.id.tv_continue_learn).performClick();
        assertTrue(TestApp.waitUntil(() -> routes.size() == 2, 5000));
        assertChat(routes.get(1), 1);
        // Continue hands on the lesson that start created: both chat entities share one lessonId.
        assertEquals(((ChatListEntity) routes.get(0).getBundle().getSerializable("chat_entity")).lessonId,
                ((ChatListEntity) routes.get(1).getBundle().getSerializable("chat_entity")).lessonId);
    }

    /**
     * Checks a chat hand-off: the path, the from value, state 1, scene 101 and a non-empty message
     * list.
     */
    private static void assertChat(RouteRequest request, int from) {
        assertEquals("/kouyubao/chat", request.getPath());
        assertEquals(from, request.getBundle().getInt("from"));
        ChatListEntity chat = (ChatListEntity) request.getBundle().getSerializable("chat_entity");
        assertEquals(1, chat.state);
        assertEquals(101, chat.sceneId);
        assertFalse(chat.list.isEmpty());
    }

    @Test
    public void practiceWithNoTimeLeftOpensThePayCenter() {
        HomeFragmentTest.signIn(server);
        // 600 used seconds leave no time to practise.
        server.state().userByPhone(HomeFragmentTest.PHONE).usedSeconds = 600;
        Activity activity = open();
        activity.findViewById(R.id.tv_start_practice).performClick();
        assertTrue(TestApp.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        assertEquals(CashierActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(routes.isEmpty());
        // The detail screen stays open behind the pay center.
        assertFalse(activity.isFinishing());
    }
}
