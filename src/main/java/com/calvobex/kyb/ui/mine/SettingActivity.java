/*
 * Account settings screen with a back arrow, a logout row that asks for confirmation before
 * clearing the login cache, and a row that opens AccountLogoffActivity. Both rows share one click
 * listener, which tells them apart by view id.
 */
package com.calvobex.kyb.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.views.dialog.ConfirmDialog;
import com.calvobex.kyb.R;

import app.services.LoginServiceRouter;

/**
 * 功能描述: 账户设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlLayout;
    private TextView tvLogout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.layout_title);
        ImageView iv_back = toolbar.findViewById(R.id.iv_back);//返回键
        TextView tv_title = toolbar.findViewById(R.id.tv_title);//中间标题
        tv_title.setText(R.string.base_account_setting);
        // Back only finishes this activity.
        iv_back.setOnClickListener(this::onBackClick);

        rlLayout = findViewById(R.id.rl_log_off);
        tvLogout = findViewById(R.id.tv_logout);

        // Both rows route to onClick, which uses the view id to tell them apart.
        rlLayout.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    private void showLogoutDialog() {
        ConfirmDialog.create(this)
                .withContent(getString(com.calvobex.base.R.string.base_logout_subtitle))//内容
                .withTitle(getString(com.calvobex.base.R.string.base_reminder))//标题
                .withCancelText(getString(com.calvobex.base.R.string.login_cancel))//取消按钮文字
                .withConfirmText(getString(com.calvobex.base.R.string.base_dialog_confirm))//确认按钮
                .withListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        // Only confirm acts: it clears the cached login data through
                        // LoginServiceRouter, and cancel does nothing.
                        LoginServiceRouter.clearLoginCache();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two rows are ignored.
        int id = v.getId();
        if (id == R.id.tv_logout) {//退出登录
            showLogoutDialog();
        } else if (id == R.id.rl_log_off) {//注销账户
            // Account closing is handled in AccountLogoffActivity, and this screen stays on the
            // back stack beneath it.
            startActivity(new Intent(this, AccountLogoffActivity.class));
        }
    }

    private void onBackClick(View v) {
        finish();
    }
}
