package com.calvobex.login;

import com.calvobex.base.common.BaseUserInfo;
import com.calvobex.base.http.BaseResponse;

import io.reactivex.l_2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {
	@POST("/w/validateToken")
	l_2<BaseResponse<BaseUserInfo>> validateToken();

	@FormUrlEncoded
	@POST("/w/wxLogin")
	l_2<BaseResponse<BaseUserInfo>> loginByWx(@Field("wxCode") String wxCode);

	@FormUrlEncoded
	@POST("/w/sendPhoneSmsCode")
	l_2<BaseResponse<Object>> sendSmsCode(@Field("phone") String phone);

	@FormUrlEncoded
	@POST("/w/phoneSmsCodeLogin")
	l_2<BaseResponse<BaseUserInfo>> loginByPhoneCode(@Field("phone") String phone, @Field("code") String code);

	@FormUrlEncoded
	@POST("/a/user/codeBindPhone")
	l_2<BaseResponse<BaseUserInfo>> bindPhone(@Field("phone") String phone, @Field("code") String code);

	@POST(" /w/AND/cancelAccount")
	l_2<BaseResponse<Object>> cancelAccount();

}
