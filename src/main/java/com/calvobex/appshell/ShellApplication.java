/*
 * Application entry point for the shell. It pushes the build constants into the shared common
 * configuration, registers its two initialisation modules, and then hands over to
 * BaseApplication.onCreate, which runs the module hooks.
 */
package com.calvobex.appshell;

import android.content.Context;

import com.calvobex.base.application.BaseApplication;
import com.calvobex.base.application.BaseAppModule;

import app.AppInitializer;

import org.jetbrains.annotations.NotNull;

public class ShellApplication extends BaseApplication {

    /**
     * Copies each build constant from AppConfig into com.syridor.common.AppConfig, where the
     * common code reads them.
     */
    private void initConfig() {
        com.syridor.common.AppConfig.debugMode = AppConfig.isDebug;
        com.syridor.common.AppConfig.APPLICATION_ID = AppConfig.packageName;
        com.syridor.common.AppConfig.BUILD_TYPE = AppConfig.buildType;
        com.syridor.common.AppConfig.channelName = AppConfig.channel;
        com.syridor.common.AppConfig.VERSION_CODE = AppConfig.versionCode;
        com.syridor.common.AppConfig.VERSION_NAME = AppConfig.versionName;
        com.syridor.common.AppConfig.releaseEnabled = AppConfig.isEnabled;
        com.syridor.common.AppConfig.buildTime = AppConfig.buildTime;
    }

    @Override
    public void onCreate() {
        // This must run before super.onCreate(), because BaseApplication initialises LogUtils with
        // AppConfig.debugMode.
        initConfig();
        // Modules must be added before super.onCreate(), because BaseApplication walks the module
        // list during its onCreate. They run in the order added, AppInitializer first.
        addModule(new AppInitializer());
        addModule(new BaseAppModule());
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(@NotNull Context base) {
        super.attachBaseContext(base);
    }
}
