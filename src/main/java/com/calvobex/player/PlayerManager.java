package com.calvobex.player;

import android.content.Context;

/**
 * Called once at start by PlayerSetup; each player is given its own context, so there is
 * nothing to set up.
 */
public final class PlayerManager {

    public static void init(Context context) {
    }
}
