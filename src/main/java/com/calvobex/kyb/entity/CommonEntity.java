/*
 * Holds a generic response with a message and a state code.
 */
package com.calvobex.kyb.entity;

import com.syridor.common.NotProguard;

import java.io.Serializable;

@NotProguard
public class CommonEntity implements Serializable {

    public String msg;
    public int state;
}
