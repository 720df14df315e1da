/*
 * Adds the upgrade group's only route, a provider at /upgrade/service built from the upgrade
 * service class, with no params, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvobex.upgrade.UpgradeServiceProvider;

import java.util.Map;

public class ARouter$$Group$$upgrade implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/upgrade/service", RouteMeta.build(RouteType.PROVIDER, UpgradeServiceProvider.class, "/upgrade/service", "upgrade", null, -1, Integer.MIN_VALUE));
  }
}
