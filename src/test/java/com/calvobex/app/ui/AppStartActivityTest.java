/*
 * Tests the start screen's consent and startup paths against the stub server. A first launch shows
 * the privacy dialog. Accepting it stores consent in CacheStore, loads the config and opens the
 * guide, while declining twice finishes the screen without storing anything. With consent stored
 * from an earlier launch, no dialog appears and MainActivity opens with its tab bar. A stopped
 * server or no network ends in an error dialog whose button closes the screen.
 */
package com.calvobex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.view.View;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.calvobex.app.view.UiTabLayout;
import com.calvobex.base.config.ConfigHelper;
import com.calvobex.base.privacy.PrivacyDialogHelper;
import com.calvobex.base.ui.WebViewActivity;
import com.calvobex.kyb.R;
import com.calvobex.kyb.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cache.CacheStore;
import stubserver.KybServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {
    /**
     * Each test gets the stub server from TestApp; one test stops it to make the startup requests
     * fail.
     */
    private KybServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    private AppStartActivity launch() {
        // Builds an intent like the one the launcher sends: MAIN action, LAUNCHER category and an
        // explicit component.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), AppStartActivity.class.getName());
        return TestApp.launch(AppStartActivity.class, intent);
    }

    private static String text(Dialog dialog, int id) {
        // Reads a TextView inside the dialog by id; a wrong id throws NullPointerException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchShowsThePrivacyConsent() {
        AppStartActivity activity = launch();
        Dialog dialog = TestApp.dialog();
        assertTrue(dialog.isShowing());
        // The title must come from resources, and the content must name both documents with no
        // "##" marker left in it.
        assertEquals(activity.getString(R.string.main_privacy_title), text(dialog, R.id.tv_title));
        String content = text(dialog, R.id.tv_content);
        assertTrue(content.contains("《隐私政策》和《用户协议》"));
        assertFalse(content.contains("##"));
        // The confirm and cancel labels are checked as fixed strings.
        assertEquals("同意", text(dialog, R.id.tv_confirm));
        assertEquals("不同意", text(dialog, R.id.tv_cancel));
    }

    @Test
    public void acceptingStoresConsentFetchesConfigAndOpensTheGuide() {
        AppStartActivity activity = launch();
        TestApp.dialog().findViewById(R.id.tv_confirm).performClick();
        // The consent flag is written at once, on the click itself, before any network work
        // finishes.
        assertTrue(CacheStore.getBoolean(PrivacyDialogHelper.agreedKey, false));
        // Finishing waits for startup work, so the test polls for up to 5 seconds before checking
        // which screen came next.
        assertTrue(TestApp.waitUntil(activity::isFinishing, 5000));
        assertEquals(AppGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A non-empty lesson page goal shows that the config came back from the stub server.
        assertFalse(ConfigHelper.getInstance().getLessonPageGoal().isEmpty());
    }

    @Test
    public void decliningTwiceEndsTheApp() {
        AppStartActivity activity = launch();
        TestApp.dialog().findViewById(R.id.tv_cancel).performClick();
        // The first refusal opens a second, warning dialog instead of closing.
        Dialog warning = TestApp.dialog();
        assertTrue(warning.isShowing());
        assertTrue(text(warning, R.id.tv_content).startsWith("我们需要您同意《隐私政策》和《用户协议》"));
        warning.findViewById(R.id.tv_cancel).performClick();
        // Refusing again finishes the screen, and no consent is stored.
        assertTrue(activity.isFinishing());
        assertFalse(CacheStore.getBoolean(PrivacyDialogHelper.agreedKey, false));
    }

    @Test
    public void policyLinkOpensTheWebPage() {
        AppStartActivity activity = launch();
        TextView content = TestApp.dialog().findViewById(R.id.tv_content);
        // The first ClickableSpan in the content is the privacy policy link; calling onClick
        // directly stands in for a tap.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The page address travels in the "url" extra of the WebViewActivity intent.
        assertEquals("https://app.example/privacy_zh.html", intent.getStringExtra("url"));
    }

    @Test
    public void consentFromAnEarlierLaunchOpensMainWithItsTabBar() {
        // Stores consent in advance, so the launch must skip the dialog, or at least not show it.
        TestApp.agreePrivacy();
        AppStartActivity activity = launch();
        assertTrue(TestApp.dialog() == null || !TestApp.dialog().isShowing());
        assertTrue(TestApp.waitUntil(activity::isFinishing, 5000));
        Activity main = TestApp.next(activity);
        assertTrue(main instanceof MainActivity);
        UiTabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The tab bar is visible and holds three child views.
        assertEquals(3, tabs.getChildCount());
    }

    @Test
    public void serverDownShowsTheErrorDialogAndConfirmingClosesTheScreen() {
        // The server is stopped before launch, so the startup request fails and the error dialog
        // comes only after it; the test polls for up to 10 seconds.
        server.stop();
        TestApp.agreePrivacy();
        AppStartActivity activity = launch();
        assertTrue(TestApp.waitUntil(() -> TestApp.dialog() != null && TestApp.dialog().isShowing(), 10000));
        Dialog dialog = TestApp.dialog();
        assertNotNull(dialog.findViewById(R.id.tv_know));
        dialog.findViewById(R.id.tv_know).performClick();
        // Confirming the error dialog finishes the start screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkShowsTheNetworkErrorDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report that it is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestApp.agreePrivacy();
        Activity activity = launch();
        Dialog dialog = TestApp.dialog();
        // The network dialog is checked right after launch without waiting, so it appears before
        // any request is made.
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.base_loading_net_error), text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.tv_know).performClick();
        assertTrue(activity.isFinishing());
    }
}
