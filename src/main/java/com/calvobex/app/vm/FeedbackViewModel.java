/*
 * Asks the server whether the feedback entry should be shown and publishes a positive answer
 * through showEntry for a view to observe. queryFeedbackEntry returns early without a network,
 * builds a subscriber that logs each outcome, and sends the MainApi call through the result and
 * scheduler transformers before subscribing.
 */
package com.calvobex.app.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calvobex.app.entity.MainFeedbackEntity;
import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.base.utils.NetworkUtils;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;
import com.syridor.common.http.RxTransformers;

import exception.ApiException;

public class FeedbackViewModel extends ViewModel {
    public MutableLiveData<Boolean> showEntry = new MutableLiveData<>();


    public void queryFeedbackEntry() {
        // Without a network no request is made, and showEntry keeps whatever value it already had.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getApplication())) return;

        HttpSubscriber<MainFeedbackEntity> subscriber = new HttpSubscriber<MainFeedbackEntity>() {
            @Override
            public void onApiError(ApiException t) {
                LogUtils.logInfo("接口：客服-入口查询-失败" + t.getMessage());
            }

            @Override
            public void onApiSuccess(MainFeedbackEntity response) {
                if (response != null) {
                    LogUtils.logInfo("接口：客服入口-查询成功" + response.show);
                    // Only a positive answer is posted. A false or null response leaves showEntry
                    // unchanged rather than posting false. postValue can be called from any
                    // thread.
                    if (response.isShow()) {
                        showEntry.postValue(true);
                    }
                }
            }
        };

        ApiCreator.getInstance().create(api.MainApi.class)
                .queryFeedbackEntry().compose(RxTransformers.handleResult())
                .compose(RxTransformers.applySchedulers())
                .subscribeWith(subscriber);
    }

}
