/*
 * Runs or cancels Runnables on the main thread through one shared Handler that can be called from
 * any thread.
 */
package com.syridor.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler工具类
 * post 发送事件
 * postDelayed 延时发送
 * removeCallbacks 清除任务
 */
public class MainThreadUtils {

  /**
   * The Handler is bound to the main Looper when the class loads, so every posted Runnable runs on
   * the main thread.
   */
  private static Handler mainHandler = new Handler(Looper.getMainLooper());

  private MainThreadUtils() {

  }

  public static void post(Runnable runnable) {
    mainHandler.post(runnable);
  }

  public static void postDelayed(Runnable runnable, long delayMills) {
    mainHandler.postDelayed(runnable, delayMills);
  }

  /**
   * Removes only pending posts of this same Runnable instance.
   */
  public static void removeCallbacks(Runnable runnable){
    mainHandler.removeCallbacks(runnable);
  }
}
