/*
 * Links the share service interface name to the ShareServiceProvider meta under /share/service.
 * The key is the interface's qualified name, not a path, so renaming the interface means changing
 * this string.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.calvobex.ShareServiceProvider;

import java.util.Map;

public class ARouter$$Providers$$shareModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.calvobex.base.service.IShareService", RouteMeta.build(RouteType.PROVIDER, ShareServiceProvider.class, "/share/service", "share", null, -1, Integer.MIN_VALUE));
  }
}
