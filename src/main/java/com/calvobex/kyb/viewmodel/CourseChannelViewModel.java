/*
 * Loads the course channel list and retries on failure before giving up. requestCourseChannels
 * subscribes to the endpoint and registers the subscriber under REQUEST_TAG, and onCleared cancels
 * that tag. Errors call the method again until the retry count reaches MAX_RETRY_COUNT, then post
 * null. Success resets the count and posts the entity.
 */
package com.calvobex.kyb.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.kyb.entity.CourseChannelEntity;
import com.syridor.common.http.HttpRequestManager;
import com.syridor.common.http.RxTransformers;

import exception.ApiException;

/**
 * 课程频道 viewmodel
 */

public class CourseChannelViewModel extends ViewModel {
    private static final String TAG = "d";
    private static final String REQUEST_TAG = "request_course_channel_list";

    public MutableLiveData<CourseChannelEntity> courseChannelResult = new MutableLiveData<>();

    /**
     * Caps the retries after the first attempt, so a request can be tried at most four times.
     */
    private final int MAX_RETRY_COUNT = 3;
    /**
     * Shared by every call to requestCourseChannels; reset to 0 on success or after giving up.
     */
    private int retryCount = 0;

    public CourseChannelViewModel() {

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        HttpRequestManager.getInstance().cancelRequest(REQUEST_TAG);
    }

    public void requestCourseChannels() {
        HttpSubscriber<CourseChannelEntity> subscriber = new HttpSubscriber<CourseChannelEntity>() {
            @Override
            public void onApiError(ApiException e) {
                // Trace: failures one to three see counts 0, 1 and 2, each increments and retries;
                // the fourth failure sees 3, resets to 0 and posts null.
                if (retryCount >= MAX_RETRY_COUNT) {
                    retryCount = 0;
                    courseChannelResult.setValue(null);
                    return;
                } else {
                    retryCount++;
                }

                // Each retry builds a new subscriber and registers it under the same REQUEST_TAG.
                requestCourseChannels();
            }

            @Override
            public void onApiSuccess(CourseChannelEntity entity) {
                retryCount = 0;
                courseChannelResult.setValue(entity);
            }
        };

        ApiCreator.getInstance().createService(KybApiService.class)
                .fetchCourseChannelList()
                .compose(RxTransformers.io())
                .compose(RxTransformers.mainThread())
                .subscribeWith(subscriber);

        HttpRequestManager.getInstance().addRequest(REQUEST_TAG, subscriber);
    }
}
