/*
 * Retrofit endpoints, each a POST with no body, that return the server's BaseResponse envelope as
 * an RxJava Flowable: the feedback entry, the subscription state, and cancelling auto-renewal.
 */
package api;

import com.calvobex.app.entity.MainFeedbackEntity;
import com.calvobex.app.entity.MainSubscribeEntity;
import com.calvobex.base.http.BaseResponse;

import io.reactivex.Flowable;

import retrofit2.http.POST;

public interface MainApi {

    @POST("/w/AND/feedbackEntry")
    Flowable<BaseResponse<MainFeedbackEntity>> queryFeedbackEntry();

    @POST("/w/AND/subscribe/query")
    Flowable<BaseResponse<MainSubscribeEntity>> querySubscribe();

    /**
     * Cancels the auto-renew subscription.
     */
    @POST("/w/AND/subscribe/cancel")
    Flowable<BaseResponse<Object>> checkSubscribed();
}
