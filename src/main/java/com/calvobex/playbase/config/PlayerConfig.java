package com.calvobex.playbase.config;

/**
 * Global player switches, set once at start by PlayerSetup.
 */
public final class PlayerConfig {
    private static boolean logEnabled;
    private static boolean networkEventEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setNetworkEventEnabled(boolean enabled) {
        networkEventEnabled = enabled;
    }

    public static boolean isNetworkEventEnabled() {
        return networkEventEnabled;
    }
}
