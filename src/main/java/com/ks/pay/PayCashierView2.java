/*
 * A FrameLayout that shows a VIP cashier: the user picks WeChat or Alipay and a price, and the
 * view places the order and checks its result. It inflates its layout, gets a PayViewModel from
 * the host activity or fragment, starts loading the pay config, and fills a horizontal price list.
 * Results come back through four LiveData observers: config goes to showConfig, pre-order to
 * handlePayInfo, order result to handleOrderResult, and pay result to handlePayResult. pay(), the
 * WeChat EventBus callback and the ON_RESUME handler share the orderPending and payResponded
 * flags. An order is queried on resume only when a payment app was launched and no WeChat response
 * arrived.
 */
package com.ks.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvobex.base.entity.PreOrderInfo;
import com.calvobex.base.utils.PackageUtils;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.base.views.LoadingDialog;
import com.calvobex.base.views.dialog.DialogCallback;
import com.syridor.common.AppContext;
import com.syridor.common.EventBusUtils;
import com.syridor.common.ResourceUtils;
import com.syridor.pay.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.services.ShareServiceRouter;

public class PayCashierView2 extends FrameLayout {
    /**
     * Null when neither an owning FragmentActivity nor a fragment is available, because init()
     * then skips the ViewModelProvider; this is why many methods check it before use.
     */
    private PayViewModel viewModel;
    /**
     * Stays null when the Fragment constructor is used, so the owner lookups then fall back to
     * fragment.
     */
    private Context context;
    private Fragment fragment;
    /**
     * At most one dialog is held here: showLoadingDialog dismisses any previous one before
     * creating another.
     */
    protected LoadingDialog loadingDialog;
    private View rootView;
    private TextView descText, descText1, descText2;
    private View errorLayout;
    private ImageView errorCloseButton;
    private View spaceLayout, spaceErrorLayout;
    private View contentLayout, loadingLayout;

    private TextView retryText;
    private RecyclerView recycler;
    private TextView openButton;
    private ImageView closeButton;
    private CheckBox wxCheckBox, zfbCheckBox;
    private View wxLayout, zfbLayout;
    private TextView protocolText, autoTipText;

    /**
     * Created only in setupPayList, so it is null until a valid config has arrived; click handlers
     * check for null first.
     */
    OldCashierAdapter adapter;

    private String redirectUrl; //下单时传入的跳转链接
    private boolean payResponded; //是否有响应返回，用于判断是否被微信主动拉起的
    /**
     * Set true after WeChat or an Alipay sign link has been opened. It is cleared by pay() and by
     * queryOrderIfNeeded, so each launch leads to at most one query on resume.
     */
    private boolean orderPending;
    /**
     * Only ever set to true, and showPayTypeDialog returns early once it is set, so that dialog
     * opens at most once for this view.
     */
    private boolean dialogShown;
    /**
     * Set by setSpaceClick; gates closeCallback and whether the space and error-close views are
     * switched when the content or error state is shown.
     */
    private boolean spaceEnabled;
    /**
     * 1 selects the WeChat path and 2 the Alipay path in pay() and handlePayInfo; onPayClick and
     * the pay type dialog overwrite it.
     */
    int payType = 1; //默认微信

    private PayResultListener listener;

