/*
 * Runs on the UI thread after speech finishes: if the callback has a view, it cancels the screen's
 * shared play animation and clears that view's selected state.
 */
package com.calvobex.kyb.ui.course;

class ResetSelectionRunnable implements Runnable {
    final com.calvobex.kyb.ui.course.SpeechCallback speechCallback;

    @Override
    public void run() {
        if (this.speechCallback.view != null) {
            this.speechCallback.activity.playAnimation.cancel();
            this.speechCallback.view.setSelected(false);
        }
    }

    ResetSelectionRunnable(com.calvobex.kyb.ui.course.SpeechCallback speechCallback) {
        this.speechCallback = speechCallback;
    }
}
