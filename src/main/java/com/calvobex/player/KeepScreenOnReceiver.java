/*
 * Player that switches keep-screen-on for its own view according to player event codes. It also
 * holds at most one release callback through a soft reference, and installing a different callback
 * first fires and drops the previous one. Error code -100 resets the player, while receiver and
 * media-data events are ignored.
 */
package com.calvobex.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calvobex.playbase.assist.AssistEventHandler;
import com.calvobex.playbase.assist.PlayerAssist;

import media.MediaData;

import java.lang.ref.SoftReference;

public class KeepScreenOnReceiver extends BasePlayer {

    public interface OnReleaseListener {
        void release();
    }

    /**
     * Soft reference, so the stored callback may be collected under memory pressure; once it is
     * cleared, releaseListener does nothing.
     */
    private SoftReference<OnReleaseListener> releaseListenerRef;

    /**
     * The old callback runs before the reference is cleared, so this path releases each stored
     * callback at most once.
     */
    private void releaseListener() {
        if (releaseListenerRef != null && releaseListenerRef.get() != null) {
            releaseListenerRef.get().release();
            releaseListenerRef.clear();
        }
    }

    /**
     * Compares by identity. A null argument also matches when the stored reference has been
     * cleared.
     */
    private boolean isListener(OnReleaseListener listener) {
        return releaseListenerRef != null && listener == releaseListenerRef.get();
    }

    public KeepScreenOnReceiver(Context context) {
        super(context);
    }

    /**
     * Does nothing until the player has a view.
     */
    private void setKeepScreenOn(boolean keepScreenOn) {
        View view = getView();
        if (view != null) {
            view.setKeepScreenOn(keepScreenOn);
        }
    }

    @Override
    protected void onPlayerEvent(int eventCode, Bundle bundle) {
        // Codes -99004 and -99006 set the flag, and -99007, -99016 and -99005 clear it. Any other
        // code leaves it unchanged.
        switch (eventCode) {
            case -99004:
            case -99006:
                setKeepScreenOn(true);
                break;
            case -99007:
            case -99016:
            case -99005:
                setKeepScreenOn(false);
                break;
        }
    }

    @Override
    protected PlayerAssist createAssistant(Context context) {
        PlayerAssist assistant = new PlayerAssist(context);
        assistant.setEventHandler(new AssistEventHandler());
        return assistant;
    }

    @Override
    protected void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    protected void onSetMediaData(MediaData event) {

    }

    @Override
    protected void onErrorEvent(int eventCode, Bundle bundle) {
        if (eventCode == -100) {
            reset();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
    }

    /**
     * Setting the same listener again is ignored. Otherwise the previous listener is released
     * first, and then the new one replaces it.
     */
    public void setReleaseListener(OnReleaseListener releaseListener) {
        if (isListener(releaseListener)) {
            return;
        }
        releaseListener();
        releaseListenerRef = new SoftReference<>(releaseListener);
    }

    public void setOnReleaseListener(OnReleaseListener releaseListener) {
        setReleaseListener(releaseListener);
    }
}
