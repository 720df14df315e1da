/*
 * Shows a full-screen, non-cancelable dialog over the start screen, then hands control to the host
 * activity to move on. The "hot" argument chooses the host: HotAdActivity is told to close its ad,
 * and AppStartActivity is told to open the main screen. openNextScreen runs at once from
 * onCreateView and again whenever a LaunchAdResultEvent reaches this fragment. The fragment
 * registers on the event bus in onCreateView and unregisters in onDestroy.
 */
package com.calvobex.app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.calvobex.app.R;
import com.calvobex.base.application.BaseDialogFragment;
import com.calvobex.base.event.LaunchAdResultEvent;
import com.syridor.common.EventBusUtils;
import com.syridor.common.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdStartDialogFragment  extends BaseDialogFragment  {

    private final String tag = "DakaCamAdStartFragment";
    private View rootView;
    private boolean hot;


    public AdStartDialogFragment() {

    }

    /**
     * Puts "hot" in the arguments rather than a field so the flag is still there when the system
     * recreates the fragment, then shows the dialog under the tag "AdStartFragment".
     */
    public static AdStartDialogFragment show3(FragmentActivity activity, boolean hot){
        AdStartDialogFragment fragment = new AdStartDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hot",hot);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(),"AdStartFragment");
        return fragment;
    }

    /**
     * Does nothing before the view is inflated; otherwise it looks up the ad container and goes
     * straight on to openNextScreen, so the next screen opens while onCreateView is still running.
     */
    private void setupAdContainer(){
        if (rootView == null){
            return;
        }
        ViewGroup adContainer = rootView.findViewById(R.id.splash_ad_container);
        openNextScreen();
    }

    /**
     * The host activity is cast to match "hot", so the fragment must be shown from the matching
     * activity type or the cast throws ClassCastException. When the fragment is detached,
     * getActivity is null and nothing happens. overridePendingTransition(0,0) turns off the
     * transition animation.
     */
    private void openNextScreen(){
        if (hot){
            HotAdActivity splashActivity = (HotAdActivity) getActivity();
            if (splashActivity != null) {
                splashActivity.closeAd();
                splashActivity.overridePendingTransition(0,0);
            }
        }else{
            AppStartActivity splashActivity = (AppStartActivity) getActivity();
            if (splashActivity != null) {
                splashActivity.openMain();
                splashActivity.overridePendingTransition(0,0);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dakacam_fragment_start_ad,container,false);
        ImmersionBar.with(this).init();
        setCancelable(false);//禁用后退按钮
        EventBusUtils.register(this);
        // Must come before setupAdContainer, because openNextScreen branches on hot and would
        // otherwise see the default false.
        if (getArguments() != null){
            hot=getArguments().getBoolean("hot");
        }
        setupAdContainer();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog()!= null && getDialog().getWindow() != null){
            // Transparent background, no decor padding, no dimming and a match-parent layout
            // together make the dialog cover the whole screen with no frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().getDecorView().setPadding(0,0,0,0);
            getDialog().getWindow().getAttributes().dimAmount = 0f;
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Delivered on the main thread. It opens the next screen again even though onCreateView has
     * already done so once, and any non-null event triggers this whatever it contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAdState(LaunchAdResultEvent event){
        if (event == null){
            return;
        }
        LogUtils.logDebugWithTag(tag,"receiveAdState startNewActivity");
        openNextScreen();
    }
}
