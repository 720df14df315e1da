/*
 * Drives the chat screen's server calls: starting, continuing and advancing a dialogue, content
 * review, favorites, translation, hints, lesson state and usage-time reporting. Each public method
 * builds an HttpSubscriber and calls one KybApiService endpoint on the io scheduler, with results
 * delivered on the main thread. It registers the subscriber with HttpRequestManager under a tag
 * and reports the outcome by setting one LiveData field. Failure travels inside the posted value
 * rather than on a separate channel: null for dialogue and common results, a false flag in pairs,
 * a null pair for translate and hints, or -1 for usage time. onCleared cancels the requests
 * registered under the tags it lists.
 */
package com.calvobex.kyb.viewmodel;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.kyb.entity.ChatListEntity;
import com.calvobex.kyb.entity.CommonEntity;
import com.calvobex.kyb.entity.FavoriteEntity;
import com.calvobex.kyb.entity.TipUserContentEntity;
import com.calvobex.kyb.entity.TranslateEntity;
import com.calvobex.kyb.entity.UsageTimeEntity;
import com.syridor.common.http.HttpRequestManager;
import com.syridor.common.http.RxTransformers;

import exception.ApiException;

/**
 * 聊天界面 viewmodel
 */

public class ChatViewModel extends ViewModel {
    private static final String TAG = "a";

    /**
     * These strings are only keys for HttpRequestManager, tying each request to a cancelRequest
     * call in onCleared.
     */
    private static final String CREATE_DIALOGUE_TAG = "create_dialogue";    // 创建对话
    private static final String CONTINUE_DIALOGUE_TAG = "continue_last_dialogue";    // 继续对话
    private static final String NEXT_CONTENT_TAG = "get_ai_next_content";   // 获取下一条对话内容
    private static final String CONTENT_REVIEW_TAG = "content_review";  // 内容审核
    private static final String SAVE_LESSON_STATE_TAG = "save_lesson_state";    // 保存课程学习状态
    private static final String FAVORITE_TAG = "request_favorite";   // 收藏句子
    private static final String TRANSLATE_TAG = "request_translate"; // 翻译句子
    private static final String TIP_USER_CONTENT_TAG = "tip_user_content";
    private static final String USAGE_TIME_TAG = "usage_time_report";   // 上报使用时长

    /**
     * Receives a ChatListEntity from createDialogue on success and null on error, so observers
     * treat null as failure.
     */
    public MutableLiveData<ChatListEntity> createDialogueResult = new MutableLiveData<>();
    public MutableLiveData<ChatListEntity> continueDialogueResult = new MutableLiveData<>();
    public MutableLiveData<ChatListEntity> nextContentResult = new MutableLiveData<>();
    /**
     * The first value is true only when the review state is 1; the second carries the server or
     * error message, or an empty string.
     */
    public MutableLiveData<Pair<Boolean, String>> contentReviewResult = new MutableLiveData<>();
    public MutableLiveData<Pair<Boolean, String>> favoriteResult = new MutableLiveData<>(); // Pair:<操作结果,内容>
    public MutableLiveData<Pair<Integer, String>> translateResult = new MutableLiveData<>();  // Pair:<index, 内容>
    public MutableLiveData<Pair<Integer, String>> tipUserContentResult = new MutableLiveData<>();   // Pair:<类型, 内容>
    /**
     * Holds usableSeconds from the report response, or -1 when the call fails or the body is null.
     */
    public MutableLiveData<Integer> usageTimeResult = new MutableLiveData<>();
    public MutableLiveData<Pair<Boolean, Integer>> saveLessonStateResult = new MutableLiveData<>();    // Pair:<网络请求结果,lessonId>

    /**
     * Filled only by requestNewDialogue, with the entity on success and null on error.
     */
    public MutableLiveData<CommonEntity> commonResult = new MutableLiveData<>();

