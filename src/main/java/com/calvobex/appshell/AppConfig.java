/*
 * Compile-time constants for this build: debug flag, package, build type, channel, version and
 * build time. ShellApplication copies each of them into the common library's AppConfig at startup.
 */
package com.calvobex.appshell;

public final class AppConfig {
    public static final boolean isDebug = false;
    public static final String packageName = "com.calvobex.kyb";
    public static final String buildType = "release";
    public static final String channel = "kouyubao";
    public static final int versionCode = 10000;
    public static final String versionName = "1.0.0";
    public static final boolean isEnabled = true;
    /**
     * 构建时间
     */
    public static final String buildTime = "2024_0425_2157";
}
