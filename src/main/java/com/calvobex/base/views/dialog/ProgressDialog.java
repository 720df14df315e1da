/*
 * Shows a small fixed-size progress dialog: a ring view and a percent label updated through
 * setProgress, an optional message, and a close icon. The dialog is cancelable, and both the close
 * icon and a cancel such as the back key end in DialogCallback.onCancelled. Views exist only after
 * onCreate, so progress sent earlier is dropped. A message set with withMessageRes is stored and
 * applied in initViews.
 */
package com.calvobex.base.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.calvobex.base.R;
import com.calvobex.base.views.BaseColorfulRingProgressView;
import com.syridor.common.LogUtils;
import com.syridor.common.ResourceUtils;

/**
 * desc : 作为进度弹窗
 */
public class ProgressDialog extends BaseDialog {

    private DialogCallback cancel;
    private String message;

    private TextView messageView;
    private BaseColorfulRingProgressView progressView;
    private TextView percentView;

    private ProgressDialog(Context context) {
        this(context, R.style.BaseProgressDialog);
        this.context = context;
    }

    private void initViews() {
        messageView = findViewById(R.id.download_tv);
        progressView = findViewById(R.id.download_progress);
        percentView = findViewById(R.id.down_percent_tv);
        ImageView closeView = findViewById(R.id.icon_close);

        // A message stored before onCreate is copied into the view here; an empty one keeps the
        // layout's text.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        closeView.setOnClickListener(this::onCloseClicked);
        // Back-key cancellation goes through this listener. The close icon calls dismiss, not
        // cancel, so it notifies in onCloseClicked instead and each path reports once.
        setOnCancelListener(this::onCancelled);
    }

    private void onCloseClicked(View view) {
        this.dismiss();
        if (cancel != null) {
            cancel.onCancelled();
        }
    }

    private void onCancelled(DialogInterface dialogInterface) {
        if (cancel != null) {
            cancel.onCancelled();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is a 120 dp square, independent of screen width.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ResourceUtils.dpToPx(120f), ResourceUtils.dpToPx(120f));
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.base_dialog_progress, null), layoutParams);
        initViews();
    }

    public void setProgress(int progress) {
        // Values above 100 are ignored, not clamped, and lower ones pass through; for example, 42
        // sets the ring to 42 and the label to "42%".
        if (progress > 100) {
            return;
        }
        if (progressView != null) {
            progressView.setPercent(progress);
        }

        if (percentView != null) {
            LogUtils.logInfo("BaseProgressDialog progress=" + progress);
            percentView.setText(progress + "%");
        }
    }

    public void setMessageRes(@StringRes int resId) {
        // Unlike withMessageRes, this also updates the view when the dialog has already been
        // created.
        message = getContext().getString(resId);
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    private ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Enables back-key cancellation, which triggers the OnCancelListener set in initViews.
        this.setCancelable(true);
    }

    public static ProgressDialog create(Context context) {
        return new ProgressDialog(context);
    }

    public ProgressDialog withCancelListener(DialogCallback cancel) {
        this.cancel = cancel;
        return this;
    }

    public ProgressDialog withMessageRes(@StringRes int resId) {
        message = getContext().getString(resId);
        return this;
    }
}
