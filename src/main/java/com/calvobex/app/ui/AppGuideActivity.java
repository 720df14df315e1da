/*
 * Runs a video-led onboarding: a looping welcome clip with a live counter, then a sequence of
 * steps. Each step plays a speaking clip once, then a silent clip while the user answers, skips or
 * records a reply. Steps come from MainGuideUtils.getMainGuide. guideIndex, guideStage,
 * pendingAdvance and questionSkipped together decide what a completion event from the player does
 * next, routing it to onVideoCompleted or showGuideStep. Player listeners and covers are attached
 * in startPlayback and detached in stopPlayback around pause and resume, and every exit routes to
 * the main screen and finishes.
 */
package com.calvobex.app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.main.NumberFormatter;
import com.calvobex.app.R;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.entity.MainGuideEntity;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.base.utils.DateUtils;
import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.base.utils.MainGuideUtils;
import com.calvobex.base.utils.PermissionUtils;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.base.views.dialog.ConfirmDialog;
import com.calvobex.playbase.event.ExtraEventListener;
import com.calvobex.playbase.event.StatusEventListener;
import com.calvobex.playbase.receiver.ReceiverEventListener;
import com.calvobex.playbase.receiver.ReceiverGroup;
import com.calvobex.player.CoverManager;
import com.calvobex.player.KeepScreenOnReceiver;
import com.calvobex.player.cover.PlaceHolderCover;
import com.syridor.common.AppContext;
import com.syridor.common.ClipboardUtils;
import datasource.VideoDataSource;

import java.io.File;
import java.util.List;

public class AppGuideActivity extends BaseActivity implements KeepScreenOnReceiver.OnReleaseListener, StatusEventListener, ExtraEventListener, ReceiverEventListener, View.OnClickListener {
    private static final String TAG = AppGuideActivity.class.getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult to tell the microphone request apart from
     * others.
     */
    private static final int REQUEST_RECORD_AUDIO = 10000;
    private MainGuideEntity guide;
    private KeepScreenOnReceiver player;
    private FrameLayout videoLayout;
    private RelativeLayout rootLayout;
    private RelativeLayout centerArea;
    private LinearLayout bottomContainer;
    private TextView chatAmountText;
    private TextView startGuideText;
    private TextView skipGuideTopText;
    private TextView skipGuideBottomText;

    private LinearLayout translateLayout;
    private TextView translateText;
    private ImageView translateIcon;
    private ImageView microphoneIcon;
    private ImageView copyIcon;
    private ImageView favouriteIcon;
    private RelativeLayout guideDetailLayout;
    private LinearLayout guideReminderLayout;
    private TextView guideReminderText;
    private TextView selectAnswerText;
    private TextView firstAnswerText;
    private TextView secondAnswerText;
    private TextView thirdAnswerText;
    private TextView skipQuestionText;
    private TextView questionText;
    private LinearLayout recordLayout;
    private ImageView cancelRecordingIcon;
    private ImageView completeRecordingIcon;
    private TextView recordTimeText;
    private RelativeLayout answerBottomLayout;
    private TextView startUseText;
    /**
     * Gate for every play call: set by startPlayback and the quick-resume path, cleared by
     * stopPlayback in onPause, so no posted clip starts while paused.
     */
    private boolean isPlayerActive;
    /**
     * Both times start at 0 and isResumedQuickly needs each to be non-zero, so the first resume
     * after launch never takes the quick path.
     */
    private long lastResumeTime;
    private long lastPauseTime;
    /**
     * Ticks every 2 s to refresh chatAmountText; cancelled when the guide starts, on any exit and
     * in onDestroy.
     */
    private CountDownTimer timeUpdateTimer;
    /**
     * Non-null only while a recording counts down; cancelRecordTimer nulls it so two recording
     * timers never run together.
     */
    private CountDownTimer recordTimer;
    // 独白 0     问题 1
    private int guideStage = 0;
    /**
     * -1 means the welcome clip is showing and no step has started. It is set to 0 on start guide
     * and incremented in onVideoCompleted as each speaking clip ends, so during stage 1 it already
     * points at the step that showGuideStep will load next.
     */
    private int guideIndex = -1;
    /**
     * Set by an answer, skip or finished recording; in stage 1 the next completion event moves to
     * the next step, and only onReceiverEvent clears it.
     */
    private boolean pendingAdvance = false;
    /**
     * Reset by every showGuideStep; when true as a speaking clip ends, the answer options stay
     * hidden and the silent clip plays once instead of looping.
     */
    private boolean questionSkipped = false;

