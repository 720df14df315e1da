/*
 * Puts the pay group's routes into the atlas: two cashier activities under newVip and oldVip, and
 * the pay service provider under /pay/service.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ks.pay.CashierActivity;
import com.ks.pay.NewCashierActivity;
import com.ks.pay.PayServiceImpl;

import java.util.Map;

public class ARouter$$Group$$pay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys newVip and oldVip keep their camel case, while the paths stored in the metas are
    // lowercase, so change both together.
    atlas.put("/pay/newVip", RouteMeta.build(RouteType.ACTIVITY, NewCashierActivity.class, "/pay/newvip", "pay", null, -1, Integer.MIN_VALUE));
    atlas.put("/pay/oldVip", RouteMeta.build(RouteType.ACTIVITY, CashierActivity.class, "/pay/oldvip", "pay", null, -1, Integer.MIN_VALUE));
    atlas.put("/pay/service", RouteMeta.build(RouteType.PROVIDER, PayServiceImpl.class, "/pay/service", "pay", null, -1, Integer.MIN_VALUE));
  }
}
