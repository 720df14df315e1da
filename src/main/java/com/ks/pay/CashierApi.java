/*
 * Declares the Retrofit endpoints for the cashier: creating an order, polling its result by order
 * number, and loading the cashier configuration. Each call returns a Flowable of BaseResponse that
 * the caller subscribes to.
 */
package com.ks.pay;

import com.calvobex.base.entity.PreOrderInfo;
import com.calvobex.base.http.BaseResponse;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CashierApi {

    /**
     * Sends payType, returnUrl and priceId as form fields; the PreOrderInfo it returns carries the
     * order to pay.
     */
    @FormUrlEncoded
    @POST("/w/AND/order")
    Flowable<BaseResponse<PreOrderInfo>> createOrder(@Field("payType") int payType,@Field("returnUrl") String returnUrl,
                                       @Field("priceId") int priceId);

    @FormUrlEncoded
    @POST("/w/AND/result")
    Flowable<BaseResponse<OrderResult>> queryOrderResult(@Field("orderNo") String orderNo);

    /**
     * Two endpoints return the same VipAllConfig shape, so the caller picks one and parses it the
     * same way.
     */
    @POST("/w/AND/cashier/config")
    Flowable<BaseResponse<VipAllConfig>> getCashierConfig();
    @POST("/a/pay/wanTuInfoB")
    Flowable<BaseResponse<VipAllConfig>> getWanTuConfig();
}
