/*
 * Main tab screen that hosts up to four fragments in one container, switches between them by hide
 * and show, and applies routes passed in under "uri". initViews turns the uri into
 * pendingTabExtra, builds the tabs and starts on the home tag. onNewIntent and TabExtra events
 * also set pendingTabExtra; handleMainExtra turns it into a tab switch and handleUrlExtra into a
 * router call, and each clears it. A server-driven feedback icon slides in and slides back after 5
 * s, and it opens the feedback SDK only when tapped while fully shown.
 */
package com.calvobex.app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.calvobex.app.R;
import com.calvobex.app.entity.TabExtra;
import com.calvobex.app.view.UiTabLayout;
import com.calvobex.app.vm.FeedbackViewModel;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.config.ConfigHelper;
import com.calvobex.base.entity.BaseWorkTab;
import com.calvobex.base.event.BaseLoginResultEvent;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.base.router.RouterPaths;
import com.calvobex.base.speech.SpeechManager;
import com.calvobex.base.storage.FileStorageManager;
import com.calvobex.base.utils.DeviceInfo2;
import com.calvobex.base.views.dialog.RewardNewUserDialog;
import com.syridor.common.AppContext;
import com.syridor.common.EventBusUtils;
import com.syridor.common.LogUtils;

import app.services.CutoutServiceRouter;
import app.services.FaceSwapServiceRouter;
import app.services.KouYuBaoServiceRouter;
import app.services.LoginServiceRouter;
import app.services.UpgradeServiceRouter;
import app.main.MainTabController;
import app.main.TabRouteHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/main")
public class MainActivity extends BaseActivity {

    /**
     * Route waiting to be applied, or null. When isMain is set it selects a tab; otherwise its url
     * is routed.
     */
    private TabExtra pendingTabExtra;
    /**
     * Tag of the fragment on screen. switchTab returns early when asked for this tag again, and it
     * becomes null when a tag yields no fragment.
     */
    private String currentTag;
    private Fragment currentFragment;

    private ImageView feedbackIcon;
    private UiTabLayout tabLayout;
    private MainTabController tabManager;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long lastBackTime;
    /**
     * Becomes true only when the slide-in animation ends, and false again when the slide-out ends.
     */
    private boolean iconVisible = false;

