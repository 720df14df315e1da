/*
 * Screen that reads a course id and course entity from its launch intent, lists lesson goals from
 * shared config and offers two practice buttons. Both buttons require a logged-in user; otherwise
 * the login page opens and nothing is requested. Each button shows a loading dialog and asks
 * ChatViewModel for a dialogue, and the three results observed in initViews come back to handlers.
 * Every handler dismisses the dialog first, then branches on the same state codes: 632 opens the
 * pay centre (or login if the user has logged out), 1 moves on, and any other state shows the
 * returned message. Moving on opens the chat or the daily course page and finishes this screen.
 */
package com.calvobex.kyb.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.config.ConfigHelper;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.base.views.dialog.SingleButtonDialog;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.FollowReadTaskAdapter;
import com.calvobex.kyb.entity.ChatListEntity;
import com.calvobex.kyb.entity.CommonEntity;
import com.calvobex.kyb.entity.CourseInfoEntity;
import com.calvobex.kyb.viewmodel.ChatViewModel;

import java.util.List;

import app.services.LoginServiceRouter;
import app.services.PaymentServiceRouter;

public class FollowReadTaskActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView targetList;

    private FollowReadTaskAdapter adapter;
    private NestedScrollView targetScrollView;

    private View topArea;
    private AppCompatImageView closeButton;
    private TextView followTaskDesc;
    private TextView followReadPractice;
    private TextView practicalDialogueButton;

    private ChatViewModel viewModel;
    private Runnable dailyCourseRunnable;
    /**
     * -1 means no id was passed; setupViews treats any value of 0 or less as invalid.
     */
    private int courseId = -1;                       //课程id

    /**
     * Package-private so DailyCourseRunnable can read it when it runs; null when the intent had no
     * "course_entity" extra.
     */
    CourseInfoEntity courseEntity;                  //课程条目

    /**
     * Puts both extras under the keys setupViews reads back, then replaces the default transition
     * with the enter animation.
     */
    public static void start(FragmentActivity activity, int courseId, CourseInfoEntity entity) {
        Intent intent = new Intent(activity, FollowReadTaskActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_entity", entity);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_anim_enter, R.anim.base_silent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_read_task;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The view model is scoped to this activity and must exist before observeViewModel
        // registers on its results.
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        setupViews();
        observeViewModel();
    }

    private void setupViews() {
        if (getIntent() != null) {
            courseId = getIntent().getIntExtra("course_id", -1);
            courseEntity = (CourseInfoEntity) getIntent().getSerializableExtra("course_entity");
        }
        // With the default -1 the screen starts closing, but this call still carries on binding
        // views and listeners below.
        if (courseId <= 0) onBackPressed();

        topArea = findViewById(R.id.v_top_area);
        closeButton = findViewById(R.id.iv_close);
        targetScrollView = findViewById(R.id.ns_course_target);
        targetList = findViewById(R.id.rv_course_target);
        followTaskDesc = findViewById(R.id.tv_follow_task_desc);
        followReadPractice = findViewById(R.id.tv_follow_read_practice);
        practicalDialogueButton = findViewById(R.id.tv_practical_dialogue);

        // A null or empty goal list hides the goal area; the adapter is still created with that
        // same list, even when it is null.
        List<String> targets = ConfigHelper.getInstance().getLessonPageGoal();
        if (targets == null || targets.isEmpty()) {
            targetScrollView.setVisibility(View.GONE);
        } else {
            targetScrollView.setVisibility(View.VISIBLE);
        }

        adapter = new FollowReadTaskAdapter(targets);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        targetList.setLayoutManager(layoutManager);
        targetList.setAdapter(adapter);

        // Html.fromHtml lets the description string resource carry simple markup such as bold or
        // colour.
        followTaskDesc.setText(Html.fromHtml(getString(R.string.base_follow_task_desc)));

        // All four views share this activity as listener, and onClick tells them apart by view id.
        topArea.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        followReadPractice.setOnClickListener(this);
        practicalDialogueButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // A tap on the top area behaves the same as the close icon.
        if (v.getId() == R.id.iv_close || v.getId() == R.id.v_top_area) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_follow_read_practice) {
            //用户未登录
            if (!LoginServiceRouter.hasUserInfo()) {
                LoginServiceRouter.showLoginPage(this);
                return;
            }
            // The default loading dialog stays up until a result handler calls dismissDialog.
            showDefaultLoading();
            viewModel.requestNewDialogue();
        } else if (v.getId() == R.id.tv_practical_dialogue) {
            if (!LoginServiceRouter.hasUserInfo()) {
                LoginServiceRouter.showLoginPage(this);
                return;
            }
            // Unlike the practice button, this shows the "connecting" text and sends the course id
            // with the request.
            showLoadingText(getString(R.string.base_chat_connecting));
            viewModel.createDialogue(courseId);
        }
    }

    /**
     * 打开每日课程页
     */
    final void openDailyCourse(CourseInfoEntity entity) {
        // The entity goes on under the same "course_entity" key this screen was started with.
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_entity", entity);
        Router.getInstance().route(RouteRequest.builder()
                .context(this)
                .path("/kouyubao/dailyCourse")
                .extras(bundle)
                .build());
        // The loading dialog is dismissed before finish so it is not left attached to a finishing
        // screen.
        dismissDialog();
        finish();
    }

    private void observeViewModel() {
        // Each result has its own handler; they differ only in the type received and what success
        // opens.
        viewModel.createDialogueResult.observe(this, this::onChatEvaluated);
        viewModel.continueDialogueResult.observe(this, this::onPracticalChatEvaluated);
        viewModel.commonResult.observe(this, this::onCourseEvaluated);
    }

    /**
     * from is 0 when reached through createDialogueResult and 1 through continueDialogueResult, so
     * the chat page can tell which button led there.
     */
    private void openChat(ChatListEntity entity, int from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("chat_entity", entity);
        bundle.putInt("from", from);
        Router.getInstance().route(RouteRequest.builder()
                .context(this)
                .path("/kouyubao/chat")
                .extras(bundle)
                .build());
        finish();
    }

    private void onChatEvaluated(ChatListEntity entity) {
        // Dismissed before the null check, so a null result still clears the loading dialog and
        // then does nothing else.
        dismissDialog();
        if (entity == null) return;
        if (632 == entity.state) {
            // Login is checked again because the state can be reached after the user logged out; a
            // logged-out user sees login instead of the pay centre.
            if (!LoginServiceRouter.hasUserInfo()) {
                LoginServiceRouter.showLoginPage(this);
                return;
            }
            PaymentServiceRouter.showPayCenter(this);
        } else if (1 == entity.state) {
            // For example state 1 routes to the chat page with from = 0 and this screen finishes.
            openChat(entity, 0);
        } else {
            // Any state other than 632 or 1 shows entity.msg in a one-button tip dialog and the
            // screen stays open.
            SingleButtonDialog.create(this)
                    .withTitle(getString(R.string.base_dialog_tip))
                    .withContentText(entity.msg)
                    .withConfirmText(getString(R.string.base_dialog_confirm))
                    .show();
        }
    }

    private void onPracticalChatEvaluated(ChatListEntity entity){
        dismissDialog();
        if (entity == null) return;
        if (632 == entity.state) {
            if (!LoginServiceRouter.hasUserInfo()) {
                LoginServiceRouter.showLoginPage(this);
                return;
            }
            PaymentServiceRouter.showPayCenter(this);
        } else if (1 == entity.state) { //成功
            // Same flow as onChatEvaluated, except the chat page is opened with from = 1.
            openChat(entity, 1);
        } else {
            SingleButtonDialog.create(this)
                    .withTitle(getString(R.string.base_dialog_tip))
                    .withContentText(entity.msg)
                    .withConfirmText(getString(R.string.base_dialog_confirm))
                    .show();
        }

    }
    /**
     * 使用主线程handler延迟任务
     */
    private void onCourseEvaluated(CommonEntity entity) {
        // On success the daily course page is not opened directly but through the delayed task
        // below.
        dismissDialog();
        if (entity == null) return;
        if (632 == entity.state) {
            if (!LoginServiceRouter.hasUserInfo()) {
                LoginServiceRouter.showLoginPage(this);
                return;
            }
            PaymentServiceRouter.showPayCenter(this);
        } else if (1 == entity.state) { // 成功
            // On success the daily course page opens 300 ms later on the main looper. The posted
            // runnable holds this activity until it runs or the screen is destroyed.
            dailyCourseRunnable = new DailyCourseRunnable(this);
            // Kept in a field so onDestroy can remove it; a second success overwrites the field
            // with a new task.
            postRunnable(dailyCourseRunnable, 300L);
        } else {
            SingleButtonDialog.create(this)
                    .withTitle(getString(R.string.base_dialog_tip))
                    .withContentText(entity.msg)
                    .withConfirmText(getString(R.string.base_dialog_confirm))
                    .show();
        }
    }


    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is applied after super so it replaces the transition of the closing
        // screen.
        overridePendingTransition(R.anim.base_silent, R.anim.base_anim_exit);
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so a task still pending cannot call openDailyCourse on a
        // destroyed screen.
        removeCallback(dailyCourseRunnable);
        super.onDestroy();
    }
}
