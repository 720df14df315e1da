/*
 * Holds a flag that isShow treats as true only when it equals 1.
 */
package com.calvobex.app.entity;

import com.syridor.common.NotProguard;

@NotProguard
public class MainFeedbackEntity {

    public int show;

    public boolean isShow() {
        return show == 1;
    }
}
