/*
 * Abstract callback with empty default hooks for each share outcome, so a subclass overrides only
 * the events it needs.
 */
package com.calvobex.sharelib.views;

public abstract class ShareCallback {

    public ShareCallback() {
    }

    public void onShare(SharePlatform platform) {
    }

    public void onFailure(SharePlatform platform) {
    }

    public void onCancel(SharePlatform platform) {
    }

    public void onSuccess(SharePlatform platform) {
    }
}
