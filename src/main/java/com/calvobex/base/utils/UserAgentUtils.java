/*
 * Returns a User-Agent string, preferring the WebView default and falling back to the JVM
 * http.agent property with " Mobile" appended.
 */
package com.calvobex.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

public class UserAgentUtils {

    public static String getUserAgent(Context context) {
        String agent;
        agent = getWebViewUserAgent(context);
        // A null or empty WebView result, including the null returned after a caught exception,
        // triggers the fallback, which may itself return null or empty.
        if(TextUtils.isEmpty(agent)) {
            agent = getSystemUserAgent();
        }
        return agent;
    }

    private static String getSystemUserAgent() {
        try {
            String agent = System.getProperty("http.agent");
            if(!TextUtils.isEmpty(agent)) {
                agent += " Mobile";
            }
            return agent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private static String getWebViewUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
