/*
 * Retrofit service for the login endpoints. Each call returns an RxJava Flowable of a BaseResponse
 * wrapper. Form-encoded calls send their arguments as fields, while validateToken and
 * cancelAccount send no fields. bindPhone takes the same phone and code pair as phone login.
 */
package com.calvobex.login;

import com.calvobex.base.common.BaseUserInfo;
import com.calvobex.base.http.BaseResponse;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {
	@POST("/w/validateToken")
	Flowable<BaseResponse<BaseUserInfo>> validateToken();

	@FormUrlEncoded
	@POST("/w/wxLogin")
	Flowable<BaseResponse<BaseUserInfo>> loginByWx(@Field("wxCode") String wxCode);

	@FormUrlEncoded
	@POST("/w/sendPhoneSmsCode")
	Flowable<BaseResponse<Object>> sendSmsCode(@Field("phone") String phone);

	@FormUrlEncoded
	@POST("/w/phoneSmsCodeLogin")
	Flowable<BaseResponse<BaseUserInfo>> loginByPhoneCode(@Field("phone") String phone, @Field("code") String code);

	@FormUrlEncoded
	@POST("/a/user/codeBindPhone")
	Flowable<BaseResponse<BaseUserInfo>> bindPhone(@Field("phone") String phone, @Field("code") String code);

	@POST(" /w/AND/cancelAccount")
	Flowable<BaseResponse<Object>> cancelAccount();

}
