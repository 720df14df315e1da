/*
 * Shows or hides a loading cover in response to player events, player-state updates and the
 * group's "error_show" value, and copies its visibility into the receiver group under
 * "loading_show". Every request goes through updateLoading, which posts to a main-looper Handler.
 * Showing is delayed 200 ms, hiding is immediate, and each request first cancels any pending one.
 * The error listener is added on bind and removed on unbind, so the cover reacts to error changes
 * only while bound.
 */
package com.calvobex.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ks.playbase.R;
import com.calvobex.playbase.receiver.BaseCover;
import com.calvobex.playbase.receiver.PlayerStateView;
import com.calvobex.playbase.receiver.ReceiverEvents;

public class LoadingCover extends BaseCover {
    private static final int MSG_SHOW = 200;
    private final int showWhat = 200;
    private final int hideWhat = 101;
    private Handler handler;

    private ReceiverEvents.EventListener errorListener;

    public LoadingCover(Context context) {
        super(context);
        // Runs on the main looper, so the visibility change and the "loading_show" write happen on
        // the UI thread whichever thread called updateLoading.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case showWhat:
                        setCoverVisibility(View.VISIBLE);
                        getReceiverGroup().setValue("loading_show", true);
                        break;
                    case hideWhat:
                        setCoverVisibility(View.GONE);
                        getReceiverGroup().setValue("loading_show", false);
                        break;
                }
            }
        };
        errorListener = new ReceiverEvents.EventListener() {
            @Override
            public void onEvent(String key, Object data) {
                // A shown error hides loading, and a cleared error asks for loading again; the
                // payload is cast straight to boolean.
                if ("error_show".equals(key)) {
                    boolean show = (boolean) data;
                    updateLoading(!show);
                }
            }
            @Override
            public String[] getKeys() {
                return new String[]{"error_show",};
            }
        };
    }

    /**
     * Removing both message kinds first means only the latest request counts. A show at 0 ms
     * followed by a hide at 150 ms drops the pending show, so the cover never appears.
     */
    private void updateLoading(boolean show) {
        handler.removeMessages(showWhat);
        handler.removeMessages(hideWhat);
        if (show) {
            handler.sendEmptyMessageDelayed(showWhat, 200);
        } else {
            handler.sendEmptyMessage(hideWhat);
        }
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        PlayerStateView data = getPlayerState();
        // Player-state updates drive the cover only outside the states rejected by isVisibleState;
        // in those states the current visibility is left as it is.
        if (data != null && isVisibleState(data)) {
            updateLoading(data.isLoading());
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99050:
            case -99013:
            case -99010:
            case -99001:
                updateLoading(true);
                break;
            case -99052:
            case -99015:
            case -99011:
            case -99007:
                updateLoading(false);
                break;
        }
    }

    @Override
    public void onBindReceiver() {
        super.onBindReceiver();
        getReceiverGroup().addEventListener(errorListener);
    }

    @Override
    public void onUnbindReceiver() {
        super.onUnbindReceiver();
        getReceiverGroup().removeEventListener(errorListener);
    }

    /**
     * Returns false for states -2, -1, 0, 1 and 5, and true for any other value.
     */
    private boolean isVisibleState(PlayerStateView data) {
        int state = data.getState();
        return state != -2
                && state != -1
                && state != 0
                && state != 1
                && state != 5;
    }

    @Override
    public View createView(Context context) {
        return View.inflate(context, R.layout.daka_play_layout_loading_cover, null);
    }

    /**
     * Any status event, whatever its code, hides the cover at once.
     */
    @Override
    public void onStatusEvent(int eventCode, Bundle bundle) {
        updateLoading(false);
    }

    @Override
    public void onExtraEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public int getCoverLevel() {
        return levelOf(1);
    }
}
