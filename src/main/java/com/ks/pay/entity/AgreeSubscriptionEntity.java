/*
 * Holds the consent dialog's body text and color, the hyperlinks inside that text, and the cancel
 * and agree buttons. Btn carries only a button's label.
 */
package com.ks.pay.entity;

import com.ks.pay.PayLinkConfig;
import com.syridor.common.NotProguard;

import java.util.List;

/**
 * Consent asked before paying for a subscription item.
 */
@NotProguard
public class AgreeSubscriptionEntity {
    public String content;
    public String color;
    public List<PayLinkConfig> hyperlink;
    public Btn cancelBtn;
    public Btn agreeBtn;

    @NotProguard
    public static class Btn {
        public String text;
    }
}
