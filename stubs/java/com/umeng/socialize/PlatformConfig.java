/*
 * Plain stand-in for the Umeng share SDK's PlatformConfig (com.umeng.umsdk:share-core, not served here): it
 * writes the platform settings it is given to logcat under the tag "PlatformConfig" and keeps nothing else.
 */
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
        Log.d("PlatformConfig", "setWeixin " + appId);
    }

    public static void setWXFileProvider(String authority) {
        Log.d("PlatformConfig", "setWXFileProvider " + authority);
    }
}
