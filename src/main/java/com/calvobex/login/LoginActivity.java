/*
 * Login screen that offers third-party login and phone login behind an agreement checkbox.
 * initViews gets the LoginViewModel, binds views and clicks, observes loginResult and registers on
 * the event bus. onDestroy unregisters and posts a BaseLoginResultEvent on every exit. A
 * KybLoginWxResultEvent feeds its code to loginWithWxCode, and the Boolean result shows a toast
 * and closes the screen on success. Phone login runs PhoneLoginActivity through an activity-result
 * launcher, and this screen closes when that activity returns RESULT_OK.
 */
package com.calvobex.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calvobex.base.R;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.event.BaseLoginResultEvent;
import com.calvobex.base.http.UrlConfig;
import com.calvobex.base.common.PrivacyFlags;
import com.syridor.common.ClickUtils;
import com.calvobex.base.utils.ToastUtils;
import com.syridor.common.AppContext;
import com.syridor.common.EventBusUtils;
import com.syridor.common.ResourceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.services.ShareServiceRouter;

public class LoginActivity extends BaseActivity {

    private static String TAG = LoginActivity.class.getSimpleName();

    private LoginViewModel viewModel;
    private LinearLayout wxLoginLayout;
    private LinearLayout phoneLoginLayout;
    private ImageView backButton;
    private AppCompatCheckBox agreeCheckBox;
    private TextView privacyText;

    private ActivityResultLauncher<Intent> phoneLoginLauncher;
    /**
     * Set after a passing third-party login click to block repeat clicks. Cleared when a login
     * result arrives or when the screen resumes.
     */
    private boolean wxLoginInProgress;

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_login;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        bindViews();
        bindClickListeners();
        observeLoginResult();
        EventBusUtils.register(this);
		// The privacy flag is set to agreed as soon as the screen is built, whatever the checkbox
		// state.
		PrivacyFlags.getInstance().setAgreed(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Posted on every destroy, whether or not login succeeded.
        EventBusUtils.post(new BaseLoginResultEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming, for example after returning from another app, clears the flag so the button
        // can be pressed again.
        if (wxLoginInProgress) {
            wxLoginInProgress = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginResp(KybLoginWxResultEvent event) {
        // viewModel is null until initViews runs, so an event arriving before that is dropped.
        if (event != null && viewModel != null) {
            viewModel.loginWithWxCode(event.wxCode);
        }
    }

    private void bindViews() {
		// An activity-result launcher must be registered before the activity is started, so it is
		// created here along with the views and not on click.
		phoneLoginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				this::onPhoneLoginResult);
        wxLoginLayout = findViewById(R.id.ll_wx_login);
        phoneLoginLayout = findViewById(R.id.ll_phone_login);
        backButton = findViewById(R.id.iv_back);

        agreeCheckBox = findViewById(R.id.guide_login_check_box);
        privacyText = findViewById(R.id.guide_login_privacy);

        String agreeStart = getString(R.string.login_agree_start);
        String userProtocol = getString(R.string.login_agreement);
        String and = getString(R.string.login_and);
        String privacy = getString(R.string.login_privacy_policy);
        // These are cumulative end offsets of each segment in the joined text. Example: with
        // segment lengths 3, 4, 1 and 4, the agreement link covers offsets 3 to 7, the privacy
        // link covers 8 to 12, and the joining word stays plain.
        int agreeStartLength = agreeStart.length();
        int userProtocolLength = agreeStartLength + userProtocol.length();
        int andLength = userProtocolLength + and.length();
        int privacyLength = andLength + privacy.length();


        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder(agreeStart + userProtocol + and + privacy);
        spannableStringBuilder.setSpan(
                new LinkClickSpan(UrlConfig.getUserAgreementUrl(), getString(R.string.login_userProtocol), "#2DA2EB"),
                agreeStartLength, userProtocolLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(
                new LinkClickSpan(UrlConfig.getPrivacyPolicyUrl(), getString(R.string.login_privacy), "#2DA2EB"),
                andLength, privacyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setText(spannableStringBuilder);
        // LinkMovementMethod is what lets taps reach the LinkClickSpan spans.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        //点击高亮色透明
        privacyText.setHighlightColor(ResourceUtils.getColor(R.color.base_transparent));
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this::onBackClick);
        wxLoginLayout.setOnClickListener(this::onWxLoginClick);
        phoneLoginLayout.setOnClickListener(this::onPhoneLoginClick);
    }

    private void observeLoginResult() {
        viewModel.loginResult.observe(this, this::onLoginResult);
    }

    private void onLoginResult(Boolean success) {
        wxLoginInProgress = false;
        if (success) {
            finish();
            // The application context is used for the toast because the activity is already
            // finishing.
            ToastUtils.showShortToast(AppContext.getApplication(), R.string.login_success);
        } else {
            ToastUtils.showShortToast(AppContext.getApplication(), R.string.login_fail);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onWxLoginClick(View view) {
        // Checks run in this order: agreement, fast-click debounce, share availability, login
        // already in progress, then image-share availability. Each failed check stops with a tip
        // or a toast.
        if (!agreeCheckBox.isChecked()) {
            viewModel.showPrivacyTip(agreeCheckBox);
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!ShareServiceRouter.isShareEnabled()) {
            ToastUtils.showShortToast(AppContext.getApplication(), R.string.login_install_wx_first);
            return;
        }
        if (wxLoginInProgress) {
            ToastUtils.showShortToast(AppContext.getApplication(), R.string.login_waiting);
            return;
        }
        // The in-progress flag is set only when image sharing is enabled. Otherwise a failure
        // toast is shown and the flag stays clear.
        if (!ShareServiceRouter.isImageShareEnabled()) {
            ToastUtils.showShortToast(AppContext.getApplication(), R.string.login_wx_fail);
        } else {
            wxLoginInProgress = true;
        }
    }

    private void onPhoneLoginClick(View view) {
		if (ClickUtils.isFastClick()) {
			return;
		}
		if (phoneLoginLauncher != null) {
			phoneLoginLauncher.launch(new Intent(this, PhoneLoginActivity.class));
		}
    }

	private void onPhoneLoginResult(ActivityResult result) {
		// Any other result, such as RESULT_CANCELED from a back press, leaves this screen open.
		if (result.getResultCode() == RESULT_OK) {
			finish();
		}
	}
}
