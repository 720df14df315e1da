/*
 * Shows one scene passed in as a Parcelable: its cover, titles and roles, plus a list that mixes
 * header rows with challenge and goal items. From here the user can start a new dialogue or
 * continue the last one through ChatViewModel. Both actions ask for login when there is no user
 * info. Each result is handled the same way. State 632 opens the payment center, or the login page
 * if there is no user info. State 1 routes to the chat page and closes this one. Any other state
 * shows the message in a single-button dialog. initViews(Bundle) creates the view model before it
 * finds the views and observes both results.
 */
package com.calvobex.kyb.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.base.views.dialog.SingleButtonDialog;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.SceneDetailAdapter;
import com.calvobex.kyb.entity.ChatListEntity;
import com.calvobex.kyb.entity.SceneChallengeGoalEntity;
import com.calvobex.kyb.entity.SceneEntity;
import com.calvobex.kyb.viewmodel.ChatViewModel;

import java.util.ArrayList;
import java.util.List;

import app.services.LoginServiceRouter;
import app.services.PaymentServiceRouter;

public class SceneDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 顶部区域
     */
    private View topArea;

    /**
     * 关闭按钮
     */
    private AppCompatImageView closeButton;

    /**
     * 场景图标
     */
    private AppCompatImageView coverImage;

    /**
     * 场景标题
     */
    private TextView titleCnText;

    /**
     * 场景标题英文
     */
    private TextView titleEnText;

    /**
     * AI 角色
     */
    private TextView aiRoleText;

    /**
     * 我的角色
     */
    private TextView myRoleText;

    /**
     * 场景数据
     */
    private SceneEntity scene;

    /**
     * 挑战/目标列表
     */
    private RecyclerView challengeList;

    /**
     * 挑战/目标列表数据
     */
    private List<SceneChallengeGoalEntity> goalList = new ArrayList<>();

    /**
     * 挑战/目标列表适配器
     */
    private SceneDetailAdapter adapter;

    /**
     * 初始化视图
     */
    private void initViews() {
        if (getIntent() != null) {
            scene = getIntent().getParcelableExtra("scene_entity");
        }
        // onBackPressed() does not stop this method, so the views are still found and wired.
        // bindSceneData then returns early on the null scene.
        if (scene == null) {
            onBackPressed();
        }
        topArea = findViewById(R.id.v_top_area);
        closeButton = findViewById(R.id.iv_close);
        coverImage = findViewById(R.id.iv_scene_icon);
        titleCnText = findViewById(R.id.tv_scene_title_cn);
        titleEnText = findViewById(R.id.tv_scene_title_en);
        aiRoleText = findViewById(R.id.tv_ai_role);
        myRoleText = findViewById(R.id.tv_my_role);
        challengeList = findViewById(R.id.rv_challenge_target_list);
        startPracticeButton = findViewById(R.id.tv_start_practice);
        continueLearnButton = findViewById(R.id.tv_continue_learn);
        topArea.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        startPracticeButton.setOnClickListener(this);
        continueLearnButton.setOnClickListener(this);
        // The adapter starts with no list. bindSceneData gives it the combined list.
        adapter = new SceneDetailAdapter(null);
        challengeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        challengeList.setAdapter(adapter);
        bindSceneData();
    }

    /**
     * 绑定场景数据
     */
    private void bindSceneData() {
        if (scene == null) return;
        ImageLoadUtils.loadUrlWithOptions(this, scene.icon, coverImage, ImageLoadUtils.createDefaultOptions());
        titleCnText.setText(scene.title);
        titleEnText.setText(scene.subtitle);
        aiRoleText.setText(scene.aiRole);
        myRoleText.setText(scene.userRole);

        // dataType 1 marks a header row. With two challenges and one goal, the list becomes:
        // challenge header, c1, c2, goal header, g1.
        SceneChallengeGoalEntity challenge = new SceneChallengeGoalEntity();
        challenge.dataType = 1;
        challenge.orig = getString(R.string.base_challenge);
        // goalList is a field built once per activity. Calling bindSceneData a second time would
        // add the headers and items again.
        goalList.add(challenge);
        goalList.addAll(scene.challenge);

        SceneChallengeGoalEntity goal = new SceneChallengeGoalEntity();
        goal.dataType = 1;
        goal.orig = getString(R.string.base_goal);
        goalList.add(goal);
        goalList.addAll(scene.goal);

        adapter.setList(goalList);
    }

    /**
     * 页面跳转方法
     */
    public static void start(FragmentActivity activity, SceneEntity entity) {
        Intent intent = new Intent(activity, SceneDetailActivity.class);
        // The key must match the one read back in initViews.
        intent.putExtra("scene_entity", entity);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_anim_enter, R.anim.base_silent);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The view model must exist before initViews, because bindViewModel observes its results
        // right after.
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        initViews();
        bindViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_detail;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close || id == R.id.v_top_area) {
            onBackPressed();
        } else if (id == R.id.tv_start_practice) {
            // Without user info, no request is sent and the login page opens instead.
            if (LoginServiceRouter.hasUserInfo()) {
                // The loading text stays until the matching result handler calls dismissDialog.
                showLoadingText(getString(R.string.base_chat_connecting));
                viewModel.createDialogue(scene.id);
            } else {
                LoginServiceRouter.showLoginPage(this);
            }
        } else if (id == R.id.tv_continue_learn) {
            if (LoginServiceRouter.hasUserInfo()) {
                showLoadingText(getString(R.string.base_chat_connecting));
                // Both requests use the scene id. Only which result LiveData answers them differs.
                viewModel.continueLastDialogue(scene.id);
            } else {
                LoginServiceRouter.showLoginPage(this);
            }
        }
    }
    private TextView startPracticeButton;

    private TextView continueLearnButton;


    /**
     * chat viewmodel
     */
    private ChatViewModel viewModel;

    /**
     * 绑定视图模型
     */
    private void bindViewModel() {
        viewModel.createDialogueResult.observe(this, this::handleStartPracticeResult);
        viewModel.continueDialogueResult.observe(this, this::handleContinueLearnResult);
    }

    /**
     * 处理开始练习的结果
     */
    private void handleStartPracticeResult(ChatListEntity entity) {
        dismissDialog();
        // A null result only closes the loading text, with no further feedback.
        if (entity != null) {
            // 632 is treated as a payment condition. Login is checked again because the user info
            // may be gone by the time the result arrives.
            if (632 == entity.state) {
                if (LoginServiceRouter.hasUserInfo()) {
                    PaymentServiceRouter.showPayCenter(this);
                } else {
                    LoginServiceRouter.showLoginPage(this);
                }
            } else if (1 == entity.state) {
                // from is 0 for a new dialogue. handleContinueLearnResult passes 1.
                openChat(entity, 0);
            } else {
                SingleButtonDialog.create(this)
                        .withTitle(getString(R.string.base_dialog_tip))
                        .withContentText(entity.msg)
                        .withConfirmText(getString(R.string.base_dialog_confirm))
                        .show();
            }
        }
    }

    /**
     * 处理继续学习的结果
     */
    private void handleContinueLearnResult(ChatListEntity entity) {
        dismissDialog();
        if (entity != null) {
            if (632 == entity.state) {
                if (LoginServiceRouter.hasUserInfo()) {
                    PaymentServiceRouter.showPayCenter(this);
                } else {
                    LoginServiceRouter.showLoginPage(this);
                }
            } else if (1 == entity.state) {
                // from is 1 to mark a continued dialogue, as opposed to 0 for a new one.
                openChat(entity, 1);
            } else {
                // For any state other than 632 or 1, the server message is shown as the dialog
                // content.
                SingleButtonDialog.create(this)
                        .withTitle(getString(R.string.base_dialog_tip))
                        .withContentText(entity.msg)
                        .withConfirmText(getString(R.string.base_dialog_confirm))
                        .show();
            }
        }
    }

    /**
     * 打开聊天页面
     */
    private void openChat(ChatListEntity entity, int from) {
        Bundle bundle = new Bundle();
        // The chat entity and the from flag travel to the /kouyubao/chat route in this bundle,
        // under the keys chat_entity and from.
        bundle.putSerializable("chat_entity", entity);
        bundle.putInt("from", from);
        Router.getInstance().route(RouteRequest.builder()
                .context(this)
                .path("/kouyubao/chat")
                .extras(bundle).build());
        // 关闭当前页面
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pairs the exit animation with the enter animation set in start().
        overridePendingTransition(R.anim.base_silent, R.anim.base_anim_exit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
