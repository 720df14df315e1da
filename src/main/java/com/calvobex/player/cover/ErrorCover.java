/*
 * Shows the cover when a status event arrives and hides it on event -99001. Each change is
 * published as the group value "error_show".
 */
package com.calvobex.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ks.playbase.R;
import com.calvobex.playbase.receiver.BaseCover;

/**
 * Shows that the source could not be played until a new one is set, and publishes it as
 * "error_show" for the other covers.
 */
public class ErrorCover extends BaseCover {

    public ErrorCover(Context context) {
        super(context);
        // The cover starts hidden, so nothing shows until the first status event.
        setCoverVisibility(View.GONE);
    }

    private void setErrorShown(boolean show) {
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
        // This publishes on every call, so covers reading "error_show" get the value even when the
        // visibility did not change.
        getReceiverGroup().setValue("error_show", show);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        // Event -99001 hides the cover only while it is visible, so a hidden cover does not
        // publish false again.
        if (eventCode == -99001 && getView().getVisibility() == View.VISIBLE) {
            setErrorShown(false);
        }
    }

    @Override
    public void onStatusEvent(int eventCode, Bundle bundle) {
        // Every status event shows the cover, whatever its code.
        setErrorShown(true);
    }

    @Override
    public void onExtraEvent(int eventCode, Bundle bundle) {
    }

    @Override
    protected View createView(Context context) {
        return View.inflate(context, R.layout.daka_play_layout_error_cover, null);
    }

    @Override
    public int getCoverLevel() {
        return levelOf(2);
    }
}
