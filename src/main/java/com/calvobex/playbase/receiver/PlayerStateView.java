package com.calvobex.playbase.receiver;

/**
 * The player's state as covers read it: -2 end, -1 error, 0 idle, 1 initialized, 3 started,
 * 4 paused, 5 stopped, 6 complete.
 */
public interface PlayerStateView {
    int getState();

    boolean isLoading();
}
