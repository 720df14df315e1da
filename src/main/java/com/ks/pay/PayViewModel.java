/*
 * Runs the cashier payment flow: it loads the cashier config, creates a pre-order, runs an Alipay
 * payment, and then confirms the order with the server. Each outcome is published through its own
 * LiveData. The expected order is createPreOrder, which stores orderNo, then payWithAlipay, whose
 * "9000" result calls queryOrderResult; until orderNo is set, that query posts null without making
 * a request. loadVipConfig caches the config in vipConfig so the pay-type getters can read its pay
 * lists. The dialog helpers lead from a problem or retry dialog into a contact dialog that copies
 * the support id and launches package com.tencent.mm.
 */
package com.ks.pay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alipay.sdk.app.PayTask;
import com.calvobex.base.entity.PreOrderInfo;
import com.calvobex.base.event.BasePaySuccessEvent;
import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.base.utils.PackageUtils;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.base.views.dialog.DialogCallback;
import com.ks.pay.dialog.PrivacyDialog;
import com.syridor.common.AppContext;
import com.syridor.common.ClipboardUtils;
import com.syridor.common.EventBusUtils;
import com.syridor.common.http.HttpRequestManager;
import com.syridor.common.http.RxTransformers;
import com.syridor.pay.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import exception.ApiException;
import app.services.AppServiceRouter;
import app.services.LoginServiceRouter;

public class PayViewModel extends ViewModel {

    /**
     * Receives the loaded config, or null whenever the config request fails for any error code.
     */
    public MutableLiveData<VipAllConfig> vipConfigLiveData = new MutableLiveData<>();
    /**
     * Receives the pre-order from createPreOrder, or null on error; observers must null-check
     * before reading orderNo.
     */
    public MutableLiveData<PreOrderInfo> preOrderLiveData = new MutableLiveData<>();
    /**
     * Receives the server's order result, or null when orderNo is empty or the query fails.
     */
    public MutableLiveData<OrderResult> orderResultLiveData = new MutableLiveData<>();
    /**
     * Set only from the Alipay callbacks: false on a null result or an error, and true only for
     * status "6001". A "9000" status goes to orderResultLiveData instead.
     */
    public MutableLiveData<Boolean> payResultLiveData = new MutableLiveData<>();

    /**
     * Set only by a successful createPreOrder and read by queryOrderResult; a later pre-order
     * overwrites it.
     */
    private String orderNo;
    /**
     * Cached copy of the last successful config load; it stays null until one succeeds and is not
     * cleared on a later failure.
     */
    private VipAllConfig vipConfig;

    /**
     * payV2 blocks until the Alipay SDK finishes, which is why payWithAlipay subscribes this on
     * the io scheduler. The result map is emitted once and the stream is then completed.
     */
    private static void payAsync(FragmentActivity activity, String sign, ObservableEmitter emitter) throws Exception {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(sign, true);
        alipay.showLoading();
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * If the map has no "resultStatus" key, nothing is posted at all, so observers of
     * payResultLiveData and orderResultLiveData receive no value for that attempt.
     */
    private void onAlipayResult(Map result) throws Exception {
        if (result == null) {
            payResultLiveData.setValue(false);
        } else {
            if (result.containsKey("resultStatus")) {
                String status = (String) result.get("resultStatus");
                if (TextUtils.equals(status, "9000")) {
//                    支付成功
                    queryOrderResult();
                } else {
                    // Every non-"9000" status posts false, except "6001", which posts true.
                    payResultLiveData.setValue(TextUtils.equals(status, "6001"));
                }
            }
        }
    }

    /**
     * Any exception from payV2 lands here on the main thread and is reported as a plain false
     * result.
     */
    private void onAlipayError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        payResultLiveData.setValue(false);
    }

