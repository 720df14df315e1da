/*
 * Turns taps on the player into pause and resume requests, and shows a start icon according to the
 * play state carried by event -99031. A confirmed single tap posts tapRunnable, which resumes in
 * state 4 and pauses in state 3. A double tap removes that pending runnable and sends receiver
 * event -105. The whole view is hidden while the group's "loading_show" or "error_show" value is
 * true, and also on any status event.
 */
package com.calvobex.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ks.playbase.R;
import com.calvobex.playbase.receiver.ReceiverEvents;

import handler.MainHandler;

public class VideoControllerCover extends GestureCover {
    // 控制视频的暂停，播放状态

    private static final int TAP_SINGLE = 1;
    private static final int TAP_DOUBLE = 2;
    private static final int TAP_TRIPLE = 3;
    private static final long TAP_INTERVAL_MS = 400;

    private int tapCount = TAP_TRIPLE;
    private long lastTapTime;
    private long currentTapTime;

    /**
     * Last value read from a -99031 event. It stays 0 until one arrives, so taps before then do
     * nothing.
     */
    private int playState;
    private ImageView startIcon;
    /**
     * Cached from the group listener; visibility is recomputed from both flags together on every
     * change.
     */
    private boolean loading;
    private boolean error;

    public VideoControllerCover(Context context) {
        super(context);
    }

    private int computeTapCount() {
        lastTapTime = currentTapTime;
        currentTapTime = System.currentTimeMillis();
        if (currentTapTime - lastTapTime < TAP_INTERVAL_MS) {
            tapCount = TAP_SINGLE;
        } else {
            if (tapCount == TAP_SINGLE && (currentTapTime - lastTapTime < 600)) {
                tapCount = TAP_DOUBLE;
            } else {
                tapCount = TAP_TRIPLE;
            }
        }
        return tapCount;
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        // Only state 4 shows the icon and only state 3 hides it; other states leave it unchanged.
        // startIcon is set in onBindReceiver, so this relies on the cover being bound.
        if (eventCode == -99031) {
            if (bundle != null) {
                playState = bundle.getInt("int_data");
                if (playState == 4) {
                    startIcon.setVisibility(View.VISIBLE);
                } else if (playState == 3) {
                    startIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBindReceiver() {
        super.onBindReceiver();
        startIcon = getView().findViewById(R.id.start);
        // The listener is a field so that the same instance can be removed in onUnbindReceiver.
        getReceiverGroup().addEventListener(eventListener);
    }

    /**
     * Reads playState when it runs, not when it was posted, so a state event arriving in between
     * changes the action.
     */
    private Runnable tapRunnable = new Runnable() {
        @Override
        public void run() {
            if (playState == 4) {
                resumePlay(null);
            } else if (playState == 3) {
                pausePlay(null);
            }
        }
    };

    private void handleTap(MotionEvent e) {
        if (loading || error) return;
        if (computeTapCount() == TAP_TRIPLE) {
            // 切换暂停/播放状态
            MainHandler.postDelayed(tapRunnable, 0);
        } else if (computeTapCount() == TAP_SINGLE) {
            // 取消待执行的切换并发送事件
            MainHandler.remove(tapRunnable);
            if (e != null) {
                sendReceiverEvent(-105, null);
            }
        } else {
            currentTapTime = 0;
        }
    }

    /**
     * Removes any queued toggle, and sends -105 only when an event object is given.
     */
    @Override
    public void onDoubleTap(MotionEvent e) {
        MainHandler.remove(tapRunnable);
        if (e != null) {
            sendReceiverEvent(-105, null);
        }
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {
        MainHandler.postDelayed(tapRunnable, 0);
    }

    @Override
    public void onUnbindReceiver() {
        super.onUnbindReceiver();
        getReceiverGroup().removeEventListener(eventListener);
    }

    private ReceiverEvents.EventListener eventListener = new ReceiverEvents.EventListener() {
        @Override
        public void onEvent(String key, Object data) {
            if (TextUtils.equals(key, "loading_show")) {
                // Non-Boolean payloads are ignored, leaving the cached flag unchanged.
                if (data instanceof Boolean) {
                    loading = (boolean) data;
                    updateLoadingVisibility();
                }
            } else if (TextUtils.equals(key, "error_show")) {
                if (data instanceof Boolean) {
                    error = (boolean) data;
                    updateErrorVisibility();
                }
            }
        }

        @Override
        public String[] getKeys() {
            return new String[]{"loading_show", "error_show",};
        }
    };

    /**
     * Visible only when neither flag is set: loading true with error false still hides the view.
     */
    private void updateErrorVisibility() {
        if (loading || error) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
        }
    }

    private void updateLoadingVisibility() {
        if (loading || error) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createView(Context context) {
        return View.inflate(context, R.layout.daka_play_cover_video_controller_cover, null);
    }

    @Override
    public void onStatusEvent(int eventCode, Bundle bundle) {
        getView().setVisibility(View.GONE);
    }

    @Override
    public void onExtraEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public int getCoverLevel() {
        return lowLevelOf(1);
    }
}
