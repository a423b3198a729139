/*
 * Tests the main screen's tabs and its push registration. For each user, tapEachTab signs in,
 * launches main, taps every visible tab and records which fragment each tap shows, so the lists
 * assert both which tabs a user type gets and their order. The push test waits until the server
 * holds the app's JPush registration id for the signed-in user.
 */
package com.vellarex.yuqingsystem.ui.main;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.briefing.ui.BriefingFragment;
import com.vellarex.yuqingsystem.favorivte.TabFavoriteFragment;
import com.vellarex.yuqingsystem.recommend.fragment.RecommendListFragment;
import com.vellarex.yuqingsystem.report.fragment.ReportPageFragment;
import com.vellarex.yuqingsystem.ui.setting.fragment.SettingsFragment;
import com.vellarex.yuqingsystem.warn.fragments.TabMonitorFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppDriver.freshServer();
    }

    @Test
    public void eachUserTypeGetsItsTabsAndATapShowsTheTabsPage() {
        // Admin gets five tabs, including report and briefing, but no favorites. Analyst gets
        // favorites instead of report and briefing.
        assertEquals(List.of(TabMonitorFragment.class, RecommendListFragment.class, ReportPageFragment.class,
                BriefingFragment.class, SettingsFragment.class), tapEachTab("admin"));
        assertEquals(List.of(TabMonitorFragment.class, RecommendListFragment.class, TabFavoriteFragment.class,
                SettingsFragment.class), tapEachTab("analyst"));
        // manager: readingModular off, so no recommend tab
        assertEquals(List.of(TabMonitorFragment.class, ReportPageFragment.class, TabFavoriteFragment.class,
                SettingsFragment.class), tapEachTab("manager"));
    }

    @Test
    public void theJPushRegistrationIdIsKeptForTheUser() {
        AppDriver.signIn("manager");
        AppDriver.launch(MainActivity.class);
        // The id is read from JPush and then compared, under the server lock, with the manager's
        // mobileToken until launching main has sent it.
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        AppDriver.waitFor("the push target on the server", () -> {
            synchronized (StubServer.class) {
                return id.equals(StubServer.state().user("manager").mobileToken);
            }
        });
    }

    /** Signs the user in, opens Main and taps each shown tab, giving the page each tap shows. */
    private static List<Class<?>> tapEachTab(String user) {
        // Settling first lets the previous user's screen finish its work before the next user
        // signs in, because one test runs all three users.
        AppDriver.settle();
        AppDriver.signIn(user);
        MainActivity main = AppDriver.launch(MainActivity.class);
        RadioGroup tabs = main.findViewById(R.id.include_main_tab_rg);
        List<Class<?>> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Hidden tabs are skipped, so the result lists only the tabs shown to this user type.
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                tabs.getChildAt(i).performClick();
                // The page is read only when exactly one fragment shows, so a half-done switch is
                // not recorded.
                AppDriver.waitFor("tab " + i, () -> shownPage(main) != null);
                shown.add(shownPage(main).getClass());
            }
        }
        return shown;
    }

    /** The one page shown in the content frame, or null while a tap is still going on. */
    private static Fragment shownPage(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments added to the content frame and not hidden count. A second one means a
            // switch is under way, and null is returned so the caller keeps waiting.
            if (f.getId() == R.id.main_content_fl && f.isAdded() && !f.isHidden()) {
                if (shown != null) {
                    return null;
                }
                shown = f;
            }
        }
        return shown;
    }
}
