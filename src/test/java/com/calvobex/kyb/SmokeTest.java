package com.calvobex.kyb;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.calvobex.appshell.ShellApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ShellApplication);
    }
}
