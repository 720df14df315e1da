/*
 * Shows the newer full-screen cashier: a PayCashierView with a looping guide video above it.
 * initViews creates the pay view, registers a lifecycle observer and then prepares the player. The
 * observer ties the video's covers and playback to create, resume, pause and destroy, and the
 * videoActive flag keeps the cover binding from repeating. Entering and leaving use paired slide
 * animations, and in release builds the pay view may take over a back press.
 */
package com.ks.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.playbase.receiver.CoverReceiver;
import com.calvobex.player.CoverManager;
import com.calvobex.player.KeepScreenOnReceiver;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;
import com.syridor.common.StorageUtils;
import com.syridor.pay.R;

import app.services.AppServiceRouter;
import media.FileDataSource;

import java.io.File;

@Route(path = "/pay/newVip")
public class NewCashierActivity extends BaseActivity {
    private PayCashierView payView;
    /**
     * The video player; it is created in initVideo and released when the activity is destroyed.
     */
    private KeepScreenOnReceiver videoPlayer;
    /**
     * True while the covers are bound. It only flips on a change, so a second start or stop call
     * in a row does nothing.
     */
    private boolean videoActive;

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity,NewCashierActivity.class);
        activity.startActivity(intent);
        // Set right after startActivity so the slide-in animation applies to this launch.
        activity.overridePendingTransition(R.anim.dakacam_pay_anim_right_in,R.anim.dakacam_pay_bottom_silent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_cashier;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initPayView();
        observeLifecycle();
        initVideo();
    }

    private void initVideo() {
        videoPlayer = new KeepScreenOnReceiver(this);
        // Plays inside the top video container; releaseVideo clears this again before stopping the
        // player.
        videoPlayer.setContainer((ViewGroup) findViewById(R.id.vip_pay_top_video));
        String path = getVideoPath();
        FileDataSource mediaSource = new FileDataSource(path);
        LogUtils.logObject("支付:播放地址" + path);
        // Looping keeps the guide video repeating for as long as the page is open.
        videoPlayer.setLooping(true);
        videoPlayer.setDataSource(mediaSource);
        CoverReceiver coverReceiver = CoverManager.getInstance().createControllerCovers(AppContext.getApplication());
        videoPlayer.addReceiver(coverReceiver);
    }

    private String getVideoPath() {
        // Prefer a locally stored guide video, otherwise fall back to the remote one
        String path = StorageUtils.getExternalDirPath(AppContext.getApplication(),"Video") +
                File.separator + "guide_work.mp4";
        File file = new File(path);
        if (file.exists()){
            return file.getPath();
        }
        return AppServiceRouter.getPayVideoUrl();
    }
    private void initPayView() {
        ImageView closeView = findViewById(R.id.vip_pay_back);
        closeView.setOnClickListener(this::onBackClick);
        FrameLayout container = findViewById(R.id.pay_layout_container);
        // The URL string is passed through unchanged to PayCashierView.
        payView = new PayCashierView(this, "candy://rgrg.kouyubao/pay/newVip");
        container.addView(payView);
        payView.setListener(new PayResultListener() {
            @Override
            public void onPaySuccess() {
                finish();
                // The exit transition is set after finish so the closing slide-out mirrors the
                // slide-in from start().
                overridePendingTransition(R.anim.dakacam_pay_bottom_silent,R.anim.dakacam_pay_anim_right_out);
            }

            @Override
            public void onDismiss() {
                finish();
                overridePendingTransition(R.anim.dakacam_pay_bottom_silent,R.anim.dakacam_pay_anim_right_out);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The debug path finishes without the slide-out transition.
        if (AppServiceRouter.isAppDebug()) {
            Router.getInstance().route(RouteRequest.builder().context(this).path("/app/main").build());
            finish();
        }else {
            // The pay view may consume the back press
            if (payView == null || !payView.startPayIfAllowed()){
                finishWithTransition();
            }
        }
    }

    private void finishWithTransition() {
        // Lets the base class handle the back press before setting the exit animation, in the same
        // order as the listener's finish calls.
        super.onBackPressed();
        overridePendingTransition(R.anim.dakacam_pay_bottom_silent,R.anim.dakacam_pay_anim_right_out);
    }
    private void observeLifecycle() {
        // A LifecycleEventObserver gets every event, so onLifecycleEvent filters the four it
        // handles.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> onLifecycleEvent(source,event));
    }

    /**
     * Trace: ON_CREATE binds the covers, ON_RESUME finds them already bound and only resumes
     * playback, ON_PAUSE unbinds and pauses, and the next ON_RESUME binds again. ON_DESTROY after
     * a pause has nothing left to unbind, so it just releases the player.
     */
    private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            startVideoIfNeeded();
        }else if (event == Lifecycle.Event.ON_DESTROY) {
            stopVideoIfActive();
            releaseVideo();
        } else if (event == Lifecycle.Event.ON_RESUME){
            startVideoIfNeeded();
            resumeVideo();
        }else if (event == Lifecycle.Event.ON_PAUSE){
            stopVideoIfActive();
            pauseVideo();
        }
    }

    private void resumeVideo() {
        if (videoPlayer == null)return;
        videoPlayer.resume();
    }

    private void pauseVideo() {
        if (videoPlayer == null)return;
        videoPlayer.pause();
    }

    private void releaseVideo() {
        if (videoPlayer == null) return;
        // Detaches the player from its container first, then stops and releases it; afterwards the
        // player is not reused.
        videoPlayer.setContainer(null);
        videoPlayer.stop();
        videoPlayer.release();
    }

    private void startVideoIfNeeded() {
        if (!videoActive){
            // The flag is set before setVideoPlaying checks for a null player, so it records the
            // request rather than whether covers were actually bound.
            videoActive = true;
            setVideoPlaying(true);
        }
    }

    private void stopVideoIfActive() {
        if (videoActive){
            videoActive = false;
            setVideoPlaying(false);
        }
    }

    private void setVideoPlaying(boolean playing){
        if (videoPlayer == null)return;
        if (playing) {
            // With no receiver group, a fresh cover set is created and added; otherwise the
            // default covers are bound again to the existing group.
            if (videoPlayer.getReceiverGroup() == null) {
                CoverReceiver coverReceiver = CoverManager.getInstance().createControllerCovers(AppContext.getApplication());
                videoPlayer.addReceiver(coverReceiver);
            }else {
                CoverManager.getInstance().bindDefaultCovers(this,videoPlayer.getReceiverGroup());
            }
        }else {
            if (videoPlayer.getReceiverGroup() != null) {
                // Clears the primary cover, if there is one, before unbinding all receivers from
                // the group.
                if (videoPlayer.getReceiverGroup().getPrimaryCover() != null) {
                    videoPlayer.getReceiverGroup().getPrimaryCover().clearCover();
                }
                videoPlayer.getReceiverGroup().unbindAll();
            }
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }
}
