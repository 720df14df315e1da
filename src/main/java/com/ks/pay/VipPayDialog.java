/*
 * Shows a non-cancelable VIP payment dialog where the user picks WeChat Pay or Alipay and the
 * choice is reported through a DialogCallback. Callers chain create, setPayConfig, setPayType and
 * setListener before showing it. onCreate reads both the config and the type, and it dismisses
 * itself if either is missing. Confirming passes a pay code to onResult, while closing calls
 * onShown instead.
 */
package com.ks.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.views.dialog.BaseDialog;
import com.calvobex.base.views.dialog.DialogCallback;
import com.syridor.pay.R;

public class VipPayDialog extends BaseDialog {
    private VipPayType payType;
    private VipPayConfig payConfig;
    private DialogCallback listener2;

    private CheckBox wxCheckBox;
    private CheckBox zfbCheckBox;
    private View wxLayout;
    private View zfbLayout;
    private TextView openVipText;

    /**
     * Checks the WeChat box and clears the Alipay box, so the rows behave like a radio pair;
     * onZfbSelected mirrors this.
     */
    private void onWxSelected(View v) {
        wxCheckBox.setChecked(true);
        zfbCheckBox.setChecked(false);
    }

    private void onZfbSelected(View v) {
        zfbCheckBox.setChecked(true);
        wxCheckBox.setChecked(false);
    }

    /**
     * The dialog is dismissed before the callback runs. The code comes only from the WeChat box,
     * so if it is unchecked the result is 2.
     */
    private void onConfirm(View v) {
        dismiss();
        if(listener2 != null) {
            // 1 = WeChat Pay, 2 = Alipay
            int payType = wxCheckBox.isChecked() ? 1 : 2;
            listener2.onResult(payType);
        }
    }

    /**
     * Reports through onShown rather than onResult, which lets the listener tell a close apart
     * from a confirmed payment.
     */
    private void onClose(View v) {
        dismiss();
        if(listener2 != null) {
            listener2.onShown();
        }
    }

    private void updateButtonText(){
        String text;
        // Existing members see the renew label; everyone else sees the become-VIP label.
        if(payConfig.isVip){
            text = context.getString(R.string.dakacam_pay_renew_vip);
        }else{
            text = context.getString(R.string.dakacam_pay_become_vip);
         }
        openVipText.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is fixed at 320dp converted to pixels, and the height wraps the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtils.dpToPx(getContext(),320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dakacam_pay_dialog_warning, null);
        setContentView(contentView, params);
        // Back presses and outside touches do not dismiss the dialog, so the confirm and close
        // buttons are the only ways out.
        setCancelable(false);
        getWindow().getAttributes().dimAmount = 0.9f;
        // The check runs after setContentView, so a missing config or type never reaches the views
        // that dereference it below.
        if(payType == null || payConfig == null){
            dismiss();
            return;
        }
        TextView actualPrice = (TextView) findViewById(R.id.pay_warning_actual_price);
        actualPrice.setText(String.valueOf(payType.actual));
        wxCheckBox = (CheckBox) findViewById(R.id.vip_pay_wx_checkBox);
        zfbCheckBox = (CheckBox) findViewById(R.id.vip_pay_zfb_checkBox);
        wxLayout = findViewById(R.id.vip_pay_wx_layout);
        zfbLayout = findViewById(R.id.vip_pay_zfb_layout);
         // Each payment row is shown only when its config flag allows that method.
         wxLayout.setVisibility(payConfig.wxPay ? View.VISIBLE : View.GONE);
        zfbLayout.setVisibility(payConfig.zfbPay ? View.VISIBLE : View.GONE);
        // The preselection follows isWxPay(); when it returns false, Alipay starts checked.
        if(payConfig.isWxPay()){
             wxCheckBox.setChecked(true);
            zfbCheckBox.setChecked(false);
         } else{
             wxCheckBox.setChecked(false);
            zfbCheckBox.setChecked(true);
         }
        wxLayout.setOnClickListener(v -> onWxSelected(v));
        zfbLayout.setOnClickListener(v -> onZfbSelected(v));
        openVipText = (TextView) findViewById(R.id.vip_pay_to_open);
        updateButtonText();
        openVipText.setOnClickListener(v -> onConfirm(v));
        findViewById(R.id.pay_warning_close).setOnClickListener(v -> onClose(v));

    }


    public VipPayDialog(Context context) {
        super(context, R.style.Base_CustomDialogTransparent);
    }

    public static VipPayDialog create(Context context){
        return new VipPayDialog(context);
    }

    public VipPayDialog setPayConfig(VipPayConfig payConfig) {
        this.payConfig = payConfig;
        return this;
    }

    public VipPayDialog setPayType(VipPayType payType) {
        this.payType = payType;
        return this;
    }
    /**
     * A null listener is allowed, since onConfirm and onClose skip the callback in that case.
     */
    public VipPayDialog setListener(DialogCallback listener) {
        this.listener2 = listener;
        return this;
    }
}
