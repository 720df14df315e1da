/*
 * Binds the pay service interface name to a provider meta for PayServiceImpl. The path and group
 * repeat the /pay/service entry in the pay group, so edit both together.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ks.pay.PayServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$pay implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.calvobex.base.service.IPayService", RouteMeta.build(RouteType.PROVIDER, PayServiceImpl.class, "/pay/service", "pay", null, -1, Integer.MIN_VALUE));
  }
}
