/*
 * Maps the app service interface's qualified name to a provider meta matching the /app/service
 * entry in the app group, so the provider is found by interface as well as by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import appservice.AppServiceProvider;

public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.calvobex.base.service.IAppService", RouteMeta.build(RouteType.PROVIDER, AppServiceProvider.class, "/app/service", "app", null, -1, Integer.MIN_VALUE));
  }
}
