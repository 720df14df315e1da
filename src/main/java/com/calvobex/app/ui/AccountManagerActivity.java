/*
 * Shows account settings with a bind-phone row and an auto-subscribe row. The bind-phone row's
 * text, enabled state and arrow follow the login state read in refreshBindPhoneState. That method
 * runs once in initViews and again whenever a BindPhoneEvent arrives over the event bus, which the
 * activity joins in initViews and leaves in onDestroy. Tapping the row starts login, and the
 * auto-subscribe row opens SubscribeActivity.
 */
package com.calvobex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.calvobex.app.R;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.event.BindPhoneEvent;
import com.syridor.common.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.services.LoginServiceRouter;

public class AccountManagerActivity extends BaseActivity {

    private ActivityResultLauncher<Intent> activityResultLauncher;
    private ImageView bindPhoneArrow;
    private View bindPhoneLayout;
    private TextView bindPhoneState;

    /**
     * Result callback for activityResultLauncher; closes this screen only on RESULT_OK, and any
     * other result code leaves it open.
     */
    private void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            finish();
        }
    }

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, AccountManagerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dakacam_activity_account_manager;
    }

    /**
     * Logged in, the row shows the bound text, ignores taps and hides its arrow; otherwise it
     * becomes tappable with the arrow shown, so the two branches must set the same three views.
     */
    private void refreshBindPhoneState() {
        if (LoginServiceRouter.isLoggedIn()) {
            bindPhoneState.setText(R.string.main_has_bind_phone);
            bindPhoneLayout.setEnabled(false);
            bindPhoneArrow.setVisibility(View.GONE);
        } else {
            bindPhoneState.setText(R.string.main_un_bind_phone);
            bindPhoneLayout.setEnabled(true);
            bindPhoneArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Registering for activity results has to happen during creation; registering after the
        // activity has started throws.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onActivityResult);
        // Paired with unregister in onDestroy; without it receiveBindPhoneState is never called.
        EventBusUtils.register(this);
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        View autoSubscribeLayout = findViewById(R.id.auto_subscribe_layout);
        bindPhoneArrow = findViewById(R.id.bind_phone_arrow);
        bindPhoneLayout = findViewById(R.id.bind_phone_layout);
        bindPhoneState = findViewById(R.id.bind_phone_state);
        // The three views are bound just above because this first refresh writes to each of them.
        refreshBindPhoneState();
        bindPhoneLayout.setOnClickListener(this::onBindPhoneClick);
        autoSubscribeLayout.setOnClickListener(this::onAutoSubscribeClick);
    }

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onBindPhoneClick(View view) {
        LoginServiceRouter.startLogin(this);
    }

    /**
     * Runs on the main thread because it updates views; the event's contents are not read, only
     * the current login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBindPhoneState(BindPhoneEvent event) {
        refreshBindPhoneState();
    }

    private void onAutoSubscribeClick(View view) {
        SubscribeActivity.start(this);
    }
}
