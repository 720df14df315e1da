/*
 * Runs a follow-reading lesson built from the course passed in the intent. Its sentences fill a
 * RecyclerView, and choosing a sentence, by tap or by automatic advance, plays the reference
 * reading through SpeechManager and restores that sentence's saved recording and score. The speak
 * button starts an evaluation, and the recognized text is sent to ChatViewModel for review. When
 * the review passes, onRecognitionResult stores the recording, score and completion flag on the
 * current item and moves to the next sentence two seconds later. currentIndex, currentEntity,
 * userVoiceUrl and voiceEvaluation carry state between these steps, and one AlphaAnimation is
 * shared by both play buttons.
 */
package com.calvobex.kyb.ui.course;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.tbrest.utils.StringUtils;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.entity.VoiceEvaluationEntity;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.base.speech.SpeechManager;
import com.calvobex.base.utils.PermissionUtils;
import com.calvobex.base.utils.StringUtils2;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.base.views.dialog.ConfirmDialog;
import com.calvobex.base.views.dialog.SingleButtonDialog;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.DailyCourseAdapter;
import com.calvobex.kyb.entity.ChatListEntity;
import com.calvobex.kyb.entity.CourseInfoEntity;
import com.calvobex.kyb.entity.FollowReadingMsgEntity;
import com.calvobex.kyb.view.AsrSpeechView;
import com.calvobex.kyb.viewmodel.ChatViewModel;
import com.syridor.common.ClipboardUtils;

import java.util.ArrayList;
import java.util.List;

import app.services.LoginServiceRouter;
import app.services.PaymentServiceRouter;

/**
 * 日常专区 跟读录音页面
 *
 */
@Route(path = "/kouyubao/dailyCourse")
public class DailyCourseActivity extends BaseActivity implements View.OnClickListener, AsrSpeechView.Callback, DailyCourseAdapter.DailyCourseClickListener {

    private static final String TAG = DailyCourseActivity.class.getSimpleName();

    /**
     * Passed to requestPermissions2 and matched again in onRequestPermissionsResult, so only this
     * request's outcome can open the settings dialog.
     */
    private static final int REQUEST_PERMISSION_CODE = 10000;

    private AppCompatImageView backButton;
    private TextView titleText;
    private TextView practicalDialogueText;
    private RecyclerView readRecyclerView;
    private TextView followReadTip;
    private TextView followReadState;
    private TextView followReadContent;
    private ImageView translateButton;
    private ImageView copyButton;
    private ImageView favouriteButton;
    private ImageView aiPlaySoundButton;
    /**
     * Package-private because ResetUserSoundTask reads it directly from the same package.
     */
    ImageView userPlaySoundButton;
    private TextView translationText;
    private View dashView;
    private LinearLayout scoreInfoLayout;
    private TextView scoreInfoText;
    private ImageView scoreInfoIcon;
    private ImageView speakButton;
    private AsrSpeechView asrView;

    private DailyCourseAdapter adapter;
    private ChatViewModel viewModel;

    /**
     * Read from the "course_entity" intent extra; if it is null or has no sentences, the activity
     * finishes during initViews.
     */
    private CourseInfoEntity courseEntity;
    /**
     * The same list is given to the adapter and later to ComprehensiveAnalystActivity, so review
     * results set through adapter items travel with it.
     */
    private List<FollowReadingMsgEntity> followReadingMsgList = new ArrayList<>();

    /**
     * AI 朗读动画
     */
    AlphaAnimation alphaAnimation;

    // 录音识别的文本
    private String recognizedText;
    // 音频评测内容
    private VoiceEvaluationEntity voiceEvaluation;

    // 用户录音音频地址
    private String userVoiceUrl;

    /**
     * Set true in onPause and false in onResume; advanceToNextSentence checks it so a delayed
     * advance does not start another reading while the page is in the background.
     */
    private boolean paused;

    /**
     * Adapter position of the sentence being practised; onRecognitionResult writes results to this
     * position and the score panel opens the evaluation stored here.
     */
    private int currentIndex = 0;

    // 当前点击的实体
    private FollowReadingMsgEntity currentEntity;

