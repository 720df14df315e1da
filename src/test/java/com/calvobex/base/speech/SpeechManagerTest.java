/*
 * Drives SpeechManager's pronunciation evaluation end to end with Device's recognizer shadow.
 * read() starts an evaluation of SENTENCE, stops recognition, then makes the recognizer hear a
 * given text. The evaluation callback stores its three arguments in text, evaluation and path,
 * which each test then checks. An exact reading must score 100, and a different reading must score
 * low word by word.
 */
package com.calvobex.base.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvobex.base.entity.VoiceEvaluationEntity;
import com.calvobex.kyb.testing.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class SpeechManagerTest {
    private static final String SENTENCE = "I'd like a cup of coffee, please.";
    /**
     * Set only by the evaluation callback; if it never runs they stay null and the assertions fail
     * with a NullPointerException.
     */
    private String text;
    private VoiceEvaluationEntity evaluation;
    private String path;

    /** Reads SENTENCE, taps "done", then the recognizer hears the given text. */
    private void read(String heard) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpeechManager.getInstance().initRecognizer(activity, "en-US-AriaNeural");
        SpeechManager.getInstance().startEvaluation(activity, SENTENCE, (t, e, p) -> {
            text = t;
            evaluation = e;
            path = p;
        });
        // Device.say throws unless the latest recognizer is not destroyed, so this relies on
        // stopRecognition ending listening without destroying it.
        SpeechManager.getInstance().stopRecognition();
        Device.say(heard);
    }

    @Test
    public void goodReadingScoresHigh() {
        read("I'd like a cup of coffee please");
        // The heard text comes back unchanged, without the sentence's comma.
        assertEquals("I'd like a cup of coffee please", text);
        assertEquals(100, evaluation.pronunciationScore, 0);
        assertEquals(7, evaluation.originSentenceWords.size());
        assertEquals(100, evaluation.recognizeWords.get("coffee").accuracyScore, 0);
        assertTrue(path.endsWith(".m4a"));
    }

    @Test
    public void poorReadingScoresLow() {
        read("I like tea");
        // The score is put into the failure message to show how far above 60 it landed.
        assertTrue("score " + evaluation.pronunciationScore, evaluation.pronunciationScore < 60);
        assertEquals(100, evaluation.recognizeWords.get("like").accuracyScore, 0);
        // "like" was heard and scores full marks, while "cup" was not heard and must stay under
        // 50.
        assertTrue(evaluation.recognizeWords.get("cup").accuracyScore < 50);
        // each scored word can be found in the sentence, as the analysis screen colours it there
        for (String word : evaluation.originSentenceWords) {
            assertTrue(word, SENTENCE.toLowerCase().contains(word));
        }
    }
}
