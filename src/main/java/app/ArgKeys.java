/*
 * Collects the string keys used to pass values between pages, along with groups of numeric codes
 * for types, statuses, flags, sources and error results. Every field is a static final constant,
 * so Java inlines its value where it is used, and a changed value only takes effect in code that
 * is recompiled.
 */
package app;

//=========================================================================================================
// 页面之间传参使用的key与常量
public class ArgKeys {

    /**
     * Each key is matched as an exact, case-sensitive string by the code that stores a value and
     * the code that reads it, so both sides must use the same constant.
     */
    public static final String TEMPLATE_ID_ARG = "template_id";
    public static final String WORK_ID = "workId";
    public static final String TAB_TYPE = "tab_type";
    public static final String TAB_NAME = "tab_name";
    public static final String COURSE_INTRODUCTION = "course_introduction";
    public static final String COURSE_ENTITY = "course_entity";
    public static final String COURSE_ID = "course_id";
    public static final String CHAT_ENTITY = "chat_entity";
    public static final String SCENE_ENTITY = "scene_entity";
    public static final String VOICE_EVALUATION_ENTITY = "voice_evaluation_entity";
    public static final String AI_FRIEND_ENTITY = "ai_friend_entity";
    public static final String COMPREHENSIVE_ANALYST_ENTITY = "comprehensive_analyst_entity";
    /**
     * These keys, along with FROM_LIST, FROM_MY_PAGE and CHANNEL_ID, hold the same strings as the
     * same-named constants in IntentKeys, and TEMPLATE_ID_ARG equals IntentKeys.TEMPLATE_ID, so
     * both copies must change together.
     */
    public static final String PARAM_WORK = "param_work";
    public static final String PARAM_TEMPLATE = "param_template";
    public static final String PAGE = "page";
    public static final String ALBUM_PATH = "albumPath";
    public static final String SPECIAL_ID = "specialId";
    public static final String SPECIAL_TITLE = "specialTitle";
    public static final String SPECIAL_TYPE = "specialType";
    public static final int MODE_1 = 1;
    public static final String FROM = "from";
    /**
     * The role names are lowercase, and string comparison is case-sensitive, so "User" would not
     * match ROLE_USER.
     */
    public static final String ROLE_ASSISTANT = "assistant";
    public static final String ROLE_USER = "user";
    /**
     * Numeric groups overlap: TYPE_1, STATUS_1, FLAG_1, SUB_TYPE_1, SOURCE_1 and MODE_1 all equal
     * 1, so a bare number does not show which group it came from.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    /**
     * Error codes are negative, which keeps them apart from the STATUS values 0 to 2.
     */
    public static final int ERROR_CODE_1 = -1;
    public static final int ERROR_CODE_2 = -2;
    public static final int ERROR_CODE_3 = -3;
    public static final int CODE_632 = 632;
    public static final int CODE_707 = 707;
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final String SENTENCE = "sentence";
    public static final String WORD = "word";
    /**
     * SOURCE_NONE (-1) and SOURCE_DEFAULT (0) sit below the numbered sources 1 to 5. The SUB_TYPE
     * constants are declared between them but form a separate group.
     */
    public static final int SOURCE_NONE = -1;
    public static final int SUB_TYPE_1 = 1;
    public static final int SOURCE_DEFAULT = 0;
    public static final int SUB_TYPE_2 = 2;
    public static final int SOURCE_1 = 1;
    public static final int SOURCE_2 = 2;
    public static final int SOURCE_3 = 3;
    public static final int SOURCE_4 = 4;
    public static final int SOURCE_5 = 5;
    public static final String FROM_LIST = "fromList";
    public static final String FROM_PUSH = "fromPush";
    public static final String FROM_MY_PAGE = "fromMyPage";
    public static final String FROM_LIKE = "fromLike";
    public static final String FROM_SYSTEM = "fromSystem";
    public static final String CHANNEL_ID = "channel_id";
    public static final String USED_TIME_SECONDS = "used_time_seconds";
}
