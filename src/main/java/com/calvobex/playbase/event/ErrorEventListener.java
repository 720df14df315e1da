package com.calvobex.playbase.event;

import android.os.Bundle;

/**
 * Error events: -100 when a source cannot be played.
 */
public interface ErrorEventListener {
    void onErrorEvent(int eventCode, Bundle bundle);
}
