/*
 * Stands in for the pronunciation-assessment engine of a cloud speech SDK, which cannot be had (it
 * scored a recording against a reference text: accuracy, fluency, completeness, prosody, an overall
 * pronunciation score and a score per word). This one scores from text alone: the words the
 * recognizer heard are aligned with the reference words (word-level edit distance). A word heard as
 * written scores 100, a near miss its letter similarity, a word not heard 0, scaled by the
 * recognizer's confidence. Extra or garbled words lower fluency, missing ones completeness; prosody
 * cannot be heard in text and is their mean. Weights of the overall score: accuracy 40 %, the
 * others 20 % each.
 */
package com.speech.assessment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PronunciationAssessment {

    public List<String> referenceWords;
    /** Accuracy of each reference word, the best one when a word repeats. */
    public final Map<String, Double> wordScores = new HashMap<>();
    public double accuracyScore;
    public double fluencyScore;
    public double completenessScore;
    public double prosodyScore;
    public double pronunciationScore;

    /** Lower-case words without punctuation; each is a substring of the lower-cased text. */
    public static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : (text == null ? "" : text).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}']+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /**
     * An empty reference means free speech: the heard words are their own reference. confidence is
     * the recognizer's 0..1 confidence in the text, negative when it gave none.
     */
    public static PronunciationAssessment assess(String reference, String recognized, float confidence) {
        PronunciationAssessment result = new PronunciationAssessment();
        List<String> heard = words(recognized);
        List<String> ref = words(reference);
        result.referenceWords = ref.isEmpty() ? heard : ref;
        ref = result.referenceWords;
        int n = ref.size();
        int m = heard.size();
        // cost[i][j]: cheapest alignment of the first i reference words with the first j heard ones
        double[][] cost = new double[n + 1][m + 1];
        for (int i = 0; i <= n; i++) {
            for (int j = 0; j <= m; j++) {
                cost[i][j] = i == 0 || j == 0 ? i + j : Math.min(Math.min(cost[i - 1][j], cost[i][j - 1]) + 1,
                        cost[i - 1][j - 1] + 1 - similarity(ref.get(i - 1), heard.get(j - 1)));
            }
        }
        double scale = confidence < 0 ? 100 : 100 * Math.min(confidence, 1f);
        double accuracy = 0;
        int said = 0;
        for (int i = n, j = m; i > 0; ) {
            String word = ref.get(i - 1);
            double s = j > 0 ? similarity(word, heard.get(j - 1)) : 0;
            if (j > 0 && cost[i][j] == cost[i - 1][j - 1] + 1 - s) {
                i--;
                j--;
                said += s >= 0.5 ? 1 : 0;
            } else if (j > 0 && cost[i][j] == cost[i][j - 1] + 1) {
                j--;
                continue;
            } else {
                i--;
                s = 0;
            }
            accuracy += s * scale;
            result.wordScores.merge(word, (double) Math.round(s * scale), Math::max);
        }
        result.accuracyScore = n == 0 ? 0 : Math.round(accuracy / n);
        result.completenessScore = n == 0 ? 0 : Math.round(100.0 * said / n);
        result.fluencyScore = m == 0 ? 0 : Math.round(100.0 * said / m);
        result.prosodyScore = Math.round((result.fluencyScore + result.completenessScore) / 2);
        result.pronunciationScore = Math.round(0.4 * result.accuracyScore + 0.2 * result.fluencyScore
                + 0.2 * result.completenessScore + 0.2 * result.prosodyScore);
        return result;
    }

    /** 1 - letter edit distance / longer length. */
    private static double similarity(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int up = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = up;
            }
        }
        return 1 - (double) row[b.length()] / Math.max(1, Math.max(a.length(), b.length()));
    }
}
