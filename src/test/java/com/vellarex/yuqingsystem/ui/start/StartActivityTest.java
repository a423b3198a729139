/*
 * Robolectric tests of which screen the app opens after StartActivity. Each test calls startApp,
 * which grants StartActivity's requested permissions and waits until some activity has been
 * started, and then asserts what that activity is. Before launching, the tests shape the outcome
 * through StubServer state: a signed-in user, the latest version the server reports, or a session
 * token the server no longer holds. nextScreen removes the queued started intent. That matters in
 * the second test, because its second startApp waits on peekNextStartedActivity and would pass at
 * once if the first intent were still queued.
 */
package com.vellarex.yuqingsystem.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.yuqingsystem.ui.login.LoginActivity;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.vellarex.yuqingsystem.ui.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * JUnit runs this before each test. The tests below change StubServer state in place, so they
     * depend on this call to start from the same state.
     */
    @Before
    public void setUp() {
        AppDriver.freshServer();
    }

    @Test
    public void freshInstallShowsWelcomePagesThenLogin() {
        // No signIn happens before launch here, unlike in the other two tests.
        startApp();
        Activity welcome = AppDriver.next();
        assertTrue(welcome instanceof WelcomeActivity);

        ViewPager pager = welcome.findViewById(R.id.welcome_vp);
        // Index 3 is taken as the last welcome page, and false skips the scroll animation. idle is
        // called so the pager's children reflect the jump before they are scanned.
        pager.setCurrentItem(3, false);
        AppDriver.idle();
        View lastPage = null;
        // ViewPager child order need not match page order, so the last page is found as the child
        // with a click listener rather than by index.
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

    @Test
    public void savedSessionQuickLogsInAndOneTheServerForgotGoesToLogin() {
        // With latestVersion at 1.0 the saved session leads to MainActivity. The third test leaves
        // the version as seeded and lands on LoginActivity with an update dialog instead.
        AppDriver.signIn("admin");
        // Every write to the shared StubServer state in these tests is made under the
        // StubServer.class lock.
        synchronized (StubServer.class) {
            StubServer.state().version.latestVersion = "1.0";
        }
        startApp();
        assertEquals(MainActivity.class.getName(), nextScreen());

        synchronized (StubServer.class) {
            // The server's token for admin is replaced, so the token the app saved at signIn no
            // longer matches and the second launch must end at LoginActivity.
            StubServer.state().user("admin").sessionToken = "token-of-another-login";
        }
        startApp();
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void aNewerVersionIsOfferedOnTheLoginScreen() {
        AppDriver.signIn("admin");
        startApp();
        Activity login = AppDriver.next();
        assertEquals(LoginActivity.class, login.getClass());
        Dialog update = ShadowDialog.getLatestDialog();
        // The update dialog is identified by the text in its window, and the login button must
        // still be enabled while it is up.
        assertTrue(AppDriver.texts(update.getWindow().getDecorView()).contains("版本更新"));
        assertTrue(login.findViewById(R.id.login_login_btn).isEnabled());
    }

    /** Launches the app as the launcher does and waits until it has started its next screen. */
    private static void startApp() {
        StartActivity start = AppDriver.launch(StartActivity.class);
        // The wait uses peekNextStartedActivity, which leaves the intent queued for nextScreen or
        // the caller to take.
        AppDriver.grantRequestedPermissions(start);
        AppDriver.waitFor("the next screen",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /**
     * Removes the next started intent and returns its target class name, so each call consumes one
     * launch.
     */
    private static String nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }
}
