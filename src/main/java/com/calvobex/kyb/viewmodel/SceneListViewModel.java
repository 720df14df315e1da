/*
 * Loads the scene list for a channel, retries failed requests, and flattens the grouped response
 * into one list for the UI. loadScenes builds the subscriber and the request and registers them
 * under one tag, which onCleared cancels. The error callback calls loadScenes again while
 * retryCount allows. Success publishes either the flattened list or an empty-state flag.
 */
package com.calvobex.kyb.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.kyb.entity.SceneEntity;
import com.calvobex.kyb.entity.SceneListEntity;
import com.syridor.common.http.HttpRequestManager;
import com.syridor.common.http.RxTransformers;

import exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class SceneListViewModel extends ViewModel {
    private static final String SCENE_LIST_TAG = "request_scene_list";
    /**
     * Shared across calls and retries. It is reset to 0 on success and when retries run out.
     */
    private int retryCount;
    /**
     * Set only by requestRefresh and cleared by the next successful load. Nothing in this class
     * reads it to start a request.
     */
    private boolean pendingRefresh;
    private static final int MAX_RETRIES = 3;

    public MutableLiveData<List<SceneEntity>> scenes = new MutableLiveData<>();
    public MutableLiveData<Boolean> retryFailed = new MutableLiveData<>();
    public MutableLiveData<Boolean> emptyState = new MutableLiveData<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        HttpRequestManager.getInstance().cancel(SCENE_LIST_TAG);
    }

    /**
     * On an API error this calls itself again until retryCount reaches MAX_RETRIES, so one call
     * makes at most 4 requests. Only after the last failure are null scenes and then retryFailed
     * published, so the failure handling comes last.
     */
    public void loadScenes(int channelType) {
        HttpSubscriber<List<SceneListEntity>> subscriber = new HttpSubscriber<List<SceneListEntity>>() {
            @Override
            public void onApiError(ApiException e) {
                // shouldRetry ends up true only when retries are exhausted, which is when the
                // failure is published. false means another request has already been started.
                boolean shouldRetry;
                if (retryCount>=MAX_RETRIES) {
                    retryCount = 0;
                    shouldRetry = true;
                } else {
                    retryCount++;
                    loadScenes(channelType);
                    shouldRetry = false;
                }
                if (shouldRetry) {
                    scenes.setValue(null);
                    retryFailed.setValue(true);
                }
            }

            @Override
            public void onApiSuccess(List<SceneListEntity> sceneListEntities) {
                retryCount = 0;
                // Null and empty both lead to the empty state with scenes set to null, which keeps
                // this case separate from retryFailed.
                if (sceneListEntities==null || sceneListEntities.isEmpty()) {
                    scenes.setValue(null);
                    emptyState.setValue(true);
                } else {
                    // Each non-null group adds one SceneEntity built from 1 and the group's
                    // channelName2, then all of the group's scenes. Example: groups of 2 and 3
                    // scenes give 7 items, and a null group adds none.
                    List<SceneEntity> items = new ArrayList<>();
                    for (int i=0;i<sceneListEntities.size();i++) {
                        SceneListEntity entity = sceneListEntities.get(i);
                        if (entity==null) continue;
                        items.add(new SceneEntity(1, entity.channelName2));
                        items.addAll(entity.list);
                    }
                    scenes.setValue(items);
                }
                if (pendingRefresh) {
                    pendingRefresh = false;
                }
            }
        };

        ApiCreator.getInstance()
                .create(KybApiService.class)
                .fetchSceneList(channelType)
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applySchedulers())
                .subscribe(subscriber);

        HttpRequestManager.getInstance()
                .add(SCENE_LIST_TAG, subscriber);
        
    }

    public void requestRefresh() {
        pendingRefresh = true;
    }
}
