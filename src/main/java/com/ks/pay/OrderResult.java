/*
 * Holds the order status returned by queryOrderResult; isOrderSuccess is true only when state is
 * 1.
 */
package com.ks.pay;

import com.calvobex.base.common.BaseUserInfo;
import com.syridor.common.NotProguard;

@NotProguard
public class OrderResult {
    public  int state; //订单状态，1支付成功
    public String msg;
    public BaseUserInfo userInfo;
    public boolean isOrderSuccess(){
        return state == 1;
    }
}
