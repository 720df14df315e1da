/*
 * Lets the user pick a level from a two-column grid and save it. LevelReviewViewModel does the
 * loading and saving. This activity starts a load in initViews, observes the ViewModel's live data
 * afterwards, and switches one shared empty layout between the loading, error, empty and hidden
 * states. The highlighted item is tracked as selectedLevel, which the confirm button sends to
 * saveLevel, and a successful save posts SaveLevelEvent. Tapping the area above the list or the
 * close icon leaves with the exit animation paired with the entry animation in start().
 */
package com.calvobex.kyb.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.event.SaveLevelEvent;
import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.base.views.SideTopSpaceDecoration;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.LevelListAdapter;
import com.calvobex.kyb.entity.LevelListEntity;
import com.calvobex.kyb.viewmodel.LevelReviewViewModel;
import com.syridor.common.EventBusUtils;

import com.calvobex.base.utils.NetworkUtils;

/**
 * 水平列表
 */
public class LevelListActivity extends BaseActivity implements View.OnClickListener {

    private LevelReviewViewModel viewModel;
    private AppCompatImageView closeButton;
    private RecyclerView recyclerView;
    private TextView confirmButton;
    private LevelListAdapter adapter;
    private View topArea;
    /**
     * Holds the level value of the chosen item, not its position, and is what the confirm button
     * saves. It is set by a tap or, on each load, by the item that gets highlighted.
     */
    private int selectedLevel;
    private TextView retryButton;
    private View emptyLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_level_list;
    }

    /**
     * The load is requested inside initViews before the observers are attached. LiveData delivers
     * its latest value when observed, so a result that arrives first is still shown.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // ① 用 Activity 作为 ViewModelProvider 的 owner，生命周期与 Activity 绑定
        viewModel = new ViewModelProvider(this).get(LevelReviewViewModel.class);
        // ② 初始化 View 并绑定事件
        initViews();
        // ③ 订阅 ViewModel 的数据变化，在数据到来时更新 UI
        observeViewModel();
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    private void initViews() {
        this.topArea = findViewById(R.id.v_top_area);
        this.closeButton = findViewById(R.id.iv_close);

        this.recyclerView = findViewById(R.id.rv_level_list);
        this.confirmButton = findViewById(R.id.tv_confirm);

        // 加载失败：子视图
        this.emptyLayout = findViewById(R.id.empty_layout);
        // The retry button lives inside the empty layout, so the show methods can switch it
        // together with the error view.
        this.retryButton = emptyLayout.findViewById(R.id.empty_error_retry);

        // The adapter starts with no data; setList fills it once the ViewModel delivers a list.
        this.adapter = new LevelListAdapter(null);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);

        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(layoutManager);

        SideTopSpaceDecoration decoration = new SideTopSpaceDecoration(DensityUtils.dpToPx(this, 15.0F));
        this.recyclerView.addItemDecoration(decoration);
        // With no item animator, notifyDataSetChanged after a tap redraws the highlight without
        // the default change fade.
        this.recyclerView.setItemAnimator(null);
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View v, int index) {
                LevelListEntity.LevelEntity level = LevelListActivity.this.adapter.getItem(index);
                // Stores the tapped item's level value, not its index; setSelectedPosition takes
                // the index for highlighting.
                LevelListActivity.this.selectedLevel = level.level;
                LevelListActivity.this.adapter.setSelectedPosition(index);
                LevelListActivity.this.adapter.notifyDataSetChanged();
            }
        });

        this.topArea.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.retryButton.setOnClickListener(this);

        // The spinner is shown before the request so the screen is not blank while waiting.
        showLoading();

        this.viewModel.loadLevels();
    }

    private void observeViewModel() {
        this.viewModel.levelList.observe(this, this::onLevelsLoaded);
        this.viewModel.levelLoadError.observe(this, this::onLevelsError);
        // levelEmpty is used only to tell the adapter's load-more module that no more pages
        // follow.
        this.viewModel.levelEmpty.observe(this, this::onLoadMoreEnd);

        // 保存级别结果
        this.viewModel.saveLevelResult.observe(this, this::onSaveResult);
    }

    /**
     * 级别列表加载完成
     */
    private void onLevelsLoaded(LevelListEntity data) {
        // Null data, a null list and an empty list all end here. Offline they show the network
        // error with retry; online they show the no-data state without retry.
        if (data == null || data.list == null || data.list.isEmpty()) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showNetworkError();
            } else {
                showEmptyData();
            }
            return;
        }
        hideEmptyState();
        // Position 0 is highlighted when no item is flagged, and selectedLevel then takes its
        // level. If several items are flagged, the first one wins.
        int index = 0;
        this.selectedLevel = data.list.get(0).level;
        // With levels [1, 2, 3] and only the second item flagged, index becomes 1 and
        // selectedLevel becomes 2. With none flagged, both stay at the first item.
        for (LevelListEntity.LevelEntity item : data.list) {
            if (item.select) {
                index = data.list.indexOf(item);
                this.selectedLevel = item.level;
                break;
            }
        }
        // The selected position is set before setList so the items bind already knowing which one
        // to highlight.
        this.adapter.setSelectedPosition(index);
        this.adapter.setList(data.list);
    }

    /**
     * 隐藏空态、错误视图, 恢复到正常业务内容
     */
    private void hideEmptyState() {
        // Hides the spinner and the error views inside the empty layout; the empty layout view
        // itself is not touched.
        if (this.emptyLayout == null) return;

        View loadingView = this.emptyLayout.findViewById(R.id.empty_loading);
        loadingView.setVisibility(View.GONE);

        View errorLayout = this.emptyLayout.findViewById(R.id.empty_error_layout);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * 级别列表加载异常
     */
    private void onLevelsError(Boolean empty) {
        // Offline always shows the network error. Online, a list already on screen is kept and
        // only a toast reports the failure, while an empty list gets the full error view.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNetworkError();
        } else {
            if (adapter.getData().size() > 0) {
                ToastUtils.showShortToast(this, R.string.base_response_error_msg);
            } else {
                showResponseError();
            }
        }
    }

    private void onLoadMoreEnd(Boolean loadMore) {
        this.adapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * 保存级别结果
     */
    private void onSaveResult(Boolean success) {
        // Both outcomes toast; only a success notifies other screens through SaveLevelEvent.
        ToastUtils.showShortToast(this, getString(success ? R.string.base_save_success : R.string.base_save_failure));
        if (success) {
            EventBusUtils.post(new SaveLevelEvent());
        }
    }

    /**
     * 显示服务器接口异常
     */
    private void showResponseError() {
        // Same pattern as the other show methods: the spinner goes off and the error view comes
        // on, then the icon, text and retry visibility are set for this state.
        if (emptyLayout == null) return;

        View loadingView = this.emptyLayout.findViewById(R.id.empty_loading);
        loadingView.setVisibility(View.GONE);

        View errorLayout = this.emptyLayout.findViewById(R.id.empty_error_layout);
        errorLayout.setVisibility(View.VISIBLE);

        ImageView icon = this.emptyLayout.findViewById(R.id.empty_error_icon);
        icon.setImageResource(R.mipmap.base_icon_error);

        TextView tip = this.emptyLayout.findViewById(R.id.empty_error_tip);
        tip.setText(R.string.base_response_error_msg);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示网络异常
     */
    private void showNetworkError() {
        if (emptyLayout == null) return;

        View loadingView = this.emptyLayout.findViewById(R.id.empty_loading);
        loadingView.setVisibility(View.GONE);

        View errorLayout = this.emptyLayout.findViewById(R.id.empty_error_layout);
        errorLayout.setVisibility(View.VISIBLE);

        ImageView icon = this.emptyLayout.findViewById(R.id.empty_error_icon);
        icon.setImageResource(R.mipmap.base_icon_error);

        TextView tip = this.emptyLayout.findViewById(R.id.empty_error_tip);
        tip.setText(R.string.base_loading_net_error);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载转圈
     */
    private void showLoading() {
        if (emptyLayout == null) return;

        View loadingView = this.emptyLayout.findViewById(R.id.empty_loading);
        loadingView.setVisibility(View.VISIBLE);

        View errorLayout = this.emptyLayout.findViewById(R.id.empty_error_layout);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * 显示空数据
     */
    private void showEmptyData() {
        if (emptyLayout == null) return;

        View loadingView = this.emptyLayout.findViewById(R.id.empty_loading);
        loadingView.setVisibility(View.GONE);

        View errorLayout = this.emptyLayout.findViewById(R.id.empty_error_layout);
        errorLayout.setVisibility(View.VISIBLE);

        ImageView icon = this.emptyLayout.findViewById(R.id.empty_error_icon);
        icon.setImageResource(R.mipmap.base_error_no_data);

        TextView tip = this.emptyLayout.findViewById(R.id.empty_error_tip);
        tip.setText(R.string.base_empty_msg);
        // Unlike the two error states there is no retry, since this state comes only from a
        // delivered but empty result.
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close
                || id == R.id.v_top_area) {
            onBackPressed();
        } else if (id == R.id.tv_confirm) {
            // Sends whichever level is currently highlighted, whether it came from a tap or from
            // the last load.
            this.viewModel.saveLevel(this.selectedLevel);
        } else if (id == R.id.empty_error_retry) {
            // Retry puts the spinner back and repeats the same load; the result arrives through
            // the same observers.
            showLoading();
            this.viewModel.loadLevels();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super, so this screen closes with base_anim_exit while the screen beneath
        // comes in with base_silent.
        overridePendingTransition(R.anim.base_silent, R.anim.base_anim_exit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, LevelListActivity.class);
        activity.startActivity(intent);
        // Called right after startActivity, so this screen enters with base_anim_enter while the
        // caller uses base_silent.
        activity.overridePendingTransition(R.anim.base_anim_enter, R.anim.base_silent);
    }
}
