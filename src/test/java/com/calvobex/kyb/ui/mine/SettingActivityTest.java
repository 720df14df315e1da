/*
 * Robolectric tests for the settings area: logging out, deleting the account, the about screen and
 * the content report screen. setUp starts the stub server, signs out and subscribes to the default
 * EventBus. It then waits until the remote config has a non-empty tip-off text, which the report
 * screen shows as its title. Logging out and deleting each go through a dialog that TestApp.dialog
 * reaches. The tests confirm or cancel that dialog, then check the stored login state, the
 * server's users and the loginEvents count.
 */
package com.calvobex.kyb.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvobex.base.config.ConfigHelper;
import com.calvobex.base.event.BaseLoginResultEvent;
import com.calvobex.base.utils.PackageUtils;
import com.calvobex.kyb.R;
import com.calvobex.kyb.testing.TestApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.services.LoginServiceRouter;
import stubserver.KybServer;
import stubserver.KybState;

/** Settings, log out, delete account, about and content report. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private KybServer server;
    /**
     * Counts BaseLoginResultEvent posts; a finished log out or deletion adds one, while a
     * cancelled or failed one adds none.
     */
    private int loginEvents;

    @Subscribe
    public void onLogin(BaseLoginResultEvent event) {
        loginEvents++;
    }

    @Before
    public void setUp() {
        server = TestApp.server();
        LoginServiceRouter.clearLoginInfo();
        EventBus.getDefault().register(this);
        ConfigHelper.getInstance().fetchConfig(null);
        // fetchConfig runs asynchronously; without this wait, the report title check could read an
        // empty tip-off.
        assertTrue(TestApp.waitUntil(() -> !ConfigHelper.getInstance().getTipOff().isEmpty(), 5000));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static <T extends Activity> T open(Class<T> type) {
        return TestApp.launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void logOutAsksFirst() {
        Signed.in(server);
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.tv_logout).performClick();
        TestApp.dialog().findViewById(R.id.tv_cancel).performClick();
        // Cancel leaves the stored user in place.
        assertTrue(LoginServiceRouter.hasUserInfo());

        settings.findViewById(R.id.tv_logout).performClick();
        TestApp.dialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(LoginServiceRouter.hasUserInfo());
        // Logging out leaves the nickname as an empty string.
        assertEquals("", LoginServiceRouter.getNickname());
        assertEquals(1, loginEvents);
    }

    @Test
    public void deletingTheAccountLeavesNoUserBehind() {
        Signed.in(server);
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.rl_log_off).performClick();
        Activity logoff = TestApp.next(settings);
        assertTrue(logoff instanceof AccountLogoffActivity);
        assertTrue(text(logoff, R.id.tv_remove_introduce).startsWith("注销账号后，以下信息将被永久删除且无法恢复：\n1. "));

        // refused while the server is away: the user stays
        server.stop();
        // The failure shows only as some toast, since its text is not asserted, and the logoff
        // screen stays open.
        logoff.findViewById(R.id.tv_account_remove).performClick();
        TestApp.dialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestApp.waitUntil(() -> TestApp.toast() != null, 8000));
        assertTrue(LoginServiceRouter.hasUserInfo());
        assertFalse(logoff.isFinishing());

        server = TestApp.server();
        // Signs in on the server just returned; the deletion below removes this user.
        KybState.User again = Signed.in(server);
        logoff.findViewById(R.id.tv_account_remove).performClick();
        TestApp.dialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestApp.waitUntil(logoff::isFinishing, 5000));
        // Success finishes the logoff screen with RESULT_OK, and afterwards the server holds no
        // user under that phone or id.
        assertEquals(Activity.RESULT_OK, shadowOf(logoff).getResultCode());
        assertFalse(LoginServiceRouter.hasUserInfo());
        assertNull(server.state().userByPhone(Signed.PHONE));
        assertFalse(server.state().users.containsKey(again.id));
        // One event in all, because the failed attempt posted none.
        assertEquals(1, loginEvents);
    }

    @Test
    public void aboutShowsTheTipAndVersionAndTheReportMailCarriesTheUser() {
        AboutActivity about = open(AboutActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertEquals("口语宝，陪你开口说英语。\n每天十分钟，和AI伙伴练出地道口语。", text(about, R.id.tv_tip));
        // The version line follows the app's own version name from PackageUtils.
        assertEquals("版本号：" + PackageUtils.getVersionName(), text(about, R.id.tv_version));

        KybState.User user = Signed.in(server);
        ContentReportActivity report = open(ContentReportActivity.class);
        // The report title is the tip-off text that setUp waited for.
        assertEquals(ConfigHelper.getInstance().getTipOff(), text(report, R.id.tv_content_title));
        assertTrue(text(report, R.id.tv_content_subtitle).contains("kouyubao@example.com"));
        // The subtitle carries the signed-in user's userCode, which the mail body repeats on its
        // own line.
        assertTrue(text(report, R.id.tv_content_subtitle).contains("UserId:" + user.userCode));
        report.findViewById(R.id.tv_send_email).performClick();
        Intent mail = shadowOf(report).getNextStartedActivity();
        // The mail uses ACTION_SENDTO with a mailto: data URI, a body that contains the user line,
        // and a fixed subject.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:kouyubao@example.com", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\nUserId:" + user.userCode));
        assertEquals("KouYuBao举报", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
