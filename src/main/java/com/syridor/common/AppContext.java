/*
 * Keeps the process-wide Application in a static field that init sets and getApplication reads,
 * and offers checks on whether a Context is still usable.
 */
package com.syridor.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * application 初始化设置
 * @see #init(Application)
 */
public class AppContext {

  public static Application application;

  /**
   * Null or any non-Activity context gives false, since instanceof fails for both.
   */
  public static boolean isActivityAlive(Context context) {
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      return !activity.isDestroyed() && !activity.isFinishing();
    }
    return false;
  }

  /**
   * 推荐使用，比 isActivityAlive 更宽泛，context 有可能为应用程序
   * */
  public static boolean isContextValid(Context context) {
    if (context == null) return false;
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      return !activity.isDestroyed() && !activity.isFinishing();
    }
    return true;
  }

  public static Application getApplication() {
    // Only debug builds throw; otherwise, if init was never called, this returns null.
    if (application == null && AppConfig.DEBUG) {
      throw new RuntimeException("You should call init first");
    }
    return application;
  }

  public static void init(Application app) {
    if (app == null && AppConfig.DEBUG) {
      throw new RuntimeException("Application is null");
    }
    application = app;
  }
}
