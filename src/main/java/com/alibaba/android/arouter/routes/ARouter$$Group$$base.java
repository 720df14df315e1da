/*
 * Adds the base group's only route, a web view activity, to the atlas map under its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvobex.base.ui.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace anonymous HashMap names the extras title and url, both with type code 8. A
    // fresh map is built on each call.
    atlas.put("/base/webView", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/base/webview", "base", new HashMap<String, Integer>() {{put("title", 8); put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
