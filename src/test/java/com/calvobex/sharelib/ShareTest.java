/*
 * Robolectric tests drive the share library with WeChat absent and check what the user would see:
 * toasts read through TestApp, callbacks logged into the shared events list, clipboard contents
 * and whether dialogs are still showing. Each test gets a fresh resumed FragmentActivity from
 * setUp. The helpers bitmap and png supply an 8x8 red image, either in memory or written as a PNG
 * file. Image shares, URL downloads and the type 1 template share report their result later, so
 * those checks poll TestApp.waitUntil for up to 5000 ms, while the other checks run straight after
 * the call.
 */
package com.calvobex.sharelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.calvobex.ShareServiceProvider;
import com.calvobex.base.application.BaseApplication;
import com.calvobex.base.entity.PreOrderInfo;
import com.calvobex.base.views.dialog.DialogCallback;
import com.calvobex.kyb.testing.TestApp;
import com.calvobex.sharelib.bean.ShareImageObject;
import com.calvobex.sharelib.bean.ShareObject;
import com.calvobex.sharelib.bean.SharePlainTextObject;
import com.calvobex.sharelib.bean.ShareTextObject;
import com.calvobex.sharelib.bean.ShareVideoObject;
import com.calvobex.sharelib.views.ShareBoardDialog;
import com.calvobex.sharelib.views.ShareCallback;
import com.calvobex.sharelib.views.ShareDialogBuilder;
import com.calvobex.sharelib.views.ShareHelper;
import com.calvobex.sharelib.views.ShareOptionsBuilder;
import com.calvobex.sharelib.views.SharePlatform;
import com.calvobex.sharelib.views.TemplateShareAction;
import com.calvobex.sharelib.views.WechatCircleDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import share.ShareListener;

