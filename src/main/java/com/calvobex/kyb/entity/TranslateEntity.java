/*
 * Message entity that adds a translation result to the CommonEntity fields.
 */
package com.calvobex.kyb.entity;

import com.syridor.common.NotProguard;

/**
 * 翻译消息实体
 */
@NotProguard
public class TranslateEntity extends CommonEntity {
    public String translateResult;
}
