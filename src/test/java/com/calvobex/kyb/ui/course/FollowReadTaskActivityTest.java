/*
 * Drives FollowReadTaskActivity under Robolectric, launched with a course copied from the first
 * entry of the server's course list. A router interceptor collects every route request into routes
 * instead of navigating, so tests can read the path and bundle of each hand-off, and tearDown
 * removes it again. Setup starts signed out and blocks until the config has a lesson page goal. A
 * guest is sent to LoginActivity by both buttons, a signed-in user is routed to the daily course
 * or the chat, and a user with 600 used seconds is sent to CashierActivity.
 */
package com.calvobex.kyb.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvobex.base.config.ConfigHelper;
import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.ChatListEntity;
import com.calvobex.kyb.entity.CourseInfoEntity;
import com.calvobex.kyb.entity.CourseListDataEntity;
import com.calvobex.kyb.testing.TestApp;
import com.calvobex.kyb.viewmodel.KybApiService;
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
import java.util.List;

import app.services.LoginServiceRouter;
import stubserver.KybServer;
import stubserver.KybState;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FollowReadTaskActivityTest {
    static final String PHONE = "13800003456";
    private final List<RouteRequest> routes = new ArrayList<>();
    private KybServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
        LoginServiceRouter.clearLoginInfo();
        // Every route request lands in routes in call order, so the first hand-off is at index 0
        // and the second at index 1.
        Router.getInstance().setInterceptor(routes::add);
        ConfigHelper.getInstance().fetchConfig(null);
        // The config arrives asynchronously; setup fails if the lesson page goal has not arrived
        // within 5000 ms.
        assertTrue(TestApp.waitUntil(() -> ConfigHelper.getInstance().getLessonPageGoal() != null, 5000));
    }

    @After
    public void tearDown() {
        Router.getInstance().setInterceptor(null);
    }

    /**
     * Returns the server's record of the user so a test can change it, as the pay-center test does
     * with usedSeconds.
     */
    static KybState.User signIn(KybServer server) {
        return TestApp.signIn(server, PHONE);
    }

    /** The first course of the daily channel, as the course list hands it on. */
    static CourseInfoEntity course() {
        // Blocks on the scene list request and takes the first course of the first group; only id,
        // title, goal and followReadingMsg are carried into the entity the activity receives.
        CourseListDataEntity.CourseEntity entity = ApiCreator.getInstance().createService(KybApiService.class)
                .fetchCourseSceneList(11, 2).blockingFirst().getData().data.get(0).list.get(0);
        CourseInfoEntity course = new CourseInfoEntity();
        course.id = entity.id;
        course.title = entity.title;
        course.goal = entity.goal;
        course.followReadingMsg = entity.followReadingMsg;
        return course;
    }

    private FollowReadTaskActivity open() {
        CourseInfoEntity course = course();
        return TestApp.launch(FollowReadTaskActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FollowReadTaskActivity.class).putExtra("course_id", course.id).putExtra("course_entity", course));
    }

    @Test
    public void showsTheGoalsAndAsksAGuestToSignIn() {
        Activity activity = open();
        TestApp.runFor(100);
        assertNotNull(TestApp.findText(activity.getWindow().getDecorView(), "和AI伙伴完成一次情景对话"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_follow_task_desc)).getText().toString().startsWith("跟读练习："));
        activity.findViewById(R.id.tv_follow_read_practice).performClick();
        assertTrue(TestApp.next(activity) instanceof LoginActivity);
        activity.findViewById(R.id.tv_practical_dialogue).performClick();
        assertTrue(TestApp.next(activity) instanceof LoginActivity);
        // Waiting 500 ms means a route issued late after a guest click would still fail the empty
        // check.
        TestApp.runFor(500);
        assertTrue(routes.isEmpty());
    }

    @Test
    public void practiceOpensTheDailyCourseAndDialogueTheChat() {
        signIn(server);
        Activity activity = open();
        activity.findViewById(R.id.tv_follow_read_practice).performClick();
        // The click reaches the router asynchronously, hence the wait of up to 5000 ms.
        assertTrue(TestApp.waitUntil(() -> !routes.isEmpty(), 5000));
        assertEquals("/kouyubao/dailyCourse", routes.get(0).getPath());
        CourseInfoEntity course = (CourseInfoEntity) routes.get(0).getBundle().getSerializable("course_entity");
        // The id 101 and the four follow-reading messages come from the server's first course,
        // passed unchanged through course() and the intent.
        assertEquals(101, course.id);
        assertEquals(4, course.followReadingMsg.size());
        assertTrue(activity.isFinishing());

        // A second activity is needed because the first finished after routing; routes still holds
        // the first request, so the chat request is expected at index 1.
        Activity again = open();
        again.findViewById(R.id.tv_practical_dialogue).performClick();
        assertTrue(TestApp.waitUntil(() -> routes.size() == 2, 5000));
        assertEquals("/kouyubao/chat", routes.get(1).getPath());
        assertEquals(0, routes.get(1).getBundle().getInt("from"));
        assertEquals(101, ((ChatListEntity) routes.get(1).getBundle().getSerializable("chat_entity")).sceneId);
    }

    @Test
    public void noTimeLeftOpensThePayCenter() {
        signIn(server).usedSeconds = 600;
        Activity activity = open();
        for (int button : new int[]{R.id.tv_follow_read_practice, R.id.tv_practical_dialogue}) {
            activity.findViewById(button).performClick();
            // peekNextStartedActivity only looks, while getNextStartedActivity below removes the
            // intent, so the second button's wait sees only the pay center that button starts.
            assertTrue(TestApp.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
            assertEquals(CashierActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(routes.isEmpty());
    }
}
