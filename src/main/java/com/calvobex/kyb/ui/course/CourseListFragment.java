/*
 * Shows the course scenes of one channel as a two-level list of group headers and courses. The
 * channel id and introduction come from the fragment arguments, and onResume asks
 * CourseSceneViewModel for the scenes until a first result arrives. Three LiveData streams feed
 * the handlers: a result is flattened into CourseInfoEntity rows for CourseListAdapter, and a
 * failure or empty event updates the status overlay or the load-more footer. An overlay inside
 * emptyLayout switches between loading, error, empty and network-error panels. A click on a course
 * row opens FollowReadTaskActivity.
 */
package com.calvobex.kyb.ui.course;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.base.application.BaseFragment;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.CourseListAdapter;
import com.calvobex.kyb.entity.CourseInfoEntity;
import com.calvobex.kyb.entity.CourseListDataEntity;
import com.calvobex.kyb.viewmodel.CourseSceneViewModel;

import java.util.ArrayList;
import java.util.List;

import com.calvobex.base.utils.NetworkUtils;

/**
 * 课程场景列表
 */

public class CourseListFragment extends BaseFragment implements CourseListAdapter.CourseItemClickListener {

    private View emptyLayout;
    private TextView retryButton;
    private ConstraintLayout topArea;
    private RecyclerView recyclerView;
    private TextView introduceView, chaptersView, personsView;
    private CourseSceneViewModel viewModel;


    /**
     * Zero or below means no channel: initViews shows the empty state, and onResume never sends a
     * request.
     */
    public int channelId = 0;
    public String introduction;
    /**
     * Set by the first result delivered, even an empty one, so later resumes do not fetch again; a
     * failure leaves it false, so the next resume retries.
     */
    private boolean dataLoaded = false;

    @Override
    public void onResume() {
        super.onResume();
        // Relies on initViews(Bundle) having already created viewModel and read channelId from the
        // arguments.
        if (!dataLoaded && channelId > 0) {
            showLoadingState();
            viewModel.requestCourseScenes(channelId, 2);
        }
    }

    private CourseListAdapter adapter;


    /**
     * Makes one header entity (dataType 1) per group and stores that group's courses as child
     * entities (dataType 0) in its list. For example, group A with 3 courses and group B with none
     * give two headers with chapterCount 3 and 0. A's courses all get courseIndex 1, and only the
     * third has isLastCourse true. Null or empty input returns an empty list.
     */
    private List<CourseInfoEntity> buildCourseInfoList(List<CourseListDataEntity.CourseListEntity> list) {
        List<CourseInfoEntity> dataList = new ArrayList<>();
        if (null != list && !list.isEmpty()) {
            for (CourseListDataEntity.CourseListEntity listEntity : list) {
                int listIndex = list.indexOf(listEntity);
                CourseInfoEntity typeEntity = new CourseInfoEntity();
                typeEntity.title = listEntity.channelName2;
                typeEntity.chapterCount = null != listEntity.list ? listEntity.list.size() : 0;
                typeEntity.dataType = 1;
                List<CourseInfoEntity> typeList = new ArrayList<>();
                if (null != listEntity.list && !listEntity.list.isEmpty()) {
                    for (CourseListDataEntity.CourseEntity course : listEntity.list) {
                        int courseIndex = listEntity.list.indexOf(course);
                        CourseInfoEntity courseEntity = new CourseInfoEntity();
                        courseEntity.id = course.id;
                        courseEntity.title = course.title;
                        courseEntity.subtitle = course.subtitle;
                        courseEntity.icon = course.icon;
                        courseEntity.aiRole = course.aiRole;
                        courseEntity.userRole = course.userRole;
                        courseEntity.rate = course.rate;
                        courseEntity.challenge = course.challenge;
                        // A 1-based group number shared by every course in the group, not the
                        // course's own position.
                        courseEntity.courseIndex = listIndex + 1;
                        courseEntity.goal = course.goal;
                        // True only for the final course of its group.
                        courseEntity.isLastCourse = courseIndex == listEntity.list.size() - 1;
                        courseEntity.followReadingMsg = course.followReadingMsg;
                        courseEntity.dataType = 0;
                        typeList.add(courseEntity);
                    }
                }
                typeEntity.list = typeList;
                dataList.add(typeEntity);
            }
        }
        return dataList;
    }


    /**
     * Clears both overlay panels once real rows are shown; the null check covers calls made before
     * initViews.
     */
    private void hideStatus() {
        if (null == emptyLayout) return;
        emptyLayout.findViewById(R.id.empty_loading).setVisibility(View.GONE);
        emptyLayout.findViewById(R.id.empty_error_layout).setVisibility(View.GONE);
    }

    /**
     * The fragment is the lifecycle owner, so the callbacks run only while it is at least started.
     */
    private void observeViewModel() {
        viewModel.courseListResult.observe(this, this::onCourseListLoaded);
        viewModel.loadFailedEvent.observe(this, this::onLoadFailed);
        viewModel.emptyEvent.observe(this, this::onLoadMoreFinished);

    }

