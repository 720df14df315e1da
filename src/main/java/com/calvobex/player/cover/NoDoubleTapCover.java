/*
 * Reuses the video controller cover but gives double-tap an empty body, so double taps do nothing.
 */
package com.calvobex.player.cover;

import android.content.Context;
import android.view.MotionEvent;

public class NoDoubleTapCover extends VideoControllerCover {
    public NoDoubleTapCover(Context context) {
        super(context);
    }

    @Override
    public void onDoubleTap(MotionEvent e) {

    }
}
