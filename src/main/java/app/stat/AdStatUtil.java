/*
 * Reports an ad event to Umeng's MobclickAgent, named by the event with the optional eventId
 * appended directly and no separator between them. Nothing is sent when context is null or event
 * is empty. A non-empty params map is sent with the event; otherwise only the bare event is sent.
 */
package app.stat;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.syridor.common.LogUtils;

import java.util.HashMap;

/**
 * 友盟统计广告工具
 */
public class AdStatUtil  {

    private static String TAG = "AdUmengStaticUtil";

    public static void logAdEvent(Context context,String event, String eventId, HashMap params) {
        if (context != null && !TextUtils.isEmpty(event)) {
            if(!TextUtils.isEmpty(eventId)){
                event = event + eventId;
            }
            LogUtils.logDebugWithTag(TAG,event);
            if (params != null && params.size() != 0) {
                MobclickAgent.onEvent(context, event, params);
                LogUtils.logInfo(TAG, params);
            } else {
                MobclickAgent.onEvent(context, event);
            }
        }
    }

    public static void logAdEventBasic(Context context,String event, String eventId) {
        logAdEvent(context,event, eventId, null);
    }


}
