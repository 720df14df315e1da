/*
 * Trampoline activity for incoming links: onCreate routes from the launching intent and finishes
 * at once, and overridePendingTransition(0, 0) keeps it from showing a closing animation. Without
 * an intent or a data URI it opens the launch page. If the app already has a last activity, the
 * link string itself is handed to AppServiceRouter.navigate. Otherwise the launch page is opened
 * with the link stored in its bundle under ExtraKeys.URI.
 */
package com.calvobex.base.router;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.services.AppServiceRouter;
import com.calvobex.base.application.BaseApplication;
import com.syridor.common.LogUtils;

public class SchemeFilterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeFromIntent();
        // finish runs after routing because the request keeps only a weak reference to this
        // activity, which must still be alive while the next page starts.
        finish();
        overridePendingTransition(0, 0);
    }

    private void routeFromIntent() {
        if (null == getIntent()) {
            openLaunchPage();
            return;
        }

        Uri uri = getIntent().getData();
        if (null == uri) {
            openLaunchPage();
            return;
        }

        if (null != BaseApplication.getInstance().getLastActivity()) {
            RouteRequest request = RouteRequest.builder().withContext(this).withPath(uri.toString()).build();
            AppServiceRouter.navigate(request);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(RouterPaths.ExtraKeys.URI, uri.toString());
            LogUtils.logObject("路由：" + uri.toString());
            // CLEAR_TOP with NEW_TASK starts the launch page in its own task and clears activities
            // above an existing instance.
            RouteRequest request = RouteRequest.builder()
                    .withContext(this)
                    .withBundle(bundle)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withPath(RouterPaths.AppPaths.LAUNCH)
                    .build();
            Router.getInstance().route(request);
        }
    }

    /**
     * 启动页面（无deeplink）
     */
    private void openLaunchPage() {
        LogUtils.logObject("路由：启动页无deeplink地址");
        Router.getInstance().route(RouteRequest.builder()
                        .withContext(this)
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .withPath(RouterPaths.AppPaths.LAUNCH)
                        .build()
        );
    }
}
