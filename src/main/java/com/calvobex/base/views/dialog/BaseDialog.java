/*
 * Shows and dismisses the dialog only while the stored context passes AppContext.isContextValid,
 * and reports each successful show and dismiss to a single ControllerListener. show() calls
 * register(), which fires onAttached. dismiss() calls unregister(), which fires onDetached and
 * drops the listener, so setCallback must be called again before a later show is reported. start()
 * and stop() route TaskController calls to show() and dismiss().
 */
package com.calvobex.base.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.ScreenUtils;
import com.calvobex.base.views.ControllerListener;
import com.calvobex.base.views.TaskController;
import com.syridor.common.AppContext;

/**
 * desc : 基础样式对话框
 */
public class BaseDialog extends Dialog implements TaskController {

    /**
     * 表示上下文
     */
    protected Context context;
    /**
     * Cleared by unregister(); while null, no attach or detach events are sent.
     */
    private ControllerListener listener;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public boolean isActive() {
        boolean isActive = AppContext.isContextValid(context);
        // A dialog whose context fails the validity check counts as inactive even if its window
        // still reports showing.
        return isActive ? isShowing() : false;
    }

    @Override
    public void dismiss() {
        try {
            // A hidden dialog, or a context failing the check, skips both the dismiss and the
            // detach event.
            if (isShowing() && AppContext.isContextValid(context)) {
                super.dismiss();
                unregister();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Even when dismissing throws, the listener is detached so it is not left holding this
            // dialog.
            unregister();
        }
    }

    protected Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * 利用{@link #getContext()}创建适用于当前上下文的{@link ViewGroup.LayoutParams}
     * @return 创建得到的{@link ViewGroup.LayoutParams}
     */
    protected ViewGroup.LayoutParams createLayoutParams() {
        int horizontalMargin = DensityUtils.dpToPx(getContext(), 56f);
        // With a 1080 px screen and 168 px returned for 56 dp, the dialog is 912 px wide; the
        // height wraps its content.
        int screenDialogWidth = ScreenUtils.getRealWidth() - horizontalMargin;
        return new ViewGroup.LayoutParams(screenDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void unregister() {
        if (listener != null) {
            listener.onDetached(this);
            listener = null;
        }
    }

    public void register() {
        if (listener != null) {
            listener.onAttached(this);
        }
    }

    @Override
    public void show() {
        try {
            if (AppContext.isContextValid(context)) {
                super.show();
                register();
            }
        } catch (Exception e) {
            e.printStackTrace();
            unregister();
        }
    }

    @Override
    public Context getContext2() {
        return context;
    }

    @Override
    public void setCallback(ControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        show();
    }

    @Override
    public void stop() {
        dismiss();
    }
}
