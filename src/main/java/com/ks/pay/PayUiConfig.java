package com.ks.pay;

import com.syridor.common.NotProguard;

/**
 * Agreement texts of the cashier: normal for one-time items, sign for subscription items.
 */
@NotProguard
public class PayUiConfig {
    public PayPrivacyConfig normal;
    public PayPrivacyConfig sign;
}
