package com.calvobex.kyb.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.base.service.IPayService;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.ChatListEntity;
import com.calvobex.kyb.entity.SceneChallengeGoalEntity;
import com.calvobex.kyb.entity.SceneEntity;
import com.calvobex.kyb.testing.TestApp;
import com.calvobex.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.services.LoginServiceRouter;
import stubserver.KybServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SceneDetailActivityTest {
    /** The pay provider is the pay issue's: a recording one stands at /pay/service meanwhile. */
    public static class RecordingPay implements IPayService {
        static final List<FragmentActivity> shown = new ArrayList<>();

        @Override
        public void showPayDialog(FragmentActivity activity) {
            shown.add(activity);
        }

        @Override
        public void payByType(int priceId) {
        }

        @Override
        public View createPayView(FragmentActivity activity, String actionUrl) {
            return null;
        }

        @Override
        public void startPay(FragmentActivity activity, String actionUrl) {
        }

        @Override
        public void init(Context context) {
        }
    }

    private final List<RouteRequest> routes = new ArrayList<>();
    private KybServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        LoginServiceRouter.clearLoginInfo();
        Router.getInstance().setInterceptor(routes::add);
        RecordingPay.shown.clear();
        arouterRoutes().put("/pay/service", RouteMeta.build(RouteType.PROVIDER, RecordingPay.class, "/pay/service", "pay", null, -1, Integer.MIN_VALUE));
    }

    @After
    public void tearDown() throws Exception {
        Router.getInstance().setInterceptor(null);
        arouterRoutes().remove("/pay/service");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, RouteMeta> arouterRoutes() throws Exception {
        Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        routes.setAccessible(true);
        return (Map<String, RouteMeta>) routes.get(null);
    }

    private static SceneChallengeGoalEntity line(String orig, String tran) {
        SceneChallengeGoalEntity line = new SceneChallengeGoalEntity();
        line.orig = orig;
        line.tran = tran;
        return line;
    }

    private static SceneDetailActivity open() {
        SceneEntity scene = new SceneEntity(0, "咖啡店点单");
        scene.id = 101;
        scene.subtitle = "Ordering Coffee";
        scene.aiRole = "咖啡师";
        scene.userRole = "顾客";
        scene.challenge = Collections.singletonList(line("点一杯你喜欢的咖啡", "Order a coffee you like"));
        scene.goal = Collections.singletonList(line("学会礼貌地点单", "Order politely"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneDetailActivity.class).putExtra("scene_entity", scene);
        SceneDetailActivity activity = TestApp.launch(SceneDetailActivity.class, intent);
        TestApp.runFor(100);
        return activity;
    }

    @Test
    public void showsRolesChallengesAndGoals() {
        View root = open().getWindow().getDecorView();
        assertEquals("咖啡师", ((TextView) root.findViewById(R.id.tv_ai_role)).getText().toString());
        assertEquals("顾客", ((TextView) root.findViewById(R.id.tv_my_role)).getText().toString());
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
        HomeFragmentTest.signIn(server);
        SceneDetailActivity activity = open();
        // nothing to continue yet: the server's message in a dialog
        activity.findViewById(R.id.tv_continue_learn).performClick();
        assertTrue(TestApp.waitUntil(() -> TestApp.dialog().isShowing()
                && TestApp.findText(TestApp.dialog().getWindow().getDecorView(), "这个场景还没有学习记录，先开始练习吧") != null, 5000));
        assertTrue(routes.isEmpty());

        activity.findViewById(R.id.tv_start_practice).performClick();
        assertTrue(TestApp.waitUntil(() -> !routes.isEmpty(), 5000));
        assertChat(routes.get(0), 0);
        assertTrue(activity.isFinishing());

        SceneDetailActivity again = open();
        again.findViewById(R.id.tv_continue_learn).performClick();
        assertTrue(TestApp.waitUntil(() -> routes.size() == 2, 5000));
        assertChat(routes.get(1), 1);
        assertEquals(((ChatListEntity) routes.get(0).getBundle().getSerializable("chat_entity")).lessonId,
                ((ChatListEntity) routes.get(1).getBundle().getSerializable("chat_entity")).lessonId);
    }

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
        server.state().userByPhone(HomeFragmentTest.PHONE).usedSeconds = 600;
        Activity activity = open();
        activity.findViewById(R.id.tv_start_practice).performClick();
        assertTrue(TestApp.waitUntil(() -> !RecordingPay.shown.isEmpty(), 5000));
        assertEquals(activity, RecordingPay.shown.get(0));
        assertTrue(routes.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
