/*
 * One price option; isSubscriptionType is true only for sign 1, and every other value counts as a
 * one-off purchase.
 */
package com.ks.pay;

import com.syridor.common.NotProguard;

@NotProguard
public class VipPayType {
    public int priceId;
    public String title;
    public String subtitle;
    public String typeName;
    public int actual;
    public String tag;
    public boolean select;
    public String discountRate; //原价 = 现价 / discountRate
    public int sign; //0，普通一次性，1，连续订阅，默认是0
    public boolean isSubscriptionType(){
        return sign == 1;
    }
}
