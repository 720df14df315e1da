/*
 * Shows the account screen: login state, VIP status, avatar and a menu of entries, each opening
 * its own page. initViews registers with EventBus, binds every view from rootView, makes this
 * fragment the single click listener and paints the account state. refreshUserInfo rereads
 * LoginServiceRouter every time it runs and sets text, visibility and selected state. It runs once
 * at start and again on login-result and pay-success events delivered on the main thread, so the
 * screen follows account changes without being rebuilt. onClick dispatches on view id, and most
 * entries that open account-bound pages first check hasUserInfo and show the login page instead.
 * The EventBus registration made in initViews is released in onDestroy.
 */
package com.calvobex.kyb.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.calvobex.base.application.BaseFragment;
import com.calvobex.base.event.BaseLoginResultEvent;
import com.calvobex.base.event.BasePaySuccessEvent;
import com.calvobex.base.http.UrlConfig;
import com.calvobex.base.ui.WebViewActivity;
import com.calvobex.base.utils.DeviceInfo2;
import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.kyb.R;
import com.syridor.common.ClipboardUtils;
import com.syridor.common.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.services.LoginServiceRouter;
import app.services.PaymentServiceRouter;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * View references are null until findViews runs inside initViews, so refreshUserInfo, onClick
     * and the event handlers depend on initViews having completed first.
     */
    private ImageView settingButton;
    private TextView userNameText;
    private ImageView uidCopyIcon;
    private ConstraintLayout vipIdentifyLayout;
    private ImageView vipIcon;
    private TextView vipStatusText;
    private TextView vipExpireText;
    private ImageView avatarImage;
    private TextView difficultySelectionText;
    private TextView courseReviewText;
    private TextView inviteFriendsText;
    private TextView myNotesText;
    private ConstraintLayout openVipLayout;
    private ConstraintLayout feedbackLayout;
    private ConstraintLayout privacyLayout;
    private ConstraintLayout termsLayout;
    private ConstraintLayout aboutLayout;
    private ConstraintLayout contentReportLayout;

    /**
     * findViews looks up every view id in this layout's rootView; an id missing from the layout
     * leaves its field null, and the matching setOnClickListener call then throws a
     * NullPointerException.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * The order matters: findViews must fill the fields before setListeners and refreshUserInfo
     * dereference them. Registering first lets later login or payment events reach
     * receiveLoginResp and receivePaySuccess, which also read those fields.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // 注册 EventBus
        EventBusUtils.register(this);
        
        // 查找视图
        findViews();
        
        // 设置监听器
        setListeners();
        
        // 初始化数据
        initData();
        
        // 刷新用户信息显示
        refreshUserInfo();
    }

    /**
     * 查找所有视图
     */
    private void findViews() {
        // Each lookup searches rootView, the inflated fragment_mine layout, and has no null
        // checks, so these ids form a contract with that layout.
        settingButton = rootView.findViewById(R.id.iv_setting);
        userNameText = rootView.findViewById(R.id.tv_user_name);
        uidCopyIcon = rootView.findViewById(R.id.iv_uid_copy);
        vipIdentifyLayout = rootView.findViewById(R.id.cl_vip_identify);
        vipIcon = rootView.findViewById(R.id.iv_vip_icon);
        vipStatusText = rootView.findViewById(R.id.tv_vip_status);
        vipExpireText = rootView.findViewById(R.id.tv_vip_expire_time);
        avatarImage = rootView.findViewById(R.id.iv_avatar);
        difficultySelectionText = rootView.findViewById(R.id.tv_difficulty_selection);
        courseReviewText = rootView.findViewById(R.id.tv_course_review);
        inviteFriendsText = rootView.findViewById(R.id.tv_invite_friends);
        myNotesText = rootView.findViewById(R.id.tv_my_notes);
        openVipLayout = rootView.findViewById(R.id.cl_open_vip_area);
        feedbackLayout = rootView.findViewById(R.id.cl_feedback);
        privacyLayout = rootView.findViewById(R.id.cl_privacy_agreement);
        termsLayout = rootView.findViewById(R.id.cl_terms_of_service);
        aboutLayout = rootView.findViewById(R.id.cl_about);
        contentReportLayout = rootView.findViewById(R.id.cl_content_report);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // 设置点击事件监听器
        settingButton.setOnClickListener(this);
        // 用户名称点击事件
        userNameText.setOnClickListener(this);
        // UID复制点击事件
        uidCopyIcon.setOnClickListener(this);
        // VIP状态区域点击事件
        vipIdentifyLayout.setOnClickListener(this);
        // 功能区域点击事件
        difficultySelectionText.setOnClickListener(this);
        // Every view shares this fragment as its listener, and onClick tells them apart by id.
        // Adding a clickable view therefore needs both a line here and a branch there; otherwise
        // the click is silently ignored.
        courseReviewText.setOnClickListener(this);
        inviteFriendsText.setOnClickListener(this);
        myNotesText.setOnClickListener(this);
        openVipLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        contentReportLayout.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
    }

    /**
     * 刷新用户信息显示
     */
    private void refreshUserInfo() {
        // 根据登录状态更新UI
        if (LoginServiceRouter.hasUserInfo()) {
            // 用户已登录，显示用户信息
            userNameText.setText(LoginServiceRouter.getNickname());

            // 根据VIP状态显示不同内容
            if (LoginServiceRouter.isAutoLogin()) { // 是Vip
                // VIP用户显示
                vipIdentifyLayout.setSelected(true);
                // All three branches set the layout, the status text and the icon to the same
                // selected flag, so selected-state styling on them stays in step. The VIP branch
                // is the one where LoginServiceRouter.isAutoLogin() returns true.
                vipStatusText.setSelected(true);
                vipIcon.setSelected(true);

                // The UID copy icon is visible in both logged-in branches and hidden only when
                // logged out, because copying needs a user id.
                uidCopyIcon.setVisibility(View.VISIBLE);
                vipStatusText.setText(getString(R.string.base_vip));
                // The value returned by LoginServiceRouter.getEmail() is placed into the
                // base_vip_expire_time format string, and only this branch shows the expiry line.
                String vipExpireTime = LoginServiceRouter.getEmail();
                String vipExpireDetail = String.format(getString(R.string.base_vip_expire_time), vipExpireTime);
                vipExpireText.setText(vipExpireDetail);
                vipExpireText.setVisibility(View.VISIBLE);
            } else {
                // 普通用户显示
                vipIdentifyLayout.setSelected(false);
                vipStatusText.setSelected(false);
                vipIcon.setSelected(false);

                vipStatusText.setText(getString(R.string.base_non_vip));
                uidCopyIcon.setVisibility(View.VISIBLE);
                vipExpireText.setVisibility(View.GONE);
            }
        } else {
            // 用户未登录，显示登录提示
            vipIdentifyLayout.setSelected(false);
            vipStatusText.setSelected(false);
            vipIcon.setSelected(false);

            // A logged-out user sees the un-login name with non-VIP styling. Tapping that name is
            // what opens the login page in onClick.
            userNameText.setText(getString(R.string.base_un_login));
            vipStatusText.setText(getString(R.string.base_non_vip));

            uidCopyIcon.setVisibility(View.GONE);
            vipExpireText.setVisibility(View.GONE);
        }

        // 加载头像
        ImageLoadUtils.loadUrlWithOptions(getContext(), LoginServiceRouter.getAvatarUrl(), avatarImage, ImageLoadUtils.createOptionsWithPlaceholders(R.mipmap.kyb_ic_default_avatar, R.mipmap.kyb_ic_default_avatar));
    }

    /**
     * 创建 Fragment 实例
     */
    public static MineFragment newInstance() {
        // An empty Bundle is attached, so getArguments() returns a non-null, empty Bundle for this
        // fragment.
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The dispatch covers five kinds of entry. Settings, difficulty, course review, notes,
     * open-VIP, content report and the VIP badge require login. Copy, feedback, privacy, terms and
     * about do not. Invite friends has no branch action.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        
        if (viewId == R.id.iv_setting) {
            // 检查登录状态
            if (!LoginServiceRouter.hasUserInfo()) {
                // 未登录，显示登录页面
                LoginServiceRouter.showLoginPage(getActivity());
                // The early return keeps a logged-out user from reaching SettingActivity; the
                // login page is shown in its place.
                return;
            }
            
            // 已登录，跳转到设置页面
            SettingActivity.start(getActivity());
        } else if (viewId == R.id.tv_user_name) {
            // 显示登录页面
            if (LoginServiceRouter.hasUserInfo()) {
                // The name acts as a login button only while logged out; a logged-in user tapping
                // it gets no response.
                return;
            }
            LoginServiceRouter.showLoginPage(getActivity());
        } else if (viewId == R.id.iv_uid_copy) {
            // 复制用户UID
            ClipboardUtils.copyToClipboard(getContext(), LoginServiceRouter.getUserId());
            // The copy branch itself has no login check. It relies on refreshUserInfo hiding the
            // icon while logged out.
            ToastUtils.showShortToast(getContext(), getString(R.string.base_copied_success));
        } else if (viewId == R.id.tv_difficulty_selection) {
            // 难度选择
            // 检查登录状态
            if (!LoginServiceRouter.hasUserInfo()) {
                // 未登录，显示登录页面
                LoginServiceRouter.showLoginPage(getActivity());
                return;
            }

            LevelListActivity.start(getActivity());

        } else if (viewId == R.id.tv_course_review) {
            // 检查登录状态
            if (!LoginServiceRouter.hasUserInfo()) {
                // 未登录，显示登录页面
                LoginServiceRouter.showLoginPage(getActivity());
                return;
            }
            // 跳转到课程回顾页面
            CourseReviewActivity.start(getActivity());
        } else if (viewId == R.id.tv_invite_friends) {
            // 邀请好友：无操作
        } else if (viewId == R.id.tv_my_notes) {
            // 检查登录状态
            if (!LoginServiceRouter.hasUserInfo()) {
                // 未登录，显示登录页面
                LoginServiceRouter.showLoginPage(getActivity());
                return;
            }
            // 我的收藏
            MyFavouriteActivity.start(getActivity());
            
        } else if (viewId == R.id.cl_open_vip_area) {
            // 检查登录状态
            if (!LoginServiceRouter.hasUserInfo()) {
                // 未登录，显示登录页面
                LoginServiceRouter.showLoginPage(getActivity());
                return;
            }
            // 显示支付页面
            PaymentServiceRouter.showPayCenter(getActivity());
            return;
        } else if (viewId == R.id.cl_feedback) {
            // 跳转到意见反馈
            openFeedback();
        } else if (viewId == R.id.cl_privacy_agreement) {
            // 隐私政策
            WebViewActivity.start(getContext(), UrlConfig.getPrivacyPolicyUrl(), getString(R.string.base_privacy));
        } else if (viewId == R.id.cl_terms_of_service) {
            // 用户协议
            WebViewActivity.start(getContext(), UrlConfig.getUserAgreementUrl(), getString(R.string.base_agreement));
        } else if (viewId == R.id.cl_about) {
            // 关于我们
            AboutActivity.start(getContext());
        } else if (viewId == R.id.cl_content_report) {
            // 检查登录状态
            if (!LoginServiceRouter.hasUserInfo()) {
                // 未登录，显示登录页面
                LoginServiceRouter.showLoginPage(getActivity());
                return;
            }
            // 内容举报
            ContentReportActivity.start(getActivity());
        } else if (viewId == R.id.cl_vip_identify) {
            // 检查登录状态
            if (!LoginServiceRouter.hasUserInfo()) {
                // 未登录，显示登录页面
                LoginServiceRouter.showLoginPage(getActivity());
                // The VIP badge and the open-VIP area share the same login-gated path to the pay
                // center. A later pay-success event then triggers refreshUserInfo.
                return;
            }
            // 显示支付页面
            PaymentServiceRouter.showPayCenter(getActivity());
        }
    }

    /**
     * 意见反馈
     */
    private void openFeedback() {
        // The feedback screen is opened first, and the back icon, translucency and nickname are
        // configured afterwards.
        FeedbackAPI.openFeedbackActivity();
        FeedbackAPI.setBackIcon(R.drawable.base_back_selector);
        FeedbackAPI.setTranslucent(true);
        String userNick;
        String userId = LoginServiceRouter.getUserId();
        // With no user id, the Android ID read from settings is used as the nickname, with ""
        // passed as the fallback value.
        if (TextUtils.isEmpty(userId)) {
            userNick = DeviceInfo2.getAndroidIdFromSettings(getContext(), "");
        } else {
            if (userId.contains("-")) {
                // Only the second dash-separated part is kept. For example, "abc-12345-x" becomes
                // "12345" and "-abc" becomes "abc". With "abc-", split drops the trailing empty
                // part and returns one element, so the id stays "abc-".
                String[] split = userId.split("-");
                if (split.length >= 2) {
                    userId = split[1];
                }
            }
            // The suffix marks the same isAutoLogin flag that drives the VIP display. For example,
            // "12345" with the flag true becomes "12345-1", while "abc-" with it false becomes
            // "abc--0".
            userNick = userId + (LoginServiceRouter.isAutoLogin() ? "-1" : "-0");
        }
        FeedbackAPI.setUserNick(userNick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This releases the registration made in initViews, so EventBus stops delivering login and
        // payment events to this fragment.
        EventBusUtils.unregister(this);
    }

    // ==================== EventBus 事件处理 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginResp(BaseLoginResultEvent resultEvent) {
        // Every login result triggers a full redraw from LoginServiceRouter, whatever the event
        // carries; the event object itself is not read.
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePaySuccess(BasePaySuccessEvent paySuccessEvent) {
        // Only a non-null pay event triggers the redraw, which then updates the VIP badge and the
        // expiry line.
        if (paySuccessEvent != null) {
            refreshUserInfo();
        }
    }
}
