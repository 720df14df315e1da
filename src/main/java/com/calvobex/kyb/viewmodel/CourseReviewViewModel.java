/*
 * Backs the course review screen with a paged review list, course deletion and continue-study
 * entry. loadNextReviewPage is the public path to list loading: it decides the page from the load
 * type, keeps pageIndex across calls and calls the private requestCourseReviews. Each request
 * posts to its own LiveData, and the three tags are cancelled together in onCleared. List errors
 * post loadFailedEvent true and then a null list.
 */
package com.calvobex.kyb.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.kyb.entity.ChatListEntity;
import com.calvobex.kyb.entity.CourseReviewListEntity;
import com.calvobex.kyb.entity.DeleteCourseEntity;
import com.syridor.common.http.HttpRequestManager;
import com.syridor.common.http.RxTransformers;

import exception.ApiException;

import kotlin.Pair;

/**
 * 课程复习界面 viewmodel
 */

public class CourseReviewViewModel extends ViewModel {
    private static final String TAG = "c";

    /**
     * Uses the value of TAG, so list requests are registered and cancelled under that key.
     */
    private static final String REVIEW_TAG = TAG;   // 请求课程复习列表
    private static final String DELETE_REVIEW_TAG = "delete_course_review"; // 删除课程复习
    private static final String CONTINUE_STUDY_TAG = "enter_lesson_continue_study"; // 进入课程继续学习

    public MutableLiveData<CourseReviewListEntity> reviewListResult = new MutableLiveData<>();
    public MutableLiveData<Integer> stepResult = new MutableLiveData<>();

    public MutableLiveData<Boolean> loadFailedEvent = new MutableLiveData<>();
    public MutableLiveData<Boolean> refreshEvent = new MutableLiveData<>();

    /**
     * Starts at 0, so a type 2 call made before any reset requests page 1. It is advanced before
     * the request is sent, and its value stays the same whether the request succeeds or fails.
     */
    private int pageIndex;  // 分页号
    private int lastType;   // 上一次的加载类型

    public MutableLiveData<Pair<Boolean, Integer>> deleteResult = new MutableLiveData<>();    // 删除操作回调<成功, 删除的复习课程id>
    public MutableLiveData<ChatListEntity> continueStudyResult = new MutableLiveData<>();   // 继续学习

    /**
     * Private and called only from loadNextReviewPage; lastWorkData and page go straight to the
     * endpoint.
     */
    private void requestCourseReviews(int lastWorkData, int page) {
        HttpSubscriber<CourseReviewListEntity> subscriber = new HttpSubscriber<CourseReviewListEntity>() {
            @Override
            public void onApiError(ApiException e) {
                // The failure event is set before the null list, so an observer of the list can
                // already see that the load failed.
                loadFailedEvent.setValue(true);
                reviewListResult.setValue(null);
            }

            @Override
            public void onApiSuccess(CourseReviewListEntity entity) {
                reviewListResult.setValue(entity);
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .fetchCourseReviewList(lastWorkData, page)
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);
        HttpRequestManager.getInstance().addRequest(REVIEW_TAG, subscriber);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        HttpRequestManager.getInstance().cancelRequest(REVIEW_TAG);
        HttpRequestManager.getInstance().cancelRequest(DELETE_REVIEW_TAG);
        HttpRequestManager.getInstance().cancelRequest(CONTINUE_STUDY_TAG);
    }

    public void deleteCourseReview(int courseId) {
        HttpSubscriber<DeleteCourseEntity> subscriber = new HttpSubscriber<DeleteCourseEntity>() {
            @Override
            public void onApiError(ApiException e) {
                deleteResult.setValue(new Pair<>(false, courseId));
            }

            @Override
            public void onApiSuccess(DeleteCourseEntity entity) {
                // Success needs a non-null body with state 1. For example, state 0 posts (false,
                // courseId), and courseId is always echoed.
                deleteResult.setValue(new Pair<>(entity != null && entity.state == 1,
                        courseId));
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .deleteLesson(courseId)
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);
        HttpRequestManager.getInstance().addRequest(DELETE_REVIEW_TAG, subscriber);
    }

    public void continueStudy(int workData) {
        HttpSubscriber<ChatListEntity> subscriber = new HttpSubscriber<ChatListEntity>() {
            @Override
            public void onApiError(ApiException e) {
                // Null tells the observer that the lesson could not be entered.
                continueStudyResult.setValue(null);
            }

            @Override
            public void onApiSuccess(ChatListEntity entity) {
                continueStudyResult.setValue(entity);
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .enterContinueStudy(workData)
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);
        HttpRequestManager.getInstance().addRequest(CONTINUE_STUDY_TAG, subscriber);
    }

    /**
     * Remembers the type, then picks the page: type 2 moves to the next page, and any other type
     * restarts at page 1.
     */
    public void loadNextReviewPage(int workData, int type) {
        lastType = type;

        // 2: 加载下一页，其余从第一页重新加载
        if (type == 2) {
            // Example: after a reset pageIndex is 1; two type 2 calls then request pages 2 and 3.
            ++pageIndex;
        } else {
            pageIndex = 1;
        }

        requestCourseReviews(workData, pageIndex);
    }

}
