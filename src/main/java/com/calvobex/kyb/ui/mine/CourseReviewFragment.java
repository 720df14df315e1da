/*
 * Shows one tab of the user's lessons, either in progress or completed, as a paged list grouped
 * under time headers. Loads start from onResume, the retry button, pull-to-refresh, load more and
 * a SaveLessonStateEvent. Each of these sets loadType and then asks CourseReviewViewModel for a
 * page. The LiveData observers read loadType to decide whether to replace rows, append rows or
 * show the empty, error or network state. Tapping a row asks the view model to continue the
 * lesson, which then leads to the chat screen, login or payment. The more dialog deletes a lesson
 * or marks it finished through ChatViewModel, which removes the row and posts an event that makes
 * the completed tab reload.
 */
package com.calvobex.kyb.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.base.application.BaseFragment;
import com.calvobex.base.event.SaveLessonStateEvent;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.base.utils.StringUtils2;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.base.views.dialog.SingleButtonDialog;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.CourseReviewAdapter;
import com.calvobex.kyb.entity.ChatListEntity;
import com.calvobex.kyb.entity.CourseReviewListEntity;
import com.calvobex.kyb.view.dialog.CourseReviewMoreDialog;
import com.calvobex.kyb.viewmodel.ChatViewModel;
import com.calvobex.kyb.viewmodel.CourseReviewViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.calvobex.base.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.syridor.common.EventBusUtils;

import app.services.LoginServiceRouter;
import app.services.PaymentServiceRouter;

/**
 * 功能描述: 已完成的课程和正在学习的课程
 */
