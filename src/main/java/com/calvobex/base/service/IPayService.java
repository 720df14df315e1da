/*
 * ARouter provider contract for payment: it shows a payment dialog, pays by price id, or builds a
 * payment view or starts payment from an action URL.
 */
package com.calvobex.base.service;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPayService extends IProvider {
    /**
     * 显示支付窗口
     */
    void showPayDialog(FragmentActivity activity);

    /**
     * 根据类型支付
     */
    void payByType(int priceId);

    /**
     * 创建支付View
     *
     * @return view
     */
    View createPayView(FragmentActivity activity, String actionUrl);

    /**
     * 开始支付
     */
    void startPay(FragmentActivity activity, String actionUrl);
}
