/*
 * Describes one hyperlink in an agreement text: its target, the text shown and its color.
 */
package com.ks.pay;

import com.syridor.common.NotProguard;

@NotProguard
public class PayLinkConfig {
    public String link;
    public String text;
    public String color;
    public int index; //链接文字在正文中的位置，由代码写入
}
