/*
 * Wraps the default EventBus so that registering or unregistering the same object twice does no
 * harm.
 */
package com.syridor.common;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 事件发布工具类
 * register 注册事件
 * unregister 取消事件
 * post 发布事件
 */
public class EventBusUtils {

  public static void register(Object object) {
    // EventBus rejects a second registration of the same subscriber, so this check is needed.
    if (!EventBus.getDefault().isRegistered(object)){
      EventBus.getDefault().register(object);
    }
  }

  public static void unregister(Object object){
    if (EventBus.getDefault().isRegistered(object)){
      EventBus.getDefault().unregister(object);
    }
  }

  public static void post(Object object){
    EventBus.getDefault().post(object);//这里是发送一个事件Object对象
  }
}
