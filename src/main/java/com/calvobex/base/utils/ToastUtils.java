/*
 * Shows toasts built from the custom base_toast_layout, centred on screen. Overloads taking a
 * resource id resolve the string first, then all paths end in showToast with a long or short
 * duration. Invalid contexts or empty messages show nothing, and exceptions while inflating or
 * showing are printed and swallowed.
 */
package com.calvobex.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvobex.base.R;
import com.syridor.common.AppContext;

/** Description: Toast工具类 */
public class ToastUtils {

    /**
     * 弹出toast
     * @param context 上下文
     * @param msg 提示信息
     * @param duration 消息显示的时间长短
     */
    public static void showToast(Context context, String msg, int duration) {
        try {
            if (AppContext.isContextValid(context) && !TextUtils.isEmpty(msg)) {
                // The layout is inflated with a null parent because the toast, not a view group,
                // owns it.
                View toastRoot = LayoutInflater.from(context).inflate(R.layout.base_toast_layout, null);
                Toast toast = new Toast(context);
                toast.setView(toastRoot);
                toast.setDuration(duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                // The layout must contain a TextView with id toast_tip, or the lookup fails and
                // the toast is skipped through the catch.
                TextView toastTipTv = toastRoot.findViewById(R.id.toast_tip);
                toastTipTv.setText(msg);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongToast(Context context, int msgId) {
        // The resource is resolved before the context validity check inside showToast.
        String msg = context.getString(msgId);
        showLongToast(context, msg);
    }

    public static void showLongToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showShortToast(Context context, int msgId) {
        String msg = context.getString(msgId);
        showShortToast(context, msg);
    }

    public static void showShortToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

}
