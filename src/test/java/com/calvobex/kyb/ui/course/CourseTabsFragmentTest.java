/*
 * Tests the course tab fragment with its data loaded from the stub server, hosted alone in a plain
 * FragmentActivity. The first test covers channels, chapter headers, opening and closing chapters,
 * a course's launch intent after a parcel round trip, and switching channels. The second stops the
 * server before loading, checks the error view, then restarts the server and retries. Views are
 * found by their text throughout.
 */
package com.calvobex.kyb.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.CourseInfoEntity;
import com.calvobex.kyb.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.KybServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CourseTabsFragmentTest {
    private KybServer server;
    private FragmentActivity host;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    private View openCourseTab() {
        // commitNow attaches the fragment synchronously, so its views exist under the content view
        // returned here.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CourseTabsFragment.newInstance()).commitNow();
        return host.findViewById(android.R.id.content);
    }

    @Test
    public void channelsChaptersAndACourseThatOpensItsTask() {
        View root = openCourseTab();
        // Channel and chapter data load over the network, hence the long wait for the first
        // chapter title.
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(root, "第一章 咖啡与社交") != null, 8000));
        for (String text : new String[]{"日常口语", "旅行英语", "职场英语", "从点咖啡到看医生，覆盖生活中最常用的口语表达。",
                "共5节课", "12846人在学", "第二章 生活日常", "2节课"}) {
            assertNotNull(text, TestApp.findText(root, text));
        }
        // a chapter opens to its courses
        assertNull(TestApp.findText(root, "咖啡店点单"));
        ((View) TestApp.findText(root, "第一章 咖啡与社交").getParent()).performClick();
        // The click goes to the title's parent row; the short run lets the expanded courses lay
        // out.
        TestApp.runFor(100);
        assertNotNull(TestApp.findText(root, "Ordering Coffee"));
        ((View) TestApp.findText(root, "咖啡店点单").getParent().getParent()).performClick();
        // peek leaves the intent queued, unlike getNextStartedActivity.
        Intent intent = shadowOf(host).peekNextStartedActivity();
        assertEquals(FollowReadTaskActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("course_id", 0));
        // the system parcels the extras: the course with its goals and sentences must survive that
        Parcel parcel = Parcel.obtain();
        // Writing and re-reading the intent copies the extras as the system would, so
        // non-serializable fields in the course would fail here.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CourseInfoEntity course = (CourseInfoEntity) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("course_entity");
        assertEquals(4, course.followReadingMsg.size());
        assertEquals("学会礼貌地点单", course.goal.get(0).orig);

        // and closes again, also with the next chapter open below it
        ((View) TestApp.findText(root, "第二章 生活日常").getParent()).performClick();
        // Chapter two is opened first, then chapter one closed. The checks show chapter one's
        // course gone while "超市购物" is still shown.
        TestApp.runFor(100);
        ((View) TestApp.findText(root, "第一章 咖啡与社交").getParent()).performClick();
        TestApp.runFor(100);
        assertNull(TestApp.findText(root, "咖啡店点单"));
        assertNull(TestApp.findText(root, "初次见面"));
        assertNotNull(TestApp.findText(root, "超市购物"));

        // another channel
        ((View) TestApp.findText(root.findViewById(R.id.course_magic_indicator), "旅行英语").getParent()).performClick();
        // The tab title is looked up inside the indicator, so a matching text elsewhere on the
        // page is not clicked instead.
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(root, "第一章 出发准备") != null, 8000));
    }

    @Test
    public void channelFailureShowsRetryAndRetryLoads() {
        // Stopped before the fragment loads, so the first channel request fails and the error
        // layout shows.
        server.stop();
        View root = openCourseTab();
        View error = root.findViewById(R.id.empty_error_layout);
        assertTrue(TestApp.waitUntil(() -> error.getVisibility() == View.VISIBLE, 8000));
        // A fresh server on the same port; the retry must load data and hide the error view again.
        server = TestApp.server();
        root.findViewById(R.id.empty_error_retry).performClick();
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(root, "第一章 咖啡与社交") != null, 8000));
        assertEquals(View.GONE, error.getVisibility());
    }
}
