/*
 * A plain data holder for one comment entry, with public string fields.
 */
package com.ks.pay;

import com.syridor.common.NotProguard;

@NotProguard
public class PayComment {
    public String head;
    public String tag;
    public String name;
    public String title;
    public String content;
}
