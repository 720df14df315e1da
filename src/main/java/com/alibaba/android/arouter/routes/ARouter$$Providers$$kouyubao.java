/*
 * Keys the kouyubao service interface name to a provider meta. Its class, path /kouyubao/service
 * and group match the entry the kouyubao group adds to the atlas.
 */
package com.alibaba.android.arouter.routes;

import app.KouYuBaoServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$kouyubao implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.calvobex.base.service.IKouYuBaoService", RouteMeta.build(RouteType.PROVIDER, KouYuBaoServiceImpl.class, "/kouyubao/service", "kouyubao", null, -1, Integer.MIN_VALUE));
  }
}
