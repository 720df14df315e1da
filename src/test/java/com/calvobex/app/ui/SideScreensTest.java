/*
 * Robolectric smoke tests that build each screen directly, with Robolectric.buildActivity or a
 * bare FragmentActivity host, and check it after a single step.
 */
package com.calvobex.app.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.calvobex.kyb.R;
import com.calvobex.kyb.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.binding.MyWorksFragmentBinding;

/** The screens no other screen opens: the hot-start ad, contribution and the works tab. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    @Test
    public void theHotStartAdClosesItsScreenWhenNoAdNetworkAnswers() {
        HotAdActivity activity = Robolectric.buildActivity(HotAdActivity.class).setup().get();
        // This class starts no server replacement, so the activity must give up and be finishing
        // after 100 ms of TestApp.runFor.
        TestApp.runFor(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contributionClosesOnBack() {
        ContributionActivity activity = Robolectric.buildActivity(ContributionActivity.class).setup().get();
        activity.findViewById(R.id.con_btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWorksTabShowsItsLayout() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyWorksFragment fragment = new MyWorksFragment();
        // commitNow attaches the fragment and creates its view before returning, so getView below
        // is not null; android.R.id.content is the host's root container.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // bind reads the pager out of the fragment's view, and a non-null workViewPager shows the
        // works layout was inflated.
        assertNotNull(MyWorksFragmentBinding.bind(fragment.getView()).workViewPager);
    }
}
