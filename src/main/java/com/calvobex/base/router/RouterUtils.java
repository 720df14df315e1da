/*
 * Helpers around routing: query-parameter reading that does not throw, UTF-8 URL encoding, and
 * ARouter startup with logging in debug mode.
 */
package com.calvobex.base.router;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syridor.common.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RouterUtils {

    /**
     * Returns "" when the lookup throws, as for a non-hierarchical URI, but null when the key is
     * absent.
     */
    public static String getQueryParam(Uri uri, String key) {
        try {
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String urlEncode(String value) {
        try {
            // Form-style encoding: "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void initRouter(Application application) {
        // Log and debug switches come before init so they apply from initialization on.
        if (AppConfig.debugMode) {           // 打印日志
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
    }
}
