/*
 * Runs the network calls of the login screens and publishes their outcomes as Boolean LiveData:
 * codeSentResult for SMS code requests, bindResult for phone binding and loginResult for the Wx
 * and phone-code logins. Each request is a LoginApi call subscribed with a tagged HttpSubscriber.
 * onCleared cancels those tags through HttpRequestManager and also removes the privacy popup and
 * its timer. Successful binding and login store the returned user info in UserSession before the
 * result is published. showPrivacyTip and hidePopupOnTimeout share popupWindow and timerDisposable
 * so that only one tip is shown at a time.
 */
package com.calvobex.login;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calvobex.base.R;
import com.calvobex.base.common.BaseUserInfo;
import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.base.utils.ToastUtils;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;
import com.syridor.common.http.HttpRequestManager;
import com.syridor.common.http.RxTransformers;
import exception.ApiException;
import app.services.AppServiceRouter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginViewModel extends ViewModel {
    /**
     * Tags given to HttpSubscriber so that onCleared can cancel outstanding requests by tag.
     */
    private static final String CODE_TAG = "code_tag";
    private static final String BIND_TAG = "bind_tag";
    private static final String PHONE_TAG = "phone_tag";
    private static final String WX_TAG = "wx_tag";
    /**
     * loginWithWxCode publishes here with postValue, which may be called from any thread.
     * loginWithPhone uses setValue, which must run on the main thread.
     */
    public MutableLiveData<Boolean> loginResult = new MutableLiveData();
    public MutableLiveData<Boolean> codeSentResult = new MutableLiveData();
    public MutableLiveData<Boolean> bindResult = new MutableLiveData();
    /**
     * The privacy tip currently shown, or null when none is shown.
     */
    private PopupWindow popupWindow;
    /**
     * Auto-hide timer for the privacy tip; it is separate from the fragment's code countdown.
     */
    private Disposable timerDisposable;

    @Override
    protected void onCleared() {
        super.onCleared();
        // These literals match the four tag constants, so requests started by each method of this
        // class are cancelled.
        HttpRequestManager.getInstance().cancel("code_tag");
        HttpRequestManager.getInstance().cancel("bind_tag");
        HttpRequestManager.getInstance().cancel("phone_tag");
        HttpRequestManager.getInstance().cancel("wx_tag");
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void bindPhone(String phoneNo, String code) {
        // Both fields must be non-empty. Otherwise bindResult becomes false right away and no
        // request is made.
        if (!TextUtils.isEmpty(phoneNo) && !TextUtils.isEmpty(code)) {
            ApiCreator.getInstance()
                    .createService(LoginApi.class)
                    .bindPhone(phoneNo, code)
                    .compose(RxTransformers.ioToMain())
                    .compose(RxTransformers.io())
                    .subscribeWith(new HttpSubscriber<BaseUserInfo>("bind_tag") {
                        @Override
                        public void onApiSuccess(BaseUserInfo userInfo) {
                            LogUtils.logObject("登录：-手-机-号-码-验-证-码-绑-定-成-功-");
                            // User info is saved before bindResult turns true, so an observer that
                            // dismisses on success finds the account already stored.
                            UserSession.getInstance().saveUserInfo(userInfo);
                            bindResult.setValue(true);
                        }
                        @Override
                        public void onApiError(ApiException exception) {
                            LogUtils.logObject("登录：-手-机-号-码-验-证-码-绑-定-失-败");
                            if (exception != null) {
                                ToastUtils.showShortToast(AppContext.getApplication(), exception.getMessage());
                            }
                            // The error path publishes false even when the exception is null, so
                            // the observer still gets a result.
                            bindResult.setValue(false);
                        }
                    });
        } else {
            bindResult.setValue(false);
        }
    }

    public void sendVerifyCode(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) {
            // An empty number publishes false without a toast; the fragment then simply leaves its
            // button as it was.
            codeSentResult.setValue(false);
        } else {
            ApiCreator.getInstance()
                    .createService(LoginApi.class)
                    .sendSmsCode(phoneNo)
                    .compose(RxTransformers.ioToMain())
                    .compose(RxTransformers.io())
                    .subscribeWith(new HttpSubscriber<Object>("code_tag") {
                        @Override
                        public void onApiSuccess(Object exception) {
                            LogUtils.logObject("登录：-获-取-验-证-码-成-功-");
                            codeSentResult.setValue(true);
                        }
                        @Override
                        public void onApiError(ApiException exception) {
                            LogUtils.logObject("登录：-获-取-验-证-码-失败-");
                            if (exception != null) {
                                ToastUtils.showShortToast(AppContext.getApplication(), exception.getMessage());
                            }
                            codeSentResult.setValue(false);
                        }
                    });
        }
    }


    public void loginWithWxCode(String code) {
        LogUtils.logObject("登录：-微信-登-录-返-回-code");
        // Three inputs are rejected before any request: null, empty and the literal "default".
        // Each one posts false.
        if (code == null) {
            loginResult.postValue(false);
            return;
        }
        if (code.length() == 0) {
            loginResult.postValue(false);
            return;
        }

        if (TextUtils.equals(code, "default")) {
            loginResult.postValue(false);
            return;
        }

        ApiCreator.getInstance().createService(LoginApi.class)
                .loginByWx(code)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.io())
                .subscribeWith(new HttpSubscriber<BaseUserInfo>(WX_TAG) {
                    @Override
                    public void onApiSuccess(BaseUserInfo userInfo) {
                        LogUtils.logObject("登录：-服-务-端-返-回-用-户-信-息-成-功");
                        // saveUserInfo runs even when userInfo is null. The result is then false,
                        // and checkUpdate runs in both cases.
                        UserSession.getInstance().saveUserInfo(userInfo);
                        // The Wx path stores login type 2, while loginWithPhone stores 1.
                        UserSession.getInstance().saveLoginType(2);
                        if (userInfo != null) {
                            loginResult.postValue(true);
                        } else {
                            loginResult.postValue(false);
                        }
                        AppServiceRouter.checkUpdate();
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        LogUtils.logObject("登录：-服-务-端-返-回-用-户-信-息-失-败");
                        if (exception != null) {
                            // The server error code goes to handleAuthCode before the message is
                            // shown as a toast.
                            UserSession.getInstance().handleAuthCode(exception.code);
                            ToastUtils.showShortToast(AppContext.getApplication(), exception.getMessage());
                        }
                        loginResult.postValue(false);
                    }
                });
    }

    public void loginWithPhone(String phoneNo, String code) {
        if (!TextUtils.isEmpty(phoneNo) && !TextUtils.isEmpty(code)) {
            ApiCreator.getInstance().createService(LoginApi.class)
                    .loginByPhoneCode(phoneNo, code)
                    .compose(RxTransformers.ioToMain())
                    .compose(RxTransformers.io())
                    .subscribeWith(new HttpSubscriber<BaseUserInfo>(PHONE_TAG) {

                        @Override
                        public void onApiSuccess(BaseUserInfo userInfo) {
                            LogUtils.logObject("登录：-手-机-号-码-验-证-码-登-录-成-功-");
                            UserSession.getInstance().saveUserInfo(userInfo);
                            // Unlike the Wx path, the success result here is always true and is
                            // set after checkUpdate.
                            UserSession.getInstance().saveLoginType(1);
                            // checkUpdate is called before loginResult is posted.
                            AppServiceRouter.checkUpdate();
                            loginResult.setValue(true);
                        }

                        @Override
                        public void onApiError(ApiException exception) {
                            LogUtils.logObject("登录：-手-机-号-码-验-证-码-登-录-失-败-");
                            if (exception != null) {
                                ToastUtils.showShortToast(AppContext.getApplication(),exception.getMessage());
                            }
                            loginResult.setValue(false);
                        }
                    });
        } else {
            // A missing number or code gives an immediate false and no request.
            loginResult.setValue(false);
        }
    }
    public void showPrivacyTip(View anchorView) {
        if (anchorView == null) return;

        // Any earlier tip is dismissed first, so repeated calls leave at most one popup on screen.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View privacyTipView = LayoutInflater.from(anchorView.getContext())
                .inflate(R.layout.login_view_privacy_tip, null);
        popupWindow = new PopupWindow(privacyTipView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The constructor's focusable value of true is overridden by setFocusable(false) before
        // the popup is shown.
        popupWindow.setContentView(privacyTipView);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // Offsets are in pixels: 45 to the left and 20 up from the anchored drop-down position.
        int xOffset = -45;
        int yOffset = -20;
        popupWindow.showAsDropDown(anchorView, xOffset, yOffset, Gravity.TOP);

        // The previous auto-hide timer is disposed so that it cannot close this new popup early.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        // hide the tip again after three seconds
        timerDisposable = Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::hidePopupOnTimeout, Throwable::printStackTrace);
    }

    private void hidePopupOnTimeout(Long aLong) throws Exception {
        // Setting the field to null lets a later showPrivacyTip or onCleared skip the dismiss
        // call.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
