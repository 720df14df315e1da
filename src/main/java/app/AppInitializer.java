package app;

import android.app.Application;

import com.calvobex.base.application.IBaseApplication;
import com.calvobex.sharelib.ShareManager;

//==================================================================================================================================================
// 组件的应用生命周期回调
public class AppInitializer implements IBaseApplication {

    /**
     * Uses the runtime class, so a subclass gets its own simple name.
     */
    private String tag = getClass().getSimpleName();

    /**
     * Only startInit and delayInit do work: they set up the share platforms after privacy consent.
     */
    @Override
    public void onCreateMainProcess(Application application) {

    }

    @Override
    public void onCreateOtherProcess(Application application) {

    }

    @Override
    public void onCreate(Application application) {

    }

    @Override
    public void startInit(Application application) {
        ShareManager.getInstance().initPlatformConfig();
    }

    /**
     * Runs on the launch where the privacy terms are first accepted, when startInit did not run.
     */
    @Override
    public void delayInit(Application application) {
        startInit(application);
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
