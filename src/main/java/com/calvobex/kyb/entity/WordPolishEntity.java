/*
 * Serializable pair holding a word and a uuid string.
 */
package com.calvobex.kyb.entity;

import com.syridor.common.NotProguard;

import java.io.Serializable;

@NotProguard
public class WordPolishEntity implements Serializable {
    public String word;
    public String uuid;
}
