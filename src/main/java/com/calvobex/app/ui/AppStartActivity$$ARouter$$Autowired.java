/*
 * Fills AppStartActivity's uri field from the launching intent's "uri" string extra when ARouter
 * runs injection on that activity.
 */
package com.calvobex.app.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AppStartActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an AppStartActivity; any other object makes this cast throw
    // ClassCastException.
    AppStartActivity substitute = (AppStartActivity)target;
    substitute.uri = substitute.getIntent().getStringExtra("uri");
  }
}