    /**
     * Last loaded step; left unchanged when guideIndex runs past the list, so later reads still
     * see the previous step.
     */
    private MainGuideEntity.GuideDetailEntity currentGuideDetail;
    /**
     * Asset name read by every play call; each step replaces it with its speaking or silent clip
     * name before the play call is posted.
     */
    private String videoName = "welcomeVideo.mp4";

    /**
     * Compares against the list's last position: with 3 steps it is true only when guideIndex is
     * 2. A missing guide or list counts as not last.
     */
    private boolean isLastStep() {
        if (guide != null && guide.userGuide != null) {
            return guideIndex == guide.userGuide.size() - 1;
        }
        return false;
    }

    /**
     * Both times are divided by 1000 before subtracting, giving whole seconds since the day's
     * start, then multiplied by 60; 100 s into the day yields 6000.
     */
    private long getTodaySiteMinutes() {
        return (System.currentTimeMillis() / 1000 - DateUtils.getTodayStartMillis() / 1000) * 60;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The player is created before startPlayback, because attachPlayer does nothing while it
        // is null.
        player = new KeepScreenOnReceiver(this);
        bindViews();
        startPlayback();
        // Deferred through post so the welcome clip starts after initViews returns, with views
        // bound and listeners attached.
        post(this::playInitialVideo);
    }

    private void playInitialVideo() {
        playVideoWithView(true);
    }

    /**
     * Full setup path: attaches the player if it has no receiver group, binds it to videoLayout
     * and this release listener, then loads the current videoName. It does nothing while
     * isPlayerActive is false.
     */
    private void playVideoWithView(boolean loop) {
        if (!isPlayerActive) {
            return;
        }
        if (player == null) {
            return;
        }
        if (player.getReceiverGroup() == null) {
            attachPlayer(true);
        }
        player.setRenderView(videoLayout);
        player.setReleaseListener(this);
        VideoDataSource dataSource = new VideoDataSource(getAssetVideoPath(videoName));
        player.setLooping(loop);
        player.setDataSource(dataSource);
    }

    private void showSelectAnswerText() {
        selectAnswerText.setVisibility(View.VISIBLE);
    }

    private String getAssetVideoPath(String videoName) {
        String path = "file:///android_asset/video/" + videoName;
        File file = new File(path);
        return file.getPath();
    }

    /**
     * The three wrappers differ only in the loop flag; which clip plays depends on videoName, set
     * before each is posted.
     */
    private void playSilentVideoOnce() {
        playVideoFile(false);
    }

    private void playSilentVideoLooping() {
        playVideoFile(true);
    }

    private void playSpeakingVideoOnce() {
        playVideoFile(false);
    }

