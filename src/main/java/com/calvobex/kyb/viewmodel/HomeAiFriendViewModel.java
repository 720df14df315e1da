/*
 * Loads the channel list and the AI friend list and saves a chosen AI friend, publishing each
 * outcome through a LiveData field the UI observes. Every public method follows the same path:
 * build an HttpSubscriber whose callbacks set a LiveData value, build the Retrofit call from
 * KybApiService, compose the scheduler and result transformers, subscribe, then register the
 * subscriber in HttpRequestManager under a per-request tag. onCleared cancels by those same tags.
 * Only loadChannels retries, and it counts attempts in the shared retryCount field.
 */
package com.calvobex.kyb.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.kyb.entity.AiFriendsListEntity;
import com.calvobex.kyb.entity.HomeEntity;
import com.calvobex.kyb.entity.SaveAiFriendEntity;
import com.syridor.common.http.HttpRequestManager;
import com.syridor.common.http.RxTransformers;

import exception.ApiException;

import kotlin.Pair;

public class HomeAiFriendViewModel extends ViewModel {
    private static final String CHANNEL_LIST_TAG = "request_channel_list";
    private static final String AI_FRIENDS_LIST_TAG = "request_ai_friends_list";
    private static final String SAVE_AI_FRIEND_TAG = "save_ai_friend";
    private static final String TAG = "e";
    private final int maxRetries = 3;
    /**
     * Shared by every loadChannels call and its retries. It is reset to 0 on success and when
     * retries run out, so a new call after either starts with three fresh retries.
     */
    private int retryCount = 0;

    public MutableLiveData<HomeEntity> channels = new MutableLiveData<>();
    public MutableLiveData<AiFriendsListEntity> aiFriends = new MutableLiveData<>();
    /**
     * first tells whether the save succeeded; second is the robot id returned by the server, or -1
     * on any failure.
     */
    public MutableLiveData<Pair<Boolean, Integer>> saveResult = new MutableLiveData<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        HttpRequestManager.getInstance().cancel(CHANNEL_LIST_TAG);
        HttpRequestManager.getInstance().cancel(AI_FRIENDS_LIST_TAG);
        HttpRequestManager.getInstance().cancel(SAVE_AI_FRIEND_TAG);
    }

    public void loadAiFriends() {
        HttpSubscriber<AiFriendsListEntity> subscriber = new HttpSubscriber<AiFriendsListEntity>() {
            @Override
            public void onApiError(ApiException e) {
                // Null is the only failure signal here, so observers cannot tell an error from a
                // success that carried a null body.
                aiFriends.setValue(null);
            }

            @Override
            public void onApiSuccess(AiFriendsListEntity data) {
                aiFriends.setValue(data);
            }
        };

        // handleResult turns the Flowable of BaseResponse<AiFriendsListEntity> into the bare
        // entity type this subscriber is declared for.
        ApiCreator.getInstance()
                .create(KybApiService.class)
                .fetchAiFriendsList()
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(subscriber);

        HttpRequestManager.getInstance()
                .add(AI_FRIENDS_LIST_TAG, subscriber);
    }

    public void loadChannels() {
        HttpSubscriber<HomeEntity> subscriber = new HttpSubscriber<HomeEntity>() {
            @Override
            public void onApiError(ApiException e) {
                // Trace from retryCount 0: the first three failures raise it to 1, 2 and 3, and
                // each starts a new request. The fourth failure finds 3, resets it to 0 and
                // publishes null.
                if (retryCount >= maxRetries) {
                    retryCount = 0;
                    channels.setValue(null);
                } else {
                    retryCount++;
                    loadChannels();
                }
            }

            @Override
            public void onApiSuccess(HomeEntity data) {
                retryCount = 0;
                channels.setValue(data);
            }
        };

        ApiCreator.getInstance()
                .create(KybApiService.class)
                .fetchChannelList()
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(subscriber);

        HttpRequestManager.getInstance()
                .add(CHANNEL_LIST_TAG, subscriber);

    }

    public void saveAiFriend(int robotId) {
        HttpSubscriber<SaveAiFriendEntity> subscriber = new HttpSubscriber<SaveAiFriendEntity>() {
            @Override
            public void onApiSuccess(SaveAiFriendEntity data) {
                // Success needs both a non-null body and state 1. The robotId published comes from
                // the response, not from the argument passed in.
                if (data != null && data.state == 1) {
                    saveResult.setValue(new Pair<>(true, data.robotId));
                } else {
                    saveResult.setValue(new Pair<>(false, -1));
                }
            }

            @Override
            public void onApiError(ApiException e) {
                saveResult.setValue(new Pair<>(false, -1));
            }
        };
        ApiCreator.getInstance()
                .create(KybApiService.class)
                .saveAiFriend(robotId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(subscriber);
        HttpRequestManager.getInstance()
                .add(SAVE_AI_FRIEND_TAG, subscriber);
    }
}
