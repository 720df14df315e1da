/*
 * Shows the report screen: a tip text from the shared config, and a subtitle that formats the
 * contact email, the user id and the app version into a string resource. The send button reuses
 * those same pieces to open a mail app through a mailto intent. It pre-fills the body, and it
 * builds the subject from the app name.
 */
package com.calvobex.kyb.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.config.ConfigHelper;
import com.calvobex.base.utils.PackageUtils;
import com.calvobex.kyb.R;

import app.services.LoginServiceRouter;

/**
 * 举报反馈
 */
public class ContentReportActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_content_report;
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
        tvTitle.setText(R.string.base_content_report);
        ivBack.setOnClickListener(this::onBackClick);

        TextView tvContentTitle = findViewById(R.id.tv_content_title);
        TextView tvContentSubtitle = findViewById(R.id.tv_content_subtitle);

        String tipOff = ConfigHelper.getInstance().getTipOff();
        tvContentTitle.setText(tipOff);

        // Begins with a separator character so it can be appended directly after other text; the
        // same string goes into both the subtitle and the mail body.
        String appVersion = "\uff0cAppVersion:" + PackageUtils.getVersionName() + "/Android";
        String contactInfo = ConfigHelper.getInstance().getEmail();
        String mailTip = getString(R.string.base_content_report_subtitle);

        String userId = "\nUserId:" + LoginServiceRouter.getUserId();
        // Arguments go in as email, user-id line, version, matching the order of the placeholders
        // in the subtitle resource.
        tvContentSubtitle.setText(String.format(mailTip, contactInfo, userId, appVersion));

        TextView tvSendEmail = findViewById(R.id.tv_send_email);
        tvSendEmail.setOnClickListener(v -> sendReportEmail(tipOff, userId, appVersion, contactInfo, v));
    }

    private void sendReportEmail(String tip, String userId, String varsName, String email, View v) {
        String sendAppType = Build.BRAND; // e.g. Xiaomi
        String sendId = userId;
        String sendSuggest = tip;
        // The body is tip + user-id line + version part, so with tip "T" and user id 42 it reads
        // "T", then a new line with "UserId:42", then the separator and "AppVersion:...".
        String sendContent = sendSuggest + sendId + varsName;

        String appName = getString(R.string.app_name);
        String fuckEmail = email;
        String fuckSubject = appName + getString(R.string.report);

        Intent intent = new Intent(Intent.ACTION_SENDTO); // 它的系统预定义的Action
        // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps and sets the recipient
        // address.
        intent.setData(Uri.parse("mailto:" + fuckEmail));
        intent.putExtra(Intent.EXTRA_TEXT, sendContent);
        intent.putExtra(Intent.EXTRA_SUBJECT, fuckSubject);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showShortToastRes(R.string.unable_use_mail);
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, ContentReportActivity.class);
        activity.startActivity(intent);
    }
}
