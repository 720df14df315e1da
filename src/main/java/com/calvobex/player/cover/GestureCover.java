/*
 * Passes touches on the cover's view to a GestureDetector, which calls the subclass's single-tap
 * and double-tap handlers. The subclass then calls pausePlay or resumePlay to send the request to
 * the player as a receiver event.
 */
package com.calvobex.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calvobex.playbase.assist.AssistEventHandler;
import com.calvobex.playbase.receiver.BaseCover;

/**
 * A cover that takes single and double taps on its view and can ask the player to pause or
 * resume.
 */
public abstract class GestureCover extends BaseCover {

    public GestureCover(Context context) {
        super(context);
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes the detector keep receiving the rest of the
                // gesture; without it, no tap would be recognized.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The detector calls this only after the double-tap timeout passes with no second
                // tap, so a double tap never also counts as a single tap.
                GestureCover.this.onSingleTapConfirmed(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                GestureCover.this.onDoubleTap(e);
                return true;
            }
        });
        // The detector's return value becomes the listener's, so handled touches are consumed by
        // this view.
        getView().setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    public abstract void onSingleTapConfirmed(MotionEvent e);

    public abstract void onDoubleTap(MotionEvent e);

    /**
     * The caller's bundle goes with the request unchanged.
     */
    protected void resumePlay(Bundle bundle) {
        sendReceiverEvent(AssistEventHandler.REQUEST_RESUME, bundle);
    }

    protected void pausePlay(Bundle bundle) {
        sendReceiverEvent(AssistEventHandler.REQUEST_PAUSE, bundle);
    }
}
