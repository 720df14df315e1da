/*
 * Holds one follow-reading line: its text, translation, AI and user audio URLs, and the user's
 * role. It also carries screen state for whether it was read and its evaluation result.
 */
package com.calvobex.kyb.entity;

import com.calvobex.base.entity.VoiceEvaluationEntity;
import com.syridor.common.NotProguard;

import java.io.Serializable;

@NotProguard
public class FollowReadingMsgEntity implements Serializable {


    public String uuid;
    public String content;
    public String tran;// 翻译
    public String aiVoiceUrl;
    public String userVoiceUrl;
    public String user;
    public boolean isReadComplete; // 自定义
    public VoiceEvaluationEntity voiceEvaluationEntity; // 自定义
}
