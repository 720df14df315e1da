/*
 * A VIP cashier view. On construction it inflates its layout and takes a PayViewModel scoped to
 * the host FragmentActivity. It observes four LiveData streams, hooks the activity lifecycle and
 * requests the VIP config. The config decides which of WeChat and Alipay are shown, the horizontal
 * plan list and the protocol text with its clickable links. The pay button checks the agreement
 * box, then asks for a pre-order and hands it to Alipay or the share service. It then sets
 * needQueryOrder so the order is queried on the next resume. Results come back through LiveData
 * and WxPayEvent bus events.
 */
package com.ks.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.pay.entity.AgreeSubscriptionEntity;
import com.calvobex.base.entity.PreOrderInfo;
import com.calvobex.base.utils.PackageUtils;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.base.views.LoadingDialog;
import com.calvobex.base.views.dialog.ConfirmDialog;
import com.calvobex.base.views.dialog.DialogCallback;
import com.calvobex.playbase.event.OnPlayerEventListener;
import com.calvobex.playbase.receiver.ReceiverGroup;
import com.calvobex.player.CoverManager;
import com.calvobex.player.KeepScreenOnReceiver;
import com.syridor.common.AppContext;
import com.syridor.common.EventBusUtils;
import com.syridor.common.ResourceUtils;
import com.syridor.pay.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.services.AppServiceRouter;
import app.services.LoginServiceRouter;
import app.services.ShareServiceRouter;
import video.PlayerConfig;

/**
 * OnPlayerEventListener is implemented only so setVideoPlaying can register this view;
 * onPlayerEvent ignores every event.
 */
public class VipPayView extends FrameLayout implements OnPlayerEventListener {

    private View rootView;
    private TextView retryButton;
    private View errorLayout, loadingLayout;
    private TextView titleText;

    private CheckBox agreeCheckBox;
    private ImageView coverImage;
    private TextView endTimeText;
    private RecyclerView payRecycler;
    private View wxLayout, zfbLayout;
    private TextView protocolText;
    private View payBtnLayout;
    private TextView openVipButton;
    private PayViewModel viewModel;
    /**
     * Package-visible so RetryDialogCallback can read the selected plan. Stays null until
     * refreshPayList first finds a non-empty plan list, and the click handlers skip their list
     * work while it is null.
     */
    OldCashierAdapter cashierAdapter;
    private PayResultListener listener;
    /**
     * setVideoPlaying returns at once while this is null; only initVideo assigns it.
     */
    private KeepScreenOnReceiver videoPlayer;
    private boolean hasLoaded;
    protected LoadingDialog loadingDialog;
    /**
     * Set once a payment has been handed off (Alipay sign link or a successful share of the
     * pre-order). queryOrderOnResume consumes it, and requestPay clears it at the start of each
     * attempt.
     */
    private boolean needQueryOrder; //标识查询支付状态
    /**
     * Set by every WxPayEvent and cleared by requestPay; while it is true, queryOrderOnResume
     * skips the order query.
     */
    private boolean paid; //标识支付状态
    private boolean payDialogShown;
    /**
     * Channel code shared by the pay paths: requestPay treats 1 as WeChat and 2 as Alipay.
     * autoSelect reaches the adapter only as the flag autoSelect == 1.
     */
    int payType = 1, autoSelect;
    /**
     * 3 from the XML constructors, the caller's mode otherwise, 4 on first app launch;
     * onConfigLoaded turns 1 into 3.
     */
    private int cashierMode;
    /**
     * requestPay replaces an empty value with a fixed deep link and keeps it for later attempts.
     */
    private String returnUrl;

    public VipPayView(Context context) {
        this(context, null);
    }

