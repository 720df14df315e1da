/*
 * Registers the share service provider at /share/service in group share, with no params, priority
 * -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvobex.ShareServiceProvider;

import java.util.Map;

public class ARouter$$Group$$share implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/share/service", RouteMeta.build(RouteType.PROVIDER, ShareServiceProvider.class, "/share/service", "share", null, -1, Integer.MIN_VALUE));
  }
}
