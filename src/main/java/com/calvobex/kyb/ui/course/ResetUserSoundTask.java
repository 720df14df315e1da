/*
 * Runnable that cancels the activity's shared AlphaAnimation and deselects its replay button after
 * the user's recording finishes playing.
 */
package com.calvobex.kyb.ui.course;

class ResetUserSoundTask implements Runnable {
    final DailyCourseActivity activity;

    @Override
    public void run() {
        if (activity.userPlaySoundButton != null) {
            activity.alphaAnimation.cancel();
            activity.userPlaySoundButton.setSelected(false);
        }
    }

    ResetUserSoundTask(DailyCourseActivity activity) {
        this.activity = activity;
    }
}
