package com.ks.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvobex.base.views.dialog.BaseDialog;
import com.calvobex.base.views.dialog.DialogCallback;
import com.syridor.pay.R;

/**
 * Shows a retry prompt with confirm and cancel actions. Callers must call the chained setters
 * before showing it, because onCreate reads those fields once to fill the views. Empty confirm or
 * content text keeps the layout's own text, and empty cancel text hides the cancel button. A
 * confirm click reports onDismissed to the callback and a cancel click reports onCancelled.
 * Closing any other way reports onShown: by the close icon, an outside touch or back.
 */
public class RetryDialog extends BaseDialog {

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView contentView;
    private String cancelText;
    private String confirmText;
    private String contentText;
    /**
     * Each button sets this flag so the dismiss listener can tell a button close from any other
     * close. Nothing resets it, so once a button was used, a later dismissal of the same instance
     * reports nothing.
     */
    private boolean actionTaken;
    private DialogCallback listener3;

    public RetryDialog(@NonNull Context context) {
        super(context, R.style.Base_CustomDialogTransparent);
    }

    public static RetryDialog create(@NonNull Context context) {
        return new RetryDialog(context);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dakacam_pay_dialog_retry, null);
        setContentView(layout, createLayoutParams());

        // Together these let an outside touch or back close the dialog, which reaches onDismissed
        // with actionTaken still false.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        cancelButton = findViewById(R.id.retry_dialog_cancel);
        confirmButton = findViewById(R.id.retry_dialog_confirm);
        contentView = findViewById(R.id.retry_dialog_content);

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(this::onConfirmClicked);

        cancelButton.setOnClickListener(this::onCancelClicked);

        findViewById(R.id.retry_close_img).setOnClickListener(this::onCloseClicked);

        setOnDismissListener(this::onDismissed);
    }

    /**
     * Leaves actionTaken false, so this path ends in onShown.
     */
    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onDismissed(DialogInterface dialog) {
        if (actionTaken) {
            return;
        }
        if (listener3 != null) {
            listener3.onShown();
        }
    }

    public RetryDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public RetryDialog setListener(DialogCallback listener) {
        this.listener3 = listener;
        return this;
    }

    public RetryDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public RetryDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    private void onCancelClicked(View v) {
        // The flag is set before dismiss() so that onDismissed returns early instead of also
        // reporting onShown.
        actionTaken = true;
        dismiss();
        if (listener3 != null) {
            listener3.onCancelled();
        }
    }

    private void onConfirmClicked(View v) {
        // Same ordering as the cancel path, so the callback gets only onDismissed.
        actionTaken = true;
        dismiss();
        if (listener3 != null) {
            listener3.onDismissed();
        }
    }
}
