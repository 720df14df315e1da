/*
 * Static entry points to the account service found at "/login/service". Each public method
 * re-resolves the service through ARouter and delegates one call. The delegated call, not the
 * wrapper's name, decides the value; for example, getPhoneNumber returns service.getUserId(). With
 * no service, strings come back as "", the Long getters as 0L and booleans as false, while actions
 * and their callbacks are skipped. Some wrappers chain: getUid calls getUserId, which calls
 * getRawUsername; isRecommend calls isAutoLogin; and getDisplayName is gated by hasUserInfo.
 */
package app.services;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvobex.base.common.BaseUserInfo;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.base.service.ILoginService;
import com.calvobex.base.views.dialog.DialogCallback;

public class LoginServiceRouter {

    /**
     * The callback goes to service.fetchUserInfo. With no service it never receives any call, so
     * code waiting on it gets neither a result nor an error.
     */
    public static void removeAccount(HttpSubscriber<Object> callback) {
        ILoginService service = getLoginService();
        if (service != null) {
            service.fetchUserInfo(callback);
        }
    }

    public static void saveRobotHead(String headUrl) {
        ILoginService service = getLoginService();
        if (service != null) {
            service.setRobotHead(headUrl);
        }
    }

    public static void saveRobotVoiceId(String voiceId) {
        ILoginService service = getLoginService();
        if (service != null) {
            service.setRobotVoiceId(voiceId);
        }
    }

    public static void saveUserInfo(BaseUserInfo userInfo) {
        ILoginService service = getLoginService();
        if (service != null) {
            service.saveUserInfo(userInfo);
        }
    }

    public static void showLoginPage(FragmentActivity activity) {
        ILoginService service = getLoginService();
        if (service != null) {
            service.showLoginDialog(activity);
        }
    }

    public static void startLogin(FragmentActivity activity) {
        ILoginService service = getLoginService();
        if (service != null) {
            service.startLogin(activity);
        }
    }

    /**
     * As with removeAccount, dialogCallback is dropped without a call when the service is absent.
     */
    public static void showLoginDialog(FragmentActivity activity, DialogCallback dialogCallback) {
        ILoginService service = getLoginService();
        if (service != null) {
            service.login(activity, dialogCallback);
        }
    }

    /**
     * The seconds of free practice granted at sign-up. The fallback is a boxed 0L.
     */
    public static Long getRegGiveSeconds() {
        // With no service the result is 0L, so zero cannot tell "nothing granted" apart from "no
        // service".
        ILoginService service = getLoginService();
        if (service != null) {
            return service.getLoginTime();
        }
        return 0L;
    }

    /**
     * The user id shown, copied and sent with feedback: the user code.
     */
    public static String getUserId() {
        return getRawUsername();
    }

    /**
     * A second name for the same value: getUid calls getUserId, which calls getRawUsername, which
     * returns service.getUsername().
     */
    public static String getUid() {
        return getUserId();
    }

    public static String getRobotHead() {
        ILoginService service = getLoginService();
        return service != null ? service.getRobotHead() : "";
    }

    public static String getRobotVoiceId() {
        ILoginService service = getLoginService();
        return service != null ? service.getRobotVoiceId() : "";
    }

    // Returns the raw username without its prefix up to the first '-'
    public static String getDisplayName() {
        // Example: for "ab-cd-ef" the first '-' is at index 2, so substring(3) gives "cd-ef". For
        // "ab-" the result is "", and a name without '-' (or null) is returned unchanged. When
        // hasUserInfo() is false, the result is "" and the username is never read. One call
        // performs two service lookups.
        if (hasUserInfo()) {
            String displayName = getRawUsername();
            if (displayName != null && displayName.contains("-")) {
                return displayName.substring(displayName.indexOf("-") + 1);
            } else {
                return displayName;
            }
        } else {
            return "";
        }
    }

    public static Long getLoginTimestamp() {
        ILoginService service = getLoginService();
        if (service != null) {
            // Returns the service's getExpireTime(), with 0L as the fallback when no service
            // resolves.
            return service.getExpireTime();
        }
        return 0L;
    }

    public static String getPhoneNumber() {
        ILoginService service = getLoginService();
        return service != null ? service.getUserId() : "";
    }

    public static String getAvatarUrl() {
        ILoginService service = getLoginService();
        return service != null ? service.getNickname() : "";
    }

    /**
     * getUserId, getUid and getDisplayName are all built on this value, so changing what it
     * returns changes all of them.
     */
    public static String getRawUsername() {
        ILoginService service = getLoginService();
        return service != null ? service.getUsername() : "";
    }

    /**
     * The VIP end time (MineFragment shows it as the expiry).
     */
    public static String getEmail() {
        ILoginService service = getLoginService();
        return service != null ? service.getOpenId() : "";
    }

    public static String getNickname() {
        ILoginService service = getLoginService();
        return service != null ? service.getSessionId() : "";
    }

    /**
     * The type is forwarded unchanged and nothing is stored here; the service keeps whatever it
     * keeps.
     */
    public static void setLoginType(int type) {
        ILoginService service = getLoginService();
        if (service != null) {
            service.setLoginType(type);
        }
    }

    public static boolean isLoggedIn() {
        ILoginService service = getLoginService();
        return service != null && service.isRealNameVerified();
    }

    public static boolean hasUserInfo() {
        ILoginService service = getLoginService();
        return service != null && service.isVip();
    }

    public static boolean isNewUser() {
        ILoginService service = getLoginService();
        return service != null && service.isLogin();
    }

    public static boolean isPhoneBound() {
        ILoginService service = getLoginService();
        return service != null && service.isFirstLogin();
    }

    public static boolean clearUserInfo() {
        ILoginService service = getLoginService();
        return service != null && service.isPhoneBound();
    }

    public static boolean isGuest() {
        ILoginService service = getLoginService();
        return service != null && service.isSvip();
    }

    public static boolean isAutoLogin() {
        ILoginService service = getLoginService();
        return service != null && service.isAuthorized();
    }

    /**
     * isRecommend only returns isAutoLogin(), so the two always agree.
     */
    public static boolean isRecommend() {
        return isAutoLogin();
    }

    public static void clearLoginCache() {
        ILoginService service = getLoginService();
        if (service != null) {
            service.refreshUserInfo();
        }
    }

    public static boolean isTokenExpired() {
        ILoginService service = getLoginService();
        return service != null && service.isBanned();
    }

    public static void updateAvatar(String avatarUrl) {
        ILoginService service = getLoginService();
        if (service != null) {
            service.bindPhone(avatarUrl);
        }
    }

    public static void refreshUserInfo() {
        ILoginService service = getLoginService();
        if (service != null) {
            service.clearCache();
        }
    }

    public static void clearLoginInfo() {
        ILoginService service = getLoginService();
        if (service != null) {
            service.logout();
        }
    }

    /**
     * Every public method goes through this lookup. The cast assumes the provider at
     * "/login/service" implements ILoginService; otherwise each call throws ClassCastException.
     */
    private static ILoginService getLoginService() {
        return (ILoginService) ARouter.getInstance().build("/login/service").navigation();
    }

}
