package com.calvobex.playbase.event;

/**
 * The pay views' name for PlayerEventListener.
 */
public interface OnPlayerEventListener extends PlayerEventListener {
}
