/*
 * Holds a chat response: status message and state, usable seconds, lesson and scene ids, and the
 * messages. ChatEntity feeds a multi-type list, where getItemType returns dataType:
 * VIEW_TYPE_AI_MSG (0) for AI and VIEW_TYPE_USER_MSG (1) for the user. Fields marked 自定义 hold
 * screen state, such as play, translate and favourite selection.
 */
package com.calvobex.kyb.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calvobex.base.entity.VoiceEvaluationEntity;
import com.syridor.common.NotProguard;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class ChatListEntity implements Serializable {

    public static final int VIEW_TYPE_AI_MSG = 0;
    public static final int VIEW_TYPE_USER_MSG = 1;

    public String msg;
    public int state;
    public long usableSeconds;
    public int lessonId;
    public int sceneId;
    public List<ChatEntity> list;

    @NotProguard
    public static class ChatEntity implements Serializable, MultiItemEntity {

        public int dialogueId;// 对话ID
        public String role; // 角色
        public String msg; // 内容
        public String msgTran; // 翻译
        public String voiceUrl;
        public String spokenDetection; // 语法检测
        public int dataType; // 类型，0 AI消息， 1 用户消息
        public int lessonId; //课程ID
        public String uuid;
        public String tooltip; // 自定义
        public boolean isAiPlaySelected; // 自定义
        public boolean isUserPlaySelected;// 自定义
        public boolean isTranslateSelected;// 自定义
        public boolean isFavouriteSelected;// 自定义
        /**
         * Starts true, so grammar checking shows by default until the screen turns it off.
         */
        public boolean isGrammarCheckSelected = true;// 自定义
        public boolean isTipUseContentSelected;// 是否要显示Tip的使用内容  // 自定义
        public VoiceEvaluationEntity voiceEvaluationEntity;
        public boolean needAutoPlayAudio;// 自定义

        @Override
        public int getItemType() {
            // Any value other than 0 or 1 gives a view type with no matching constant here.
            return dataType;
        }
    }
}
