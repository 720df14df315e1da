/*
 * The cashier config response, holding a UI config part and the price lists.
 */
package com.ks.pay;

import com.syridor.common.NotProguard;

@NotProguard
public class VipAllConfig {
    public PayUiConfig uiConfig;
    public VipPayConfig payList;
}
