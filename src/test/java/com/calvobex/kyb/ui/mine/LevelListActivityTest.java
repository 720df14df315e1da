/*
 * Robolectric tests for the level-choice screen, run against the stub server that TestApp starts.
 * Each test signs the shared user in or stops the server, opens LevelListActivity and waits for
 * its list. It then checks which card is selected, what the confirm button saves, and which toast
 * or error view shows. Between setUp and tearDown the test instance is subscribed to the default
 * EventBus, so each SaveLevelEvent the screen posts bumps the saved counter that the assertions
 * read.
 */
package com.calvobex.kyb.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvobex.base.event.SaveLevelEvent;
import com.calvobex.kyb.R;
import com.calvobex.kyb.testing.TestApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.services.LoginServiceRouter;
import stubserver.KybServer;
import stubserver.KybState;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LevelListActivityTest {
    private KybServer server;
    /**
     * Number of SaveLevelEvents seen. JUnit builds a new instance for each test, so the count
     * starts at zero every time.
     */
    private int saved;

    @Subscribe
    public void onSaved(SaveLevelEvent event) {
        saved++;
    }

    @Before
    public void setUp() {
        server = TestApp.server();
        // Starts each test signed out, whatever an earlier test left stored.
        LoginServiceRouter.clearLoginInfo();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives this instance; without unregistering, later tests would still
        // deliver events to it.
        EventBus.getDefault().unregister(this);
    }

    private static LevelListActivity open() {
        return TestApp.launch(LevelListActivity.class, new Intent(RuntimeEnvironment.getApplication(), LevelListActivity.class));
    }

    private static View card(View root, String title) {
        // Selection is kept on the card, which is the title view's parent. findText gives null for
        // a title not yet shown, so callers wait for the list before calling this.
        return (View) TestApp.findText(root, title).getParent();
    }

    @Test
    public void theUsersLevelIsPreselectedAndTheChosenOneIsSaved() {
        KybState.User user = Signed.in(server);
        user.level = 2;
        LevelListActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // The list loads asynchronously, so the test waits for the 流利 card before reading any
        // selection.
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(root, "流利") != null, 5000));
        assertTrue(card(root, "进阶").isSelected());
        assertFalse(card(root, "入门").isSelected());

        card(root, "流利").performClick();
        TestApp.runFor(50);
        assertTrue(card(root, "流利").isSelected());
        assertFalse(card(root, "进阶").isSelected());
        activity.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestApp.waitUntil(() -> saved == 1, 5000));
        assertEquals("保存成功", TestApp.toast());
        // The stub server's user now holds 3, the level behind the 流利 card, just as the
        // preselected 进阶 card stood for the stored 2.
        assertEquals(3, user.level);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLevelNotInTheListLeavesTheHighlightedFirstOneToSave() {
        KybState.User user = Signed.in(server);
        // 9 matches no card, so the first card, 入门, stays highlighted, and confirming saves its
        // level, 1.
        user.level = 9;
        LevelListActivity activity = open();
        View root = activity.getWindow().getDecorView();
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(root, "入门") != null, 5000));
        assertTrue(card(root, "入门").isSelected());
        activity.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestApp.waitUntil(() -> saved == 1, 5000));
        assertEquals(1, user.level);
    }

    @Test
    public void aFailedListShowsTheErrorAndAFailedSaveSaysSo() {
        // Stopping the server before the screen opens makes the list request fail; the longer
        // waits allow for the failed connection.
        server.stop();
        LevelListActivity activity = open();
        View error = activity.findViewById(R.id.empty_error_layout);
        assertTrue(TestApp.waitUntil(() -> error.getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_loading).getVisibility());
        assertEquals(activity.getString(R.string.base_response_error_msg),
                ((TextView) activity.findViewById(R.id.empty_error_tip)).getText().toString());

        // Confirm still sends a save with nothing loaded; it fails with a toast and posts no
        // SaveLevelEvent.
        activity.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestApp.waitUntil(() -> "保存失败，请稍后重试".equals(TestApp.toast()), 8000));
        assertEquals(0, saved);

        // back online, the retry loads the list
        TestApp.server();
        activity.findViewById(R.id.empty_error_retry).performClick();
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(activity.getWindow().getDecorView(), "流利") != null, 8000));
        assertEquals(View.GONE, error.getVisibility());
    }
}
