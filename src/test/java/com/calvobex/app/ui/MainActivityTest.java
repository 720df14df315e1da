/*
 * Robolectric tests of the main screen's tabs: each test brings up MainActivity, either directly
 * through TestApp.launch or through a link opened in SchemeFilterActivity. Each test then checks
 * which fragment is visible in the container after a step. The shown helper is the shared probe,
 * and every switch gets a TestApp.runFor pause before it is checked. setUp calls TestApp.server
 * and TestApp.agreePrivacy before every test. The last test expects the feedback icon to become
 * visible within five seconds and, when clicked, to leave exactly one log line under the
 * FeedbackAPI tag.
 */
package com.calvobex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calvobex.app.view.UiTabLayout;
import com.calvobex.base.router.SchemeFilterActivity;
import com.calvobex.kyb.R;
import com.calvobex.kyb.testing.TestApp;
import com.calvobex.kyb.ui.course.CourseTabsFragment;
import com.calvobex.kyb.ui.homepage.HomeFragment;
import com.calvobex.kyb.ui.mine.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The query asks for tab 2, the bar's third child, which the first test shows is the Mine tab.
     */
    private static final String MINE_LINK = "candy://rgrg.kouyubao/app/main?tab=2";

    @Before
    public void setUp() {
        TestApp.server();
        TestApp.agreePrivacy();
    }

    /** The fragment on show in main's container. */
    private static Fragment shown(MainActivity main) {
        // Only a fragment in R.id.container that is not hidden counts, so fragments kept in the
        // container but hidden while another tab shows are skipped; when none matches, null makes
        // every instanceof check below fail.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.container && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static Activity openLink(String link) {
        // setup drives SchemeFilterActivity through create, start and resume with an ACTION_VIEW
        // intent for the link, the way a link from another app arrives.
        return Robolectric.buildActivity(SchemeFilterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    @Test
    public void tabsShowHomeCourseAndMineAndTheBarSwitchesThem() {
        MainActivity main = TestApp.launch(MainActivity.class, new Intent());
        assertTrue(shown(main) instanceof HomeFragment);
        UiTabLayout tabs = main.findViewById(R.id.tabLayout);
        // The bar's children are the tabs in order (0 home, 1 course, 2 mine), and each click is
        // followed by 100 ms of TestApp.runFor before the check.
        tabs.getChildAt(1).performClick();
        TestApp.runFor(100);
        assertTrue(shown(main) instanceof CourseTabsFragment);
        tabs.getChildAt(2).performClick();
        TestApp.runFor(100);
        assertTrue(shown(main) instanceof MineFragment);
        tabs.getChildAt(0).performClick();
        TestApp.runFor(100);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void linkWhileTheAppIsClosedStartsItAndOpensTheMineTab() {
        Activity filter = openLink(MINE_LINK);
        // The filter only routes the link: it must finish itself and hand over to
        // AppStartActivity, which must then finish within 5000 ms and start MainActivity.
        assertTrue(filter.isFinishing());
        Activity start = TestApp.next(filter);
        assertTrue(start instanceof AppStartActivity);
        assertTrue(TestApp.waitUntil(start::isFinishing, 5000));
        MainActivity main = (MainActivity) TestApp.next(start);
        TestApp.runFor(100);
        assertTrue(shown(main) instanceof MineFragment);
    }

    @Test
    public void linkWhileMainIsOpenSwitchesItsTab() {
        MainActivity main = TestApp.launch(MainActivity.class, new Intent());
        assertTrue(shown(main) instanceof HomeFragment);
        // No new MainActivity is built here: the instance from launch must switch to the Mine tab
        // itself.
        openLink(MINE_LINK);
        TestApp.runFor(100);
        assertTrue(shown(main) instanceof MineFragment);
    }

    @Test
    public void serverShowsTheFeedbackIconWhichOpensFeedback() {
        MainActivity main = TestApp.launch(MainActivity.class, new Intent());
        View icon = main.findViewById(R.id.main_icon_feedback);
        // The check waits up to 5000 ms for the icon to become visible, since the server's answer
        // decides it, and then waits 300 ms more before clicking.
        assertTrue(TestApp.waitUntil(() -> icon.getVisibility() == View.VISIBLE, 5000));
        TestApp.runFor(300);
        icon.performClick();
        // Exactly one log line under FeedbackAPI shows the click opened feedback once.
        assertEquals(1, ShadowLog.getLogsForTag("FeedbackAPI").size());
    }
}
