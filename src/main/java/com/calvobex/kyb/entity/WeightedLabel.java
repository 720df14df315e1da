/*
 * A label with a weight, which defaults to 0.5, plus a hint and an index.
 */
package com.calvobex.kyb.entity;

public class WeightedLabel {
    public String label;
    public float weight = 0.5f;
    public String hint;
    public int index;
}
