/*
 * Hosts HomeFragment in a bare FragmentActivity and checks it against the local KybServer. It
 * covers channel tabs and pages, banners, scene groups by user level, the partner's video clips,
 * the error and retry layout, reporting of saved practice time, and the partner picker
 * AiFriendListActivity. The media info provider set in setUp appends each source a player loads to
 * clips, so playing() is the last clip started and the list's size counts loads. Each openHome
 * controller is kept in opened and torn down after the test.
 */
package com.calvobex.kyb.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.calvobex.base.event.SaveLevelEvent;
import com.calvobex.kyb.R;
import com.calvobex.kyb.testing.TestApp;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.services.LoginServiceRouter;
import cache.CacheStore;
import stubserver.KybServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeFragmentTest {
    /** Every clip "plays" for one second. */
    private final List<DataSource> clips = new ArrayList<>();
    /**
     * Holds every controller made by openHome, so tearDown can destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private KybServer server;
    /**
     * The activity of the latest openHome; TestApp.next(host) shows what the home started.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        server = TestApp.server();
        LoginServiceRouter.clearLoginInfo();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            clips.add(source);
            // Reporting one second lets tests step past a clip's end with runFor.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    @After
    public void tearDown() {
        // destroyed, so no home of this test stays subscribed to the next test's events
        for (ActivityController<?> controller : opened) {
            // A controller that a test paused and resumed is back in the resumed state, so the
            // full pause, stop, destroy sequence applies to each one.
            controller.pause().stop().destroy();
        }
    }

    private View openHome() {
        // setup() takes the host through create, start and resume; commitNow adds the fragment
        // synchronously, so its views exist when openHome returns.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(controller);
        host = controller.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeFragment.newInstance(-1)).commitNow();
        // The content container holds the fragment's view and is the root for every lookup.
        return host.findViewById(android.R.id.content);
    }

    static final String PHONE = "13800002345";

    static void signIn(KybServer server) {
        TestApp.signIn(server, PHONE);
    }

    private DataSource clip(String name) {
        // Builds the URL under which the home loads a clip from the server.
        return DataSource.toDataSource(server.baseUrl() + "/media/" + name);
    }

    private DataSource playing() {
        // Null until any clip has been loaded.
        return clips.isEmpty() ? null : clips.get(clips.size() - 1);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsChannelsBannersThePartnersSilentLoopAndTheFirstChannelsScenes() {
        View root = openHome();
        // The first channel's scenes load after the channel list, so the wait is on a scene card.
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(root, "咖啡店点单") != null, 8000));
        View tabs = root.findViewById(R.id.home_magic_indicator);
        for (String channel : new String[]{"日常生活", "旅行出行", "职场沟通", "热门推荐"}) {
            assertNotNull(channel, TestApp.findText(tabs, channel));
        }
        assertEquals(4, ((ViewPager2) root.findViewById(R.id.home_view_pager)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cl_banner).getVisibility());
        assertEquals(3, ((Banner) root.findViewById(R.id.banner)).getRealCount());
        assertEquals(View.GONE, root.findViewById(R.id.empty_error_layout).getVisibility());
        // level-1 groups only for a guest; the header above its two scenes
        assertNotNull(TestApp.findText(root, "入门必练"));
        assertNull(TestApp.findText(root, "生活进阶"));
        // The greeting depends on the time of day, so any of the three is accepted.
        assertTrue(text(root, R.id.tv_greetings).matches("早上好|下午好|晚上好"));
        assertEquals("温柔知性", text(root, R.id.tv_language_type));
        // A guest gets the default partner: its silent loop plays and its voice id is stored.
        assertEquals(clip("robot_lily_silent.mp4"), playing());
        assertEquals("en-US-AriaNeural", LoginServiceRouter.getRobotVoiceId());

        // the tabs follow the pager, and a tab moves the pager
        ViewPager2 pager = root.findViewById(R.id.home_view_pager);
        pager.setCurrentItem(1);
        TestApp.runFor(300);
        // A tab's title text sits inside the tab view that also holds title_image.
        View travel = (View) TestApp.findText(tabs, "旅行出行").getParent();
        // Page 1 marks the travel tab: its image shows and its title turns black.
        assertEquals(View.VISIBLE, travel.findViewById(R.id.title_image).getVisibility());
        assertEquals(Color.BLACK, ((TextView) travel.findViewById(R.id.title_text)).getCurrentTextColor());
        ((View) TestApp.findText(tabs, "职场沟通").getParent()).performClick();
        TestApp.runFor(300);
        // Clicking the third tab moves the pager to 2, and the travel tab loses its mark.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, travel.findViewById(R.id.title_image).getVisibility());
    }

    @Test
    public void sayHiPlaysTheVoiceClipOnceThenGoesBackToTheSilentLoop() {
        View root = openHome();
        assertTrue(TestApp.waitUntil(() -> clip("robot_lily_silent.mp4").equals(playing()), 8000));
        root.findViewById(R.id.tv_say_hi).performClick();
        // 200 ms after the click, the voice clip has been loaded.
        TestApp.runFor(200);
        assertEquals(clip("robot_lily_voice.mp4"), playing());
        // After the voice clip's 1000 ms run, plus margin, the silent loop is loaded again.
        TestApp.runFor(1200);
        assertEquals(clip("robot_lily_silent.mp4"), playing());
        int played = clips.size();
        // 2500 ms more loads nothing new: the voice clip played once, and the silent loop repeats
        // without a fresh load.
        TestApp.runFor(2500);
        assertEquals(played, clips.size());
    }

    @Test
    public void channelListFailureShowsTheRetryLayoutAndRetryLoadsIt() {
        // With the server down before the home opens, the first channel list request fails.
        server.stop();
        View root = openHome();
        View error = root.findViewById(R.id.empty_error_layout);
        assertTrue(TestApp.waitUntil(() -> error.getVisibility() == View.VISIBLE, 8000));
        assertNull(TestApp.findText(root, "日常生活"));

        // A fresh server answers the retry; server is reassigned so later lookups use it.
        server = TestApp.server();
        root.findViewById(R.id.empty_error_retry).performClick();
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(root, "日常生活") != null, 8000));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void sceneListReloadsWhenTheLevelIsSavedAndASceneOpensItsDetail() {
        signIn(server);
        View root = openHome();
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(root, "咖啡店点单") != null, 8000));
        // The signed-in user starts without the level-2 group.
        assertNull(TestApp.findText(root, "生活进阶"));

        // Raising the level on the server changes nothing on screen by itself; the posted
        // SaveLevelEvent makes the home reload its scenes.
        server.state().userByPhone(PHONE).level = 2;
        EventBus.getDefault().post(new SaveLevelEvent());
        assertTrue(TestApp.waitUntil(() -> TestApp.findText(root, "生活进阶") != null, 8000));

        // a header is not a scene; a card is
        TestApp.findText(root, "入门必练").performClick();
        // Clicking a group header starts no activity.
        assertNull(TestApp.next(host));
        ((View) TestApp.findText(root, "咖啡店点单").getParent()).performClick();
        Activity detail = TestApp.next(host);
        assertTrue(detail instanceof SceneDetailActivity);
        assertEquals("Ordering Coffee", text(detail.getWindow().getDecorView(), R.id.tv_scene_title_en));

        // a reload that fails keeps the scenes in view, with a toast only
        View page = TestApp.findText(root, "咖啡店点单");
        // Climbs from the scene title to the page view that holds empty_layout, whose error layout
        // is checked after the failed reload.
        while (page.findViewById(R.id.empty_layout) == null) {
            page = (View) page.getParent();
        }
        server.stop();
        EventBus.getDefault().post(new SaveLevelEvent());
        // Allows up to 8000 ms for the failed request's toast.
        assertTrue(TestApp.waitUntil(() -> "服务器开小差了，请稍后重试".equals(TestApp.toast()), 8000));
        assertEquals(View.GONE, page.findViewById(R.id.empty_error_layout).getVisibility());
    }

    @Test
    public void aNonVipUsersSavedPracticeTimeIsReportedAndCleared() {
        signIn(server);
        // 120 seconds are saved locally before the home opens; the home reports them to the server
        // and resets the cached value to 0.
        CacheStore.putLong("used_time_seconds", 120);
        openHome();
        assertTrue(TestApp.waitUntil(() -> CacheStore.getLong("used_time_seconds", -1) == 0, 8000));
        assertEquals(120, server.state().userByPhone(PHONE).usedSeconds);
    }

    @Test
    public void choosingAnotherPartnerPlaysItsClipsAndHomeTakesItOver() {
        View root = openHome();
        assertTrue(TestApp.waitUntil(() -> clip("robot_lily_silent.mp4").equals(playing()), 8000));
        root.findViewById(R.id.tv_select_ai).performClick();
        Activity list = TestApp.next(host);
        assertTrue(list instanceof AiFriendListActivity);
        // the first card plays its voice clip once, then its silent clip
        assertTrue(TestApp.waitUntil(() -> clip("robot_lily_voice.mp4").equals(playing()), 3000));
        TestApp.runFor(1200);
        assertEquals(clip("robot_lily_silent.mp4"), playing());

        // a swipe to the next card
        ViewPager2 cards = ((Banner) list.findViewById(R.id.banner_ai_friend)).getViewPager2();
        // Ten steps of one fifteenth of the width drag the cards two thirds of a width to the
        // left, 16 ms apart, so endFakeDrag settles on the next card.
        cards.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            cards.fakeDragBy(-cards.getWidth() / 15f);
            TestApp.runFor(16);
        }
        cards.endFakeDrag();
        assertTrue(TestApp.waitUntil(() -> clip("robot_jack_voice.mp4").equals(playing()), 3000));
        TestApp.runFor(1200);
        assertEquals(clip("robot_jack_silent.mp4"), playing());

        // home is paused under the list, and takes the new partner up when it is back
        opened.get(0).pause();
        TestApp.runFor(1000);
        list.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestApp.waitUntil(list::isFinishing, 5000));
        // The saved partner's language type already shows on the paused home.
        assertEquals("保存成功", TestApp.toast());
        assertEquals("阳光活力", text(root, R.id.tv_language_type));
        int shown = clips.size();
        opened.get(0).resume();
        TestApp.runFor(100);
        // Resuming loads exactly one clip: the new partner's silent loop.
        assertEquals(shown + 1, clips.size());
        assertEquals(clip("robot_jack_silent.mp4"), playing());
        assertEquals("en-US-GuyNeural", LoginServiceRouter.getRobotVoiceId());
        // The new partner's voice id and head image URL are stored.
        assertEquals(server.baseUrl() + "/media/robot_jack.png", LoginServiceRouter.getRobotHead());
    }

    @Test
    public void withoutAPartnerListThePickerCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiFriendListActivity.class);
        // With no partner list in the intent, the picker finishes at once.
        assertTrue(TestApp.launch(AiFriendListActivity.class, intent).isFinishing());
    }

    @Test
    public void anEarlyConfirmSavesTheFirstPartner() {
        View root = openHome();
        assertTrue(TestApp.waitUntil(() -> clip("robot_lily_silent.mp4").equals(playing()), 8000));
        root.findViewById(R.id.tv_select_ai).performClick();
        Activity list = TestApp.next(host);
        // before the first card is taken up (200 ms) the first partner is already chosen
        list.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestApp.waitUntil(list::isFinishing, 5000));
        assertEquals("保存成功", TestApp.toast());
        // The default partner is saved, and its language type stays.
        assertEquals("温柔知性", text(root, R.id.tv_language_type));
        assertEquals("en-US-AriaNeural", LoginServiceRouter.getRobotVoiceId());
    }
}
