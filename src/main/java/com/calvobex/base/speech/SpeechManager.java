/*
 * A lazily created singleton holds three independent pipelines whose state lives in its fields:
 * reading text aloud, file playback, and recognition. init has to run before prepare or speak,
 * because the engine is built from the stored context. A sentence given before the engine is ready
 * is parked in pendingText, and the engine's init listener speaks it once ready. Each recognition
 * ends in finishRecognition, which stops the recorder, destroys the recognizer, scores the text
 * and hands text, scores and recording path to the callback once.
 */
package com.calvobex.base.speech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import com.calvobex.base.entity.VoiceEvaluationEntity;
import com.calvobex.base.entity.WordEntity;
import com.speech.assessment.PronunciationAssessment;
import com.syridor.common.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Speech for the practice screens: text read aloud with the AI partner's voice (TextToSpeech),
 * playback of a recording (MediaPlayer), and recognition of what the user says (SpeechRecognizer)
 * while it is recorded to a file (MediaRecorder) and scored against a reference sentence.
 * Callbacks may come on any thread.
 */
public class SpeechManager {
    private static final String TAG = "SpeechManager";
    /**
     * Created on the first getInstance call; synchronized so two threads cannot each create one.
     */
    private static SpeechManager instance;

    private Context context;
    private String voiceId;
    private TextToSpeech tts;
    private boolean ttsReady;
    private String pendingText;
    /**
     * utteranceId and playbackCallback are volatile because the progress listener reads them on
     * the engine's thread while speak and stop write them on the caller's.
     */
    private volatile String utteranceId;
    private volatile SpeechPlaybackCallback playbackCallback;
    private MediaPlayer player;
    private PlayCallback playCallback;
    private SpeechRecognizer recognizer;
    private MediaRecorder recorder;
    private String recordPath;
    private String referenceText;
    private String partialText;
    private SpeechRecognizeCallback recognizeCallback;

    public static synchronized SpeechManager getInstance() {
        if (instance == null) {
            instance = new SpeechManager();
        }
        return instance;
    }

    /**
     * voiceId is the AI partner's voice name, e.g. "en-GB-SoniaNeural": an installed voice of that
     * name is used, else the language it starts with.
     */
    public void init(Context ctx, String voiceId) {
        // The application context is kept, so the singleton does not hold on to an activity.
        this.context = ctx.getApplicationContext();
        this.voiceId = voiceId;
        // If the engine is already up, the new voice applies at once; otherwise the init listener
        // applies it.
        if (ttsReady) {
            applyVoice();
        }
    }

    /**
     * This alias, and the others below that only forward, behave exactly like the method they
     * call; the activity serves only as a context.
     */
    public void initRecognizer(Activity activity, String voiceId) {
        init(activity, voiceId);
    }

