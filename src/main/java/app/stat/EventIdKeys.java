/*
 * Literal id tags for analytics events, loosely grouped by feature: sharing, capture, ads,
 * cashier, login, works and video pages. Several values repeat strings from the other key classes,
 * so an equal string cannot show which class a caller used.
 */
package app.stat;

public class EventIdKeys {
    /**
     * Contains underscores, the separator CommonStatUtils puts between name parts, so an event
     * name built with it shows more parts than fields set.
     */
    public static final String CASHIER_CONFIRM_DIALOG_QUESTION="Cashier_confirmDialog_question";
    public static final String MY_BANNER = "myBanner";
    public static final String DELETE = "delete";
    public static final String PRE_MAKE_DIALOG = "preMakeDialog";
    public static final String RETURN = "return";
    public static final String DY_SHARE = "dyshare";
    public static final String WXQ_SHARE = "wxqshare";
    public static final String FRIEND_SHARE = "friendshare";
    public static final String EDIT = "edit";
    public static final String FINGER = "finger";
    /**
     * Same value as ClickEventKeys.CLOSE.
     */
    public static final String CLOSE = "close";
    /**
     * ALL here, and later LOGIN, VIP and MODEL, hold the same strings as the matching PageKeys
     * constants.
     */
    public static final String ALL = "all";
    public static final String ALBUM = "album";
    public static final String CAMERA_CHANGE = "camerachange";
    public static final String FACE_SCAN = "facescan";
    public static final String PHOTO = "photo";
    public static final String CHOOSE_OTHERS = "chooseothers";
    public static final String UNLOCK = "unlock";
    public static final String QQ_SHARE = "qqshare";
    public static final String OTHER_EFFECT = "otherEffect";
    public static final String PHOTO_ACCESS = "photoaccess";
    public static final String CAMERA_ACCESS = "cameraaccess";
    public static final String IMEI_ACCESS = "imeiaccess";
    public static final String RECOMMEND_DIALOG = "recommendDialog";
    public static final String INSERT_AD = "insertad";
    public static final String LEAVE_BUTTON = "leaveButton";
    public static final String CANCEL_BUTTON = "cancelButton";
    public static final String CONFIG = "config";
    public static final String OS_CONFIG = "osConfig";
    public static final String TEMPLATE_LIST = "templatelist";
    public static final String TAB = "tab";
    public static final String SET_UP = "setUp";
    public static final String ROUND2 = "round2";

    public static final String PANGOLIN = "pangolin";
    public static final String PANGOLIN_SIDE = "pangolinSide";
    public static final String THIRD_PARTY = "thirdparty";
    public static final String QQ = "qq";
    public static final String QQ_SIDE = "qqSide";
    public static final String WUCHU = "wuchu";

    public static final String PANGOLIN_JILIAD = "pangolinJiliad";
    public static final String QQ_JILIAD = "qqJiliad";
    public static final String OPTIONAL = "optional";

    public static final String TEMPLATE_LIST_RETRY = "templatelistRetry";
    public static final String JILIAD_TOAST = "jiliadToast";

    public static final String NEW_INSERT_AD = "newInsertad";
    public static final String OLD_INSERT_AD = "oldInsertad";
    public static final String RECOMMEND_SR = "recommendSR";


    public static final String ACTIVITY = "activity";

    public static final String FIRST_TIME = "firstTime";

    public static final String RETRY = "retry";

    /**
     * Values are case-sensitive, and this group starts with a capital C, unlike most ids here.
     */
    public static final String CASHIER = "Cashier";
    /**
     * Each cashier id extends the one before it: Cashier, then Cashier_confirmDialog, then _paid
     * or _question. These strings therefore share their leading text.
     */
    public static final String CASHIER_CONFIRM_DIALOG = "Cashier_confirmDialog";
    public static final String CASHIER_CONFIRM_DIALOG_PAID = "Cashier_confirmDialog_paid";

    public static final String AD = "ad";
    public static final String LOGIN = "login";//登录弹窗
    public static final String VIP = "vip";
    public static final String CHANNEL = "channel";
    public static final String MODEL = "model";

    public static final String WAITOR = "waitor";//迎宾页面
    //我的
    public static final String SETTING = "setting";//设置页

    public static final String WORKS = "works";//我的作品
    public static final String SHARE = "share";//分享

    public static final String MAKE = "make";//合成
    public static final String SHOT = "shot";//拍摄

    public static final String MATERIAL_DIALOG = "materialdialog";//素材必做弹窗
    /**
     * Equals MATERIAL_DIALOG with "out" appended.
     */
    public static final String MATERIAL_DIALOG_OUT = "materialdialogout";


    /**
     * The _sure and _anew variants append an underscore part to this value, the same separator
     * used in built event names.
     */
    public static final String PHOTO_SURE_PAGE = "photosurepage";//模板照片确认弹窗
    public static final String PHOTO_SURE_PAGE_SURE = "photosurepage_sure";//确认使用
    public static final String PHOTO_SURE_PAGE_ANEW = "photosurepage_anew";

    public static final String PHOTO_WRONG = "photowrong";//效验图片不通过后的那个弹窗

    public static final String VIDEO_MAKE = "videomake";//视频合成
    public static final String VIDEO_CANCEL = "videocancel";//取消合成
    public static final String VIDEO_PUSH = "videopush";
    /**
     * VIDEO_PAGE_SAVE and VIDEO_PAGE_SHARE extend this value with an underscore suffix in the same
     * way.
     */
    public static final String VIDEO_PAGE = "videopage";//视频播放页
    public static final String VIDEO_PAGE_SAVE = "videopage_save";//保存
    public static final String VIDEO_PAGE_SHARE = "videopage_share";//分享

}
