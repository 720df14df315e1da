package com.calvobex.appshell;

import android.content.Context;

import com.calvobex.base.application.BaseApplication;
import com.syridor.common.CommonConfig;

import org.jetbrains.annotations.NotNull;

public class ShellApplication extends BaseApplication {

    /**
     * Copies each build constant from AppConfig into CommonConfig.
     */
    private void initConfig() {
        CommonConfig.debugMode = AppConfig.isDebug;
        CommonConfig.packageName = AppConfig.packageName;
        CommonConfig.buildType = AppConfig.buildType;
        CommonConfig.channel = AppConfig.channel;
        CommonConfig.versionCode = AppConfig.versionCode;
        CommonConfig.versionName = AppConfig.versionName;
        CommonConfig.isEnabled = AppConfig.isEnabled;
        CommonConfig.buildTime = AppConfig.buildTime;
    }

    @Override
    public void onCreate() {
        // This must run before super.onCreate(), because BaseApplication initialises LogUtils with
        // CommonConfig.debugMode.
        initConfig();
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(@NotNull Context base) {
        super.attachBaseContext(base);
    }
}
