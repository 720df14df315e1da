/*
 * Runs a spoken and typed conversation-practice chat screen for one lesson. It shows an initial
 * transcript from the launching intent and adds a user turn for each recording or typed message,
 * and for voice turns it also adds an assistant placeholder. Each voice turn follows a set order:
 * recognition, audio upload, content review through the view model, then a request for the next
 * assistant line. The results come back through LiveData observers, which fill or remove the last
 * adapter row. Per-turn state (currentMsg, voicePath, uploadedVoiceUrl) is shared across these
 * callbacks and cleared after each turn. A trial countdown meters usage for users who are not
 * auto-logged in and reports it when the timer ends or the screen is destroyed.
 */
package com.calvobex.kyb.ui.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.entity.VoiceEvaluationEntity;
import com.calvobex.base.speech.SpeechManager;
import com.calvobex.base.speech.SpeechManager.SpeechPlaybackCallback;
import com.calvobex.base.speech.SpeechManager.SpeechRecognizeCallback;
import com.calvobex.base.storage.FileStorageManager;
import com.calvobex.base.utils.PermissionUtils;
import com.calvobex.base.utils.StringUtils2;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.base.views.WrapContentLinearLayoutManager;
import com.calvobex.base.views.dialog.ConfirmDialog;
import com.calvobex.base.views.dialog.SingleButtonDialog;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.ChatAdapter;
import com.calvobex.kyb.entity.ChatListEntity;
import com.calvobex.kyb.view.AsrSpeechView;
import com.calvobex.kyb.view.dialog.LeavingReminderDialog;
import com.calvobex.kyb.view.dialog.TrialFinishDialog;
import com.calvobex.kyb.viewmodel.ChatViewModel;
import com.syridor.common.ClipboardUtils;
import com.syridor.common.LogUtils;

