/*
 * Robolectric tests for the account tab. openMine hosts MineFragment in a bare FragmentActivity
 * through an ActivityController, and tap clicks an entry and returns the screen it opened. The
 * guest test checks the sign-in prompt and that each account-only entry leads to LoginActivity,
 * while the agreement, terms and about entries open directly; it then signs in and out and checks
 * that the header follows. The signed-in test checks the masked name, the copy button and each
 * entry's target. It then saves a paid user and posts the pay event to check the VIP header. Every
 * test must call openMine, because tearDown winds down the controller that openMine sets.
 */
package com.calvobex.kyb.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calvobex.base.event.BaseLoginResultEvent;
import com.calvobex.base.event.BasePaySuccessEvent;
import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.UrlConfig;
import com.calvobex.base.ui.WebViewActivity;
import com.calvobex.kyb.R;
import com.calvobex.kyb.testing.TestApp;
import com.calvobex.login.LoginActivity;
import com.calvobex.login.LoginApi;
import com.calvobex.login.UserSession;
import com.ks.pay.CashierActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.services.LoginServiceRouter;
import stubserver.KybServer;
import stubserver.KybState;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MineFragmentTest {
    private KybServer server;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;

    @Before
    public void setUp() {
        server = TestApp.server();
        LoginServiceRouter.clearLoginInfo();
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy, in lifecycle order, release the host activity and its fragment.
        controller.pause().stop().destroy();
    }

    private View openMine() {
        // setup() takes the activity through create, start and resume, so commitNow can attach the
        // fragment and build its views before this returns.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MineFragment.newInstance()).commitNow();
        return host.findViewById(android.R.id.content);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Activity tap(View root, int id) {
        root.findViewById(id).performClick();
        // Returns what TestApp.next yields for host after the click; the tests check it by type or
        // through its intent.
        return TestApp.next(host);
    }

    @Test
    public void aGuestSeesTheSignInPromptAndTheEntriesThatNeedAnAccountAskForIt() {
        View root = openMine();
        assertEquals("点击登录", text(root, R.id.tv_user_name));
        assertEquals("普通用户", text(root, R.id.tv_vip_status));
        assertEquals(View.GONE, root.findViewById(R.id.iv_uid_copy).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_vip_expire_time).getVisibility());
        // When tapped by a guest, each of these ids must lead to LoginActivity instead of its own
        // screen.
        for (int id : new int[]{R.id.tv_user_name, R.id.iv_setting, R.id.tv_difficulty_selection, R.id.tv_course_review,
                R.id.tv_my_notes, R.id.cl_open_vip_area, R.id.cl_vip_identify, R.id.cl_content_report}) {
            assertTrue(tap(root, id) instanceof LoginActivity);
        }
        // these need no account
        Intent privacy = tap(root, R.id.cl_privacy_agreement).getIntent();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(UrlConfig.getPrivacyPolicyUrl(), privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        Intent terms = tap(root, R.id.cl_terms_of_service).getIntent();
        assertEquals(UrlConfig.getUserAgreementUrl(), terms.getStringExtra("url"));
        Activity about = tap(root, R.id.cl_about);
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.tv_title));

        // signing in (and out) posts the login event the tab listens to
        Signed.in(server);
        EventBus.getDefault().post(new BaseLoginResultEvent());
        // Signed.PHONE, 13800005678, shows masked with its first three and last four digits kept:
        // 138****5678.
        assertEquals("138****5678", text(root, R.id.tv_user_name));
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_uid_copy).getVisibility());
        // The test posts no event here; clearing the login cache alone puts the prompt back.
        LoginServiceRouter.clearLoginCache();
        assertEquals("点击登录", text(root, R.id.tv_user_name));
    }

    @Test
    public void aSignedInUserSeesTheirNameAndAfterPayingTheirVipTerm() {
        KybState.User user = Signed.in(server);
        View root = openMine();
        assertEquals("138****5678", text(root, R.id.tv_user_name));
        assertEquals("普通用户", text(root, R.id.tv_vip_status));
        assertEquals(View.GONE, root.findViewById(R.id.tv_vip_expire_time).getVisibility());

        root.findViewById(R.id.iv_uid_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button places the user's userCode in the clipboard's first item.
        assertEquals(user.userCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertTrue(tap(root, R.id.cl_open_vip_area) instanceof CashierActivity);
        assertTrue(tap(root, R.id.iv_setting) instanceof SettingActivity);
        assertTrue(tap(root, R.id.tv_difficulty_selection) instanceof LevelListActivity);
        assertTrue(tap(root, R.id.tv_course_review) instanceof CourseReviewActivity);
        assertTrue(tap(root, R.id.tv_my_notes) instanceof MyFavouriteActivity);
        assertTrue(tap(root, R.id.cl_content_report) instanceof ContentReportActivity);

        // the pay issue saves the paid user and posts the event
        user.isVip = true;
        // Thirty days is 2,592,000,000 ms, which is above Integer.MAX_VALUE, so the 30L keeps the
        // product in long arithmetic.
        user.vipEndMillis = server.state().now() + 30L * 24 * 3600_000L;
        // validateToken reads the paid user back from the stub server, and blockingFirst waits for
        // it on this thread before it is saved.
        UserSession.getInstance().saveUserInfo(ApiCreator.getInstance().createService(LoginApi.class)
                .validateToken().blockingFirst().getData());
        EventBus.getDefault().post(new BasePaySuccessEvent());
        TestApp.runFor(50);
        assertEquals("VIP会员", text(root, R.id.tv_vip_status));
        assertTrue(root.findViewById(R.id.cl_vip_identify).isSelected());
        // getEmail holds the expiry date shown after the prefix; the next line checks that it has
        // the yyyy-MM-dd form.
        assertEquals("会员到期：" + LoginServiceRouter.getEmail(), text(root, R.id.tv_vip_expire_time));
        assertTrue(LoginServiceRouter.getEmail().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("138****5678", text(root, R.id.tv_user_name));
    }
}
