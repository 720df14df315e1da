/*
 * Speech playback callback tied to one speak request and the view that started it. Start and error
 * are ignored; completion posts a ResetSelectionRunnable to the activity's UI thread to stop the
 * blink and deselect that view.
 */
package com.calvobex.kyb.ui.course;

import android.view.View;

import com.calvobex.base.speech.SpeechManager;

class SpeechCallback implements SpeechManager.SpeechPlaybackCallback {
    final com.calvobex.kyb.ui.course.SentenceAnalystActivity activity;
    final View view;

    @Override
    public void onStart() {
    }

    SpeechCallback(com.calvobex.kyb.ui.course.SentenceAnalystActivity sentenceAnalystActivity, View view) {
        this.activity = sentenceAnalystActivity;
        this.view = view;
    }

    @Override
    public void onError(String str) {
    }

    @Override
    public void onComplete() {
        this.activity.runOnUiThread(new com.calvobex.kyb.ui.course.ResetSelectionRunnable(this));
    }
}
