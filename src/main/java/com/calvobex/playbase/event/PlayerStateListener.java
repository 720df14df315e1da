package com.calvobex.playbase.event;

import android.os.Bundle;

/**
 * Player events reach onPlayerInfo; the player sends nothing to the other two.
 */
public interface PlayerStateListener {
    void onPlayerStateChanged(int playState, Bundle bundle);

    void onPlayerInfo(int eventCode, Bundle bundle);

    void onPlayerProgress(int eventCode, Bundle bundle);
}
