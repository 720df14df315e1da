/*
 * Launch screen that gates startup on the privacy agreement, fetches the server config, and then
 * opens the guide or the main screen. If an agreement is already stored, initViews goes straight
 * to fetchConfig; otherwise the privacy dialog's listener records the answer in agreed and then
 * fetches. With a network, ConfigHelper reports back through configCallback; without one, the
 * net-error dialog is shown. Success calls navigateNext, and a config error shows a one-button
 * dialog that finishes the activity.
 */
package com.calvobex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.tbrest.utils.StringUtils;
import com.calvobex.app.R;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.application.BaseApplication;
import com.calvobex.base.config.ConfigHelper;
import com.calvobex.base.privacy.PrivacyDialogHelper;
import com.calvobex.base.privacy.PrivacyListener;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.base.utils.NetworkUtils;
import com.calvobex.base.views.dialog.SingleButtonDialog;
import com.umeng.analytics.MobclickAgent;
import com.syridor.common.LogUtils;

import cache.CacheStore;

@Route(path = "/app/launch")
public class AppStartActivity extends BaseActivity {

    /**
     * Set by the generated injector from the "uri" extra and passed on to the main route in
     * openMain.
     */
    @Autowired(name = "uri")
    public String uri;

    private String tag = "AppStartActivity";
    /**
     * Stays false unless the privacy dialog reports acceptance during this launch, so a user who
     * agreed on an earlier launch goes to openMain rather than the guide.
     */
    private boolean agreed;

    @Override
    protected int getLayoutId() { return R.layout.activity_launch; }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The stored agreement skips the dialog entirely, so privacyListener never runs on those
        // launches.
        if (CacheStore.getBoolean(PrivacyDialogHelper.agreedKey, false)) {
            fetchConfig();
        } else {
            ConfigHelper.getInstance().showPrivacyDialog(this, privacyListener);
        }
    }

    /**
     * 协议弹窗回调：
     * [仅在初次弹窗/被清除状态时触发]
     */
    private PrivacyListener privacyListener = new PrivacyListener() {
        @Override
        public void onResult(boolean isAgreed) {

            /* 记录隐私协议是否同意 */
            agreed = isAgreed;

            /* 同意后执行延迟初始化 */
            if (agreed) {
                // The OAID SDK and the deferred app initialisation run only after an explicit
                // accept in this session.
                BaseApplication.initOaidSdk(getApplicationContext());
                BaseApplication.getInstance().notifyDelayInit();
            }

            /* 获取服务器配置 */
            fetchConfig();
        }

        @Override
        public void onCancel() {
            // Declining closes the screen and kills the process, after the analytics SDK is told
            // of the kill.
            finish();
            MobclickAgent.onKillProcess(AppStartActivity.this);
            Process.killProcess(Process.myPid());
        }

        @Override
        public void onError(String errorMsg) {
            showConfirmDialog(getString(R.string.base_dialog_tip), errorMsg, getString(R.string.base_dialog_know), new SingleButtonDialog.SingleButtonListener() {
                @Override
                public void onConfirm(SingleButtonDialog dialog) {
                    finish();
                }
            });
        }
    };

    /**
     * 获取服务器配置
     */
    private void fetchConfig() {
        // With no network the config request is never sent, and showNetErrorDialog(true) takes
        // over.
        boolean isOk = NetworkUtils.isNetworkAvailable(getApplicationContext());
        LogUtils.logDebugWithTag(tag, "isNetOk:" + isOk);
        if (isOk) {
            ConfigHelper.getInstance().fetchConfig(configCallback);
        } else {
            showNetErrorDialog(true);
        }
    }

    ConfigHelper.ConfigCallback configCallback = new ConfigHelper.ConfigCallback() {
        @Override
        public void onStart() { }

        @Override
        public void onSuccess() {
            LogUtils.logDebugWithTag(tag, "AppsConfigHelper.FetchConfigCallback onSuccess, 开始跳转下一个界面");
            navigateNext();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            String title = getString(R.string.base_dialog_tip);
            // An empty or null server message falls back to the generic response-error string.
            String msg = StringUtils.isEmpty(errorMsg) ? getString(R.string.base_response_error_msg) : errorMsg;
            String okText = getString(R.string.base_dialog_know);
            LogUtils.logDebugWithTag(tag, "AppsConfigHelper.FetchConfigCallback onFail showOneBtnDialog");
            // The dialog is shown through postRunnable, and confirming it finishes the activity,
            // so a failed config fetch ends the launch screen.
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    showConfirmDialog(title, msg, okText, new SingleButtonDialog.SingleButtonListener() {
                        @Override
                        public void onConfirm(SingleButtonDialog dialog) {
                            finish();
                        }
                    });
                }
            });
        }
    };

    /**
     * 根据用户同意隐私协议的状态，来决定跳转哪一个界面
     */
    private void navigateNext() {
        // A fresh acceptance in this session leads to the guide; every other successful fetch
        // leads to the main screen.
        if (agreed) {
            openGuide();

        } else {
            openMain();
        }
    }

    public void openGuide() {
        startActivity(new Intent(this, AppGuideActivity.class));
        // Finishing right after starting the guide removes the launch screen from the back stack.
        finish();
    }

    public void openMain() {
        Bundle bundle = new Bundle();
        // MainActivity reads this same "uri" key in initViews, so a route given to the launch
        // screen reaches the main tabs.
        bundle.putString("uri", uri);
        // 立即打开，同时延时关闭
        Router.getInstance().route(RouteRequest.builder()
                .setContext(this)
                .setBundle(bundle)
                .setPath("/app/main")
                .build());

        final long BACK_FINISH_DELAY = 1000;

        postRunnable(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, BACK_FINISH_DELAY);
    }

    @Override
    public void onBackPressed() {
        // 启动页屏蔽返回键
    }

}
