/*
 * Routes the pay entry points to one of two cashier implementations, chosen anew on every call by
 * AppServiceRouter.isPrivacyAccepted(). When it returns true, the activity, view and fragment come
 * from NewCashierActivity, PayCashierView and CashierDialogFragment; when false, from
 * CashierActivity, PayCashierView2 and CashierFragment. payByType does no routing and only posts
 * an event.
 */
package com.ks.pay;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvobex.base.service.IPayService;
import com.syridor.common.EventBusUtils;

import app.services.AppServiceRouter;

/**
 * Description: 所有支付的对外接口实现
 */
@Route(path = "/pay/service")
public class PayServiceImpl implements IPayService {

    /**
     * Empty, so no setup is needed before the other methods are called.
     */
    @Override
    public void init(Context context) {

    }


    /**
     * A VIP (isPrivacyAccepted answers IAppService.isVip) gets the new cashier, others the older
     * one. createPayView and startPay make the same choice.
     */
    @Override
    public void showPayDialog(FragmentActivity activity) {
        if (AppServiceRouter.isPrivacyAccepted()) {
            NewCashierActivity.start(activity);
        } else {
            CashierActivity.start(activity);
        }

    }

    @Override
    public View createPayView(FragmentActivity activity, String returnUrl) {
        if (AppServiceRouter.isPrivacyAccepted()) {
            return new PayCashierView(activity, returnUrl);
        } else {
            return new PayCashierView2(activity, returnUrl);
        }
    }

    @Override
    public void startPay(FragmentActivity activity, String returnUrl) {
        if (AppServiceRouter.isPrivacyAccepted()) {
            CashierDialogFragment.show2(activity, returnUrl);
        } else {
            CashierFragment.newInstance(activity, returnUrl);
        }
    }

    @Override
    public void payByType(int type) {
        // The type travels inside a WxPayEvent; VipPayView.receivePayResp subscribes to this event
        // on the main thread.
        EventBusUtils.post(new WxPayEvent(type));
    }
}
