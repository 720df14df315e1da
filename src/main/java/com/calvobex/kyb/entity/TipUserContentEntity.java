/*
 * Message entity that adds prompt text to the shared CommonEntity fields.
 */
package com.calvobex.kyb.entity;

import com.syridor.common.NotProguard;

/**
 * 提词消息实体
 */
@NotProguard
public class TipUserContentEntity extends CommonEntity {
    public String tipContent;
}