import app.services.LoginServiceRouter;
import app.services.PaymentServiceRouter;
import cache.CacheStore;
import upload.UploadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@Route(path = "/kouyubao/chat")
public class ChatActivity extends BaseActivity implements View.OnClickListener, AsrSpeechView.Callback,
        ChatAdapter.OnChatActionListener {

    private static final String TAG = ChatActivity.class.getSimpleName();

    /**
     * Request code for the permission prompt in initViews; onRequestPermissionsResult only reacts
     * to this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 10000;
    private AppCompatImageView backIcon;
    private TextView titleView;
    private RecyclerView chatListView;
    private ConstraintLayout bottomArea;
    private ConstraintLayout typeInEntranceArea;
    private TextView typeInStatementView;
    private ConstraintLayout clickSpeakArea;
    private ConstraintLayout sendArea;
    private ConstraintLayout inputArea;
    private EditText inputEditText;
    private AsrSpeechView asrSpeechView;

    /**
     * Rows shown by chatAdapter, seeded from the intent's transcript before the adapter is built;
     * later changes go through the adapter's own add and remove calls.
     */
    private List<ChatListEntity.ChatEntity> chatItems = new ArrayList<>();
    ChatAdapter chatAdapter;
    AlphaAnimation playAnimation;
    private ChatViewModel viewModel;
    private ChatListEntity chatListEntity;
    private int sceneId;
    private int lessonId;
    /**
     * Per-turn pending state. voicePath and uploadedVoiceUrl are set by a successful upload, and
     * currentMsg by appendUserMessage or the recognition result. All three are reset by
     * clearPendingState once a turn finishes or fails.
     */
    private String voicePath;
    private String uploadedVoiceUrl;
    private String currentMsg;
    /**
     * Read from the "from" extra, so it is 0 when the extra is absent. It hides the bottom input
     * area when equal to 4 and allows auto-play of a lone opening assistant line only when 0.
     */
    private int fromSource;

    //倒计时相关
    private CountDownTimer usageTimer;
    /**
     * Whole seconds consumed from the current countdown, reported in onDestroy if still positive.
     */
    private long usedSeconds = 0;

    /**
     * Empty or blank text never reaches the server. A non-empty message starts content review,
     * whose result arrives in onSpeechResult.
     */
    private void requestAnswer(String msg) {
        if (viewModel != null && !StringUtils2.isEmptyText(msg)) {
            viewModel.requestContentReview(msg);
        }
    }

    private void initSpeechService() {
        SpeechManager.getInstance().init(this, LoginServiceRouter.getRobotVoiceId());
        SpeechManager.getInstance().prepare();
    }

    /**
     * Converts the allowance to milliseconds with a 1 s tick. Each tick records elapsed whole
     * seconds; for example, with 300 s and 240000 ms remaining, usedSeconds becomes (300000 -
     * 240000) / 1000 = 60.
     */
    private void startCountdown(long countDownSeconds) {

        usageTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                usedSeconds = (countDownSeconds * 1000 - millisUntilFinished) / 1000;
            }

            @Override
            public void onFinish() {
                // Zeroing usedSeconds before reporting the full allowance keeps onDestroy from
                // reporting the same time a second time.
                if (viewModel != null) {
                    usedSeconds = 0;
                    viewModel.reportUsageTime(countDownSeconds);
                }
                TrialFinishDialog.createDialog(ChatActivity.this).setListener(new TrialFinishDialog.Listener() {
                    @Override
                    public void onConfirm(TrialFinishDialog dialog) {
                        // Users without user info are sent to the login page, and all others go
                        // to the pay center.
                        if (!LoginServiceRouter.hasUserInfo()) {
                            LoginServiceRouter.showLoginPage(ChatActivity.this);
                            return;
                        }
                        PaymentServiceRouter.showPayCenter(ChatActivity.this);
                    }

                    @Override
                    public void onCancel(TrialFinishDialog dialog) {
                        // Declining the upgrade prompt closes the chat, because the trial time is
                        // used up.
                        finish();
                    }
                }).show();
            }
        }.start();
    }

    private void bindClickListeners() {
        backIcon.setOnClickListener(this);
        chatListView.setOnClickListener(this);
        typeInStatementView.setOnClickListener(this);
        sendArea.setOnClickListener(this);
        clickSpeakArea.setOnClickListener(this);
        asrSpeechView.setOnAsrSpeechViewCallBack(this);
    }

    /**
     * Each LiveData is tied to this activity's lifecycle, so results are delivered on the main
     * thread only while the screen is active. The handlers assume chatAdapter already exists.
     */
    private void observeViewModel() {
        //检测文本
        viewModel.contentReviewResult.observe(this, received -> {
            onSpeechResult(received);
        });
        //下一句对话
        viewModel.nextContentResult.observe(this, received -> {
            onAiResponse(received);
        });
        //翻译
        viewModel.translateResult.observe(this, received -> {
            onTranslationResult(received);
        });
        //收藏
        viewModel.favoriteResult.observe(this, received -> {
            onFavouriteResult(received);
        });
        //提示
        viewModel.tipUserContentResult.observe(this, received -> {
            onTooltipResult(received);
        });
        //倒计时时间上报
        viewModel.usageTimeResult.observe(this, received -> {
            resetUsedTime(received);
        });
    }

    /**
     * Reads the transcript and source from the intent, tags each row's dataType from its role, and
     * may start the trial timer. It then attaches the adapter and scrolls to the newest row.
     */
    private void initContentViews() {
        Toolbar toolbarView = findViewById(R.id.layout_title);
        backIcon = toolbarView.findViewById(R.id.iv_back);
        titleView = toolbarView.findViewById(R.id.tv_title);
        titleView.setText(R.string.base_chat_detail);

        chatListView = findViewById(R.id.rv_chat_list);
        bottomArea = findViewById(R.id.cl_bottom_area);
        //开始对话一面
        typeInStatementView = findViewById(R.id.tv_type_in_statement);
        clickSpeakArea = findViewById(R.id.cl_click_speak);
        //开始说话之后一面
        inputArea = findViewById(R.id.cl_et_input_area);
        typeInEntranceArea = findViewById(R.id.cl_type_in_entrance_area);
        inputEditText = findViewById(R.id.et_type_in_statement);
        sendArea = findViewById(R.id.cl_send_statement);
        asrSpeechView = findViewById(R.id.asr_view);
        if (getIntent() != null && getIntent().getExtras() != null) {
            chatListEntity = (ChatListEntity) getIntent().getExtras().getSerializable("chat_entity");
            fromSource = getIntent().getExtras().getInt("from");
        }
        // Hidden when the source is 4, which leaves the screen with no typing or speaking entry
        // points.
        if (fromSource == 4) {
            bottomArea.setVisibility(View.GONE);
        } else {
            bottomArea.setVisibility(View.VISIBLE);
        }
        // A missing or empty transcript leaves sceneId and lessonId at 0 and starts no countdown.
        if (chatListEntity != null && chatListEntity.list != null && !chatListEntity.list.isEmpty()) {
            sceneId = chatListEntity.sceneId;
            lessonId = chatListEntity.lessonId;
            long countDownSeconds = chatListEntity.usableSeconds;
            // The timer runs only for sessions that are not auto-logged in and have a positive
            // allowance.
            if (!LoginServiceRouter.isAutoLogin() && countDownSeconds > 0) {
                startCountdown(countDownSeconds);
            }
            for (ChatListEntity.ChatEntity chatEntity : chatListEntity.list) {
                if ("assistant".equals(chatEntity.role)) {
                    chatEntity.dataType = 0;
                    // Auto-play is flagged only when the transcript is a single assistant opener
                    // and the source is 0, so reopening a longer conversation stays silent.
                    if (chatListEntity.list.size() == 1 && fromSource == 0) {
                        chatEntity.needAutoPlayAudio = true;
                    }
                }
                if ("user".equals(chatEntity.role)) {
                    chatEntity.dataType = 1;
                }
            }
            chatItems.addAll(chatListEntity.list);
        }

        chatAdapter = new ChatAdapter(chatItems);
        chatListView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        chatListView.setAdapter(chatAdapter);
        chatAdapter.setListener(this);
        chatListView.scrollToPosition(chatAdapter.getDefItemCount() - 1);
    }

    //重置时长
    private static void resetUsedTime(Integer code) {
        if (code >= 0) {//上报成功已使用时长重置0
            CacheStore.putInt("used_time_seconds", 0);
        }
    }

    /**
     * Handles the content-review result as a Pair of success flag and error text. It relies on the
     * pending user row still being the last adapter item, as added by appendUserMessage.
     */
    private void onSpeechResult(Pair item) {
        //提交当前录音到服务器并获取ai回复
        try {
            //录音流程完成
            chatAdapter.setState(-1);
            boolean success = (boolean) item.first;
            String errorMsg = (String) item.second;
            if (success) {
                // On success the last row (the pending user turn) gets the final text and the
                // local recording path. Then an assistant placeholder is appended, and the next
                // line is requested with the uploaded URL and text.
                ChatListEntity.ChatEntity currentRequest = chatAdapter.getItem(chatAdapter.getDefItemCount() - 1);
                currentRequest.msg = currentMsg;
                currentRequest.voiceUrl = voicePath;
                chatAdapter.notifyItemChanged(chatAdapter.getDefItemCount() - 1);
                chatListView.scrollToPosition(chatAdapter.getDefItemCount() - 1);
                appendAssistantPlaceholder();
                viewModel.requestNextContent(lessonId, uploadedVoiceUrl, currentMsg);
            } else {
                //移除上一个聊天请求
                chatAdapter.removeAt(chatAdapter.getDefItemCount() - 1);
                clearPendingState();
                if (!StringUtils2.isEmptyText(errorMsg)) {
                    SingleButtonDialog.create(ChatActivity.this)
                            .withTitle(getString(R.string.base_warn))
                            .withContentText(errorMsg)
                            .withConfirmText(getString(R.string.base_dialog_confirm)).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the assistant placeholder that is the last row with the first returned entry and flags
     * it for auto-play. An empty or null response removes the placeholder instead. Either way the
     * turn's pending state is cleared.
     */
    private void onAiResponse(ChatListEntity item) {
        try {
            chatAdapter.setState(-1);
            if (item != null && item.list != null && !item.list.isEmpty()) {
                ChatListEntity.ChatEntity chatData = item.list.get(0);
                if (chatData != null) {
                    ChatListEntity.ChatEntity assistantEntity = chatAdapter.getItem(chatAdapter.getDefItemCount() - 1);
                    assistantEntity.msg = chatData.msg;
                    assistantEntity.dialogueId = chatData.dialogueId;
                    assistantEntity.msgTran = chatData.msgTran;
                    assistantEntity.tooltip = chatData.tooltip;
                    assistantEntity.needAutoPlayAudio = true;
                    chatAdapter.notifyItemChanged(chatAdapter.getDefItemCount() - 1);
                }
            } else {
                //移除失败时上一个助手占位
                chatAdapter.removeAt(chatAdapter.getDefItemCount() - 1);
                // A null item or one without a message removes the placeholder silently.
                if (item != null && !StringUtils2.isEmptyText(item.msg)) {
                    ToastUtils.showShortToast(ChatActivity.this, item.msg);
                }
            }
            chatListView.scrollToPosition(chatAdapter.getDefItemCount() - 1);
            clearPendingState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //翻译
    private void onTranslationResult(Pair item) {
        if (item != null) {
            try {
                int dialogueId = (int) item.first;
                String translate = (String) item.second;
                int position = 0;
                if (!chatAdapter.getData().isEmpty()) {
                    for (ChatListEntity.ChatEntity entity : chatAdapter.getData()) {
                        if (entity.dialogueId == dialogueId) {
                            position = chatAdapter.getData().indexOf(entity);
                            entity.msgTran = translate;
                            break;
                        }
                    }
                }
                chatAdapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //收藏
    private void onFavouriteResult(Pair item) {
        // A successful favourite shows a fixed confirmation; a failed one shows the server's
        // message, which may be null.
        if (item != null) {
            boolean success = (boolean) item.first;
            String message = (String) item.second;
            ToastUtils.showShortToast(ChatActivity.this, success ? getString(R.string.base_favourite_sentence) : message);
        }
    }

    //tooltip
    private void onTooltipResult(Pair item) {
        if (item != null) {
            try {
                int dialogueId = (int) item.first;
                String tooltip = (String) item.second;
                int position = 0;
                if (!chatAdapter.getData().isEmpty()) {
                    for (ChatListEntity.ChatEntity entity : chatAdapter.getData()) {
                        if (entity.dialogueId == dialogueId) {
                            position = chatAdapter.getData().indexOf(entity);
                            entity.tooltip = tooltip;
                            break;
                        }
                    }
                }
                chatAdapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Brings back the type-in and speak entry row and hides the text field; onClick posts it 80 ms
     * before the keyboard is hidden.
     */
    private void showEntranceArea() {
        typeInEntranceArea.setVisibility(View.VISIBLE);
        inputArea.setVisibility(View.GONE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    /**
     * Clears any previous draft before focusing, so each typing session starts empty.
     */
    private void showKeyboard() {
        inputEditText.setText("");
        inputEditText.requestFocus();
        inputEditText.setSelection(0);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputEditText, 0);
        }
    }

    private void restoreEntranceArea() {
        typeInEntranceArea.setVisibility(View.VISIBLE);
        inputArea.setVisibility(View.GONE);
    }

    private void hideKeyboardAfterSend() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    /**
     * Stops recognition and playback and drops SpeechManager's pending callbacks, so no completion
     * arrives for audio that was cut off. It runs before a new input mode starts and in onPause.
     */
    private void stopPlayback() {
        SpeechManager.getInstance().stopRecognition();
        SpeechManager.getInstance().stopPlayback();
        SpeechManager.getInstance().cancelPendingCallbacks();
        if (playAnimation != null) {
            playAnimation.cancel();
        }
    }

    private void clearPendingState() {
        uploadedVoiceUrl = "";
        voicePath = "";
        currentMsg = "";
    }

    /**
     * Adds an empty assistant row that onAiResponse later fills or removes. The state is set
     * before the row is added so the new row binds with state 2.
     */
    private void appendAssistantPlaceholder() {
        ChatListEntity.ChatEntity entity = new ChatListEntity.ChatEntity();
        entity.role = "assistant";
        entity.dataType = 0;
        chatAdapter.setState(2);
        chatAdapter.addData(entity);
    }

    /**
     * Appends a user row with a fresh uuid. That uuid is the playback id while the row has no
     * dialogueId. A voice turn passes an empty message and requireNetwork false, because the text
     * only arrives after recognition and upload. A typed turn goes straight to content review.
     */
    private void appendUserMessage(boolean isVoice, String msg, boolean requireNetwork) {
        currentMsg = msg;
        ChatListEntity.ChatEntity entity = new ChatListEntity.ChatEntity();
        entity.role = "user";
        entity.dataType = 1;
        entity.msg = msg;
        entity.uuid = UUID.randomUUID().toString();
        if (isVoice) {
            chatAdapter.setState(0);
        } else {
            chatAdapter.setState(1);
        }
        chatAdapter.addData(entity);
        chatListView.scrollToPosition(chatAdapter.getDefItemCount() - 1);
        if (requireNetwork) {
            requestAnswer(msg);
        }
    }

    /**
     * Order matters: the view model must exist before initContentViews can start the countdown,
     * whose onFinish uses it, and observers are attached after the adapter exists, because their
     * handlers touch chatAdapter.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        initSpeechService();
        initContentViews();

        //请求权限
        PermissionUtils.requestPermissions2(this, PERMISSION_REQUEST_CODE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        observeViewModel();
        bindClickListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    @Override
    public void onAiPlayClick(ChatListEntity.ChatEntity entity, View view) {
        SpeechManager.getInstance().stopRecognition();
        SpeechManager.getInstance().stopPlayback();
        if (playAnimation == null) {
            playAnimation = new AlphaAnimation(0.0f, 1.0f);
        }
        if (!chatAdapter.getData().isEmpty()) {
            for (ChatListEntity.ChatEntity item : chatAdapter.getData()) {
                if (item == entity) {
                    item.isAiPlaySelected = true;
                } else {
                    item.isAiPlaySelected = false;
                }
                item.isUserPlaySelected = false;
            }
            chatAdapter.notifyDataSetChanged();
        }
        playAnimation.cancel();
        // 2000 ms per cycle with 10 repeats gives up to 11 cycles (22 s) of fading, unless
        // playback completion cancels it first.
        playAnimation.setDuration(2000);
        playAnimation.setRepeatCount(10);
        view.setAnimation(playAnimation);
        view.setSelected(true);
        // The 500 ms delay starts the animation after notifyDataSetChanged has had a chance to
        // rebind the rows.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(playAnimation);
            }
        }, 500);

        String tempDialogueId = String.valueOf(entity.dialogueId);
        // Rows without a server dialogue id (0) are identified by their local uuid instead.
        if (entity.dialogueId == 0) {
            tempDialogueId = entity.uuid;
        }

        SpeechManager.getInstance().playText(entity.msg, tempDialogueId, new SpeechPlaybackCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onComplete() {
                // Playback completion may arrive off the main thread, so the UI reset is posted to
                // it. The row is refreshed by its current position because rows may have shifted
                // during playback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            playAnimation.cancel();
                            view.setSelected(false);
                            entity.isAiPlaySelected = false;//播放完成移除选中
                            chatAdapter.notifyItemChanged(chatAdapter.getItemPosition(entity));
                        }
                    }
                });
            }
        });

        // Replaces any listener set by an earlier play on this shared animation. Ending the
        // animation also clears the view's selected state.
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
    }

    @Override
    public void onComplete() {
        try {
            chatAdapter.setState(1);
            chatAdapter.notifyItemChanged(chatAdapter.getDefItemCount() - 1);
            typeInEntranceArea.setVisibility(View.VISIBLE);
            SpeechManager.getInstance().stopRecognition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTipClick(ChatListEntity.ChatEntity entity) {
        // Requests a suggested reply for the row's dialogue in the current scene; the result
        // arrives in onTooltipResult.
        if (viewModel != null) {
            viewModel.requestTipUserContent(sceneId, entity.dialogueId);
        }
    }

    @Override
    public void onBackPressed() {
        LeavingReminderDialog.createDialog(ChatActivity.this).setListener(new LeavingReminderDialog.Listener() {
            @Override
            public void onFinishLearn(LeavingReminderDialog dialog) {
                // Lesson state 2 (finished) is saved for finishing now and 1 (current) for learning
                // later. Both choices then close the chat.
                viewModel.saveLessonState(lessonId, 2);
                finish();
            }

            @Override
            public void onLearnLater(LeavingReminderDialog dialog) {
                viewModel.saveLessonState(lessonId, 1);
                finish();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.rv_chat_list) {
            if (asrSpeechView.getVisibility() == View.VISIBLE) {
                //识别显示时不做操作
                return;
            }
            // The entry row is restored at 80 ms and the keyboard is hidden at 250 ms, so the
            // layout changes before the IME closes.
            typeInEntranceArea.postDelayed(this::showEntranceArea, 80);
            typeInEntranceArea.postDelayed(this::hideKeyboard, 250);
        } else if (id == R.id.tv_type_in_statement) {
            stopPlayback();
            //包含输入法逻辑
            typeInEntranceArea.setVisibility(View.GONE);
            asrSpeechView.setVisibility(View.GONE);
            inputArea.setVisibility(View.VISIBLE);
            inputEditText.postDelayed(this::showKeyboard, 250);
        } else if (id == R.id.cl_click_speak) {
            stopPlayback();
            //语音录入
            typeInEntranceArea.setVisibility(View.GONE);
            inputArea.setVisibility(View.GONE);
            asrSpeechView.show();
            // The empty user row is added before recognition starts, so the result handler can
            // find it as the last row.
            appendUserMessage(true, "", false);
            //开始录音
            SpeechManager.getInstance().startRecognition(this, "", new SpeechRecognizeCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(String result, VoiceEvaluationEntity voiceEvaluationEntity, String path) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A recognition that ended by itself (the user stopped speaking)
                                // completes the turn as the tap on the complete button does.
                                if (asrSpeechView.getVisibility() == View.VISIBLE) {
                                    asrSpeechView.findViewById(R.id.iv_complete_recording).performClick();
                                }
                                //识别结果为空或录音被取消时移除当前请求
                                if (!StringUtils2.isEmptyText(result) && !speechCancelled) {
                                    //当前请求
                                    ChatListEntity.ChatEntity currentRequest =
                                            chatAdapter.getItem(chatAdapter.getDefItemCount() - 1);
                                    //对号入座，评分实体赋值
                                    currentRequest.voiceEvaluationEntity = voiceEvaluationEntity;
                                    currentMsg = result;
                                    File file = new File(path);
                                    // The upload chains into requestAnswer on success; on failure
                                    // it removes this same last row.
                                    uploadVoice(31, file, result);
                                } else {
                                    chatAdapter.setState(-1);
                                    chatAdapter.removeAt(chatAdapter.getDefItemCount() - 1);
                                    clearPendingState();
                                    speechCancelled = false;
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (id == R.id.cl_send_statement) {
            // Blank input shows a prompt and adds nothing.
            String input = inputEditText.getText().toString();
            if (StringUtils2.isEmptyText(input)) {
                ToastUtils.showShortToast(this, getString(R.string.base_type_in_statement));
                return;
            }
            typeInEntranceArea.postDelayed(this::restoreEntranceArea, 80);
            typeInEntranceArea.postDelayed(this::hideKeyboardAfterSend, 250);
            appendUserMessage(false, input, true);
        }
    }

    /**
     * Reports usage left over when the screen closes before the timer finished, and caches it
     * under the shared key so resetUsedTime can clear it once the report succeeds. The timer is
     * cancelled so it cannot fire onFinish after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时上报使用时长
        if (viewModel != null && usedSeconds > 0) {
            CacheStore.putLong("used_time_seconds", usedSeconds);
            viewModel.reportUsageTime(usedSeconds);
        }
        if (usageTimer != null) {
            usageTimer.cancel();
            usageTimer = null;
        }
    }

    /**
     * Leaving the screen stops any speech or recognition in progress.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlayback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result (RECORD_AUDIO, the first permission requested) is checked.
                // An empty result array, as from an interrupted request, also counts as denied and
                // offers the app's system settings page.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ConfirmDialog.create(this)
                            .withTitle(getString(R.string.base_permission_dialog_title))
                            .withContentText(getString(R.string.base_permission_dialog_content))
                            .withCancelText(getString(R.string.base_dialog_cancel))
                            .withConfirmText(getString(R.string.base_dialog_open_permission))
                            .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm(ConfirmDialog alertDialog) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            .setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel(ConfirmDialog alertDialog) {
                                }
                            }).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCopyClick(ChatListEntity.ChatEntity entity) {
        ClipboardUtils.copyToClipboard(ChatActivity.this, entity.msg);
        ToastUtils.showShortToast(ChatActivity.this, getString(R.string.base_copied_success));
    }

    @Override
    public void onUserPlayClick(ChatListEntity.ChatEntity entity, View view) {
        SpeechManager.getInstance().stopRecognition();
        SpeechManager.getInstance().stopPlayback();
        if (playAnimation == null) {
            playAnimation = new AlphaAnimation(0.0f, 1.0f);
        }
        if (!chatAdapter.getData().isEmpty()) {
            for (ChatListEntity.ChatEntity item : chatAdapter.getData()) {
                if (item == entity) {
                    item.isUserPlaySelected = true;
                } else {
                    item.isUserPlaySelected = false;
                }
                item.isAiPlaySelected = false;
            }
            chatAdapter.notifyDataSetChanged();
        }
        playAnimation.cancel();
        playAnimation.setDuration(2000);
        playAnimation.setRepeatCount(10);
        view.setAnimation(playAnimation);
        view.setSelected(true);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(playAnimation);
            }
        }, 500);
        SpeechManager.getInstance().playUrl(entity.voiceUrl, new SpeechManager.SpeechCallback() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            playAnimation.cancel();
                            view.setSelected(false);
                            entity.isUserPlaySelected = false;//播放完成移除选中
                            chatAdapter.notifyItemChanged(chatAdapter.getItemPosition(entity));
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
                view.setSelected(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onCancel() {
        try {
            speechCancelled = true;
            typeInEntranceArea.setVisibility(View.VISIBLE);
            SpeechManager.getInstance().stopRecognition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only by onCancel and reset by the recognition result handler after it removes the
     * cancelled turn.
     */
    private boolean speechCancelled;

    @Override
    public void onTranslateClick(ChatListEntity.ChatEntity entity) {
        if (viewModel != null) {
            viewModel.requestTranslate(entity.dialogueId);
        }
    }

    @Override
    public void onFavouriteClick(ChatListEntity.ChatEntity entity) {
        if (viewModel != null) {
            viewModel.requestFavorite(entity.msg, "sentence");
        }
    }

    @Override
    public void onGrammarCheckClick(ChatListEntity.ChatEntity entity, View view) {

    }

    /**
     * Uploads the recording. Success stores the local path and remote URL for onSpeechResult and
     * sends the recognized text to content review. Failure posts to the main thread to drop the
     * pending last row and clear the turn.
     */
    private void uploadVoice(int type, File file, String msg) {
        FileStorageManager.getInstance().upload(type, file, new UploadCallback() {
            @Override
            public void onProgress(String fileKey, int progress) {

            }

            @Override
            public void onSuccess(String path, String url) {
                voicePath = path;
                uploadedVoiceUrl = url;
                requestAnswer(msg);
            }

            @Override
            public void onFailure(String path, int errorCode, String errorMessage) {
                LogUtils.logDebugWithTag(TAG, "code= " + errorCode + "message = " + errorMessage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatAdapter.setState(-1);
                        chatAdapter.removeAt(chatAdapter.getDefItemCount() - 1);
                        clearPendingState();
                    }
                });
            }
        });
    }

}
