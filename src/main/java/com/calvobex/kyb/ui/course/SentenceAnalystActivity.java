/*
 * Result screen for a voice evaluation passed in the launch intent. It shows the overall score and
 * three sub-scores, each banded at 80 and above, 60 to 79, and below 60, colours every word of the
 * original sentence by its recognised accuracy, and lists those words as playable rows. initViews
 * runs setupViews, bindClicks and populateScores in that order, because the later two use views
 * bound in the first. The sentence button, the user-voice button and every word row first stop
 * SpeechManager, then share one AlphaAnimation that blinks the tapped view while audio plays.
 * SpeechManager is a shared singleton, so onPause stops and releases it.
 */
package com.calvobex.kyb.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.tbrest.utils.StringUtils;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.entity.VoiceEvaluationEntity;
import com.calvobex.base.entity.WordEntity;
import com.calvobex.base.speech.SpeechManager;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.SentenceAnalystWordAdapter;
import com.calvobex.kyb.entity.WordPolishEntity;

import java.util.ArrayList;
import java.util.List;

import app.services.LoginServiceRouter;

/**
 * 结果数据展示页
 */
public class SentenceAnalystActivity extends BaseActivity implements View.OnClickListener, SentenceAnalystWordAdapter.SentenceAnalystWordClickListener {
    private View topArea;
    private AppCompatImageView closeButton;

    // region 试听成绩模块
    private TextView pronunciationText;
    private ProgressBar pronunciationBar;
    private TextView fluencyText;
    private ProgressBar fluencyBar;
    private TextView completionText;
    private ProgressBar completionBar;
    private TextView scoreText;

    // region 试听发音
    private TextView sentenceText;
    private ImageView aiPlayButton;
    private ImageView userPlayButton;
    // endregion

    // region 单词列表
    private RecyclerView wordList;
    private SentenceAnalystWordAdapter wordAdapter;
    /**
     * One list object is reused: populateScores clears and refills it, and the word adapter is
     * given this same list.
     */
    private List<WordPolishEntity> wordPolishList = new ArrayList<>();
    // endregion
    // endregion

    AlphaAnimation playAnimation;
    private VoiceEvaluationEntity evaluation;

    private void setupViews() {
        if (getIntent() != null) {
            evaluation = (VoiceEvaluationEntity) getIntent().getSerializableExtra("voice_evaluation_entity");
        }
        // A missing evaluation starts closing the screen; the following view lookups still run in
        // this call.
        if (null == evaluation) onBackPressed();

        topArea = findViewById(R.id.v_top_area);
        closeButton = findViewById(R.id.iv_close);
        scoreText = findViewById(R.id.tv_follow_read_score);
        pronunciationText= findViewById(R.id.tv_pronounce_score);
        pronunciationBar = findViewById(R.id.pb_pronounce);
        fluencyText = findViewById(R.id.tv_fluency_score);
        fluencyBar = findViewById(R.id.pb_fluency);
        completionText = findViewById(R.id.tv_completion_score);
        completionBar = findViewById(R.id.pb_completion);

        sentenceText = findViewById(R.id.tv_follow_read_content);
        aiPlayButton = findViewById(R.id.iv_ai_play);
        userPlayButton = findViewById(R.id.iv_user_play);

        wordList = findViewById(R.id.rv_word_list);

    }

    private void bindClicks() {
        topArea.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        aiPlayButton.setOnClickListener(this);
        userPlayButton.setOnClickListener(this);
    }

