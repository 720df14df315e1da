/*
 * Score of one recognised word, copied from the assessment's per-word scores.
 */
package com.calvobex.base.entity;

import java.io.Serializable;

public class WordEntity implements Serializable {
    public double accuracyScore;
}
