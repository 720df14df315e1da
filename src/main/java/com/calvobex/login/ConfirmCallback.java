/*
 * Callback with one method for a confirmed choice and one for a cancelled choice.
 */
package com.calvobex.login;

public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
