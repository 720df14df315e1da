/*
 * Receives WeChat payment results. onCreate and onNewIntent pass the intent to the shared API from
 * ShareManager, which calls onResp. A pay response forwards its errCode to
 * PaymentServiceRouter.selectPayChannel and finishes 400 ms later. Other response types are only
 * logged and leave the activity open, and requests are ignored.
 */
package com.calvobex.kyb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.calvobex.sharelib.ShareManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.syridor.common.LogUtils;

import app.services.PaymentServiceRouter;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        ShareManager.getInstance().getWxApi().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current while this instance is reused.
		setIntent(intent);
		ShareManager.getInstance().getWxApi().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.logObject("\u5fae\u4fe1\u652f\u4ed8\uff1aerrCode = "+resp.errCode);
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// The raw errCode is forwarded unchanged, so the receiver tells success, cancel and
			// failure apart.
			PaymentServiceRouter.selectPayChannel(resp.errCode);
			new Handler(Looper.getMainLooper()).postDelayed(this::finishActivity,400);
		}
	}

	private void finishActivity() {
		finish();
	}
}
