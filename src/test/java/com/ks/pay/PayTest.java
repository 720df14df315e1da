/*
 * Robolectric tests run the pay module's cashier screens against a stub server, KybServer, whose
 * state records every order so a test can pay, inspect the orders and mark them paid. setUp agrees
 * to the privacy terms, clears any login and starts a host FragmentActivity that launches the pay
 * screens. signIn logs the test phone in and returns its cached token, and openCashier opens the
 * cashier from the host and waits until its three prices are shown. WeChat and Alipay are made
 * present through the shadow package manager, and WeChat's result is fed back by handing a PayResp
 * to WXPayEntryActivity. Every activity started through start is destroyed in tearDown, and
 * asynchronous results are polled with TestApp.waitUntil for up to 5000 ms.
 */
package com.ks.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.app.ui.AccountManagerActivity;
import com.calvobex.app.ui.SubscribeActivity;
import com.calvobex.base.event.BasePaySuccessEvent;
import com.calvobex.base.http.UrlConfig;
import com.calvobex.kyb.testing.TestApp;
import com.calvobex.kyb.wxapi.WXPayEntryActivity;
import com.syridor.pay.R;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.services.LoginServiceRouter;
import app.services.PaymentServiceRouter;
import cache.CacheStore;
import stubserver.KybServer;
import stubserver.KybState;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * signIn logs this phone in; the stub state then knows the user by the token it returns.
     */
    private static final String PHONE = "13800000002";

    private KybServer server;
    private KybState state;
    private FragmentActivity host;
    /** Destroyed after each test, so that no screen of it stays on the event bus. */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Filled by onPaid, but only while the test instance is registered on the default EventBus, as
     * it is in the paid-order test.
     */
    private final List<BasePaySuccessEvent> paid = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestApp.server();
        // The stub's live state: orders placed through the app appear here, and changes made here
        // are seen by the next request.
        state = server.state();
        // Consent comes first and the login is cleared, so each test starts signed out on a newly
        // started host.
        TestApp.agreePrivacy();
        LoginServiceRouter.clearLoginInfo();
        host = start(FragmentActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        started.forEach(ActivityController::destroy);
    }

    /**
     * EventBus calls this only between register(this) and unregister(this).
     */
    @Subscribe
    public void onPaid(BasePaySuccessEvent event) {
        paid.add(event);
    }

    @Test
    public void payCenterShowsPricesAndAsksConsentForASubscription() {
        signIn();
        CashierActivity cashier = openCashier().get();
        // The list is already filled, because openCashier waited for three rows.
        RecyclerView prices = cashier.findViewById(R.id.vip_pay_recycler);
        View first = prices.getChildAt(0);
        assertEquals("连续包月", text(first, R.id.vip_pay_type_title));
        assertEquals("18", text(first, R.id.vip_pay_money));
        assertEquals("30", text(first, R.id.vip_origin_price));
        assertEquals("98", text(prices.getChildAt(1), R.id.vip_pay_money));
        assertEquals("立即开通", text(cashier.getWindow().getDecorView(), R.id.vip_pay_to_open));
        assertTrue(text(cashier.getWindow().getDecorView(), R.id.vip_protocol).contains("《自动续费服务规则》"));

        // the first item renews itself: paying without the box ticked asks first
        cashier.findViewById(R.id.vip_pay_to_open).performClick();
        // TestApp.dialog() is the latest dialog shown; agreeing goes on to pay, which without
        // WeChat installed ends in the install toast.
        Dialog consent = TestApp.dialog();
        TestApp.findText(consent.getWindow().getDecorView(), "同意并开通").performClick();
        assertEquals("请先安装微信", TestApp.toast());
    }

    @Test
    public void weChatPurchaseLeftUnpaidOffersHelp() throws Exception {
        signIn();
        // WeChat counts as installed only with the signature the SDK expects, which
        // weChatSignature reads from the SDK itself.
        install("com.tencent.mm", weChatSignature());
        ActivityController<CashierActivity> controller = openCashier();
        // pay ticks the agreement box first, so no consent dialog appears, and returns once the
        // pre-order has arrived; the stub then holds one order with pay type 1 for price id 1.
        pay(controller.get());
        assertEquals(1, state.orders.size());
        KybState.Order order = state.orders.values().iterator().next();
        assertEquals(1, order.payType);
        assertEquals(1, order.item.get("priceId").getAsInt());

        // back from WeChat without its answer: the order is asked for, and the server says unpaid
        controller.pause().resume();
        // waitForDialog waits until the newest dialog is showing and contains this text.
        Dialog problem = waitForDialog("订单未支付");
        TestApp.findText(problem.getWindow().getDecorView(), "遇到问题").performClick();
        Dialog contact = waitForDialog("联系客服");
        assertTrue(TestApp.findText(contact.getWindow().getDecorView(), "客服微信号：kouyubao_kefu\n点“去添加”复制微信号并打开微信") != null);
        TestApp.findText(contact.getWindow().getDecorView(), "去添加").performClick();
        // The help dialog's add button puts the support account on the clipboard.
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kouyubao_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // WeChat reports a failed payment: a retry with the same channel and price is offered
        weChatAnswers(-1);
        Dialog retry = waitForDialog("支付未完成，是否重新支付？");
        TestApp.findText(retry.getWindow().getDecorView(), "点击重试").performClick();
        // A retry places a second order, and the element at index 1 is taken as that newer order,
        // again with pay type 1.
        assertTrue(TestApp.waitUntil(() -> state.orders.size() == 2, 5000));
        assertEquals(1, ((KybState.Order) state.orders.values().toArray()[1]).payType);
        // After a failed payment auto login stays off, unlike the paid case below.
        assertFalse(LoginServiceRouter.isAutoLogin());

        // back from WeChat again: the new order is asked for too
        controller.pause().resume();
        waitForDialog("订单未支付");
    }

    @Test
    public void weChatCancelOffersTheOtherChannelAndAlipayFailureARetry() throws Exception {
        signIn();
        install("com.tencent.mm", weChatSignature());
        install("com.eg.android.AlipayGphone");
        CashierActivity cashier = openCashier().get();
        ((RecyclerView) cashier.findViewById(R.id.vip_pay_recycler)).getChildAt(1).performClick();
        pay(cashier);
        assertEquals(1, state.orders.size());
        // WeChat's cancel code -2 leads to the keep-buying dialog rather than straight to the
        // retry dialog.
        weChatAnswers(-2);

        Dialog keep = waitForDialog("确定放弃开通会员吗？");
        assertEquals("98", text(keep.getWindow().getDecorView(), R.id.pay_warning_actual_price));
        assertTrue((keep.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        // Switching to Alipay inside that dialog and paying places a second order, and the Alipay
        // attempt ends in the retry dialog without any answer being fed in.
        keep.findViewById(R.id.vip_pay_zfb_layout).performClick();
        keep.findViewById(R.id.vip_pay_to_open).performClick();
        Dialog retry = waitForDialog("支付未完成，是否重新支付？");
        assertEquals(2, state.orders.size());
        TestApp.findText(retry.getWindow().getDecorView(), "点击重试").performClick();
        // A retry reuses the last attempt's channel and price, so the third order has pay type 2
        // and price id 2, matching the Alipay choice and row 1.
        assertTrue(TestApp.waitUntil(() -> state.orders.size() == 3, 5000));
        KybState.Order last = (KybState.Order) state.orders.values().toArray()[2];
        assertEquals(2, last.payType);
        assertEquals(2, last.item.get("priceId").getAsInt());
        waitForDialog("支付未完成，是否重新支付？");
    }

    @Test
    public void alipaySubscriptionOpensTheSignPage() {
        signIn();
        install("com.eg.android.AlipayGphone");
        CashierActivity cashier = openCashier().get();
        cashier.findViewById(R.id.vip_pay_zfb_layout).performClick();
        pay(cashier);
        // The sign page intent starts only after the pre-order returns, so the shadow is polled
        // for it.
        assertTrue(TestApp.waitUntil(() -> shadowOf(cashier).peekNextStartedActivity() != null, 5000));
        Uri sign = shadowOf(cashier).getNextStartedActivity().getData();
        assertEquals("alipays", sign.getScheme());
        assertTrue(sign.getQueryParameter("sign_params").contains("method=alipay.user.agreement.page.sign"));
    }

    @Test
    public void paidOrderMakesTheUserVipAndAVipGetsTheNewCashier() throws Exception {
        signIn();
        install("com.tencent.mm", weChatSignature());
        // Registering lets onPaid count the success events posted while paying.
        EventBus.getDefault().register(this);
        CashierActivity cashier = openCashier().get();
        pay(cashier);
        assertEquals(1, state.orders.size());
        // The only order is marked paid on the stub before WeChat reports success (0); the cashier
        // then finishes, toasts and posts exactly one event.
        assertTrue(state.markOrderPaid(state.orders.keySet().iterator().next()));
        weChatAnswers(0);
        assertTrue(TestApp.waitUntil(cashier::isFinishing, 5000));
        // Unregistering before the asserts keeps later events out of paid.
        EventBus.getDefault().unregister(this);
        assertEquals("支付成功", TestApp.toast());
        assertEquals(1, paid.size());
        assertTrue(LoginServiceRouter.isAutoLogin());

        List<DataSource> clips = new ArrayList<>();
        // The shadow MediaPlayer needs info for each source; this provider records every source
        // and reports a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            clips.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        PaymentServiceRouter.showPayCenter(host);
        // For a VIP the same pay-center entry starts NewCashierActivity, whose intent is started
        // here by hand.
        NewCashierActivity renew = start(NewCashierActivity.class, shadowOf(host).getNextStartedActivity());
        String clip = UrlConfig.BASE_URL + "media/pay_guide.mp4";
        assertEquals(DataSource.toDataSource(renew, Uri.parse(clip)), clips.get(0));
        assertTrue(TestApp.waitUntil(() -> renew.findViewById(R.id.vip_pay_content_layout).isShown(), 5000));
        assertTrue(text(renew.getWindow().getDecorView(), R.id.pay_end_time).startsWith("会员有效期至："));
        assertEquals("立即续费", text(renew.getWindow().getDecorView(), R.id.vip_pay_to_open));
        assertEquals("¥98", text(renew.getWindow().getDecorView(), R.id.pay_higher_price_price2));
        // The last dialog shown before going back; it must be the same one afterwards, proving
        // back opened no new dialog.
        Dialog before = TestApp.dialog();
        // in dark mode too, back only closes the cashier
        RuntimeEnvironment.setQualifiers("+night");
        renew.onBackPressed();
        assertTrue(renew.isFinishing());
        assertNull(shadowOf(renew).getNextStartedActivity());
        assertSame(before, TestApp.dialog());

        PaymentServiceRouter.startPay(host, "candy://rgrg.kouyubao/app/main");
        // Running the looper for 100 ms lets the fragment transaction commit before the lookup.
        TestApp.runFor(100);
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("CashierFragment") instanceof CashierDialogFragment);
    }

    @Test
    public void dialogCashierListsPricesAndCloses() {
        signIn();
        // The dialog cashier is a CashierFragment for this user, who is signed in but has not
        // paid; it loads three prices and row 1 is the yearly plan.
        assertTrue(PaymentServiceRouter.getPayView(host, "") instanceof PayCashierView2);
        PaymentServiceRouter.startPay(host, "candy://rgrg.kouyubao/app/main");
        TestApp.runFor(100);
        CashierFragment sheet = (CashierFragment) host.getSupportFragmentManager().findFragmentByTag("CashierFragment");
        RecyclerView prices = sheet.requireView().findViewById(R.id.vip_pay_recycler);
        assertTrue(TestApp.waitUntil(() -> prices.getChildCount() == 3, 5000));
        assertEquals("年度会员", text(prices.getChildAt(1), R.id.vip_pay_type_title));
        sheet.requireView().findViewById(R.id.vip_pay_close).performClick();
        // The close click removes the fragment only after the looper has run.
        TestApp.runFor(100);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("CashierFragment"));
    }

    @Test
    public void accountManagerOpensTheSubscriptionWhichCanBeCancelled() {
        // userByToken returns the stub's live user object, so setting its subscription below
        // changes what the next request returns.
        KybState.User user = state.userByToken(signIn());
        AccountManagerActivity account = start(AccountManagerActivity.class, new Intent());
        assertEquals("已绑定", text(account.getWindow().getDecorView(), R.id.bind_phone_state));
        account.findViewById(R.id.auto_subscribe_layout).performClick();
        SubscribeActivity none = start(SubscribeActivity.class, shadowOf(account).getNextStartedActivity());
        // With no subscription the first screen shows the empty layout.
        assertTrue(TestApp.waitUntil(() -> none.findViewById(R.id.subscribe_empty_layout).isShown(), 5000));

        user.subscription = new KybState.Subscription();
        user.subscription.productName = "连续包月";
        user.subscription.productPrice = "¥18";
        // A fresh SubscribeActivity is started so that it loads the subscription just added.
        SubscribeActivity subscribe = start(SubscribeActivity.class, new Intent());
        assertTrue(TestApp.waitUntil(() -> subscribe.findViewById(R.id.subscribe_info_layout).isShown(), 5000));
        assertEquals("¥18", text(subscribe.getWindow().getDecorView(), R.id.subscribe_price));
        // Confirming the cancel clears the stub user's subscription, finishes the screen and
        // toasts the cancel message.
        subscribe.findViewById(R.id.subscribe_cancel).performClick();
        TestApp.findText(TestApp.dialog().getWindow().getDecorView(), "确定取消").performClick();
        assertTrue(TestApp.waitUntil(subscribe::isFinishing, 5000));
        assertEquals("已取消自动续费", TestApp.toast());
        assertNull(user.subscription);
    }

    /** Pays for the selected price once the order is back (WeChat: the request went to WeChat). */
    private static void pay(CashierActivity cashier) {
        ((CheckBox) cashier.findViewById(R.id.agreeBuyCheckBox)).setChecked(true);
        cashier.findViewById(R.id.vip_pay_to_open).performClick();
        // The view model comes from the cashier's own store, so it is the cashier's instance; its
        // pre-order value becoming non-null marks the server's answer.
        PayViewModel model = new ViewModelProvider(cashier).get(PayViewModel.class);
        assertTrue(TestApp.waitUntil(() -> model.preOrderLiveData.getValue() != null, 5000));
    }

    /** What WeChat answers, through WXPayEntryActivity. */
    private static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A new WXPayEntryActivity is created for each answer and handed the response directly; it
        // is not added to started, so tearDown does not destroy it.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
    }

    private static Dialog waitForDialog(String text) {
        // The text doubles as the assertion message, and TestApp.dialog() is read again on each
        // poll because a newer dialog may replace it.
        assertTrue(text, TestApp.waitUntil(() -> TestApp.dialog() != null && TestApp.dialog().isShowing()
                && TestApp.findText(TestApp.dialog().getWindow().getDecorView(), text) != null, 5000));
        return TestApp.dialog();
    }

    /** The app's package manager sees an app installed (WeChat is checked by its signature). */
    private static void install(String packageName, Signature... signatures) {
        // Alipay is installed with no signatures, WeChat with the SDK's own one.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = signatures;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Signature weChatSignature() throws Exception {
        // The SDK's private signature constant is read by reflection, so the installed WeChat
        // matches exactly what the SDK compares against.
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        return new Signature((String) field.get(null));
    }

    @SuppressWarnings("unchecked")
    private ActivityController<CashierActivity> openCashier() {
        PaymentServiceRouter.showPayCenter(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CashierActivity cashier = start(CashierActivity.class, intent);
        RecyclerView prices = cashier.findViewById(R.id.vip_pay_recycler);
        assertTrue(TestApp.waitUntil(() -> prices.getChildCount() == 3, 5000));
        return (ActivityController<CashierActivity>) started.get(started.size() - 1);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Each controller is kept so that tearDown can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private String signIn() {
        TestApp.signIn(server, PHONE);
        // The login token is read back from the cache under "kyb_login_token"; a test can pass it
        // to the stub's userByToken.
        return CacheStore.getString("kyb_login_token");
    }

    /**
     * Assumes the view with this id under root is a TextView and returns its text as a String.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
