/*
 * Single-method callback that receives an int index when an index changes.
 */
package com.calvobex.base.views;

public interface OnIndexChangeListener {
    void onIndexChanged(int index);
}
