/*
 * A 320dp-wide dialog built from share_wx_circle_dialog. Tapping share_wx_circle_layout closes it
 * and then calls the listener's onDismissed, while the close icon only closes it. create() is a
 * plain factory, and setListener returns the dialog for chaining.
 */
package com.calvobex.sharelib.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.views.dialog.BaseDialog;
import com.calvobex.base.views.dialog.DialogCallback;
import com.calvobex.sharelib.R;

public class WechatCircleDialog extends BaseDialog {

    /**
     * Optional; while it is null, a share tap just closes the dialog.
     */
    private DialogCallback listener11;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 320dp width is converted to pixels, for example 960 px at density 3; the height
        // wraps the content.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DensityUtils.dpToPx(getContext(), 320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.share_wx_circle_dialog,null),lp);

        findViewById(R.id.share_wx_circle_layout).setOnClickListener(this::onShareClicked);

        findViewById(R.id.img_close).setOnClickListener(this::onCloseClicked);

    }

    private void onShareClicked(View v) {
        // The dialog closes before the listener runs.
        dismiss();
        if (listener11 != null) {
           listener11.onDismissed();
        }
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    public WechatCircleDialog( Context context) {
        super(context, R.style.Base_CustomDialogTransparent);
    }

    public static WechatCircleDialog create(Context context) {
        WechatCircleDialog dialog = new WechatCircleDialog(context);
        return dialog;
    }

    public WechatCircleDialog setListener(DialogCallback listener) {
        listener11 = listener;
        return this;
    }

}
