package com.ks.pay;

import com.calvobex.base.views.dialog.DialogCallback;

class RetryDialogCallback extends DialogCallback {
   final PayCashierView cashierView;

   RetryDialogCallback(PayCashierView cashierView) {
      this.cashierView = cashierView;
   }

   @Override
   public void onDismissed() {
      // On dismissal the payment restarts with the channel and price selected at that moment.
      VipPayType payType = this.cashierView.getPayType();
      if (payType != null) {
         this.cashierView.startPay(this.cashierView.payChannel, payType.priceId);
      }

   }
}
