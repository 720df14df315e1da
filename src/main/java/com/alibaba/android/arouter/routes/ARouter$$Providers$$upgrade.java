/*
 * Registers the upgrade provider by interface name. This meta is built apart from the one in the
 * upgrade group file, so the two hold equal fields but are different objects.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.calvobex.upgrade.UpgradeServiceProvider;

import java.util.Map;

public class ARouter$$Providers$$upgrade implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.calvobex.base.service.IUpgradeService", RouteMeta.build(RouteType.PROVIDER, UpgradeServiceProvider.class, "/upgrade/service", "upgrade", null, -1, Integer.MIN_VALUE));
  }
}
