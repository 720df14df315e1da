/*
 * Robolectric tests of sign-in and the login facade, run against the stub server's state, which
 * hands out SMS codes and tokens. They cover phone sign-in from LoginActivity, a wrong code, a
 * WeChat reply arriving through WXEntryActivity, and binding a phone after a WeChat sign-in. They
 * also cover session refresh and expiry, the LoginServiceRouter getters and account removal. The
 * test subscribes to the default EventBus and collects login events and bind results in events.
 * One test swaps RxJava's schedulers to drive the countdown, so tearDown resets RxJavaPlugins as
 * well as unregistering. signIn gives later tests a signed-in user and its token without going
 * through the screens.
 */
package com.calvobex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.calvobex.base.R;
import com.calvobex.base.event.BaseLoginResultEvent;
import com.calvobex.base.event.BindPhoneEvent;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.base.http.UrlConfig;
import com.calvobex.base.views.dialog.DialogCallback;
import com.calvobex.kyb.testing.TestApp;
import com.calvobex.kyb.wxapi.WXEntryActivity;
import com.syridor.common.ClickUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.services.LoginServiceRouter;
import cache.CacheStore;
import exception.ApiException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import stubserver.KybState;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800000001";

    private KybState state;
    private FragmentActivity host;
    /**
     * Holds BaseLoginResultEvent objects and the Boolean success of each BindPhoneEvent together,
     * so contains(true) means a bind succeeded.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        state = TestApp.server().state();
        // Each test starts signed out; host is a resumed activity to launch screens and dialogs
        // from.
        LoginServiceRouter.clearLoginInfo();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Undoes the scheduler handlers that one test installs; left in place, later tests'
        // countdowns and requests would run on the swapped schedulers.
        RxJavaPlugins.reset();
    }

    @Subscribe
    public void onLogin(BaseLoginResultEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onBind(BindPhoneEvent event) {
        events.add(event.success);
    }

    @Test
    public void phoneSignInFromAScreenThatAsks() throws Exception {
        LoginServiceRouter.showLoginPage(host);
        LoginActivity login = (LoginActivity) TestApp.next(host);
        TextView links = login.findViewById(R.id.guide_login_privacy);
        // spans[0] opens the user agreement and spans[1] the privacy policy, each passed as a url
        // extra.
        LinkClickSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), LinkClickSpan.class);
        spans[0].onClick(links);
        assertEquals(UrlConfig.getUserAgreementUrl(), shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        spans[1].onClick(links);
        assertEquals(UrlConfig.getPrivacyPolicyUrl(), shadowOf(login).getNextStartedActivity().getStringExtra("url"));

        tap(login.findViewById(R.id.ll_phone_login));
        // Kept for the end of the test. peek leaves the request queued, and the test later hands
        // RESULT_OK for it back to the login screen.
        Intent phoneIntent = shadowOf(login).peekNextStartedActivityForResult().intent;
        PhoneLoginActivity phone = (PhoneLoginActivity) TestApp.next(login);
        EditText number = phone.findViewById(R.id.editText_num);
        TextView getCode = phone.findViewById(R.id.get_code_btn);
        // An eleven-digit number starting with 2 gets the invalid-number toast.
        number.setText("23800000001");
        getCode.performClick();
        assertEquals("请输入正确的手机号", TestApp.toast());

        // the countdown's clock is the test's; requests run at once
        TestScheduler clock = new TestScheduler();
        // From here on, only advanceTimeBy moves the countdown. The trampoline runs IO work on the
        // calling thread, so the code request completes without a background thread.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        number.setText(PHONE);
        getCode.performClick();
        TestApp.runFor(100);
        assertEquals("验证码已发送", TestApp.toast());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        TestApp.runFor(50);
        // The countdown starts at 60, so after one second the label reads 59. After 59 more
        // seconds, 60 in all, the original label and the enabled state return.
        assertEquals("59秒后重新获取", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // the number typed again during the countdown keeps the button off
        number.setText(PHONE);
        assertFalse(getCode.isEnabled());
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        TestApp.runFor(50);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        ((EditText) phone.findViewById(R.id.editText_code)).setText(state.smsCode(PHONE));
        ((CheckBox) phone.findViewById(R.id.phone_login_check_box)).setChecked(true);
        phone.findViewById(R.id.phone_login_start).performClick();
        // Signing in needs the code the server actually sent and a checked agreement box.
        assertTrue(TestApp.waitUntil(phone::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        assertEquals("登录成功", TestApp.toast());
        // Exactly one BaseLoginResultEvent was posted, and no bind result.
        assertEquals(1, events.size());
        String token = CacheStore.getString("kyb_login_token");
        // The stored token is one that the server maps back to this phone.
        assertEquals(PHONE, state.userByToken(token).phone);
        assertTrue(LoginServiceRouter.hasUserInfo());
        // The nickname is the phone with its middle four digits masked: 13800000001 shows as
        // 138****0001.
        assertEquals("138****0001", LoginServiceRouter.getNickname());

        shadowOf(login).receiveResult(phoneIntent, Activity.RESULT_OK, null);
        // The phone screen's OK result makes the login screen finish as well.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeKeepsTheUserOut() {
        PhoneLoginActivity phone = TestApp.launch(PhoneLoginActivity.class, new Intent());
        ((EditText) phone.findViewById(R.id.editText_num)).setText(PHONE);
        phone.findViewById(R.id.get_code_btn).performClick();
        assertTrue(TestApp.waitUntil(() -> state.smsCode(PHONE) != null, 5000));
        // Adds one to the sent code, wraps at 10000 and pads to four digits, so for a four-digit
        // code the result always differs; for example, 9999 wraps to 0000.
        String wrong = String.format("%04d", (Integer.parseInt(state.smsCode(PHONE)) + 1) % 10000);
        ((EditText) phone.findViewById(R.id.editText_code)).setText(wrong);
        // This first tap comes before the agreement box is checked.
        phone.findViewById(R.id.phone_login_start).performClick();
        // not agreed yet: the tip shows and nothing is sent
        assertTrue(shadowOf(phone.getApplication()).getLatestPopupWindow().isShowing());
        ((CheckBox) phone.findViewById(R.id.phone_login_check_box)).setChecked(true);
        phone.findViewById(R.id.phone_login_start).performClick();
        // The wait is for the server's rejection; the phone screen stays open and nothing is
        // stored.
        assertTrue(TestApp.waitUntil(() -> "验证码错误".equals(TestApp.toast()), 5000));
        assertFalse(phone.isFinishing());
        assertFalse(LoginServiceRouter.hasUserInfo());
    }

    @Test
    public void weChatSignIn() throws Exception {
        LoginServiceRouter.showLoginPage(host);
        LoginActivity login = (LoginActivity) TestApp.next(host);
        ((CheckBox) login.findViewById(R.id.guide_login_check_box)).setChecked(true);
        // The agreement is checked first; the tap then only reaches the install-WeChat toast in
        // this environment.
        tap(login.findViewById(R.id.ll_wx_login));
        assertEquals("请先安装微信", TestApp.toast());

        // what WeChat answers after the user agreed, through WXEntryActivity
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        // Delivers an auth reply with a code, as WXEntryActivity would receive it; the still-open
        // login screen must pick it up and finish.
        entry.onResp(resp);
        assertTrue(TestApp.waitUntil(login::isFinishing, 5000));
        assertEquals("登录成功", TestApp.toast());
        assertTrue(LoginServiceRouter.getNickname().startsWith("微信用户"));
        // Login type 2 marks this WeChat sign-in.
        assertEquals(2, UserSession.getInstance().getLoginType());
    }

    @Test
    public void bindPhoneAfterWeChat() {
        LoginViewModel model = new LoginViewModel();
        model.loginWithWxCode("wx-code-2");
        assertTrue(TestApp.waitUntil(LoginServiceRouter::hasUserInfo, 5000));
        // A WeChat-only sign-in stores a user, but isLoggedIn stays false until a phone is bound.
        assertFalse(LoginServiceRouter.isLoggedIn());

        List<String> callback = new ArrayList<>();
        LoginServiceRouter.showLoginDialog(host, new DialogCallback() {
            public void onDismissed() { callback.add("confirmed"); }
            public void onCancelled() { callback.add("cancelled"); }
        });
        // Clicking the dialog's confirm text runs onDismissed, recorded here as confirmed, and
        // leads to BindPhoneFragment in host's fragment manager.
        TestApp.findText(TestApp.dialog().getWindow().getDecorView(), "确定").performClick();
        TestApp.runFor(100);
        assertEquals(List.of("confirmed"), callback);
        DialogFragment bind = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("BindPhoneFragment");
        View root = bind.requireView();
        ((EditText) root.findViewById(R.id.editText_num)).setText(PHONE);
        root.findViewById(R.id.get_code_btn).performClick();
        assertTrue(TestApp.waitUntil(() -> state.smsCode(PHONE) != null, 5000));
        ((EditText) root.findViewById(R.id.editText_code)).setText(state.smsCode(PHONE));
        root.findViewById(R.id.start_bind_phone).performClick();
        // A successful bind posts a BindPhoneEvent with success true, which onBind adds to events
        // as true.
        assertTrue(TestApp.waitUntil(() -> events.contains(true), 5000));
        assertTrue(LoginServiceRouter.isLoggedIn());
        assertEquals("绑定成功", TestApp.toast());
    }

    @Test
    public void sessionCheckKeepsAValidSessionAndEndsARefusedOne() {
        String token = signIn();
        KybState.User user = state.userByToken(token);
        user.isVip = true;
        user.vipEndMillis = state.now() + 86_400_000L;
        // refreshUserInfo reloads the user from the server after the VIP fields were set there.
        LoginServiceRouter.refreshUserInfo();
        assertTrue(TestApp.waitUntil(LoginServiceRouter::isRecommend, 5000));
        // getEmail carries the VIP end as yyyy-MM-dd, formatted here the same way from
        // vipEndMillis.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(user.vipEndMillis), LoginServiceRouter.getEmail());

        state.expireSession(token);
        LoginServiceRouter.refreshUserInfo();
        // Once the server refuses the expired token, the refresh clears the stored user and leaves
        // an empty token string in CacheStore.
        assertTrue(TestApp.waitUntil(() -> !LoginServiceRouter.hasUserInfo(), 5000));
        assertTrue(CacheStore.getString("kyb_login_token").isEmpty());

        // the pay and subscribe paths hand their error codes over
        signIn();
        // Of the two codes handed to setLoginType, 400 keeps the stored user and 406 clears it.
        LoginServiceRouter.setLoginType(400);
        assertTrue(LoginServiceRouter.hasUserInfo());
        LoginServiceRouter.setLoginType(406);
        assertFalse(LoginServiceRouter.hasUserInfo());
    }

    @Test
    public void facadesGiveWhatTheirCallersMeanAndTheAccountCanBeRemoved() {
        KybState.User user = state.userByToken(signIn());
        // HomeFragment keeps the chosen AI partner
        LoginServiceRouter.saveRobotVoiceId("voice-7");
        LoginServiceRouter.saveRobotHead("https://example.com/robot.png");
        assertEquals("voice-7", LoginServiceRouter.getRobotVoiceId());
        assertEquals("https://example.com/robot.png", LoginServiceRouter.getRobotHead());
        // getUserId and getUid both give the userCode; for this non-VIP user, getEmail is empty
        // and isRecommend is false.
        assertEquals(user.userCode, LoginServiceRouter.getUserId());
        assertEquals(user.userCode, LoginServiceRouter.getUid());
        assertEquals(user.username, LoginServiceRouter.getNickname());
        assertEquals("", LoginServiceRouter.getEmail());
        assertFalse(LoginServiceRouter.isRecommend());
        // The cast makes both sides compare as long values through assertEquals(long, long).
        assertEquals(user.regGiveSeconds, (long) LoginServiceRouter.getRegGiveSeconds());

        List<String> result = new ArrayList<>();
        // The success callback clears the local login itself, so the checks below see both the
        // local removal and the server-side removal.
        LoginServiceRouter.removeAccount(new HttpSubscriber<Object>() {
            public void onApiSuccess(Object data) {
                LoginServiceRouter.clearLoginInfo();
                result.add("removed");
            }
            public void onApiError(ApiException e) { result.add(e.getMessage()); }
        });
        assertTrue(TestApp.waitUntil(() -> !result.isEmpty(), 5000));
        assertEquals(List.of("removed"), result);
        assertFalse(LoginServiceRouter.hasUserInfo());
        assertNull(state.userByPhone(PHONE));
    }

    /** Signs PHONE in through the view model; returns the session token kept. */
    private String signIn() {
        LoginViewModel model = new LoginViewModel();
        model.sendVerifyCode(PHONE);
        // The wait makes sure the stub server has issued a code before it is read and sent back.
        assertTrue(TestApp.waitUntil(() -> state.smsCode(PHONE) != null, 5000));
        model.loginWithPhone(PHONE, state.smsCode(PHONE));
        // The session token is cached under kyb_login_token; asserting that the server knows it
        // protects later lookups by token.
        assertTrue(TestApp.waitUntil(LoginServiceRouter::hasUserInfo, 5000));
        String token = CacheStore.getString("kyb_login_token");
        assertNotNull(state.userByToken(token));
        return token;
    }

    /** A tap past ClickUtils' one-second guard, which a test's earlier tap would trip. */
    private static void tap(View view) throws Exception {
        // lastClickTime is static, so it is set with a null target; zero puts the last click far
        // enough back for the next click to pass.
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        view.performClick();
    }
}