    public PayCashierView2(@NonNull  Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PayCashierView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PayCashierView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The context field is left null here, so activity, lifecycle and ViewModel lookups go through
     * the fragment; requireContext throws if the fragment is not attached.
     */
    public PayCashierView2(@NonNull Fragment fragment, String redirectUrl) {
        super(fragment.requireContext());
        this.fragment = fragment;
        this.redirectUrl = redirectUrl;
        init();
    }

    public PayCashierView2(@NonNull  Context context, String redirectUrl) {
        super(context);
        this.context = context;
        this.redirectUrl = redirectUrl;
        init();
    }

    /**
     * 显示配置信息
     * @param payConfig
     */
    private void showConfig(VipAllConfig payConfig) {
        // A missing config or a missing payList both lead to the error layout, where retryText can
        // reload.
        if(payConfig == null || payConfig.payList == null) {
            showErrorLayout();
            return;
        }
        showContentState();
        setupPayList(payConfig.payList);
    }

    /**
     * 请求下单成功
     * @param payInfo
     */
    private void handlePayInfo(PreOrderInfo payInfo) {
        // Runs for each pre-order LiveData value, after pay() has called createPreOrder.
        if(payInfo == null) return;
        if(payType == 2) {
            if(adapter != null) {
                int position = adapter.getSelectedPosition();
                // This local shadows the payType field; it is the selected price item, not the 1/2
                // channel code.
                VipPayType payType = adapter.getData().get(position);
                if(payType == null) return;
                // A subscription item with a sign number is paid by opening its sign link in an
                // external VIEW intent. orderPending is set so the next resume queries the order.
                // Other Alipay items go through payWithAlipay instead.
                if(payType.isSubscriptionType()
                    && !TextUtils.isEmpty(payInfo.signNo)) {
                    orderPending = true;
                    Intent intent =new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(payInfo.getSignLink());
                    intent.setData(content_url);
                    if(getOwnerActivity() != null) {
                        getOwnerActivity().startActivity(intent);
                    }
                } else {
                    viewModel.payWithAlipay(getOwnerActivity(), "normal", payInfo.orderInfo, payType.priceId);
                }
            }
        } else { //微信支付
            // A false return means the WeChat share route could not start the payment, so only a
            // toast is shown and no query is scheduled on resume.
            boolean ret = ShareServiceRouter.sharePreOrder(payInfo);
            if(!ret) {
                ToastUtils.showShortToast(getContext(), R.string.dakacam_pay_wechat_fail);
            } else {
                orderPending = true;
            }
        }
    }

    /**
     * 查询订单结果返回
     * @param orderResult
     */
    private void handleOrderResult(OrderResult orderResult) {
        // Closes the blocking dialog that queryOrderIfNeeded opened, before any result dialog
        // appears.
        dismissLoadingDialog();
        if(orderResult == null) {
            // A null result shows the generic order-result dialog rather than a failure message.
            viewModel.showOrderResultDialog(getOwnerActivity());
        } else {
            if(orderResult.isOrderSuccess()) {
                ToastUtils.showShortToast(AppContext.getApplication(), R.string.dakacam_pay_success);
                if(listener != null) listener.onPaySuccess();
            } else {
                showErrorMessage(orderResult.msg);
            }
        }
    }

    /**
     * 收到微信拉起微信支付后返回的信息
     * @param payResp
     */
    private void handlePayResult(Boolean payResp) {
        // true reopens the pay type chooser; false shows the retry dialog after a short delay.
        if(payResp) {
            showPayTypeDialog();
        } else {
            scheduleRetryDialog();
        }
    }
    /**
     * 查询订单是否成功
     */
    private void queryOrderIfNeeded() {
        // Only runs while the view is visible, so a hidden cashier does not start queries on
        // resume.
        if(getVisibility() != VISIBLE) return; //在前台才触发
        if(orderPending && !payResponded) {
            if(viewModel != null) {
                // Cleared before querying so that later resumes don't query the same order again.
                orderPending = false;
                showLoadingDialog(getContext().getString(R.string.dakacam_pay_query_order));
                viewModel.queryOrderResult();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePayResp(WxPayEvent payEvent) {
        // This is set before the null check, so any event, even an empty one, stops
        // queryOrderIfNeeded from querying. pay() sets it back to false for each new order.
        payResponded = true;
        if(payEvent == null || viewModel == null) return;
        // When the ViewModel does not handle the code itself, a user cancel brings back the pay
        // type chooser. Every other code schedules the retry dialog.
        if (!viewModel.onPayDialogResult(payEvent.wxCode)) {
            if(payEvent.isUserCancel()) {
                showPayTypeDialog();
                return;
            }
            scheduleRetryDialog();
        }
    }

    /**
     * 显示重新发起支付对话框
     */
    private void scheduleRetryDialog() {
        // Posted on the main looper with a 500 ms delay. showRetryDialog checks visibility again
        // when it runs, so a cashier hidden in the meantime shows nothing.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            showRetryDialog();
        }, 500);
    }

    /**
     * Lifecycle callback for the host, despite its name: it ties EventBus registration to
     * ON_CREATE and ON_DESTROY and schedules the order query on ON_RESUME.
     */
    private void onResume(@NonNull LifecycleOwner owner, @NonNull
            Lifecycle.Event event) {
        if(event == Lifecycle.Event.ON_CREATE) {
            EventBusUtils.register(this);
        } else if(event == Lifecycle.Event.ON_DESTROY) {
            EventBusUtils.unregister(this);
        } else if(event == Lifecycle.Event.ON_RESUME) {
            // The one-second delay gives a WeChat response event delivered right after resume the
            // chance to set payResponded first, which cancels the query.
            new Handler(Looper.myLooper()).postDelayed(() -> {
                queryOrderIfNeeded();
            }, 1000);
        }
    }

    private void onRetryClick(View v) {
        // The reloaded config arrives through vipConfigLiveData and is rendered by showConfig.
        viewModel.loadVipConfigAlt();
    }

    /**
     * 选择微信支付
     */
    private void onWechatSelected(View v) {
        // The checkboxes are set by hand, so exactly one channel looks checked; updatePayText
        // later reads wxCheckBox to choose the item list.
        wxCheckBox.setChecked(true);
        zfbCheckBox.setChecked(false);
        if(adapter != null && viewModel != null) {
            List<VipPayType> wechatItems = viewModel.getVipConfig().payList.wechatItems;
            adapter.setNewInstance(wechatItems);
            updatePayText(viewModel.getVipConfig());
        }
    }

    /**
     * 支付宝支付
     * @param v
     */
    private void onAlipaySelected(View v) {
        zfbCheckBox.setChecked(true);
        wxCheckBox.setChecked(false);
        // Unlike the WeChat handler, this one also requires the config and its payList to be
        // present before swapping the list.
        if(adapter != null && viewModel != null && viewModel.getVipConfig() != null
            && viewModel.getVipConfig().payList != null) {
            List<VipPayType> alipayItems = viewModel.getVipConfig().payList.alipayItems;
            adapter.setNewInstance(alipayItems);
            updatePayText(viewModel.getVipConfig());
        }
    }

    /**
     * 开启
     * @param v
     */
    private void onPayClick(View v) {
        // Alipay is chosen only when its checkbox is both visible and checked; any other state
        // falls back to WeChat (1).
        if(zfbCheckBox.getVisibility() == View.VISIBLE && zfbCheckBox.isChecked()) {
            payType = 2;
        } else {
            payType = 1;
        }
        // With an empty list nothing is paid, because there is no selected priceId.
        if(adapter != null && !adapter.getData().isEmpty()) {
            int position = adapter.getSelectedPosition();
            VipPayType payType = adapter.getData().get(position);
            pay(this.payType, payType.priceId);
        }
    }
    /**
     * 显示对话框，以供重试
     */
    private void showRetryDialog() {
        // Skipped when the view is not visible, which also covers retries scheduled just before
        // the cashier was hidden.
        if(getVisibility() != VISIBLE) return; //在前台才触发
        RetryDialog.create(getOwnerActivity())
                .setConfirmText(getContext().getString(R.string.base_click_retry))
                .setContentText(getContext().getString(R.string.dakacam_pay_fail_to_retry))
                .setListener(new RetryListener(this))
                .show();
    }

    /**
     * Callback for the retry dialog. Its onCancelled places a new order with the adapter's current
     * selection and the owner's last payType, through the same pay() path as the pay button.
     */
    class RetryListener extends DialogCallback {
        final PayCashierView2 owner;
        RetryListener(PayCashierView2 owner) {
            this.owner = owner;
        }

        @Override
        public void onShown() {

        }

        @Override
        public void onCancelled() {
            if(owner.adapter != null) {
                int position = owner.adapter.getSelectedPosition();
                VipPayType payType = owner.adapter.getData().get(position);
                owner.pay(owner.payType, payType.priceId);
            }
        }
    }

    private void onCloseClick(View v) {
        closeCallback();
    }

    private void onErrorCloseClick(View v) {
        closeCallback();
    }

    private void onSpaceLayoutClick(View v) {
        closeCallback();
    }

    private void onSpaceErrorClick(View v) {
        closeCallback();
    }

    /**
     * All four close handlers end here; nothing happens unless space clicks were enabled and a
     * listener is set.
     */
    private void closeCallback() {
        if(listener != null && spaceEnabled) listener.onDismiss();
    }

    /**
     * Selection is stored as the select flag on each VipPayType. The previous item is cleared and
     * the tapped one set, and only those two rows are redrawn. For example, moving from position 0
     * to 2 rebinds rows 0 and 2. The button and privacy text are then refreshed for the new item.
     */
    private void onItemSelected(BaseQuickAdapter adp, View view, int position) {
        int prev = adapter.getSelectedPosition();
        // Tapping the already-selected item does nothing.
        if(prev == position) return;
        VipPayType prevType = (VipPayType) adapter.getData().get(prev);
        if(prevType != null) {
            prevType.select = false;
            adapter.notifyItemChanged(prev);
        }
        VipPayType curType = (VipPayType) adapter.getData().get(position);
        if(curType != null) {
            curType.select = true;
            adapter.notifyItemChanged(position);
        }
        updatePayText(viewModel.getVipConfig());
    }

    /**
     * Entry point for all payment attempts: the pay button, the retry dialog and the pay type
     * dialog. The matching app must be available for type 1 or 2; other type values skip the
     * checks. The ViewModel's pre-order result then comes back through preOrderLiveData to
     * handlePayInfo.
     */
    final void pay(int type, int priceId) {
        if(type == 1) {
            if(!ShareServiceRouter.isShareEnabled()) {
                ToastUtils.showShortToast(getContext(), R.string.dakacam_pay_install_wx);
                return;
            }
        } else if(type == 2) {
            // Alipay is detected by checking whether this package is installed; if it is missing,
            // the install-Alipay toast is shown and no order is created.
            if(!PackageUtils.isPackageInstalled("com.eg.android.AlipayGphone")) {
                ToastUtils.showShortToast(getContext(), R.string.dakacam_pay_install_alipay);
                return;
            }
        }
        // The default is written back into the field, so later orders reuse it.
        if(TextUtils.isEmpty(redirectUrl)) redirectUrl = "app://host.example/app/main";
        // Both flags are reset so a new order starts with no pending query and no stale WeChat
        // response.
        payResponded = false;
        orderPending = false;
        viewModel.createPreOrder(redirectUrl, type, priceId);
    }

    /**
     * The space and close-button views are switched only in space-click mode; otherwise they keep
     * their state.
     */
    private void showContentState() {
        if(spaceEnabled) {
            spaceErrorLayout.setVisibility(GONE);
            spaceLayout.setVisibility(VISIBLE);
            errorCloseButton.setVisibility(GONE);
            closeButton.setVisibility(VISIBLE);
        }
        errorLayout.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        recycler.setVisibility(VISIBLE);
    }

    /**
     * Mirror of showContentState: in space-click mode the error close button and the error space
     * area replace the normal ones.
     */
    private void showErrorLayout() {
        if(spaceEnabled) {
            //空白地方也显示关闭按钮
            errorCloseButton.setVisibility(VISIBLE);
            closeButton.setVisibility(GONE);
            spaceErrorLayout.setVisibility(VISIBLE);
            spaceLayout.setVisibility(GONE);
        }
        errorLayout.setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
    }

    /**
     * Hides the recycler, which showContentState makes visible again once a config arrives.
     */
    private void showLoadingLayout() {
        recycler.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
    }

    /**
     * The button label depends only on isVip. The privacy text depends on the selected item of the
     * list matching wxCheckBox: the Alipay list when it is unchecked, despite the variable name. A
     * subscription item shows the auto-renew text and any other shows the normal text. If no item
     * is selected, the privacy texts are left as they were.
     */
    private void updatePayText(VipAllConfig payConfig) {
        if(payConfig == null || payConfig.payList == null) return;
        String payText = payConfig.payList.isVip
                ? getContext().getString(R.string.dakacam_pay_renew_vip)
                : getContext().getString(R.string.dakacam_pay_become_vip);
        List<VipPayType> wechatItems;
        if(wxCheckBox.isChecked()) {
            wechatItems = payConfig.payList.wechatItems;
        } else {
            wechatItems = payConfig.payList.alipayItems;
        }
        if(wechatItems != null) {
            for (int i = 0; i < wechatItems.size(); i++) {
                VipPayType item = wechatItems.get(i);
                if(item.select) {
                    if(item.isSubscriptionType()) { //自动续费
                        setSignPrivacy(payConfig.uiConfig);
                    } else {
                        setNormalPrivacy(payConfig.uiConfig);
                    }
                }
            }
        }
        openButton.setText(payText);
    }

    /**
     * The channel rows are shown from the wxPay and zfbPay flags. The initially checked tab comes
     * from isWxPay(), and the item list comes from the matching ViewModel getter. The adapter is
     * rebuilt on each call.
     */
    private void setupPayList(VipPayConfig payList) {
        if(viewModel == null) {
            showErrorLayout();
            return;
        }

        wxLayout.setVisibility(payList.wxPay ? VISIBLE : GONE);
        zfbLayout.setVisibility(payList.zfbPay ? VISIBLE : GONE);
        List<VipPayType> dataList;
        if(payList.isWxPay()) {
            wxCheckBox.setChecked(true);
            zfbCheckBox.setChecked(false);
            dataList = viewModel.getWechatPayTypes();
        } else {
            wxCheckBox.setChecked(false);
            zfbCheckBox.setChecked(true);
            dataList = viewModel.getAlipayPayTypes();
        }
        if(payList.isVip) {
            descText.setVisibility(VISIBLE);
            descText1.setVisibility(GONE);
            descText2.setVisibility(GONE);
            descText.setText(getContext().getString(R.string.dakacam_pay_end_time,
                    payList.vipEndTime));
        } else {
            descText.setVisibility(GONE);
            descText1.setVisibility(VISIBLE);
            descText2.setVisibility(VISIBLE);
        }
        // Done before the adapter exists because it reads only the config and the checkbox state,
        // not the adapter.
        updatePayText(viewModel.getVipConfig()); //把支付数据显示出来

        //选项卡
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(linearLayoutManager);
        //间距
        recycler.addItemDecoration(new SpaceItemDecoration(10));
        //adapter
        adapter = new OldCashierAdapter(dataList);
        recycler.setNestedScrollingEnabled(false);
        recycler.setAdapter(adapter);

        // Item clicks go to onItemSelected, which keeps the select flags and the texts in step.
        adapter.setOnItemClickListener((adapterView, view, position) -> {
            onItemSelected(adapterView, view, position);
        });
    }

    /**
     * The four lookups share one order of precedence: a FragmentActivity context first, then the
     * fragment, otherwise null. A plain non-activity Context therefore gets no ViewModel,
     * lifecycle or dialogs.
     */
    private Lifecycle getLifecycle() {
        if(context instanceof FragmentActivity) {
            return ((FragmentActivity)context).getLifecycle();
        }
        if(fragment != null) return fragment.getLifecycle();
        return null;
    }

    private LifecycleOwner getLifecycleOwner() {
        if(context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        if(fragment != null) return fragment;
        return null;
    }

    private ViewModelStoreOwner getOwner() {
        if(context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        if(fragment != null) return fragment;
        return null;
    }

    private FragmentActivity getOwnerActivity() {
        if(context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        // getActivity returns null for a detached fragment, so dialog code checks or passes along
        // a possibly null activity.
        if(fragment != null) return (FragmentActivity) fragment.getActivity();
        return null;
    }

    /**
     * 常规隐私信息
     * @param uiConfig
     */
    private void setNormalPrivacy(PayUiConfig uiConfig) {
        // Each "##" in content is replaced in order by the next link text, and the link's index is
        // the first position of that text in the result. For example, "Read ## and ##" with links
        // Terms and Privacy becomes "Read Terms and Privacy", with indexes 5 and 15. content is
        // rewritten in place on the shared config object. With no normal config only protocolText
        // is hidden; autoTipText keeps its visibility.
        if(uiConfig == null || uiConfig.normal == null) {
            protocolText.setVisibility(GONE);
            return;
        }
        autoTipText.setVisibility(GONE);
        protocolText.setVisibility(VISIBLE);
        PayPrivacyConfig privacy = uiConfig.normal;
        try {
            // Color.parseColor throws on a null or malformed value, so the fixed default color is
            // used instead.
            protocolText.setTextColor(Color.parseColor(privacy.color));
        } catch (Exception e) {
            protocolText.setTextColor(Color.parseColor("#555555")); //默认颜色
            e.printStackTrace();
        }
        // setTextSize(float) treats the value as scaled pixels.
        protocolText.setTextSize(privacy.size);
        if(privacy.hyperlink == null) return;
        for (int i = 0; i < privacy.hyperlink.size(); i++) {
            PayLinkConfig linkConfig = privacy.hyperlink.get(i);
            privacy.content = privacy.content.replaceFirst("##", linkConfig.text);
            linkConfig.index = privacy.content.indexOf(linkConfig.text);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(privacy.content);
        for (int i = 0; i < privacy.hyperlink.size(); i++) {
            PayLinkConfig linkConfig = privacy.hyperlink.get(i);
            LinkSpan linkSpan = new LinkSpan(linkConfig.link, linkConfig.text, privacy.color);
            // Each span covers exactly the link text at the index computed above, so clicks on it
            // go to that link's LinkSpan.
            builder.setSpan(linkSpan, linkConfig.index, linkConfig.index + linkConfig.text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        protocolText.setText(builder);
        // LinkMovementMethod is needed for the spans to receive clicks; the transparent highlight
        // hides the press background.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(ResourceUtils.getColor(R.color.base_transparent));
    }
    /**
     * 自动续费隐私信息
     * @param uiConfig
     */
    private void setSignPrivacy(PayUiConfig uiConfig) {
        // Same substitution and span logic as setNormalPrivacy, applied to the sign config and
        // autoTipText. Here protocolText is hidden, so only the auto-renew text shows.
        if(uiConfig == null || uiConfig.sign == null) {
            autoTipText.setVisibility(GONE);
            return;
        }
        protocolText.setVisibility(GONE);
        autoTipText.setVisibility(VISIBLE);
        PayPrivacyConfig privacy = uiConfig.sign;
        try {
            autoTipText.setTextColor(Color.parseColor(privacy.color));
        } catch (Exception e) {
            autoTipText.setTextColor(Color.parseColor("#555555")); //默认颜色
            e.printStackTrace();
        }
        autoTipText.setTextSize(privacy.size);
        if(privacy.hyperlink == null) return;
        for (int i = 0; i < privacy.hyperlink.size(); i++) {
            PayLinkConfig linkConfig = privacy.hyperlink.get(i);
            privacy.content = privacy.content.replaceFirst("##", linkConfig.text);
            linkConfig.index = privacy.content.indexOf(linkConfig.text);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(privacy.content);
        for (int i = 0; i < privacy.hyperlink.size(); i++) {
            PayLinkConfig linkConfig = privacy.hyperlink.get(i);
            LinkSpan linkSpan = new LinkSpan(linkConfig.link, linkConfig.text, privacy.color);
            builder.setSpan(linkSpan, linkConfig.index, linkConfig.index + linkConfig.text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        autoTipText.setText(builder);
        autoTipText.setMovementMethod(LinkMovementMethod.getInstance());
        autoTipText.setHighlightColor(ResourceUtils.getColor(R.color.base_transparent));
    }

    /**
     * The observers are bound to the host's lifecycle, so updates stop when the host is destroyed;
     * without an owner nothing is observed.
     */
    private void bindViewModel() {
        if(viewModel == null) return;
        final LifecycleOwner lifecycle = getLifecycleOwner();
        if(lifecycle == null) return;
        viewModel.vipConfigLiveData.observe(lifecycle, vipAllConfig -> {
            showConfig(vipAllConfig);
        });

        viewModel.preOrderLiveData.observe(lifecycle, payInfo -> {
            handlePayInfo(payInfo);
        });

        viewModel.orderResultLiveData.observe(lifecycle, orderResult -> {
            handleOrderResult(orderResult);
        });

        viewModel.payResultLiveData.observe(lifecycle, payResult -> {
            handlePayResult(payResult);
        });
    }
    /**
     * The order matters. Views must be found before clicks are bound, and the observers are
     * attached before loadVipConfigAlt so the config result reaches showConfig. AndroidX replays
     * past lifecycle events to a newly added observer, so onResume still gets ON_CREATE and
     * registers with EventBus even if the host was already created.
     */
    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dakacam_pay_view_cashier, this);
        if(getOwner() != null) {
            ViewModelProvider provider =new ViewModelProvider(getOwner());
            viewModel = provider.get(PayViewModel.class);
        }
        findViews();
        bindClicks();
        bindViewModel();
        showLoadingLayout();
        if(viewModel != null) viewModel.loadVipConfigAlt();

        if(getLifecycle() == null) return;
        getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> onResume(owner, event));
    }

    private void bindClicks() {
        retryText.setOnClickListener(this::onRetryClick);
        wxLayout.setOnClickListener(this::onWechatSelected);
        zfbLayout.setOnClickListener(this::onAlipaySelected);
        openButton.setOnClickListener(this::onPayClick);
        closeButton.setOnClickListener(this::onCloseClick);
        errorCloseButton.setOnClickListener(this::onErrorCloseClick);
        spaceLayout.setOnClickListener(this::onSpaceLayoutClick);
        spaceErrorLayout.setOnClickListener(this::onSpaceErrorClick);
    }

    private void findViews() {
        final TextView vip_pay_title = rootView.findViewById(R.id.vip_pay_title);
        // The gradient width is estimated as text size times character count; for example, an 18
        // px size with 6 characters gives 108 px, and CLAMP holds the end color beyond that.
        float textWidth = vip_pay_title.getPaint().getTextSize() * vip_pay_title.getText().length();
        int colorStart = Color.parseColor("#FFAA97F8");
        int colorEnd = Color.parseColor("#FFF75EA8");
        LinearGradient mShader = new LinearGradient(0, 0, textWidth, 0,
                colorStart, colorEnd, Shader.TileMode.CLAMP);
        vip_pay_title.getPaint().setShader(mShader);
        vip_pay_title.invalidate();
        descText = rootView.findViewById(R.id.vip_pay_desc);
        descText1 = rootView.findViewById(R.id.vip_pay_desc1);
        descText2 = rootView.findViewById(R.id.vip_pay_desc2);
        errorLayout = rootView.findViewById(R.id.vip_pay_error_layout);
        errorCloseButton = rootView.findViewById(R.id.vip_pay_error_close);
        spaceLayout = rootView.findViewById(R.id.vip_space_layout);
        spaceErrorLayout = rootView.findViewById(R.id.vip_space_error_layout);
        contentLayout = rootView.findViewById(R.id.vip_pay_content_layout);
        retryText = rootView.findViewById(R.id.go_to_retry);
        recycler = rootView.findViewById(R.id.vip_pay_recycler);
        openButton = rootView.findViewById(R.id.vip_pay_to_open);
        closeButton = rootView.findViewById(R.id.vip_pay_close);
        // Hidden until setSpaceClick(true) turns it on.
        closeButton.setVisibility(GONE);
        wxCheckBox = rootView.findViewById(R.id.vip_pay_wx_checkBox);
        zfbCheckBox = rootView.findViewById(R.id.vip_pay_zfb_checkBox);
        wxLayout = rootView.findViewById(R.id.vip_pay_wx_layout);
        zfbLayout = rootView.findViewById(R.id.vip_pay_zfb_layout);
        loadingLayout = rootView.findViewById(R.id.vip_pay_loading_layout);
        protocolText = rootView.findViewById(R.id.vip_protocol);
        autoTipText = rootView.findViewById(R.id.vip_auto_tip);
    }


    /**
     * The dialog is not cancelable by back or outside touch, so it stays until
     * dismissLoadingDialog runs, for example when handleOrderResult receives the query result.
     */
    public void showLoadingDialog(String msg) {
        //阻塞对话框
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if(getOwnerActivity() == null) return; //没有activity
        loadingDialog = LoadingDialog.create(getOwnerActivity());
        loadingDialog.setMessage(msg, true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * 显示错误信息
     * @param msg
     */
    public void showErrorMessage(String msg) {
        // An empty message falls back to the generic order-result dialog; otherwise the message is
        // shown in the problem dialog.
        if(TextUtils.isEmpty(msg)) {
            viewModel.showOrderResultDialog(getOwnerActivity());
        } else {
            viewModel.showProblemDialog(getOwnerActivity(), msg);
        }
    }

    /**
     * The guards require a loaded config and a non-empty list, because the dialog needs both the
     * payList and the selected item.
     */
    public void showPayTypeDialog() {
        if(adapter != null
                && viewModel != null
                && viewModel.getVipConfig() != null
                && viewModel.getVipConfig().payList != null
                && adapter.getData() != null
                && !adapter.getData().isEmpty()) {
            int position = adapter.getSelectedPosition();
            VipPayType payType = adapter.getData().get(position);
            if(payType == null) return;
            if(dialogShown) return;
            VipPayDialog.create(getOwnerActivity())
                    .setPayConfig(viewModel.getVipConfig().payList)
                    .setPayType(payType)
                    .setListener(new DialogCallback() {
                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onResult(Object result) {
                            // A result that is an Integer becomes the new channel code in the
                            // field. pay() is then called with the priceId of the item captured
                            // when the dialog opened, not the current selection.
                            if(result instanceof Integer) {
                                PayCashierView2.this.payType = (Integer) result;
                                pay(PayCashierView2.this.payType, payType.priceId);
                            }
                        }
                    })
                    .show();
            dialogShown = true;
        }
    }

    /**
     * Passing false only clears the flag; it does not hide a close button that is already visible.
     */
    public void setSpaceClick(boolean spaceClick) {
        spaceEnabled = spaceClick;
        if (spaceClick) {
            closeButton.setVisibility(VISIBLE);
        }
    }

    public void setListener(PayResultListener listener) {
        this.listener = listener;
    }

    /**
     * Safe to call when no dialog is showing, because the null check makes it a no-op.
     */
    public void dismissLoadingDialog() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
