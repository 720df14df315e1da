/*
 * Public static strings naming storage keys for an install version and four separate app ID
 * values.
 */
package com.calvobex.base.common;

public class AppIdKeys {

    public static String installVersionKey = "APP_INSTALL_VERSION";
    public static String csjAppIdKey = "csj_appId_from_webserver";
    public static String gdtAppIdKey = "gdt_appId_from_webserver";
    public static String ksadAppIdKey = "ksad_appId_from_webserver";
    public static String baiduAppIdKey = "baiduad_appId_from_webserver";
}
