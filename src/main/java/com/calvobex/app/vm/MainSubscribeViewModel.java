/*
 * Holds two server-backed states: subscribeData carries the subscription entity from
 * querySubscribe, and querySuccess carries the outcome of the checkSubscribed call made by
 * requestCancel. Each request creates MainApi through ApiCreator, applies the scheduler and
 * response transformers, and writes its LiveData from the subscriber callbacks. On an API error
 * both methods pass the error code to LoginServiceRouter.setLoginType, and requestCancel also
 * shows the error message as a toast.
 */
package com.calvobex.app.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calvobex.app.entity.MainSubscribeEntity;
import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.base.utils.ToastUtils;
import com.syridor.common.AppContext;
import com.syridor.common.http.RxTransformers;

import exception.ApiException;
import app.services.LoginServiceRouter;

public class MainSubscribeViewModel extends ViewModel {

    public MutableLiveData<MainSubscribeEntity> subscribeData = new MutableLiveData<>();
    public MutableLiveData<Boolean> querySuccess = new MutableLiveData<>();

    public void requestQuery() {
        ApiCreator.getInstance().create(api.MainApi.class).querySubscribe()
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribeWith(new HttpSubscriber<MainSubscribeEntity>() {
                    @Override
                    public void onApiError(ApiException t) {
                        // A null value covers both a failed request and an entity that fails
                        // isValid(), so observers cannot tell the two apart. setValue must run on
                        // the main thread, so these callbacks are expected to arrive there.
                        subscribeData.setValue(null);
                        if (t != null) {
                            LoginServiceRouter.setLoginType(t.code);
                        }
                    }

                    @Override
                    public void onApiSuccess(MainSubscribeEntity response) {
                        if (response.isValid()) {
                            subscribeData.setValue(response);
                        } else {
                            subscribeData.setValue(null);
                        }
                    }
                });
    }

    public void requestCancel() {
        ApiCreator.getInstance().create(api.MainApi.class).checkSubscribed()
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribeWith(new HttpSubscriber<Object>() {
                    @Override
                    public void onApiError(ApiException t) {
                        // false is published before the null check on t, so observers are told of
                        // every failure even when no exception object is present.
                        querySuccess.setValue(false);
                        if (t != null) {
                            LoginServiceRouter.setLoginType(t.code);
                            ToastUtils.showShortToast(AppContext.getApplication(), t.getMessage());
                        }
                    }

                    @Override
                    public void onApiSuccess(Object response) {
                        if (querySuccess != null) {
                            querySuccess.setValue(true);
                        }
                    }
                });
    }
}
