package app;

import android.app.Application;

import com.calvobex.app.view.AppLoadMoreView;
import com.calvobex.base.application.IBaseApplication;
import com.calvobex.base.utils.DownloadUtils;
import com.calvobex.sharelib.ShareManager;
import com.chad.library.adapter.base.module.LoadMoreModuleConfig;

import app.stat.CommonStatUtils;

//==================================================================================================================================================
// 组件的应用生命周期回调
public class AppInitializer implements IBaseApplication {

    /**
     * Uses the runtime class, so a subclass gets its own simple name.
     */
    private String tag = getClass().getSimpleName();

    /**
     * Analytics is pre-initialised and downloads set up at every start; analytics and the share
     * platforms start in full only after privacy consent (startInit, or delayInit on the launch of a
     * first consent).
     */
    @Override
    public void onCreateMainProcess(Application application) {
        DownloadUtils.initDownloadService();
        DownloadUtils.initDownloadSettings();
    }

    @Override
    public void onCreateOtherProcess(Application application) {

    }

    @Override
    public void onCreate(Application application) {
        CommonStatUtils.preInit(application);
        LoadMoreModuleConfig.setDefLoadMoreView(new AppLoadMoreView());
    }

    @Override
    public void startInit(Application application) {
        CommonStatUtils.initUmeng(application);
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
