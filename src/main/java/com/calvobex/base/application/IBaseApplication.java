/*
 * Lifecycle hooks that BaseApplication calls on each registered module at fixed points of startup,
 * privacy consent and memory trimming.
 */
package com.calvobex.base.application;

import android.app.Application;

import com.syridor.common.NotProguard;

@NotProguard
public interface IBaseApplication {
    //在BaseApplication.onCreate中执行
    void onCreate(Application application);

    /**
     * 这里可以处理SDK或者 需要手机隐私政策的框架的初始化工作
     */
    void startInit(Application application);

    /**
     * Called after every module's onCreate hook and after the main-process setup in
     * BaseApplication.onCreate.
     */
    void onCreateMainProcess(Application application);


    void onCreateOtherProcess(Application application);


    /**
     * 由 BaseApplication.notifyDelayInit 调用
     */
    void delayInit(Application application);

    void onTrimMemory(int level);

}
