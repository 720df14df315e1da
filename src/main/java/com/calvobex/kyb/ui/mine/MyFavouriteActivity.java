/*
 * Shows the user's saved sentences as a paged list with pull-to-refresh, load more and a full-page
 * loading, empty or error view, and reads an entry aloud when its speak button is tapped. Each
 * load sets loadType and then calls MyFavouriteViewModel.loadFavourites with the type sentence.
 * The observers use loadType to choose between replacing rows, appending rows or showing a state
 * page. The first load runs from onResume until a reply succeeds. Speech goes through the shared
 * SpeechManager, which is set up in initViews and stopped and released in onStop, while a fade
 * animation on the tapped view marks playback.
 */
package com.calvobex.kyb.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.speech.SpeechManager;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.MyFavouriteAdapter;
import com.calvobex.kyb.entity.MyFavouriteListEntity;
import com.calvobex.kyb.viewmodel.MyFavouriteViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.calvobex.base.utils.NetworkUtils;

import app.services.LoginServiceRouter;

/**
 * 功能描述: 收藏列表
 */
public class MyFavouriteActivity extends BaseActivity implements View.OnClickListener, MyFavouriteAdapter.MyFavouriteClickListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private MyFavouriteAdapter mAdapter;
    private MyFavouriteViewModel mViewModel;
    private View mEmptyView;
    private TextView mRetryView;// 重试
    private AppCompatImageView ivBack;
    private TextView tvTitle;
    /**
     * Set before each request and read by the observers when its reply arrives, so a reply is
     * handled under the most recently set type.
     */
    private int loadType;// 1 表示首次加载，2表示加载更多，3表示下拉刷新
    /**
     * One animation reused for every speak tap; cancelled when playback completes or back is
     * pressed.
     */
    private AlphaAnimation alphaAnimation;
    /**
     * Becomes true on the first successful reply, even an empty one; until then each onResume
     * starts the first load again.
     */
    private boolean isFirstLoad = false;// 是否是首次加载

    public static void start(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, MyFavouriteActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_favourite;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        //获取viewModel对象
        mViewModel = new ViewModelProvider(this).get(MyFavouriteViewModel.class);
        initViews();
        bindClicks();
        observeViewModel();
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.layout_title);
        //返回键
        ivBack = toolbar.findViewById(R.id.iv_back);
        //中间标题
        tvTitle = toolbar.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.base_my_notes);

        mEmptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_layout, null);
        mRetryView = mEmptyView.findViewById(R.id.empty_error_retry);//重试按钮

        mRefreshLayout = findViewById(R.id.smartRefreshLayout);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_favourite_list);
        mAdapter = new MyFavouriteAdapter(null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(null);

        mAdapter.setMyFavouriteClickListener(this);
        mAdapter.setEmptyView(mEmptyView);

        // The speech engine is set up with the voice id from LoginServiceRouter.
        SpeechManager.getInstance().init(this, LoginServiceRouter.getRobotVoiceId());
    }

    private void bindClicks() {
        ivBack.setOnClickListener(this);
        mRetryView.setOnClickListener(this);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Offline, no request is made; pageState 3 closes the refresh header through
            // onRefreshState.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                mViewModel.pageState.setValue(3);
                ToastUtils.showShortToast(this, R.string.common_network_failed);
                return;
            }
            loadType = 3;
            mViewModel.loadFavourites("sentence", loadType);
        });
        //上拉加载
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                // pageState 2 finishes load more, and loadMoreFail lets the adapter offer another
                // attempt.
                mViewModel.pageState.setValue(2);
                showShortToastRes(R.string.common_network_failed);
                mAdapter.getLoadMoreModule().loadMoreFail();
                return;
            }
            loadType = 2;
            // Closes any running refresh before loading the next page.
            mRefreshLayout.finishRefresh();
            mViewModel.loadFavourites("sentence", loadType);
        });
    }

    private void observeViewModel() {
        //观察获取收藏列表
        mViewModel.favouriteResult.observe(this, this::onFavouriteLoaded);
        //获取收藏列表失败
        mViewModel.loadFailedEvent.observe(this, this::onFavouriteError);
        //刷新状态
        mViewModel.pageState.observe(this, this::onRefreshState);
        //加载更多结束
        mViewModel.loadMoreEndEvent.observe(this, this::onLoadMoreEnd);
    }

    /**
     * 加载更多结束
     */
    private void onLoadMoreEnd(Boolean end) {
        //没有更多数据
        mAdapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * 获取收藏列表成功
     */
    private void onFavouriteLoaded(MyFavouriteListEntity entity) {
        // Set even for an empty page, so onResume stops starting loads after this.
        isFirstLoad = true;

        mRefreshLayout.finishRefresh();

        if (entity != null && entity.list != null) {
            if (entity.list.isEmpty()) {
                // An empty page during load more means the list has ended: load more is turned off
                // and the footer shows no more data.
                if (loadType == 2) {
                    mRefreshLayout.setEnableLoadMore(false);
                    //没有更多数据
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                    return;
                }
                // An empty first load or refresh shows the network page when offline, and the
                // empty page otherwise.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showNetworkErrorState();
                    return;
                }
                showEmptyState();
                return;
            }

            mRefreshLayout.setEnableRefresh(true);

            // Refresh (3) and first load or retry (1) end with the list passed to setNewInstance;
            // load more (2) appends and completes the footer.
            if (loadType == 3) {
                mAdapter.setList(entity.list);
            }

            if (loadType == 2) {
                mAdapter.addData(entity.list);
                mAdapter.getLoadMoreModule().loadMoreComplete();
                return;
            }

            mAdapter.setNewInstance(entity.list);
        }
    }

    /**
     * 获取收藏列表失败
     */
    private void onFavouriteError(Boolean throwable) {
        // Offline failures close the refresh header, fail a pending load more and show the network
        // error page.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            mRefreshLayout.finishRefresh();
            if (loadType == 2) {
                mAdapter.getLoadMoreModule().loadMoreFail();
            }
            showNetworkErrorState();
            return;
        }

        // Online: load more keeps the rows with a toast; a refresh keeps existing rows with a
        // toast, or shows the error page if there are none; a first load or retry shows the error
        // page.
        if (loadType == 2) {
            showShortToastRes(R.string.base_response_error_msg);
            mAdapter.getLoadMoreModule().loadMoreFail();
        } else if (loadType == 3) {
            mRefreshLayout.finishRefresh();

            if (mAdapter.getData().size() > 0) {
                showShortToastRes(R.string.base_response_error_msg);
            } else {
                showErrorState();
            }
        } else {
            showErrorState();
        }
    }

    /**
     * 页面状态
     */
    private void onRefreshState(Integer refreshState) {
        // 1 and 3 close the refresh header and 2 closes load more; null or other values do
        // nothing.
        if (refreshState == null) {
            return;
        }
        switch (refreshState) {
            case 1:
                mRefreshLayout.finishRefresh();
                break;
            case 2:
                mRefreshLayout.finishLoadMore();
                break;
            case 3:
                mRefreshLayout.finishRefresh();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends playback and frees the speech engine each time the screen stops.
        SpeechManager.getInstance().stop();
        SpeechManager.getInstance().release();
    }

    @Override
    public void onSpeakClick(MyFavouriteListEntity.MyFavouriteEntity entity, View view) {
        // Stops any sentence still playing, then restarts the shared fade on the tapped view: 2000
        // ms per run with 10 repeats, so up to 11 runs or about 22 seconds unless playback ends
        // first. The start is posted 500 ms later on the view.
        SpeechManager.getInstance().stop();
        if (alphaAnimation == null) {
            alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        }
        alphaAnimation.cancel();
        alphaAnimation.setDuration(2000);//设置动画持续时间
        alphaAnimation.setRepeatCount(10);//设置循环次数
        view.setAnimation(alphaAnimation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(alphaAnimation);//view启动动画
            }
        }, 500);
        // Only onComplete acts: it cancels the fade through runOnUiThread, so that work runs on
        // the main thread whichever thread calls back. An error leaves the fade running until it
        // ends or back is pressed.
        SpeechManager.getInstance().speak(entity.content, entity.id, new SpeechManager.SpeechPlaybackCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String text) {
            }

            @Override
            public void onComplete() {
                MyFavouriteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alphaAnimation.cancel();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back and retry share this listener and are told apart by view id.
        if (view.getId() == R.id.iv_back) {//回退
            onBackPressed();
        } else if (view.getId() == R.id.empty_error_retry) {//重试
            // Retry restarts from the first page with the full-page loader.
            loadType = 1;
            showLoadingState();
            mViewModel.loadFavourites("sentence", loadType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs the first load on each resume until a reply succeeds.
        if (!isFirstLoad) {
            loadType = 1;
            showLoadingState();
            mViewModel.loadFavourites("sentence", loadType);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels a fade still running from a speak tap.
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示加载中状态
     */
    private void showLoadingState() {
        if (mEmptyView == null) {
            return;
        }
        mRefreshLayout.setEnableRefresh(false);

        View loading = mEmptyView.findViewById(R.id.empty_loading);//进度条
        loading.setVisibility(View.VISIBLE);
        View layout = mEmptyView.findViewById(R.id.empty_error_layout);
        layout.setVisibility(View.GONE);
    }

    /**
     * 显示空数据状态
     */
    private void showEmptyState() {
        if (mEmptyView == null) {
            return;
        }
        mRefreshLayout.setEnableRefresh(true);

        View loading = mEmptyView.findViewById(R.id.empty_loading);//进度条
        loading.setVisibility(View.GONE);
        View layout = mEmptyView.findViewById(R.id.empty_error_layout);
        layout.setVisibility(View.VISIBLE);
        ImageView icon = mEmptyView.findViewById(R.id.empty_error_icon);
        icon.setImageResource(R.mipmap.base_error_no_data);//图标
        TextView title = mEmptyView.findViewById(R.id.empty_error_tip);
        title.setText(R.string.base_empty_msg);// 错误信息
        mRetryView.setVisibility(View.GONE);//重试按钮
    }

    /**
     * 显示错误状态
     */
    private void showErrorState() {
        if (mEmptyView == null) {
            return;
        }
        mRefreshLayout.setEnableRefresh(false);

        View loading = mEmptyView.findViewById(R.id.empty_loading);//进度条
        loading.setVisibility(View.GONE);
        View layout = mEmptyView.findViewById(R.id.empty_error_layout);
        layout.setVisibility(View.VISIBLE);
        ImageView icon = mEmptyView.findViewById(R.id.empty_error_icon);
        icon.setImageResource(R.mipmap.base_icon_error);//错误图标
        TextView title = mEmptyView.findViewById(R.id.empty_error_tip);
        title.setText(R.string.base_response_error_msg);// 错误信息
        mRetryView.setVisibility(View.VISIBLE);//重试按钮
    }

    /**
     * 显示网络错误
     */
    private void showNetworkErrorState() {
        if (mEmptyView == null) {
            return;
        }
        mRefreshLayout.setEnableRefresh(false);

        View loading = mEmptyView.findViewById(R.id.empty_loading);//进度条
        loading.setVisibility(View.GONE);
        View layout = mEmptyView.findViewById(R.id.empty_error_layout);
        layout.setVisibility(View.VISIBLE);
        ImageView icon = mEmptyView.findViewById(R.id.empty_error_icon);
        icon.setImageResource(R.mipmap.base_net_error);//错误图标
        TextView title = mEmptyView.findViewById(R.id.empty_error_tip);
        title.setText(R.string.base_loading_net_error);// 错误信息
        mRetryView.setVisibility(View.VISIBLE);//重试按钮
    }

}