    /**
     * Called from onPause so no speech or recording keeps playing after the screen leaves the
     * foreground.
     */
    private void stopPlayback() {
        SpeechManager.getInstance().stopSpeaking();
        SpeechManager.getInstance().stopPlaying();
        SpeechManager.getInstance().release();

        if (null != playAnimation) playAnimation.cancel();
    }
    /**
     * 加载成绩、原句，按准确度为单词着色
     */
    private void populateScores() {
        //总评分展示
        if (evaluation.overallScore >= 80) {
            // Bands by overall score, for example 85 gives the good circle, 70 the ordinary one
            // and 59 the third drawable.
            scoreText.setBackground(getDrawable(R.drawable.kyb_read_analyst_good_circle));
        } else if (evaluation.overallScore < 80 && evaluation.overallScore >= 60) {
            scoreText.setBackground(getDrawable(R.drawable.kyb_read_analyst_ordinary_circle));
        } else {
            scoreText.setBackground(getDrawable(R.drawable.kyb_read_analyst_pool_circle));
        }
        //具体评定
        scoreText.setText(String.valueOf(evaluation.overallScore));
        pronunciationText.setText(String.valueOf(evaluation.pronunciationScore));
        fluencyText.setText(String.valueOf(evaluation.fluencyScore));
        completionText.setText(String.valueOf(evaluation.completenessScore));

        // Each bar gets the same three bands as the overall circle, judged by its own score.
        setScoreProgress(pronunciationBar, evaluation.pronunciationScore);
        setScoreProgress(fluencyBar, evaluation.fluencyScore);
        setScoreProgress(completionBar, evaluation.completenessScore);

        //待分析的语句
        SpannableString spannableText = new SpannableString(evaluation.originSentence);
        // Cleared first so a second call does not add the words twice.
        wordPolishList.clear();
        if (!evaluation.originSentenceWords.isEmpty()) {
            for (String word : evaluation.originSentenceWords) {
                ForegroundColorSpan wordSpannable;
                // Lookup uses the trimmed word; a word absent from the recognised map, or mapped
                // to null, is coloured as score 0, the red band.
                if (!evaluation.recognizeWords.isEmpty() && evaluation.recognizeWords.containsKey(word.trim())) {
                    WordEntity recognizeWord = evaluation.recognizeWords.get(word.trim());
                    if (recognizeWord != null)
                        wordSpannable = new ForegroundColorSpan(scoreColor(recognizeWord.accuracyScore));
                    else
                        wordSpannable = new ForegroundColorSpan(scoreColor(0));
                } else {
                    wordSpannable = new ForegroundColorSpan(scoreColor(0));
                }
                spannableText.setSpan(wordSpannable, evaluation.originSentence.toLowerCase().indexOf(word.trim().toLowerCase()), evaluation.originSentence.toLowerCase().indexOf(word.trim().toLowerCase()) + word.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Every sentence word also becomes a list row holding only the trimmed word; uuid
                // is left unset here.
                WordPolishEntity wordEntity = new WordPolishEntity();
                wordEntity.word = word.trim();
                wordPolishList.add(wordEntity);
            }
        }
        sentenceText.setText(spannableText);

        //文本播放模块填充
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Created after the list is filled, so the first layout already shows every word.
        wordAdapter = new SentenceAnalystWordAdapter(wordPolishList);
        wordList.setAdapter(wordAdapter);
        wordList.setLayoutManager(layoutManager);
        wordAdapter.setWordClickListener(this);

        // SpeechManager is initialised with the chosen partner's voice once the views are filled.
        SpeechManager.getInstance().init(this, LoginServiceRouter.getRobotVoiceId());
    }

    /**
     * The evaluation travels as a serializable extra under the key setupViews reads.
     */
    public static void start(FragmentActivity activity, VoiceEvaluationEntity evaluationEntity) {
        Intent intent = new Intent(activity, SentenceAnalystActivity.class);
        intent.putExtra("voice_evaluation_entity", evaluationEntity);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_anim_enter, R.anim.base_silent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sentence_analyst;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        setupViews();
        bindClicks();
        populateScores();
    }

    /**
     * Same thresholds as the score circles: 92 gives blue, 65 yellow, 40 or the 0 used for
     * unrecognised words red.
     */
    public int scoreColor(double score) {
        getResources().getColor(R.color.base_2da2eb);
        if (score >= 80) {
            return getResources().getColor(R.color.base_2da2eb); // 蓝色
        } else if (score < 80 && score >= 60) {
            return getResources().getColor(R.color.base_ffd946); // 黄色
        } else {
            return getResources().getColor(R.color.base_ff4b55); // 红色
        }
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.base_silent, R.anim.base_anim_exit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close || v.getId() == R.id.v_top_area) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_user_play) {
            // Plays the user's own recording; an empty or null URL only shows a toast.
            playUserVoice(evaluation.userVoiceUrl);
        } else if (v.getId() == R.id.iv_ai_play) {
            // The sentence button speaks the whole original sentence under the evaluation's uuid,
            // animating that button.
            playSentence(evaluation.originSentence, evaluation.uuid, v);
        }
    }

    @Override
    public void onPlayClick(WordPolishEntity word, View view) {
        // A word row speaks just that word with the row's uuid and animates the row's view.
        playSentence(word.word, word.uuid, view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super so playback stops whenever the screen is paused, including before it
        // finishes.
        stopPlayback();
    }

    /**
     * 播放生成音频
     */
    public void playSentence(String text, String uuid, View view) {
        // Stops speech and recorded playback first so only one audio source plays at a time.
        SpeechManager.getInstance().stopSpeaking();
        SpeechManager.getInstance().stopPlaying();
        // Alpha 0 to 1, so the view fades in on each cycle while audio plays.
        if (null == playAnimation) playAnimation = new AlphaAnimation(0, 1);
        playAnimation.cancel();

        // 2000 ms per cycle with 10 repeats gives at most 11 cycles, about 22 s, before
        // onAnimationEnd deselects the view.
        playAnimation.setDuration(2000);
        playAnimation.setRepeatCount(10);
        view.setAnimation(playAnimation);

        // The callback holds this view so that when speech completes it can cancel the blink and
        // deselect the view.
        SpeechManager.getInstance().speak(text, uuid, new SpeechCallback(this, view));

        // Set on the shared animation each call, so only the latest view is deselected when the
        // animation ends.
        playAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setSelected(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // After 500 ms the view is marked selected and the blink starts; the selected state drives
        // the playing look.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setSelected(true);
                view.startAnimation(playAnimation);
            }
        }, 500);
    }
    /**
     * 播放用户生成音频
     */
    public void playUserVoice(String userVoiceUrl) {
        // Checked before anything stops, so a missing recording leaves current playback untouched.
        if (StringUtils.isEmpty(userVoiceUrl)) {
            ToastUtils.showShortToast(this, R.string.base_audio_miss);
            return;
        }
        SpeechManager.getInstance().stopSpeaking();
        SpeechManager.getInstance().stopPlaying();
        if (null == playAnimation) playAnimation = new AlphaAnimation(0, 1);
        playAnimation.cancel();

        playAnimation.setDuration(2000);
        playAnimation.setRepeatCount(10);
        userPlayButton.setAnimation(playAnimation);

        // onComplete posts to the UI thread before touching the button or the animation.
        SpeechManager.getInstance().play(userVoiceUrl, new SpeechManager.PlayCallback() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (userPlayButton != null) {
                            playAnimation.cancel();
                            userPlayButton.setSelected(false);
                        }
                    }
                });
            }
        });

        playAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                userPlayButton.setSelected(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Same 500 ms delay as playSentence before the button is selected and starts blinking.
        userPlayButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                userPlayButton.setSelected(true);
                userPlayButton.startAnimation(playAnimation);
            }
        }, 500);
    }

    /**
     * The drawable is chosen on the unrounded score and the bar gets the truncated value: 79.6
     * gives the ordinary drawable and progress 79.
     */
    public void setScoreProgress(ProgressBar progressBar, double score) {
        if (score >= 80) {
            progressBar.setProgressDrawable(getDrawable(R.drawable.kyb_read_analyst_score_good_progress));
        } else if (score < 80 && score >= 60) {
            progressBar.setProgressDrawable(getDrawable(R.drawable.kyb_read_analyst_score_ordinary_progress));
        } else {
            progressBar.setProgressDrawable(getDrawable(R.drawable.kyb_read_analyst_score_pool_progress));
        }
        progressBar.setProgress((int) score);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
