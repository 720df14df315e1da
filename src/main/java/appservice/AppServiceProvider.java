/*
 * Each answer to the other modules reads global state when asked: resources, package info,
 * preferences, the current activity or another module's router. No state is kept in the instance,
 * so init has nothing to prepare. The remaining methods open screens or dialogs for the caller.
 */
package appservice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvobex.base.R;
import com.calvobex.base.application.BaseApplication;
import com.calvobex.base.http.UrlConfig;
import com.calvobex.base.privacy.PrivacyDialogHelper;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.service.IAppService;
import com.calvobex.base.ui.WebViewActivity;
import com.calvobex.base.utils.DeviceInfo2;
import com.calvobex.base.utils.PackageUtils;
import com.calvobex.base.utils.UserAgentUtils;
import com.calvobex.base.views.dialog.SingleButtonDialog;
import com.syridor.common.AppConfig;
import com.syridor.common.AppContext;

import app.main.TabRouteHelper;
import app.services.LoginServiceRouter;
import app.services.UpgradeServiceRouter;

/**
 * The app shell's answers to the other modules (route "/app/service").
 */
@Route(path = "/app/service")
public class AppServiceProvider implements IAppService {

    /**
     * Nothing to set up; every method below reads what it needs when it is called.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Its one caller (the pay contact dialog) shows and copies it as the support WeChat id.
     */
    @Override
    public String getSupportWeChatId() {
        return AppContext.getApplication().getString(R.string.pay_support_wechat);
    }

    @Override
    public String getPayVideoUrl() {
        // No separator is added, so BASE_URL has to end with a slash for this path to join
        // correctly.
        return UrlConfig.BASE_URL + "media/pay_guide.mp4";
    }

    @Override
    public String getAppVersion() {
        return PackageUtils.getVersionName();
    }

    @Override
    public String getDeviceId() {
        return DeviceInfo2.getAndroidIdFromSettings(AppContext.getApplication(), "");
    }

    @Override
    public boolean isVip() {
        // VIP is reported here as the login service's auto-login state.
        return LoginServiceRouter.isAutoLogin();
    }

    @Override
    public boolean isNightMode() {
        // uiMode packs several fields; the mask keeps only the night bits, so a mode that also
        // carries type bits still compares equal to UI_MODE_NIGHT_YES.
        int mode = AppContext.getApplication().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * A first launch is one on which the privacy terms have not been agreed yet.
     */
    @Override
    public boolean isFirstLaunch() {
        return !PrivacyDialogHelper.isAgreed();
    }

    /**
     * A link that arrives while the app runs: main's tabs take "/app/main" links, the router the rest.
     */
    @Override
    public void navigate(RouteRequest request) {
        TabRouteHelper.routeUrl(request);
    }

    @Override
    public String getUserAgent() {
        return UserAgentUtils.getUserAgent(AppContext.getApplication());
    }

    @Override
    public void openPrivacyPolicy(Activity activity) {
        WebViewActivity.start(activity, UrlConfig.getPrivacyPolicyUrl(), activity.getString(R.string.main_privacy));
    }

    @Override
    public boolean isDebug() {
        return AppConfig.debugMode;
    }

    @Override
    public void initSdk(Context context) {
        BaseApplication.initOaidSdk(context);
    }

    @Override
    public void checkUpdate() {
        // The upgrade check needs a FragmentActivity; with no current activity, or one of another
        // kind, nothing happens.
        Activity activity = BaseApplication.getInstance().getCurrentActivity();
        if (activity instanceof FragmentActivity) {
            UpgradeServiceRouter.checkUpgrade((FragmentActivity) activity, false);
        }
    }

    @Override
    public void showAlert(Context context, String msg1, String msg2) {
        // One-button dialog with msg1 as its title, msg2 as its body, and the confirm button
        // labelled from base_dialog_know.
        SingleButtonDialog.create(context).withTitle(msg1).withContentText(msg2)
                .withConfirmText(context.getString(R.string.base_dialog_know)).show();
    }
}
