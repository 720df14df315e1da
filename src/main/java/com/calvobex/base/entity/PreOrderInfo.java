package com.calvobex.base.entity;

import android.net.Uri;

/**
 * Pre-order answer of the cashier. The WeChat fields are copied into a PayReq by ShareManager;
 * orderInfo is the Alipay order string, signNo the Alipay auto-renew sign string.
 */
public class PreOrderInfo {
    public String orderNo;
    public String signNo;
    public String orderInfo;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    /**
     * The Alipay app's sign page for signNo.
     */
    public String getSignLink() {
        return "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=" + Uri.encode(signNo);
    }
}
