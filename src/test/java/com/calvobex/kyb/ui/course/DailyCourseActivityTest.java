/*
 * Tests the daily follow-read page against the stub server. setUp signs in with
 * FollowReadTaskActivityTest's helper and installs a Router interceptor that records each route
 * request. It opens the page with that helper's course as extras and waits for the first sentence
 * to be read. The tests read sentences through Device and check scores, the final report intent,
 * the row actions and the failure paths. tearDown removes the interceptor, because Router is a
 * shared singleton.
 */
package com.calvobex.kyb.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.base.entity.VoiceEvaluationEntity;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.base.speech.SpeechManager;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.DailyCourseAdapter;
import com.calvobex.kyb.entity.CourseInfoEntity;
import com.calvobex.kyb.entity.FollowReadingMsgEntity;
import com.calvobex.kyb.testing.Device;
import com.calvobex.kyb.testing.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.KybServer;
import stubserver.KybState;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DailyCourseActivityTest {
    /**
     * Collects each RouteRequest the interceptor sees, in order.
     */
    private final List<RouteRequest> routes = new ArrayList<>();
    private KybServer server;
    private KybState.User user;
    private CourseInfoEntity course;
    private DailyCourseActivity activity;

    @Before
    public void setUp() {
        server = TestApp.server();
        user = FollowReadTaskActivityTest.signIn(server);
        SpeechManager.getInstance().release();
        Router.getInstance().setInterceptor(routes::add);
        course = FollowReadTaskActivityTest.course();
        // opened as the route does: the task page's bundle as the extras
        Bundle extras = new Bundle();
        extras.putSerializable("course_entity", course);
        activity = TestApp.launch(DailyCourseActivity.class, new Intent().putExtras(extras));
        // Lets the page load and speak the first sentence, which the first test asserts without
        // waiting.
        TestApp.runFor(600);
    }

    @After
    public void tearDown() {
        Router.getInstance().setInterceptor(null);
    }

    private String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /**
     * The adapter item, which holds read state, evaluation and recording address for that
     * sentence.
     */
    private FollowReadingMsgEntity sentence(int i) {
        return ((DailyCourseAdapter) ((RecyclerView) activity.findViewById(R.id.rv_follow_read_list)).getAdapter()).getItem(i);
    }

    /**
     * Runs the looper first so the row is laid out before its view holder is fetched.
     */
    private View row(int position) {
        TestApp.runFor(50);
        return ((RecyclerView) activity.findViewById(R.id.rv_follow_read_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Looks only inside the bottom panel, which shows the currently chosen sentence.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(R.id.cl_bottom_area).findViewById(id)).getText().toString();
    }

    /** Taps the microphone, reads, taps "done"; the recognizer hears heard. */
    private void read(String heard) {
        // The microphone tap, then the "complete" tap, come before the speech is delivered.
        activity.findViewById(R.id.iv_speak).performClick();
        activity.findViewById(R.id.iv_complete_recording).performClick();
        Device.say(heard);
    }

    @Test
    public void everySentenceReadAndScoredThenTheLessonReport() {
        assertEquals(course.followReadingMsg.get(0).content, spoken());
        String[] heard = {"Can I have a medium latte please", "Sure would you like it hot or iced",
                "Iced please no sugar thanks", "That is for"};
        for (int i = 0; i < heard.length; i++) {
            // Copied into a final local so the lambda can use it.
            int index = i;
            read(heard[i]);
            assertTrue(TestApp.waitUntil(() -> sentence(index).isReadComplete, 10000));
            // The evaluation's uuid must match its sentence, tying each score to the sentence that
            // was read.
            assertEquals(sentence(i).uuid, sentence(i).voiceEvaluationEntity.uuid);
            if (i < 3) {
                // after a pause the next sentence is chosen and read aloud
                String next = course.followReadingMsg.get(i + 1).content;
                assertTrue(TestApp.waitUntil(() -> next.equals(spoken()) && next.equals(text(R.id.tv_follow_read_content)), 5000));
            }
        }
        // The last reading is a partial match of "That's four dollars fifty.", so it falls below
        // 60.
        assertTrue(sentence(3).voiceEvaluationEntity.pronunciationScore < 60);
        assertTrue(TestApp.waitUntil(() -> shadowOf(activity).peekNextStartedActivity().getComponent() != null, 5000));
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComprehensiveAnalystActivity.class.getName(), report.getComponent().getClassName());
        List<?> sentences = (List<?>) report.getSerializableExtra("comprehensive_analyst_entity");
        assertEquals(4, sentences.size());
        assertNotNull(((FollowReadingMsgEntity) sentences.get(3)).voiceEvaluationEntity);

        // a read sentence shows its score band
        row(0).performClick();
        // Sentence 0 was read word for word and shows the top band at 100. Sentence 3 shows the
        // weak band with its score rounded.
        assertEquals("发音很棒 100分", text(R.id.tv_score_info));
        row(3).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_score_info).getVisibility());
        assertEquals("发音需加强 " + Math.round(sentence(3).voiceEvaluationEntity.pronunciationScore) + "分", text(R.id.tv_score_info));

        // the score opens that sentence's analysis
        activity.findViewById(R.id.ll_score_info).performClick();
        Intent analysis = shadowOf(activity).getNextStartedActivity();
        assertEquals(SentenceAnalystActivity.class.getName(), analysis.getComponent().getClassName());
        VoiceEvaluationEntity evaluation = (VoiceEvaluationEntity) analysis.getSerializableExtra("voice_evaluation_entity");
        assertEquals("That's four dollars fifty.", evaluation.originSentence);
    }

    @Test
    public void translateCopyFavouriteReplayAndDialogue() {
        // The translate, copy, favourite and replay actions all act on the first sentence, which
        // is chosen after setup.
        activity.findViewById(R.id.iv_follow_translate).performClick();
        assertEquals("请给我一杯中杯拿铁。", text(R.id.tv_follow_translate));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_follow_translate).getVisibility());

        activity.findViewById(R.id.iv_follow_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(course.followReadingMsg.get(0).content, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.iv_follow_favourite).performClick();
        assertTrue(TestApp.waitUntil(() -> !user.notes.isEmpty(), 5000));
        assertEquals(course.followReadingMsg.get(0).content.trim(), user.notes.get(0).content);

        // Cleared so the assertion proves the replay tap spoke.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
        activity.findViewById(R.id.iv_ai_play_sound).performClick();
        assertEquals(course.followReadingMsg.get(0).content, spoken());

        // the user's own recording replays once there is one (on the last sentence, which stays chosen)
        row(3).performClick();
        read("That's four dollars fifty");
        assertTrue(TestApp.waitUntil(() -> sentence(3).isReadComplete, 10000));
        List<DataSource> played = new ArrayList<>();
        // Records every data source played, so the check can prove exactly one playback of the
        // user's own recording.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        activity.findViewById(R.id.iv_user_play_sound).performClick();
        assertEquals(Collections.singletonList(DataSource.toDataSource(sentence(3).userVoiceUrl)), played);

        // The practice dialogue goes through the Router, caught by the interceptor, to the chat
        // path with "from" 0.
        activity.findViewById(R.id.tv_follow_practical_dialogue).performClick();
        assertTrue(TestApp.waitUntil(() -> !routes.isEmpty(), 5000));
        assertEquals("/kouyubao/chat", routes.get(0).getPath());
        assertEquals(0, routes.get(0).getBundle().getInt("from"));
    }

    @Test
    public void aReadingThatEndsByItselfIsScoredAndClosesThePanel() {
        // No "complete" tap: the reading must end once speech stops, close the panel and restore
        // the prompt.
        activity.findViewById(R.id.iv_speak).performClick();
        Device.say("Can I have a medium latte please");
        assertTrue(TestApp.waitUntil(() -> sentence(0).isReadComplete, 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.asr_view).getVisibility());
        assertEquals("点击话筒开始跟读", text(R.id.tv_follow_read_state));
    }

    @Test
    public void failedRecognitionAndRefusedSentenceAreNotScored() {
        activity.findViewById(R.id.iv_speak).performClick();
        // A recognition error must produce a toast and close the panel without scoring.
        Device.fail(SpeechRecognizer.ERROR_NO_MATCH);
        TestApp.runFor(100);
        assertEquals("没有听清，请再读一遍", TestApp.toast());
        assertEquals(View.GONE, activity.findViewById(R.id.asr_view).getVisibility());

        // A refused line shows the server's message; the sentence stays unread and no score is
        // shown.
        read("shit I want a latte");
        assertTrue(TestApp.waitUntil(() -> TestApp.dialog() != null && TestApp.dialog().isShowing(), 10000));
        assertNotNull(TestApp.findText(TestApp.dialog().getWindow().getDecorView(), "内容包含不文明用语，请换个说法再试试吧"));
        assertFalse(sentence(0).isReadComplete);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_score_info).getVisibility());
    }

    @Test
    public void deniedMicrophoneLeadsToTheSettings() {
        // Denying the microphone shows a dialog whose confirm button opens the app's details
        // settings.
        Device.answerPermissions(activity, false);
        TestApp.dialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
