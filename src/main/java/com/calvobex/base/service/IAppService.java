package com.calvobex.base.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvobex.base.router.RouteRequest;

public interface IAppService extends IProvider {
    /**
     * 获取客服微信号
     *
     * @return String
     */
    String getSupportWeChatId();

    /**
     * 获取App版本
     *
     * @return String
     */
    String getAppVersion();

    /**
     * 获取收银台引导视频地址
     */
    String getPayVideoUrl();

    /**
     * 获取DeviceID
     *
     * @return String
     */
    String getDeviceId();

    /**
     * 是否为VIP
     *
     * @return boolean
     */
    boolean isVip();

    /**
     * 是否夜间模式
     *
     * @return boolean
     */
    boolean isNightMode();

    /**
     * 是否首次启动
     *
     * @return boolean
     */
    boolean isFirstLaunch();

    /**
     * 路由跳转
     */
    void navigate(RouteRequest request);

    /**
     * 获取UA
     *
     * @return String
     */
    String getUserAgent();

    /**
     * 打开隐私政策
     */
    void openPrivacyPolicy(Activity activity);

    /**
     * 是否Debug模式
     *
     * @return boolean
     */
    boolean isDebug();

    /**
     * 初始化SDK
     */
    void initSdk(Context context);

    /**
     * 检测更新
     */
    void checkUpdate();

    /**
     * 显示弹窗
     */
    void showAlert(Context context, String msg1, String msg2);
}
