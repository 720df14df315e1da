/*
 * Lets a logged-in user delete their account. The remove button opens a confirm dialog, and
 * confirming shows a loading dialog and calls the login service's remove request, whose callbacks
 * close that dialog. On success the local login info is cleared, a login-result event is posted
 * for other screens, and the screen closes with RESULT_OK. On failure the error message is toasted
 * and the user stays on this screen.
 */
package com.calvobex.kyb.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.config.ConfigHelper;
import com.calvobex.base.event.BaseLoginResultEvent;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.base.views.LoadingDialog;
import com.calvobex.base.views.dialog.ConfirmDialog;
import com.calvobex.kyb.R;
import com.syridor.common.EventBusUtils;

import app.services.LoginServiceRouter;

import exception.ApiException;

/**
 * 账户注销
 */
public class AccountLogoffActivity extends BaseActivity {

    /**
     * Loading dialog of the request in flight. It is set just before the request and nulled by
     * whichever callback ends it, so onDestroy dismisses it only while a request is still pending.
     */
    private LoadingDialog loadingDialog2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_logoff;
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
        tvTitle.setText(R.string.base_log_off);
        ivBack.setOnClickListener(this::onBackClick);

        TextView tvRemoveIntroduce = findViewById(R.id.tv_remove_introduce);
        tvRemoveIntroduce.setText(ConfigHelper.getInstance().getCancelAccountTip());

        TextView tvAccountRemove = findViewById(R.id.tv_account_remove);
        tvAccountRemove.setOnClickListener(this::onRemoveClick);
    }

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    /**
     * Nothing is sent until the user confirms; cancel just closes the dialog.
     */
    private void showConfirmDialog() {
        ConfirmDialog.create(this)
                .setContentText(getString(R.string.base_sure_to_remove_account))
                .setTitleText(getString(R.string.login_dialog_tip))
                .setConfirmText(getString(R.string.base_sure_remove_account))
                .setCancelText(getString(R.string.base_remove_account_cancel))
                .setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        requestDeleteAccount();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {

                    }
                })
                .show();
    }

    private void requestDeleteAccount() {
        // The field is assigned before the request starts so that either callback can find and
        // dismiss it.
        loadingDialog2 = LoadingDialog.create(this).setMessage(getString(R.string.base_removing_account),true);
        LoginServiceRouter.removeAccount(new HttpSubscriber<Object>() {
            @Override
            public void onApiSuccess(Object data) {
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                    loadingDialog2 = null;
                }
                // Order on success: local login data is cleared first, then subscribers are told
                // through the event, then the caller receives RESULT_OK as this screen finishes.
                LoginServiceRouter.clearLoginInfo();
                EventBusUtils.post(new BaseLoginResultEvent());
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onApiError(ApiException exception) {
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                    loadingDialog2 = null;
                }
                // A null exception ends with the dialog closed but no toast shown.
                if (exception != null) {
                    String message = exception.getMessage();
                    ToastUtils.showShortToast(AccountLogoffActivity.this, message);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onRemoveClick(View v) {
        showConfirmDialog();
    }
}
