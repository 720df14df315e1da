package com.calvobex.base.service;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvobex.base.common.BaseUserInfo;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.base.views.dialog.DialogCallback;

public interface ILoginService extends IProvider {
    /**
     * 弹出登录对话框
     */
    void showLoginDialog(FragmentActivity activity);

    /**
     * 登录
     */
    void login(FragmentActivity activity, DialogCallback callback);

    /**
     * 开始登录
     */
    void startLogin(FragmentActivity activity);

    /**
     * 退出登录
     */
    void logout();

    /**
     * 是否已登录
     *
     * @return boolean
     */
    boolean isLogin();

    /**
     * 是否已授权
     *
     * @return boolean
     */
    boolean isAuthorized();

    /**
     * 绑定手机
     */
    void bindPhone(String sessionId);

    /**
     * 是否已绑定手机号
     *
     * @return boolean
     */
    boolean isPhoneBound();

    /**
     * 获取OpenID
     *
     * @return String
     */
    String getOpenId();

    /**
     * 刷新用户信息
     */
    void refreshUserInfo();

    /**
     * 获取用户ID
     *
     * @return String
     */
    String getUserId();

    /**
     * 获取AI伙伴头像
     *
     * @return String
     */
    String getRobotHead();

    void setRobotHead(String headUrl);

    /**
     * 获取昵称
     *
     * @return String
     */
    String getNickname();

    /**
     * 获取用户名
     *
     * @return String
     */
    String getUsername();

    /**
     * 获取AI伙伴音色
     *
     * @return String
     */
    String getRobotVoiceId();

    void setRobotVoiceId(String voiceId);

    /**
     * 是否VIP
     *
     * @return boolean
     */
    boolean isVip();

    /**
     * 是否超级vip
     *
     * @return boolean
     */
    boolean isSvip();

    /**
     * 获取VIP过期时间
     *
     * @return long
     */
    long getExpireTime();

    /**
     * 是否已实名认证
     *
     * @return boolean
     */
    boolean isRealNameVerified();

    /**
     * 设置登录类型
     */
    void setLoginType(int type);

    /**
     * 是否首次登录
     *
     * @return boolean
     */
    boolean isFirstLogin();

    /**
     * 清除缓存
     */
    void clearCache();

    /**
     * 是否已禁用
     *
     * @return boolean
     */
    boolean isBanned();

    /**
     * 获取Session ID
     *
     * @return String
     */
    String getSessionId();

    /**
     * 获取用户信息
     */
    void fetchUserInfo(HttpSubscriber<Object> subscriber);

    /**
     * 更新用户信息
     */
    void saveUserInfo(BaseUserInfo info);

    /**
     * 获取登录时间
     *
     * @return long
     */
    long getLoginTime();
}
