/*
 * Receives the privacy dialog's outcome: agreement, final refusal, or a configuration error.
 */
package com.calvobex.base.privacy;

public interface PrivacyListener {
    void onResult(boolean isConfirm);

    void onCancel();

    void onError(String msg);
}
