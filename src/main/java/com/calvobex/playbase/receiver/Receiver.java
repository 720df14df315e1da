package com.calvobex.playbase.receiver;

import android.os.Bundle;
import android.view.View;

/**
 * A cover as its group and the player see it: a view laid over the video by level, and the
 * player (onReceiverEvent), error (onStatusEvent) and cover (onExtraEvent) events.
 */
public interface Receiver {
    View getView();

    int getCoverLevel();

    void bind(ReceiverGroup group);

    void unbind();

    void onReceiverEvent(int eventCode, Bundle bundle);

    void onStatusEvent(int eventCode, Bundle bundle);

    void onExtraEvent(int eventCode, Bundle bundle);
}
