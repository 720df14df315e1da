/*
 * Shows one channel's scenes in a two-column grid, with an overlay that switches among loading,
 * empty, network-error and server-error states. initViews reads the channel id, then builds views,
 * listeners and observers. The first load starts in onResume, and hasLoaded stops later resumes
 * from reloading. A retry click or a SaveLevelEvent from EventBus reloads the same channel.
 */
package com.calvobex.kyb.ui.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvobex.base.application.BaseFragment;
import com.calvobex.base.event.SaveLevelEvent;
import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.views.SideTopSpaceDecoration;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.SceneListAdapter;
import com.calvobex.kyb.entity.SceneEntity;
import com.calvobex.kyb.viewmodel.SceneListViewModel;
import com.syridor.common.EventBusUtils;
import com.calvobex.base.utils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private SceneListViewModel sceneViewModel;
    private SceneListAdapter sceneAdapter;
    private View emptyLayout;
    private TextView emptyRetryButton;
    /**
     * Set from the arguments in initViews. Zero or less shows the empty state, and onResume skips
     * loading.
     */
    public int channelId = 0;
    /**
     * Set by the first scenes result, empty or not. A load error leaves it false, so the next
     * resume tries again.
     */
    private boolean hasLoaded = false;

    private void hideEmptyState(){
        if (emptyLayout == null) {
            return;
        }
        emptyLayout.findViewById(R.id.empty_loading).setVisibility(View.GONE);
        emptyLayout.findViewById(R.id.empty_error_layout).setVisibility(View.GONE);
    }

    private void bindListeners() {
        emptyRetryButton.setOnClickListener(this::onRetryClick);
        sceneAdapter.setOnItemClickListener(this::onSceneClick);
    }

    private void observeViewModel() {
        sceneViewModel.scenes.observe(this, this::onScenesLoaded);
        sceneViewModel.retryFailed.observe(this, this::onLoadError);
        // Only ends the adapter's load-more footer; the Boolean value is ignored.
        sceneViewModel.emptyState.observe(this, this::onLoadMoreFinished);

    }

    private void setupViews() {
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyRetryButton = emptyLayout.findViewById(R.id.empty_error_retry);

        recyclerView = rootView.findViewById(R.id.recyclerview);
        sceneAdapter = new SceneListAdapter(null);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setAdapter(sceneAdapter);
        // Item type 0 takes one of the two columns; every other type spans the full row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (sceneAdapter.getDefItemViewType(position) == 0) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        sceneAdapter.setSelectedPosition(channelId);

        int decorationSpace = DensityUtils.dpToPx(getContext(), 10);
        SideTopSpaceDecoration itemDecoration = new SideTopSpaceDecoration(decorationSpace);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(null);
        // Both checks can run. With no network and no channel, the empty state set last wins and
        // hides the retry button.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showNetErrorState();
        }
        if (channelId <= 0) {
            showEmptyState();
        }
    }

    /**
     * Retries the same channel, calling requestRefresh before loadScenes.
     */
    private void onRetryClick(View view) {
        showLoadingState();
        sceneViewModel.requestRefresh();
        sceneViewModel.loadScenes(this.channelId);
    }

    private void onSceneClick(BaseQuickAdapter adapter, View view, int position) {
        SceneEntity scene = sceneAdapter.getData().get(position);
        // Header rows carry only a title; the detail page needs a scene.
        if (scene == null || scene.dataType == SceneEntity.VIEW_TYPE_HEADER) {
            return;
        }
        SceneDetailActivity.start(getActivity(), scene);
    }

    /**
     * A null or empty result shows the network error when offline, otherwise the empty state, and
     * the items already in the adapter stay. A non-empty result replaces the whole list.
     */
    private void onScenesLoaded(List scenes) {
        hasLoaded = true;
        if (scenes == null || scenes.isEmpty()) {
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                showNetErrorState();
            } else {
                showEmptyState();
            }
        } else {
            hideEmptyState();
            sceneAdapter.setList(scenes);
        }
    }

    /**
     * Offline takes priority over everything else. Otherwise, items already on screen are kept
     * with only a toast, and with none the server error shows with retry.
     */
    private void onLoadError(Boolean failed) {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showNetErrorState();
        } else {
            if (sceneAdapter.getData().size() > 0) {
                hideEmptyState();
                showToastRes(R.string.base_response_error_msg);
            }else {
                showErrorState();

            }
        }
    }

    public static SceneListFragment newInstance(int channelId) {
        SceneListFragment fragment = new SceneListFragment();
        Bundle args = new Bundle();
        args.putInt("channel_id", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The show* methods each set the spinner and the error block together. The server-error and
     * no-network variants show retry; the empty variant hides it.
     */
    private void showErrorState() {
        if (emptyLayout == null) {
            return;
        }
        emptyLayout.findViewById(R.id.empty_loading).setVisibility(View.GONE);
        emptyLayout.findViewById(R.id.empty_error_layout).setVisibility(View.VISIBLE);
        ((ImageView) emptyLayout.findViewById(R.id.empty_error_icon)).setImageResource(R.mipmap.base_icon_error);
        ((TextView) emptyLayout.findViewById(R.id.empty_error_tip)).setText(R.string.base_response_error_msg);
        emptyRetryButton.setVisibility(View.VISIBLE);
    }

    private void showLoadingState() {
        if (emptyLayout == null) {
            return;
        }
        emptyLayout.findViewById(R.id.empty_loading).setVisibility(View.VISIBLE);
        emptyLayout.findViewById(R.id.empty_error_layout).setVisibility(View.GONE);
    }
    private void showEmptyState() {
        if (emptyLayout == null) {
            return;
        }
        emptyLayout.findViewById(R.id.empty_loading).setVisibility(View.GONE);
        emptyLayout.findViewById(R.id.empty_error_layout).setVisibility(View.VISIBLE);
        ((ImageView) emptyLayout.findViewById(R.id.empty_error_icon)).setImageResource(R.mipmap.base_error_no_data);
        ((TextView) emptyLayout.findViewById(R.id.empty_error_tip)).setText(R.string.base_empty_msg);
        emptyRetryButton.setVisibility(View.GONE);
    }

    private void showNetErrorState() {
        if (emptyLayout == null) {
            return;
        }
        emptyLayout.findViewById(R.id.empty_loading).setVisibility(View.GONE);
        emptyLayout.findViewById(R.id.empty_error_layout).setVisibility(View.VISIBLE);
        ((ImageView) emptyLayout.findViewById(R.id.empty_error_icon)).setImageResource(R.mipmap.base_icon_error);
        ((TextView) emptyLayout.findViewById(R.id.empty_error_tip)).setText(R.string.base_loading_net_error);
        emptyRetryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasLoaded) {
            if (channelId > 0) {
                showLoadingState();
                sceneViewModel.loadScenes(this.channelId);
            }
        }
    }

    /**
     * Reloads even when hasLoaded is set and does not check channelId, unlike onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSaveEvent(SaveLevelEvent event) {
        if (event == null) {
            return;
        }
        showLoadingState();
        sceneViewModel.loadScenes(this.channelId);
    }

    /**
     * channelId must be read before setupViews, which uses it to choose the empty state. The
     * EventBus registration here is undone in onDestroy.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        EventBusUtils.register(this);

        sceneViewModel = new ViewModelProvider(this).get(SceneListViewModel.class);
        if (getArguments() != null) {
            channelId = getArguments().getInt("channel_id", 0);
        }
        setupViews();
        bindListeners();
        observeViewModel();
    }

    private void onLoadMoreFinished(Boolean emptyState) {
        sceneAdapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene_list;
    }
}
