package com.ks.pay;

import com.ks.pay.entity.AgreeSubscriptionEntity;
import com.syridor.common.NotProguard;

import java.util.List;

/**
 * One agreement text: each "##" in content is replaced in turn by a hyperlink's text.
 */
@NotProguard
public class PayPrivacyConfig {
    public String content;
    public String color;
    public float size;
    public int showCheckbox; //1 显示勾选框
    public List<PayLinkConfig> hyperlink;
    public AgreeSubscriptionEntity popConfig;
}
