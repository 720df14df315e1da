/*
 * Shows a placeholder image over the player on some receiver events and hides it on another event,
 * on any status event and while an error is shown. The caller's ImageCallback supplies the image
 * and receives the view's ImageView each time the placeholder is shown.
 */
package com.calvobex.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ks.playbase.R;
import com.calvobex.playbase.receiver.BaseCover;
import com.calvobex.playbase.receiver.ReceiverEvents;

public class PlaceHolderCover extends BaseCover {
    private ImageView imageView;
    private ImageCallback callback;

    public PlaceHolderCover(Context context, ImageCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Showing needs a callback: with a null callback even a show request hides the cover. The
     * callback runs on every show, so it may set the image more than once.
     */
    private void setPlaceHolderVisible(boolean show) {
        if (show && callback != null) {
            setCoverVisibility(View.VISIBLE);
            callback.onImageReady(imageView);
        } else {
            setCoverVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99050:
            case -99010:
            case -99001:
                setPlaceHolderVisible(true);
                break;
            case -99015:
                setPlaceHolderVisible(false);
                break;
        }
    }

    /**
     * Toggles opposite to the group's "error_show" flag; the payload is cast straight to boolean.
     */
    private final ReceiverEvents.EventListener errorListener = new ReceiverEvents.EventListener() {
        @Override
        public void onEvent(String key, Object data) {
            if ("error_show".equals(key)) {
                boolean show = (boolean) data;
                setPlaceHolderVisible(!show);
            }
        }

        @Override
        public String[] getKeys() {
            return new String[]{"error_show",};
        }
    };

    @Override
    public void onBindReceiver() {
        super.onBindReceiver();
        // imageView is looked up only here, so a show before binding hands the callback null.
        imageView = getView().findViewById(R.id.img_cover);
        getReceiverGroup().addEventListener(errorListener);
    }

    @Override
    public void onUnbindReceiver() {
        super.onUnbindReceiver();
        getReceiverGroup().removeEventListener(errorListener);
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
    }

    @Override
    public View createView(Context context) {
        return View.inflate(context, R.layout.daka_play_layout_place_holder_cover, null);
    }

    /**
     * Every status event hides the placeholder, whatever its code.
     */
    @Override
    public void onStatusEvent(int eventCode, Bundle bundle) {
        setPlaceHolderVisible(false);
    }

    @Override
    public void onExtraEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public int getCoverLevel() {
        return levelOf(0);
    }

    public interface ImageCallback {
        void onImageReady(ImageView imageView);
    }
}
