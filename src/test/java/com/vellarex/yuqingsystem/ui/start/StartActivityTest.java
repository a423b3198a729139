package com.vellarex.yuqingsystem.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.yuqingsystem.ui.login.LoginActivity;
import com.vellarex.yuqingsystem.ui.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        AppDriver.freshServer();
    }

    @Test
    public void freshInstallShowsWelcomePagesThenLogin() {
        StartActivity start = AppDriver.launch(StartActivity.class);
        AppDriver.grantRequestedPermissions(start);
        AppDriver.waitFor("the welcome pager",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity welcome = AppDriver.next();
        assertTrue(welcome instanceof WelcomeActivity);

        ViewPager pager = welcome.findViewById(R.id.welcome_vp);
        pager.setCurrentItem(3, false);
        AppDriver.idle();
        View lastPage = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                lastPage = pager.getChildAt(i);
            }
        }
        assertNotNull("the last page takes taps", lastPage);
        lastPage.performClick();
        assertEquals(LoginActivity.class, AppDriver.next().getClass());
        assertTrue(welcome.isFinishing());
    }
}
