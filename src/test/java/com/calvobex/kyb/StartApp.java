/*
 * Drives the whole app inside Robolectric, keeping its own stack of activities in place of the
 * system's task. Every step ends with follow(), which creates the activities the top one started,
 * stops covered ones, destroys finished ones and hands results back. Steps that look for a view go
 * through windows() and find(), which search the top activity's window and its dialogs from the
 * topmost down. shot() draws those same windows into one bitmap and writes the bitmap and a
 * view-tree dump, numbered by shots.
 */
package com.calvobex.kyb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvobex.kyb.testing.Device;
import com.calvobex.kyb.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.KybServer;
import stubserver.KybState;

/**
 * The start command (mvn -q test -Pstart): starts the server replacement, then the app through the
 * manifest's launcher as a device would, runs the steps of -Dstart.steps (default "wait:3000,shot")
 * and writes each screen shot as a PNG and a text dump of its view tree into target/start/.
 * Steps: wait:MS, tap:TEXT, id:VIEW_ID_NAME, swipe:VIEW_ID_NAME (to the next page), link:URI (opened
 * as another app would), type:VIEW_ID_NAME=TEXT ({sms} is the code of the last SMS the server
 * replacement sent), grant, deny (the system permission dialog), say:TEXT, fail:ERROR_CODE (the
 * recognizer), back, relaunch, shot. The device's part is com.calvobex.kyb.testing.Device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {
    /**
     * The app's activities, bottom to top; top() is the last entry.
     */
    private final List<Activity> stack = new ArrayList<>();
    /** Each screen's lifecycle, driven as the system would: covered screens stop, finished ones are destroyed. */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Activities already paused and stopped, so follow never stops one twice and knows which to
     * restart when it comes back on top.
     */
    private final Set<Activity> stopped = new HashSet<>();
    /**
     * Maps an activity started for a result to the activity that asked, until it finishes.
     */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final File out = new File("target/start");
    /**
     * Counts shots to prefix file names, so the third shot of MainActivity is 03-MainActivity.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        KybServer server = KybServer.start(KybServer.DEFAULT_PORT);
        // the host has no media decoder: every clip "plays" for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        out.mkdirs();
        launch();
        // Steps are split on commas, so the text of a tap: or type: step cannot contain one.
        for (String step : System.getProperty("start.steps", "wait:3000,shot").split(",")) {
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            // Steps matching no branch do nothing, but follow() below still runs for them.
            if (step.startsWith("wait:")) {
                TestApp.runFor(Long.parseLong(arg));
            } else if (step.startsWith("tap:")) {
                // The text must match exactly and the view must be shown; the first match from the
                // topmost window is tapped.
                click(find(v -> v instanceof TextView && arg.contentEquals(((TextView) v).getText()) && v.isShown()), step);
            } else if (step.startsWith("id:")) {
                click(find(v -> v.getId() == id(arg) && v.isShown()), step);
            } else if (step.startsWith("type:")) {
                // The view id is the part before the first '=' and the text is everything after
                // it, so the text may itself contain '='.
                String name = arg.substring(0, arg.indexOf('='));
                View field = find(v -> v instanceof TextView && v.getId() == id(name) && v.isShown());
                if (field == null) {
                    throw new IllegalStateException("no field to type into for " + step);
                }
                field.requestFocus();
                ((TextView) field).setText(arg.substring(arg.indexOf('=') + 1).replace("{sms}", lastSms(server)));
            } else if (step.startsWith("swipe:")) {
                swipe(find(v -> v.getId() == id(arg) && v.isShown()), step);
            } else if (step.equals("grant") || step.equals("deny")) {
                Device.answerPermissions(top(), step.equals("grant"));
            } else if (step.startsWith("say:")) {
                Device.say(arg);
            } else if (step.startsWith("fail:")) {
                Device.fail(Integer.parseInt(arg));
            } else if (step.equals("back")) {
                top().onBackPressed();
            } else if (step.startsWith("link:")) {
                // CATEGORY_BROWSABLE limits resolution to activities that accept links from a
                // browser.
                open(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE));
            } else if (step.equals("relaunch")) {
                // Every screen is finished, follow() destroys them all and empties the stack, and
                // only then does the launcher intent start the app afresh.
                for (Activity activity : stack) {
                    activity.finish();
                }
                follow();
                launch();
            } else if (step.equals("shot")) {
                shot();
            }
            // Runs after every step, so the next step sees the screen the app moved to.
            follow();
        }
    }

    private static int id(String name) {
        // getIdentifier returns 0 for a name the app's resources do not have.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.calvobex.kyb");
    }

    /** The code of the last SMS the server replacement sent, as the phone's messages show it. */
    private static String lastSms(KybServer server) {
        // Keeps the last code in the map's iteration order, and "" when there is none.
        String code = "";
        for (KybState.SmsCode sms : server.state().smsCodes.values()) {
            code = sms.code;
        }
        return code;
    }

    private void launch() {
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the app's activity that the manifest gives the intent, as the launcher or another app would. */
    private void open(Intent intent) {
        // Restricting the intent to the app's package means only the manifest's activities can
        // match; the first match is used, and an intent nothing matches throws.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        // NEW_TASK is added as for a start from outside any activity.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        stack.add(start(intent));
        follow();
    }

    private Activity start(Intent intent) {
        try {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates the activities the app started, stops covered ones and destroys finished ones, as the
     * system would; one started for a result hands it to the activity that asked when it finishes.
     */
    private void follow() {
        // The first 200 ms let the app's posted work start activities before the queue is read.
        TestApp.runFor(200);
        ShadowActivity.IntentForResult next;
        // Each started activity becomes the top, so the activities it starts are read next;
        // intents without a component are consumed and dropped.
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null) {
                Activity caller = top();
                stack.add(start(next.intent));
                // Robolectric records a plain startActivity with request code -1, so only starts
                // for a result are remembered.
                if (next.requestCode >= 0) {
                    callers.put(top(), caller);
                }
                TestApp.runFor(200);
            }
        }
        // Iterates a copy because finished activities are removed from the stack inside the loop.
        for (Activity activity : new ArrayList<>(stack)) {
            if (activity.isFinishing()) {
                // An activity already stopped is only removed from stopped; any other one is
                // paused and stopped first.
                if (!stopped.remove(activity)) {
                    controllers.get(activity).pause().stop();
                }
                Activity caller = callers.remove(activity);
                if (caller != null) {
                    // The result is handed to the caller before the finished activity is
                    // destroyed.
                    shadowOf(caller).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                }
                controllers.remove(activity).destroy();
                stack.remove(activity);
            }
        }
        for (Activity activity : stack) {
            // Example: after back finishes B on top of A, A is top again and already stopped, so
            // it is restarted and resumed.
            if (activity != top() && stopped.add(activity)) {
                controllers.get(activity).pause().stop();
            } else if (activity == top() && stopped.remove(activity)) {
                controllers.get(activity).restart().resume();
            }
        }
    }

    private Activity top() {
        // Throws when the stack is empty.
        return stack.get(stack.size() - 1);
    }

    private interface Match {
        boolean test(View view);
    }

    /** The windows bottom to top: the top activity's, then the dialogs it shows. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        windows.add(top().getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog built on a wrapped context is unwrapped until its Activity, so it still
            // counts for the top activity.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == top()) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        return windows;
    }

    private View find(Match match) {
        List<View> windows = windows();
        // Searching the topmost window first lets a dialog's views win over the activity beneath
        // it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first in child order; the first view that matches is returned.
     */
    private View find(View view, Match match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void click(View view, String step) {
        if (view == null) {
            throw new IllegalStateException("nothing to tap for " + step);
        }
        // Climbs to the nearest clickable ancestor, so tapping a label inside a clickable row
        // clicks the row.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A finger drawn from right to left across the view, as a swipe to the next page. */
    private void swipe(View view, String step) {
        if (view == null) {
            throw new IllegalStateException("nothing to swipe for " + step);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        // For a view 720 px wide at x 0 (360dp at xhdpi), the finger moves from 576 to 144 in ten
        // steps of 43.2 px.
        float from = at[0] + view.getWidth() * 0.8f;
        float to = at[0] + view.getWidth() * 0.2f;
        long down = SystemClock.uptimeMillis();
        // Events go to the root view in window coordinates, so parents such as a pager can
        // intercept them as on a device.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            TestApp.runFor(20);
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, from + (to - from) * i / 10, y, 0));
        }
    }

    /** Draws every window from the bottom up, dimming behind dialogs, and dumps their view trees. */
    private void shot() throws Exception {
        if (stack.isEmpty()) {
            System.out.println("screen: none (the app has closed every screen)");
            return;
        }
        View screen = top().getWindow().getDecorView();
        // The bitmap is the size of the top activity's window, filled white first.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        String name = String.format("%02d-%s", ++shots, top().getClass().getSimpleName());
        File png = new File(out, name + ".png");
        File txt = new File(out, name + ".txt");
        try (PrintWriter dump = new PrintWriter(txt, "UTF-8")) {
            for (View window : windows()) {
                int x = 0;
                int y = 0;
                if (window.getLayoutParams() instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
                    if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                        // The dim alpha is dimAmount times 255, so 0.6 gives 153.
                        canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                    }
                    // Windows not pinned to the top, or shorter than the screen, are centred: a
                    // 400 px dialog on a 1520 px screen gets y = 560.
                    if ((lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.TOP || window.getHeight() < screen.getHeight()) {
                        x = (screen.getWidth() - window.getWidth()) / 2;
                        y = (screen.getHeight() - window.getHeight()) / 2;
                    }
                }
                // The translation is saved and restored per window, so each window starts from the
                // origin.
                canvas.save();
                canvas.translate(x, y);
                window.draw(canvas);
                canvas.restore();
                dump.println("window " + window.getClass().getSimpleName() + " at " + x + "," + y);
                dump(dump, window, "  ");
            }
        }
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        System.out.println("views:  " + txt.getAbsolutePath());
    }

    private void dump(PrintWriter dump, View view, String indent) {
        // Views that are not visible are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry throws, and the line is then written without a
                // name.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each view stays on one dump line.
            line.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        dump.println(line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']'));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(dump, ((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
