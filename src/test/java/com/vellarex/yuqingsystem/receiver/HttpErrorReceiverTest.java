/*
 * Checks that when the stub server no longer accepts the session token the app signed in with, the
 * app clears the saved token, starts the login screen and finishes the main screen. The server's
 * record is changed before MainActivity starts, so the first requests the main screen makes
 * already carry the stale token.
 */
package com.vellarex.yuqingsystem.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.vellarex.AppDriver;
import com.vellarex.yuqingsystem.ui.login.LoginActivity;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpErrorReceiverTest {

    @Test
    public void anAnswerWithCode8LogsOut() {
        AppDriver.freshServer();
        AppDriver.signIn("admin");
        synchronized (StubServer.class) {
            StubServer.state().user("admin").sessionToken = "token-of-another-login";
        }
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = AppDriver.launch(MainActivity.class);

        // peekNextStartedActivity leaves the intent queued, so the assertion below can still take
        // it with getNextStartedActivity.
        AppDriver.waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", ABPrefsUtil.getInstance().getString("pre_sessionToken"));
        assertTrue(main.isFinishing());
    }
}
