package com.calvobex.player.cover;

import android.content.Context;

/**
 * Named only by CoverManager's createCovers / bindCovers, which nothing calls: a tap controller
 * that ignores its two extra arguments.
 */
public class ControllerCover extends VideoControllerCover {

    public interface OnSeekingListener {
    }

    public ControllerCover(Context context, boolean gestureEnabled, OnSeekingListener seekingListener) {
        super(context);
    }
}
