/*
 * Collects the route paths registered with ARouter and the extra keys passed between pages,
 * grouped by feature module in nested constant interfaces. Each path starts with a module segment,
 * which ARouter takes as the route group by default. Router receives these strings through
 * RouteRequest.withPath and parses them as URIs.
 */
package com.calvobex.base.router;

public class RouterPaths {

    /**
     * Scheme and host prefix for app links, kept apart from the module paths below, which carry no
     * scheme.
     */
    public static final String SCHEME = "app://router.example";

    /*
        APP Paths
     */
    public interface AppPaths {
        String SERVICE = "/app/service";
        String MAIN = "/app/main";
        /**
         * SchemeFilterActivity opens this path, with CLEAR_TOP and NEW_TASK, whenever it has no
         * link or no running activity to route from.
         */
        String LAUNCH = "/app/launch";
        String ABOUT = "/app/about";
        String DEBUG_INFO = "/app/debugInfo";
        String SETTING = "/app/setting";
    }

    /*
        WEB VIEW Paths
     */
    public interface WebPaths {
        String WEB_VIEW = "/base/webView";
    }

    /*
        Template Paths
     */
    public interface TemplatePaths {
        String DETAIL = "/template/detail";
        String WORK_DETAIL = "/template/workDetail";
    }

    /*
        Cartoon Paths
     */
    public interface CartoonPaths {
        String SERVICE = "/cartoon/service";
        String PREVIEW = "/cartoon/preview";
        String RESULT = "/cartoon/result";
    }

    /*
        Cutout Paths
     */
    public interface CutoutPaths {
        String SERVICE = "/cutout/service";
        String MAIN = "/cutout/main";
    }

    /*
        Pay Paths
     */
    public interface PayPaths {
        String SERVICE = "/pay/service";
        String NEW_VIP = "/pay/newVip";
        String OLD_VIP = "/pay/oldVip";
    }

    /*
        Share Paths
     */
    public interface SharePaths {
        String SERVICE = "/share/service";
    }

    /*
        KouYuBao Paths
     */
    public interface KouyubaoPaths {
        String SERVICE = "/kouyubao/service";
        String CHAT = "/kouyubao/chat";
        String DAILY_COURSE = "/kouyubao/dailyCourse";
        String DETAIL = "/kouyubao/detail";
    }

    /*
        Login Paths
     */
    public interface LoginPaths {
        String SERVICE = "/login/service";
    }

    /*
        AD Paths
     */
    public interface AdPaths {
        String SERVICE = "/ad/service";
    }


    /*
        Image Paths
     */
    public interface ImagePaths {
        String SERVICE = "/imageFace/service";
        String DETAIL = "/imageFace/detail";
    }


    /*
       Video Paths
    */
    public interface FaceSwapPaths {
        String SERVICE = "/faceSwap/service";
        /**
         * Uses the videoFace segment while its siblings use faceSwap, so by default it falls in a
         * different ARouter group.
         */
        String SPECIAL_LIST = "/videoFace/specialList";
        String DETAIL = "/faceSwap/detail";
    }

    /*
        Upgrade Paths
     */
    public interface UpgradePaths {
        String SERVICE = "/upgrade/service";
    }

    /*
        ExtraKeys
     */
    public interface ExtraKeys {
        /**
         * Key under which SchemeFilterActivity stores the incoming link string in the bundle sent
         * to LAUNCH.
         */
        String URI = "uri";
        String CHANNEL_ID = "channelId";
        String TEMPLATE_ID = "templateId";
        String MAIN_TAB = "main";
        String SETTING_TAB = "setting";
        String VIDEO_TAB = "video";
        String GUIDE_TAB = "guide";
        String MY_WORK_TAB = "myWork";
        String CUSTOM_TAB = "custom";
        String TAB = "tab";
        int DEFAULT_TYPE = 1;
    }
}