    public VipPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML constructors leave returnUrl null, so requestPay falls back to its default link.
     */
    public VipPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.cashierMode = 3;
        initView();
    }

    /**
     * The context must be a FragmentActivity, or initView gets no view model and attaches no
     * observers or lifecycle hook.
     */
    public VipPayView(FragmentActivity context,int mode,String url) {
        super(context);
        this.cashierMode=mode;
        this.returnUrl=url;

        // On first app launch the caller's mode is replaced with 4.
        if (AppServiceRouter.isAppFirstLaunch())
            this.cashierMode=4;
        initView();
    }

    /**
     * Called right after inflation; every later method uses these references without null checks.
     */
    private void initViews() {
        agreeCheckBox = rootView.findViewById(R.id.agreeBuyCheckBox);
        errorLayout = rootView.findViewById(R.id.vip_pay_error_layout);
        retryButton = rootView.findViewById(R.id.go_to_retry);
        loadingLayout = rootView.findViewById(R.id.vip_pay_loading_layout);
        titleText = rootView.findViewById(R.id.vip_pay_title);
        titleText.setText(AppContext.getApplication().getString(R.string.pay_vip_title));
        coverImage = rootView.findViewById(R.id.vip_pay_video_cover);
        endTimeText = rootView.findViewById(R.id.vip_end_time);
        payRecycler = rootView.findViewById(R.id.vip_pay_recycler);
        wxLayout = rootView.findViewById(R.id.vip_pay_wx_layout);
        zfbLayout = rootView.findViewById(R.id.vip_pay_zfb_layout);
        protocolText = rootView.findViewById(R.id.vip_protocol);
        payBtnLayout = rootView.findViewById(R.id.vip_pay_btn_layout);
        openVipButton = rootView.findViewById(R.id.vip_pay_to_open);
    }

    /**
     * Observer of payResultLiveData. True offers the one-time pay dialog, and false shows the
     * retry dialog 500 ms later if the view is still visible.
     */
    private void onPayFlowResult(Boolean aBoolean) {
        if (aBoolean) {
            showPayDialogIfNeeded();
        } else {
            scheduleRetry();
        }
    }

    /**
     * A null config means loading failed, so the error layout with its retry button is shown
     * instead of the plans.
     */
    private void onConfigLoaded(VipAllConfig configModel) {
        if (configModel == null) {
            showErrorView();
        } else {
            hideAllStates();
            // Mode 1 is turned into 3 once a config has arrived.
            if (cashierMode == 1) {
                cashierMode = 3;
            }
            showPayConfig(configModel.payList);
        }
    }

    /**
     * Observer of preOrderLiveData; a null pre-order is ignored without feedback.
     */
    private void onPreOrderLoaded(PreOrderInfo preOrderInfo) {
        if (preOrderInfo != null) {
            // Alipay: the selected plan decides between signing a subscription and a one-off
            // payment.
            if (payType == 2) {
                if (cashierAdapter != null) {
                    int index = cashierAdapter.getSelectedPosition();
                    VipPayType payModel = cashierAdapter.getData().get(index);
                    if (payModel != null) {
                        // Subscriptions are signed by opening the sign link through an ACTION_VIEW
                        // intent. needQueryOrder is set first, so the order is queried after the
                        // user comes back and the activity resumes.
                        if (payModel.isSubscriptionType() && !TextUtils.isEmpty(preOrderInfo.signNo)) {
                            needQueryOrder = true;
                            // 支付宝自动续费，先拉起支付宝签约
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(preOrderInfo.getSignLink());
                            intent.setData(content_url);
                            if (getOwnerActivity() != null)
                                getOwnerActivity().startActivity(intent);
                        } else { // 不是自动续费，正常支付
                            viewModel.payWithAlipay(getOwnerActivity(), "normal", preOrderInfo.orderInfo, payModel.priceId);
                        }
                    }
                }
            } else {
                // Any channel other than 2 hands the pre-order to the share service. Only a
                // successful hand-off sets up the query on resume; a failure shows the
                // WeChat-failure toast.
                boolean success = ShareServiceRouter.sharePreOrder(preOrderInfo);
                if (!success)
                    ToastUtils.showShortToast(getContext(), R.string.dakacam_pay_wechat_fail);
                else
                    needQueryOrder = true;
            }
        }
    }

    /**
     * Observer of orderResultLiveData; the query loading dialog is dismissed before any branch
     * runs.
     */
    private void onOrderResult(OrderResult orderResult) {
        dismissLoadingDialog();
        if (orderResult == null) {  //出现错误拉取结果
            viewModel.showOrderResultDialog(getOwnerActivity());
        } else if (!orderResult.isOrderSuccess()) {  // 出错
            onOrderFailed(orderResult.msg);
        } else {  // 成功
            ToastUtils.showShortToast(AppContext.getApplication(), R.string.dakacam_pay_success);
            // The host listener is told only on success; failures stay inside this view's dialogs.
            if (listener != null) {
                listener.onPaySuccess();
            }
        }
    }

    /**
     * Bus registration spans ON_CREATE to ON_DESTROY, so receivePayResp gets WxPayEvents while the
     * activity exists. An observer added after the activity is already created still has ON_CREATE
     * (and any later states) replayed by the lifecycle registry, so registration happens either
     * way. The onCreated/onStart/onPause/onStop/onDestroyed hooks are empty.
     */
    private void onLifecycleEvent(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            onCreated();
            EventBusUtils.register(this);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            onPause();
            onDestroyed();
            EventBusUtils.unregister(this);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            onCreated();
            onStart();
            // 延迟一段时间再执行订单查询
            new Handler(Looper.myLooper()).postDelayed(() -> {
                queryOrderOnResume();
            }, 1000);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            onPause();
            onStop();
        }
    }

    private void onCreated() {
    }

    private void onDestroyed() {

    }

    private void onStart() {

    }

    private void onPause() {

    }

    private void onStop() {

    }

    /**
     * A null or empty message falls back to the generic order-result dialog; otherwise the text is
     * shown in a problem dialog.
     */
    public void onOrderFailed(String msg) {
        if (TextUtils.isEmpty(msg)) {
            viewModel.showOrderResultDialog(getOwnerActivity());
        } else {
            viewModel.showProblemDialog(getOwnerActivity(), msg);
        }
    }

    /**
     * Description: 关闭加载对话框
     */
    public void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            // Setting the field to null marks that no dialog is open, so the next call does
            // nothing.
            this.loadingDialog = null;
        }
    }


    /**
     * Click handler of the error layout's retry button: it reloads the config, which comes back
     * through onConfigLoaded.
     */
    private void onBackClick(View view) {
        viewModel.loadVipConfigAlt();
    }

    /**
     * Swaps the plan list to WeChat items. Before the adapter exists, only the selected state of
     * the two layouts changes.
     */
    private void onWxSelected(View view) {
        wxLayout.setSelected(true);
        zfbLayout.setSelected(false);
        if (cashierAdapter != null) {
            if (viewModel != null) {
                cashierAdapter.setNewInstance(viewModel.getWechatPayTypes());
                refreshPayButton();
            }
        }
    }

    private void onAlipaySelected(View view) {
        zfbLayout.setSelected(true);
        wxLayout.setSelected(false);
        if (cashierAdapter != null) {
            if (viewModel != null) {
                cashierAdapter.setNewInstance(viewModel.getAlipayPayTypes());
                refreshPayButton();
            }
        }
    }

    private void onPayClick(View view) {
        // 0 is View.VISIBLE; a hidden (INVISIBLE) box never blocks payment.
        if (agreeCheckBox.getVisibility() == 0 && !agreeCheckBox.isChecked()) {
            // If any link in the uiConfig.sign.popConfig chain is null, an exception lands in the
            // catch, which shows the same toast as the no-popup case.
            try {
                PayUiConfig uiConfig = viewModel.getVipConfig().uiConfig;
                PayPrivacyConfig privacyConfig = uiConfig.sign;
                AgreeSubscriptionEntity agreeSubscriptionEntity = privacyConfig.popConfig;
                if (agreeSubscriptionEntity != null && !TextUtils.isEmpty(agreeSubscriptionEntity.content) && agreeSubscriptionEntity.hyperlink != null) {
                    // Confirming the subscription dialog ticks the box and clicks this button
                    // again, so payment then goes through the else branch.
                    showSubscriptionDialog();
                } else {
                    String message = "请先同意会员服务协议";
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                String message = "请先同意会员服务协议";
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            // The channel follows the selected layout: Alipay gives 2, anything else 1.
            if (zfbLayout.isSelected())
                payType = 2;
            else
                payType = 1;
            // With no adapter or an empty plan list the click does nothing.
            if (cashierAdapter != null && !cashierAdapter.getData().isEmpty()) {
                int position = cashierAdapter.getSelectedPosition();
                VipPayType payModel = cashierAdapter.getData().get(position);
                requestPay(payType, payModel.priceId);
            }

        }

    }

    /**
     * Runs one second after each resume. The query fires only if a hand-off set needQueryOrder and
     * no WxPayEvent has set paid since. The flag is cleared first, so each hand-off is queried
     * once. While the view is hidden the flag is kept for a later resume.
     */
    private void queryOrderOnResume() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (needQueryOrder && !paid && viewModel != null) {
            needQueryOrder = false;
            showQueryDialog(getContext().getString(R.string.dakacam_pay_query_order));
            viewModel.queryOrderResult();
        }
    }

    /**
     * Replaces any open loading dialog with one the user cannot cancel. Without a FragmentActivity
     * host nothing new is shown, but the old dialog is still dismissed.
     */
    public void showQueryDialog(String message) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        if (getOwnerActivity() == null) {
            return;
        }
        this.loadingDialog = LoadingDialog.create(getOwnerActivity());
        this.loadingDialog.setMessage(message, true);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.show();
    }

    /**
     * Moves the select flag from the adapter's selected position to the tapped one and redraws
     * both rows; tapping the current row does nothing. refreshPayButton then looks for the
     * selected item to choose the privacy text.
     */
    private void onPayTypeSelected(BaseQuickAdapter adapter, View view, int position) {
        int index = cashierAdapter.getSelectedPosition();
        if (index == position) {
            return;
        }
        VipPayType payModel = cashierAdapter.getData().get(index);
        if (payModel != null) {
            payModel.select = false;
            cashierAdapter.notifyItemChanged(index);
        }
        payModel = cashierAdapter.getData().get(position);
        if (payModel != null) {
            payModel.select = true;
            cashierAdapter.notifyItemChanged(position);
        }
        refreshPayButton();
    }

    /**
     * The retry dialog appears 500 ms later on the main looper, and only if the view is still
     * visible at that point.
     */
    private void scheduleRetry() {
        // 显示弹窗去尝试再点一次
        new Handler(Looper.getMainLooper()).postDelayed(this::showRetryDialog, 500);
    }

    /**
     * paid is set for every event, which stops a pending resume query. If the view model does not
     * handle the code, a user cancel offers the one-time pay dialog and any other result schedules
     * the retry dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePayResp(WxPayEvent payEvent) {

        paid = true;
        if (payEvent != null && viewModel != null && !viewModel.onPayDialogResult(payEvent.wxCode)) {
            if (payEvent.isUserCancel()) {
                showPayDialogIfNeeded();
            } else {
                scheduleRetry();
            }
        }
    }

    /**
     * Dismissing this dialog runs RetryDialogCallback, which calls requestPay again with the
     * current payType and selected plan.
     */
    private void showRetryDialog() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        RetryDialog.create(getOwnerActivity())
                .setConfirmText(getContext().getString(R.string.base_click_retry))
                .setContentText(getContext().getString(R.string.dakacam_pay_fail_to_retry))
                .setListener(new RetryDialogCallback(this))
                .show();

    }

    /**
     * Package-visible for RetryDialogCallback. The target app is checked first: channel 1 needs
     * ShareServiceRouter.isShareEnabled and channel 2 needs the Alipay package. A missing app
     * shows a toast and no order is created, and any other channel value skips both checks.
     */
    final void requestPay(int channel, int priceId) {
        if (channel == 1) {
            if (!ShareServiceRouter.isShareEnabled()) {
                ToastUtils.showShortToast(getContext(), R.string.dakacam_pay_install_wx);
                return;
            }
        } else if (channel == 2) {
            if (!PackageUtils.isPackageInstalled("com.eg.android.AlipayGphone")) {
                ToastUtils.showShortToast(getContext(), R.string.dakacam_pay_install_alipay);
                return;
            }
        }
        if (TextUtils.isEmpty(returnUrl))
            returnUrl = "candy://rgrg.kouyubao/app/main";
        // Each attempt starts with both flags reset; onPreOrderLoaded sets needQueryOrder again
        // once this pre-order is handed off.
        paid = false;
        needQueryOrder = false;
        viewModel.createPreOrder(returnUrl, channel, priceId);
    }

    /**
     * Builds the protocol text from uiConfig.normal. Each ## in content is replaced in turn by the
     * matching link's text, and the link's index is the first place that text occurs. Example:
     * "Agree to ## and ##" with links "Terms", "Privacy" becomes "Agree to Terms and Privacy" with
     * indexes 9 and 19. content is overwritten on the config object, so later calls find no ##
     * left and only recompute the indexes.
     */
    private void applyNormalPrivacy(PayUiConfig config, boolean needCheck) {
        if (config != null && config.normal != null) {
            PayPrivacyConfig privacyConfig = config.normal;
            // Hidden means INVISIBLE, not GONE, so the box keeps its space; onPayClick checks it
            // only when it is VISIBLE.
            agreeCheckBox.setVisibility(privacyConfig.showCheckbox == 1 ? View.VISIBLE : View.INVISIBLE);
            protocolText.setVisibility(VISIBLE);
            try {
                // Any colour string that Color.parseColor rejects falls back to base_black.
                protocolText.setTextColor(Color.parseColor(privacyConfig.color));
            } catch (Exception e) {
                protocolText.setTextColor(getContext().getResources().getColor(R.color.base_black));
                e.printStackTrace();
            }
            // setTextSize(float) takes sp units.
            protocolText.setTextSize(privacyConfig.size);
            // With no link list the text is left as it was and gets no link spans.
            if (privacyConfig.hyperlink == null) {
                return;
            }
            for (int i = 0; i < privacyConfig.hyperlink.size(); i++) {
                PayLinkConfig linkConfig = privacyConfig.hyperlink.get(i);
                //替换字符串的占位符
                privacyConfig.content = privacyConfig.content.replaceFirst("##", linkConfig.text);
                linkConfig.index = privacyConfig.content.indexOf(linkConfig.text);
            }
            SpannableStringBuilder spannable = new SpannableStringBuilder(privacyConfig.content);
            for (int i = 0; i < privacyConfig.hyperlink.size(); i++) {
                PayLinkConfig linkConfig = privacyConfig.hyperlink.get(i);
                LinkSpan clickSpan = new LinkSpan(linkConfig.link, linkConfig.text, linkConfig.color);
                //设置点击
                spannable.setSpan(clickSpan, linkConfig.index, linkConfig.index + linkConfig.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 设置文字内容
            protocolText.setText(spannable);
            // 设置TextView可点击
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());

            // Link highlight is base_2699f1 here, whereas setSignPrivacy uses a transparent
            // highlight.
            protocolText.setHighlightColor(ResourceUtils.getColor(R.color.base_2699f1));
        }
    }

    /**
     * Rebuilds the plan list for the default channel given by payConfig.isWxPay(). An empty or
     * null list hides both the plans and the pay button and leaves the adapter unchanged.
     */
    private void refreshPayList() {
        if (viewModel == null)
            return;
        if (viewModel.getVipConfig() == null)
            return;
        VipPayConfig payConfig = viewModel.getVipConfig().payList;
        if (payConfig == null)
            return;
        List<VipPayType> payList = null;
        if (payConfig.isWxPay()) {
            wxLayout.setSelected(true);
            zfbLayout.setSelected(false);
            payList = viewModel.getWechatPayTypes();
        } else {
            wxLayout.setSelected(false);
            zfbLayout.setSelected(true);
            payList = viewModel.getAlipayPayTypes();
        }
        if (payList == null || payList.isEmpty()) {
            payRecycler.setVisibility(View.GONE);
            payBtnLayout.setVisibility(View.GONE);
            return;
        }
        payBtnLayout.setVisibility(View.VISIBLE);
        payRecycler.setVisibility(View.VISIBLE);
        refreshPayButton();

        // The adapter, horizontal layout manager and spacing decoration of 20 are set up only
        // once, so the decoration is not added again on later refreshes, which only swap the data.
        if (cashierAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            payRecycler.setLayoutManager(linearLayoutManager);

            int spaceDecoration = 20;
            payRecycler.addItemDecoration(new SpaceItemDecoration(spaceDecoration));
            cashierAdapter = new OldCashierAdapter(payList);
            payRecycler.setNestedScrollingEnabled(false);
            payRecycler.setAdapter(cashierAdapter);
            cashierAdapter.resetHigherStyle(autoSelect == 1);
            cashierAdapter.setOnItemClickListener(this::onPayTypeSelected);
        } else {
            cashierAdapter.resetHigherStyle(autoSelect == 1);
            cashierAdapter.setNewInstance(payList);
        }
    }

    /**
     * Only reached from onPayClick after it checked that popConfig, its content and its link list
     * are non-null. The ## substitution matches applyNormalPrivacy, but every span takes
     * popConfig's colour rather than the link's own. Cancel does nothing.
     */
    private void showSubscriptionDialog() {
        PayUiConfig uiConfig = viewModel.getVipConfig().uiConfig;
        PayPrivacyConfig privacyConfig = uiConfig.sign;
        AgreeSubscriptionEntity popConfig = privacyConfig.popConfig;
        for (int i = 0; i < popConfig.hyperlink.size(); i++) {
            PayLinkConfig linkConfig = popConfig.hyperlink.get(i);
            //替换字符串的占位符
            popConfig.content = popConfig.content.replaceFirst("##", linkConfig.text);
            linkConfig.index = popConfig.content.indexOf(linkConfig.text);
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(popConfig.content);
        for (int i = 0; i < popConfig.hyperlink.size(); i++) {
            PayLinkConfig linkConfig = popConfig.hyperlink.get(i);
            LinkSpan clickSpan = new LinkSpan(linkConfig.link, linkConfig.text, popConfig.color);
            //设置点击
            spannable.setSpan(clickSpan, linkConfig.index, linkConfig.index + linkConfig.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ConfirmDialog.create(getOwnerActivity())
                .withCancelText(popConfig.cancelBtn.text)
                .withConfirmText(popConfig.agreeBtn.text)
                .withContent(spannable)
                .withListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        agreeCheckBox.setChecked(true);

                        // performClick runs onPayClick again, which now passes the agreement check
                        // and pays for the selected plan.
                        openVipButton.performClick();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * Used once content is ready; the error and loading layouts are otherwise shown one at a time
     * by the two methods below.
     */
    private void hideAllStates() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void showErrorView() {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * isVip shows the VIP end time. Each channel layout is shown only if the config enables it,
     * while refreshPayList picks the default channel from isWxPay() on its own.
     */
    private void bindPayConfig(VipPayConfig payConfig) {
        if (payConfig == null) {
            showErrorView();
            return;
        }
        if (viewModel == null) {
            showErrorView();
            return;
        }
        //未开通状态时，不显示到期时间
        if (payConfig.isVip) {
            endTimeText.setVisibility(View.VISIBLE);
            endTimeText.setText(getContext().getString(R.string.pay_normal_end_time, payConfig.vipEndTime));
        } else {
            endTimeText.setVisibility(View.GONE);
        }

        wxLayout.setVisibility(payConfig.wxPay ? View.VISIBLE : View.GONE);
        zfbLayout.setVisibility(payConfig.zfbPay ? View.VISIBLE : View.GONE);

        refreshPayList();
    }

    private void showPayConfig(VipPayConfig payConfig) {
        titleText.setVisibility(VISIBLE);
        bindPayConfig(payConfig);
    }

    /**
     * Returns false without showing anything when the adapter, config, plan list or selected plan
     * is missing; showPayDialogIfNeeded then leaves its flag unset.
     */
    private boolean showPayDialog() {
        if (cashierAdapter == null || viewModel == null || viewModel.getVipConfig() == null) {
            return false;
        }
        if (cashierAdapter.getData().isEmpty()) {
            return false;
        }
        int index = cashierAdapter.getSelectedPosition();
        VipPayType payModel = cashierAdapter.getData().get(index);
        if (payModel == null) {
            return false;
        }

        VipPayConfig payConfig = null;
        if (viewModel.getVipConfig() != null) {
            payConfig = viewModel.getVipConfig().payList;
        }
        if (payConfig == null) { //不存在支付数据
            return false;
        }
        VipPayDialog.create(getOwnerActivity())
                .setPayConfig(payConfig)
                .setPayType(payModel)
                .setListener(new DialogCallback() {
                    // The host listener's onDismiss is called when this dialog appears, not when
                    // it closes.
                    @Override
                    public void onShown() {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }

                    @Override
                    public void onResult(Object o) {
                        if (o instanceof Integer) {
                            payType = (int) o;
                            // An Integer result becomes the channel. It is paid with the plan
                            // selected when the dialog opened, even if the list changed since.
                            requestPay(payType, payModel.priceId);
                        }
                    }
                }).show();
        return true;
    }

    /**
     * Never shown to a VIP (isAutoLogin), and at most once per view. The flag is only set after a
     * successful show, so a failed attempt can be repeated.
     */
    public boolean showPayDialogIfNeeded() {
        if(LoginServiceRouter.isAutoLogin())
            return false;
        if (payDialogShown) { //只展示一次
            return false;
        }
        payDialogShown = showPayDialog();
        return payDialogShown;
    }

    /**
     * The label depends on isVip (renew versus become VIP). The privacy text follows the first
     * item marked select in the chosen channel's list: subscription items get the sign config and
     * other items the normal one. With no selected item the previous text stays, and a null list
     * hides it.
     */
    private void refreshPayButton() {
        if (viewModel == null)
            return;
        if (viewModel.getVipConfig() == null)
            return;
        VipPayConfig payConfig = viewModel.getVipConfig().payList;
        if (payConfig == null) {
            return;
        }
        String openVipTip;
        if (payConfig.isVip) {
            openVipTip = getContext().getString(R.string.dakacam_pay_renew_vip);
        } else {
            openVipTip = getContext().getString(R.string.dakacam_pay_become_vip);
        }
        List<VipPayType> list;
        if (wxLayout.isSelected()) {
            list = payConfig.wechatItems;
        } else {
            list = payConfig.alipayItems;
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                VipPayType vipPayType = list.get(i);
                if (vipPayType.select) {
                    if (vipPayType.isSubscriptionType()) {
                        setSignPrivacy(viewModel.getVipConfig().uiConfig);
                    } else {
                        applyNormalPrivacy(viewModel.getVipConfig().uiConfig, true);
                    }
                    break;
                }
            }
        } else {
            protocolText.setVisibility(GONE);
        }
        openVipButton.setText(openVipTip);
        openVipButton.setBackgroundResource(R.drawable.base_btn_selector);
        openVipButton.setTextColor(Color.WHITE);
    }

    /**
     * All four helpers return null unless the context is itself a FragmentActivity; a wrapped
     * context therefore disables the view model, observers and lifecycle hook.
     */
    private Lifecycle getLifecycle() {
        if (getContext() instanceof FragmentActivity) {
            return ((FragmentActivity) getContext()).getLifecycle();
        }
        return null;
    }

    private LifecycleOwner getLifecycleOwner() {
        if (getContext() instanceof FragmentActivity) {
            return ((FragmentActivity) getContext());
        }
        return null;
    }

    private ViewModelStoreOwner getOwner() {
        if (getContext() instanceof FragmentActivity) {
            return ((FragmentActivity) getContext());
        }
        return null;
    }

    private FragmentActivity getOwnerActivity() {
        if (getContext() instanceof FragmentActivity) {
            return ((FragmentActivity) getContext());
        }
        return null;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    /**
     * Playing registers this view and makes sure the player has controller covers, creating a new
     * group or binding the defaults into the existing one. Stopping unregisters it, resets the
     * main receiver and empties the group.
     */
    private void setVideoPlaying(boolean playing) {
        if (videoPlayer == null)
            return;

        if (playing) {
            videoPlayer.addOnPlayerEventListener(this);
            if (videoPlayer.getReceiverGroup() == null) {
                ReceiverGroup controlCovers = CoverManager.getInstance().createControllerCovers(AppContext.getApplication());
                videoPlayer.setReceiverGroup(controlCovers);
            } else
                CoverManager.getInstance().bindDefaultCovers(getContext(), videoPlayer.getReceiverGroup());
        } else {
            videoPlayer.removeOnPlayerEventListener(this);
            if (videoPlayer.getReceiverGroup() != null) {
                if (videoPlayer.getReceiverGroup().getMainReceiver() != null)
                    videoPlayer.getReceiverGroup().getMainReceiver().reset();
                videoPlayer.getReceiverGroup().clearReceivers();
            }
        }
    }

    /**
     * Same ## substitution and link spans as applyNormalPrivacy, but taken from uiConfig.sign.
     * Unlike that method, it hides the protocol text when there is no sign config, and its link
     * highlight is transparent.
     */
    private void setSignPrivacy(PayUiConfig config) {
        if (config != null && config.sign != null) {
            PayPrivacyConfig privacyConfig = config.sign;
            agreeCheckBox.setVisibility(privacyConfig.showCheckbox == 1 ? View.VISIBLE : View.INVISIBLE);
            protocolText.setVisibility(VISIBLE);
            try {
                protocolText.setTextColor(Color.parseColor(privacyConfig.color));
            } catch (Exception e) {
                protocolText.setTextColor(getContext().getResources().getColor(R.color.base_black));
                e.printStackTrace();
            }
            protocolText.setTextSize(privacyConfig.size);
            if (privacyConfig.hyperlink == null) {
                return;
            }
            for (int i = 0; i < privacyConfig.hyperlink.size(); i++) {
                PayLinkConfig linkConfig = privacyConfig.hyperlink.get(i);
                //替换字符串的占位符
                privacyConfig.content = privacyConfig.content.replaceFirst("##", linkConfig.text);
                linkConfig.index = privacyConfig.content.indexOf(linkConfig.text);
            }
            SpannableStringBuilder spannable = new SpannableStringBuilder(privacyConfig.content);
            for (int i = 0; i < privacyConfig.hyperlink.size(); i++) {
                PayLinkConfig linkConfig = privacyConfig.hyperlink.get(i);
                LinkSpan clickSpan = new LinkSpan(linkConfig.link, linkConfig.text, linkConfig.color);
                //设置点击
                spannable.setSpan(clickSpan, linkConfig.index, linkConfig.index + linkConfig.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 设置文字内容
            protocolText.setText(spannable);
            // 设置TextView可点击
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
            protocolText.setHighlightColor(ResourceUtils.getColor(R.color.base_transparent));
        } else {
            protocolText.setVisibility(GONE);
        }
    }

    /**
     * The listener gets onPaySuccess on a successful order and onDismiss when the pay dialog
     * appears; null is allowed, since every call checks it.
     */
    public void setListener(PayResultListener listener) {
        this.listener = listener;
    }

    /**
     * Sets up a looping player inside vip_pay_top_video with new controller covers, which
     * setVideoPlaying later reuses or clears.
     */
    private void initVideo() {
        videoPlayer = new KeepScreenOnReceiver(getOwnerActivity());
        ViewGroup playerContainer = findViewById(R.id.vip_pay_top_video);
        videoPlayer.attachContainer(playerContainer);
        PlayerConfig config = new PlayerConfig(AppServiceRouter.getAppName());
        videoPlayer.setLooping(true);
        videoPlayer.setPlayerConfig(config);
        ReceiverGroup controlCovers = CoverManager.getInstance().createControllerCovers(AppContext.getApplication());
        videoPlayer.setReceiverGroup(controlCovers);
    }

    /**
     * The view model is scoped to the activity, so pay views in the same activity share these
     * streams. The observers follow the activity lifecycle: they receive values only while it is
     * started and are removed when it is destroyed.
     */
    private void observeData() {
        if (viewModel == null) {
            return;
        }
        LifecycleOwner lifecycleOwner = getLifecycleOwner();
        if (lifecycleOwner == null) {
            return;
        }
        viewModel.vipConfigLiveData.observe(lifecycleOwner, this::onConfigLoaded);
        viewModel.preOrderLiveData.observe(lifecycleOwner, this::onPreOrderLoaded);
        viewModel.orderResultLiveData.observe(lifecycleOwner, this::onOrderResult);
        viewModel.payResultLiveData.observe(lifecycleOwner, this::onPayFlowResult);
    }

    /**
     * Views are looked up before clicks are bound and observers attached. The loading layout stays
     * up until onConfigLoaded replaces it with the plans or the error view.
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.pay_view_all_cashier, this);
        if (getOwner() != null) {
            viewModel = new ViewModelProvider(getOwner()).get(PayViewModel.class);
        }
        initViews();
        bindClicks();
        observeData();
        registerLifecycle();

        showLoadingView();
        if (viewModel != null) {
            viewModel.loadVipConfigAlt();
        }
    }

    private void bindClicks() {
        retryButton.setOnClickListener(this::onBackClick);
        wxLayout.setOnClickListener(this::onWxSelected);
        zfbLayout.setOnClickListener(this::onAlipaySelected);
        openVipButton.setOnClickListener(this::onPayClick);
    }

    /**
     * Lifecycle events go to onLifecycleEvent, which ties bus registration and the query after
     * resume to the host activity.
     */
    private void registerLifecycle() {
        if (getLifecycle() == null) {
            return;
        }
        getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            onLifecycleEvent(owner, event);
        });
    }

}
