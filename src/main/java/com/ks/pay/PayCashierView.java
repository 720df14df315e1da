/*
 * Shows a VIP cashier panel that loads its pay configuration through PayViewModel, switches
 * between loading, content and error states, and lets the user pick one of three price options and
 * a WeChat or Alipay channel. The fields payChannel and selectedPriceIndex feed getPayType, which
 * the price labels, the pay button, the privacy text and the pay flow all read. Paying creates a
 * pre-order, hands it to WeChat through ShareServiceRouter or to Alipay (an SDK call or a sign
 * link), and then confirms the order. The flags awaitingOrderQuery and payCallbackReceived decide
 * whether a resume should query the order or whether a WeChat event already answered. The view
 * model, the lifecycle hooks and the dialogs exist only when the view is built from a
 * FragmentActivity context or from a Fragment.
 */
package com.ks.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.calvobex.base.entity.PreOrderInfo;
import com.calvobex.base.utils.PackageUtils;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.base.views.LoadingDialog;
import com.calvobex.base.views.dialog.DialogCallback;
import com.calvobex.playbase.event.OnPlayerEventListener;
import com.syridor.common.AppContext;
import com.syridor.common.EventBusUtils;
import com.syridor.common.ResourceUtils;
import com.syridor.pay.R;

import app.services.LoginServiceRouter;
import app.services.ShareServiceRouter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayCashierView extends FrameLayout implements OnPlayerEventListener {

  private View rootView;
  private ImageView closeButton;
  private ImageView errorCloseButton;
  private View spaceLayout;
  private View spaceErrorLayout;
  private View loadingLayout;
  private View contentLayout;
  private View errorLayout;
  private View wxLayout;
  private View zfbLayout;
  private View normalPriceLayout;
  private View higherPrice1Layout;
  private View higherPrice2Layout;

  private CheckBox wxCheckBox;
  private CheckBox zfbCheckBox;

  private TextView endTimeText;
  private TextView higherTitle;
  private TextView higherDesc1;
  private TextView higherDesc2;
  private TextView higherPriceTitle1;
  private TextView higherPricePrice1;
  private TextView higherPriceTitle2;
  private TextView higherPricePrice2;
  private TextView higherPriceTotal1;
  private TextView higherPriceTotal2;
  private TextView normalDesc;
  private TextView normalTitle;
  private TextView normalSubTitle;
  private TextView normalPrice;
  private TextView normalTotal;
  private TextView autoTipText;
  private TextView protocolText;
  private TextView payButton;
  private TextView retryButton;

  /**
   * Only the (Context) and (Context, String) constructors set this. It is checked before
   * hostFragment in each owner lookup, so an activity context wins over a fragment.
   */
  private Context ownerContext;
  private Fragment hostFragment;
  private PayViewModel viewModel;
  private PayResultListener listener;
  protected LoadingDialog loadingDialog;

  // 0 and 1: the two higher price options, 2: the normal price option
  private int selectedPriceIndex;
  // 1: WeChat pay, 2: Alipay
  int payChannel;
  /**
   * Set to openVipPayDialog's result in startPayIfAllowed. While true, later requests do not open
   * another VipPayDialog.
   */
  private boolean payInProgress;
  /**
   * Set by receivePayResp when a WeChat result arrives and cleared by startPay. When true,
   * queryPendingOrder skips the resume-time order query.
   */
  private boolean payCallbackReceived;
  /**
   * Set once a pre-order has been handed to WeChat or to an Alipay sign link. queryPendingOrder
   * consumes it on the next resume, so each hand-off triggers at most one query.
   */
  private boolean awaitingOrderQuery;
  /**
   * Return address passed to createPreOrder. startPay stores a fixed default here when it is
   * empty, so later attempts reuse that default.
   */
  private String jumpUrl;
  /**
   * Enables the close buttons and outside-area taps to reach PayResultListener.onDismiss. It also
   * lets showContent and showError swap the close button and space layout pair.
   */
  private boolean spaceClickEnabled;

  public PayCashierView(Context context, String jumpUrl) {
    super(context);
    this.ownerContext = context;
    this.jumpUrl = jumpUrl;
    initView();
  }

  public PayCashierView(Context context) {
    super(context);
    this.ownerContext = context;
    initView();
  }

  /**
   * This and the three-argument constructor leave ownerContext and hostFragment null. As a result
   * there is no view model, no LiveData observers and no lifecycle hook, and the view stays on its
   * loading state.
   */
  public PayCashierView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public PayCashierView(Fragment fragment, String jumpUrl) {
    super(fragment.requireContext());
    this.hostFragment = fragment;
    this.jumpUrl = jumpUrl;
    initView();
  }

  public PayCashierView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  /**
   * Order matters: the view model must exist before bindViewModel and loadVipConfig, and views
   * must be bound before listeners and observers touch them. The panel shows loading until
   * vipConfigLiveData delivers to onConfigLoaded.
   */
  private void initView() {
    rootView = LayoutInflater.from(getContext()).inflate(R.layout.dakacam_pay_view_new_cashier, this);
    if (getOwner() != null) {
      viewModel = new ViewModelProvider(getOwner()).get(PayViewModel.class);
    }
    bindViews();
    bindClickListeners();
    bindViewModel();
    registerLifecycle();
    showLoading();
    if (viewModel != null) {
      viewModel.loadVipConfig();
    }
  }

  private void bindViews() {
    errorLayout = rootView.findViewById(R.id.vip_pay_error_layout);
    retryButton = rootView.findViewById(R.id.go_to_retry);
    contentLayout = rootView.findViewById(R.id.vip_pay_content_layout);
    loadingLayout = rootView.findViewById(R.id.vip_pay_loading_layout);
    endTimeText = rootView.findViewById(R.id.pay_end_time);
    higherTitle = rootView.findViewById(R.id.pay_higher_title);
    higherDesc1 = rootView.findViewById(R.id.pay_higher_desc1);
    higherDesc2 = rootView.findViewById(R.id.pay_higher_desc2);
    higherPriceTitle1 = rootView.findViewById(R.id.pay_higher_price_title1);
    higherPriceTitle2 = rootView.findViewById(R.id.pay_higher_price_title2);
    higherPricePrice1 = rootView.findViewById(R.id.pay_higher_price_price1);
    higherPricePrice2 = rootView.findViewById(R.id.pay_higher_price_price2);
    higherPriceTotal1 = rootView.findViewById(R.id.pay_higher_price_total1);
    higherPriceTotal2 = rootView.findViewById(R.id.pay_higher_price_total2);
    normalTitle = rootView.findViewById(R.id.pay_normal_title);
    normalDesc = rootView.findViewById(R.id.pay_normal_desc);
    normalSubTitle = rootView.findViewById(R.id.pay_normal_sub_title);
    normalPrice = rootView.findViewById(R.id.pay_normal_price);
    normalTotal = rootView.findViewById(R.id.pay_normal_total);
    higherPrice1Layout = rootView.findViewById(R.id.pay_higher_price1);
    higherPrice2Layout = rootView.findViewById(R.id.pay_higher_price2);
    normalPriceLayout = rootView.findViewById(R.id.pay_normal_price_layout);
    wxCheckBox = rootView.findViewById(R.id.vip_pay_wx_checkBox);
    zfbCheckBox = rootView.findViewById(R.id.vip_pay_zfb_checkBox);
    wxLayout = rootView.findViewById(R.id.vip_pay_wx_layout);
    zfbLayout = rootView.findViewById(R.id.vip_pay_zfb_layout);
    protocolText = rootView.findViewById(R.id.vip_protocol);
    autoTipText = rootView.findViewById(R.id.vip_auto_tip);
    payButton = rootView.findViewById(R.id.vip_pay_to_open);
    closeButton = rootView.findViewById(R.id.vip_pay_close);
    errorCloseButton = rootView.findViewById(R.id.vip_pay_error_close);
    spaceLayout = rootView.findViewById(R.id.vip_space_layout);
    spaceErrorLayout = rootView.findViewById(R.id.vip_space_error_layout);
  }

  private void bindClickListeners() {
    retryButton.setOnClickListener(this::onRetryClick);
    wxLayout.setOnClickListener(this::onWxSelected);
    zfbLayout.setOnClickListener(this::onZfbSelected);
    higherPrice1Layout.setOnClickListener(this::selectPriceOption);
    higherPrice2Layout.setOnClickListener(this::selectPriceOption);
    normalPriceLayout.setOnClickListener(this::selectPriceOption);
    payButton.setOnClickListener(this::onPayClick);
    closeButton.setOnClickListener(this::onCloseClick);
    errorCloseButton.setOnClickListener(this::onErrorCloseClick);
    spaceLayout.setOnClickListener(this::onSpaceClick);
    spaceErrorLayout.setOnClickListener(this::onSpaceErrorClick);
  }

  /**
   * Observers are tied to the owner's lifecycle, so they stop with the activity or fragment. Each
   * LiveData drives one step: config, pre-order hand-off, order confirmation and pay state.
   */
  private void bindViewModel() {
    if (viewModel == null) return;
    LifecycleOwner owner = getLifecycleOwner();
    if (owner == null) return;
    viewModel.vipConfigLiveData.observe(owner, this::onConfigLoaded);
    viewModel.preOrderLiveData.observe(owner, this::onPreOrderInfo);
    viewModel.orderResultLiveData.observe(owner, this::onOrderResult);
    viewModel.payResultLiveData.observe(owner, this::onPayStateChanged);
  }

  /**
   * Adding an observer to a lifecycle that is already past CREATE replays ON_CREATE at once, so
   * EventBus registration happens even when the view is built late.
   */
  private void registerLifecycle() {
    if (getLifecycle() == null) return;
    getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> onLifecycleEvent(owner, event));
  }

  /**
   * All four dismiss targets (both outside areas and both close icons) go through
   * notifySpaceClick, which does nothing unless spaceClickEnabled is true.
   */
  private void onSpaceClick(View v) {
    notifySpaceClick();
  }

  private void onSpaceErrorClick(View v) {
    notifySpaceClick();
  }

  private void onCloseClick(View v) {
    notifySpaceClick();
  }

  private void onErrorCloseClick(View v) {
    notifySpaceClick();
  }

  private void onRetryClick(View v) {
    viewModel.loadVipConfigAlt();
  }

  /**
   * Selecting a channel re-labels the prices from that channel's list and rebuilds the button and
   * privacy text. getPayType now reads the same selectedPriceIndex from the other list.
   */
  private void onWxSelected(View v) {
    wxCheckBox.setChecked(true);
    zfbCheckBox.setChecked(false);
    payChannel = 1;
    refreshWxPriceTitle();
    refreshPayButton();
  }

  private void onZfbSelected(View v) {
    zfbCheckBox.setChecked(true);
    wxCheckBox.setChecked(false);
    payChannel = 2;
    refreshZfbPriceTitle();
    refreshPayButton();
  }

  /**
   * The channel is re-derived from the Alipay checkbox rather than trusting payChannel. A hidden
   * or unchecked Alipay box means WeChat: visible and checked gives 2, anything else gives 1. No
   * pre-order is made when getPayType returns null.
   */
  private void onPayClick(View v) {
    if (zfbCheckBox.getVisibility() == View.VISIBLE && zfbCheckBox.isChecked()) {
      payChannel = 2;
    } else {
      payChannel = 1;
    }
    VipPayType payType = getPayType();
    if (payType != null) {
      startPay(payChannel, payType.priceId);
    }
  }

  /**
   * A null config switches to the error layout, where retry reloads. Otherwise the default channel
   * follows isWxPay, and selection is reset to the first higher option, which also refreshes the
   * pay button and privacy text.
   */
  private void onConfigLoaded(VipAllConfig config) {
    if (config == null) {
      showError();
      return;
    }
    showContent();
    showVipEndTime(config);
    VipPayConfig payConfig = config.payList;
    if (payConfig != null) {
      wxLayout.setVisibility(payConfig.wxPay ? View.VISIBLE : View.GONE);
      zfbLayout.setVisibility(payConfig.zfbPay ? View.VISIBLE : View.GONE);
      wxCheckBox.setButtonDrawable(R.drawable.dakacam_pay_checkbox_selector);
      zfbCheckBox.setButtonDrawable(R.drawable.dakacam_pay_checkbox_selector);
      if (payConfig.isWxPay()) {
        wxCheckBox.setChecked(true);
        zfbCheckBox.setChecked(false);
        refreshWxPriceTitle();
        payChannel = 1;
      } else {
        wxCheckBox.setChecked(false);
        zfbCheckBox.setChecked(true);
        payChannel = 2;
        refreshZfbPriceTitle();
      }
    }
    selectPriceOption(higherPrice1Layout);
  }

  /**
   * Routes the pre-order by the channel current when it arrives. An Alipay subscription with a
   * signNo opens the sign link in another app and waits for the resume query. Other Alipay items
   * pay through the view model. WeChat hands the pre-order to ShareServiceRouter and waits only if
   * the hand-off succeeded.
   */
  private void onPreOrderInfo(PreOrderInfo preOrder) {
    if (preOrder == null) return;
    if (payChannel == 2) {
      VipPayType payType = getPayType();
      if (payType != null) {
        if (payType.isSubscriptionType() && !TextUtils.isEmpty(preOrder.signNo)) {
          awaitingOrderQuery = true;
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(preOrder.getSignLink()));
          if (getOwnerActivity() != null) {
            getOwnerActivity().startActivity(intent);
          }
        } else {
          viewModel.payWithAlipay(getOwnerActivity(), "normal", preOrder.orderInfo, payType.priceId);
        }
      }
    } else {
      if (!ShareServiceRouter.sharePreOrder(preOrder)) {
        ToastUtils.showShortToast(getContext(), R.string.dakacam_pay_wechat_fail);
      } else {
        awaitingOrderQuery = true;
      }
    }
  }

  /**
   * Always closes the "querying order" dialog first. A null result shows the generic order-result
   * dialog, a failed result shows its message via showPayError, and only success toasts and calls
   * onPaySuccess.
   */
  private void onOrderResult(OrderResult result) {
    dismissLoadingDialog();
    if (result == null) {
      viewModel.showOrderResultDialog(getOwnerActivity());
      return;
    }
    if (!result.isOrderSuccess()) {
      showPayError(result.msg);
      return;
    }
    ToastUtils.showShortToast(AppContext.getApplication(), R.string.dakacam_pay_success);
    PayResultListener l = this.listener;
    if (l != null) l.onPaySuccess();
  }

  /**
   * Runs one second after a resume and only while the view is visible. The flag is cleared before
   * querying, so repeated resumes do not send repeated queries. It is skipped when a WeChat event
   * has already reported.
   */
  private void queryPendingOrder() {
    if (getVisibility() != View.VISIBLE) return;
    if (!awaitingOrderQuery || payCallbackReceived || viewModel == null) return;
    awaitingOrderQuery = false;
    showLoadingDialog(getContext().getString(R.string.dakacam_pay_query_order));
    viewModel.queryOrderResult();
  }

  /**
   * EventBus registration follows the host's create and destroy, so receivePayResp only fires
   * between them. The resume delay gives a WeChat result event time to arrive and set
   * payCallbackReceived before the query runs.
   */
  private void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
    if (event == Lifecycle.Event.ON_CREATE) {
      EventBusUtils.register(this);
    } else if (event == Lifecycle.Event.ON_DESTROY) {
      EventBusUtils.unregister(this);
    } else if (event == Lifecycle.Event.ON_RESUME) {
      new Handler(Looper.myLooper()).postDelayed(() -> queryPendingOrder(), 1000);
    }
  }

  /**
   * paySuccess is unboxed, so payResultLiveData must not post null. True tries to reopen the
   * VipPayDialog through startPayIfAllowed, and false schedules the retry prompt.
   */
  private void onPayStateChanged(Boolean paySuccess) {
    if (paySuccess) {
      startPayIfAllowed();
    } else {
      scheduleRetryDialog();
    }
  }

  /**
   * The half-second delay runs on the main looper. showRetryDialog checks visibility only when it
   * fires, so a panel hidden in the meantime shows no prompt.
   */
  private void scheduleRetryDialog() {
    new Handler(Looper.getMainLooper()).postDelayed(() -> showRetryDialog(), 500);
  }

  private void showRetryDialog() {
    if (getVisibility() != View.VISIBLE) return;
    RetryDialog.create(getOwnerActivity())
        .setConfirmText(getContext().getString(R.string.base_click_retry))
        .setContentText(getContext().getString(R.string.dakacam_pay_fail_to_retry))
        .setListener(new RetryDialogCallback(this))
        .show();
  }

  /**
   * Used for non-subscription items. isSign only decides whether the auto-renew tip stays visible.
   * A colour that fails to parse falls back to grey, and setTextSize takes the size in scaled
   * pixels.
   */
  private void setNormalPrivacy(PayUiConfig uiConfig, boolean isSign) {
    if (uiConfig != null && uiConfig.normal != null) {
      autoTipText.setVisibility(isSign ? View.VISIBLE : View.GONE);
      protocolText.setVisibility(View.VISIBLE);
      PayPrivacyConfig normalPrivacy = uiConfig.normal;
      try {
        int color = Color.parseColor(normalPrivacy.color);
        protocolText.setTextColor(color);
      } catch (Exception e) {
        int color = Color.parseColor("#555555");
        protocolText.setTextColor(color);
        e.printStackTrace();
      }
      protocolText.setTextSize(normalPrivacy.size);
      // Without a hyperlink list the text colour and size are applied but the previous text is
      // left in place.
      if (normalPrivacy.hyperlink == null) return;
      // Each "##" placeholder is replaced in turn by the text of the matching link
      for (int i = 0; i < normalPrivacy.hyperlink.size(); i++) {
        PayLinkConfig linkConfig = normalPrivacy.hyperlink.get(i);
        normalPrivacy.content = normalPrivacy.content.replaceFirst("##", linkConfig.text);
        int index = normalPrivacy.content.indexOf(linkConfig.text);
        linkConfig.index = index;
      }
      // The spans use the indices stored in the first pass. indexOf finds the first occurrence, so
      // link text that also appears earlier in the content puts the span on that earlier
      // occurrence.
      SpannableStringBuilder builder = new SpannableStringBuilder(normalPrivacy.content);
      for (int i = 0; i < normalPrivacy.hyperlink.size(); i++) {
        PayLinkConfig linkConfig = normalPrivacy.hyperlink.get(i);
        LinkSpan linkSpan = new LinkSpan(linkConfig.link, linkConfig.text, normalPrivacy.color);
        int index = linkConfig.index;
        int end = index + linkConfig.text.length();
        builder.setSpan(linkSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      protocolText.setText(builder);
      protocolText.setMovementMethod(LinkMovementMethod.getInstance());
      protocolText.setHighlightColor(ResourceUtils.getColor(R.color.base_transparent));
    } else {
      protocolText.setVisibility(View.GONE);
    }
  }

  /**
   * Used for subscription items. It hides the plain protocol text and builds the auto-renew tip
   * from the sign config with the same "##" substitution as setNormalPrivacy. A missing sign
   * config hides the tip.
   */
  private void setSignPrivacy(PayUiConfig uiConfig) {
    if (uiConfig != null && uiConfig.sign != null) {
      protocolText.setVisibility(View.GONE);
      autoTipText.setVisibility(View.VISIBLE);
      PayPrivacyConfig signPrivacy = uiConfig.sign;
      try {
        autoTipText.setTextColor(Color.parseColor(signPrivacy.color));
      } catch (Exception e) {
        autoTipText.setTextColor(Color.parseColor("#555555"));
        e.printStackTrace();
      }
      autoTipText.setTextSize(signPrivacy.size);
      if (signPrivacy.hyperlink == null) return;
      // Each "##" placeholder is replaced in turn by the text of the matching link
      for (int i = 0; i < signPrivacy.hyperlink.size(); i++) {
        PayLinkConfig linkConfig = signPrivacy.hyperlink.get(i);
        signPrivacy.content = signPrivacy.content.replaceFirst("##", linkConfig.text);
        int index = signPrivacy.content.indexOf(linkConfig.text);
        linkConfig.index = index;
      }
      SpannableStringBuilder builder = new SpannableStringBuilder(signPrivacy.content);
      for (int i = 0; i < signPrivacy.hyperlink.size(); i++) {
        PayLinkConfig linkConfig = signPrivacy.hyperlink.get(i);
        LinkSpan linkSpan = new LinkSpan(linkConfig.link, linkConfig.text, signPrivacy.color);
        int index = linkConfig.index;
        int end = index + linkConfig.text.length();
        builder.setSpan(linkSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      autoTipText.setText(builder);
      autoTipText.setMovementMethod(LinkMovementMethod.getInstance());
      autoTipText.setHighlightColor(ResourceUtils.getColor(R.color.base_transparent));
    } else {
      autoTipText.setVisibility(View.GONE);
    }
  }

  private void showContent() {
    if (spaceClickEnabled) {
      spaceErrorLayout.setVisibility(View.GONE);
      spaceLayout.setVisibility(View.VISIBLE);
      errorCloseButton.setVisibility(View.GONE);
      closeButton.setVisibility(View.VISIBLE);
    }
    errorLayout.setVisibility(View.GONE);
    contentLayout.setVisibility(View.VISIBLE);
    loadingLayout.setVisibility(View.GONE);
  }

  private void showError() {
    if (spaceClickEnabled) {
      errorCloseButton.setVisibility(View.VISIBLE);
      closeButton.setVisibility(View.GONE);
      spaceErrorLayout.setVisibility(View.VISIBLE);
      spaceLayout.setVisibility(View.GONE);
    }
    errorLayout.setVisibility(View.VISIBLE);
    contentLayout.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.GONE);
  }

  private void showLoading() {
    contentLayout.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.VISIBLE);
    errorLayout.setVisibility(View.GONE);
  }

  /**
   * The end time is shown only when the user is a VIP and the config carries a non-empty end time.
   * In every other case the line is hidden.
   */
  private void showVipEndTime(VipAllConfig allConfig) {
    if (allConfig == null) return;
    String vipEndTime = null;
    VipPayConfig payConfig = allConfig.payList;
    if (payConfig != null && payConfig.isVip) {
      vipEndTime = payConfig.vipEndTime;
    }
    if (TextUtils.isEmpty(vipEndTime)) {
      endTimeText.setVisibility(View.GONE);
    } else {
      endTimeText.setVisibility(View.VISIBLE);
      String text = getContext().getString(R.string.pay_normal_end_time, vipEndTime);
      endTimeText.setText(text);
    }
  }

  /**
   * Returns true only when the dialog is actually shown, which is what startPayIfAllowed stores in
   * payInProgress. The price item is captured here, so a channel picked in the dialog pays for the
   * item selected when it opened.
   */
  private boolean openVipPayDialog() {
    if (viewModel == null || viewModel.getVipConfig() == null) {
      return false;
    } else {
      VipPayType payType = getPayType();
      if (payType == null) return false;
      VipPayConfig config = null;
      if (viewModel.getVipConfig() != null) {
        config = viewModel.getVipConfig().payList;
      }
      if (config == null) return false;
      VipPayDialog.create(getOwnerActivity())
          .setPayConfig(config)
          .setPayType(payType)
          .setListener(new DialogCallback() {
            @Override
            public void onShown() {
              // Showing the dialog reports onDismiss to the listener, as a close tap on this panel
              // would.
              super.onShown();
              PayResultListener l = PayCashierView.this.listener;
              if (l != null) l.onDismiss();
            }

            @Override
            public void onResult(Object data) {
              // The dialog result is a channel number (1 or 2). Any other type is ignored.
              if (data instanceof Integer) {
                startPay(((Integer) data).intValue(), payType.priceId);
              }
            }
          })
          .show();
      return true;
    }
  }

  /**
   * Both lists come from the same Alipay getter. Labels change only when it has at least two
   * items, which also satisfies the size needs of showPrices.
   */
  private void refreshZfbPriceTitle() {
    List<VipPayType> highList = viewModel.getAlipayPayTypes();
    List<VipPayType> lowList = viewModel.getAlipayPayTypes();
    if (highList != null && highList.size() >= 2) {
      if (lowList == null || lowList.isEmpty()) return;
      VipPayType lowType = lowList.get(0);
      normalSubTitle.setText(lowType.title);
      showPrices(highList, lowList);
    }
  }

  /**
   * Mirrors refreshZfbPriceTitle with the WeChat list. The normal option's subtitle and price come
   * from the list's first item.
   */
  private void refreshWxPriceTitle() {
    List<VipPayType> highList = viewModel.getWechatPayTypes();
    List<VipPayType> lowList = viewModel.getWechatPayTypes();
    if (highList != null && highList.size() >= 2) {
      if (lowList == null || lowList.isEmpty()) return;
      VipPayType lowType = lowList.get(0);
      normalSubTitle.setText(lowType.title);
      showPrices(highList, lowList);
    }
  }

  /**
   * Each option shows the item getPayType pays for: the first two of highList, then lowList's first.
   */
  private void showPrices(List<VipPayType> highList, List<VipPayType> lowList) {
    higherPriceTitle1.setText(highList.get(0).title);
    higherPricePrice1.setText(getContext().getString(R.string.pay_price, highList.get(0).actual));
    higherPriceTotal1.setText(highList.get(0).subtitle);
    higherPriceTitle2.setText(highList.get(1).title);
    higherPricePrice2.setText(getContext().getString(R.string.pay_price, highList.get(1).actual));
    higherPriceTotal2.setText(highList.get(1).subtitle);
    normalPrice.setText(getContext().getString(R.string.pay_price, lowList.get(0).actual));
  }

  /**
   * The label depends on VIP status ("renew" vs "become"). Subscription items show the sign tip
   * and all others the normal protocol text. Nothing changes while getPayType or the config is
   * null.
   */
  private void refreshPayButton() {
    VipPayType payType = getPayType();
    if (payType == null) return;
    if (viewModel.getVipConfig() == null) return;
    VipPayConfig payConfig = viewModel.getVipConfig().payList;
    if (payConfig == null) return;
    String label = payConfig.isVip
        ? getContext().getString(R.string.dakacam_pay_renew_vip)
        : getContext().getString(R.string.dakacam_pay_become_vip);
    if (payType.isSubscriptionType()) {
      setSignPrivacy(viewModel.getVipConfig().uiConfig);
    } else {
      setNormalPrivacy(viewModel.getVipConfig().uiConfig, false);
    }
    payButton.setText(label);
    payButton.setBackgroundResource(R.drawable.base_btn_selector);
    payButton.setTextColor(-1);
  }

  /**
   * Maps the tapped layout to selectedPriceIndex (first higher 0, second higher 1, normal 2) and
   * repaints the three backgrounds. An unknown id leaves the index and backgrounds unchanged but
   * still refreshes the button.
   */
  private void selectPriceOption(View view) {
    if (view == null) return;
    if (view.getId() == R.id.pay_normal_price_layout) {
      selectedPriceIndex = 2;
      normalPriceLayout.setBackgroundResource(R.drawable.dakacam_pay_new_higher_select);
      higherPrice1Layout.setBackgroundResource(R.drawable.dakacam_pay_new_higher_unselect);
      higherPrice2Layout.setBackgroundResource(R.drawable.dakacam_pay_new_higher_unselect);
    } else if (view.getId() == R.id.pay_higher_price1) {
      selectedPriceIndex = 0;
      normalPriceLayout.setBackgroundResource(R.drawable.dakacam_pay_new_normal_unselect);
      higherPrice1Layout.setBackgroundResource(R.drawable.dakacam_pay_new_higher_select);
      higherPrice2Layout.setBackgroundResource(R.drawable.dakacam_pay_new_higher_unselect);
    } else if (view.getId() == R.id.pay_higher_price2) {
      selectedPriceIndex = 1;
      normalPriceLayout.setBackgroundResource(R.drawable.dakacam_pay_new_normal_unselect);
      higherPrice1Layout.setBackgroundResource(R.drawable.dakacam_pay_new_higher_unselect);
      higherPrice2Layout.setBackgroundResource(R.drawable.dakacam_pay_new_higher_select);
    }
    refreshPayButton();
  }

  /**
   * Delivered on the main thread while registered between ON_CREATE and ON_DESTROY.
   */
  @Subscribe(
      threadMode = ThreadMode.MAIN
  )
  public void receivePayResp(WxPayEvent event) {
    // Set first so the pending resume query is skipped whatever the outcome. When the view model
    // does not handle the code, a user cancel reopens the VipPayDialog and any other code
    // schedules the retry prompt.
    payCallbackReceived = true;
    if (event != null && viewModel != null && !viewModel.onPayDialogResult(event.wxCode)) {
      if (event.isUserCancel()) {
        startPayIfAllowed();
      } else {
        scheduleRetryDialog();
      }
    }
  }

  /**
   * The item depends on payChannel and selectedPriceIndex. Example: channel 2, index 1 and three
   * Alipay items gives the second item. The result is null when the list has fewer than two items
   * or the index is outside 0 to 2.
   */
  final VipPayType getPayType() {
    List<VipPayType> targetList;
    List<VipPayType> selectionList;
    if (payChannel == 2) {
      targetList = viewModel.getAlipayPayTypes();
      selectionList = viewModel.getAlipayPayTypes();
    } else {
      targetList = viewModel.getWechatPayTypes();
      selectionList = viewModel.getWechatPayTypes();
    }
    if (targetList != null
        && selectionList != null
        && !targetList.isEmpty()
        && !selectionList.isEmpty()) {
      if (targetList.size() >= 2) {
        if (selectedPriceIndex == 0) {
          return targetList.get(0);
        } else if (selectedPriceIndex == 1) {
          return targetList.get(1);
        } else if (selectedPriceIndex == 2) {
          return selectionList.get(0);
        }
        return null;
      }
      return null;
    }
    return null;
  }

  /**
   * Any earlier dialog is dismissed first, so at most one exists. Without an activity nothing is
   * shown and loadingDialog stays null, which dismissLoadingDialog tolerates.
   */
  public void showLoadingDialog(String message) {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    if (getOwnerActivity() == null) return;
    loadingDialog = LoadingDialog.create(getOwnerActivity());
    loadingDialog.setMessage(message, true);
    loadingDialog.setCancelable(false);
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.show();
  }

  public void dismissLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  /**
   * An empty message falls back to the generic order-result dialog. Otherwise the message is shown
   * in the problem dialog.
   */
  public void showPayError(String error) {
    if (TextUtils.isEmpty(error)) {
      viewModel.showOrderResultDialog(getOwnerActivity());
    } else {
      viewModel.showProblemDialog(getOwnerActivity(), error);
    }
  }

  public boolean startPayIfAllowed() {
    // Nothing opens for a VIP (isAutoLogin) or while an earlier dialog is recorded as in progress.
    if (LoginServiceRouter.isAutoLogin()) {
      return false;
    } else if (payInProgress) {
      return false;
    } else {
      payInProgress = openVipPayDialog();
      return payInProgress;
    }
  }

  /**
   * Resolves the same owner order as getLifecycleOwner and getOwner: an activity context first,
   * then the host fragment, else null.
   */
  private Lifecycle getLifecycle() {
    if (ownerContext instanceof FragmentActivity) {
      return ((FragmentActivity) ownerContext).getLifecycle();
    }
    if (hostFragment != null) {
      return hostFragment.getLifecycle();
    }
    return null;
  }

  private LifecycleOwner getLifecycleOwner() {
    if (ownerContext instanceof FragmentActivity) {
      return (FragmentActivity) ownerContext;
    }
    if (hostFragment != null) {
      return hostFragment;
    }
    return null;
  }

  private ViewModelStoreOwner getOwner() {
    if (ownerContext instanceof FragmentActivity) {
      return (FragmentActivity) ownerContext;
    }
    if (hostFragment != null) {
      return hostFragment;
    }
    return null;
  }

  /**
   * For a fragment host this is getActivity, which is null while the fragment is detached. Callers
   * that start activities check for null, and the dialog builders receive it as is.
   */
  private FragmentActivity getOwnerActivity() {
    if (ownerContext instanceof FragmentActivity) {
      return (FragmentActivity) ownerContext;
    }
    if (hostFragment != null) {
      return hostFragment.getActivity();
    }
    return null;
  }

  public void setListener(PayResultListener l) {
    listener = l;
  }

  /**
   * Channel 1 needs ShareServiceRouter.isShareEnabled and channel 2 needs the Alipay package
   * installed. A failed check toasts and stops, and other channel values skip both checks. Both
   * flags are reset so state from an earlier attempt cannot suppress or trigger the next order
   * query.
   */
  final void startPay(int channel, int priceId) {
    if (channel == 1) {
      if (!ShareServiceRouter.isShareEnabled()) {
        ToastUtils.showShortToast(getContext(), R.string.dakacam_pay_install_wx);
        return;
      }
    } else if (channel == 2 && !PackageUtils.isPackageInstalled("com.eg.android.AlipayGphone")) {
      ToastUtils.showShortToast(getContext(), R.string.dakacam_pay_install_alipay);
      return;
    }
    if (TextUtils.isEmpty(jumpUrl)) {
      jumpUrl = "appscheme://app.example/app/main";
    }
    payCallbackReceived = false;
    awaitingOrderQuery = false;
    viewModel.createPreOrder(jumpUrl, channel, priceId);
  }

  /**
   * Calls onDismiss only when a listener is set and spaceClickEnabled is true.
   */
  private void notifySpaceClick() {
    PayResultListener l = listener;
    if (l != null && spaceClickEnabled) {
      l.onDismiss();
    }
  }

  /**
   * Passing false only disables the dismiss callbacks. It does not hide a close button that is
   * already visible.
   */
  public void setSpaceClick(boolean spaceClick) {
    spaceClickEnabled = spaceClick;
    if (spaceClick) {
      closeButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onPlayerEvent(int eventCode, Bundle bundle) {

  }

}
