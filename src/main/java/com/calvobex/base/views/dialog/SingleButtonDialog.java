/*
 * Shows a single-button notice dialog with an optional title, content and hint. Setters store
 * strings, and onCreate inflates base_dialog_one_button at BaseDialog's default width. findViews,
 * applyText and bindListeners then copy the strings into the views and wire the button. The button
 * dismisses the dialog and then calls SingleButtonListener.onConfirm; values set after the first
 * show are not applied.
 */
package com.calvobex.base.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.calvobex.base.R;

/**
 * desc : 单个按钮弹窗，用于展示说明、提示之类的展示
 */
public class SingleButtonDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView hintView;
    private TextView confirmView;

    private String title;
    private String content;
    private String hint;
    private String confirmText;

    private SingleButtonListener listener;

    private SingleButtonDialog(Context context) {
        this(context, R.style.Base_CustomDialog);
        this.context = context;
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.clip_max_duration_tip);
        contentView = (TextView) findViewById(R.id.tv_content);
        hintView = (TextView) findViewById(R.id.tv_hint);
        confirmView = (TextView) findViewById(R.id.tv_know);
    }

    private void applyText() {
        /* 标题 */
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
        }

        // Content is plain text only. The title drops to 16 dp whenever the hint is present or the
        // content is empty; with content and no hint, it keeps the layout's size.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(hint)) { /* 内容和提示为空时，调整标题大小 */
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            }
        } else {
            contentView.setText(content);
        }

        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.GONE);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            hintView.setText(hint);
        }

        // Empty confirm text keeps the layout's button label.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.base_dialog_one_button, null);
        // Uses BaseDialog.createLayoutParams, so the width is the screen width minus 56 dp with
        // wrapped height.
        setContentView(contentView, createLayoutParams());

        // findViews has to come first because applyText and bindListeners dereference the fields
        // it sets.
        findViews();
        applyText();
        bindListeners();
    }

    private SingleButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public static SingleButtonDialog create(Context context) {
        return new SingleButtonDialog(context);
    }

    private void bindListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before onConfirm, so the callback sees a dismissed dialog.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(SingleButtonDialog.this);
                }
            }
        });
    }

    public SingleButtonDialog withListener(SingleButtonListener listener) {
        // A null listener is ignored rather than clearing an earlier one.
        if (listener != null) {
            this.listener = listener;
        }
        return this;
    }

    /**
     * Unlike withConfirmText, a resource resolving to an empty string is stored, overwriting
     * earlier text, and leaves the default label at apply time.
     */
    public SingleButtonDialog withConfirmRes(@StringRes int confirmResId) {
        this.confirmText = context.getString(confirmResId);
        return this;
    }

    public SingleButtonDialog withContentText(String content) {
        this.content = content;
        return this;
    }

    public SingleButtonDialog withContentRes(@StringRes int contentResId) {
        this.content = context.getString(contentResId);
        return this;
    }

    public SingleButtonDialog withConfirmText(String confirm) {
        // An empty value is skipped, so an earlier confirm text stays in place.
        if (!TextUtils.isEmpty(confirm)) {
            this.confirmText = confirm;
        }
        return this;
    }

    public SingleButtonDialog withHintText(String hint) {
        this.hint = hint;
        return this;
    }

    public SingleButtonDialog withHintRes(@StringRes int hintResId) {
        this.hint = context.getString(hintResId);
        return this;
    }

    public SingleButtonDialog withTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Resource setters resolve through the stored context at call time.
     */
    public SingleButtonDialog withTitleRes(@StringRes int titleResId) {
        this.title = context.getString(titleResId);
        return this;
    }

    public interface SingleButtonListener {
        void onConfirm(SingleButtonDialog dialog);
    }
}
