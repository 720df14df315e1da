package com.calvobex.kyb.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.privacy.PrivacyDialogHelper;
import com.calvobex.kyb.R;
import com.calvobex.login.LoginApi;
import com.calvobex.login.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cache.CacheStore;
import stubserver.KybServer;
import stubserver.KybState;

/**
 * What the tests share: the server replacement, running the main looper while background work
 * (network, timers) goes on, following started activities as the system would, and finding views.
 */
public final class TestApp {

    private TestApp() {
    }

    /** The server replacement on the port the app's base URL names, with fresh state. */
    public static KybServer server() {
        try {
            KybServer server = KybServer.start(KybServer.DEFAULT_PORT);
            server.state().reset();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; false after timeoutMs. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Lets ms of app time pass on the main looper. */
    public static void runFor(long ms) {
        waitUntil(() -> false, ms);
    }

    public static void agreePrivacy() {
        CacheStore.putBoolean(PrivacyDialogHelper.agreedKey, true);
    }

    /** Signs in by phone and the SMS code the server issued, as the login page does; the server's user. */
    public static KybState.User signIn(KybServer server, String phone) {
        LoginApi login = ApiCreator.getInstance().createService(LoginApi.class);
        login.sendSmsCode(phone).blockingFirst();
        UserSession.getInstance().saveUserInfo(login.loginByPhoneCode(phone,
                server.state().smsCode(phone)).blockingFirst().getData());
        return server.state().userByPhone(phone);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that from started last, created as the system would; null when it started none. */
    public static Activity next(Activity from) {
        Intent intent = nextIntent(from);
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the latest toast, plain or the app's own (its toast_tip view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.toast_tip)).getText().toString();
    }

    /** The intent of the activity that from (or the application) started last; null when none. */
    public static Intent nextIntent(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        return intent == null || intent.getComponent() == null ? null : intent;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first view under root whose text is exactly text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
