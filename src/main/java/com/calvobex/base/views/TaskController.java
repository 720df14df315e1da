/*
 * Contract for a startable and stoppable task that exposes a Context and accepts a
 * ControllerListener.
 */
package com.calvobex.base.views;

import android.content.Context;

public interface TaskController {

    void start();

    void stop();

    boolean isActive();

    Context getContext2();

    /**
     * 设置回调
     */
    void setCallback(ControllerListener listener);

}
