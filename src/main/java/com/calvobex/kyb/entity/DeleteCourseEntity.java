/*
 * Holds a delete-course response with a single state code.
 */
package com.calvobex.kyb.entity;

import com.syridor.common.NotProguard;

import java.io.Serializable;

@NotProguard
public class DeleteCourseEntity implements Serializable {

    public int state;
}