    /**
     * The orderNo and payType parameters do not reach the payment call; the server check
     * afterwards uses the field set by createPreOrder. subscribeOn moves the blocking pay call to
     * io, and observeOn brings the result back to the main thread, where LiveData.setValue must be
     * called.
     */
    public void payWithAlipay(FragmentActivity activity, String orderNo, String sign, int payType) {
        final PayViewModel model = this;
        Disposable disposable = Observable.create(emitter -> model.payAsync(activity, sign, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(data -> model.onAlipayResult((Map) data), throwable -> model.onAlipayError(throwable));
        // The subscription is registered with HttpRequestManager under the key "ZFB_CLIENT".
        HttpRequestManager.getInstance().addDisposable("ZFB_CLIENT", disposable);
    }


    /**
     * Confirms payment with the server for the stored orderNo. Called after a "9000" Alipay
     * status, by onPayDialogResult, and from the retry dialog.
     */
    public void queryOrderResult() {
        if (TextUtils.isEmpty(orderNo)) {
            orderResultLiveData.setValue(null);
            return;
        }

        ApiCreator.getInstance().createService(CashierApi.class).queryOrderResult(orderNo)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.errorHandler())
                .subscribeWith(new HttpSubscriber<OrderResult>() {
                    @Override
                    public void onApiSuccess(OrderResult data) {
                        orderResultLiveData.setValue(data);
                        // A successful request can still carry a null body; null is posted first,
                        // and then user info and the success event are skipped.
                        if (data != null) {
                            if (data.isOrderSuccess()) {
                                // Only a successful order saves the returned user info and
                                // broadcasts BasePaySuccessEvent; other results are only posted to
                                // the LiveData.
                                LoginServiceRouter.saveUserInfo(data.userInfo);
                                EventBusUtils.post(new BasePaySuccessEvent());
                            }
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        orderResultLiveData.setValue(null);
                        if (e != null) {
                            // The error code is passed on so the login state can react, for
                            // example to an expired session.
                            LoginServiceRouter.setLoginType(e.code);
                        }
                    }
                });
    }

    public void loadVipConfig() {
        ApiCreator.getInstance().createService(CashierApi.class).getCashierConfig()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.errorHandler())
                .subscribeWith(new HttpSubscriber<VipAllConfig>() {
                    @Override
                    public void onApiSuccess(VipAllConfig data) {
                        vipConfig = data;
                        vipConfigLiveData.setValue(data);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        if (e != null) {
                            int code = e.code;
                            // Codes 401, 402 and 406 also update the login type and toast the
                            // server message. Every other error, including a null exception, only
                            // posts null.
                            if (code == 401 || code == 402 || code == 406) {
                                vipConfigLiveData.setValue(null);
                                LoginServiceRouter.setLoginType(e.code);
                                ToastUtils.showShortToast(AppContext.getApplication(), e.getMessage());
                                return;
                            }
                        }
                        vipConfigLiveData.setValue(null);
                    }
                });
    }

    /**
     * Makes the same request with the same success and error handling as loadVipConfig.
     */
    public void loadVipConfigAlt() {
        ApiCreator.getInstance().createService(CashierApi.class).getCashierConfig()
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.errorHandler())
                .subscribeWith(new HttpSubscriber<VipAllConfig>() {
                    @Override
                    public void onApiSuccess(VipAllConfig data) {
                        vipConfig = data;
                        vipConfigLiveData.setValue(data);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        if (e != null) {
                            int code = e.code;
                            if (code == 401 || code == 402 || code == 406) {
                                vipConfigLiveData.setValue(null);
                                LoginServiceRouter.setLoginType(e.code);
                                ToastUtils.showShortToast(AppContext.getApplication(), e.getMessage());
                                return;
                            }
                        }
                        vipConfigLiveData.setValue(null);
                    }
                });
    }

