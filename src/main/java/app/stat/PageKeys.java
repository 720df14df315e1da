/*
 * Literal page-name tags for analytics. Each constant is only a string, so the value, not the
 * constant name, is what gets recorded.
 */
package app.stat;

//页面使用
public class PageKeys {


    public static final String START_PAGE = "startpage";//开屏

    public static final String ALL = "all";//全局
    /**
     * MODEL_PAGE and MODEL differ only by the Page suffix: "modelPage" versus "model".
     */
    public static final String MODEL_PAGE = "modelPage";//模板主页服务
    public static final String MODEL = "model";//模板页
    public static final String MY_PAGE = "myPage";//个人中心
    public static final String LOGIN = "login"; //登录
    public static final String FREE_TEMPLATE = "freeTemplate";
    public static final String MATERIAL_PAGE = "materialPage";

    public static final String KOUKOU = "koukou";
    public static final String KOU_BODY = "koubody";
    public static final String KOU_FACE = "kouface";
    public static final String KADIAN = "kadian";
    public static final String ADD_PAGE = "addPage";
    public static final String SHARE_PAGE = "sharePage";
    public static final String MY_WORKS = "myworks";
    public static final String VIP_CONTACT = "vipcontact";

    /**
     * Same value as EventIdKeys.VIP and ClickEventKeys.VIP.
     */
    public static final String VIP = "vip";//vip会员页
    public static final String HOME_PAGE = "homePage";//主页服务
    public static final String FACE_SHOW = "faceshow";
    public static final String TARGET = "target";

    public static final String API = "api";//API开放平台

    public static final String PRIVACY = "privacy";
}
