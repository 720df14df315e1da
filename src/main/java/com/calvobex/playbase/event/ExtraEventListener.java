package com.calvobex.playbase.event;

import android.os.Bundle;

/**
 * Events the covers send (-105 double tap).
 */
public interface ExtraEventListener {
    void onExtraEvent(int eventCode, Bundle bundle);
}
