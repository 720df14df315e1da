/*
 * Robolectric tests for the saved-notes screen, run against the stub server. Notes are seeded
 * through KybApiService, the client the screen's data comes from, before or while
 * MyFavouriteActivity is open. The tests then read the adapter's data and the visible text to
 * check load-more paging, pull-to-refresh, reading a note aloud through the TextToSpeech shadow,
 * and the empty and error states with a retry.
 */
package com.calvobex.kyb.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.speech.SpeechManager;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.MyFavouriteAdapter;
import com.calvobex.kyb.testing.TestApp;
import com.calvobex.kyb.viewmodel.KybApiService;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.services.LoginServiceRouter;
import stubserver.KybServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MyFavouriteActivityTest {
    private KybServer server;
    private KybApiService api;

    @Before
    public void setUp() {
        server = TestApp.server();
        LoginServiceRouter.clearLoginInfo();
        api = ApiCreator.getInstance().createService(KybApiService.class);
        // no engine left over from an earlier test: the first speak starts one
        SpeechManager.getInstance().release();
    }

    private static MyFavouriteActivity open() {
        return TestApp.launch(MyFavouriteActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFavouriteActivity.class));
    }

    private static MyFavouriteAdapter adapter(MyFavouriteActivity activity) {
        return (MyFavouriteAdapter) ((RecyclerView) activity.findViewById(R.id.rv_favourite_list)).getAdapter();
    }

    private static int rows(MyFavouriteActivity activity) {
        // Counts the items loaded into the adapter, which load-more adds to and a refresh
        // replaces, not the views on screen.
        return adapter(activity).getData().size();
    }

    @Test
    public void notesPageInRefreshAndAreReadAloud() {
        Signed.in(server);
        for (int i = 1; i <= 11; i++) {
            // Eleven notes are added, each with blockingFirst so they are stored in order; number
            // 11 is the newest.
            api.favoriteDialogue("Sentence number " + i + ".", "sentence").blockingFirst();
        }
        MyFavouriteActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // newest first; the oldest comes with the second page
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(root, "Sentence number 11.") != null, 5000));
        // Eleven rows means the second page was appended after the first.
        assertTrue(TestApp.waitUntil(() -> rows(activity) == 11, 5000));

        ((View) TestApp.findText(root, "Sentence number 11.").getParent()).findViewById(R.id.iv_speak).performClick();
        TestApp.runFor(50);
        // The last engine the shadow saw must have spoken exactly the tapped row's text.
        assertEquals("Sentence number 11.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        api.favoriteDialogue("A new one.", "sentence").blockingFirst();
        // once the empty third page has ended paging (its result would finish a pull under way)
        assertTrue(TestApp.waitUntil(() -> adapter(activity).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End, 5000));
        TestApp.runFor(400);
        // autoRefresh returns true when it starts a refresh, so a false here would mean no pull
        // ran.
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.smartRefreshLayout)).autoRefresh());
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(root, "A new one.") != null, 5000));
        // the first page replaced the list, the second follows it
        assertTrue(TestApp.waitUntil(() -> rows(activity) == 12, 5000));
    }

    @Test
    public void noNotesShowTheEmptyStateAndAFailedListTheError() {
        Signed.in(server);
        View empty = open().getWindow().getDecorView();
        // A signed-in user with no notes gets the empty-state text.
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(empty, "暂无内容") != null, 5000));

        server.stop();
        // A second screen, opened with the server stopped, shows the server error text and a
        // visible retry.
        View failed = open().getWindow().getDecorView();
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(failed, "服务器开小差了，请稍后重试") != null, 8000));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.empty_error_retry).getVisibility());

        // back online, the retry loads the list
        server = TestApp.server();
        // Signs in on the server just returned before tapping retry on the failed screen.
        Signed.in(server);
        failed.findViewById(R.id.empty_error_retry).performClick();
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(failed, "暂无内容") != null, 8000));
    }
}
