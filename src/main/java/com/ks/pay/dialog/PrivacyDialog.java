/*
 * Builds a two-button confirm dialog with an optional title, body and hint. Chained setters only
 * store the values. onCreate inflates the layout, finds the views and applies the stored values
 * once, so anything set after the dialog is first shown is not displayed. Empty strings and zero
 * colors or gravity mean "keep the layout's default". Each button dismisses the dialog before
 * calling the listener.
 */
package com.ks.pay.dialog;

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

import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.DisplayUtils;
import com.calvobex.base.views.dialog.BaseDialog;
import com.syridor.pay.R;

public class PrivacyDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView hintView;
    private TextView confirmView;
    private TextView cancelView;
    private ButtonClickListener buttonClickListener;

    private String title;
    private String hint;
    private String content;
    private CharSequence richContent;
    private String cancelText;
    private String confirmText;
    private int titleColor;
    private int contentColor;
    private int contentGravity;

    /**
     * Uses the Base_CustomDialog theme; the public create factory is the only way to build an
     * instance.
     */
    private PrivacyDialog(Context context) {
        this(context, R.style.Base_CustomDialog);
        this.context = context;
    }

    private PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public static PrivacyDialog create(Context context) {
        return new PrivacyDialog(context);
    }

    /**
     * 设置弹框标题
     */
    public PrivacyDialog setDialogTitle(String value) {
        title = value;
        return this;
    }

    /**
     * 设置标题颜色
     */
    public PrivacyDialog setTitleColor(@ColorInt int value) {
        titleColor = value;
        return this;
    }

    /**
     * 设置弹框标题
     */
    public PrivacyDialog setDialogTitleRes(int valueRes) {
        // Each *Res setter resolves its string immediately through the stored context, so the
        // resource must exist when the setter is called.
        title = context.getString(valueRes);
        return this;
    }

    /**
     * 设置取消按钮文本
     */
    public PrivacyDialog setCancelText(String value) {
        cancelText = value;
        return this;
    }

    /**
     * 设置取消按钮文本
     */
    public PrivacyDialog setCancelTextRes(int valueRes) {
        cancelText = context.getString(valueRes);
        return this;
    }

    public PrivacyDialog setButtonClickListener(ButtonClickListener value) {
        buttonClickListener = value;
        return this;
    }

    /**
     * 设置确定按钮文本
     */
    public PrivacyDialog setConfirmText(String value) {
        confirmText = value;
        return this;
    }

    /**
     * 设置确定按钮文本
     */
    public PrivacyDialog setConfirmTextRes(int valueRes) {
        confirmText = context.getString(valueRes);
        return this;
    }

    /**
     * 设置弹框富文本内容
     */
    public PrivacyDialog setRichContent(CharSequence value) {
        richContent = value;
        return this;
    }

    /**
     * 设置弹框内容
     */
    public PrivacyDialog setContent(String value) {
        content = value;
        return this;
    }

    /**
     * 设置内容颜色
     */
    public PrivacyDialog setContentColor(@ColorInt int value) {
        contentColor = value;
        return this;
    }

    /**
     * 设置内容位置
     */
    public PrivacyDialog setContentGravity(int value) {
        contentGravity = value;
        return this;
    }

    /**
     * 设置弹框内容
     */
    public PrivacyDialog setContentRes(int valueRes) {
        content = context.getString(valueRes);
        return this;
    }

    /**
     * Returns null until onCreate has run bindViews.
     */
    public TextView getContentView() {
        return contentView;
    }

    /**
     * 设置弹框提示
     */
    public PrivacyDialog setHint(String value) {
        hint = value;
        return this;
    }

    /**
     * 设置弹框提示
     */
    public PrivacyDialog setHintRes(int valueRes) {
        hint = context.getString(valueRes);
        return this;
    }

    /**
     * The layout must contain all five ids; each is used without a null check in applyData and
     * bindListeners.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        hintView = (TextView) findViewById(R.id.tv_hint);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    private void applyData() {
        // An empty title leaves the title view at whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // Zero means unset, so a fully transparent color value of 0 cannot be applied through
        // setTitleColor.
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }

        // With neither body nor hint, the title is the only text shown and is drawn at 16dp. A
        // hint also forces 16dp in the branch below.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(richContent)) {
            contentView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(hint)) {
                //没有正文和提示，标题大号字
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        } else {
            if (contentColor != 0) {
                contentView.setTextColor(contentColor);
            }
            // Rich content wins over plain content when both are set. LinkMovementMethod makes
            // clickable spans respond to taps, and the transparent highlight hides the tap color.
            if (!TextUtils.isEmpty(richContent)) {
                contentView.setText(richContent);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setHighlightColor(context.getResources().getColor(R.color.base_transparent));
            } else {
                contentView.setText(content);
            }
            if (contentGravity != 0) {
                contentView.setGravity(contentGravity);
            }
        }

        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.GONE);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            hintView.setText(hint);
        }
        // An empty button label keeps the text from the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the listener runs.
                // Without a listener, a tap only closes it.
                dismiss();
                if (null != buttonClickListener) {
                    buttonClickListener.onCancelClick(PrivacyDialog.this);
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

                if (null != buttonClickListener) {
                    buttonClickListener.onConfirmClick(PrivacyDialog.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The width is the real screen width minus 86dp, for example 1080 px − 258 px = 822 px at
        // density 3. The height wraps the content.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.base_privacy_dialog, null, false),
                new ViewGroup.LayoutParams(DisplayUtils.getRealScreenWidth() - DensityUtils.dpToPx(getContext(), 86),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Back presses and outside taps are ignored, so the buttons are the only way to close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // bindViews must run before applyData and bindListeners, since both use the found views.
        bindViews();
        applyData();
        bindListeners();
    }

    /**
     * Receives the dialog after it has been dismissed, so an implementation can start another
     * dialog or action.
     */
    public interface ButtonClickListener {
        void onConfirmClick(PrivacyDialog dialog);

        void onCancelClick(PrivacyDialog dialog);
    }
}