    /** Starts the TTS engine ahead of the first sentence. */
    public void prepare() {
        if (tts != null) {
            return;
        }
        // The init listener can run inside the constructor while tts is still null; this flag lets
        // the code after the constructor shut that engine down itself.
        boolean[] failedEarly = new boolean[1];
        tts = new TextToSpeech(context, status -> {
            ttsReady = status == TextToSpeech.SUCCESS;
            if (!ttsReady) {
                LogUtils.logWarning("TextToSpeech init failed: " + status);
                // dropped, so that the next sentence tries the engine again
                if (tts != null) {
                    tts.shutdown();
                } else {
                    failedEarly[0] = true;
                }
                tts = null;
                // An error is reported only when a sentence was waiting, so a bare prepare fails
                // silently.
                if (pendingText != null && playbackCallback != null) {
                    playbackCallback.onError("TextToSpeech init failed");
                }
                return;
            }
            applyVoice();
            // A sentence parked before readiness is spoken now, with the latest id and callback.
            if (pendingText != null) {
                speak(pendingText, utteranceId, playbackCallback);
            }
        });
        if (failedEarly[0]) {
            tts.shutdown();
            tts = null;
            return;
        }
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                // Events of an older utterance, flushed by a newer speak, carry an id that no
                // longer matches and are ignored; after stop the callback is null.
                SpeechPlaybackCallback callback = id.equals(utteranceId) ? playbackCallback : null;
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onDone(String id) {
                SpeechPlaybackCallback callback = id.equals(utteranceId) ? playbackCallback : null;
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String id) {
                SpeechPlaybackCallback callback = id.equals(utteranceId) ? playbackCallback : null;
                if (callback != null) {
                    callback.onError("speak failed");
                }
            }
        });
    }

    /** The language and voice of voiceId, set on the engine for the sentences read from now on. */
    private void applyVoice() {
        // For example, "en-GB-SoniaNeural" splits into en, GB and SoniaNeural, which gives Locale
        // en_GB; null or a name without a dash falls back to Locale.US.
        String[] parts = voiceId == null ? new String[0] : voiceId.split("-");
        tts.setLanguage(parts.length > 1 ? new Locale(parts[0], parts[1]) : Locale.US);
        // getVoices can return null. Names are matched case-insensitively; with several matches
        // the last one wins, and with none only the language is set.
        if (tts.getVoices() != null) {
            for (Voice voice : tts.getVoices()) {
                if (voice.getName().equalsIgnoreCase(voiceId)) {
                    tts.setVoice(voice);
                }
            }
        }
    }

    public void initSynthesizer() {
        prepare();
    }

    /** Reads text aloud; id names the utterance (sentence, row or favourite id). */
    public void speak(String text, String id, SpeechPlaybackCallback callback) {
        // An empty id replaces null, so the engine always gets an id and the listener's comparison
        // has a value.
        utteranceId = id == null ? "" : id;
        playbackCallback = callback;
        // Cleared first, so a sentence parked by an earlier call is replaced rather than spoken as
        // well.
        pendingText = null;
        if (!ttsReady) {
            // the engine binds asynchronously: the text is read once it is ready
            pendingText = text;
            prepare();
            return;
        }
        // QUEUE_FLUSH drops whatever is still being read, so only the newest sentence plays; a
        // failure to queue is reported at once.
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId) != TextToSpeech.SUCCESS && callback != null) {
            callback.onError("speak failed");
        }
    }

    public void playText(String text, String id, SpeechPlaybackCallback callback) {
        speak(text, id, callback);
    }

    /** Plays a local file or a URL; the callback also runs when it cannot be played. */
    public void play(String pathOrUrl, PlayCallback callback) {
        // The previous player is released and its callback dropped without firing.
        stopPlayer();
        playCallback = callback;
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        // Playback starts only once prepareAsync has finished, so a URL is not loaded on the
        // calling thread.
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        mediaPlayer.setOnCompletionListener(mp -> onPlayEnd(mp));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogUtils.logWarning("play failed: " + what + "/" + extra + " " + pathOrUrl);
            onPlayEnd(mp);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and onComplete runs once.
            return true;
        });
        try {
            mediaPlayer.setDataSource(pathOrUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.logWarning("play failed: " + e + " " + pathOrUrl);
            // Bad paths or state errors from setDataSource still end in the callback.
            onPlayEnd(mediaPlayer);
        }
    }

    public void playUrl(String url, PlayCallback callback) {
        play(url, callback);
    }

    public void playAudio(String path, PlayCallback callback) {
        play(path, callback);
    }

    private void onPlayEnd(MediaPlayer mediaPlayer) {
        // An end reported by a player that a newer play has already replaced is ignored.
        if (mediaPlayer != player) {
            return;
        }
        // Read before stopPlayer clears it.
        PlayCallback callback = playCallback;
        stopPlayer();
        if (callback != null) {
            callback.onComplete();
        }
    }

    private void stopPlayer() {
        playCallback = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Stops reading aloud and playback, without their callbacks. */
    public void stop() {
        // The parked sentence and the playback callback are cleared first, so neither a late init
        // nor the flushed utterance can call back.
        pendingText = null;
        playbackCallback = null;
        if (tts != null) {
            tts.stop();
        }
        stopPlayer();
    }

    /**
     * Every stop-named alias here runs the same full stop.
     */
    public void stopPlayback() {
        stop();
    }

    public void stopSynthesis() {
        stop();
    }

    public void stopSpeaking() {
        stop();
    }

    public void stopAudio() {
        stop();
    }

    public void stopPlaying() {
        stop();
    }

    /**
     * Records what the user says and recognises it. referenceText is the sentence to read ("" for
     * free speech). onResult always follows, also after stopRecognition or an error (then with the
     * text heard so far, maybe empty).
     */
    public void startRecognition(Activity activity, String referenceText, SpeechRecognizeCallback callback) {
        // Any earlier recognition is dropped without its onResult.
        cancelRecognizer();
        this.referenceText = referenceText;
        this.partialText = "";
        this.recognizeCallback = callback;
        // The timestamp in the name keeps each recording's file apart in the activity's cache dir.
        recordPath = new File(activity.getCacheDir(), "speech_" + System.currentTimeMillis() + ".m4a").getPath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtils.logWarning("record failed: " + e);
            // If recording cannot start, the recorder is released and recognition goes on without
            // it.
            stopRecorder();
        }
        recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                LogUtils.logDebugWithTag(TAG, "recognition error " + error);
                // onFailure comes first, then onResult with the partial text and confidence -1.
                if (recognizeCallback != null) {
                    recognizeCallback.onFailure();
                }
                finishRecognition(partialText, -1);
            }

            @Override
            public void onResults(Bundle results) {
                List<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                float[] confidences = results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES);
                // The first hypothesis and its confidence are taken; a missing list falls back to
                // partialText and missing scores to -1.
                finishRecognition(texts == null || texts.isEmpty() ? partialText : texts.get(0),
                        confidences == null || confidences.length == 0 ? -1 : confidences[0]);
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                List<String> texts = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (texts != null && !texts.isEmpty()) {
                    // Only the latest partial is kept, as the fallback for errors or empty
                    // results.
                    partialText = texts.get(0);
                }
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        // Free-form US English, with partial results turned on so that partialText fills in while
        // the user speaks.
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US")
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true));
        // callback is used here without a null check, so it must not be null.
        callback.onStart();
    }

    public void startEvaluation(Activity activity, String referenceText, SpeechRecognizeCallback callback) {
        startRecognition(activity, referenceText, callback);
    }

    /** Ends listening; the result of what was said still comes to onResult. */
    public void stopRecognition() {
        if (recognizer != null) {
            // stopListening still delivers results, which go through onResults to
            // finishRecognition.
            recognizer.stopListening();
        }
        // Stopping the recorder here finishes the file before the result arrives.
        stopRecorder();
    }

    private void finishRecognition(String text, float confidence) {
        stopRecorder();
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        SpeechRecognizeCallback callback = recognizeCallback;
        // Cleared before the call, so a second ending (an error after results) reports nothing
        // more.
        recognizeCallback = null;
        if (callback != null) {
            callback.onResult(text, evaluate(referenceText, text, confidence), recordPath);
        }
    }

    static VoiceEvaluationEntity evaluate(String referenceText, String text, float confidence) {
        PronunciationAssessment assessment = PronunciationAssessment.assess(referenceText, text, confidence);
        VoiceEvaluationEntity entity = new VoiceEvaluationEntity();
        // Overall and pronunciation scores are the same value.
        entity.overallScore = entity.pronunciationScore = assessment.pronunciationScore;
        entity.accuracyScore = assessment.accuracyScore;
        entity.fluencyScore = assessment.fluencyScore;
        entity.completenessScore = assessment.completenessScore;
        entity.prosodyScore = assessment.prosodyScore;
        // For free speech, the recognised text stands as the origin sentence.
        entity.originSentence = referenceText == null || referenceText.isEmpty() ? text : referenceText;
        entity.originSentenceWords = new ArrayList<>(assessment.referenceWords);
        entity.recognizeWords = new HashMap<>();
        // Each word the assessment scored becomes a WordEntity under the same key.
        for (String word : assessment.wordScores.keySet()) {
            WordEntity wordEntity = new WordEntity();
            wordEntity.accuracyScore = assessment.wordScores.get(word);
            entity.recognizeWords.put(word, wordEntity);
        }
        return entity;
    }

    private void stopRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio was captured
                LogUtils.logWarning("record stop: " + e);
            }
            // Released even when stop threw, so the microphone is freed.
            recorder.release();
            recorder = null;
        }
    }

    private void cancelRecognizer() {
        // Cleared first, so anything still arriving from the old session finds no callback.
        recognizeCallback = null;
        stopRecorder();
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    /** Drops every callback still waiting (a late result or the end of a sentence). */
    public void cancelPendingCallbacks() {
        // The engines keep running; only the callbacks go.
        recognizeCallback = null;
        playbackCallback = null;
        playCallback = null;
    }

    public void cancel() {
        cancelRecognizer();
    }

    /** Frees the engines; the next call starts them again. */
    public void release() {
        // Speech and playback stop, then recognition; the context stays set.
        stop();
        cancelRecognizer();
        if (tts != null) {
            tts.shutdown();
            tts = null;
            // With ttsReady false, the next speak calls prepare and starts a new engine.
            ttsReady = false;
        }
    }

    public void shutdown() {
        release();
    }

    /**
     * Called on the engine's thread, except for the error when queueing fails, which comes on the
     * thread that called speak.
     */
    public interface SpeechPlaybackCallback {
        void onStart();

        void onError(String msg);

        void onComplete();
    }

    /**
     * onStart and onFailure do nothing unless overridden; onResult is the one call always made.
     */
    public interface SpeechRecognizeCallback {
        void onResult(String recognizedText, VoiceEvaluationEntity evaluation, String audioFilePath);

        default void onStart() {
        }

        default void onFailure() {
        }
    }

    public interface PlayCallback {
        void onComplete();
    }

    /**
     * Adds nothing to PlayCallback, so either type can be passed to play.
     */
    public interface SpeechCallback extends PlayCallback {
    }
}
