/*
 * Plain billing stand-in for the Alipay SDK's PayTask (alipaysdk-android, served only from Alipay's
 * own site). Neither the Alipay app nor Alipay's gateway can be had, so no payment is ever made:
 * payV2 answers what the real SDK answers when it cannot reach its service, resultStatus "6002"
 * (network error). The app takes any status but "9000" (paid, then asked of the server) and
 * "6001" (user cancel) as a failed payment and offers a retry.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.d("PayTask", "payV2 " + orderInfo);
        return Collections.singletonMap("resultStatus", "6002");
    }

    public void showLoading() {
    }
}
