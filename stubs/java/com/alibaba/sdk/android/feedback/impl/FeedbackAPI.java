/*
 * Plain stand-in for the Aliyun feedback SDK (com.aliyun.ams:alicloud-android-feedback, served only
 * by Aliyun's own repository). The feedback service is an outside host: the settings are taken
 * and dropped, and opening the feedback page only logs, since there is no service to show.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

public class FeedbackAPI {

    public static void init(Application app, String appKey, String appSecret) {
    }

    public static void setBackIcon(int resId) {
    }

    public static void setTranslucent(boolean translucent) {
    }

    public static void setUserNick(String nick) {
    }

    public static void openFeedbackActivity() {
        Log.d("FeedbackAPI", "openFeedbackActivity");
    }
}
