package com.calvobex.player;

import android.content.Context;

/**
 * Holds the application context the players use.
 */
public final class PlayerManager {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
