/*
 * Implements the login service interface registered under the route path "/login/service", mostly
 * by forwarding to UserSession. Most methods first check that UserSession.getInstance() is
 * non-null and otherwise return false, an empty string, 0 or null. The UI entry points open
 * BindPhoneFragment, a confirm prompt that leads to it, or LoginActivity. Network calls go through
 * a LoginApi service from ApiCreator and are delivered to HttpSubscriber callbacks.
 */
package com.calvobex.login;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvobex.base.R;
import com.calvobex.base.common.BaseUserInfo;
import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.base.service.ILoginService;
import com.calvobex.base.views.dialog.ConfirmDialog;
import com.calvobex.base.views.dialog.DialogCallback;
import com.syridor.common.EventBusUtils;
import com.syridor.common.LogUtils;
import com.syridor.common.http.RxTransformers;
import exception.ApiException;

@Route(path = "/login/service")
public class LoginServiceImpl implements ILoginService {

    @Override
    public void logout() {
        // Does nothing when no session instance exists.
        if (UserSession.getInstance() != null) {
            UserSession.getInstance().clearSession();
        }
    }
    @Override
    public void clearCache() {
        // Runs only when the session already holds user info. It validates the token with the
        // server on an I/O thread and handles the result on the main thread.
        if (UserSession.getInstance() != null && UserSession.getInstance().hasUserInfo()) {
            ApiCreator.getInstance().createService(LoginApi.class)
                    .validateToken()
                    .compose(RxTransformers.io())
                    .compose(RxTransformers.main())
                    .subscribeWith(new HttpSubscriber<BaseUserInfo>() {
                        @Override
                        public void onApiSuccess(BaseUserInfo userInfo) {
                            LogUtils.logInfo("登录：-token-刷新-成-功-");
                            // A null body leaves the stored user info unchanged.
                            if (userInfo != null && UserSession.getInstance() != null) {
                                UserSession.getInstance().saveUserInfo(userInfo);
                            }
                        }
                        @Override
                        public void onApiError(ApiException exception) {
                            // The server's error code is passed to UserSession.handleAuthCode,
                            // then logged together with the message.
                            if (exception != null) {
                                UserSession.getInstance().handleAuthCode(exception.code);
                                LogUtils.logInfo("登录：token-刷-新-失-败--" + exception.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public void setLoginType(int authCode) {
        if (UserSession.getInstance() != null) {
            // The value is passed to the same handleAuthCode that receives server error codes in
            // clearCache.
            UserSession.getInstance().handleAuthCode(authCode);
        }
    }

    @Override
    public boolean isPhoneBound() {
        return false;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean isFirstLogin() {
        if (UserSession.getInstance() != null) {
            return UserSession.getInstance().isVerified();
        }
        return false;
    }
    @Override
    public boolean isAuthorized() {
        if (UserSession.getInstance() != null) {
            return UserSession.getInstance().isVip();
        }
        return false;
    }

    @Override
    public boolean isVip() {
        if (UserSession.getInstance() != null) {
            return UserSession.getInstance().hasUserInfo();
        }
        return false;

    }

    @Override
    public boolean isBanned() {
        return false;
    }

    @Override
    public boolean isSvip() {
        return false;
    }

    @Override
    public String getRobotHead() {
        if (UserSession.getInstance() != null) {
            return UserSession.getInstance().getRobotHead();
        }
        return "";
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getRobotVoiceId() {
        if (UserSession.getInstance() != null) {
            return UserSession.getInstance().getRobotVoiceId();
        }
        return "";
    }

    @Override
    public String getNickname() {
        if (UserSession.getInstance() != null) {
            return UserSession.getInstance().getHeadUrl();
        }
        return "";
    }



    @Override
    public long getLoginTime() {
        if (UserSession.getInstance() != null) {
            return UserSession.getInstance().getRegGiveSeconds();
        }
        return 0;
    }

    @Override
    public long getExpireTime() {
        if (UserSession.getInstance() != null) {
            return UserSession.getInstance().getUsedSeconds();
        }
        return 0;

    }

    @Override
    public String getOpenId() {
        if (UserSession.getInstance() != null) {
            return UserSession.getInstance().getVipEndTime();
        }
        return "";
    }

    @Override
    public void startLogin(FragmentActivity activity) {
        // Opens the phone binding dialog directly, without the confirm prompt that login shows
        // first.
        BindPhoneFragment.show4(activity);
    }

    @Override
    public void refreshUserInfo() {
        if (UserSession.getInstance() != null) {
            UserSession.getInstance().logout();
        }
    }

    @Override
    public void bindPhone(String authCode) {
        // Posts the code on the event bus as a KybLoginWxResultEvent; this method does not wait
        // for any reply.
        EventBusUtils.post(new KybLoginWxResultEvent(authCode));
    }

    @Override
    public boolean isRealNameVerified() {
        if (UserSession.getInstance() != null) {
            return UserSession.getInstance().isPhoneBound();
        }
        return false;
    }

    @Override
    public String getUsername() {
        if (UserSession.getInstance() != null) {
            return UserSession.getInstance().getUserCode();
        }
        return "";
    }

    /**
     * Builds the confirm dialog from string resources. Confirming notifies the callback through
     * onDismissed and then opens BindPhoneFragment; cancelling calls onCancelled. A null callback
     * is skipped in both branches.
     */
    private void showBindPhoneDialog(FragmentActivity activity, DialogCallback callback) {
        //显示绑定手机号码提示
        ConfirmDialog.create(activity)
                .setMessage(activity.getString(R.string.login_bing_phone_tip))
                .setTitle(activity.getString(R.string.login_dialog_tip))
                .setCancelText(activity.getString(R.string.login_cancel))
                .setConfirmText(activity.getString(R.string.login_bind_mobile))
                .setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        if (callback != null){
                            // The callback is notified before the binding dialog is opened.
                            callback.onDismissed();
                        }
                        BindPhoneFragment.show4(activity);
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        if (callback!=null){
                            callback.onCancelled();
                        }
                    }
                }).show();
    }

    @Override
    public void login(FragmentActivity activity, DialogCallback callback) {
        // Login goes through the bind-phone prompt, so the caller's callback learns whether the
        // user chose to bind.
        showBindPhoneDialog(activity,callback);
    }

    @Override
    public void showLoginDialog(FragmentActivity activity) {
        LoginActivity.start(activity);
    }


    @Override
    public void setRobotVoiceId(String voiceId) {
        if (UserSession.getInstance() != null) {
            UserSession.getInstance().saveRobotVoiceId(voiceId);
        }
    }

    @Override
    public void setRobotHead(String headUrl) {
        if (UserSession.getInstance() != null) {
            UserSession.getInstance().saveRobotHead(headUrl);
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String getSessionId() {
        if (UserSession.getInstance() != null) {
            return UserSession.getInstance().getUsername();
        }
        // Returns null, unlike the string getters above, which return an empty string when there
        // is no session.
        return null;
    }

    @Override
    public void fetchUserInfo(HttpSubscriber<Object> subscriber) {
        ApiCreator.getInstance()
                .createService(LoginApi.class)
                .cancelAccount()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.io())
                .subscribeWith(subscriber);
    }

    @Override
    public void saveUserInfo(BaseUserInfo userInfo) {
        // Passes the object to the session unchanged when a session exists.
        if (UserSession.getInstance() != null) {
            UserSession.getInstance().saveUserInfo(userInfo);
        }
    }
}
