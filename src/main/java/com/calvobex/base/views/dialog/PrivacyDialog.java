/*
 * Builds a privacy consent dialog with confirm and cancel buttons by chaining create() with with*
 * setters that only record values. onCreate inflates base_privacy_dialog and sizes it from
 * ScreenUtils.getRealWidth minus 86 dp. It then blocks back-key and outside-tap cancellation and
 * runs findViews, applyText and bindListeners in that order. Values reach the views only there, so
 * they must be set before the first show. Each button dismisses the dialog and then calls the
 * matching PrivacyDialogListener method.
 */
package com.calvobex.base.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.calvobex.base.R;
import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.ScreenUtils;

/**
 * desc : 隐私弹窗
 */
public class PrivacyDialog extends BaseDialog {

    /**
     * Looked up when a button is clicked, so a null listener just skips the callback.
     */
    private PrivacyDialogListener listener;

    private TextView titleView;
    private TextView contentView;
    private TextView hintView;
    private TextView confirmView;
    private TextView cancelView;

    private String title;
    private int titleColor;
    /**
     * A value of 0 for either colour or for gravity is treated as unset and leaves the layout
     * untouched.
     */
    private int contentColor;
    private int gravity;
    private String content;
    private CharSequence spannableContent;
    private String confirm;
    private String cancel;
    private String hint;

    private PrivacyDialog(Context context) {
        this(context, R.style.Base_CustomDialog);
        this.context = context;
    }

    /**
     * Runs once from onCreate, after findViews; the view fields are used without null checks.
     */
    private void applyText() {
        /* 标题 */
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
        }

        if (titleColor != 0) {
            this.titleView.setTextColor(titleColor);
        }

        // Example: a title alone gives a hidden content view and a 16 dp title, while a title plus
        // content and no hint keeps the layout's title size.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(spannableContent)) {
            contentView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(hint)) { /* 内容和提示为空时，调整标题大小 */
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            }
        } else {

            if (contentColor != 0) {
                contentView.setTextColor(contentColor);
            }

            // Styled content takes precedence over the plain string and gets link handling with a
            // transparent highlight colour.
            if (!TextUtils.isEmpty(spannableContent)) {
                contentView.setText(spannableContent);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setHighlightColor(context.getResources().getColor(R.color.base_transparent));
            } else {
                contentView.setText(content);
            }

            if (gravity != 0) {
                this.contentView.setGravity(gravity);
            }
        }

        // A hint on its own also switches the title to 16 dp, whatever the content.
        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.GONE);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            hintView.setText(hint);
        }

        if (!TextUtils.isEmpty(confirm)) {
            confirmView.setText(confirm);
        }

        if (!TextUtils.isEmpty(cancel)) {
            cancelView.setText(cancel);
        }
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs through BaseDialog, which, when it closes the window, also detaches
                // any ControllerListener before this callback fires.
                dismiss();
                if (listener != null) {
                    listener.onCancel(PrivacyDialog.this);
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(PrivacyDialog.this);
                }
            }
        });
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        hintView = (TextView) findViewById(R.id.tv_hint);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.base_privacy_dialog, null, false);
        int horizontalMargin = DensityUtils.dpToPx(getContext(), 86f);
        // For a 1080 px screen where 86 dp comes back as 258 px, the dialog is 822 px wide with
        // wrapped height.
        int screenDialogWidth = ScreenUtils.getRealWidth() - horizontalMargin;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, layoutParams);

        // With cancelling disabled, the buttons are the user's only way out, so one callback fires
        // for each user-driven exit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViews();
        applyText();
        bindListeners();
    }

    private PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Private constructors make this the entry point; the dialog uses the Base_CustomDialog theme.
     */
    public static PrivacyDialog create(Context context) {
        return new PrivacyDialog(context);
    }

    public PrivacyDialog withTitle(String title) {
        this.title = title;
        return this;
    }

    public PrivacyDialog withTitleColor(@ColorInt int color) {
        this.titleColor = color;
        return this;
    }

    /**
     * Each *Res setter reads the string at call time through the stored context.
     */
    public PrivacyDialog withTitleRes(@StringRes int titleResId) {
        this.title = context.getString(titleResId);
        return this;
    }

    public PrivacyDialog withCancelText(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public PrivacyDialog withCancelRes(@StringRes int cancelResId) {
        this.cancel = context.getString(cancelResId);
        return this;
    }

    /**
     * Passing null clears a previously set listener.
     */
    public PrivacyDialog withListener(PrivacyDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public PrivacyDialog withConfirmText(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public PrivacyDialog withConfirmRes(@StringRes int confirmResId) {
        this.confirm = context.getString(confirmResId);
        return this;
    }

    public PrivacyDialog withContent(CharSequence spannableContent) {
        this.spannableContent = spannableContent;
        return this;
    }

    public PrivacyDialog withContentText(String content) {
        this.content = content;
        return this;
    }

    public PrivacyDialog withContentColor(@ColorInt int color) {
        this.contentColor = color;
        return this;
    }

    public PrivacyDialog withGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public PrivacyDialog withContentRes(@StringRes int contentResId) {
        this.content = context.getString(contentResId);
        return this;
    }

    /**
     * Returns null before onCreate; afterwards, it returns the same TextView the content was
     * applied to.
     */
    public TextView getContentView() {
        return contentView;
    }



    public PrivacyDialog withHint(String hint) {
        this.hint = hint;
        return this;
    }

    public PrivacyDialog withHintRes(@StringRes int hintResId) {
        this.hint = context.getString(hintResId);
        return this;
    }

    /**
     * Callers receive the dialog after it has been dismissed.
     */
    public interface PrivacyDialogListener {

        void onConfirm(PrivacyDialog sharePanel);

        void onCancel(PrivacyDialog sharePanel);
    }
}
