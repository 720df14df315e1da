/*
 * Shows a swipeable gallery of AI friends passed in through the intent, plays the video of the
 * card on screen, and saves the chosen robot id through HomeAiFriendViewModel. start() puts the
 * entity into the intent. initViews(Bundle) then creates the view model, builds the banner and its
 * adapter, and observes saveResult. Each page selection schedules an update that records
 * currentRobotId and gives the adapter its voice and silent video urls. Confirm sends
 * currentRobotId. A successful save posts a SaveAiFriendEvent and closes the page. Pause, resume
 * and destroy are passed on to the adapter.
 */
package com.calvobex.kyb.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.event.SaveAiFriendEvent;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.AiFriendBannerAdapter;
import com.calvobex.kyb.entity.AiFriendsListEntity;
import com.calvobex.kyb.viewmodel.HomeAiFriendViewModel;
import com.syridor.common.EventBusUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import kotlin.Pair;

/**
 * Ai 朋友列表页面
 */
public class AiFriendListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 顶部区域
     */
    private View topArea;

    /**
     * 关闭按钮
     */
    private AppCompatImageView closeButton;

    /**
     * 确认按钮
     */
    private TextView confirmButton;

    /**
     * 轮播图
     */
    private Banner banner;

    /**
     * 适配器
     */
    private AiFriendBannerAdapter adapter;

    /**
     * 数据
     */
    private AiFriendsListEntity entity;

    /**
     * 当前选中的 robot id
     */
    private int currentRobotId;

    /**
     * 更新当前项
     */
    private void updateCurrentItem(int position) {
        // The adapter is null only if initViews stopped before creating it. In that case the
        // update does nothing.
        if (adapter != null) {
            // position reaches this method unchanged, either from onPageSelected or as 0 from
            // initViews. Only the card lookup below converts it with getRealPosition.
            AiFriendsListEntity.AiFriendEntity data = adapter.getRealData(position);
            // currentRobotId is what confirm sends. It is first set to the first item in
            // initViews, before this update runs.
            currentRobotId = data.robotId;
            // The voice video becomes both the current and the initial url, and the silent video
            // is set as the next url.
            adapter.setCurrentUrl(data.voiceVideoUrl);
            adapter.setInitialUrl(data.voiceVideoUrl);
            adapter.setNextUrl(data.silentVideoUrl);
            CardView cardView = adapter.getCardView(adapter.getRealPosition(position));
            // When no card view comes back for the position, the urls stay set but nothing starts
            // playing.
            if (cardView != null) {
                adapter.playInCard(false, cardView);
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // A missing entity or an empty list closes the page. Without an intent, entity stays null.
        if (getIntent() != null) {
            entity = (AiFriendsListEntity) getIntent().getSerializableExtra("ai_friend_entity");
            if (entity != null) {
                if (entity.list == null || entity.list.isEmpty()) {
                    finish();
                }
            } else {
                finish();
            }
        }
        // finish() does not return from this method. Once finish() has been called, isFinishing()
        // is true, so this stops the setup that reads entity.list below.
        if (isFinishing()) return;
        topArea = findViewById(R.id.v_top_area);
        closeButton = findViewById(R.id.iv_close);
        confirmButton = findViewById(R.id.tv_confirm);
        banner = findViewById(R.id.banner_ai_friend);
        adapter = new AiFriendBannerAdapter(this, entity.list);
        banner.setAdapter(adapter, false);
        banner.setBannerGalleryEffect(30, 20);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The update is posted instead of run inside the page-change callback.
                // scrollToPage then posts it again with a zero delay.
                post(() -> updatePage(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            private void updatePage(int position) {
                scrollToPage(position, 0);
            }
        });
        // The first page is set up 200 ms after the listener is attached. A confirm tap before
        // then saves the first item's robot id.
        currentRobotId = adapter.getRealData(0).robotId;
        scrollToPage(0, 200);
        // Auto looping is turned off, so the selected item changes only when the user swipes.
        banner.isAutoLoop(false);
        topArea.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 页面跳转方法
     */
    public static void start(FragmentActivity activity, AiFriendsListEntity entity) {
        Intent intent = new Intent(activity, AiFriendListActivity.class);
        intent.putExtra("ai_friend_entity", entity);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_anim_enter, R.anim.base_silent);
    }

    /**
     * 延迟指定时间后更新指定位置的当前项
     */
    private void scrollToPage(int position, int delay) {
        // The delay is handed to postRunnable as is: 200 from initViews and 0 from a page
        // selection.
        postRunnable(() -> updateCurrentItem(position), delay);
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The view model is created before initViews and bindViewModel, because bindViewModel
        // observes it and onClick uses it.
        viewModel = new ViewModelProvider(this).get(HomeAiFriendViewModel.class);
        initViews();
        bindViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_friends_list;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    private HomeAiFriendViewModel viewModel;

    /**
     * 绑定视图模型
     */
    private void bindViewModel() {
        viewModel.saveResult.observe(this, this::handleSaveResult);
    }

    /**
     * 处理保存结果
     */
    private void handleSaveResult(Pair<Boolean, Integer> result) {
        // Closes the loading dialog that onClick opened before the save request.
        dismissDialog();
        boolean success = result.getFirst();
        ToastUtils.showShortToast(this, getString(success ? R.string.base_save_success : R.string.base_save_failure));
        if (success) {
            // The id posted is the one carried in the result, not currentRobotId. A swipe made
            // while the save is running therefore does not change the id in the event.
            int robotId = result.getSecond();
            EventBusUtils.post(new SaveAiFriendEvent(robotId));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super, which pairs it with the enter animation used in
        // start().
        overridePendingTransition(R.anim.base_silent, R.anim.base_anim_exit);
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the top area outside the content closes the page the same way the close button
        // does.
        if (id == R.id.iv_close || id == R.id.v_top_area) {
            onBackPressed();
        } else if (id == R.id.tv_confirm) {
            // The loading dialog opened here is closed in handleSaveResult.
            showDefaultLoading();
            if (viewModel != null) {
                viewModel.saveAiFriend(currentRobotId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.releaseAll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onHostPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // This also runs on the first resume, before the delayed first-page update has set the
            // urls.
            adapter.togglePlayback();
        }
    }
}