    /**
     * Copied from the course so the practical-dialogue button can pass it to createDialogue.
     */
    private int courseId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_course;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The ViewModel must exist before observeViewModel and the click handlers use it. If
        // initViews finishes early for lack of sentences, this method still goes on to request
        // permissions and bind listeners.
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        initSpeech();
        initViews();
        // The result arrives in onRequestPermissionsResult; recording is not blocked here if the
        // request is denied.
        PermissionUtils.requestPermissions2(this, REQUEST_PERMISSION_CODE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        observeViewModel();
        bindClickListeners();
    }

    /**
     * 初始化语音识别引擎
     */
    private void initSpeech() {
        // 使用令牌初始化语音识别引擎
        SpeechManager.getInstance().initRecognizer(this, LoginServiceRouter.getRobotVoiceId());
        // 初始化语音合成引擎
        SpeechManager.getInstance().initSynthesizer();
    }

    /**
     *  绑定控件事件
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        practicalDialogueText.setOnClickListener(this);
        readRecyclerView.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
        aiPlaySoundButton.setOnClickListener(this);
        userPlaySoundButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);
        // asrView reports cancel and complete taps through onCancel and onComplete on this
        // activity.
        asrView.setOnAsrSpeechViewCallBack(this);
        scoreInfoLayout.setOnClickListener(this);
    }

    /**
     *  数据监听回调
     */
    private void observeViewModel() {
        // 语音内容识别结果
        viewModel.contentReviewResult.observe(this, this::onRecognitionResult);
        // 语音内容翻译更新
        viewModel.translateResult.observe(this, DailyCourseActivity::onEvaluationUpdate);
        // 收藏结果
        viewModel.favoriteResult.observe(this, this::onFavouriteResult);
        // 实时对话
        viewModel.createDialogueResult.observe(this, this::handleChatAction);
    }

    /**
     * 提交识别内容到后台
     */
    private void submitRecognizedText(String text) {
        // Empty text is never submitted; the review answer comes back through contentReviewResult
        // to onRecognitionResult.
        if (viewModel != null && !StringUtils2.isEmptyText(text)) {
            viewModel.requestContentReview(text);
        }
    }

    /**
     * 打开实时对话页面
     */
    private void openChat(ChatListEntity entity, int from) {
        // The chat entity and origin flag travel to the "/kouyubao/chat" route under the keys
        // "chat_entity" and "from".
        Bundle bundle = new Bundle();
        bundle.putSerializable("chat_entity", entity);
        bundle.putInt("from", from);
        Router.getInstance().route(RouteRequest.builder().context(this).path("/kouyubao/chat").extras(bundle).build());
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        Toolbar layoutTitle = findViewById(R.id.layout_title);
        backButton = layoutTitle.findViewById(R.id.iv_back);
        titleText = layoutTitle.findViewById(R.id.tv_title);
        titleText.setText(R.string.base_daily_course_title);
        practicalDialogueText = findViewById(R.id.tv_follow_practical_dialogue);
        readRecyclerView = findViewById(R.id.rv_follow_read_list);
        followReadTip = findViewById(R.id.tv_follow_read_tip);
        followReadState = findViewById(R.id.tv_follow_read_state);
        followReadContent = findViewById(R.id.tv_follow_read_content);
        translateButton = findViewById(R.id.iv_follow_translate);
        copyButton = findViewById(R.id.iv_follow_copy);
        favouriteButton = findViewById(R.id.iv_follow_favourite);
        aiPlaySoundButton = findViewById(R.id.iv_ai_play_sound);
        userPlaySoundButton = findViewById(R.id.iv_user_play_sound);
        // Hidden until a sentence has a completed recording; onItemClick and onRecognitionResult
        // turn it back on.
        userPlaySoundButton.setVisibility(View.GONE);
        translationText = findViewById(R.id.tv_follow_translate);
        dashView = findViewById(R.id.v_dash);
        scoreInfoLayout = findViewById(R.id.ll_score_info);
        scoreInfoText = findViewById(R.id.tv_score_info);
        scoreInfoIcon = findViewById(R.id.iv_score_info);
        speakButton = findViewById(R.id.iv_speak);
        asrView = findViewById(R.id.asr_view);

        // Both checks guard against an activity started without any extras.
        if (getIntent() != null && getIntent().getExtras() != null) {

            courseEntity = (CourseInfoEntity) getIntent().getExtras().getSerializable("course_entity");
        }

        // With no course or no sentences there is nothing to show, so the page closes before the
        // adapter is built, and every later step here is skipped.
        if (courseEntity == null || courseEntity.followReadingMsg == null || courseEntity.followReadingMsg.isEmpty()) {
            finish();
            return;
        }
        courseId = courseEntity.id;
        // The list is filled before the adapter is created, so the adapter starts with every
        // sentence.
        followReadingMsgList.addAll(courseEntity.followReadingMsg);
        adapter = new DailyCourseAdapter(followReadingMsgList);
        readRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        readRecyclerView.setAdapter(adapter);
        adapter.setDailyCourseClickListener(this);

        // Html.fromHtml lets markup inside the string resource render as styled text; after this,
        // the first sentence is played 500 ms later.
        followReadTip.setText(Html.fromHtml(getString(R.string.base_follow_read_tip)));

        // 延迟点击朗读第一条数据
        new Handler(getMainLooper()).postDelayed(this::playFirstItem, 500L);
    }

