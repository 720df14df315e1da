/*
 * Handles phone-number login with an SMS code. The get-code button is enabled only at 11
 * characters with no countdown running. A click checks for a leading "1", starts a 60-tick
 * countdown and asks LoginViewModel to send the code. The login button is enabled by a 4-character
 * code and calls loginWithPhone once the agreement check passes. The code-sent result either shows
 * the tip or cancels the countdown. A successful login posts BaseLoginResultEvent, sets RESULT_OK
 * for the caller and finishes.
 */
package com.calvobex.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.calvobex.base.R;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.event.BaseLoginResultEvent;
import com.calvobex.base.http.UrlConfig;
import com.calvobex.base.utils.ToastUtils;
import com.syridor.common.AppContext;
import com.syridor.common.EventBusUtils;
import com.syridor.common.LogUtils;
import com.syridor.common.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PhoneLoginActivity extends BaseActivity {

	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView loginButton;
	private TextView getCodeButton;
	private CheckBox agreeCheckBox;
	private ImageView backButton;

	private TextView codeSentTip;

	private LoginViewModel viewModel;

	private boolean codeSending;
	/**
	 * Ticks elapsed in the current countdown. It is reset to 0 when the countdown runs out or a
	 * send fails.
	 */
	private int countdownSeconds;
	/**
	 * Non-null while a countdown runs. The phone text watcher reads it to keep the get-code button
	 * disabled.
	 */
	private Disposable countdownDisposable;

	@Override
	protected int getLayoutId() {
		return R.layout.login_activity_phone;
	}

	@Override
	protected boolean isStatusBarVisible() {
		return true;
	}

	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
		bindViews();
		bindListeners();
		observeViewModel();
	}

	@Override
	public void onBackPressed() {
		// RESULT_CANCELED lets LoginActivity stay open when this screen is left with back.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 页面销毁时停止倒计时
		stopCountdown();
	}

	private void bindViews() {
		backButton = findViewById(R.id.iv_back);
		backButton = findViewById(R.id.iv_back);
		loginButton = findViewById(R.id.phone_login_start);
		agreeCheckBox = findViewById(R.id.phone_login_check_box);
		TextView privacy = findViewById(R.id.phone_login_privacy);

		String agreementStart = getString(R.string.login_agree_start);
		String protocol = getString(R.string.login_agreement);
		String and = getString(R.string.login_and);
		String privacyPolicy = getString(R.string.login_privacy_policy);
		int agreementStartLength = agreementStart.length();
		int protocolLength = agreementStartLength + protocol.length();
		int andLength = protocolLength + and.length();
		int privacyLength = andLength + privacyPolicy.length();


		SpannableStringBuilder ssb =
				new SpannableStringBuilder(agreementStart + protocol + and + privacyPolicy);
		ssb.setSpan(
				new LinkClickSpan(UrlConfig.getUserAgreementUrl(), getString(R.string.login_userProtocol), "#2DA2EB"),
				agreementStartLength, protocolLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new LinkClickSpan(UrlConfig.getPrivacyPolicyUrl(), getString(R.string.login_privacy), "#2DA2EB"),
				andLength, privacyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		privacy.setText(ssb);
		privacy.setMovementMethod(LinkMovementMethod.getInstance());
		//点击高亮色透明
		privacy.setHighlightColor(ResourceUtils.getColor(R.color.base_transparent));

		phoneEdit = findViewById(R.id.editText_num);
		// The keyboard is requested 500 ms later. showKeyboard first checks that the activity is
		// still alive.
		phoneEdit.postDelayed(this::showKeyboard, 500);
		codeEdit = findViewById(R.id.editText_code);

		// Both buttons start disabled until the text watchers see valid lengths.
		loginButton.setEnabled(false);
		getCodeButton = findViewById(R.id.get_code_btn);
		getCodeButton.setEnabled(false);
		codeSentTip = findViewById(R.id.code_send_tip);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this::onBackClick);
		loginButton.setOnClickListener(this::onLoginClick);
		getCodeButton.setOnClickListener(this::onGetCodeClick);

		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Enabled at exactly 11 characters while no countdown runs. The leading "1" is checked
				// on click, not here.
				getCodeButton.setEnabled(s.length() == 11 && countdownDisposable == null);
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (loginButton != null) {
					// Only the length is checked, exactly 4 characters; the content is not
					// checked.
					loginButton.setEnabled(s.length() == 4);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	private void observeViewModel() {
		viewModel.codeSentResult.observe(this, this::onCodeSent);
		viewModel.loginResult.observe(this, this::onLoginResult);
	}

	private void onBackClick(View view) {
		onBackPressed();
	}

	private void onLoginClick(View view) {
		if (!agreeCheckBox.isChecked()) {
			viewModel.showPrivacyTip(agreeCheckBox);
			return;
		}
		// Both inputs are trimmed before sending, and no further validation happens here.
		String phone = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		if (viewModel != null) {
			// The loading dialog is dismissed in onLoginResult for both outcomes.
			showDefaultLoading();
			viewModel.loginWithPhone(phone, code);
		}
	}

	private void onGetCodeClick(View view) {
		String phone = phoneEdit.getText().toString().trim();
		if (!phone.startsWith("1")) {
			ToastUtils.showShortToast(this, getString(com.calvobex.base.R.string.login_input_right_phone));
			return;
		}
		// The countdown starts before the request, so the button is locked while the send is
		// pending. A failure unlocks it in onCodeSent.
		startCountdown();
		// Hides the tip from an earlier send until this request succeeds.
		codeSentTip.setVisibility(View.INVISIBLE);
		viewModel.sendVerifyCode(phone);
	}

	private void onCodeSent(Boolean success) {
		if (success) {
			ToastUtils.showShortToast(this, getString(R.string.login_sent_code));
			codeSentTip.setVisibility(View.VISIBLE);
			codeEdit.requestFocus();
		} else {
			// On failure the tick counter is reset and the button restored, then the subscription
			// is disposed.
			countdownSeconds = 0;
			resetGetCodeButton();
			stopCountdown();
		}
	}

	private void onLoginResult(Boolean success) {
		dismissDialog();
		// On failure only the loading dialog is dismissed, and the user stays on this screen.
		if (success) {
			ToastUtils.showShortToast(AppContext.getApplication(), getString(R.string.login_success));
			EventBusUtils.post(new BaseLoginResultEvent());
			setResult(RESULT_OK);
			finish();
		}
	}

	private void showKeyboard() {
		if (!AppContext.isActivityAlive(PhoneLoginActivity.this)) {
			return;
		}

		phoneEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			inputManager.showSoftInput(phoneEdit, 0);
		}
	}

	private void startCountdown() {
		stopCountdown();
		getCodeButton.setEnabled(false);
		getCodeButton.setText(R.string.login_reacquire_code);
		// interval first emits after 1 s and then once per second. Ticks are observed on the main
		// thread so they can update the button.
		countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onCountdownTick, Throwable::printStackTrace);
	}

	private void onCountdownTick(Long aLong) throws Exception {
		// Example: ticks 1 to 59 show 59 down to 1 seconds remaining. The 60th tick sees
		// countdownSeconds at 59, resets the button and stops, so the button comes back about 60 s
		// after the click.
		if (countdownSeconds >= 59) {
			countdownSeconds = 0;
			resetGetCodeButton();
			LogUtils.logObject("\u767b\u5f55\uff1a\u5012\u8ba1\u65f6\u7ed3\u675f");
			stopCountdown();
			return;
		}
		countdownSeconds++;
		int timer = 60 - countdownSeconds;
		LogUtils.logObject("\u767b\u5f55\uff1a\u5012\u8ba1\u65f6\u5269\u4f59\u65f6\u95f4" + timer);
		getCodeButton.setText(getString(R.string.login_reacquire_code_timer, timer));
	}

	private void stopCountdown() {
		// Calling this more than once does no harm. Nulling the field tells the text watcher that
		// no countdown is running.
		if (countdownDisposable != null) {
			countdownDisposable.dispose();
			countdownDisposable = null;
		}
	}

	private void resetGetCodeButton() {
		if (phoneEdit != null) {
			String phone = phoneEdit.getText().toString().trim();
			// Unlike the text watcher, this reset also requires a leading "1".
			getCodeButton.setEnabled(phone.length() == 11 && phone.startsWith("1"));
			getCodeButton.setText(R.string.login_get_code);
		}
	}
}
