/*
 * Receives a TaskController when it is attached and when it is detached.
 */
package com.calvobex.base.views;

public interface ControllerListener {

    void onAttached(TaskController controller);

    void onDetached(TaskController controller);

}
