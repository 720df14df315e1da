/*
 * Default IBaseApplication implementation. onCreate keeps the Application in the protected field
 * for subclasses, and every other hook does nothing, so subclasses override only the stages they
 * need.
 */
package com.calvobex.base.application;

import android.app.Application;

public class BaseAppModule implements IBaseApplication {
    protected Application application;

    @Override
    public void onCreate(Application application) {
        this.application = application;
    }

    @Override
    public void startInit(Application application) {

    }

    @Override
    public void onCreateMainProcess(Application application) {

    }

    @Override
    public void onCreateOtherProcess(Application application) {

    }

    @Override
    public void delayInit(Application application) {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
