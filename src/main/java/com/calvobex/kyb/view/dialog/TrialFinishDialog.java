/*
 * Reminds the user that a trial has finished and offers confirm and cancel buttons. It uses the
 * transparent Base_CustomDialogTransparent theme and a width with a 52 dp margin. There is no
 * close icon, and outside taps are disabled, so the two buttons are the on-screen ways to close
 * it. Each button dismisses the dialog and then calls the matching listener method if a listener
 * was set.
 */
package com.calvobex.kyb.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.ScreenUtils;
import com.calvobex.base.views.dialog.BaseDialog;
import com.calvobex.kyb.R;

/**
 * 体验完成提醒
 */

public class TrialFinishDialog extends BaseDialog {
    private TextView confirmButton;
    private TextView cancelButton;

    private Listener listener;

    private TrialFinishDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Fixes the transparent theme; createDialog is the only public way to construct the dialog.
     */
    private TrialFinishDialog(Context context) {
        this(context, R.style.Base_CustomDialogTransparent);
        this.context = context;
    }

    public static TrialFinishDialog createDialog(Context context) {
        return new TrialFinishDialog(context);
    }

    /**
     * A null listener leaves the previous one in place; returns this for chaining.
     */
    public TrialFinishDialog setListener(Listener listener) {
        if (listener != null) {
            this.listener = listener;
        }

        return this;
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        // Width is the screen width minus 52 dp. For example, if that margin is 156 px on a 1080
        // px screen, the dialog is 924 px wide.
        int width = ScreenUtils.getRealWidth() - DensityUtils.dpToPx(getContext(), 52.0F);

        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                LayoutInflater.from(getContext()).
                inflate(R.layout.dialog_trial_finish_reminder, null),
                createLayoutParams()
        );

        // Outside taps do not close the dialog, so the user has to pick confirm or cancel on
        // screen.
        setCanceledOnTouchOutside(false);
        initViews();
        bindListeners();
    }

    private void initViews() {
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onConfirm, so the listener sees it already
                // closing.
                dismiss();

                if (listener != null) {
                    listener.onConfirm(TrialFinishDialog.this);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCancel fires only from this button, not when the dialog is dismissed in other
                // ways.
                dismiss();

                if (listener != null) {
                    listener.onCancel(TrialFinishDialog.this);
                }
            }
        });
    }

    public interface Listener {
        void onConfirm(TrialFinishDialog dialog);

        void onCancel(TrialFinishDialog dialog);
    }
}
