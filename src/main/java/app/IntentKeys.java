/*
 * Declares the keys for values carried in page jumps, plus numeric page types 1 to 5 and modes 1
 * to 3.
 */
package app;

//======================================================================================================================
// 页面跳转传值相关的key
public class IntentKeys {

    public static final int PAGE_TYPE_1 = 1;
    public static final int PAGE_TYPE_2 = 2;
    public static final int PAGE_TYPE_3 = 3;
    public static final int PAGE_TYPE_4 = 4;
    public static final int PAGE_TYPE_5 = 5;

    /**
     * These strings equal the same-named constants in ArgKeys, and TEMPLATE_ID equals
     * ArgKeys.TEMPLATE_ID_ARG, so a value stored with a key from either class can be read with its
     * twin.
     */
    public static final String FROM_LIST = "fromList";
    public static final String ALBUM_PATH = "albumPath";
    public static final String FROM_MY_PAGE = "fromMyPage";
    public static final String PARAM_WORK = "param_work";
    public static final String PARAM_TEMPLATE = "param_template";
    public static final String PAGE = "page";
    public static final String SPECIAL_ID = "specialId";
    public static final String SPECIAL_TITLE = "specialTitle";
    public static final String SPECIAL_TYPE = "specialType";
    public static final String CHANNEL_ID = "channel_id";
    public static final String TEMPLATE_ID = "template_id";
    /**
     * MODE_1 matches ArgKeys.MODE_1. MODE_2 and MODE_3 are declared only here.
     */
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
}