    @Override
    protected void onCleared() {
        super.onCleared();

        // Each call cancels whatever HttpRequestManager holds under that tag; CREATE_DIALOGUE_TAG
        // covers both requestNewDialogue and createDialogue.
        HttpRequestManager.getInstance().cancelRequest(CREATE_DIALOGUE_TAG);
        HttpRequestManager.getInstance().cancelRequest(CONTINUE_DIALOGUE_TAG);
        HttpRequestManager.getInstance().cancelRequest(NEXT_CONTENT_TAG);
        HttpRequestManager.getInstance().cancelRequest(CONTENT_REVIEW_TAG);
        HttpRequestManager.getInstance().cancelRequest(SAVE_LESSON_STATE_TAG);
        HttpRequestManager.getInstance().cancelRequest(FAVORITE_TAG);
        HttpRequestManager.getInstance().cancelRequest(TRANSLATE_TAG);
        HttpRequestManager.getInstance().cancelRequest(TIP_USER_CONTENT_TAG);
    }

    public void requestNewDialogue() {
        HttpSubscriber<CommonEntity> subscriber = new HttpSubscriber<CommonEntity>() {

            @Override
            public void onApiError(ApiException e) {
                // Null is the error signal for commonResult.
                commonResult.setValue(null);
            }

            @Override
            public void onApiSuccess(CommonEntity entity) {
                commonResult.setValue(entity);
            }
        };

        // Calls the canContinue endpoint but registers under CREATE_DIALOGUE_TAG, the same key
        // createDialogue uses.
        ApiCreator.getInstance().createService(KybApiService.class)
                .canContinue()
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);
        HttpRequestManager.getInstance().addRequest(CREATE_DIALOGUE_TAG, subscriber);
    }

    public void requestContentReview(String content) {
        HttpSubscriber<CommonEntity> subscriber = new HttpSubscriber<CommonEntity>() {
            @Override
            public void onApiSuccess(CommonEntity entity) {
                // Only state 1 counts as passing. For example, state 0 with msg "x" posts (false,
                // "x"), and a null body posts (false, "").
                if (entity != null && entity.state == 1){
                    contentReviewResult.setValue(new Pair<>(true, ""));
                } else {
                    contentReviewResult.setValue(new Pair<>(false, entity != null ? entity.msg : ""));
                }
            }

            @Override
            public void onApiError(ApiException e) {
                // The failure message is whatever the ApiException carries.
                contentReviewResult.setValue(new Pair<>(false, e.getMessage()));
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .reviewContent(content)
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);

        HttpRequestManager.getInstance().addRequest(CONTENT_REVIEW_TAG, subscriber);
    }

    public void continueLastDialogue(int lastDialogueId) {
        HttpSubscriber<ChatListEntity> subscriber = new HttpSubscriber<ChatListEntity>() {
            @Override
            public void onApiError(ApiException e) {
                // Null tells the observer the previous dialogue could not be resumed.
                continueDialogueResult.setValue(null);
            }

            @Override
            public void onApiSuccess(ChatListEntity entity) {
                continueDialogueResult.setValue(entity);
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .continueLastDialogue(lastDialogueId)
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);
        HttpRequestManager.getInstance().addRequest(CONTINUE_DIALOGUE_TAG, subscriber);
    }

    public void createDialogue(int courseId) {
        HttpSubscriber<ChatListEntity> subscriber = new HttpSubscriber<ChatListEntity>() {
            @Override
            public void onApiError(ApiException e) {
                createDialogueResult.setValue(null);
            }

            @Override
            public void onApiSuccess(ChatListEntity entity) {
                createDialogueResult.setValue(entity);
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .createDialogue(courseId)
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);
        HttpRequestManager.getInstance().addRequest(CREATE_DIALOGUE_TAG, subscriber);
    }

    /**
     * Both ids are passed to the server as strings, unchanged.
     */
    public void requestFavorite(String dialogueId, String lessonId) {
        HttpSubscriber<FavoriteEntity> subscriber = new HttpSubscriber<FavoriteEntity>() {
            @Override
            public void onApiError(ApiException e) {
                favoriteResult.setValue(new Pair<>(false, e.getMessage()));
            }

            @Override
            public void onApiSuccess(FavoriteEntity entity) {
                // The response body is not inspected; any success posts (true, "success").
                favoriteResult.setValue(new Pair<>(true, "success"));
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .favoriteDialogue(dialogueId, lessonId)
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);
        HttpRequestManager.getInstance().addRequest(FAVORITE_TAG, subscriber);
    }

    /**
     * lessonId, voiceUrl and the user's speech text go to the server as given; null is passed on
     * error.
     */
    public void requestNextContent(int lessonId, String voiceUrl, String userVoiceToText) {
        HttpSubscriber<ChatListEntity> subscriber = new HttpSubscriber<ChatListEntity>() {
            @Override
            public void onApiError(ApiException e) {
                nextContentResult.setValue(null);
            }

            @Override
            public void onApiSuccess(ChatListEntity entity) {
                nextContentResult.setValue(entity);
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .fetchNextAiContent(lessonId, voiceUrl, userVoiceToText)
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);
        // Registered under NEXT_CONTENT_TAG so leaving the screen cancels a pending AI reply.
        HttpRequestManager.getInstance().addRequest(NEXT_CONTENT_TAG, subscriber);
    }

    public void saveLessonState(int lessonId, int workState) {
        HttpSubscriber<Object> subscriber = new HttpSubscriber<Object>() {
            @Override
            public void onApiError(ApiException e) {
                // lessonId is captured from the argument and echoed in both outcomes, so an
                // observer can match each result to its lesson.
                saveLessonStateResult.setValue(new Pair<>(false, lessonId));
            }

            @Override
            public void onApiSuccess(Object entity) {
                saveLessonStateResult.setValue(new Pair<>(true, lessonId));
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .saveLessonState(lessonId, workState)
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);
        HttpRequestManager.getInstance().addRequest(SAVE_LESSON_STATE_TAG, subscriber);
    }

    public void requestTipUserContent(int workData, int type) {
        HttpSubscriber<TipUserContentEntity> subscriber = new HttpSubscriber<TipUserContentEntity>() {
            @Override
            public void onApiSuccess(TipUserContentEntity entity) {
                // Requires state 1. A rejected response and a network error both post null, so
                // observers cannot tell them apart.
                if (entity != null && entity.state == 1) {
                    // The type is echoed from the caller's argument, not read from the response.
                    tipUserContentResult.setValue(new Pair<>(type, entity.tipContent));
                } else {
                    tipUserContentResult.setValue(null);
                }
            }

            @Override
            public void onApiError(ApiException e) {
                tipUserContentResult.setValue(null);
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .tipUserContent(workData, type)
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);
        HttpRequestManager.getInstance().addRequest(TIP_USER_CONTENT_TAG, subscriber);
    }

    public void requestTranslate(int index) {
        HttpSubscriber<TranslateEntity> subscriber = new HttpSubscriber<TranslateEntity>() {
            @Override
            public void onApiSuccess(TranslateEntity entity) {
                if (entity != null && entity.state == 1) {
                    // index is echoed back so the observer knows which line the translation
                    // belongs to. For example, requestTranslate(3) posts (3, text) on success.
                    translateResult.setValue(new Pair<>(index, entity.translateResult));
                } else {
                    translateResult.setValue(null);
                }
            }

            @Override
            public void onApiError(ApiException e) {
                translateResult.setValue(null);
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .translateDialogue(index)
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);
        HttpRequestManager.getInstance().addRequest(TRANSLATE_TAG, subscriber);
    }

    public void reportUsageTime(long duration) {
        HttpSubscriber<UsageTimeEntity> subscriber = new HttpSubscriber<UsageTimeEntity>() {
            @Override
            public void onApiSuccess(UsageTimeEntity entity) {
                // -1 is the failure marker, so a real usableSeconds value is posted only when a
                // body arrives.
                if (entity != null) {
                    usageTimeResult.setValue(entity.usableSeconds);
                } else {
                    usageTimeResult.setValue(-1);
                }
            }

            @Override
            public void onApiError(ApiException e) {
                usageTimeResult.setValue(-1);
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .reportUsageTime(duration)
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);
        // Registered under USAGE_TIME_TAG, which onCleared does not cancel, so this request is not
        // cut off when the model is cleared.
        HttpRequestManager.getInstance().addRequest(USAGE_TIME_TAG, subscriber);
    }
}
