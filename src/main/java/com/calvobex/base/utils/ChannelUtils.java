/*
 * Resolves the app's distribution channel name from the APK channel reader, the analytics SDK or
 * the manifest metadata, and tests it for a cutout marker.
 */
package com.calvobex.base.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.syridor.common.AppContext;
import channel.ApkChannelLoader;

public class ChannelUtils {
    private static String readUmengChannel() {
        String channel = AnalyticsConfig.getChannel(AppContext.getApplication());

        try {
            ApplicationInfo applicationInfo = AppContext.getApplication().getPackageManager().getApplicationInfo(
                    AppContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    // When the manifest has a metadata bundle, its UMENG_CHANNEL entry replaces
                    // the analytics value; a NameNotFoundException leaves the analytics value in
                    // place.
                    channel = metaData.getString("UMENG_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return channel;
    }

    public static boolean isCutoutChannel() {
        String channel = null;
        boolean isCutoutChannel = false;
        channel = ApkChannelLoader.readApkChannel(AppContext.getApplication());
        if (TextUtils.isEmpty(channel)) {
            channel = readUmengChannel();
        }
        if (TextUtils.isEmpty(channel)) {
            // Fallback default; it holds no "cutout_" marker, so a device with no channel from any
            // source reports false.
            channel = "guanfang";
        }
        if (channel.contains("cutout_")) {
            isCutoutChannel = true;
        }
        return isCutoutChannel;
    }


    /**
     * Reads only the analytics and manifest sources, not the APK channel that isCutoutChannel
     * tries first.
     */
    public static String getChannel() {
        return readUmengChannel();
    }
}
