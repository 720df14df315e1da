/*
 * Loads the kouyubao group into the atlas: two activity routes and one provider route. All three
 * share group name kouyubao, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import app.KouYuBaoServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvobex.kyb.ui.chat.ChatActivity;
import com.calvobex.kyb.ui.course.DailyCourseActivity;

import java.util.Map;

public class ARouter$$Group$$kouyubao implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/kouyubao/chat", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/kouyubao/chat", "kouyubao", null, -1, Integer.MIN_VALUE));
    // The key dailyCourse and the lowercase path in the meta are separate strings, so keep them in
    // step when renaming.
    atlas.put("/kouyubao/dailyCourse", RouteMeta.build(RouteType.ACTIVITY, DailyCourseActivity.class, "/kouyubao/dailycourse", "kouyubao", null, -1, Integer.MIN_VALUE));
    atlas.put("/kouyubao/service", RouteMeta.build(RouteType.PROVIDER, KouYuBaoServiceImpl.class, "/kouyubao/service", "kouyubao", null, -1, Integer.MIN_VALUE));
  }
}
