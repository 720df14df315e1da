/*
 * Loads pages of the favourites list from the noteList endpoint. The current page number is kept
 * between calls, so the UI can start again from page 1 or load the next page. loadFavourites picks
 * the page, and requestFavourites sends the request and publishes either the result or a failure
 * event through LiveData. onCleared cancels the request by its tag.
 */
package com.calvobex.kyb.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.kyb.entity.MyFavouriteListEntity;
import com.syridor.common.http.HttpRequestManager;
import com.syridor.common.http.RxTransformers;

import exception.ApiException;

public class MyFavouriteViewModel extends ViewModel {
    private static final String FAVOURITE_LIST_TAG = "h";
    /**
     * Starts at 0, so a first call with favouriteType 2 requests page 1. Trace: calls with 1, 2, 2
     * request pages 1, 2 and 3.
     */
    private int page;
    private int favouriteType;
    
    public MutableLiveData<MyFavouriteListEntity> favouriteResult = new MutableLiveData<>();
    public MutableLiveData<Integer> pageState = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadMoreEndEvent = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadFailedEvent = new MutableLiveData<>();
    
    public void loadFavourites(String type, int favouriteType) {
        this.favouriteType = favouriteType;
        // 2 requests the next page; any other value starts again from page 1
        if (favouriteType == 2) {
            page = page+1;
        } else {
            page = 1;
        }
        requestFavourites(type, page);
    }
    
    /**
     * The page parameter shadows the field, so the page requested is the one chosen by
     * loadFavourites.
     */
    private void requestFavourites(String type, int page) {
        // An error posts loadFailedEvent; a result posts favouriteResult.
        HttpSubscriber<MyFavouriteListEntity> subscriber = new HttpSubscriber<MyFavouriteListEntity>() {
            @Override
            public void onApiError(ApiException e) {
                loadFailedEvent.setValue(true);
            }
            
            @Override
            public void onApiSuccess(MyFavouriteListEntity data) {
                // The result is published as received, including a null body.
                favouriteResult.setValue(data);
            }
        };
    
        ApiCreator.getInstance()
                .create(KybApiService.class)
                .fetchNoteList(type, page)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(subscriber);
    
        HttpRequestManager.getInstance()
                .add(FAVOURITE_LIST_TAG, subscriber);
    }
    
    @Override
    protected void onCleared() {
        super.onCleared();
        HttpRequestManager.getInstance().cancel(FAVOURITE_LIST_TAG);
    }
}
