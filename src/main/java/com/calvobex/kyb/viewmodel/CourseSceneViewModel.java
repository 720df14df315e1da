/*
 * Loads the course scene list for one level type and retries quietly on failure.
 * requestCourseScenes registers its subscriber under COURSE_SCENE_TAG, which onCleared cancels.
 * Errors re-issue the same request until the retry count reaches MAX_RETRY_COUNT, then post
 * loadFailedEvent and a null list. On success, an empty or missing list posts null plus
 * emptyEvent; otherwise the entity is posted. startRefresh raises the refreshing flag, which the
 * next successful response clears.
 */
package com.calvobex.kyb.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.kyb.entity.CourseListDataEntity;
import com.syridor.common.http.HttpRequestManager;
import com.syridor.common.http.RxTransformers;

import exception.ApiException;

/**
 * 课程场景 viewmodel
 */

public class CourseSceneViewModel extends ViewModel {
    private static final String COURSE_SCENE_TAG = "request_course_scene_list";

    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Shared across calls; zeroed on success or when retries run out.
     */
    private int retryCount;

    /**
     * Set by startRefresh and cleared only in onApiSuccess, so after an error it stays true.
     */
    private boolean refreshing; // 是否刷新中

    public MutableLiveData<CourseListDataEntity> courseListResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadFailedEvent = new MutableLiveData<>();
    public MutableLiveData<Boolean> emptyEvent = new MutableLiveData<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        HttpRequestManager.getInstance().cancelRequest(COURSE_SCENE_TAG);
    }

    public void requestCourseScenes(int firstLevelType, int lastDialogueId) {
        HttpSubscriber<CourseListDataEntity> subscriber = new HttpSubscriber<CourseListDataEntity>() {
            @Override
            public void onApiError(ApiException e) {
                // Trace: failures while the count is 0, 1 or 2 increment it and retry with the
                // same arguments; the fourth failure sees 3, resets it and falls through to
                // report.
                if (retryCount >= MAX_RETRY_COUNT) {
                    retryCount = 0;
                } else {
                    retryCount++;
                    requestCourseScenes(firstLevelType, lastDialogueId);
                    return;
                }

                loadFailedEvent.setValue(true);
                courseListResult.setValue(null);
            }

            @Override
            public void onApiSuccess(CourseListDataEntity entity) {
                retryCount = 0;

                // A null entity, a null data list and an empty data list all count as empty: the
                // list is set to null first, then emptyEvent fires.
                if (entity == null || entity.data == null || entity.data.isEmpty()) {
                    courseListResult.setValue(null);
                    emptyEvent.setValue(true);
                } else {
                    courseListResult.setValue(entity);
                }

                // Cleared only after a response has been handled, so an in-flight refresh keeps
                // the flag set.
                if (refreshing) {
                    refreshing = false;
                }
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .fetchCourseSceneList(firstLevelType, lastDialogueId)
                .compose(RxTransformers.mainThread())
                .compose(RxTransformers.io())
                .subscribeWith(subscriber);
        HttpRequestManager.getInstance().addRequest(COURSE_SCENE_TAG, subscriber);
    }

    public void startRefresh() {
        refreshing = true;
    }
}
