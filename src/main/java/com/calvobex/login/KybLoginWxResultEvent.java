/*
 * Event carrying an auth code. LoginActivity subscribes to it and passes wxCode to
 * loginWithWxCode.
 */
package com.calvobex.login;

import com.syridor.common.NotProguard;

@NotProguard
public class KybLoginWxResultEvent {
    public String wxCode;

    public KybLoginWxResultEvent(String wxCode) {
        this.wxCode = wxCode;
    }
}
