/*
 * Shows a PayCashierView as a bottom sheet dialog. show2 stores the return URL in the fragment
 * arguments, onCreateView reads it back and builds the view, and onActivityCreated styles the
 * dialog window. The dialog dismisses itself when the view reports either payment success or
 * dismissal.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.calvobex.base.application.BaseDialogFragment;
import com.syridor.pay.R;

public class CashierDialogFragment extends BaseDialogFragment {
    /**
     * Bundle key shared by show2, which writes the URL, and onCreateView, which reads it back.
     */
    private static final String KEY_RETURN_URL = "returnUrl";
    private View rootView;
    private String returnUrl;
    /**
     * Keeping the URL in the arguments rather than in a field lets it survive the fragment being
     * recreated; the returned instance has already been handed to the fragment manager.
     */
    public static CashierDialogFragment show2(FragmentActivity activity, String url){
        CashierDialogFragment fragment = new CashierDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RETURN_URL,url);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), "CashierFragment");
        return fragment;
    }

    /**
     * Must run after rootView is inflated and returnUrl is read, which is the order onCreateView
     * follows; if there is no context, no pay view is added.
     */
    private void setupPayView() {
        FrameLayout container = (FrameLayout) rootView.findViewById(R.id.pay_layout_container);
        if (getContext() == null)return;
        // The fragment itself, not its activity, is given to the view.
        PayCashierView payView = new PayCashierView(this, returnUrl);
        container.addView(payView);
        payView.setSpaceClick(true);
        payView.setListener(new PayResultListener() {
            // Calls the listener's default behaviour before dismissing, so any base handling runs
            // while the dialog is still attached.
            @Override
            public void onPaySuccess() {
                super.onPaySuccess();
                dismiss();
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                dismiss();

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window settings go here rather than in onCreateView because the dialog window only
        // exists by this point.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Gravity BOTTOM with a full width and wrapped height makes the window sit as a sheet
        // along the bottom edge, with the content behind dimmed to 30%.
        window.getAttributes().gravity = Gravity.BOTTOM;
        window.getAttributes().dimAmount = 0.3f;
        window.getAttributes().windowAnimations = R.style.PayDialogFragmentStyle;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title bar and applies the pay theme, which the window animation in
        // onActivityCreated also uses.
        setStyle(STYLE_NO_TITLE, R.style.PayDialogFragmentStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dakacam_pay_fragment_cashier, container, false);
        if (getArguments() != null){
            returnUrl = getArguments().getString(KEY_RETURN_URL);
        }
        setupPayView();
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
