/*
 * Process-wide holder of the signed-in user, created lazily with double-checked locking on a
 * volatile field. User info and login state are read from CacheStore when the instance is created
 * and written back on each change through this class. Login type, robot head, robot voice id and
 * token are read and written in CacheStore directly. Getters return an empty string, zero or false
 * when no user info is held. saveUserInfo, clearSession and logout move loginState between three
 * values: none, logged in and logged out.
 */
package com.calvobex.login;

import cache.CacheStore;

import com.calvobex.base.common.BaseUserInfo;
import com.calvobex.base.event.BaseLoginResultEvent;
import com.calvobex.base.utils.StringUtils2;
import com.syridor.common.EventBusUtils;

public class UserSession {

    /**
     * volatile ensures that a thread seeing a non-null reference also sees a fully built object.
     */
    private static volatile UserSession instance;

    private UserSession() {}

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }


    private static final String KEY_USER_INFO = "kyb_user_info_key";
    private static final String KEY_LOGIN_STATE = "kyb_user_login_state";
    private static final String KEY_LOGIN_TYPE = "kyb_user_login_type";
    private static final String KEY_ROBOT_VOICE_ID = "kyb_user_robot_voice_id";
    private static final String KEY_ROBOT_HEAD = "kyb_user_robot_head";
    private static final String KEY_LOGIN_TOKEN = "kyb_login_token";
    /**
     * These initializers run once, when the instance is built. STATE_NONE is static, so it is
     * already set when loginState is initialized even though it is declared later.
     */
    private BaseUserInfo userInfo = CacheStore.getObject(KEY_USER_INFO, BaseUserInfo.class);

    private int loginState = CacheStore.getInt(KEY_LOGIN_STATE, STATE_NONE);

    private static final int STATE_NONE = 0;
    private static final int STATE_LOGGED_IN = 1;
    private static final int STATE_LOGGED_OUT = 2;

    public void saveToken(String token) {
        CacheStore.putString(KEY_LOGIN_TOKEN, token);
    }

    public boolean hasUserInfo() {
        return userInfo != null;
    }

    public boolean isVerified() {
        // Only state 2 counts; any other value, or no user, returns false.
        return userInfo != null && userInfo.state == 2;
    }

    public boolean isLoggedOut() {
        return loginState == STATE_LOGGED_OUT;
    }

    public boolean isPhoneBound() {
        return userInfo != null && !StringUtils2.isEmptyText(userInfo.phone);
    }

    public boolean isVip() {
        return userInfo != null && userInfo.isVip;
    }

    /**
     * A non-VIP user gets an empty string even if an end time is stored.
     */
    public String getVipEndTime() {
        if (userInfo != null && userInfo.isVip) {
            return userInfo.vipEndTime;
        }
        return "";
    }

    public String getUsername() {
        return userInfo != null ? userInfo.username : "";
    }

    public String getUserCode() {
        return userInfo != null ? userInfo.userCode : "";
    }

    public String getHeadUrl() {
        return userInfo != null ? userInfo.headUrl : "";
    }

    public long getUsedSeconds() {
        return userInfo != null ? userInfo.usedSeconds : 0;
    }

    public long getRegGiveSeconds() {
        return userInfo != null ? userInfo.regGiveSeconds : 0;
    }



    /**
     * info must be non-null because its token is read. The logged-in state is stored first, then
     * the user info, then the token.
     */
    public void saveUserInfo(BaseUserInfo info) {
        loginState = STATE_LOGGED_IN;
        CacheStore.putInt(KEY_LOGIN_STATE, STATE_LOGGED_IN);
        this.userInfo = info;
        CacheStore.putObject(KEY_USER_INFO, info);
        saveToken(info.token);
    }

    /**
     * Unlike logout, this resets to STATE_NONE by removing the stored state, keeps the robot head
     * and voice id, and posts no event.
     */
    public void clearSession() {
        loginState = STATE_NONE;
        userInfo = null;
        CacheStore.remove(KEY_LOGIN_TOKEN);
        CacheStore.remove(KEY_USER_INFO);
        CacheStore.remove(KEY_LOGIN_STATE);
    }

    public void logout() {
        loginState = STATE_LOGGED_OUT;
        userInfo = null;
        CacheStore.remove(KEY_ROBOT_HEAD);
        CacheStore.remove(KEY_ROBOT_VOICE_ID);
        CacheStore.remove(KEY_USER_INFO);
        CacheStore.remove(KEY_USER_INFO);
        CacheStore.remove(KEY_LOGIN_TOKEN);
        CacheStore.putInt(KEY_LOGIN_STATE, STATE_LOGGED_OUT);
        EventBusUtils.post(new BaseLoginResultEvent());
    }

    public void handleAuthCode(int code) {
        // Only 401, 402 and 406 force a logout; any other code is ignored.
        if (code == 401 || code == 402 || code == 406) {
            logout();
        }
    }


    public void saveLoginType(int type) {
        CacheStore.putInt(KEY_LOGIN_TYPE, type);
    }

    public int getLoginType() {
        // Returns 0 when no login type has been saved.
        return CacheStore.getInt(KEY_LOGIN_TYPE, 0);
    }

    public void saveRobotHead(String head) {
        CacheStore.putString(KEY_ROBOT_HEAD, head);
    }

    public String getRobotHead() {
        return CacheStore.getString(KEY_ROBOT_HEAD);
    }

    public void saveRobotVoiceId(String voiceId) {
        CacheStore.putString(KEY_ROBOT_VOICE_ID, voiceId);
    }

    public String getRobotVoiceId() {
        return CacheStore.getString(KEY_ROBOT_VOICE_ID);
    }
}