public class CourseReviewFragment extends BaseFragment implements CourseReviewAdapter.CourseReviewClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private CourseReviewAdapter mAdapter;
    private CourseReviewViewModel mViewModel;
    private ChatViewModel chatViewModel;
    private View mEmptyView;
    private TextView mRetryText;// 重试
    /**
     * Passed to every page request; it is set once in initViews from tabName, and
     * onChatStateChanged and receiveSaveEvent branch on it.
     */
    private int courseFlag = 1;// 1-当前学习，2-已完成学习
    public String tabName;// Tab名称
    /**
     * Shared between the request being started and the observers that handle its reply, so it must
     * be set before each loadNextReviewPage call; a reply is handled by whatever value is current
     * when it arrives.
     */
    private int loadType;// 1 表示首次加载，2表示加载更多，3表示下拉刷新
    /**
     * Becomes true on the first successful reply of any kind, even an empty one; until then each
     * onResume starts a new first load, so a failed first load is tried again the next time the
     * fragment resumes.
     */
    private boolean isFirstLoad = false;// 是否是首次加载
    /**
     * Time group titles already shown as headers; kept across load-more pages so a group that
     * continues on the next page gets no second header, and cleared by buildItems on first loads
     * and refreshes.
     */
    private List<String> timeGroupList = new ArrayList<>();

    /**
     * Opens the chat route with the lesson entity under chat_entity and the caller's mode under
     * from; onChatStateChanged passes 4 for the completed tab and 3 otherwise.
     */
    private void navigateChat(ChatListEntity entity, int modeType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("chat_entity", entity);
        bundle.putInt("from", modeType);
        Router.getInstance().route(RouteRequest.builder().context(getContext())
                .path("/kouyubao/chat")
                .bundle(bundle)
                .build());
    }

    private void bindClicks() {
        // Offline, no request is made; pushing 3 into stepResult lets onRefreshState close the
        // pull-to-refresh header through the same path a finished request uses.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                mViewModel.stepResult.setValue(3);
                ToastUtils.showShortToast(getContext(), R.string.common_network_failed);
                return;
            }
            loadType = 3;
            mViewModel.loadNextReviewPage(courseFlag, 3);
        });

        //上拉加载
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Same network guard for load more: stepResult 2 finishes the footer, and loadMoreFail
            // lets the adapter offer another attempt.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                mViewModel.stepResult.setValue(2);
                ToastUtils.showShortToast(getContext(), R.string.common_network_failed);
                mAdapter.getLoadMoreModule().loadMoreFail();
                return;
            }
            loadType = 2;
            // Closes any refresh still running so both loads are not shown at once.
            mRefreshLayout.finishRefresh();
            mViewModel.loadNextReviewPage(courseFlag, loadType);
        });
    }

    /**
     * Must run after initViews because every callback uses mAdapter, mRefreshLayout or mEmptyView;
     * the observers follow the fragment's lifecycle.
     */
    private void observeViewModel() {
        mViewModel.reviewListResult.observe(this, this::onLessonsLoaded);
        mViewModel.loadFailedEvent.observe(this, this::onLessonsError);
        mViewModel.stepResult.observe(this, this::onRefreshState);
        mViewModel.refreshEvent.observe(this, this::onLoadMoreEnd);
        mViewModel.continueStudyResult.observe(this, this::onChatStateChanged);
        mViewModel.deleteResult.observe(this, this::onDeleteResult);
        chatViewModel.saveLessonStateResult.observe(this, this::onSaveResult);
    }

    private void initViews() {
        // Inflated without a parent and given to the adapter as its empty view; the show...State
        // methods switch its loading, icon, message and retry children.
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_layout, null);
        mRetryText = mEmptyView.findViewById(R.id.empty_error_retry);//重试按钮
        // Retry restarts from the first page, so buildItems also clears the known time groups.
        mRetryText.setOnClickListener(v -> {
            loadType = 1;
            showLoadingState();
            mViewModel.loadNextReviewPage(courseFlag, loadType);
        });

        //下拉控件
        mRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        //课程列表
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_favourite_list);
        //配置适配器
        mAdapter = new CourseReviewAdapter(null);
        mAdapter.setCourseReviewClickListener(this);
        mAdapter.setEmptyView(mEmptyView);
        //内容布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        //设置内容列表适配器
        mRecyclerView.setAdapter(mAdapter);
        //设置内容列表布局管理器
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //正在学习和已完成(1-当前课程，2-已完成课程)
        courseFlag = getString(R.string.base_current_course).equals(tabName) ? 1 : 2;

        mRecyclerView.setItemAnimator(null);
    }

    /**
     * Stores the tab title in the arguments under tab_name, which initViews(Bundle) reads back, so
     * it is kept when the fragment is recreated.
     */
    public static CourseReviewFragment newInstance(String tab) {
        CourseReviewFragment courseReviewFragment = new CourseReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab_name", tab);//Tab 名称
        courseReviewFragment.setArguments(bundle);
        return courseReviewFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_review_list;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so receiveSaveEvent gets events for the
        // fragment's whole life, including while it is not visible.
        EventBusUtils.register(this);
        //获取viewModel对象
        mViewModel = new ViewModelProvider(this).get(CourseReviewViewModel.class);
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        if (getArguments() != null) {
            tabName = getArguments().getString("tab_name");
        }
        // Order matters: bindClicks and observeViewModel use the views and adapter that initViews
        // creates.
        initViews();
        bindClicks();
        observeViewModel();
    }

    /**
     * 加载更多结束
     */
    private void onLoadMoreEnd(Boolean end) {
        //没有更多数据
        mAdapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * 获取课程复习列表成功
     */
    private void onLessonsLoaded(CourseReviewListEntity courseReviewListEntity) {
        // Set even when the page is empty, so onResume stops starting loads from this point on.
        isFirstLoad = true;
        mRefreshLayout.finishRefresh();

        // A null reply or a null list changes nothing except closing the refresh header.
        if (courseReviewListEntity != null && courseReviewListEntity.list != null) {
            if (!courseReviewListEntity.list.isEmpty()) {
                mRefreshLayout.setEnableRefresh(true);

                // For a non-empty page, refresh (3) and first load or retry (1) end with the rows
                // passed to setNewInstance, while load more (2) appends them and marks the page
                // complete.
                if (loadType == 3) {
                    mAdapter.setList(buildItems(courseReviewListEntity, loadType));
                }

                if (loadType == 2) {
                    mAdapter.addData(buildItems(courseReviewListEntity, loadType));
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                    return;
                }

                mAdapter.setNewInstance(buildItems(courseReviewListEntity, loadType));
                return;
            }

            // An empty page while loading more means the list has ended, so load more is turned
            // off while refresh stays allowed.
            if (loadType == 2) {
                mRefreshLayout.setEnableLoadMore(false);
                //没有更多数据
                mAdapter.getLoadMoreModule().loadMoreEnd();
                return;
            }

            //无网络状态
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                showNetworkErrorState();
                return;
            }

            showEmptyState();
        }
    }

    /**
     * 获取课程复习列表失败
     */
    private void onLessonsError(Boolean throwable) {
        //无网络状态
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (loadType == 2) {
                mAdapter.getLoadMoreModule().loadMoreFail();
            }
            showNetworkErrorState();
            return;
        }

        // Online failures: load more keeps the rows and fails the footer; a refresh with rows on
        // screen only shows a toast; a refresh with no rows, a first load or a retry shows the
        // full error page with retry.
        if (loadType == 2) {
            ToastUtils.showShortToast(getContext(), getString(R.string.base_response_error_msg));
            mAdapter.getLoadMoreModule().loadMoreFail();
        } else if (loadType == 3) {
            mRefreshLayout.finishRefresh();
            if (mAdapter.getData().size() > 0) {
                ToastUtils.showShortToast(getContext(), R.string.base_response_error_msg);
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
        // Values 1 and 3 both close the refresh header, 2 closes load more, and null or any other
        // value does nothing.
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
    public void onResume() {
        super.onResume();
        //课程复习
        if (!isFirstLoad) {
            loadType = 1;
            showLoadingState();
            mViewModel.loadNextReviewPage(courseFlag, this.loadType);
        }
    }

    /**
     * 显示加载中状态
     */
    private void showLoadingState() {
        if (mEmptyView == null) {
            return;
        }
        // Pull-to-refresh is off while the full-page loader shows; showEmptyState turns it back
        // on, but both error states keep it off, so leaving them needs the retry button.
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
        ImageView icon = (ImageView) mEmptyView.findViewById(R.id.empty_error_icon);
        icon.setImageResource(R.mipmap.base_error_no_data);//图标
        TextView message = mEmptyView.findViewById(R.id.empty_error_tip);
        message.setText(R.string.base_empty_msg);// 错误信息
        mRetryText.setVisibility(View.GONE);//重试按钮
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
        ImageView icon = (ImageView) mEmptyView.findViewById(R.id.empty_error_icon);
        icon.setImageResource(R.mipmap.base_icon_error);//错误图标
        TextView message = mEmptyView.findViewById(R.id.empty_error_tip);
        message.setText(R.string.base_response_error_msg);// 错误信息
        mRetryText.setVisibility(View.VISIBLE);//重试按钮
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
        ImageView icon = (ImageView) mEmptyView.findViewById(R.id.empty_error_icon);
        icon.setImageResource(R.mipmap.base_net_error);//错误图标
        TextView message = mEmptyView.findViewById(R.id.empty_error_tip);
        message.setText(R.string.base_loading_net_error);// 错误信息
        mRetryText.setVisibility(View.VISIBLE);//重试按钮
    }

    @Override
    public void onRootClick(CourseReviewListEntity.CourseReviewEntity entity, View v) {
        // The connecting text stays up until onChatStateChanged dismisses it.
        showLoadingText(getString(R.string.base_chat_connecting));
        mViewModel.continueStudy(entity.lessonId);
    }

    @Override
    public void onMoreClick(CourseReviewListEntity.CourseReviewEntity entity, View view) {
        // The mark-finished option is shown only on the current course tab.
        CourseReviewMoreDialog.createDialog(getActivity()).
                setMarkFinishVisible(getString(R.string.base_current_course).equals(tabName))
                .setListener(new CourseReviewMoreDialog.Listener() {
                    @Override
                    public void onDeleteCourse(CourseReviewMoreDialog dialog) {
                        // Both actions show a loader that onDeleteResult or onSaveResult
                        // dismisses.
                        showDefaultLoading();
                        mViewModel.deleteCourseReview(entity.lessonId);
                    }

                    @Override
                    public void onMarkFinish(CourseReviewMoreDialog dialog) {
                        showDefaultLoading();
                        // The state value 2 is passed as is. The result arrives in onSaveResult
                        // through chatViewModel.saveLessonStateResult.
                        chatViewModel.saveLessonState(entity.lessonId, 2);
                    }
                })
                .show();
    }

    /**
     * 继续学习成功信息处理
     */
    private void onChatStateChanged(ChatListEntity chatListEntity) {
        dismissLoading();
        if (chatListEntity == null) {// 请求失败
            ToastUtils.showShortToast(getContext(), R.string.base_response_error_msg);
            return;
        }

        // State 632 sends a user without login info to the login page and a logged-in user to the
        // payment center; state 1 opens the chat; any other state shows the server's msg in a
        // one-button dialog.
        if (632 == chatListEntity.state) {
            if (!LoginServiceRouter.hasUserInfo()) {// 未登陆
                LoginServiceRouter.showLoginPage(getActivity());
                return;
            }
            PaymentServiceRouter.showPayCenter(getActivity());

        } else if (1 == chatListEntity.state) {// 继续学习成功

            if (courseFlag == 2) {
                navigateChat(chatListEntity, 4);
                return;
            }

            navigateChat(chatListEntity, 3);
        } else {
            SingleButtonDialog.create(getActivity())
                    .withTitle(getString(R.string.base_dialog_tip))
                    .withContentText(chatListEntity.msg)
                    .withConfirmText(getString(R.string.base_dialog_confirm))
                    .show();
        }
    }

    /**
     * 处理删除结果
     */
    private void onDeleteResult(kotlin.Pair<Boolean, Integer> result) {
        dismissLoading();

        // first is the success flag and second the lessonId; only the first row with that id is
        // removed, and break ends the loop right after the adapter's list changes. An id that
        // matches no row still shows the success toast.
        boolean isSuccess = result.getFirst();
        int id = result.getSecond();

        if (isSuccess) {
            if (!mAdapter.getData().isEmpty()) {
                for (CourseReviewListEntity.CourseReviewEntity entity : mAdapter.getData()) {
                    if (entity.lessonId == id) {
                        mAdapter.remove(entity);
                        break;
                    }
                }
            }
            ToastUtils.showShortToast(getContext(), getString(R.string.base_delete_success));
        } else {
            ToastUtils.showShortToast(getContext(), getString(R.string.base_delete_failure));
        }
    }

    /**
     * 处理保存课程状态结果
     */
    private void onSaveResult(Pair<Boolean, Integer> result) {
        dismissLoading();

        // Same pair layout as deleteResult, read through androidx Pair fields. On success the
        // posted SaveLessonStateEvent makes a completed-tab fragment reload; this instance also
        // receives it but ignores it unless it is the completed tab.
        Boolean isSuccess = result.first;
        int id = result.second;

        if (isSuccess) {
            if (!mAdapter.getData().isEmpty()) {
                for (CourseReviewListEntity.CourseReviewEntity entity : mAdapter.getData()) {
                    if (entity.lessonId == id) {
                        mAdapter.remove(entity);
                        break;
                    }
                }
            }
            ToastUtils.showShortToast(getContext(), getString(R.string.base_save_success));
            EventBusUtils.post(new SaveLessonStateEvent());
            return;
        }
        ToastUtils.showShortToast(getContext(), getString(R.string.base_save_failure));
    }

    /**
     * 功能描述: 构建已学内容实体列表
     *
     * @param response 分页响应对象
     * @return 已学内容列表
     */
    private List<CourseReviewListEntity.CourseReviewEntity> buildItems(CourseReviewListEntity response, int loadType) {
        // Builds header rows (title with type 1) and lesson rows by walking response.timeGroup in
        // order and adding each list item whose updateTime equals that title; items that match no
        // title are left out. Example: timeGroup [A, B] with items x(A), y(B), z(A) gives header
        // A, x, z, header B, y. If a load-more page then brings [B, C], B is already known, so its
        // rows follow with no new header, and then header C starts.
        List<CourseReviewListEntity.CourseReviewEntity> itemList = new ArrayList<>();

        // Cleared before the null checks, so first loads and refreshes forget old groups even when
        // the reply is empty.
        if (loadType == 3 || loadType == 1) {
            timeGroupList.clear();
        }

        if (response == null || response.list == null) {
            return itemList;
        }

        if (response.timeGroup == null || response.timeGroup.isEmpty()) {
            return itemList;
        }

        for (String timeGroup : response.timeGroup) {
            // 设置分组标题
            if (!StringUtils2.isEmptyText(timeGroup) && !timeGroupList.contains(timeGroup)) {
                itemList.add(new CourseReviewListEntity.CourseReviewEntity(timeGroup, 1));
                timeGroupList.add(timeGroup);
            }
            // 设置分组内容
            if (!StringUtils2.isEmptyText(timeGroup) && !response.list.isEmpty()) {
                for (CourseReviewListEntity.CourseReviewEntity item : response.list) {
                    if (timeGroup.equals(item.updateTime)) {
                        itemList.add(item);
                    }
                }
            }
        }

        return itemList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSaveEvent(SaveLessonStateEvent event) {
        if (event == null) {
            return;
        }

        if (courseFlag != 2) {
            return;
        }

        loadType = 1;
        showLoadingState();
        mViewModel.loadNextReviewPage(courseFlag, loadType);
    }

}
