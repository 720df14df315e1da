package app;

import android.app.Application;

import com.calvobex.base.application.IBaseApplication;

//==================================================================================================================================================
// 组件的应用生命周期回调，当前均为空实现
public class AppInitializer implements IBaseApplication {

    /**
     * Uses the runtime class, so a subclass gets its own simple name.
     */
    private String tag = getClass().getSimpleName();

    /**
     * Every callback here does nothing, so registering this class adds no startup work.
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
    }

    @Override
    public void delayInit(Application application) {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
