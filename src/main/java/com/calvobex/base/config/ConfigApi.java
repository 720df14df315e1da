/*
 * Retrofit POST endpoint, sent without a body, returning the wrapped common configuration.
 */
package com.calvobex.base.config;

import com.calvobex.base.http.BaseResponse;

import io.reactivex.Flowable;

import retrofit2.http.POST;

public interface ConfigApi {

    @POST("/w/AND/config")
    Flowable<BaseResponse<CommonConfigEntity>> fetchCommonConfig();

}
