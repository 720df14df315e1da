/*
 * Shows the payment cashier as a full-width dialog pinned to the bottom of the screen. newInstance
 * puts the return URL into the arguments and shows the fragment. onCreateView reads the URL back
 * and mounts a PayCashierView2 into the inflated container. onActivityCreated then styles and
 * sizes the dialog window. The dialog closes itself when the pay view reports a dismissal or a
 * successful payment.
 */
package com.ks.pay;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.calvobex.base.application.BaseDialogFragment;
import com.syridor.pay.R;

public class CashierFragment extends BaseDialogFragment {
    private View rootView;
    private String returnUrl;
    private static final String RETURN_URL_KEY = "returnUrl";

    /**
     * The fragment is already shown when it is returned. The URL travels in the arguments Bundle
     * rather than a field, so it survives recreation of the fragment.
     */
    public static CashierFragment newInstance(FragmentActivity activity, String returnUrl) {
        CashierFragment fragment = new CashierFragment();
        Bundle bundle = new Bundle();
        bundle.putString(RETURN_URL_KEY, returnUrl);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), "CashierFragment");
        return fragment;
    }

    private void addPayView() {
        FrameLayout frameLayout = rootView.findViewById(R.id.pay_layout_container);
        // returnUrl must be read before this runs, and onCreateView does that just before calling
        // it. The URL stays null when no arguments were set.
        PayCashierView2 payView = new PayCashierView2(this, returnUrl);
        frameLayout.addView(payView);
        payView.setSpaceClick(true);
        // Each callback runs the listener's own handling first and then closes this dialog.
        payView.setListener(new PayResultListener() {
            @Override
            public void onDismiss() {
                super.onDismiss();
                CashierFragment.this.dismiss();
            }

            @Override
            public void onPaySuccess() {
                super.onPaySuccess();
                CashierFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() exists by this point in the lifecycle. Clearing the decor padding and
        // default background lets the layout reach the screen edges. The window then sits at the
        // bottom with 30% dimming behind it.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getAttributes().gravity = Gravity.BOTTOM;
        window.getAttributes().dimAmount = 0.3f;
        window.getAttributes().windowAnimations = R.style.PayDialogFragmentStyle;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PayDialogFragmentStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dakacam_pay_fragment_cashier, container, false);
        if (getArguments() != null) {
            returnUrl = getArguments().getString(RETURN_URL_KEY);
        }
        addPayView();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
