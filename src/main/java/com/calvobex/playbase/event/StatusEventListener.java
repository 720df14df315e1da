package com.calvobex.playbase.event;

import android.os.Bundle;

/**
 * The guide's name for error events (see ErrorEventListener).
 */
public interface StatusEventListener {
    void onStatusEvent(int eventCode, Bundle bundle);
}
