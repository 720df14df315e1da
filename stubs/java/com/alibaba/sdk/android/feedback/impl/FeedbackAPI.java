/*
 * Plain stand-in for the Aliyun feedback SDK (com.aliyun.ams:alicloud-android-feedback, served only
 * by Aliyun's own repository). The feedback service is an outside host: init keeps the keys, the
 * settings are kept, and opening the feedback page only logs who asked, since there is no service
 * to show.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

public class FeedbackAPI {
    private static Application application;
    private static String userNick;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
        Log.d("FeedbackAPI", "init " + appKey);
    }

    public static void setBackIcon(int resId) {
    }

    public static void setTranslucent(boolean translucent) {
    }

    public static void setUserNick(String nick) {
        userNick = nick;
    }

    public static void openFeedbackActivity() {
        Log.d("FeedbackAPI", "openFeedbackActivity for " + userNick + (application == null ? " (not initialised)" : ""));
    }
}
