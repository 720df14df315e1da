/*
 * Callback base class whose success and dismiss hooks do nothing unless overridden.
 */
package com.ks.pay;

public abstract class PayResultListener {

    public void onPaySuccess() {
    };

    public void onDismiss() {
    };

}