    public void createPreOrder(String productId, int payType, int payChannel) {
        ApiCreator.getInstance().createService(CashierApi.class).createOrder(payType, productId, payChannel)
                .compose(RxTransformers.ioToMain())
                .compose(RxTransformers.errorHandler())
                .subscribeWith(new HttpSubscriber<PreOrderInfo>() {
                    @Override
                    public void onApiSuccess(PreOrderInfo data) {
                        preOrderLiveData.setValue(data);
                        if (data != null) {
                            // Stores the order number for the later queryOrderResult; a null
                            // pre-order leaves any earlier orderNo in place.
                            orderNo = data.orderNo;
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        preOrderLiveData.setValue(null);
                        if (e != null) {
                            // Unlike loadVipConfig, every non-null error here both updates the
                            // login type and shows a toast, whatever the code.
                            LoginServiceRouter.setLoginType(e.code);
                            ToastUtils.showShortToast(AppContext.getApplication(), e.getMessage());
                        }
                    }
                });
    }

    /**
     * The RetryDialog's onCancelled does nothing, while its onDismissed opens the contact dialog.
     */
    public void showProblemDialog(FragmentActivity activity, String content) {
        RetryDialog retryDialog = RetryDialog.create(activity)
                .setConfirmText(activity.getString(R.string.dakacam_pay_problem))
                .setContentText(content)
                .setCancelText(activity.getString(R.string.dakacam_pay_i_know))
                .setListener(new DialogCallback() {
                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onDismissed() {
                        showContactDialog(activity);
                    }
                });
        retryDialog.show();
    }

    /**
     * Confirm clears the clipboard, then copies the support WeChat id before opening the app.
     * If the package is not installed, only a toast is shown.
     */
    private void showContactDialog(FragmentActivity activity) {
        PrivacyDialog.create(activity)
                .setContent(activity.getString(R.string.dakacam_pay_copy_wechat, AppServiceRouter.getSupportWeChatId()))
                .setDialogTitle(activity.getString(R.string.dakacam_pay_contact_customer))
                .setCancelText(activity.getString(R.string.dakacam_pay_dialog_cancel))
                .setConfirmText(activity.getString(R.string.dakacam_pay_add))
                .setButtonClickListener(new PrivacyDialog.ButtonClickListener() {
                    @Override
                    public void onConfirmClick(PrivacyDialog dialog) {
                        ClipboardUtils.clearClipboard(activity);
                        ClipboardUtils.copyToClipboard(activity, AppServiceRouter.getSupportWeChatId());
                        // Without the package, the id is still copied, but the app is not launched
                        // and only a toast appears.
                        boolean isWeChatInstalled = PackageUtils.isPackageInstalled("com.tencent.mm");
                        if (isWeChatInstalled) {
                            PackageManager packageManager = activity.getPackageManager();
                            if (packageManager != null) {
                                // getLaunchIntentForPackage returns null when the package has no
                                // launchable activity; the copy then stands and nothing opens.
                                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                                if (intent != null) {
                                    activity.startActivity(intent);
                                }
                            }
                        } else {
                            ToastUtils.showShortToast(AppContext.getApplication(), R.string.dakacam_pay_install_wx);
                        }
                    }

                    @Override
                    public void onCancelClick(PrivacyDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * onCancelled repeats the server query for the stored orderNo, while onDismissed offers the
     * contact dialog instead.
     */
    public void showOrderResultDialog(FragmentActivity activity) {
        String message = activity.getString(R.string.dakacam_pay_get_order_result_fail);
        RetryDialog retryDialog = RetryDialog.create(activity)
                .setConfirmText(activity.getString(R.string.dakacam_pay_problem))
                .setContentText(message)
                .setCancelText(activity.getString(R.string.dakacam_pay_sure_success))
                .setListener(new DialogCallback() {
                    @Override
                    public void onCancelled() {
                        queryOrderResult();
                    }

                    @Override
                    public void onDismissed() {
                        showContactDialog(activity);
                    }
                });
        retryDialog.show();
    }

    public VipAllConfig getVipConfig() {
        return vipConfig;
    }

    /**
     * Returns null both before a config has loaded and when the config has no payList, so callers
     * must handle null as well as an empty list.
     */
    public List<VipPayType> getWechatPayTypes() {
        if (vipConfig == null) {
            return null;
        }
        if (vipConfig.payList != null) {
            return vipConfig.payList.wechatItems;
        }
        return null;
    }

    /**
     * Same null rules as getWechatPayTypes, but reads alipayItems.
     */
    public List<VipPayType> getAlipayPayTypes() {
        if (vipConfig == null) {
            return null;
        }
        if (vipConfig.payList != null) {
            return vipConfig.payList.alipayItems;
        }
        return null;
    }

    /**
     * Returns false for the states -2 and -1; any other state queries the order result.
     */
    public boolean onPayDialogResult(int state) {
        if (state == -2) {
            return false;
        } else if (state == -1) {
            return false;
        } else {
            queryOrderResult();
        }
        // Any state other than -2 and -1 returns true after starting the query; for example, 0
        // triggers queryOrderResult and returns true.
        return true;
    }
}
