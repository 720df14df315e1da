package com.calvobex.kyb.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The device's part, for the start command and the tests alike (the shadows are registered in
 * robolectric.properties): the text-to-speech engine, the microphone, the recognizer, the system
 * permission dialog and the media player's loop.
 */
public final class Device {
    private static ShadowActivity.PermissionsRequest answered;

    private Device() {
    }

    /** The text-to-speech engine reports ready once bound, as a device's does, and prints what it reads. */
    @Implements(TextToSpeech.class)
    public static class Speaker extends ShadowTextToSpeech {
        @Implementation
        @Override
        protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine,
                                       String packageName, boolean useFallback) {
            super.__constructor__(context, listener, engine, packageName, useFallback);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!isShutdown() && listener != null) {
                    listener.onInit(TextToSpeech.SUCCESS);
                }
            });
        }

        @Implementation
        @Override
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            System.out.println("read aloud (" + getCurrentLanguage()
                    + (getCurrentVoice() == null ? "" : ", " + getCurrentVoice().getName()) + "): " + text);
            return super.speak(text, queueMode, params, utteranceId);
        }
    }

    /** The microphone: the recording file gets a few bytes once recording starts. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                Files.write(Paths.get(getOutputPath()), "recorded voice".getBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Robolectric's MediaPlayer restarts a looping clip at its end inside a media event, and its
     * handler then schedules the clip's next event once more: the pending events doubled with every
     * loop. A start drops the clip's events still pending before it schedules the next one.
     */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Override
        public void doStart() {
            for (Object event : getMediaInfo().events.values()) {
                getHandler().removeMessages(MEDIA_EVENT, event);
            }
            super.doStart();
        }
    }

    /** The recognizer hears text, and its listening ends as it does when the user stops speaking. */
    public static void say(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        listening().triggerOnResults(results);
    }

    /** The recognizer fails with a SpeechRecognizer.ERROR_* code. */
    public static void fail(int error) {
        listening().triggerOnError(error);
    }

    private static ShadowSpeechRecognizer listening() {
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        if (recognizer == null || shadowOf(recognizer).isDestroyed()) {
            throw new IllegalStateException("no recognizer is listening");
        }
        return shadowOf(recognizer);
    }

    /** Answers the system permission dialog the activity opened last, granting or denying all it asks. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            throw new IllegalStateException("no permission dialog is open");
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(activity.getApplication()).denyPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
