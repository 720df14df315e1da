/*
 * Retry-dialog callback that starts the same payment again when the dialog is dismissed. Exactly
 * one of its two targets is set, depending on which constructor was used. For a PayCashierView it
 * repeats startPay with that view's current channel and pay type. For a VipPayView it calls
 * requestPay with the plan now selected in the adapter.
 */
package com.ks.pay;

import com.calvobex.base.views.dialog.DialogCallback;

class RetryDialogCallback extends DialogCallback {

    final VipPayView payView;
    final PayCashierView cashierView;

    RetryDialogCallback(VipPayView payView) {
        this.payView = payView;
        this.cashierView = null;
    }

    RetryDialogCallback(PayCashierView cashierView) {
        this.payView = null;
        this.cashierView = cashierView;
    }

    @Override
    public void onDismissed() {
        // A null cashierView means the VipPayView constructor ran, so payView is set in the else
        // branch.
        if (cashierView != null) {
            VipPayType payType = this.cashierView.getPayType();
            if (payType != null) {
                this.cashierView.startPay(this.cashierView.payChannel, payType.priceId);
            }
        } else if (payView.cashierAdapter != null) {
            // The selection is read at dismiss time, so a plan the user picked after the failure
            // is the one that is paid for.
            int index = payView.cashierAdapter.getSelectedPosition();
            VipPayType payModel = payView.cashierAdapter.getData().get(index);
            payView.requestPay(payView.payType, payModel.priceId);
        }
    }

}
