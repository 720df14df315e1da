/*
 * Wraps Umeng analytics. initUmeng configures the SDK with the app key resource and the current
 * channel. The two log methods turn a BasePropEvent into one event name and send it through
 * MobclickAgent with the application context.
 */
package app.stat;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import com.efs.sdk.base.core.util.PackageUtil;
import com.calvobex.base.R;
import com.calvobex.base.statistics.BasePropEvent;
import com.calvobex.base.utils.ChannelUtils;
import com.calvobex.base.utils.StringUtils2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.syridor.common.AppConfig;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;

import java.util.HashMap;

public class CommonStatUtils {
    public static final String TAG = "CommonTJUtils";

    /**
     * 初始化友盟
     */
    public static void initUmeng(Application application) {
        LogUtils.logInfo("app模块友盟SDK初始化");
        String channel = ChannelUtils.getChannel();

        String packageName = PackageUtil.getPackageName(AppContext.getApplication());

        // Umeng is set up only when a package name is found; otherwise the method returns without
        // calling UMConfigure.
        if (!StringUtils2.isEmptyText(packageName)) {
            String umengKey;
            if (packageName != null) {
                umengKey = AppContext.getApplication().getString(R.string.base_umeng_app_key);
            } else {
                umengKey = "";
            }
            // The last argument is the push secret, passed empty.
            UMConfigure.init(application, umengKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
            // SDK logging follows the app's debug flag.
            UMConfigure.setLogEnabled(AppConfig.debugMode);
            //关闭加密日志上传
            UMConfigure.setEncryptEnabled(false);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }
    }

    // SDK预初始化
    public static void preInit(Application application) {
        LogUtils.logInfo("app模块友盟SDK预初始化");
        String channel = ChannelUtils.getChannel();
        String umengKey = AppContext.getApplication().getString(R.string.base_umeng_app_key);
    }

    public static void logEvent(BasePropEvent baseEvent) {
        // Builds pageName_type_eventId_status, putting an underscore before each non-empty later
        // part. Example: pageName "vip", an empty type, eventId "pay" and status "success" give
        // "vip_pay_success". With an empty pageName and type "show", the name starts with an
        // underscore: "_show".
        StringBuilder builder = new StringBuilder("");
        if (!TextUtils.isEmpty(baseEvent.pageName)) {
            builder.append(baseEvent.pageName);
        }
        if (!TextUtils.isEmpty(baseEvent.type)) {
            builder.append("_");
            builder.append(baseEvent.type);
        }
        if (!TextUtils.isEmpty(baseEvent.eventId)) {
            builder.append("_");
            builder.append(baseEvent.eventId);
        }
        if (!TextUtils.isEmpty(baseEvent.status)) {
            builder.append("_");
            builder.append(baseEvent.status);
        }
        LogUtils.logObjectWithTag("XsStatistics", builder.toString());
        MobclickAgent.onEvent(AppContext.getApplication(), builder.toString());
    }

    @SuppressLint("MissingPermission")
    public static void logEventWithParams(BasePropEvent baseEvent, HashMap<String, String> map) {
        // Uses the same naming rule as logEvent; both builders must stay identical so that events
        // from either path get matching names.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(baseEvent.pageName)) {
            builder.append(baseEvent.pageName);
        }
        if (!TextUtils.isEmpty(baseEvent.type)) {
            builder.append("_");
            builder.append(baseEvent.type);
        }
        if (!TextUtils.isEmpty(baseEvent.eventId)) {
            builder.append("_");
            builder.append(baseEvent.eventId);
        }
        if (!TextUtils.isEmpty(baseEvent.status)) {
            builder.append("_");
            builder.append(baseEvent.status);
        }
        // The map is attached only when it has entries; a null or empty map sends the bare name,
        // as logEvent does.
        if (map != null && !map.isEmpty()) {
            MobclickAgent.onEvent(AppContext.getApplication(), builder.toString(), map);
            LogUtils.logObjectWithTag("XsStatistics", builder.toString() + "  多参数：" + map.toString());
        } else {
            MobclickAgent.onEvent(AppContext.getApplication(), builder.toString());
            LogUtils.logObjectWithTag("XsStatistics", builder.toString());
        }
    }
}