/**
 * Native graphics mode makes Bitmap.compress in png write a real PNG file instead of a shadowed
 * stub.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * These are the exact toast texts shown when WeChat is missing, and they are compared against
     * TestApp.toast() by equality.
     */
    private static final String FAILED_WECHAT = "分享到微信失败";
    private static final String INSTALL_WX = "请先安装微信";

    private FragmentActivity activity;
    /**
     * Both recorders below append to this one list, each entry being the callback name plus its
     * argument, so a single list comparison checks both order and content. JUnit builds a new test
     * instance per method, so the list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    /** Records what reaches ShareManager's callback. */
    private final ShareListener recorder = new ShareListener() {
        public void onShare(int type) { events.add("share " + type); }
        public void onSuccess(int type) { events.add("success " + type); }
        // The throwable's message is appended, so an expected entry such as "error 1 0 ..." reads
        // as type 1, reason 0, then the SDK's error text.
        public void onError(int type, int reason, Throwable t) { events.add("error " + type + " " + reason + " " + t.getMessage()); }
        public void onCancel(int type) { events.add("cancel " + type); }
    };

    /** Records what reaches a views.ShareCallback. */
    private final ShareCallback viewCallback = new ShareCallback() {
        public void onShare(SharePlatform p) { events.add("onShare " + p); }
        public void onSuccess(SharePlatform p) { events.add("onSuccess " + p); }
        public void onFailure(SharePlatform p) { events.add("onFailure " + p); }
    };

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so dialogs can be shown on a resumed activity.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void providerAnswersWithoutWeChat() {
        ShareServiceProvider provider = new ShareServiceProvider();
        assertFalse(provider.isShareEnabled());
        // the requests are handed to the WeChat API; true says nothing about the outcome
        assertTrue(provider.isWechatInstalled());
        PreOrderInfo order = new PreOrderInfo();
        order.appId = "wx0000000000000000";
        order.prepayId = "wx-prepay";
        assertTrue(provider.canShareOrder(order));

        // The text and link shares fail at once, so their toasts are asserted directly; the link
        // call with false produces the Moments failure toast rather than the chat one.
        provider.shareText(activity, "hello");
        assertEquals(FAILED_WECHAT, TestApp.toast());
        provider.shareLink(activity, "https://example.com/a", false);
        assertEquals("分享到朋友圈失败", TestApp.toast());
        provider.shareImage(activity, bitmap());
        // The bitmap share reports later, so the toast is polled before the final check.
        TestApp.waitUntil(() -> FAILED_WECHAT.equals(TestApp.toast()), 5000);
        assertEquals(FAILED_WECHAT, TestApp.toast());
    }

    @Test
    public void shareManagerReportsTheSdkOutcomeForEachBean() {
        // ShareManager is a singleton shared by every test; each share call reports through
        // recorder.
        ShareManager manager = ShareManager.getInstance();
        // The second constructor argument is the type that the callbacks echo: the expected list
        // pairs 1, 2 and 3 with these three beans in order.
        manager.share(activity, new SharePlainTextObject(104, 1, "text"), recorder);
        manager.share(activity, new ShareTextObject(100, 2, "t", "d", null, null, "https://example.com", ""), recorder);
        manager.share(activity, new ShareImageObject(101, 3, png().getPath()), recorder);
        // Each bean yields a share event and then an error, making six in total, so the whole list
        // is awaited before it is compared.
        TestApp.waitUntil(() -> events.size() == 6, 5000);
        assertEquals(List.of("share 1", "error 1 0 错误码：2008 错误信息：没有安装应用", "share 2",
                "error 2 0 错误码：2008 错误信息：没有安装应用", "share 3", "error 3 0 错误码：2008 错误信息：没有安装应用"), events);

        events.clear();
        // A bare ShareObject produces no share event, only an error with reason 2, and it arrives
        // before share returns, so no wait is needed.
        manager.share(activity, new ShareObject(100, 6), recorder);
        assertEquals(List.of("error 6 2 请拓展分享平台"), events);

        // This video bean stops with the install-WeChat toast.
        manager.share(activity, new ShareVideoObject(105, 1, "t", "d", null, png(), "", null, null, null), recorder);
        assertEquals(INSTALL_WX, TestApp.toast());
    }

    @Test
    public void templateShareByType() {
        // Types 0 and 2 to chat fail at once with the chat failure toast, while type 3 with a file
        // asks for WeChat to be installed instead.
        share(SharePlatform.WECHAT, null, 0);
        assertEquals(FAILED_WECHAT, TestApp.toast());
        assertEquals(List.of("onShare WECHAT", "onFailure WECHAT"), events);
        share(SharePlatform.WECHAT, null, 2);
        assertEquals(FAILED_WECHAT, TestApp.toast());
        share(SharePlatform.WECHAT, png(), 3);
        assertEquals(INSTALL_WX, TestApp.toast());
        // video to Moments goes out as a link
        share(SharePlatform.WECHAT_CIRCLE, png(), 3);
        assertEquals("分享到朋友圈失败", TestApp.toast());

        // Toasts and events are reset so that the polling below can only be satisfied by the type
        // 1 share, which reports later.
        ShadowToast.reset();
        events.clear();
        share(SharePlatform.WECHAT, png(), 1);
        TestApp.waitUntil(() -> events.size() == 2, 5000);
        assertEquals(List.of("onShare WECHAT", "onFailure WECHAT"), events);
        assertEquals(FAILED_WECHAT, TestApp.toast());
    }

    @Test
    public void shareBoardReportsTheTappedPlatform() {
        List<Integer> codes = new ArrayList<>();
        // Each tapped board item hands an int code to the item click listener, and codes collects
        // them.
        ShareBoardDialog dialog = new ShareDialogBuilder().setActivity(activity).setItemClickListener(codes::add).build();
        dialog.show();
        // The layout is walked by index: the container's first child is the panel and the panel's
        // second child is the row of platform items, so changing the dialog layout breaks these
        // casts.
        ViewGroup panel = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.news_share_container)).getChildAt(0);
        ViewGroup row = (ViewGroup) panel.getChildAt(1);
        assertEquals(3, row.getChildCount());
        // Tapping the middle of the three items yields code 3.
        row.getChildAt(1).performClick();
        assertEquals(List.of(3), codes);
        // The dialog is checked as gone only after 500 ms of main-looper time have run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void helperCopiesLinkAndReportsFailedImageDownload() {
        // The same builder is reused: setMode(1) is applied later, after copyLink has run with the
        // default mode.
        ShareOptionsBuilder options = new ShareOptionsBuilder().setActivity(activity).setCallback(viewCallback);
        // A copy puts the URL on the clipboard, reports onSuccess for the given platform and shows
        // the copied toast.
        ShareHelper.copyLink(options, "https://example.com/c", SharePlatform.WECHAT);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/c", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(List.of("onSuccess WECHAT"), events);
        assertEquals("复制成功", TestApp.toast());

        // single mode without a bitmap downloads the url; nothing listens on port 9
        ShareHelper.shareImage(options.setMode(1), "http://127.0.0.1:9/none.png", SharePlatform.WECHAT);
        // The failed download is reported later, so the toast is polled.
        TestApp.waitUntil(() -> "图片下载失败，请重试".equals(TestApp.toast()), 5000);
        assertEquals("图片下载失败，请重试", TestApp.toast());
    }

    @Test
    public void wechatCircleDialogNotifiesOnlyOnShareTap() {
        List<String> calls = new ArrayList<>();
        // Only onDismissed is overridden, and it is recorded so that a share tap can be told apart
        // from a plain close.
        DialogCallback callback = new DialogCallback() {
            public void onDismissed() { calls.add("dismissed"); }
        };
        WechatCircleDialog dialog = WechatCircleDialog.create(activity).setListener(callback);
        dialog.show();
        // Closing hides the dialog without calling onDismissed, which lets the same dialog be
        // shown again below.
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(calls.isEmpty());
        dialog.show();
        dialog.findViewById(R.id.share_wx_circle_layout).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("dismissed"), calls);
    }

    @Test
    public void openWeChatAndShareVideoNeedTheApp() {
        // Without WeChat, opening it only toasts the install hint, and sharing a video file that
        // does not exist shows the generic failure toast.
        ShareManager.getInstance().openWeChat(activity);
        assertEquals(INSTALL_WX, TestApp.toast());
        ShareManager.getInstance().shareVideo(activity, new File(activity.getFilesDir(), "missing.mp4").getPath());
        assertEquals("分享失败", TestApp.toast());
    }

    @Test
    public void platformConfigIsSetOnConsent() {
        // notifyDelayInit runs the initialisation held back until consent; the PlatformConfig log
        // line shows the WeChat app id was set.
        BaseApplication.getInstance().notifyDelayInit();
        assertTrue(ShadowLog.getLogsForTag("PlatformConfig").stream()
                .anyMatch(l -> l.msg.equals("setWeixin wx0000000000000000")));
    }

    /**
     * Every template share here uses the same title, text and link, so only platform, file and
     * type vary between calls.
     */
    private void share(SharePlatform platform, File file, int type) {
        TemplateShareAction.share(activity, platform, "title", "text", null, file, type, null,
                "https://example.com/s", null, null, viewCallback);
    }

    private static Bitmap bitmap() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /**
     * Writes bitmap as a PNG at quality 100 to share.png, overwriting the previous file, and wraps
     * any IO failure in a RuntimeException so callers need no throws clause.
     */
    private File png() {
        File file = new File(activity.getFilesDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