    public void showTimeDialog(int count) {
        RewardNewUserDialog dialog = RewardNewUserDialog.create(this).withRewardCount(count).withListener(new RewardNewUserDialog.RewardListener() {
            @Override
            public void onEnter(RewardNewUserDialog rewardDialog) {
            }
        });
        dialog.show();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.kouyubao_activity_main;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state leaves the fragment manager nothing to restore,
        // so the tab fragments are created afresh through findOrCreateFragment.
        super.onCreate(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A route that came with the launch or with a new intent is applied once the tabs exist.
        handlePendingExtras();
    }

    private void checkRemainingTime() {
        // The reward dialog appears only when user info exists, the used seconds are zero or
        // negative, and the granted seconds are positive.
        if (LoginServiceRouter.hasUserInfo() && LoginServiceRouter.getLoginTimestamp() <= 0 && LoginServiceRouter.getRegGiveSeconds() > 0){
            // Integer division by 60. For example, 150 s gives a count of 2.
            showTimeDialog((int) (LoginServiceRouter.getRegGiveSeconds() / 60));
        }
    }

    private void scheduleTransparent() {
        postRunnable(this::makeWindowTransparent);
    }

    private void makeWindowTransparent() {
        if (getWindow() != null) {
            getWindow().getDecorView().setBackgroundColor(0x00000000);
        }
    }

    /**
     * Slides the icon right by 65% of its height over 200 ms, leaving part of it on screen; for
     * example, an icon 100 px tall moves 65 px.
     */
    private final Runnable hideIconRunnable = new Runnable() {
        @Override
        public void run() {
            if (feedbackIcon != null && AppContext.isActivityAlive(MainActivity.this)) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(feedbackIcon, "translationX", feedbackIcon.getHeight() * 0.65f).setDuration(200);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        iconVisible = false;
                    }
                });
                anim.start();
            }
        }
    };

    private void toggleFeedbackIcon() {
        if (feedbackIcon == null || !AppContext.isActivityAlive(this)) {return;}
        // Drops any pending slide-out, so the 5 s timer below counts from this call.
        removeCallback(hideIconRunnable);
        feedbackIcon.clearAnimation();
        // When the icon is already shown, only the hide timer is reset.
        if (!iconVisible) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(feedbackIcon, "translationX", 0f).setDuration(200);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    iconVisible = true;
                }
            });
            anim.start();
        }
        postRunnable(hideIconRunnable, 5000);
    }

    /**
     * Reuses the fragment already registered under tag. Otherwise it creates one for the four
     * known tags through KouYuBaoServiceRouter, and returns null for any other tag.
     */
    private Fragment findOrCreateFragment(String tag) {
        LogUtils.logInfo("tag = "+tag);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            if (TextUtils.equals("kouyubao_home", tag)) {
                fragment = KouYuBaoServiceRouter.getKouYuBaoFragment(-1);
            } else if (TextUtils.equals("kouyubao_course", tag)) {
                fragment = KouYuBaoServiceRouter.getKouYuBaoRecordFragment();
            } else if (TextUtils.equals("kouyubao_ai_tool", tag)) {
                fragment = KouYuBaoServiceRouter.getKouYuBaoHomeFragment();
            } else if (TextUtils.equals("kouyubao_mine", tag)) {
                fragment = KouYuBaoServiceRouter.getKouYuBaoPracticeFragment();
            }
        }
        return fragment;
    }

    private void openFeedback() {
        FeedbackAPI.openFeedbackActivity();
        FeedbackAPI.setBackIcon(R.drawable.base_back_selector);
        FeedbackAPI.setTranslucent(false);
        String rawUser = LoginServiceRouter.getRawUsername();
        // The feedback nickname falls back to the Android ID when no username is stored.
        FeedbackAPI.setUserNick(TextUtils.isEmpty(rawUser) ? DeviceInfo2.getAndroidIdFromSettings(this, "") : rawUser);
    }

    private void handleUrlExtra() {
        // Only non-main extras are handled here; an empty url just clears the extra.
        if (pendingTabExtra != null && !pendingTabExtra.isMain) {
            if (TextUtils.isEmpty(pendingTabExtra.url)) {
                pendingTabExtra = null;
                return;
            }
            Router.getInstance().route(RouteRequest.builder()
                    .setContext(this)
                    .setPath(pendingTabExtra.url)
                    .build());
            pendingTabExtra = null;
        }
    }

    private void handleMainExtra() {
        if (pendingTabExtra != null && pendingTabExtra.isMain) {
            int tab = pendingTabExtra.tab;
            // Only tab indexes 0 and 2 are acted on. Any other index is dropped when the extra is
            // cleared below.
            if (tab == 0) {
                switchTab(MainTabController.TAG_KYB_HOME);
            } else if (tab == 2) {
                switchTab(MainTabController.TAG_KYB_MINE);
                // The work-tab event is posted after the switch to the mine tab has been requested.
                EventBusUtils.post(new BaseWorkTab());
            }
            pendingTabExtra = null;
        }
    }

    private void bindTabListeners() {
        feedbackIcon.setOnClickListener(this::onFeedbackClicked);
        tabLayout.setTabSelectedListener(new UiTabLayout.OnTabSelectedListener() {
            @Override
            public boolean canSelectTab(UiTabLayout.Tab tab) {
                // Switches only when a different tab is tapped; whether the tab becomes selected
                // is left to the base listener's canSelectTab.
                if (tabLayout.getLastSelectedTab() != tab) {
                    String tag = (String) tab.tag;
                    switchTab(tag);
                }
                return super.canSelectTab(tab);
            }

            @Override
            public void onTabSelected(UiTabLayout.Tab tab, boolean fromUser) { }

            @Override
            public void onTabUnselected(UiTabLayout.Tab tab) { }
        });
    }

    /**
     * Runs when the main looper first goes idle. Returning false removes this idle handler, so the
     * upgrade check, SDK init and user refresh happen only once.
     */
    private boolean initFeedbackSdk() {
        if(AppContext.isContextValid(this)){
            UpgradeServiceRouter.checkUpgrade(this, true);
        }
        FeedbackAPI.init(AppContext.getApplication(), getString(R.string.base_ali_key), getString(R.string.base_ali_secret));
        LoginServiceRouter.refreshUserInfo();
        return false;
    }

    private  void initTabs() {
        feedbackIcon = findViewById(R.id.main_icon_feedback);
        feedbackIcon.setVisibility(View.GONE);
        tabLayout = findViewById(R.id.tabLayout);
        tabManager = new MainTabController(tabLayout);
        // Opens the home fragment at once; a pending route is applied later, in onResume.
        switchTab(tabManager.getHomeTag());
    }

    /**
     * Main extras are applied before url extras, and each handler ignores the other kind.
     */
    private void handlePendingExtras() {
        handleMainExtra();
        handleUrlExtra();
    }

    private void onFeedbackClicked(View v) {
        // A tap on the hidden icon only slides it in. A tap while it is fully shown opens feedback
        // and restarts the hide timer.
        if (iconVisible) {
            openFeedback();
        }
        toggleFeedbackIcon();
    }

    public void switchTab(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Asking for the current tag again does nothing, so the tab listener does not repeat a
        // transaction.
        if (TextUtils.equals(currentTag, tag)) {
            return;
        }
        Fragment target = findOrCreateFragment(tag);

        // A null fragment clears currentTag, so a later request even for the previous tag runs
        // again, while currentFragment stays on screen.
        if (target == null) {
            currentTag = null;
            return;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            /** 隐藏当前显示的Fragment */
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            // A fragment that is already added is shown rather than added again, so each tab keeps
            // its view state across switches.
            if(target.isAdded()) {
                transaction.show(target);
            } else {
                transaction.add(R.id.container, target, tag);
            }

            // The switch commits even after state has been saved, and the change may then be lost
            // if the activity is recreated.
            transaction.commitAllowingStateLoss();
            currentFragment = target;
            currentTag = tag;
            /** 更新tab的选中状态 */
            tabManager.selectTab(tag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        EventBusUtils.register(this);

        String uri = getIntent().getStringExtra("uri");
        // The result is used without a null check, so buildTabExtra must return an object even for
        // a null uri.
        pendingTabExtra = TabRouteHelper.buildTabExtra(uri);
        if (!TextUtils.isEmpty(pendingTabExtra.url)) {
            LogUtils.logDebug("路由：首页路由---" + pendingTabExtra.url);
        }

        initTabs();
        bindTabListeners();
        // The server decides whether the feedback entry shows; once shown it behaves as after a tap.
        FeedbackViewModel feedbackViewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        // Each emission makes the icon visible and slides it in, which starts the 5 s hide timer.
        feedbackViewModel.showEntry.observe(this, show -> {
            feedbackIcon.setVisibility(View.VISIBLE);
            toggleFeedbackIcon();
        });
        feedbackViewModel.queryFeedbackEntry();
        //初始化用户反馈和更新
        Looper.myQueue().addIdleHandler(this::initFeedbackSdk);

    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // A second press within 3000 ms finishes the activity. For example, presses at 10000 and
        // 12500 ms are 2500 ms apart and finish it, while a 3500 ms gap shows the hint again and
        // restarts the window.
        if ((now - lastBackTime) > 3000) {
            showShortToastRes(R.string.base_exit_app_hint);
            lastBackTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Closing the main screen clears file storage and config state and shuts the speech
        // manager down in the order stop, cancel, shutdown.
        FileStorageManager.getInstance().clearAll();
        FaceSwapServiceRouter.initFaceSwap();
        ConfigHelper.getInstance().clear();
        CutoutServiceRouter.isCutoutSupported();
        SpeechManager.getInstance().stop();
        SpeechManager.getInstance().cancel();
        SpeechManager.getInstance().shutdown();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without extras leaves any pending route untouched.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        LogUtils.logDebug("收到onNewIntent处理路由");
        Bundle bundle = intent.getExtras();
        // The route comes under "uri", as AppStartActivity passes it. A missing key passes null to
        // buildTabExtra.
        String uriString = bundle.getString(RouterPaths.ExtraKeys.URI);
        pendingTabExtra = TabRouteHelper.buildTabExtra(uriString);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginResp(BaseLoginResultEvent event) {
        // The reward check runs 500 ms after a login result, through postRunnable.
        postRunnable(() -> checkRemainingTime(), 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSwitch(TabExtra tabExtra) {
        // Only a main extra is applied at once; a url extra sent this way waits in pendingTabExtra
        // until the next onResume.
        pendingTabExtra = tabExtra;
        handleMainExtra();
    }

    @Override
    protected boolean supportsSwipeBack() {
        return false;
    }

}
