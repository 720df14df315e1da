/*
 * Packs one deferred call into a Runnable; run passes the stored f_2 value and string to
 * d_2.access$4700.
 */
package com.alibaba.sdk.android.feedback.xblink.f;

class e_2 implements Runnable {
    final f_2 a;
    final String b;
    final d_2 c;

    e_2(d_2 outer, f_2 targetElement, String valueString) {
        this.c = outer;
        this.a = targetElement;
        this.b = valueString;
    }

    @Override
    public void run() {
        d_2.access$4700(this.c, this.a, this.b);
    }
}
