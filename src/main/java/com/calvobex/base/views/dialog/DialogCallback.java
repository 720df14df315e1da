/*
 * Callback with empty default hooks, so subclasses override only the dialog events they handle.
 */
package com.calvobex.base.views.dialog;

/**
 * desc : 作为某些交互弹窗的基础回调
 */
public abstract class DialogCallback {

    public void onResult(Object object) {
    }

    /**
     * 当弹窗取消时触发
     */
    public void onCancelled() {

    }

    public void onDismissed() {

    }

    public void onShown() {

    }
}
