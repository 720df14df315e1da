/*
 * Shows the about screen: a toolbar with a back button, a tip text taken from the shared config,
 * the app version, and a feedback entry. Tapping feedback opens the feedback SDK's screen and tags
 * it with a nickname built from the login state. A logged-in user gets a nickname from the uid,
 * and a logged-out user gets one from the device's Android ID.
 */
package com.calvobex.kyb.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.config.ConfigHelper;
import com.calvobex.base.utils.DeviceInfo2;
import com.calvobex.base.utils.PackageUtils;
import com.calvobex.kyb.R;

import app.services.LoginServiceRouter;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    /**
     * Opens the feedback screen first, then sets its back icon, translucent style and user
     * nickname through the same static API.
     */
    private void submitFeedback() {
        FeedbackAPI.openFeedbackActivity();
        FeedbackAPI.setBackIcon(R.drawable.base_back_selector);
        FeedbackAPI.setTranslucent(true);

        String userNick;
        String uid = LoginServiceRouter.getUid();
        if (TextUtils.isEmpty(uid)) {
            // Logged out: the Android ID read from system settings is used as the nickname instead
            // of a uid.
            userNick = DeviceInfo2.getAndroidIdFromSettings(this, "");
        } else {
            if (uid.contains("-")) {
                // For a uid with dashes only the second piece is kept, so "ab-123-x" becomes
                // "123". A trailing dash such as "abc-" splits to one piece, and the length check
                // then leaves uid as it was.
                String[] split = uid.split("-");
                if (split.length >= 2) {
                    uid = split[1];
                }
            }
            boolean isRecommend = LoginServiceRouter.isRecommend();
            // The suffix records the recommend flag: uid "123" becomes "123-1" when the flag is
            // set and "123-0" when it is not.
            userNick = uid + (isRecommend ? "-1" : "-0");
        }
        FeedbackAPI.setUserNick(userNick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initViews();
    }

    private void initViews() {
        // 顶部栏
        Toolbar layoutTitleBar = findViewById(R.id.layout_title);
        ImageView ivBack = layoutTitleBar.findViewById(R.id.iv_back);
        TextView tvTitle = layoutTitleBar.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.base_about);
        ivBack.setOnClickListener(this::onBackClick);

        TextView tvTip = findViewById(R.id.tv_tip);
        TextView tvVersion = findViewById(R.id.tv_version);
        TextView tvFeedback = findViewById(R.id.tv_feedback);

        tvTip.setText(ConfigHelper.getInstance().getAboutPageTip());
        tvVersion.setText(String.format(getString(R.string.base_about_app_version), PackageUtils.getVersionName()));

        tvFeedback.setOnClickListener(this::onFeedbackClick);
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onFeedbackClick(View v) {
        submitFeedback();
    }
}
