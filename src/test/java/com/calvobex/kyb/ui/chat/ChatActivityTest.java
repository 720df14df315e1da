/*
 * Robolectric tests of the chat practice page, run against the stub server. Each test first resets
 * the server, signs in one user and releases the shared speech manager. It then opens a dialogue
 * created for course 101, or one reloaded from the server, and drives the page with clicks, spoken
 * input from Device and time on the main looper. It checks what the page shows and speaks, and
 * also what the server state recorded: lesson rows, stored objects, notes and the user's used
 * seconds. The fields server, user and activity carry this shared state from setup into the
 * helpers and each test.
 */
package com.calvobex.kyb.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.speech.SpeechManager;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.ChatAdapter;
import com.calvobex.kyb.entity.ChatListEntity;
import com.calvobex.kyb.testing.Device;
import com.calvobex.kyb.testing.TestApp;
import com.calvobex.kyb.view.dialog.TrialFinishDialog;
import com.calvobex.kyb.viewmodel.KybApiService;
import com.calvobex.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;
import java.util.Locale;

import app.services.LoginServiceRouter;
import stubserver.KybServer;
import stubserver.KybState;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Fixed number used for every sign-in; TestApp.signIn reads back the SMS code the server
     * issued for it.
     */
    private static final String PHONE = "13800002345";
    /**
     * The first and second lines the server's dialogue for course 101 produces. Tests compare the
     * spoken text against these exactly, so they must match the server's wording character for
     * character.
     */
    private static final String LINE_1 = "Hi there! Welcome to Bean House. What can I get for you today?";
    private static final String LINE_2 = "Sure. What size would you like, small, medium or large?";
    private KybServer server;
    private KybState.User user;
    private ChatActivity activity;

    /**
     * TestApp.server resets the server state, so each test begins with no lessons or notes.
     * SpeechManager is a singleton, so releasing it here stops speech state from an earlier test's
     * page from carrying over.
     */
    @Before
    public void signIn() {
        server = TestApp.server();
        user = TestApp.signIn(server, PHONE);
        SpeechManager.getInstance().release();
    }

    /** Practice on the coffee-shop scene, opened as the scene page does (from 0). */
    private void startPractice() {
        // blockingFirst runs the request on the test thread, so the dialogue exists on the server
        // before the page opens. That makes it the only lesson lesson() can return.
        ChatListEntity entity = ApiCreator.getInstance().createService(KybApiService.class)
                .createDialogue(101).blockingFirst().getData();
        Bundle extras = new Bundle();
        extras.putSerializable("chat_entity", entity);
        extras.putInt("from", 0);
        // The extras match what the scene page passes: the dialogue under "chat_entity" and "from"
        // 0.
        activity = TestApp.launch(ChatActivity.class, new Intent().putExtras(extras));
        // Gives the page time to load and to read its first AI line aloud; the first test asserts
        // that line right away.
        TestApp.runFor(600);
    }

    /**
     * Reads from the most recently created TextToSpeech instance. If the page has not created one
     * yet, the shadow lookup has nothing to return.
     */
    private String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /**
     * Runs the looper first so rows added since the last layout get view holders.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
     * following .itemView then fails.
     */
    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.rv_chat_list);
        TestApp.runFor(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts adapter items, including rows not currently laid out.
     */
    private int rows() {
        return ((RecyclerView) activity.findViewById(R.id.rv_chat_list)).getAdapter().getItemCount();
    }

    /**
     * Takes the first lesson in the server's map; this is correct only because each test creates
     * exactly one lesson.
     */
    private KybState.Lesson lesson() {
        return server.state().lessons.values().iterator().next();
    }

    /**
     * The type-in switch is tapped first so the text field and send button are in use before the
     * text is set and sent.
     */
    private void type(String text) {
        activity.findViewById(R.id.tv_type_in_statement).performClick();
        ((EditText) activity.findViewById(R.id.et_type_in_statement)).setText(text);
        activity.findViewById(R.id.cl_send_statement).performClick();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void spokenLineGetsTheNextAiLineReadAloud() {
        // Flow: the AI line, a spoken reply, the AI answer. The microphone is tapped and the
        // "complete" button pressed before Device delivers the speech.
        startPractice();
        assertEquals(LINE_1, spoken());

        activity.findViewById(R.id.cl_click_speak).performClick();
        activity.findViewById(R.id.iv_complete_recording).performClick();
        Device.say("Can I have a latte please");
        assertTrue(TestApp.waitUntil(() -> LINE_2.equals(spoken()), 10000));

        assertEquals(3, rows());
        assertEquals("Can I have a latte please", text(row(1), R.id.tv_chat_content));
        assertTrue(text(row(1), R.id.tv_pronounce).endsWith("分"));
        // the recording went to the object store and its address to the server with the line
        String voiceUrl = lesson().rows.get(1).voiceUrl;
        String key = voiceUrl.substring(voiceUrl.indexOf("/kyb-voice/") + 1);
        assertEquals("recorded voice", new String(server.state().objects.get(key)));

        // the user's own recording replays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(1).findViewById(R.id.iv_user_play).performClick();
        assertTrue(row(1).findViewById(R.id.iv_user_play).isSelected());
        assertTrue(TestApp.waitUntil(() -> !row(1).findViewById(R.id.iv_user_play).isSelected(), 5000));
    }

    @Test
    public void voiceTurnsThatEndByThemselvesAreAnsweredOneAfterTheOther() {
        // Unlike the first test, nothing taps "complete": the turn must end once speech stops.
        startPractice();
        View overlay = activity.findViewById(R.id.asr_view);
        activity.findViewById(R.id.cl_click_speak).performClick();
        // no tap on the complete button: the user stops speaking
        Device.say("Can I have a latte please");
        assertTrue(TestApp.waitUntil(() -> LINE_2.equals(spoken()), 10000));
        assertEquals(View.GONE, overlay.getVisibility());

        activity.findViewById(R.id.cl_click_speak).performClick();
        Device.say("A medium one please");
        // Five rows after two turns: AI, user, AI, user, AI. Both the local list and the server
        // must reach five.
        assertTrue(TestApp.waitUntil(() -> lesson().rows.size() == 5 && rows() == 5, 10000));
        assertEquals(View.GONE, overlay.getVisibility());
        // both lines went up with their recordings and scores
        assertEquals("A medium one please", lesson().rows.get(3).msg);
        assertNotNull(lesson().rows.get(3).voiceUrl);
        ChatAdapter adapter = (ChatAdapter) ((RecyclerView) activity.findViewById(R.id.rv_chat_list)).getAdapter();
        // Items 1 and 3 are the user's lines, and each must carry its own evaluation.
        assertNotNull(adapter.getItem(1).voiceEvaluationEntity);
        assertNotNull(adapter.getItem(3).voiceEvaluationEntity);
    }

    @Test
    public void eachChatReadsInThePartnerChosenThen() {
        // Registers a UK voice with the shadow engine so the page can select it by name. The US id
        // is saved without a registered voice, and the test only checks its language.
        ShadowTextToSpeech.addVoice(new Voice("en-GB-SoniaNeural", Locale.UK, Voice.QUALITY_HIGH,
                Voice.LATENCY_NORMAL, false, Collections.emptySet()));
        LoginServiceRouter.saveRobotVoiceId("en-US-AriaNeural");
        startPractice();
        assertEquals(Locale.US, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
        // The voice id is saved before each startPractice, so the second launch shows the page
        // reads the choice when a chat starts.
        activity.finish();

        LoginServiceRouter.saveRobotVoiceId("en-GB-SoniaNeural");
        startPractice();
        assertEquals(LINE_1, spoken());
        assertEquals(Locale.UK, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
        assertEquals("en-GB-SoniaNeural", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentVoice().getName());
    }

    @Test
    public void typedLineIsReviewedOnceAndAnsweredOnce() {
        startPractice();
        type("Can I have a latte, please?");
        assertTrue(TestApp.waitUntil(() -> LINE_2.equals(spoken()), 10000));
        // Extra time after the answer, so a second review or a repeated answer would have had time
        // to add rows before the counts are checked.
        TestApp.runFor(500);
        assertEquals(3, rows());
        assertEquals(3, lesson().rows.size());
        assertEquals(LINE_2, text(row(2), R.id.tv_chat_content));
    }

    @Test
    public void refusedLineIsRemovedWithTheServersMessage() {
        startPractice();
        // The line holds a word the server refuses, so a dialog with the server's message appears.
        type("shit, I want coffee");
        assertTrue(TestApp.waitUntil(() -> TestApp.dialog() != null && TestApp.dialog().isShowing(), 10000));
        assertNotNull(TestApp.findText(TestApp.dialog().getWindow().getDecorView(), "内容包含不文明用语，请换个说法再试试吧"));
        // The refused user row is removed locally, and the server stores only the opening AI line.
        assertEquals(1, rows());
        assertEquals(1, lesson().rows.size());
    }

    @Test
    public void rowActionsTranslateTipFavouriteCopyAndReplay() {
        startPractice();
        View ai = row(0);
        ai.findViewById(R.id.iv_translate).performClick();
        assertTrue(TestApp.waitUntil(() -> text(row(0), R.id.tv_translate).equals("你好！欢迎来到豆子咖啡屋。今天想喝点什么？"), 10000));
        row(0).findViewById(R.id.iv_show_eg).performClick();
        assertTrue(TestApp.waitUntil(() -> text(row(0), R.id.tv_eg_info).equals("Can I have a latte, please?"), 10000));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_eg_info).getVisibility());

        row(0).findViewById(R.id.iv_favourite).performClick();
        assertTrue(TestApp.waitUntil(() -> !user.notes.isEmpty(), 10000));
        assertEquals(LINE_1, user.notes.get(0).content);
        assertEquals("sentence", user.notes.get(0).type);

        row(0).findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINE_1, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Cleared so the next assertion proves the play tap itself spoke the line, rather than the
        // earlier greeting.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
        row(0).findViewById(R.id.iv_ai_play_sound).performClick();
        assertEquals(LINE_1, spoken());
    }

    @Test
    public void trialEndsForNonVip() {
        // Three seconds of trial time remain, so the page reaches the limit during the test. The
        // wait then requires usedSeconds to end exactly at regGiveSeconds, not past it.
        user.usedSeconds = user.regGiveSeconds - 3;
        startPractice();
        assertTrue(TestApp.waitUntil(() -> TestApp.dialog() instanceof TrialFinishDialog, 10000));
        assertTrue(TestApp.waitUntil(() -> user.usedSeconds == user.regGiveSeconds, 10000));
        Dialog dialog = TestApp.dialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // signed in: the pay center is meant, not the login page
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), next.getComponent() != null
                    && LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void trialDoesNotEndForVip() {
        user.isVip = true;
        // Signs in again after setting isVip so the saved session comes from a login response that
        // carries VIP.
        TestApp.signIn(server, PHONE);
        user.usedSeconds = user.regGiveSeconds - 3;
        startPractice();
        // 4000 ms is more than the 3 seconds left, so a non-VIP user would already have seen the
        // dialog.
        TestApp.runFor(4000);
        assertFalse(TestApp.dialog() instanceof TrialFinishDialog);
    }

    @Test
    public void leavingSavesTheLessonAsFinishedOrForLater() {
        startPractice();
        // Leaving the page asks how to save the lesson. "Finish" sets state 2 and closes the page.
        activity.onBackPressed();
        TestApp.dialog().findViewById(R.id.tv_finish_learn).performClick();
        assertTrue(TestApp.waitUntil(() -> lesson().state == 2, 10000));
        assertTrue(activity.isFinishing());
        // the review list's "finished" tab (state 2) holds it
        KybApiService api = ApiCreator.getInstance().createService(KybApiService.class);
        // Review list tab 2, page 1, must list this lesson first.
        assertEquals(lesson().id, api.fetchCourseReviewList(2, 1).blockingFirst().getData().list.get(0).lessonId);

        ChatListEntity entity = api.enterContinueStudy(lesson().id).blockingFirst().getData();
        // Reopened as "continue study" ("from" 1). The back icon brings up the same choice, and
        // "later" sets state 1.
        activity = TestApp.launch(ChatActivity.class, new Intent().putExtra("chat_entity", entity).putExtra("from", 1));
        activity.findViewById(R.id.iv_back).performClick();
        TestApp.dialog().findViewById(R.id.tv_learn_later).performClick();
        assertTrue(TestApp.waitUntil(() -> lesson().state == 1, 10000));
    }

    @Test
    public void finishedLessonOpensReadOnly() {
        ChatListEntity entity = ApiCreator.getInstance().createService(KybApiService.class)
                .createDialogue(101).blockingFirst().getData();
        // "from" 4 opens the lesson read-only, without the bottom input area.
        activity = TestApp.launch(ChatActivity.class, new Intent().putExtra("chat_entity", entity).putExtra("from", 4));
        assertEquals(View.GONE, activity.findViewById(R.id.cl_bottom_area).getVisibility());
    }
}
