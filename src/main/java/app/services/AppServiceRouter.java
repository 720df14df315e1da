/*
 * Static facade that forwards app-wide queries and actions to the IAppService that ARouter
 * resolves at "/app/service". Each method performs a fresh lookup rather than caching the service,
 * so this class holds no state. When the lookup yields null, string getters return "", boolean
 * checks return false, and void actions do nothing. Callers therefore get defaults instead of a
 * NullPointerException when no provider is registered, but they cannot tell a default apart from a
 * real answer.
 */
package app.services;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.service.IAppService;

public class AppServiceRouter {

    /**
     * The fallback is the empty string, not null, so results can be concatenated or compared
     * without a null check.
     */
    public static String getAppVersion() {
        IAppService service = getAppService();
        return service != null ? service.getAppVersion() : "";
    }

    public static String getAppName() {
        IAppService service = getAppService();
        return service != null ? service.getAppVersion() : "";
    }

    public static String getUserAgent() {
        IAppService service = getAppService();
        return service != null ? service.getUserAgent() : "";
    }

    public static String getSupportWeChatId() {
        IAppService service = getAppService();
        return service != null ? service.getSupportWeChatId() : "";
    }

    public static String getPayVideoUrl() {
        IAppService service = getAppService();
        return service != null ? service.getPayVideoUrl() : "";
    }

    public static boolean isAppDebug() {
        IAppService service = getAppService();
        return service != null && service.isDebug();
    }

    public static boolean isAppFirstLaunch() {
        IAppService service = getAppService();
        return service != null && service.isFirstLaunch();
    }

    /**
     * With no service resolved, the call is skipped and nothing tells the caller that no SDK setup
     * ran.
     */
    public static void initApp(Context context) {
        IAppService service = getAppService();
        if (service != null) {
            service.initSdk(context);
        }
    }

    public static void openPrivacyPolicy(Activity context) {
        IAppService service = getAppService();
        if (service != null) {
            service.openPrivacyPolicy(context);
        }
    }

    public static void navigate(RouteRequest request) {
        IAppService service = getAppService();
        if (service != null) {
            service.navigate(request);
        }
    }

    public static void showAlert(Context context, String title, String content) {
        IAppService service = getAppService();
        if (service != null) {
            service.showAlert(context, title, content);
        }
    }

    public static void checkUpdate() {
        IAppService service = getAppService();
        if (service != null) {
            service.checkUpdate();
        }
    }

    public static boolean isPrivacyAccepted() {
        IAppService service = getAppService();
        return service != null && service.isVip();
    }

    /**
     * navigation() returns Object. The cast assumes the provider registered at this path
     * implements IAppService, so a provider of another type would throw ClassCastException on
     * every call of this class.
     */
    private static IAppService getAppService() {
        return (IAppService) ARouter.getInstance().build("/app/service").navigation();
    }
}