    /**
     * Same as playVideoWithView but without binding the render view or release listener, relying
     * on the binding made for the welcome clip.
     */
    private void playVideoFile(boolean loop) {
        if (!isPlayerActive) {
            return;
        }
        if (player == null) {
            return;
        }
        if (player.getReceiverGroup() == null) {
            attachPlayer(true);
        }
        VideoDataSource dataSource = new VideoDataSource(getAssetVideoPath(videoName));
        player.setLooping(loop);
        player.setDataSource(dataSource);
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.rl_root);
        videoLayout = findViewById(R.id.fl_video_layout);
        centerArea = findViewById(R.id.rl_center_area);
        bottomContainer = findViewById(R.id.ll_bottom_container);
        chatAmountText = findViewById(R.id.tv_chat_amount_middle);
        startGuideText = findViewById(R.id.tv_start_guide);
        skipGuideTopText = findViewById(R.id.tv_skip_guide_top);
        skipGuideBottomText = findViewById(R.id.tv_skip_guide_bottom);
        guideDetailLayout = findViewById(R.id.i_guide_detail);
        translateLayout = guideDetailLayout.findViewById(R.id.ll_translate);
        translateText = guideDetailLayout.findViewById(R.id.tv_translate);
        translateIcon = guideDetailLayout.findViewById(R.id.iv_translate);
        copyIcon = guideDetailLayout.findViewById(R.id.iv_copy);
        favouriteIcon = guideDetailLayout.findViewById(R.id.iv_favourite);
        selectAnswerText = guideDetailLayout.findViewById(R.id.tv_select_answer);
        guideReminderText = guideDetailLayout.findViewById(R.id.tv_guide_reminder);
        firstAnswerText = guideDetailLayout.findViewById(R.id.tv_answer_first);
        secondAnswerText = guideDetailLayout.findViewById(R.id.tv_answer_second);
        thirdAnswerText = guideDetailLayout.findViewById(R.id.tv_answer_third);
        answerBottomLayout = guideDetailLayout.findViewById(R.id.rl_bottom_container);
        microphoneIcon = guideDetailLayout.findViewById(R.id.iv_microphone);
        recordLayout = guideDetailLayout.findViewById(R.id.ll_record);
        guideReminderLayout = guideDetailLayout.findViewById(R.id.ll_guide_reminder);
        recordTimeText = guideDetailLayout.findViewById(R.id.tv_record_time);
        skipQuestionText = guideDetailLayout.findViewById(R.id.tv_skip_question);
        questionText = guideDetailLayout.findViewById(R.id.tv_question);
        cancelRecordingIcon = guideDetailLayout.findViewById(R.id.iv_cancel_recording);
        completeRecordingIcon = guideDetailLayout.findViewById(R.id.iv_complete_recording);
        startUseText = guideDetailLayout.findViewById(R.id.tv_start_use);
        startUseText.setOnClickListener(this);
        completeRecordingIcon.setOnClickListener(this);
        cancelRecordingIcon.setOnClickListener(this);
        microphoneIcon.setOnClickListener(this);
        translateIcon.setOnClickListener(this);
        copyIcon.setOnClickListener(this);
        favouriteIcon.setOnClickListener(this);
        skipQuestionText.setOnClickListener(this);
        skipGuideTopText.setOnClickListener(this);
        skipGuideBottomText.setOnClickListener(this);
        startGuideText.setOnClickListener(this);
        firstAnswerText.setOnClickListener(this);
        secondAnswerText.setOnClickListener(this);
        thirdAnswerText.setOnClickListener(this);
        ImageView stateImg = guideDetailLayout.findViewById(R.id.iv_speaking_status);
        ImageLoadUtils.loadResource(this, R.mipmap.ic_show_recording, stateImg);
        // The counter is filled once right away so it is not empty before the timer's ticks take
        // over.
        long minutes = getTodaySiteMinutes();
        chatAmountText.setText(NumberFormatter.formatNumber(minutes));
        // Integer.MAX_VALUE ms is about 24.8 days, so with a 2000 ms interval this works as a
        // repeating 2 s refresh until cancelled, and onFinish has nothing to do.
        timeUpdateTimer = new CountDownTimer(Integer.MAX_VALUE, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                chatAmountText.setText(NumberFormatter.formatNumber(getTodaySiteMinutes()));
            }

