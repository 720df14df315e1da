package com.ks.pay;

import com.calvobex.base.views.dialog.DialogCallback;

class RetryDialogCallback extends DialogCallback {

    final VipPayView payView;

    RetryDialogCallback(VipPayView payView) {
        this.payView = payView;
    }

    /**
     * Retries with the view's last channel and currently selected price when the retry dialog is
     * dismissed.
     */
    @Override
    public void onDismissed() {
        if (payView.cashierAdapter != null) {
            int index = payView.cashierAdapter.getSelectedPosition();
            VipPayType payModel = payView.cashierAdapter.getData().get(index);
            payView.requestPay(payView.payType, payModel.priceId);
        }
    }

}
