/*
 * Builds a two-button confirm dialog by chaining calls: create() returns an instance, and the
 * with* setters and their set* aliases only store values in fields. onCreate inflates
 * base_privacy_dialog and pushes those values into the views through findViews, applyText and
 * bindListeners. The values are read only in onCreate, which Dialog runs on the first show or
 * create(), so setters called afterwards do not change the views. Neither the back key nor an
 * outside tap closes the dialog, so the user leaves through the confirm or cancel button. Each
 * button dismisses the dialog first and then calls the listener.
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
import com.calvobex.base.utils.DisplayUtils;
import com.calvobex.base.utils.DensityUtils;

/**
 * desc : 隐私弹窗
 */
public class ConfirmDialog extends BaseDialog {

    /**
     * Separate from BaseDialog's private ControllerListener. It is read at click time, so it may
     * be set after the dialog is created.
     */
    private ConfirmDialogListener listener;

    private TextView titleView;
    private TextView contentView;
    private TextView hintView;
    private TextView confirmView;
    private TextView cancelView;

    private String title;
    /**
     * A zero titleColor, contentColor or gravity means 'not set', so the layout's own values stay
     * in place.
     */
    private int titleColor;
    private int contentColor;
    private int gravity;
    private String content;
    /**
     * When non-empty, this wins over content, the plain string.
     */
    private CharSequence spannableContent;
    private String confirm;
    private String cancel;
    private String hint;

    private ConfirmDialog(Context context) {
        this(context, R.style.Base_CustomDialog);
        this.context = context;
    }

    /**
     * Requires findViews to have run, since the view fields are dereferenced without null checks.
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

        // Title size: with content and no hint, the layout's size is kept; in the other three
        // combinations it becomes 16 dp, either here or in the hint branch below.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(spannableContent)) {
            contentView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(hint)) { /* 内容和提示为空时，调整标题大小 */
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            }
        } else {

            if (contentColor != 0) {
                contentView.setTextColor(contentColor);
            }

            if (!TextUtils.isEmpty(spannableContent)) {
                contentView.setText(spannableContent);
                // LinkMovementMethod makes clickable spans respond to taps, and the transparent
                // highlight hides the tapped span's selection colour.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setHighlightColor(context.getResources().getColor(R.color.base_transparent));
            } else {
                contentView.setText(content);
            }

            if (gravity != 0) {
                this.contentView.setGravity(gravity);
            }
        }

        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.GONE);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            hintView.setText(hint);
        }

        // Empty confirm or cancel text leaves the layout's default button labels.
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
                // Dismissing through BaseDialog before the callback means onCancel runs with the
                // dialog already dismissed.
                dismiss();
                if (listener != null) {
                    listener.onCancel(ConfirmDialog.this);
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(ConfirmDialog.this);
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

        // Inflated without a parent, so the width and height come from the LayoutParams passed to
        // setContentView.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.base_privacy_dialog, null, false);
        int horizontalMargin = DensityUtils.dpToPx(getContext(), 86f);
        // Width is the screen width from DisplayUtils minus an 86 dp margin; for a 1080 px screen
        // and 258 px returned for 86 dp, that is 822 px.
        int screenDialogWidth = DisplayUtils.getRealScreenWidth() - horizontalMargin;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, layoutParams);

        // Both are off, so the user can only leave through a button, and each such exit reaches
        // onConfirm or onCancel.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // findViews must come first because applyText and bindListeners use the view fields it
        // fills.
        findViews();
        applyText();
        bindListeners();
    }

    private ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The constructors are private, so this factory is the way to get an instance; it applies the
     * Base_CustomDialog theme.
     */
    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    // Other names callers use for create and the with* setters.
    public static ConfirmDialog with(Context context) { return create(context); }
    /**
     * Takes a String, so a String argument resolves here and returns this dialog, while a
     * CharSequence or a resource id still reaches Dialog.setTitle.
     */
    public ConfirmDialog setTitle(String title) { return withTitle(title); }
    public ConfirmDialog setTitleText(String title) { return withTitle(title); }
    public ConfirmDialog setMessage(String content) { return withContentText(content); }
    public ConfirmDialog setMessageText(String content) { return withContentText(content); }
    public ConfirmDialog setContentText(String content) { return withContentText(content); }
    public ConfirmDialog setContent(String content) { return withContentText(content); }
    public ConfirmDialog setCancelText(String cancel) { return withCancelText(cancel); }
    public ConfirmDialog setNegativeText(String cancel) { return withCancelText(cancel); }
    public ConfirmDialog setConfirmText(String confirm) { return withConfirmText(confirm); }
    public ConfirmDialog setPositiveText(String confirm) { return withConfirmText(confirm); }
    public ConfirmDialog setListener(ConfirmDialogListener listener) { return withListener(listener); }
    public ConfirmDialog setDialogListener(ConfirmDialogListener listener) { return withListener(listener); }
    public ConfirmDialog setOnDialogClickListener(ConfirmDialogListener listener) { return withListener(listener); }

    public ConfirmDialog withTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog withTitleColor(@ColorInt int color) {
        this.titleColor = color;
        return this;
    }

    /**
     * Resource setters resolve the string immediately through the stored context, not when the
     * dialog is shown.
     */
    public ConfirmDialog withTitleRes(@StringRes int titleResId) {
        this.title = context.getString(titleResId);
        return this;
    }

    public ConfirmDialog withCancelText(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public ConfirmDialog withCancelRes(@StringRes int cancelResId) {
        this.cancel = context.getString(cancelResId);
        return this;
    }

    public ConfirmDialog withListener(ConfirmDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public ConfirmDialog withConfirmText(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public ConfirmDialog withConfirmRes(@StringRes int confirmResId) {
        this.confirm = context.getString(confirmResId);
        return this;
    }

    /**
     * Stores the styled text in its own field; it takes priority over withContentText regardless
     * of call order.
     */
    public ConfirmDialog withContent(CharSequence spannableContent) {
        this.spannableContent = spannableContent;
        return this;
    }

    public ConfirmDialog withContentText(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog withContentColor(@ColorInt int color) {
        this.contentColor = color;
        return this;
    }

    public ConfirmDialog withGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ConfirmDialog withContentRes(@StringRes int contentResId) {
        this.content = context.getString(contentResId);
        return this;
    }

    /**
     * Null until onCreate has run findViews.
     */
    public TextView getContentView() {
        return contentView;
    }



    public ConfirmDialog withHint(String hint) {
        this.hint = hint;
        return this;
    }

    public ConfirmDialog withHintRes(@StringRes int hintResId) {
        this.hint = context.getString(hintResId);
        return this;
    }

    /**
     * Each method is called after dismiss() from its matching button.
     */
    public interface ConfirmDialogListener {
        void onConfirm(ConfirmDialog dialog);

        void onCancel(ConfirmDialog dialog);
    }
}
