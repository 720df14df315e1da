/*
 * Carries subscription details as plain strings; isValid accepts an entry only when both product
 * name and price are non-empty.
 */
package com.calvobex.app.entity;

import android.text.TextUtils;

import com.syridor.common.NotProguard;

@NotProguard
public class MainSubscribeEntity {

    public String deductionMethod;
    // 支付方式
    public String payType;
    // 产品过期时间
    public String productExpirationDate;
    // 产品名称
    public String productName;

    public String productPrice;

    public boolean isValid() {
        return !TextUtils.isEmpty(productName) && !TextUtils.isEmpty(productPrice);
    }
}
