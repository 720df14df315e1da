/*
 * Debug screen at /app/debugInfo that shows cached and package details and writes a few developer
 * settings into CacheStore. initViews binds the views, fills the text fields (OAID, channel,
 * build, version, first install time and user state) and attaches the listeners. The screenshot
 * checkbox and the FPS radio buttons store their choice as soon as it changes. The language row
 * opens a dialog; the choice is stored under "select_language", and each activity in the
 * application's stack is then finished.
 */
package com.calvobex.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvobex.app.R;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.application.BaseApplication;
import com.calvobex.base.utils.ChannelUtils;
import com.calvobex.base.utils.PackageUtils;
import com.syridor.common.AppConfig;

import app.services.LoginServiceRouter;
import cache.CacheStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Route(path = "/app/debugInfo")
public class DebugActivity extends BaseActivity {

    private TextView oaidText;
    TextView firstTimeText;
    TextView channelText;
    TextView buildText;
    TextView versionNameText;
    TextView versionCodeText;

    private CheckBox screenshotCheckBox;

    LinearLayout languageSwitch;
    private RadioButton fps30Button;
    private RadioButton fps60Button;
    /**
     * The display order must match the case indexes in onLanguageChosen, where index 0 maps to
     * en-US and index 8 maps to th-rTH.
     */
    final String[] languageNames = {"英文", "日文", "简体中文","繁体香港", "繁体台湾", "印度尼西亚", "韩语", "越南", "泰语"};
    /**
     * Kept in a field so that onLanguageChosen can dismiss it after a choice.
     */
    AlertDialog languageDialog;

    @Override
    protected int getLayoutId() { return R.layout.dakacam_activity_debug; }

    @Override
    protected boolean isStatusBarVisible() { return false; }

    private void bindViews() {
        oaidText = findViewById(R.id.oaidText);
        channelText = findViewById(R.id.channelText);
        buildText = findViewById(R.id.buildText);
        versionNameText = findViewById(R.id.versionNameText);
        versionCodeText = findViewById(R.id.versionCodeText);
        firstTimeText = findViewById(R.id.tv_first_time);
        languageSwitch = findViewById(R.id.language_switch);
        fps30Button = findViewById(R.id.fps_30);
        fps60Button = findViewById(R.id.fps_60);
        // One listener serves both buttons; it tells them apart by view id.
        fps30Button.setOnCheckedChangeListener(fpsListener);
        fps60Button.setOnCheckedChangeListener(fpsListener);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        bindViews();

        // Shows whatever string is cached under "app_oaId_value", as is, without fetching it
        // again.
        oaidText.setText(CacheStore.getString("app_oaId_value"));
        findViewById(R.id.debug_back_btn).setOnClickListener(this::onBackClicked);
        channelText.setText(ChannelUtils.getChannel());
        buildText.setText(String.valueOf(AppConfig.channelName));
        versionNameText.setText(PackageUtils.getVersionName());
        versionCodeText.setText(String.valueOf(PackageUtils.getVersionCode()));
        // The first install time in epoch milliseconds, which formatTime turns into month-day
        // hour:minute.
        long time = PackageUtils.getFirstInstallTime(this);
        firstTimeText.setText(formatTime(time));
        languageSwitch.setOnClickListener(this::onLanguageRowClicked);
        TextView userstate = findViewById(R.id.user_state);
        if (LoginServiceRouter.isPhoneBound()) {
            userstate.setText(R.string.main_user_forbid);
        } else {
            userstate.setText(R.string.main_user_normal);
        }
        screenshotCheckBox = findViewById(R.id.allowScreenshot);
        // Starts unchecked when nothing is stored. Each toggle is written at once, and a toast
        // says the change takes effect after a restart.
        screenshotCheckBox.setChecked(CacheStore.getBoolean("allow_screenshot", false));
        screenshotCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheStore.putBoolean("allow_screenshot", isChecked);
                Toast.makeText(getApplication(),"重启软件后生效",Toast.LENGTH_LONG).show();
            }
        });
    }

    private CompoundButton.OnCheckedChangeListener fpsListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Writes 30 or 60 to "customer_template_fps" for the button that became checked; the
            // group's unchecking of the other button stores nothing.
            if (!isChecked) {
                return;
            }
            if (buttonView.getId() == R.id.fps_30) {
                CacheStore.putInt("customer_template_fps", 30);
            } else if (buttonView.getId() == R.id.fps_60) {
                CacheStore.putInt("customer_template_fps", 60);
            }
        }
    };

    public void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择语言");
        DebugActivity activity = this;
        // which is the index of the tapped name in languageNames.
        builder.setItems(this.languageNames, (dialog, which) -> activity.onLanguageChosen(dialog, which));
        languageDialog = builder.create();
        languageDialog.show();
    }

    private void onBackClicked(View view) {
        this.finish();
    }

    private void onLanguageRowClicked(View view) {
        this.showLanguageDialog();
    }

    private void onLanguageChosen(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                selectLanguage("en-US");
                break;
            case 1:
                selectLanguage("ja-JP");
                break;
            case 2:
                selectLanguage("zh-CN");
                break;
            case 3:
                selectLanguage("zh-HK");
                break;
            case 4:
                selectLanguage("zh-TW");
                break;
            case 5:
                selectLanguage("in-ID");
                break;
            case 6:
                selectLanguage("ko-rKR");
                break;
            case 7:
                selectLanguage("vi-rVN");
                break;
            case 8:
                selectLanguage("th-rTH");
                break;
            // An index outside 0 to 8 stores nothing, but the dialog below is still dismissed.
            default:
                break;
        }
        // Runs after selectLanguage has already called finish on the activities in the stack.
        this.languageDialog.dismiss();
    }

    private String formatTime(long j) {
        // Formats in the device's default time zone; with this all-numeric pattern, Locale.CHINESE
        // does not change the digits.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE).format(new Date(j) );
    }

    private void selectLanguage(String s) {
        // The code is saved before any activity is closed, so it stays stored even when the stack
        // is null.
        CacheStore.putString("select_language", s);
        // 关闭所有activity
        List<Activity> stack = BaseApplication.getInstance().getActivityStack();
        // With no stack, nothing is finished and this screen stays open, although the caller still
        // dismisses the dialog.
        if (stack == null) { return; }
        for (Activity subActivity : stack) {
            subActivity.finish();
        }
    }
}
