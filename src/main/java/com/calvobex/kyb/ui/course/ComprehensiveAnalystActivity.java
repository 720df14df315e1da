/*
 * Shows a summary report for a follow-reading session. The list of FollowReadingMsgEntity items
 * arrives through the launching Intent and is averaged for each score dimension. The averages then
 * fill score texts, progress bars, a RadarView and advice texts for each dimension. launch writes
 * the list under the extra key that initViews reads back, and initViews binds every view before
 * showAnalysis runs, because showAnalysis writes to all of them. Scores fall into the same bands
 * everywhere: 80 and above is good, 60 up to 80 is ordinary, and below 60 is the lowest band. The
 * back icon in the toolbar closes the screen.
 */
package com.calvobex.kyb.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.config.ConfigHelper;
import com.calvobex.base.entity.VoiceEvaluationEntity;
import com.calvobex.base.entity.WordEntity;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.FollowReadingMsgEntity;
import com.calvobex.kyb.view.RadarView;

import java.io.Serializable;
import java.util.List;

/**
 * 综合分析
 */
public class ComprehensiveAnalystActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only from the Intent extra in initViews. If it is null or empty, the activity finishes
     * before any view is bound.
     */
    private List<FollowReadingMsgEntity> followReadingList;
    private TextView titleView;
    private TextView comprehensiveScore;
    private TextView pronounceScore;
    private ProgressBar pronounceBar;
    private TextView fluencyScore;
    private ProgressBar fluencyBar;
    private TextView completionScore;
    private ProgressBar completionBar;
    private RadarView radarView;
    private TextView readWordCount;
    private TextView wordExcellentCount;
    private TextView wordAverageCount;
    private TextView wordWeakCount;
    private TextView readSentenceCount;
    private TextView sentenceExcellentCount;
    private TextView sentenceAverageCount;
    private TextView sentenceWeakCount;
    private TextView suggestionPronounceScore;
    private ProgressBar suggestionPronounceBar;
    private TextView pronounceSuggestion;
    private TextView suggestionFluencyScore;
    private ProgressBar suggestionFluencyBar;
    private TextView fluencySuggestion;
    private TextView suggestionCompletionScore;
    private ProgressBar suggestionCompletionBar;
    private TextView completionSuggestion;
    private TextView suggestionInfectiousScore;
    private ProgressBar suggestionInfectiousBar;
    private TextView infectiousSuggestion;
    private TextView suggestionBeliefScore;
    private ProgressBar suggestionBeliefBar;
    private TextView beliefSuggestion;
    private AppCompatImageView backIcon;

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comprehensive_analyst;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initViews();
    }

    /**
     * Reads the input first so that an empty session ends the screen before any work. Then it
     * looks up every view and only then calls showAnalysis.
     */
    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives null here, which the next check treats the same as an empty
            // list.
            followReadingList = (List<FollowReadingMsgEntity>) intent.getSerializableExtra("comprehensive_analyst_entity");
        }
        // The early return matters: without it, showAnalysis would run with no data and with
        // unbound view fields.
        if (followReadingList == null || followReadingList.isEmpty()) {
            finish();
            return;
        }
        Toolbar layoutTitle = findViewById(R.id.layout_title);
        // The back icon and title live inside the toolbar layout, so they are looked up on that
        // view rather than on the activity.
        backIcon = layoutTitle.findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        titleView = layoutTitle.findViewById(R.id.tv_title);
        titleView.setText(R.string.base_follow_read_analyst);
        comprehensiveScore = findViewById(R.id.tv_comprehensive_analyst);
        pronounceScore = findViewById(R.id.tv_pronounce_score);
        pronounceBar = findViewById(R.id.pb_pronounce);
        fluencyScore = findViewById(R.id.tv_fluency_score);
        fluencyBar = findViewById(R.id.pb_fluency);
        completionScore = findViewById(R.id.tv_completion_score);
        completionBar = findViewById(R.id.pb_completion);
        radarView = findViewById(R.id.rav_radar_view);
        readWordCount = findViewById(R.id.tv_read_word_count);
        wordExcellentCount = findViewById(R.id.tv_word_excellent_count);
        wordAverageCount = findViewById(R.id.tv_word_average_count);
        wordWeakCount = findViewById(R.id.tv_word_weak_count);
        readSentenceCount = findViewById(R.id.tv_read_sentence_count);
        sentenceExcellentCount = findViewById(R.id.tv_sentence_excellent_count);
        sentenceAverageCount = findViewById(R.id.tv_sentence_average_count);
        sentenceWeakCount = findViewById(R.id.tv_sentence_weak_count);
        suggestionPronounceScore = findViewById(R.id.tv_suggestion_pronounce_score);
        suggestionPronounceBar = findViewById(R.id.pb_suggestion_pronounce);
        pronounceSuggestion = findViewById(R.id.tv_pronounce_suggestion);
        suggestionFluencyScore = findViewById(R.id.tv_suggestion_fluency_score);
        suggestionFluencyBar = findViewById(R.id.pb_suggestion_fluency);
        fluencySuggestion = findViewById(R.id.tv_fluency_suggestion);
        suggestionCompletionScore = findViewById(R.id.tv_suggestion_completion_score);
        suggestionCompletionBar = findViewById(R.id.pb_suggestion_completion);
        completionSuggestion = findViewById(R.id.tv_completion_suggestion);
        suggestionInfectiousScore = findViewById(R.id.tv_suggestion_infectious_score);
        suggestionInfectiousBar = findViewById(R.id.pb_suggestion_infectious);
        infectiousSuggestion = findViewById(R.id.tv_infectious_suggestion);
        suggestionBeliefScore = findViewById(R.id.tv_suggestion_belief_score);
        suggestionBeliefBar = findViewById(R.id.pb_suggestion_belief);
        beliefSuggestion = findViewById(R.id.tv_belief_suggestion);
        showAnalysis();
    }

    /**
     * Makes one pass over the session to sum the five sub-scores and band each sentence and word.
     * It then divides each sum by the number of evaluated sentences and pushes the results to the
     * views. Sentences without an evaluation add nothing to any sum or count.
     */
    private void showAnalysis() {
        // Single-element arrays serve as mutable counters.
        final double[] comprehensiveScorePoint = {0};
        final double[] pronounceScorePoint = {0};
        final double[] fluencyScorePoint = {0};
        final double[] prosodyScorePoint = {0};
        final double[] completionScorePoint = {0};
        final double[] beliefScorePoint = {0};
        final double[] scoreCount = {0};
        final int[] totalReadWordCount = {0};
        final int[] wordExcellentCountVal = {0};
        final int[] wordAverageCountVal = {0};
        final int[] wordWeakCountVal = {0};
        final int[] totalReadSentenceCount = {0};
        final int[] sentenceExcellentCountVal = {0};
        final int[] sentenceAverageCountVal = {0};
        final int[] sentenceWeakCountVal = {0};
        for (FollowReadingMsgEntity entity : followReadingList) {
            VoiceEvaluationEntity voiceEvaluationEntity = entity.voiceEvaluationEntity;
            // Entries whose evaluation is null are skipped completely, so they count as neither
            // read sentences nor scored sentences.
            if (voiceEvaluationEntity != null) {
                double sentenceScore = voiceEvaluationEntity.overallScore;
                comprehensiveScorePoint[0] += sentenceScore;
                // Bands the sentence overall score. For example, 85 counts as excellent, 79.9 as
                // average and 59.9 as weak.
                if (sentenceScore >= 80.0) {
                    sentenceExcellentCountVal[0]++;
                } else if (sentenceScore < 80.0 && sentenceScore >= 60.0) {
                    sentenceAverageCountVal[0]++;
                } else {
                    sentenceWeakCountVal[0]++;
                }
                pronounceScorePoint[0] += voiceEvaluationEntity.pronunciationScore;
                fluencyScorePoint[0] += voiceEvaluationEntity.fluencyScore;
                prosodyScorePoint[0] += voiceEvaluationEntity.prosodyScore;
                completionScorePoint[0] += voiceEvaluationEntity.completenessScore;
                beliefScorePoint[0] += voiceEvaluationEntity.accuracyScore;
                // The divisor for every average below, so each dimension is averaged over the same
                // set of sentences.
                scoreCount[0]++;
                if (voiceEvaluationEntity.originSentenceWords != null) {
                    // The word total counts every word in the original sentence, whether it was
                    // recognized or not.
                    totalReadWordCount[0] += voiceEvaluationEntity.originSentenceWords.size();
                    for (String word : entity.voiceEvaluationEntity.originSentenceWords) {
                        // Words are looked up by their trimmed text, so " hello" matches the key
                        // "hello". A word with no entry in recognizeWords counts as weak.
                        if (entity.voiceEvaluationEntity.recognizeWords.isEmpty() || !entity.voiceEvaluationEntity.recognizeWords.containsKey(word.trim())) {
                            wordWeakCountVal[0]++;
                        } else {
                            // Even when the key exists, a null mapped value is still counted as
                            // weak. This keeps excellent, average and weak adding up to the word
                            // total.
                            WordEntity entity1 = entity.voiceEvaluationEntity.recognizeWords.get(word.trim());
                            if (entity1 != null) {
                                double wordScore = entity1.accuracyScore;
                                if (wordScore >= 80.0) {
                                    wordExcellentCountVal[0]++;
                                } else if (wordScore < 80.0 && wordScore >= 60.0) {
                                    wordAverageCountVal[0]++;
                                } else {
                                    wordWeakCountVal[0]++;
                                }
                            } else {
                                wordWeakCountVal[0]++;
                            }
                        }
                    }
                }
                totalReadSentenceCount[0]++;
            }
        }
        // Rounds the mean to one decimal place. For example, overall scores of 90, 80 and 81.5 sum
        // to 251.5; divided by 3 this gives 83.833, times 10 is 838.33, which rounds to 838 and
        // then divides back to 83.8.
        double comprehensiveVal = Math.round((comprehensiveScorePoint[0] / scoreCount[0]) * 10) / 10.0;
        // The circle background uses the same 80/60 bands as the sentences, applied to the rounded
        // average.
        if (comprehensiveVal >= 80.0) {
            comprehensiveScore.setBackground(getDrawable(R.drawable.kyb_read_analyst_good_circle));
        } else if (comprehensiveVal < 80.0 && comprehensiveVal >= 60.0) {
            comprehensiveScore.setBackground(getDrawable(R.drawable.kyb_read_analyst_ordinary_circle));
        } else {
            comprehensiveScore.setBackground(getDrawable(R.drawable.kyb_read_analyst_pool_circle));
        }
        comprehensiveScore.setText(String.valueOf(comprehensiveVal));
        // The other four dimensions are averaged and rounded in the same way as the overall score.
        double pronounceVal = Math.round((pronounceScorePoint[0] / scoreCount[0]) * 10) / 10.0;
        double fluencyVal = Math.round((fluencyScorePoint[0] / scoreCount[0]) * 10) / 10.0;
        double prosodyVal = Math.round((prosodyScorePoint[0] / scoreCount[0]) * 10) / 10.0;
        double completionVal = Math.round((completionScorePoint[0] / scoreCount[0]) * 10) / 10.0;
        double beliefVal = Math.round((beliefScorePoint[0] / scoreCount[0]) * 10) / 10.0;
        pronounceScore.setText(String.valueOf(pronounceVal));
        fluencyScore.setText(String.valueOf(fluencyVal));
        // Only three of the dimensions appear in the top score section; prosody and accuracy go
        // only to the radar and the suggestion section.
        completionScore.setText(String.valueOf(completionVal));
        setScoreProgress(pronounceBar, pronounceVal);
        setScoreProgress(fluencyBar, fluencyVal);
        setScoreProgress(completionBar, completionVal);
        // RadarView receives the five averages in this order: completion, prosody, accuracy,
        // pronunciation, fluency.
        double[] analystVals = new double[]{completionVal, prosodyVal, beliefVal, pronounceVal, fluencyVal};
        radarView.setData(analystVals);
        // Asks for a new layout pass after setData so that the chart is measured and drawn with
        // the new values.
        radarView.requestLayout();
        // The string resources are format patterns that take the integer count as their single
        // argument.
        readWordCount.setText(String.format(getString(R.string.base_total_read_word_count), totalReadWordCount[0]));
        wordExcellentCount.setText(String.valueOf(wordExcellentCountVal[0]));
        wordAverageCount.setText(String.valueOf(wordAverageCountVal[0]));
        wordWeakCount.setText(String.valueOf(wordWeakCountVal[0]));
        readSentenceCount.setText(String.format(getString(R.string.base_total_read_sentence_count), totalReadSentenceCount[0]));
        sentenceExcellentCount.setText(String.valueOf(sentenceExcellentCountVal[0]));
        sentenceAverageCount.setText(String.valueOf(sentenceAverageCountVal[0]));
        sentenceWeakCount.setText(String.valueOf(sentenceWeakCountVal[0]));
        // The suggestion section repeats each average with its own bar. Each average is also
        // passed to a ConfigHelper lookup that returns the advice text for that score. Prosody
        // fills the infectious row and accuracy fills the belief row.
        suggestionPronounceScore.setText(String.valueOf(pronounceVal));
        setScoreProgress(suggestionPronounceBar, pronounceVal);
        pronounceSuggestion.setText(ConfigHelper.getInstance().getPronounceReportText(pronounceVal));
        suggestionFluencyScore.setText(String.valueOf(fluencyVal));
        setScoreProgress(suggestionFluencyBar, fluencyVal);
        fluencySuggestion.setText(ConfigHelper.getInstance().getFluentReportText(fluencyVal));
        suggestionCompletionScore.setText(String.valueOf(completionVal));
        setScoreProgress(suggestionCompletionBar, completionVal);
        completionSuggestion.setText(ConfigHelper.getInstance().getIntegrityReportText(completionVal));
        suggestionInfectiousScore.setText(String.valueOf(prosodyVal));
        setScoreProgress(suggestionInfectiousBar, prosodyVal);
        infectiousSuggestion.setText(ConfigHelper.getInstance().getInfectiousReportText(prosodyVal));
        suggestionBeliefScore.setText(String.valueOf(beliefVal));
        setScoreProgress(suggestionBeliefBar, beliefVal);
        beliefSuggestion.setText(ConfigHelper.getInstance().getSelfBeliefReportText(beliefVal));
    }

    /**
     * Starts the screen with the session list placed under the key that initViews reads. The cast
     * to Serializable throws ClassCastException if the List implementation passed in does not
     * implement Serializable.
     */
    public static void launch(FragmentActivity fragmentActivity, List<FollowReadingMsgEntity> followReadingList) {
        Intent intent = new Intent(fragmentActivity, ComprehensiveAnalystActivity.class);
        intent.putExtra("comprehensive_analyst_entity", (Serializable) followReadingList);
        fragmentActivity.startActivity(intent);
    }

    /**
     * 评分进度
     */
    public void setScoreProgress(ProgressBar progressBar, double score) {
        if (score >= 80.0) {
            progressBar.setProgressDrawable(getDrawable(R.drawable.kyb_read_analyst_score_good_progress));
        } else if (score < 80.0 && score >= 60.0) {
            progressBar.setProgressDrawable(getDrawable(R.drawable.kyb_read_analyst_score_ordinary_progress));
        } else {
            progressBar.setProgressDrawable(getDrawable(R.drawable.kyb_read_analyst_score_pool_progress));
        }
        int progress = (int) score;
        progressBar.setProgress(progress);
    }

    /**
     * Only the back icon registers this listener, so a click on it closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
