/*
 * Checks the lesson report page's overall scores, word and sentence counts, and suggestion texts.
 * The input is three follow-read sentences built in the test from evaluations with chosen scores.
 * The config is fetched from the stub server before the page opens.
 */
package com.calvobex.kyb.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvobex.base.config.ConfigHelper;
import com.calvobex.base.entity.VoiceEvaluationEntity;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.FollowReadingMsgEntity;
import com.calvobex.kyb.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ComprehensiveAnalystActivityTest {

    /**
     * Overwrites prosody and accuracy on the given evaluation object itself, then wraps it in a
     * sentence marked fully read.
     */
    private static FollowReadingMsgEntity read(VoiceEvaluationEntity evaluation, double prosody, double accuracy) {
        FollowReadingMsgEntity sentence = new FollowReadingMsgEntity();
        evaluation.prosodyScore = prosody;
        evaluation.accuracyScore = accuracy;
        sentence.voiceEvaluationEntity = evaluation;
        sentence.isReadComplete = true;
        return sentence;
    }

    @Test
    public void lessonOfGoodAndPoorSentences() {
        TestApp.server();
        // The fetch is asynchronous, so the wait ensures the config has arrived before the page is
        // created.
        ConfigHelper.getInstance().fetchConfig(null);
        assertTrue(TestApp.waitUntil(() -> ConfigHelper.getInstance().getLessonPageGoal() != null, 5000));
        ArrayList<FollowReadingMsgEntity> lesson = new ArrayList<>();
        // Prosody 100, 100, 45 averages 245/3 = 81.67, shown as 81.7. Accuracy 95, 95, 10 averages
        // 200/3 = 66.67, shown as 66.7.
        lesson.add(read(SentenceAnalystActivityTest.evaluation(90, 100, 100, 100, 100, 100, 90, 85), 100, 95));
        lesson.add(read(SentenceAnalystActivityTest.evaluation(90, 100, 100, 100, 100, 100, 100, 100), 100, 95));
        lesson.add(read(SentenceAnalystActivityTest.evaluation(40, 50, 40, 100, 70), 45, 10));
        Activity activity = TestApp.launch(ComprehensiveAnalystActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ComprehensiveAnalystActivity.class).putExtra("comprehensive_analyst_entity", lesson));

        // Each pair is expected text and view id name. The id is resolved by name, so rows need no
        // R field, and a failure message names the view.
        String[][] expected = {
                {"73.3", "tv_comprehensive_analyst"}, {"73.3", "tv_pronounce_score"}, {"83.3", "tv_fluency_score"},
                {"80.0", "tv_completion_score"}, {"共读15个单词", "tv_read_word_count"}, {"11", "tv_word_excellent_count"},
                {"1", "tv_word_average_count"}, {"3", "tv_word_weak_count"}, {"共跟读3句", "tv_read_sentence_count"},
                {"2", "tv_sentence_excellent_count"}, {"0", "tv_sentence_average_count"}, {"1", "tv_sentence_weak_count"},
                {"81.7", "tv_suggestion_infectious_score"}, {"66.7", "tv_suggestion_belief_score"},
                {"发音基本准确，个别音素还可以再练练。", "tv_pronounce_suggestion"},
                {"表达非常流畅，节奏自然，继续保持！", "tv_fluency_suggestion"},
                {"每个单词都读得很完整，非常棒！", "tv_completion_suggestion"},
                {"语调生动有感染力，很像母语者！", "tv_infectious_suggestion"},
                {"表现不错，再自信一点会更好。", "tv_belief_suggestion"}};
        for (String[] row : expected) {
            int id = activity.getResources().getIdentifier(row[1], "id", activity.getPackageName());
            assertEquals(row[1], row[0], ((TextView) activity.findViewById(id)).getText().toString());
        }
        // The back icon finishes the page.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
