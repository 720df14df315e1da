package com.calvobex.playbase.event;

import android.os.Bundle;

/**
 * Player events (-99xxx codes). The body is empty by default: HomeFragment takes them as
 * PlayerStateListener.onPlayerInfo instead.
 */
public interface PlayerEventListener {
    default void onPlayerEvent(int eventCode, Bundle bundle) {
    }
}
