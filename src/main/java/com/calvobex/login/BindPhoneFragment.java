/*
 * Shows a full-screen dialog where the user binds a phone number to the account. The user types an
 * 11-digit number, requests an SMS code, enters the 4-digit code and submits. The clicks call
 * LoginViewModel.sendVerifyCode and bindPhone, and the fragment reacts through the codeSentResult
 * and bindResult LiveData it observes. A successful code request starts a 60-second RxJava
 * countdown, and the phone-field watcher reads timerDisposable to keep the get-code button
 * disabled while it runs. On every dismissal the fragment posts a login-result event and a
 * BindPhoneEvent carrying whether binding succeeded, then stops the timer.
 */
package com.calvobex.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calvobex.base.R;
import com.calvobex.base.application.BaseDialogFragment;
import com.calvobex.base.event.BaseLoginResultEvent;
import com.calvobex.base.event.BindPhoneEvent;
import com.calvobex.base.utils.ImmersionUtils;
import com.calvobex.base.utils.ToastUtils;
import com.syridor.common.AppContext;
import com.syridor.common.EventBusUtils;
import com.syridor.common.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BindPhoneFragment extends BaseDialogFragment {
    /**
     * Number of ticks elapsed in the current countdown, from 0 to 59; the button label shows 60
     * minus this value.
     */
    private int countdownSeconds;
    private ImageView backButton;
    private TextView getCodeButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView bindButton;
    private View rootView;
    /**
     * Set to true only by a successful bind result and reported in the BindPhoneEvent from
     * onDismiss, so closing with the back button reports false.
     */
    private boolean bindSuccess;
    private TextView codeSendTip;
    private LoginViewModel viewModel;
    /**
     * Holds the running countdown subscription; cancelTimer disposes it and sets it back to null.
     */
    private Disposable timerDisposable;

    /**
     * Shows a new instance on the activity's support fragment manager with the tag
     * "BindPhoneFragment".
     */
    public static void show4(FragmentActivity activity) {
        new BindPhoneFragment().show( activity.getSupportFragmentManager(), "BindPhoneFragment");
    }

    private void startCountdown() {
        // Disposes any earlier countdown first, so two intervals never advance the same counter.
        cancelTimer();
        countdownSeconds = 0;
        getCodeButton.setEnabled(false);
        getCodeButton.setText(R.string.login_reacquire_code);
        // Observable.interval emits its first value after one second, so the label first reads 59.
        // Ticks are observed on the main thread because the handler updates views.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountdownTick, BindPhoneFragment::onCountdownError);
    }

    private void onCountdownTick(Long aLong) throws Exception {
        // Example: ticks 1 to 59 raise countdownSeconds from 1 to 59 and show 59 down to 1. The
        // 60th tick finds 59, resets the button and ends the timer, about 60 seconds after the
        // code was sent.
        if (countdownSeconds >= 59) {
            countdownSeconds = 0;
            // The button is re-enabled only if the current phone text is still valid, so a number
            // edited during the countdown can leave it disabled.
            resetGetCodeButton();

            LogUtils.logObject("登录：倒计时结束");
            cancelTimer();
        } else {
            ++countdownSeconds;
            int time = 60 - countdownSeconds;
            LogUtils.logObject("登录：倒计时剩余时间" + time);
            getCodeButton.setText(getString(R.string.login_reacquire_code_timer, time));
        }
    }

    /**
     * Error handler for the countdown stream; it only prints the stack trace.
     */
    private static void onCountdownError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    private void resetGetCodeButton() {
        if (phoneInput != null) {
            String str = phoneInput.getText().toString().trim();
            // A number is valid when the trimmed text has exactly 11 characters and starts with
            // "1". An 11-character string starting with "2" leaves the button disabled.
            boolean isEnabled = str.length() == 11 && str.startsWith("1");
            getCodeButton.setEnabled(isEnabled);
            getCodeButton.setText(R.string.login_get_code);
        }
    }

    /**
     * Does nothing when no timer is held, so it can be called from both the last tick and
     * onDismiss.
     */
    private void cancelTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    private void observeViewModel() {
        // The fragment itself is the lifecycle owner, so these observers follow the fragment's
        // lifecycle rather than its view's.
        viewModel.codeSentResult.observe(this, this::onCodeSent);
        viewModel.bindResult.observe(this, this::onBindResult);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this::onBackClick);
        getCodeButton.setOnClickListener(this::onGetCodeClick);
        bindButton.setOnClickListener(this::onBindClick);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here. The leading "1" is checked in onGetCodeClick
                // and resetGetCodeButton. The button stays disabled while a countdown runs.
                if (s != null && s.length() == 11 && timerDisposable == null) {
                    getCodeButton.setEnabled(true);
                } else {
                    getCodeButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The bind button is enabled only when the code field holds exactly four
                // characters; the phone field is not rechecked here.
                if (s != null && s.length() == 4) {
                    bindButton.setEnabled(true);
                } else {
                    bindButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void onBackClick(View view) {
        dismiss();
    }

    private void initViews() {
        phoneInput = rootView.findViewById(R.id.editText_num);
        // The keyboard is requested 500 ms later. By then the fragment may be gone, which
        // showKeyboard checks.
        phoneInput.postDelayed(this::showKeyboard, 500);
        codeInput = rootView.findViewById(R.id.editText_code);
        bindButton = rootView.findViewById(R.id.start_bind_phone);
        // Both action buttons start disabled until the text watchers see a valid length.
        bindButton.setEnabled(false);
        getCodeButton = rootView.findViewById(R.id.get_code_btn);
        getCodeButton.setEnabled(false);
        codeSendTip = rootView.findViewById(R.id.code_send_tip);
        backButton = rootView.findViewById(R.id.bind_phone_back);
    }

    private void onGetCodeClick(View view) {
        String phoneNo = phoneInput.getText().toString().trim();
        // The length is already enforced by the button's enabled state, so only the prefix is
        // checked here. A wrong prefix shows a toast and sends no request.
        if (!phoneNo.startsWith("1")) {
            ToastUtils.showShortToast(getContext(), getString(R.string.login_input_right_phone));
            return;
        }

        // Hides the sent-code tip while a new request is pending; onCodeSent shows it again on
        // success.
        codeSendTip.setVisibility(View.INVISIBLE);
        viewModel.sendVerifyCode(phoneNo);
    }

    private void onBindClick(View view) {
        String str1 = phoneInput.getText().toString().trim();
        String str2 = codeInput.getText().toString().trim();
        // Empty fields are not checked here; LoginViewModel.bindPhone publishes false for them.
        if (viewModel != null) {
            viewModel.bindPhone(str1, str2);
        }
    }

    private void onCodeSent(Boolean success) {
        // On false, the button and timer stay as they are, and any error toast comes from the view
        // model.
        if (success) {
            ToastUtils.showShortToast(getActivity(), getString(R.string.login_sent_code));
            codeSendTip.setVisibility(View.VISIBLE);
            codeInput.requestFocus();
            startCountdown();
        }
    }

    private void onBindResult(Boolean success) {
        if (success) {
            bindSuccess = true;
            // The toast uses the application context because this dialog is dismissed right after.
            ToastUtils.showShortToast(AppContext.getApplication(), getString(R.string.login_bind_success));
            dismiss();
        }
    }

    private void showKeyboard() {
        Context context = getContext();
        if (!AppContext.isActivityAlive(context)) {
            return;
        }
        phoneInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(phoneInput, 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Style value 1 is DialogFragment.STYLE_NO_TITLE.
        setStyle(1, R.style.login_LoginDialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.login_fragment_bind_phone, viewGroup, false);
        ImmersionUtils.setFragmentStatusBar(this, false);

        // The view model is scoped to this fragment, so its tagged requests are cancelled in
        // onCleared when the fragment is destroyed.
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // Views must be looked up before the listeners and observers that reference them are
        // attached.
        initViews();
        bindListeners();
        observeViewModel();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            // Removes the decor padding, sets a transparent background and uses -1 (MATCH_PARENT)
            // for width and height so the dialog fills the screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getAttributes().windowAnimations = R.style.login_LoginDialogFragment;
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -1);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Both events are posted on every dismissal, whatever the outcome. The timer is then
        // cancelled so no tick updates views after dismissal.
        EventBusUtils.post(new BaseLoginResultEvent());
        EventBusUtils.post(new BindPhoneEvent(bindSuccess));
        cancelTimer();
    }
}