    /**
     * An empty event ends the adapter's load-more footer rather than changing the overlay.
     */
    private void onLoadMoreFinished(Boolean b) {
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    private void initViews() {
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        retryButton = emptyLayout.findViewById(R.id.empty_error_retry);
        topArea = rootView.findViewById(R.id.cl_top_area);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        introduceView = rootView.findViewById(R.id.tv_course_introduce);
        chaptersView = rootView.findViewById(R.id.tv_course_chapters);
        personsView = rootView.findViewById(R.id.tv_course_persons);
        // Starts with no rows; onCourseListLoaded replaces them through setList.
        adapter = new CourseListAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        adapter.setCourseItemClickListener(this);
        // The channel check runs second, so a missing channel shows the empty state even when
        // offline.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNetworkError();
        }
        if (channelId <= 0) {
            showEmptyState();
        }

    }

    private void bindListeners() {
        retryButton.setOnClickListener(v -> onRetryClick(v));
    }

    /**
     * Resets the ViewModel's refresh state with startRefresh before it issues the same request
     * that onResume sends.
     */
    private void onRetryClick(View v) {
        showLoadingState();
        viewModel.startRefresh();
        viewModel.requestCourseScenes(channelId, 2);
    }

    /**
     * Fills the header area with the persons and total counts and the introduction, then shows the
     * flattened list. When the result is null or empty, the current network state decides between
     * the network-error panel and the empty panel.
     */
    private void onCourseListLoaded(CourseListDataEntity data) {
        dataLoaded = true;
        if (null != data && null != data.data && !data.data.isEmpty()) {
            hideStatus();
            personsView.setText(String.format(getString(R.string.base_course_persons), data.persons));
            chaptersView.setText(String.format(getString(R.string.base_course_chapters), data.total));
            introduceView.setText(introduction);
            topArea.setVisibility(View.VISIBLE);
            List<CourseInfoEntity> infoEntity = buildCourseInfoList(data.data);
            adapter.setList(infoEntity);
        } else {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                showNetworkError();
            } else {
                showEmptyState();
            }
        }
    }

    /**
     * If rows are already shown, a toast reports the failure and the list stays visible. The full
     * error panel appears only over an empty list.
     */
    private void onLoadFailed(Boolean data) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNetworkError();
        } else {
            if (adapter.getData().size() > 0) {
                showToastRes(R.string.base_response_error_msg);
            } else {
                showErrorState();
            }
        }

    }



    /**
     * The two keys must match the ones read in initViews(Bundle).
     */
    public static CourseListFragment newInstance(int channelId, String introduction) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putInt("channel_id", channelId);
        args.putString("course_introduction", introduction);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(CourseSceneViewModel.class);
        if (getArguments() != null) {
            // A missing id reads as 0, which leads to the empty state.
            channelId=getArguments().getInt("channel_id", 0);
            introduction=getArguments().getString("course_introduction");
        }
        // Arguments are read first because initViews checks channelId. Listeners and observers
        // need the views and the ViewModel in place.
        initViews();
        bindListeners();
        observeViewModel();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_list;
    }


    /**
     * Shows the error panel with a retry button. showEmptyState and showNetworkError set the same
     * panels with a different icon and tip.
     */
    private void showErrorState() {
        if (null == emptyLayout) return;
        emptyLayout.findViewById(R.id.empty_loading).setVisibility(View.GONE);
        emptyLayout.findViewById(R.id.empty_error_layout).setVisibility(View.VISIBLE);

        ((ImageView) emptyLayout.findViewById(R.id.empty_error_icon))
                .setImageResource(R.mipmap.base_icon_error);
        ((TextView) emptyLayout.findViewById(R.id.empty_error_tip))
                .setText(R.string.base_response_error_msg);
        retryButton.setVisibility(View.VISIBLE);
    }

    private void showLoadingState() {
        if (null == emptyLayout) return;
        emptyLayout.findViewById(R.id.empty_loading).setVisibility(View.VISIBLE);
        emptyLayout.findViewById(R.id.empty_error_layout).setVisibility(View.GONE);
    }

    private void showEmptyState() {
        if (null == emptyLayout) return;
        emptyLayout.findViewById(R.id.empty_loading).setVisibility(View.GONE);
        emptyLayout.findViewById(R.id.empty_error_layout).setVisibility(View.VISIBLE);

        ((ImageView) emptyLayout.findViewById(R.id.empty_error_icon))
                .setImageResource(R.mipmap.base_error_no_data);
        ((TextView) emptyLayout.findViewById(R.id.empty_error_tip))
                .setText(R.string.base_empty_msg);

        // No retry is offered for an empty result, unlike the error and network states.
        retryButton.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        if (null == emptyLayout) return;
        emptyLayout.findViewById(R.id.empty_loading).setVisibility(View.GONE);
        emptyLayout.findViewById(R.id.empty_error_layout).setVisibility(View.VISIBLE);

        ((ImageView) emptyLayout.findViewById(R.id.empty_error_icon))
                .setImageResource(R.mipmap.base_icon_error);
        ((TextView) emptyLayout.findViewById(R.id.empty_error_tip))
                .setText(R.string.base_loading_net_error);
        retryButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onItemClick(CourseInfoEntity courseInfo, View view) {
        // Opens the course with its id and the full entity.
        if (courseInfo != null) {
            FollowReadTaskActivity.start(getActivity(), courseInfo.id, courseInfo);
        }
    }
}
