/*
 * Indexes the login service interface name to the LoginServiceImpl provider meta. Though this file
 * is named for baseModule, the meta carries path /login/service and group login, matching the
 * login group file.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.calvobex.login.LoginServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$baseModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.calvobex.base.service.ILoginService", RouteMeta.build(RouteType.PROVIDER, LoginServiceImpl.class, "/login/service", "login", null, -1, Integer.MIN_VALUE));
  }
}