    /**
     * 播放下一条
     */
    private void advanceToNextSentence() {
        // With 5 sentences, indices 0 to 3 advance to the next one, while index 4 falls through to
        // the completion check below.
        if (currentIndex < adapter.getItemCount() - 1) {
            // A page that was left while the two-second delay ran does not move on or start the
            // next reading.
            if (paused) { // 当前页面已关闭页面放回
                return;
            }
            currentIndex = currentIndex + 1;
            // onItemClick sets currentIndex again from the item's adapter position, so both values
            // agree after the move.
            adapter.setClickedPosition(currentIndex);
            onItemClick(adapter.getItem(currentIndex));
        } else if(currentIndex == adapter.getItemCount() - 1){
            // 计算是否是读完全部
            int readCompleteCount = 0;
            // Counts finished sentences; the analysis page opens only when all are finished, for
            // example 5 of 5, and not at 4 of 5.
            for (FollowReadingMsgEntity entity : adapter.getData()) {
                if (entity.isReadComplete) {
                    readCompleteCount++;
                }
            }
            if (readCompleteCount == adapter.getItemCount()) {
                ComprehensiveAnalystActivity.launch(this, followReadingMsgList);
            }
        }
    }

    /**
     * 语音内容识别结果
     */
    private void onRecognitionResult(Pair pair) {
        try {
            followReadState.setText(getString(R.string.base_follow_read_state_default));
            // pair.first is the pass flag and pair.second the server message; a null or wrongly
            // typed value throws and is only logged by the catch below.
            boolean passed = (Boolean) pair.first;
            String message = (String) pair.second;
            if (passed) {
                userPlaySoundButton.setVisibility(View.VISIBLE);
                if (voiceEvaluation != null) {
                    showScore(voiceEvaluation);
                }
                // Results are written onto the adapter item, so when the sentence is chosen again,
                // onItemClick restores its replay button and score.
                adapter.getItem(currentIndex).userVoiceUrl = userVoiceUrl;
                adapter.getItem(currentIndex).isReadComplete = true;
                adapter.getItem(currentIndex).voiceEvaluationEntity = voiceEvaluation;
                // Re-enables item taps, which the speak handler disabled when recording began.
                adapter.setClickEnabled(true);
                // 延迟进入下一条
                postRunnable(this::advanceToNextSentence, 2000L);
            } else {
                // A failed review hides replay, clears the controls, and shows a dialog only when
                // the server sent a non-empty message.
                userPlaySoundButton.setVisibility(View.GONE);
                resetControls();
                if (!StringUtils2.isEmptyText(message)) {
                    SingleButtonDialog.create(this).withTitle(getString(R.string.base_warn)).withContentText(message)
                            .withConfirmText(getString(R.string.base_dialog_confirm)).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onEvaluationUpdate(Pair pair) {
        if (pair != null) {
            try {
                ((Integer) pair.first).intValue();
                String message = (String) pair.second;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 收藏结果
     */
    private void onFavouriteResult(Pair pair) {
        // Success shows the fixed "favourited" text; failure shows the message returned with the
        // result.
        if (pair != null) {
            boolean success = (Boolean) pair.first;
            String message = (String) pair.second;
            ToastUtils.showShortToast(this, success ? getString(R.string.base_favourite_sentence) : message);
        }
    }

    /**
     * 实时对话创建结果
     */
    private void handleChatAction(ChatListEntity entity) {
        // Hides the loading text shown when the practical-dialogue button was tapped, whatever the
        // outcome.
        hideLoading();
        if (entity != null) {
            int state = entity.state;
            // State 632 opens the login page when there is no user info and the pay page
            // otherwise; state 1 opens the chat; any other state shows entity.msg in a dialog.
            if (632 == state) {
                if (!LoginServiceRouter.hasUserInfo()) {
                    LoginServiceRouter.showLoginPage(this);
                    return;
                }
                PaymentServiceRouter.showPayPage(this);
            } else if (1 == state) {
                openChat(entity, 0);
            } else {
                SingleButtonDialog.create(this).withTitle(getString(R.string.base_dialog_tip)).withContentText(entity.msg)
                        .withConfirmText(getString(R.string.base_dialog_confirm)).show();
            }
        }
    }

    private void playFirstItem() {
        // initViews has already finished the page when the list is empty, so index 0 exists
        // whenever this delayed call runs.
        if (adapter.getItem(0) != null) {
            onItemClick(adapter.getItem(0));
        }
    }

    /**
     * 停止朗读语音都停止
     */
    private void stopSpeech(){
        // Stops synthesis, recognition and online audio, and cancels the shared animation; called
        // on pause and before a new recording.
        SpeechManager.getInstance().stopSynthesis();
        SpeechManager.getInstance().stopRecognition();
        // 停止在线播放音频
        SpeechManager.getInstance().stopAudio();

        if (alphaAnimation != null) {
            alphaAnimation.cancel();
        }
    }

    /**
     * 初始化状态
     */
    private void resetControls(){
        // Deselects every action button and hides the translation, score panel and dash line; the
        // replay button's visibility is left to the callers.
        translateButton.setSelected(false);
        copyButton.setSelected(false);
        favouriteButton.setSelected(false);
        aiPlaySoundButton.setSelected(false);
        userPlaySoundButton.setSelected(false);
        translationText.setVisibility(View.GONE);
        scoreInfoLayout.setVisibility(View.GONE);
        dashView.setVisibility(View.GONE);
    }

    /**
     * 权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked, and an empty array counts as denied,
        // which opens a dialog offering the system settings.
        if (requestCode == REQUEST_PERMISSION_CODE && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            // 引导用户跳转到系统设置页面打开权限
            ConfirmDialog.with(this).setTitle(getString(R.string.base_permission_dialog_title)).setContent(getString(R.string.base_permission_dialog_content))
                    .setCancelText(getString(R.string.base_dialog_cancel)).setConfirmText(getString(R.string.base_dialog_open_permission)).setOnDialogClickListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            // Opens this app's details page in system settings, where the user can
                            // grant permissions by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);

                        }
                        @Override
                        public void onCancel(ConfirmDialog dialog) {}
            }).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables automatic advancing once the page is visible again.
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is set before stopping speech, so any advance still pending sees the page as
        // paused.
        paused = true;
        // 停止播放
        stopSpeech();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCancel() {

        try {
            // Cancel restores the idle state and item taps and stops recognition; no evaluation
            // result is submitted from here.
            followReadState.setText(getString(R.string.base_follow_read_state_default));
            adapter.setClickEnabled(true);
            speakButton.setVisibility(View.VISIBLE);
            // 停止语音识别
            SpeechManager.getInstance().stopRecognition();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onComplete() {

        try {
            // Shows the recognizing state while the evaluation callback delivers its result to
            // onResult in the speak handler.
            followReadState.setText(getString(R.string.base_follow_read_recognizing));
            speakButton.setVisibility(View.VISIBLE);
            // 停止语音识别
            SpeechManager.getInstance().stopRecognition();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if(id == R.id.iv_back){
            finish();
        }else if(id == R.id.tv_follow_practical_dialogue){

            // A logged-out user is sent to login, and no dialogue is requested.
            if(!LoginServiceRouter.hasUserInfo()){
                LoginServiceRouter.showLoginPage(this);
                return;
            }

            // The loading text stays until handleChatAction receives the createDialogue result.
            showLoadingText(getString(R.string.base_chat_connecting));
            viewModel.createDialogue(courseId);

        }else if(id == R.id.iv_speak){

            // Any reading or playback in progress is stopped before recording starts.
            stopSpeech();

            // 开始语音录制
            followReadState.setText(getString(R.string.base_follow_read_teacher_reading));
            // The speak button stays hidden while asrView is shown and returns in onCancel or
            // onComplete.
            speakButton.setVisibility(View.GONE);
            asrView.show();

            // 禁用点击item选项
            adapter.setClickEnabled(false);
            // The evaluation reference is the current sentence's content without its first
            // character, and currentEntity is set by the first onItemClick.
            SpeechManager.getInstance().startEvaluation(this, currentEntity.content.substring(1), new SpeechManager.SpeechRecognizeCallback() {

                @Override
                public void onFailure() {

                }

                @Override
                public void onResult(String text, VoiceEvaluationEntity evaluation, String filename) {
                    // The result is handled inside runOnUiThread because every step touches views.
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A recognition that ended by itself (the user stopped speaking)
                                // completes the reading as the tap on the complete button does.
                                if (asrView.getVisibility() == View.VISIBLE) {
                                    asrView.findViewById(R.id.iv_complete_recording).performClick();
                                }
                                // Empty recognition re-enables taps and shows a toast; otherwise
                                // the text, evaluation and file are stored before review.
                                if (!StringUtils2.isEmptyText(text)) {
                                    recognizedText = text;
                                    // 文件地址用来用户录音回放功能使用
                                    evaluation.userVoiceUrl = userVoiceUrl = filename;
                                    // Tagging the evaluation with the sentence uuid links the
                                    // score detail to the sentence it was recorded for.
                                    evaluation.uuid = currentEntity.uuid;
                                    // 音频评测结果
                                    voiceEvaluation = evaluation;
                                    // 提交识别内容到后台,检查内容准确性
                                    submitRecognizedText(text);
                                } else {
                                    // 恢复状态
                                    adapter.setClickEnabled(true);
                                    ToastUtils.showShortToast(DailyCourseActivity.this, getString(R.string.base_audio_not_recognize));
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }else if(id == R.id.iv_follow_translate){

            // Translation toggle: hiding the text keeps the dash line only while the score panel
            // is visible, and showing it always shows the dash.
            if(currentEntity == null){
                return;
            }
            if (translateButton.isSelected()) {
                // 不翻译
                translateButton.setSelected(false);
                translationText.setVisibility(View.GONE);
                if (scoreInfoLayout.getVisibility() == View.VISIBLE) {
                    dashView.setVisibility(View.VISIBLE);
                }else{
                    dashView.setVisibility(View.GONE);
                }

            }else{
                // 翻译
                translateButton.setSelected(true);
                translationText.setVisibility(View.VISIBLE);
                dashView.setVisibility(View.VISIBLE);
                // The translation comes from the sentence's tran field and is set each time the
                // toggle is switched on.
                translationText.setText(currentEntity.tran);
            }
        }else if(id == R.id.iv_follow_favourite){

            if(currentEntity == null){
                return;
            }
            // 收藏
            if (favouriteButton.isSelected()) {
                // Deselecting only changes the icon and sends no request; selecting requests a
                // "sentence" favourite, and the result is shown by onFavouriteResult.
                favouriteButton.setSelected(false);
            } else {
                favouriteButton.setSelected(true);
                if (viewModel != null) {
                    viewModel.requestFavorite(currentEntity.content, "sentence");
                }
            }
        }else if(id == R.id.iv_follow_copy){

            if (currentEntity == null) {
                return;
            }
            // 复制
            ClipboardUtils.copyToClipboard(this, currentEntity.content);
            // Confirms the copy with a toast after the sentence content is placed on the
            // clipboard.
            ToastUtils.showShortToast(this, getString(R.string.base_copied_success));

        }else if(id == R.id.iv_ai_play_sound){

            if(currentEntity == null){
                return;
            }
            // A second tap only clears the selected state; the reading and its animation keep
            // running.
            if (aiPlaySoundButton.isSelected()) {
                // 重复点击不需要停止
                aiPlaySoundButton.setSelected(false);
            } else {
                aiPlaySoundButton.setSelected(true);
                // AI朗读
                playTeacherReading(currentEntity);

            }

        }else if(id == R.id.iv_user_play_sound){

            if(currentEntity == null){
                return;
            }
            // A sentence without a stored recording shows a not-found toast instead of playing.
            if (StringUtils2.isEmptyText(currentEntity.userVoiceUrl)) {
                ToastUtils.showShortToast(this, getString(R.string.base_follow_read_not_find));
                return;
            }
            // The selected state marks playback in progress, so repeated taps are ignored until
            // ResetUserSoundTask clears it.
            if (userPlaySoundButton.isSelected()) {
                // 不需要下次继续更新动画
                return;
            }
            // 播放录音
            playUserVoice(currentEntity);

        }else if(id == R.id.ll_score_info){

            // Opens the score detail with the evaluation stored on the current item.
            if(adapter == null || adapter.getItem(currentIndex) == null){
                return;
            }

            // 音频评测结果
            SentenceAnalystActivity.start(this, adapter.getItem(currentIndex).voiceEvaluationEntity);

        }
    }

    private void resetUserSoundAnimation() {
        // Posts ResetUserSoundTask to the UI thread, where it cancels the shared animation and
        // deselects the replay button.
        runOnUiThread(new ResetUserSoundTask(this));
    }

    /**
     * 展示音频评分
     * @param voiceEvaluationEntity 评测结果
     */
    public void showScore(VoiceEvaluationEntity voiceEvaluationEntity) {
        // Scores of 80 and above show blue with the good text, 60 to 79 orange with the same text,
        // and anything lower red with the average text; for example, 75 gives orange.
        scoreInfoLayout.setVisibility(View.VISIBLE);
        dashView.setVisibility(View.VISIBLE);

        if (voiceEvaluationEntity.pronunciationScore >= 80) {
            scoreInfoText.setText(String.format(getString(R.string.base_pronunciation_good), voiceEvaluationEntity.pronunciationScore));
            scoreInfoText.setTextColor(getResources().getColor(R.color.base_2da2eb));
            scoreInfoIcon.setImageResource(R.mipmap.kyb_ic_read_analyst_good_reminder);
        } else if (voiceEvaluationEntity.pronunciationScore >= 60 && voiceEvaluationEntity.pronunciationScore < 80) {
            scoreInfoText.setText(String.format(getString(R.string.base_pronunciation_good), voiceEvaluationEntity.pronunciationScore));
            scoreInfoText.setTextColor(getResources().getColor(R.color.base_fb8903));
            scoreInfoIcon.setImageResource(R.mipmap.kyb_ic_read_analyst_ordinary_reminder);
        } else {
            scoreInfoText.setText(String.format(getString(R.string.base_pronunciation_average), voiceEvaluationEntity.pronunciationScore));
            scoreInfoText.setTextColor(getResources().getColor(R.color.base_ff4b55));
            scoreInfoIcon.setImageResource(R.mipmap.kyb_ic_read_analyst_pool_reminder);
        }
    }

    @Override
    public void onItemClick(FollowReadingMsgEntity item) {
        try {
            resetControls();

            // The highlighted row is derived from the item itself, so it is correct for taps and
            // for automatic advances alike.
            adapter.setSelectedPosition(adapter.getItemPosition(item));

            // Completed sentences are shown in blue and others in black.
            if (item.isReadComplete) {
                followReadContent.setTextColor(getResources().getColor(R.color.base_2da2eb));
            } else {
                followReadContent.setTextColor(getResources().getColor(R.color.base_black));
            }

            // Later recording, replay, copy and favourite actions all act on this sentence, and
            // its own saved recording path replaces the previous one.
            this.currentEntity = item;

            this.userVoiceUrl = item.userVoiceUrl;

            // Restores a saved score for this sentence, or hides the panel when it has not been
            // evaluated yet.
            if (item.voiceEvaluationEntity != null) {
                showScore(item.voiceEvaluationEntity);
            } else {
                scoreInfoLayout.setVisibility(View.GONE);
            }

            if (item.isReadComplete) {
                userPlaySoundButton.setVisibility(View.VISIBLE);
            } else {
                userPlaySoundButton.setVisibility(View.GONE);
            }

            followReadContent.setText(item.content);

            // AI朗读
            playTeacherReading(item);

            // currentIndex is set last, so if an earlier step throws, the caught exception leaves
            // it at the previous sentence.
            this.currentIndex = adapter.getItemPosition(item);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  播放老师朗读参考语音
     * @param entity 实体
     */
    public void playTeacherReading(FollowReadingMsgEntity entity) {
        // Stops earlier speech and recognition so the new reading replaces them.
        SpeechManager.getInstance().stopSynthesis();
        SpeechManager.getInstance().stopRecognition();
        followReadState.setText(getString(R.string.base_follow_read_teacher_reading));
        // The animation is created once and shared with playUserVoice: it fades from 0 to 1 over
        // 2000 ms and repeats 10 times, so it runs for about 22 seconds unless cancelled.
        if (alphaAnimation == null) {
            alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        }
        alphaAnimation.cancel();
        alphaAnimation.setDuration(2000L);
        alphaAnimation.setRepeatCount(10);
        aiPlaySoundButton.setAnimation(alphaAnimation);

        // When speech completes, resetPlayback runs on the UI thread, which cancels the animation,
        // deselects the button and restores the default state text.
        SpeechManager.getInstance().speak(entity.content, entity.uuid, new SpeechManager.SpeechPlaybackCallback() {


            private void resetPlayback() {
                if (aiPlaySoundButton != null) {
                    alphaAnimation.cancel();
                    aiPlaySoundButton.setSelected(false);
                }
                followReadState.setText(getString(R.string.base_follow_read_state_default));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onComplete() {
                runOnUiThread(() -> resetPlayback());
            }
        });

        final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                aiPlaySoundButton.setSelected(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        // Because the animation is shared, this listener replaces any listener installed by
        // playUserVoice.
        alphaAnimation.setAnimationListener(animationListener);

        // 延迟 800毫秒后播放老师朗读动画, 确保朗读在播放的状态下
        aiPlaySoundButton.postDelayed(this::startAiSoundAnimation, 800L);

    }

    /**
     * Runs 800 ms after playTeacherReading starts speaking; it marks the button selected and
     * starts the fade.
     */
    private void startAiSoundAnimation() {
        aiPlaySoundButton.setSelected(true);
        aiPlaySoundButton.startAnimation(alphaAnimation);
    }

    /**
     * 播放录音
     */
    public void playUserVoice(FollowReadingMsgEntity item) {

        // A sentence without a recording returns before any speech is stopped.
        if(StringUtils.isEmpty(item.userVoiceUrl)){
            return;
        }

        // 播放动画
        SpeechManager.getInstance().stopSynthesis();
        // Stops reading and recognition so only the user's recording is heard.
        SpeechManager.getInstance().stopRecognition();
        if (alphaAnimation == null) {
            alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        }
        alphaAnimation.cancel();
        alphaAnimation.setDuration(2000L);
        alphaAnimation.setRepeatCount(10);
        userPlaySoundButton.setAnimation(alphaAnimation);
        // When playback ends, resetUserSoundAnimation stops the shared animation and deselects the
        // replay button.
        SpeechManager.getInstance().playAudio(item.userVoiceUrl, this::resetUserSoundAnimation);

        final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                userPlaySoundButton.setSelected(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        // This replaces the teacher-reading listener on the shared animation, so its end now
        // deselects the replay button.
        alphaAnimation.setAnimationListener(animationListener);

        // 延迟500毫秒后播放动画, 确保朗读在播放的状态下
        userPlaySoundButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after playback starts, marking the replay button busy so further
                // taps are ignored.
                userPlaySoundButton.setSelected(true);
                userPlaySoundButton.startAnimation(alphaAnimation);
            }
        }, 500L);
    }
}
