/*
 * Holds the price lists for each channel and the channel switches. isWxPay is true only when both
 * wxPay is set and payWay is 1.
 */
package com.ks.pay;

import com.syridor.common.NotProguard;

import java.util.List;

@NotProguard
public class VipPayConfig {
    public List<VipPayType> alipayItems;
    public List<VipPayType> wechatItems;
    public boolean zfbPay; //阿里支付开
    public boolean wxPay; //微信支付开
    public int payWay; //优先 1 微信
    public boolean isVip;
    public String vipEndTime;
    public boolean isWxPay(){
        return wxPay && payWay == 1;
    }

}
