package com.calvobex.playbase.receiver;

import android.os.Bundle;

/**
 * Player events under the name the guide uses (-99016 = play complete). Empty by default: the
 * home tab implements it without a body.
 */
public interface ReceiverEventListener {
    default void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
