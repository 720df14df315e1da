/*
 * Fills the router's atlas map with the app group's routes, three activities and one provider,
 * each keyed by its path. A put with an equal key replaces the earlier entry, so loading twice
 * still leaves four entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvobex.app.ui.AppStartActivity;
import com.calvobex.app.ui.DebugActivity;
import com.calvobex.app.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;

import appservice.AppServiceProvider;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the camel case of debugInfo, but the path stored in the meta is lowercase, so
    // rename both together.
    atlas.put("/app/debugInfo", RouteMeta.build(RouteType.ACTIVITY, DebugActivity.class, "/app/debuginfo", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/launch", RouteMeta.build(RouteType.ACTIVITY, AppStartActivity.class, "/app/launch", "app", new HashMap<String, Integer>() {{put("uri", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/service", RouteMeta.build(RouteType.PROVIDER, AppServiceProvider.class, "/app/service", "app", null, -1, Integer.MIN_VALUE));
  }
}
