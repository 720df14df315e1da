package com.calvobex.app.ui;

import static org.junit.Assert.assertTrue;

import com.calvobex.kyb.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash ad path: no ad network answers here, so the ad screen closes itself at once. */
@RunWith(RobolectricTestRunner.class)
public class HotAdActivityTest {

    @Test
    public void theHotStartAdClosesItsScreen() {
        HotAdActivity activity = Robolectric.buildActivity(HotAdActivity.class).setup().get();
        TestApp.runFor(100);
        assertTrue(activity.isFinishing());
    }
}
