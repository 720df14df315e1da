/*
 * Forwards a player's cover requests to an optional handler. BasePlayer gets one through
 * createAssistant and calls handle for every cover event. Until setEventHandler is called, each
 * request is dropped.
 */
package com.calvobex.playbase.assist;

import android.content.Context;

import com.calvobex.player.BasePlayer;

/**
 * Holds the handler of the covers' requests for one player.
 */
public class PlayerAssist {
    private AssistEventHandler eventHandler;

    public PlayerAssist(Context context) {
    }

    public void setEventHandler(AssistEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void handle(BasePlayer player, int eventCode) {
        if (eventHandler != null) {
            eventHandler.handle(player, eventCode);
        }
    }
}
