package com.calvobex.playbase.config;

/**
 * Global player switches, set once at start by PlayerSetup. The player keeps no log of its own
 * and sends no network events, so both change nothing.
 */
public final class PlayerConfig {

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setNetworkEventEnabled(boolean enabled) {
    }
}
