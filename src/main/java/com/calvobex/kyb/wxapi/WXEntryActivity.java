/*
 * Receives callbacks from the WeChat OpenSDK. Both onCreate and onNewIntent pass the launching
 * intent to the shared API from ShareManager, and that API calls onReq or onResp on this activity.
 * A message request opened from WeChat routes to the main screen. An auth response hands its
 * result to LoginServiceRouter.updateAvatar and closes the activity 400 ms later. Repeated auth
 * codes are dropped using lastCode, which lives only as long as this activity instance.
 */
package com.calvobex.kyb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvobex.base.router.Router;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.sharelib.ShareManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.syridor.common.LogUtils;

import app.services.LoginServiceRouter;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Holds the last auth code that was forwarded. A response carrying the same code returns
     * early, without forwarding or finishing.
     */
    private String lastCode = "default";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exceptions from handleIntent are only printed, and the activity stays open when that
        // happens.
        try {
            Intent intent = getIntent();
            ShareManager.getInstance().getWxApi().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery while this instance is
        // reused.
        setIntent(intent);
        ShareManager.getInstance().getWxApi().handleIntent(intent, this);
    }

    //处理第三方请求
    @Override
    public void onReq(BaseReq baseReq) {
        // Any other request type, or a null request, just closes the activity.
        if (baseReq != null && baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            LogUtils.logObject("open by wx");
            Router.getInstance().route(RouteRequest.builder()
                    .setContext(this)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .setPath("/app/main")
                    .build());
            return;
        }
        finish();
    }

    //处理微信响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp == null) {
            return;
        }
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // code stays null for errors other than user cancel, and for a response that is not a
            // SendAuth.Resp. So updateAvatar gets null for a failure, an empty string for a
            // cancel, and the code for a success.
            String code = null;
            if (baseResp instanceof SendAuth.Resp) {
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                int  errCode = baseResp.errCode;
                if (errCode == BaseResp.ErrCode.ERR_OK){
                    // Example: when the same code arrives twice, the second call returns here, and
                    // this branch never schedules the finish.
                    if (TextUtils.equals(lastCode, resp.code)) {
                        LogUtils.logObject("\u767b\u5f55\uff1a\u8fc7\u6ee4\u91cd\u590d\u8bf7\u6c42code");
                        return;
                    }
                    lastCode = code = resp.code;
                } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                    code = "";
                }
            }
            LoginServiceRouter.updateAvatar(code);
            // Finishing is posted to the main looper to run 400 ms later instead of at once.
            new Handler(Looper.getMainLooper()).postDelayed(this::finishActivity,400);
        } else {
            finish();
        }
    }

    private void finishActivity() {
        finish();
    }
}
