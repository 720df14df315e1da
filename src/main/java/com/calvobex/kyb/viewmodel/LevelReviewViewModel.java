/*
 * Loads the level list, saves the user's chosen level and loads pages of course reviews, with each
 * result reaching the UI through its own LiveData field. Each method builds an HttpSubscriber
 * whose callbacks set LiveData, builds the call from KybApiService, composes the scheduler and
 * result transformers, subscribes, and registers the subscriber under a tag. onCleared later
 * cancels those tags. The three flows share no state beyond these fields, so they can be called in
 * any order.
 */
package com.calvobex.kyb.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.kyb.entity.CourseReviewListEntity;
import com.calvobex.kyb.entity.LevelListEntity;
import com.syridor.common.http.HttpRequestManager;
import com.syridor.common.http.RxTransformers;

import exception.ApiException;

public class LevelReviewViewModel extends ViewModel {
    private static final String LEVEL_LIST_TAG = "get_level_list";
    private static final String SAVE_LEVEL_TAG = "save_level";
    private static final String TAG = "g";
    private static final String COURSE_REVIEW_LIST_TAG = "get_course_review_list";

    public MutableLiveData<LevelListEntity> levelList = new MutableLiveData<>();
    /**
     * Set on API error while levelList is left untouched, so levelList may still hold an earlier
     * list.
     */
    public MutableLiveData<Boolean> levelLoadError = new MutableLiveData<>();
    /**
     * Set together with a null levelList when the request succeeds but has no levels. This
     * separates an empty result from an error.
     */
    public MutableLiveData<Boolean> levelEmpty = new MutableLiveData<>();
    /**
     * true after any successful save and false on API error. The response body is not looked at.
     */
    public MutableLiveData<Boolean> saveLevelResult = new MutableLiveData<>();
    public MutableLiveData<CourseReviewListEntity> courseReviews = new MutableLiveData<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        HttpRequestManager.getInstance().cancel(LEVEL_LIST_TAG);
        HttpRequestManager.getInstance().cancel(SAVE_LEVEL_TAG);
        HttpRequestManager.getInstance().cancel(COURSE_REVIEW_LIST_TAG);
    }
    
    /**
     * state and page are passed straight through as form fields. The page number is not tracked
     * here, unlike in MyFavouriteViewModel, so the caller chooses every page.
     */
    public void loadCourseReviews(int state, int page) {
        HttpSubscriber<CourseReviewListEntity> subscriber = new HttpSubscriber<CourseReviewListEntity>() {
            @Override
            public void onApiError(ApiException e) {
                // Null is the only failure signal, so observers cannot tell an error from a
                // success that carried a null body.
                courseReviews.setValue(null);
            }
            
            @Override
            public void onApiSuccess(CourseReviewListEntity data) {
                courseReviews.setValue(data);
            }
        };
        
        ApiCreator.getInstance()
                .create(KybApiService.class)
                .fetchCourseReviewList(state, page)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(subscriber);
        
        HttpRequestManager.getInstance()
                .add(COURSE_REVIEW_LIST_TAG, subscriber);
    }

    /**
     * There are three outcomes. An error sets levelLoadError true. A null body or an empty list
     * sets levelList null and levelEmpty true. Otherwise levelList holds the data. The flags are
     * only ever set to true here.
     */
    public void loadLevels() {
        HttpSubscriber<LevelListEntity> subscriber = new HttpSubscriber<LevelListEntity>() {
            @Override
            public void onApiError(ApiException e) {
                levelLoadError.setValue(true);
            }

            @Override
            public void onApiSuccess(LevelListEntity data) {
                // Checking data first guards the data.list access. A list that exists but has zero
                // entries is treated the same as a missing one.
                if (data == null || data.list == null || data.list.isEmpty()) {
                    levelList.setValue(null);
                    levelEmpty.setValue(true);
                } else {
                    levelList.setValue(data);
                }
            }
        };

        ApiCreator.getInstance()
                .create(KybApiService.class)
                .fetchLevelList()
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(subscriber);

        HttpRequestManager.getInstance()
                .add(LEVEL_LIST_TAG, subscriber);
    }

    public void saveLevel(int level) {
        HttpSubscriber<Object> subscriber = new HttpSubscriber<Object>() {
            @Override
            public void onApiError(ApiException e) {

                saveLevelResult.setValue(false);
            }

            @Override
            public void onApiSuccess(Object data) {

                saveLevelResult.setValue(true);
            }
        };

        ApiCreator.getInstance()
                .create(KybApiService.class)
                .saveLevel(level)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(subscriber);

        HttpRequestManager.getInstance()
                .add(SAVE_LEVEL_TAG, subscriber);
    }
}
