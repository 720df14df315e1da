/*
 * Common base for the app's activities. It applies a stored language and screenshot policy, then
 * runs a fixed setup sequence in onCreate that subclasses customise through getLayoutId, initViews
 * and boolean hooks, and it wires swipe-back to the back button. One loading dialog is kept in
 * loadingDialog and replaced on each show. A Handler that holds the activity weakly carries posted
 * runnables and messages back into handleActivityMessage. Most show and send methods are thin
 * overloads that end in showLoading or sendDelayedMessage.
 */
package com.calvobex.base.application;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvobex.base.R;
import com.calvobex.base.utils.ImmersionUtils;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.base.views.dialog.SingleButtonDialog;
import com.calvobex.base.views.LoadingDialog;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;

import app.services.AppServiceRouter;

import cache.CacheStore;

import java.lang.ref.WeakReference;
import java.util.Locale;

import kotlin.Unit;

public abstract class BaseActivity extends AppCompatActivity {
    protected LoadingDialog loadingDialog;
    /**
     * Built while the activity is constructed, so it is bound to that thread's Looper. Its weak
     * reference lets queued messages outlive the activity without keeping it alive.
     */
    protected MessageHandler handler = new MessageHandler(this);
    protected Context context;

    /**
     * Forwards each message to handleActivityMessage only while the activity is still reachable.
     * Once the activity has been collected, messages are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;

        MessageHandler(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleActivityMessage(msg);
            }
        }
    }

    /**
     * Reads a tag such as "zh-CN" from the cache, splits it into language "zh" and country "CN",
     * and updates this activity's resource configuration. Values without a dash, or with more than
     * two parts such as "zh-Hans-CN", are ignored. Any exception is only printed.
     */
    private void applyLanguageSetting() {
        try {
            String language = CacheStore.getString("select_language");
            if (!TextUtils.isEmpty(language) && language.contains("-")) {
                String[] list = language.split("-");
                if (list.length == 2) {
                    Locale locale = new Locale(list[0], list[1]);
                    DisplayMetrics dm = this.getResources().getDisplayMetrics();
                    Configuration config = this.getResources().getConfiguration();
                    config.setLocale(locale);
                    this.getResources().updateConfiguration(config, dm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true when allow_screenshot has never been stored, so screens can be captured
     * unless the flag is explicitly false.
     */
    private boolean isScreenshotAllowed() {
        if (CacheStore.getBoolean("allow_screenshot", true)) {
            return true;
        }
        return false;
    }

    protected boolean needsContentView() {
        return true;
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean isDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void postRunnable(Runnable runnable) {
        postRunnable(runnable, 0L);
    }

    public void postRunnable(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        if (delayMillis > 0) {
            handler.postDelayed(runnable, delayMillis);
        } else {
            handler.post(runnable);
        }
    }

    /**
     * data may be null. A delay of zero or less sends the message immediately instead of
     * scheduling it.
     */
    protected void sendDelayedMessage(int what, Bundle data, long delayMillis) {
        Message msg = new Message();
        msg.what = what;
        msg.setData(data);
        if (delayMillis > 0) {
            handler.sendMessageDelayed(msg, delayMillis);
        } else {
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs after super so that getResources() is available. Doing it here makes the locale
        // apply before onCreate inflates any layout.
        applyLanguageSetting();
    }

    /**
     * Any existing dialog is dismissed first, so at most one loading dialog is tracked. canBackOff
     * controls both cancelling with the back key and cancelling by an outside touch.
     */
    public void showLoading(String message, boolean canBackOff, boolean showMessage) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setMessage(message, showMessage);
        loadingDialog.setCancelable(canBackOff);
        loadingDialog.setCanceledOnTouchOutside(canBackOff);
        loadingDialog.show();
    }

    public void showNetErrorDialog(boolean closePage) {
        SingleButtonDialog.create(this)
                .withTitle(getString(R.string.base_dialog_tip))
                .withConfirmText(getString(R.string.base_dialog_know))
                .withContentText(getString(R.string.base_loading_net_error))
                .withListener(new SingleButtonDialog.SingleButtonListener() {
                    @Override
                    public void onConfirm(SingleButtonDialog dialog) {
                        // With closePage false the dialog just closes and the page stays open.
                        if (closePage) {
                            BaseActivity.this.finish();
                        }
                    }
                }).show();
    }

    public void showConfirmDialog(String title, String content, String confirmText, SingleButtonDialog.SingleButtonListener listener) {
        SingleButtonDialog.create(this)
                .withContentText(content)
                .withTitle(title)
                .withConfirmText(confirmText)
                .withListener(listener).show();
    }

    public void updateDialogMessage(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.updateMessage(message);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isScreenshotAllowed()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // When the saved state carries restore=true, the page is not rebuilt. Instead the app is
        // re-initialised through AppServiceRouter and this activity finishes, skipping injection,
        // view setup and swipe-back registration.
        if (savedInstanceState != null && savedInstanceState.getBoolean("restore")) {
            LogUtils.logObject("当前页面重新创建:" + this.getClass().getSimpleName());
            AppServiceRouter.initApp(this);
            this.finish();
            return;
        }
        // Router injection runs before initViews, so injected fields are already set when
        // subclasses build their views.
        ARouter.getInstance().inject(this);
        if (shouldInit()) {
            // Status bar styling comes before setContentView, and context is assigned before
            // initViews so subclasses can use it there. When shouldInit() returns false, none of
            // this runs and context stays null.
            this.setupStatusBar();
            if (needsContentView()) {
                this.setContentView(getLayoutId());
            }
            this.context = this;
            this.initViews(savedInstanceState);
        }
        // The swipe callback calls onBackPressed, so a completed swipe ends in
        // supportFinishAfterTransition(). The progress callback does nothing.
        if (supportsSwipeBack()) {
            com.parfoismeng.slidebacklib.SlideBackKt.registerSlideBack(this, true,
                    this::onSwipeBack,
                    BaseActivity::onSwipeProgress);
        }
    }

    public void setupStatusBar() {
        ImmersionUtils.setDefaultStatusBarStyle(this, isStatusBarVisible(), isStatusBarDark());
    }

    protected boolean isStatusBarDark() {
        return false;
    }

    protected boolean isStatusBarVisible() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy() is guarded so that dialog dismissal and swipe-back unregistration
        // still run even if it throws.
        try {
            super.onDestroy();
        } catch (Throwable ignored) {
        }
        dismissDialog();
        // supportsSwipeBack() has to return the same value here as in onCreate, so that
        // registration and unregistration pair up.
        if (this.supportsSwipeBack()) {
            com.parfoismeng.slidebacklib.SlideBackKt.unregisterSlideBack(this);
        }
    }

    protected boolean supportsSwipeBack() {
        return true;
    }

    private Unit onSwipeBack() {
        this.onBackPressed();
        return null;
    }

    private static Unit onSwipeProgress(com.parfoismeng.slidebacklib.SlideBack progressFraction) {
        return null;
    }

    public boolean isPrivacyDenied() {
        return !AppContext.isContextValid(this);
    }

    public void post(Runnable runnable) {
        postRunnable(runnable, 0L);
    }

    public boolean shouldInit() {
        return true;
    }

    public void removeCallback(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    protected void removeMessages(int what) {
        handler.removeMessages(what);
    }

    protected void sendEmptyMessage(int msg) {
        sendMessage(msg, null);
    }

    protected void sendDelayed(int msg, long delay) {
        sendDelayedMessage(msg, null, delay);
    }

    protected void sendMessage(int msg, Bundle data) {
        sendDelayedMessage(msg, data, 0L);
    }

    /**
     * The showLoading overloads all end in showLoading with showMessage true. This one passes null
     * text and gives a dialog that cannot be cancelled.
     */
    public void showDefaultLoading() {
        showLoadingText(null);
    }

    public void showLoadingRes(int messageResId) {
        showLoadingText(getString(messageResId));
    }

    public void showLoadingText(String message) {
        showLoadingCancelable(message, false);
    }

    public void showLoadingCancelable(String message, boolean canBackOff) {
        showLoading(message, canBackOff, true);
    }

    /**
     * Shows the loading dialog without text. It can be cancelled by the back key and by an outside
     * touch only when canBackOff is true.
     */
    public void showLoadingWithCancel(boolean canBackOff) {
        showLoadingCancelable(null, canBackOff);
    }

    public void hideLoading() {
        dismissDialog();
    }

    public void showShortToastRes(int messageResId) {
        ToastUtils.showShortToast(this, messageResId);
    }

    public void showShortToast(String message) {
        ToastUtils.showShortToast(this, message);
    }

    public void showLongToastRes(int messageResId) {
        ToastUtils.showLongToast(this, messageResId);
    }

    public void showLongToast(String message) {
        ToastUtils.showLongToast(this, message);
    }

    /**
     * Back presses, including those started by swipe-back, go to supportFinishAfterTransition().
     */
    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(@Nullable Bundle bundle);

    /**
     * Empty by default. Subclasses override it to handle messages sent through sendMessage,
     * sendEmptyMessage and sendDelayed.
     */
    protected void handleActivityMessage(Message msg) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
