/*
 * Supplies empty default hooks, so subclasses override only the outcome they need.
 */
package com.calvobex.base.permission;

/**
 * 权限回调
 */
public abstract class PermissionCallback {
    public void onGranted() {

    }

    public void onDenied() {

    }
}
