/*
 * Opens CourseReviewActivity, whose ViewPager2 holds a current tab at 0 and a finished tab at 1,
 * each a fragment listing practised lessons in a CourseReviewAdapter. Lessons are created on the
 * server by calling createDialogue for a signed-in user before the screen opens. Clicking a row
 * reopens the chat through the router, and the interceptor records it in routes. A row's more
 * dialog marks a lesson finished or deletes it, and the tests check both the rows and the server's
 * lesson records. A second test covers a failed reopen, a failed list and its retry.
 */
package com.calvobex.kyb.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.CourseReviewAdapter;
import com.calvobex.kyb.entity.ChatListEntity;
import com.calvobex.kyb.testing.TestApp;
import com.calvobex.kyb.viewmodel.KybApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.services.LoginServiceRouter;
import stubserver.KybServer;
import stubserver.KybState;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CourseReviewActivityTest {
    /** Eleven practised scenes, newest last: one more than a page. */
    private static final int[] SCENES = {101, 102, 103, 104, 105, 201, 202, 203, 204, 205, 301};
    /**
     * Holds route requests in call order; the interceptor is removed in tearDown.
     */
    private final List<RouteRequest> routes = new ArrayList<>();
    private KybServer server;
    private CourseReviewActivity activity;

    @Before
    public void setUp() {
        server = TestApp.server();
        LoginServiceRouter.clearLoginInfo();
        Router.getInstance().setInterceptor(routes::add);
    }

    @After
    public void tearDown() {
        Router.getInstance().setInterceptor(null);
    }

    private void open() {
        activity = TestApp.launch(CourseReviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), CourseReviewActivity.class));
    }

    /**
     * Switches pages without animation, waits 50 ms, then finds the page fragment by the "f" plus
     * position tag that FragmentStateAdapter gives it; with default item ids, the id is the
     * position.
     */
    private View tab(int index) {
        ((ViewPager2) activity.findViewById(R.id.favourite_viewPager)).setCurrentItem(index, false);
        TestApp.runFor(50);
        return activity.getSupportFragmentManager().findFragmentByTag("f" + index).getView();
    }

    private static View row(View tab, String title) {
        return (View) TestApp.findText(tab, title).getParent();
    }

    /**
     * Counts the adapter's data items, date headers included: eleven lessons and one header make
     * 12.
     */
    private static int rows(View tab) {
        return ((CourseReviewAdapter) ((RecyclerView) tab.findViewById(R.id.rv_favourite_list)).getAdapter()).getData().size();
    }

    /**
     * Opens a row's more dialog, clicks one of its actions and checks that the click dismissed it.
     */
    private static void more(View tab, String title, int action) {
        row(tab, title).findViewById(R.id.iv_course_more).performClick();
        Dialog dialog = TestApp.dialog();
        dialog.findViewById(action).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void practisedLessonsPageInReopenAndMoveBetweenTheTabs() {
        KybState.User user = Signed.in(server);
        KybApiService api = ApiCreator.getInstance().createService(KybApiService.class);
        for (int scene : SCENES) {
            // Lessons are created in array order, so scene 301 is the newest and 101 the oldest.
            api.createDialogue(scene).blockingFirst();
        }
        open();
        View current = tab(0);
        // the newest ten, then the eleventh as the list reaches its end; one date header for all
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(current, "职场自我介绍") != null, 5000));
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(current, "咖啡店点单") != null, 5000));
        // The header shows the server clock's date, formatted the way the screen formats it.
        assertNotNull(TestApp.findText(current, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(server.state().now()))));
        assertEquals(12, rows(current));

        row(current, "职场自我介绍").performClick();
        assertTrue(TestApp.waitUntil(() -> !routes.isEmpty(), 5000));
        assertEquals("/kouyubao/chat", routes.get(0).getPath());
        // from is 3 for a reopen from the current tab.
        assertEquals(3, routes.get(0).getBundle().getInt("from"));
        ChatListEntity chat = (ChatListEntity) routes.get(0).getBundle().getSerializable("chat_entity");
        assertEquals(301, chat.sceneId);
        assertFalse(chat.list.isEmpty());

        // nothing finished yet
        View finished = tab(1);
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(finished, "暂无内容") != null, 5000));
        // Goes back to the current tab before using its rows.
        tab(0);
        more(current, "咖啡店点单", R.id.tv_mark_finish);
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(current, "咖啡店点单") == null, 5000));
        assertEquals("保存成功", TestApp.toast());
        KybState.Lesson coffee = null;
        // Picks the server lesson for scene 101; if there are several, the last one found wins.
        for (KybState.Lesson lesson : server.state().lessons.values()) {
            coffee = lesson.sceneId == 101 ? lesson : coffee;
        }
        // Marking finished stores state 2 on the server.
        assertEquals(2, coffee.state);
        // the finished tab reloads by itself (off screen: its data, then its rows once shown)
        assertTrue(TestApp.waitUntil(() -> rows(finished) == 2, 5000));
        tab(1);
        assertNotNull(TestApp.findText(finished, "咖啡店点单"));
        row(finished, "咖啡店点单").performClick();
        assertTrue(TestApp.waitUntil(() -> routes.size() == 2, 5000));
        // from is 4 for a reopen from the finished tab.
        assertEquals(4, routes.get(1).getBundle().getInt("from"));

        row(finished, "咖啡店点单").findViewById(R.id.iv_course_more).performClick();
        // A finished lesson's dialog hides the mark-finished option.
        assertEquals(View.GONE, TestApp.dialog().findViewById(R.id.ll_mark_finish_area).getVisibility());
        TestApp.dialog().findViewById(R.id.tv_delete_course).performClick();
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(finished, "咖啡店点单") == null, 5000));
        assertEquals("删除成功", TestApp.toast());
        assertNull(server.state().lessons.get(coffee.id));
        // The first of the remaining lessons still belongs to the signed-in user.
        assertEquals(user.id, server.state().lessons.values().iterator().next().userId);
    }

    @Test
    public void aFailedReopenSaysSoAndAFailedListShowsTheError() {
        Signed.in(server);
        ApiCreator.getInstance().createService(KybApiService.class).createDialogue(101).blockingFirst();
        open();
        View current = tab(0);
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(current, "咖啡店点单") != null, 5000));
        // The server is stopped after the list loaded, so only the reopen request fails.
        server.stop();
        row(current, "咖啡店点单").performClick();
        assertTrue(TestApp.waitUntil(() -> "服务器开小差了，请稍后重试".equals(TestApp.toast()), 8000));
        assertTrue(routes.isEmpty());

        // Opening again with the server down makes the list request fail; the tab shows the error
        // text and a retry button.
        open();
        View failed = tab(0);
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(failed, "服务器开小差了，请稍后重试") != null, 8000));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.empty_error_retry).getVisibility());

        // back online, the retry loads the list
        server = TestApp.server();
        Signed.in(server);
        ApiCreator.getInstance().createService(KybApiService.class).createDialogue(101).blockingFirst();
        failed.findViewById(R.id.empty_error_retry).performClick();
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(failed, "咖啡店点单") != null, 8000));
    }
}
