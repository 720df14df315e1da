/*
 * Opens DebugActivity the way the app does, by routing "/app/debugInfo" through Router. The intent
 * that the route starts is captured and used to launch the screen. The test then checks the build
 * values shown on screen. It also checks that the screenshot checkbox, the fps radio buttons and
 * the language list write their choices to CacheStore.
 */
package com.calvobex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.kyb.R;
import com.calvobex.kyb.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cache.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void showsTheBuildValuesAndSwitchesScreenshotFpsAndLanguage() {
        // The route starts the activity from the application context, so Robolectric records the
        // intent there instead of on an activity.
        Router.getInstance().route(RouteRequest.builder().path("/app/debugInfo").build());
        // Takes the started intent and empties that record, which is why it is read only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DebugActivity activity = TestApp.launch(DebugActivity.class, intent);

        // Channel, build, version name and version code are fixed by the test build, so these
        // strings change whenever the build config does.
        assertEquals("kouyubao", ((TextView) activity.findViewById(R.id.channelText)).getText().toString());
        assertEquals("kouyubao", ((TextView) activity.findViewById(R.id.buildText)).getText().toString());
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.versionNameText)).getText().toString());
        assertEquals("10000", ((TextView) activity.findViewById(R.id.versionCodeText)).getText().toString());
        // The user state must show the normal-user text from resources.
        assertEquals(activity.getString(R.string.main_user_normal), ((TextView) activity.findViewById(R.id.user_state)).getText().toString());

        ((CheckBox) activity.findViewById(R.id.allowScreenshot)).setChecked(true);
        // setChecked calls the listener at once, so the value is already in CacheStore when the
        // next line reads it.
        assertTrue(CacheStore.getBoolean("allow_screenshot", false));
        ((RadioButton) activity.findViewById(R.id.fps_60)).setChecked(true);
        assertEquals(60, CacheStore.getInt("customer_template_fps", 0));
        ((RadioButton) activity.findViewById(R.id.fps_30)).setChecked(true);
        // Choosing 30 after 60 overwrites the same key, so the latest choice wins.
        assertEquals(30, CacheStore.getInt("customer_template_fps", 0));

        activity.findViewById(R.id.language_switch).performClick();
        // The language button opens an AlertDialog with a list; the latest dialog's ListView is
        // taken to choose from it.
        ListView languages = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        shadowOf(languages).performItemClick(0);
        // The first entry stores "en-US" under "select_language" and the screen finishes.
        assertEquals("en-US", CacheStore.getString("select_language"));
        assertTrue(activity.isFinishing());
    }
}
