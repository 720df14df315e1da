/*
 * Maps the group name kouyubao to its group class. The key matches the group string used in that
 * class's route metas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$kouyubao implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("kouyubao", ARouter$$Group$$kouyubao.class);
  }
}
