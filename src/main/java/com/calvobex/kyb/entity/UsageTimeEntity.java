/*
 * Serializable holder for the remaining usable time, counted in whole seconds.
 */
package com.calvobex.kyb.entity;

import com.syridor.common.NotProguard;

import java.io.Serializable;

@NotProguard
public class UsageTimeEntity implements Serializable {
    /**
     * 剩余可用时长（单位：s）
     */
    public int usableSeconds;
}
