package com.calvobex.base.entity;

/**
 * Pre-order answer of the cashier. The WeChat fields are copied into a PayReq by ShareManager.
 */
public class PreOrderInfo {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
