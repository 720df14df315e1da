/*
 * Opens a page in an in-app WebView under a title bar whose back button closes the screen. start
 * packs the url and title extras, which initViews reads back once the layout from getLayoutId has
 * been inflated.
 */
package com.calvobex.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvobex.base.R;
import com.calvobex.base.application.BaseActivity;

import app.ui.binding.WebviewActivityBinding;

/**
 * Shows a web page with a title bar; extras "url" and "title", also on the "/base/webView" route.
 */
@Route(path = "/base/webView")
public class WebViewActivity extends BaseActivity {

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // A context that is not an Activity has no task to start into, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for it; startActivity throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dakacam_activity_webview;
    }

    @Override
    protected void initViews(@Nullable Bundle bundle) {
        // Binds to the layout that is already inflated: the first child of the content frame is
        // the root set from getLayoutId.
        WebviewActivityBinding binding = WebviewActivityBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        binding.webviewTitle.setText(getIntent().getStringExtra("title"));
        binding.webviewBack.setOnClickListener(v -> finish());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
