/*
 * Plain holder for a tab's url, main flag, channel id and tab index.
 */
package com.calvobex.app.entity;

import com.syridor.common.NotProguard;

@NotProguard
public class TabExtra {

    public String url;
    public boolean isMain;

    public int channelId;

    public int tab = 0;
}