            @Override
            public void onFinish() {

            }
        };
        timeUpdateTimer.start();

        // Guide data is read last; until this line guide is null and isLastStep returns false.
        guide = MainGuideUtils.getMainGuide();

    }

    /**
     * This and the status and extra callbacks are required by the implemented interfaces and do
     * nothing here.
     */
    @Override
    public void release() {

    }

    @Override
    public void onStatusEvent(int status, Bundle bundle) {

    }

    @Override
    public void onExtraEvent(int extra, Bundle bundle) {

    }

    @Override
    public void onReceiverEvent(int event, Bundle args) {
        // -99016: playback of the current video completed
        if (event == -99016) {
            // Completion events before the guide starts (guideIndex -1) are ignored, so the
            // welcome clip keeps looping.
            if (guideIndex >= 0) {
                // Stage 0 means a speaking clip ended. Stage 1 means a silent clip ended, and only
                // a pending answer, skip or recording moves on; without one, a looping silent clip
                // keeps waiting.
                if (guideStage == 0) {
                    onVideoCompleted();
                } else if (guideStage == 1 && pendingAdvance) {
                    pendingAdvance = false;
                    showGuideStep();
                }
            }
        }
    }

    /**
     * isLastStep is checked before guideIndex++, so it refers to the step whose speaking clip just
     * ended; with 3 steps, the end of step 2's clip shows the final layout. That step's silent
     * clip then plays, looping while an answer is awaited, or once after a skip so its completion
     * can drive the advance.
     */
    private void onVideoCompleted() {
        if (isLastStep()) {
            showFinalStepLayout();
        } else if (!questionSkipped) {
            showAnswerOptions();
        }
        if (currentGuideDetail != null) {
            guideStage = 1;
            guideIndex++;
            videoName = currentGuideDetail.silentVideoName;
            if (questionSkipped) {
                post(this::playSilentVideoOnce);
            } else {
                post(this::playSilentVideoLooping);
            }
        }
    }

    /**
     * The three answer paths are identical: they mark an advance and load the next step at once,
     * and pendingAdvance stays set until a stage-1 completion clears it.
     */
    private void advanceAfterFirstAnswer() {
        pendingAdvance = true;
        showGuideStep();
    }

    private void advanceAfterSecondAnswer() {
        pendingAdvance = true;
        showGuideStep();
    }

    private void advanceAfterThirdAnswer() {
        pendingAdvance = true;
        showGuideStep();
    }

    /**
     * Selections are cleared and the prompt set before the early return, so an empty option list
     * still resets them. One to three options fill the matching views; any larger count hides all
     * three.
     */
    private void showAnswerOptions() {
        firstAnswerText.setSelected(false);
        secondAnswerText.setSelected(false);
        thirdAnswerText.setSelected(false);
        guideReminderText.setText(R.string.main_answer_question);
        if (currentGuideDetail == null || currentGuideDetail.userGuide.isEmpty()) {
            return;
        }
        List<String> options = currentGuideDetail.userGuide;
        if (options.size() == 2) {
            firstAnswerText.setText(options.get(0));
            secondAnswerText.setText(options.get(1));
            firstAnswerText.setVisibility(View.VISIBLE);
            secondAnswerText.setVisibility(View.VISIBLE);
            thirdAnswerText.setVisibility(View.GONE);
        } else if (options.size() == 3) {
            firstAnswerText.setText(options.get(0));
            secondAnswerText.setText(options.get(1));
            thirdAnswerText.setText(options.get(2));
            firstAnswerText.setVisibility(View.VISIBLE);
            secondAnswerText.setVisibility(View.VISIBLE);
            thirdAnswerText.setVisibility(View.VISIBLE);
        } else if (options.size() == 1) {
            firstAnswerText.setText(options.get(0));
            firstAnswerText.setVisibility(View.VISIBLE);
            secondAnswerText.setVisibility(View.GONE);
            thirdAnswerText.setVisibility(View.GONE);
        } else {
            firstAnswerText.setVisibility(View.GONE);
            secondAnswerText.setVisibility(View.GONE);
            thirdAnswerText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the detail panel to idle before each step: translation closed, selections and
     * favourite cleared, options hidden, and the microphone shown in place of the recording bar.
     */
    private void resetAnswerViews() {
        translateLayout.setVisibility(View.GONE);
        translateIcon.setSelected(false);
        favouriteIcon.setSelected(false);
        firstAnswerText.setSelected(false);
        secondAnswerText.setSelected(false);
        thirdAnswerText.setSelected(false);
        firstAnswerText.setVisibility(View.GONE);
        secondAnswerText.setVisibility(View.GONE);
        thirdAnswerText.setVisibility(View.GONE);
        microphoneIcon.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the answer controls, skip links and prompt with the start-use button, which onClick
     * routes to the main screen.
     */
    private void showFinalStepLayout() {
        answerBottomLayout.setVisibility(View.GONE);
        skipGuideTopText.setVisibility(View.GONE);
        skipQuestionText.setVisibility(View.GONE);
        guideReminderLayout.setVisibility(View.GONE);
        selectAnswerText.setVisibility(View.GONE);
        startUseText.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean supportsSwipeBack() {
        return false;
    }

    /**
     * Routes by path to the main screen, then finishes so the guide does not stay on the back
     * stack.
     */
    public void navigateToMain() {
        Router.getInstance().route(RouteRequest.builder()
                .from(this)
                .path("/app/main")
                .build());
        finish();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Starting the guide stops the counter, swaps the welcome panels for the detail panel and
        // shows step 0.
        if (id == R.id.tv_start_guide) {
            cancelTimeUpdateTimer();
            rootLayout.setBackgroundResource(R.color.base_white_color);
            centerArea.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            skipGuideTopText.setVisibility(View.VISIBLE);
            guideDetailLayout.setVisibility(View.VISIBLE);
            resetAnswerViews();
            guideIndex = 0;
            showGuideStep();
        } else if (id == R.id.tv_skip_guide_bottom || id == R.id.tv_skip_guide_top || id == R.id.tv_start_use) {
            // All three exits go to the main screen, with the counter timer cancelled first.
            cancelTimeUpdateTimer();
            navigateToMain();
        } else if (id == R.id.tv_skip_question) {
            // In stage 1 a skip loads the next step at once. In stage 0 the advance waits for the
            // speaking clip to end and then for a single play of the silent clip.
            questionSkipped = true;
            if (!isLastStep()) {
                selectAnswerText.setText(R.string.main_skip_question_answer);
                // Delayed by 300 ms; skipped on the last step, where the final layout hides
                // selectAnswerText.
                postRunnable(this::showSelectAnswerText, 300);
            }
            guideReminderText.setText(R.string.main_ai_think);
            pendingAdvance = true;
            if (guideStage == 1) {
                showGuideStep();
            }
        } else if (id == R.id.iv_microphone) {
            startRecording();
        } else if (id == R.id.iv_translate) {
            // Toggles the translation panel; its text is refreshed from the current step each time
            // it opens.
            if (translateIcon.isSelected()) {
                // 恢复
                translateIcon.setSelected(false);
                translateLayout.setVisibility(View.GONE);
            } else {
                translateIcon.setSelected(true);
                translateLayout.setVisibility(View.VISIBLE);
                if (currentGuideDetail != null) {
                    translateText.setText(currentGuideDetail.translate);
                }
            }
        } else if (id == R.id.iv_copy) {
            if (currentGuideDetail != null) {
                ClipboardUtils.copyToClipboard(this, currentGuideDetail.question);
                ToastUtils.showShortToast(this, getString(R.string.base_copied_success));
            }
        } else if (id == R.id.iv_favourite) {
            // Only the icon's selected state flips; nothing else in this code records the
            // favourite.
            if (favouriteIcon.isSelected()) {
                favouriteIcon.setSelected(false);
            } else {
                favouriteIcon.setSelected(true);
            }
        } else if (id == R.id.tv_answer_first) {
            // The choice is marked and its text echoed, the prompt shows the thinking text, and
            // the advance runs 800 ms later.
            firstAnswerText.setSelected(true);
            selectAnswerText.setText(firstAnswerText.getText());
            guideReminderText.setText(R.string.main_ai_think);
            postRunnable(this::advanceAfterFirstAnswer, 800);
        } else if (id == R.id.tv_answer_second) {
            secondAnswerText.setSelected(true);
            selectAnswerText.setText(secondAnswerText.getText());
            guideReminderText.setText(R.string.main_ai_think);
            postRunnable(this::advanceAfterSecondAnswer, 800);
        } else if (id == R.id.tv_answer_third) {
            thirdAnswerText.setSelected(true);
            selectAnswerText.setText(thirdAnswerText.getText());
            guideReminderText.setText(R.string.main_ai_think);
            postRunnable(this::advanceAfterThirdAnswer, 800);
        } else if (id == R.id.iv_complete_recording) {
            // Stops the timer and restores the microphone, then hands off to onRecordingFinished
            // after 800 ms. The timer's onFinish also reaches this branch through performClick at
            // 60 s.
            guideReminderText.setText(R.string.main_ai_think);
            cancelRecordTimer();
            microphoneIcon.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
            postRunnable(this::onRecordingFinished, 800);
        } else if (id == R.id.iv_cancel_recording) {
            // Cancelling only restores the microphone and stops the timer; no advance is marked.
            microphoneIcon.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
            cancelRecordTimer();
        }
    }

    /**
     * In stage 1, same advance path as choosing an option; in stage 0, the same as a skip.
     */
    private void onRecordingFinished() {
        selectAnswerText.setVisibility(View.VISIBLE);
        pendingAdvance = true;
        if (guideStage == 1) {
            showGuideStep();
        } else {
            questionSkipped = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kouyubao_activity_guide;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }


    @Override
    protected void onDestroy() {
        // Teardown detaches listeners and covers, stops the player, then cancels both timers so no
        // tick touches views after destruction.
        super.onDestroy();
        stopPlayback();
        releasePlayer();
        cancelTimeUpdateTimer();
        cancelRecordTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded so onResume can detect a resume within 800 ms of this pause.
        lastPauseTime = System.currentTimeMillis();
        // Detaching clears isPlayerActive, which blocks any play call posted while paused.
        stopPlayback();
        pausePlayer();
    }

    private void stopPlayback() {
        if (isPlayerActive) {
            isPlayerActive = false;
            attachPlayer(false);
        }
    }

    private void pausePlayer() {
        if (player == null) {
            return;
        }
        player.pause();
    }

    private void releasePlayer() {
        if (player == null) {
            return;
        }
        player.setRenderView(null);
        player.stop();
        player.onAttach();
    }

    /**
     * With true, adds this activity as status, extra and receiver listener and makes sure a
     * receiver group exists. A missing group is created with a placeholder cover that loads the AI
     * icon; an existing one gets the default covers bound. With false, the listeners are removed
     * and the group torn down.
     */
    private void attachPlayer(boolean isAttach) {
        if (player == null) {
            return;
        }
        if (isAttach) {
            player.addStatusListener(this);
            player.addExtraListener(this);
            player.addReceiverListener(this);
            if (player.getReceiverGroup() == null) {
                ReceiverGroup receiverGroup = CoverManager.getInstance().createErrorCover(AppContext.getApplication());
                receiverGroup.addCover("key_xs_pace_holder_cover", new PlaceHolderCover(this,
                        this::loadAiIcon));
                player.setReceiverGroup(receiverGroup);
            } else {
                CoverManager.getInstance().bindDefaultCovers(this, player.getReceiverGroup());
            }
        } else {
            player.removeStatusListener(this);
            player.removeExtraListener(this);
            player.removeReceiverListener(this);
            if (player.getReceiverGroup() != null) {
                player.getReceiverGroup().getCover().unbind();
                player.getReceiverGroup().clear();
                // 释放player是player.setReceiverGroup(null) 管理cover  否则以getReceiverGroup为null作为初始化player标志
                player.setReceiverGroup(null);
            }
        }
    }

    /**
     * Nulling after cancel turns repeat calls into no-ops; the guide start, both exit paths and
     * onDestroy all call it.
     */
    private void cancelTimeUpdateTimer() {
        if (timeUpdateTimer != null) {
            timeUpdateTimer.cancel();
            timeUpdateTimer = null;
        }
    }

    private void cancelRecordTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // first. Once granted, recording starts as with the permission already held. On denial,
            // the dialog offers the app's settings page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                ConfirmDialog.create(this).setTitle(getString(R.string.base_permission_dialog_title))
                        .setMessage(getString(R.string.base_permission_dialog_content))
                        .setNegativeText(getString(R.string.base_dialog_cancel))
                        .setPositiveText(getString(R.string.base_dialog_open_permission))
                        .setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {
                            }
                        }).show();
            }
        }
    }

    /**
     * Passed to PlaceHolderCover as the loader for its image view.
     */
    private void loadAiIcon(ImageView imageView) {
        ImageLoadUtils.loadResourceWithOptions(this, R.mipmap.ic_default_ai_icon, imageView, ImageLoadUtils.createNoPlaceholderOptions());
    }

    /**
     * When isResumedQuickly holds, the current clip restarts from the beginning instead of
     * resuming. It loops for the welcome clip or a silent clip awaiting the user, and plays once
     * otherwise.
     * lastResumeTime is not updated on this path.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isResumedQuickly()) {
            isPlayerActive = true;
            if (player != null) {
                player.stop();
                // guideIndex -1 loops the welcome clip; stage 1 after a skip plays once so its
                // completion can still advance.
                boolean loop = guideIndex == -1 || (guideStage == 1 && !questionSkipped);
                playVideoWithView(loop);
            }
            return;
        }
        // Normal resume: re-attaches if onPause detached, resumes the player, and stamps
        // lastResumeTime, which arms the quick path for later resumes.
        startPlayback();
        resumePlayer();
        lastResumeTime = System.currentTimeMillis();
    }

    /**
     * True only after both times are set and the current time is less than 800 ms past the
     * last pause.
     */
    private boolean isResumedQuickly() {
        boolean isResumedQuickly = lastResumeTime > 0 && lastPauseTime > 0 && (System.currentTimeMillis() - lastPauseTime) < 800;
        return isResumedQuickly;
    }

    /**
     * Guarded by isPlayerActive so listeners are not added twice when initViews and onResume both
     * call it.
     */
    private void startPlayback() {
        if (!isPlayerActive) {
            isPlayerActive = true;
            attachPlayer(true);
        }
    }

    private void resumePlayer() {
        if (player == null) {
            return;
        }
        player.resume();
    }


    /**
     * Without RECORD_AUDIO, only the permission request goes out; recording then starts from
     * onRequestPermissionsResult once granted.
     */
    private void startRecording() {
        if (PermissionUtils.checkPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            microphoneIcon.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
            cancelRecordTimer();
            // Caps a recording at 60 s with 1 s ticks.
            recordTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Elapsed time comes from the time left: 45000 ms left gives 15 s, shown as
                    // 00:15.
                    long elapsedSeconds = (60000 - millisUntilFinished) / 1000;
                    long minutes = elapsedSeconds / 60;
                    long seconds = elapsedSeconds % 60;
                    String time = String.format("%02d:%02d", minutes, seconds);
                    recordTimeText.setText(time);
                }

                @Override
                public void onFinish() {
                    // At the 60 s limit the complete button's click path runs, as if the user had
                    // tapped it.
                    completeRecordingIcon.performClick();
                }
            };
            recordTimer.start();
        } else {
            PermissionUtils.requestPermissions2(this, REQUEST_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Loads the step at guideIndex only while it is in range, resets the panel and shows either
     * the final layout or the speaking prompt. It then sets stage 0 and posts the speaking clip
     * once, and its completion lands in onVideoCompleted.
     */
    private void showGuideStep() {
        // Clears any skip from the previous step so the new step's silent clip loops again.
        questionSkipped = false;
        if (guide != null && guide.userGuide != null && guide.userGuide.size() > guideIndex) {
            currentGuideDetail = guide.userGuide.get(guideIndex);
        }
        resetAnswerViews();
        if (isLastStep()) {
            showFinalStepLayout();
        } else {
            guideReminderText.setText(R.string.main_ai_speak);
            selectAnswerText.setVisibility(View.VISIBLE);
            firstAnswerText.setVisibility(View.GONE);
            secondAnswerText.setVisibility(View.GONE);
            thirdAnswerText.setVisibility(View.GONE);
        }
        if (currentGuideDetail != null) {
            questionText.setText(currentGuideDetail.question);
            guideStage = 0;
            videoName = currentGuideDetail.speakingVideoName;
            post(this::playSpeakingVideoOnce);
        }
    }
}
