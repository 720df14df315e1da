package com.calvobex.base.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Pronunciation assessment of one recording: scores 0-100, the reference sentence and its words,
 * and the score of each reference word that was heard (keyed by the lower-case word).
 */
public class VoiceEvaluationEntity implements Serializable {
    public double overallScore;
    public double pronunciationScore;
    public double accuracyScore;
    public double fluencyScore;
    public double completenessScore;
    public double prosodyScore;
    public String originSentence;
    public List<String> originSentenceWords;
    public Map<String, WordEntity> recognizeWords;
    public String userVoiceUrl;
    public String uuid;
}
