/*
 * Asks the user what to do when leaving a lesson: finish learning now, learn later, or just close.
 * It is built through createDialog with the Base_CustomDialog theme, and a listener is attached by
 * chaining setListener. onCreate inflates the layout, applies the width from createLayoutParams,
 * finds the three views and then binds their clicks. Both choice buttons dismiss the dialog before
 * notifying the listener, and the close icon only dismisses it.
 */
package com.calvobex.kyb.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.ScreenUtils;
import com.calvobex.base.views.dialog.BaseDialog;
import com.calvobex.kyb.R;

/**
 * 离开提醒弹窗
 */

public class LeavingReminderDialog extends BaseDialog {
    private TextView finishLearnButton;
    private TextView learnLaterButton;
    private ImageView closeButton;

    private Listener listener;

    /**
     * Both constructors are private; createDialog is the public entry and assigns the inherited
     * context field.
     */
    private LeavingReminderDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private LeavingReminderDialog(Context context) {
        this(context, R.style.Base_CustomDialog);
        this.context = context;
    }

    public static LeavingReminderDialog createDialog(Context context) {
        return new LeavingReminderDialog(context);
    }

    /**
     * Null is ignored, so a listener set earlier is kept; returns this for chaining.
     */
    public LeavingReminderDialog setListener(Listener listener) {
        if (listener != null) {
            this.listener = listener;
        }

        return this;
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        // Screen width minus 76 dp. For example, with a conversion of 228 px, a 1080 px screen
        // yields 852 px; height follows the content.
        int width = ScreenUtils.getRealWidth() - DensityUtils.dpToPx(getContext(), 76.0F);

        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null inflate parent means the root's layout params are discarded; the params from
        // createLayoutParams size the window content.
        setContentView(
                LayoutInflater.from(getContext()).
                inflate(R.layout.dialog_leaving_reminder, null),
                createLayoutParams()
        );

        // Outside taps are ignored, so the choice buttons or the close icon close it from the
        // screen.
        setCanceledOnTouchOutside(false);
        initViews();
        bindListeners();
    }

    /**
     * These lookups must finish before bindListeners dereferences the views.
     */
    private void initViews() {
        finishLearnButton = findViewById(R.id.tv_finish_learn);
        learnLaterButton = findViewById(R.id.tv_learn_later);
        closeButton = findViewById(R.id.iv_close);
    }

    private void bindListeners() {
        finishLearnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss happens first, and the callback fires only if a listener was set.
                dismiss();

                if (listener != null) {
                    listener.onFinishLearn(LeavingReminderDialog.this);
                }
            }
        });

        learnLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (listener != null) {
                    listener.onLearnLater(LeavingReminderDialog.this);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener call here, so closing is not reported as either choice.
                dismiss();
            }
        });
    }

    /**
     * Callers tell the two choices apart by which method fires; both receive the already dismissed
     * dialog.
     */
    public interface Listener {
        void onLearnLater(LeavingReminderDialog dialog);    // 稍后学习

        void onFinishLearn(LeavingReminderDialog dialog);   // 完成学习
    }
}
