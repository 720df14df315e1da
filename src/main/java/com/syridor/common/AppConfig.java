/*
 * Holds app-wide settings as mutable public static fields; their initial values are only defaults
 * until other code assigns them.
 */
package com.syridor.common;

public class AppConfig {

    /**
     * AppContext reads this to decide whether a missing Application throws.
     */
    public static boolean DEBUG = BuildConfig.DEBUG;

    public static boolean debugMode = false;

    public static boolean releaseEnabled = true;

    public static String BUILD_TYPE = "debug";

    public static int VERSION_CODE = 0;//版本编码
    public static String VERSION_NAME = "0";//版本名称

    public static String APPLICATION_ID = "com.syridor.videoclip";

    public static String channelName = "";

    public static String buildTime = "";

    public static String EXTRA_INFO = "";//额外信息

}
