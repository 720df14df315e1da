/*
 * Callbacks that BaseVideoLayoutManager sends as video pages attach, detach and snap into place.
 */
package com.calvobex.base.views;

import android.view.View;

public interface OnVideoPageListener {
    void onPageAttached (int position, View view);
    void onPageDetached (int position, View view, boolean isScrollNext);
    void onPageSelected (int position ,View view, boolean isLast);
}
