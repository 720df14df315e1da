/*
 * Holds a favourite id returned as a string.
 */
package com.calvobex.kyb.entity;

import com.syridor.common.NotProguard;

import java.io.Serializable;

@NotProguard
public class FavoriteEntity implements Serializable {

    public String id;
}
