/*
 * Gives each Robolectric test a newly launched HostActivity in host. TestSupport.reset() runs
 * before the launch and again after the test, so every test starts from the state reset() leaves.
 */
package com.welsazo.android.learnenglishword.aa.base;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.welsazo.android.learnenglishword.aa.TestSupport.launch;
import static com.welsazo.android.learnenglishword.aa.TestSupport.reset;

/**
 * Tests that run on a HostActivity, launched afresh for each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostScreenTest {

    protected HostActivity host;

    @Before
    public void launchHost() throws Exception {
        reset();
        host = launch(HostActivity.class, null);
    }

    @After
    public void closeScreens() throws Exception {
        reset();
    }
}
