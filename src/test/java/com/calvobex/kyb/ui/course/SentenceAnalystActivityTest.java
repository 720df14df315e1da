/*
 * Launches SentenceAnalystActivity with a VoiceEvaluationEntity built in the test and checks what
 * it renders and plays. It checks the score texts and bars, one colour span per word of the
 * sentence, a word list whose play buttons speak through TextToSpeech, the sentence button, and
 * the user's recording played through MediaPlayer. Robolectric's TextToSpeech and MediaPlayer
 * shadows report what was spoken or loaded.
 */
package com.calvobex.kyb.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.base.entity.VoiceEvaluationEntity;
import com.calvobex.base.entity.WordEntity;
import com.calvobex.base.speech.SpeechManager;
import com.calvobex.kyb.R;
import com.calvobex.kyb.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SentenceAnalystActivityTest {
    private static final String SENTENCE = "Iced, please. No sugar, thanks.";

    /**
     * Overall and pronunciation share one score. The n word scores go to the first n words in
     * order, so words past them get no entry in recognizeWords; with four scores, thanks stays
     * unheard. More than five scores would throw from get(i).
     */
    static VoiceEvaluationEntity evaluation(double overall, double fluency, double completeness, double... wordScores) {
        VoiceEvaluationEntity evaluation = new VoiceEvaluationEntity();
        evaluation.overallScore = evaluation.pronunciationScore = overall;
        evaluation.fluencyScore = fluency;
        evaluation.completenessScore = completeness;
        evaluation.originSentence = SENTENCE;
        evaluation.originSentenceWords = Arrays.asList("iced", "please", "no", "sugar", "thanks");
        evaluation.recognizeWords = new HashMap<>();
        for (int i = 0; i < wordScores.length; i++) {
            WordEntity word = new WordEntity();
            word.accuracyScore = wordScores[i];
            evaluation.recognizeWords.put(evaluation.originSentenceWords.get(i), word);
        }
        return evaluation;
    }

    /**
     * Finds the word's first occurrence in a lowercased copy, so a capitalised No still matches
     * "no". Returns the colour of the first ForegroundColorSpan over that word's first character;
     * with no span there, the [0] throws.
     */
    private int colour(CharSequence text, String word) {
        int start = text.toString().toLowerCase().indexOf(word);
        return ((Spanned) text).getSpans(start, start + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void scoresBarsColouredWordsAndReadAloud() {
        SpeechManager.getInstance().release();
        // Word scores 100, 90, 70 and 30 go to iced, please, no and sugar; thanks gets none.
        VoiceEvaluationEntity evaluation = evaluation(72, 85, 60, 100, 90, 70, 30);
        evaluation.userVoiceUrl = "/data/speech_1.m4a";
        SentenceAnalystActivity activity = TestApp.launch(SentenceAnalystActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SentenceAnalystActivity.class).putExtra("voice_evaluation_entity", evaluation));
        // The scores are doubles, so 72 is shown as 72.0.
        assertEquals("72.0", ((TextView) activity.findViewById(R.id.tv_follow_read_score)).getText().toString());
        assertEquals("85.0", ((TextView) activity.findViewById(R.id.tv_fluency_score)).getText().toString());
        // The pronunciation bar takes 72 and the completion bar 60 from the evaluation.
        assertEquals(72, ((ProgressBar) activity.findViewById(R.id.pb_pronounce)).getProgress());
        assertEquals(60, ((ProgressBar) activity.findViewById(R.id.pb_completion)).getProgress());

        CharSequence sentence = ((TextView) activity.findViewById(R.id.tv_follow_read_content)).getText();
        assertEquals(SENTENCE, sentence.toString());
        // Scores 100, 70 and 30 land in three different colours, and the unheard word takes the
        // same colour as the 30.
        assertEquals(0xFF2DA2EB, colour(sentence, "iced"));
        assertEquals(0xFFFFD946, colour(sentence, "no"));
        assertEquals(0xFFFF4B55, colour(sentence, "sugar"));
        // not heard at all
        assertEquals(0xFFFF4B55, colour(sentence, "thanks"));

        RecyclerView words = activity.findViewById(R.id.rv_word_list);
        TestApp.runFor(100);
        // There is one row per word of the original sentence, the unheard one included.
        assertEquals(5, words.getAdapter().getItemCount());
        // Position 3 is sugar, the fourth word.
        words.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_play).performClick();
        TestApp.runFor(50);
        assertEquals("sugar", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        activity.findViewById(R.id.iv_ai_play).performClick();
        assertEquals(SENTENCE, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        List<DataSource> played = new ArrayList<>();
        // Records each source the player loads and reports it as one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        activity.findViewById(R.id.iv_user_play).performClick();
        // The user play button loads exactly one source: the recording's path.
        assertEquals(Arrays.asList(DataSource.toDataSource("/data/speech_1.m4a")), played);

        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
