/*
 * Base Application that runs startup in a fixed order and passes each stage to registered
 * IBaseApplication modules in the order they were added. onCreate sets up logging, context and the
 * encrypted cache, then calls the modules' onCreate hooks, starts activity tracking, sets up
 * routing, the player and HTTP, and calls the main-process hooks. startInit runs only after
 * privacy consent. The class also tracks created activities, the resumed activity and the last
 * resumed one, and exposes itself through a static instance.
 */
package com.calvobex.base.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cache.CacheStore;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.EncryptHelper;
import com.calvobex.base.http.HttpConfigImpl;
import com.calvobex.base.privacy.PrivacyDialogHelper;
import com.calvobex.base.router.RouterUtils;
import com.calvobex.base.utils.FileUtils;
import com.calvobex.base.utils.OaIdHelper;
import com.calvobex.player.PlayerSetup;
import com.syridor.common.AppContext;
import com.syridor.common.AppConfig;
import com.syridor.common.LogUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseApplication extends Application {

    private static BaseApplication instance;
    private final List<Activity> activityStack = new ArrayList<>();
    private Activity lastActivity;
    private Activity currentActivity;
    private ArrayList<IBaseApplication> modules = new ArrayList<>();


    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before any initialisation, because initCommonLibs reaches the app
        // through getInstance().
        instance = this;
        onPreInit();
        initCommonLibs();
        notifyOnCreate(instance);
        registerActivityCallbacks();
        initMainProcess();
        notifyMainProcessCreate(instance);

        // Modules' startInit waits for privacy consent. When consent is missing, startInit does
        // not run during onCreate.
        if (PrivacyDialogHelper.isAgreed()) {
            notifyStartInit(instance);
        }
    }


    /**
     * Not called from onCreate. Whoever calls it decides when the modules' delayInit runs, in
     * registration order.
     */
    public void notifyDelayInit() {

        for (IBaseApplication module : modules) {
            module.delayInit(instance);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        notifyTrimMemory(level);
    }

    /**
     * 所有进程都需要的初始化代码
     */
    private void initCommonLibs() {
        // Order matters here. LogUtils is set up first so later steps can log, and AppContext must
        // be initialised before CacheStore, because the cache is opened with
        // AppContext.getApplication() and a key from EncryptHelper.
        LogUtils.init(this, AppConfig.debugMode);
        LogUtils.logInfo("所有进程初始化工作");
        AppContext.init(this);
        CacheStore.init(AppContext.getApplication(), "xs_cache", EncryptHelper.getCacheKey(AppContext.getApplication()));
        // The external cache directory can be null, so the tpLogger folder is deleted only when
        // the directory exists.
        File externalCacheDir = getInstance().getExternalCacheDir();
        if (externalCacheDir != null) {
            FileUtils.deleteByPath(externalCacheDir.getAbsolutePath() + File.separatorChar + "tpLogger");
        }
        LogUtils.setLogEnabled(true);
        // OAID setup here reads the consent flag directly from CacheStore, defaulting to false
        // when no answer is stored.
        if (CacheStore.getBoolean(PrivacyDialogHelper.agreedKey, false)) {
            initOaidSdk(getInstance());
        }
    }

    /**
     * 主进程 初始化的代码
     */
    private void initMainProcess() {
        LogUtils.logInfo("主进程初始化工作");
        RouterUtils.initRouter(AppContext.getApplication());
        PlayerSetup.init(AppContext.getApplication());
        ApiCreator.getInstance().init(new HttpConfigImpl());
        disableHiddenApiWarning();
    }

    private void disableHiddenApiWarning() {
        // Only on Android P and later, it uses reflection on ActivityThread to mark the hidden-API
        // warning as already shown. Any reflection failure is printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method dm = cls.getDeclaredMethod("currentActivityThread");
                dm.setAccessible(true);
                Object am = dm.invoke(null);
                Field dShow = cls.getDeclaredField("mHiddenApiWarningShown");
                dShow.setAccessible(true);
                dShow.setBoolean(am, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化OAID识别获取
     */
    public static void initOaidSdk(Context context) {
        // Skips loading the native library and creating the helper when app_oaId_value already
        // holds a non-empty value.
        if (TextUtils.isEmpty(CacheStore.getString("app_oaId_value"))) {
            System.loadLibrary("msaoaidsec");
            new OaIdHelper().initOaId(context);
        }
    }

    private void notifyStartInit(Application application) {
        for (IBaseApplication module : modules) {
            module.startInit(application);
        }
    }

    private void notifyOnCreate(Application application) {

        for (IBaseApplication module : modules) {
            module.onCreate(application);
            LogUtils.logDebugWithTag("applicationlog", module.getClass().getSimpleName() + "--在执行concreate");
        }
    }

    private void notifyMainProcessCreate(Application application) {
        for (IBaseApplication module : modules) {
            module.onCreateMainProcess(application);
        }
    }

    /**
     * 其他进程初始化的代码
     */
    private void notifyOtherProcess(Application application) {
        for (IBaseApplication module : modules) {
            module.onCreateOtherProcess(application);
        }
    }

    private void notifyTrimMemory(int level) {
        for (IBaseApplication module : modules) {
            module.onTrimMemory(level);
        }
    }


    private void onPreInit() {

    }


    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Activities are appended on creation and removed on destruction, so activityStack
                // lists live activities in creation order.
                activityStack.remove(activity);
                if (lastActivity == activity) {
                    lastActivity = null;
                }
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // currentActivity is cleared only when the paused activity is the one it holds, so
                // a late pause of an older activity cannot wipe a newer one.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // lastActivity is cleared only on destroy. After a pause it therefore still names
                // the most recently resumed activity while currentActivity is null.
                currentActivity = activity;
                lastActivity = activity;
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }
        });
    }

    protected void addModule(IBaseApplication module) {
        modules.add(module);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Returns the list itself, not a copy, so callers see later changes and any change they make
     * alters the tracking.
     */
    public List<Activity> getActivityStack() {
        return activityStack;
    }

    public Activity getLastActivity() {
        return lastActivity;
    }
}
