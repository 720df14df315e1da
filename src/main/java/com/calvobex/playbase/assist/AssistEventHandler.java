/*
 * Maps the two request codes to pause or resume on the given player and ignores any other code.
 * These are the codes covers pass to BasePlayer.sendReceiverEvent.
 */
package com.calvobex.playbase.assist;

import com.calvobex.player.BasePlayer;

/**
 * Turns the covers' requests into player calls.
 */
public class AssistEventHandler {
    public static final int REQUEST_PAUSE = -66001;
    public static final int REQUEST_RESUME = -66003;

    public void handle(BasePlayer player, int eventCode) {
        if (eventCode == REQUEST_PAUSE) {
            player.pause();
        } else if (eventCode == REQUEST_RESUME) {
            player.resume();
        }
    }
}
