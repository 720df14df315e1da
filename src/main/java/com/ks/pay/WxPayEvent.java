/*
 * Wraps a pay result code; only code -2 counts as a user cancel.
 */
package com.ks.pay;

import com.syridor.common.NotProguard;

@NotProguard
public class WxPayEvent {
    public int wxCode; // -2用户取消

    public WxPayEvent(int code) {
        this.wxCode = code;
    }

    public boolean isUserCancel(){
        return wxCode == -2;
    }
}
