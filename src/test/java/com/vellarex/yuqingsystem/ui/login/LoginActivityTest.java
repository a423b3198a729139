/*
 * Tests the login screen against a fresh server. It checks that empty fields are refused with
 * field errors and a wrong password with the server's toast. With the right password, the session
 * and user details are saved in preferences and the main screen opens. Each test launches a new
 * LoginActivity in setUp, and tapLogin fills both fields before tapping.
 */
package com.vellarex.yuqingsystem.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        AppDriver.freshServer();
        login = AppDriver.launch(LoginActivity.class);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        // With both fields empty, the username error is asserted. Then, with a username but no
        // password, the password error is asserted.
        tapLogin("", "");
        assertEquals("账号不能为空", field(R.id.login_username_et).getError().toString());
        tapLogin("admin", "");
        assertEquals("密码不能为空", field(R.id.login_password_et).getError().toString());

        tapLogin("admin", "admin12");
        AppDriver.waitFor("the server's answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused password, no activity was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theRightPasswordKeepsTheSessionAndOpensMain() {
        tapLogin("analyst", "analyst123");
        // peek waits without taking the intent off the queue, so the get below can still read it.
        AppDriver.waitFor("the main screen",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        ABPrefsUtil prefs = ABPrefsUtil.getInstance();
        // The stored token equals the analyst's token in the server state, and the user id 102,
        // type 1 and recommend flag come from the login answer.
        assertEquals(StubServer.state().user("analyst").sessionToken, prefs.getString("pre_sessionToken"));
        assertEquals("analyst", prefs.getString("pre_username"));
        assertEquals(102, prefs.getInt("pre_user_id", 0));
        assertEquals(1, prefs.getInt("pre_userType", 0));
        assertTrue(prefs.getBoolean("pre_recommend_module", false));
    }

    /**
     * Both fields are set on every call, replacing what an earlier call typed.
     */
    private void tapLogin(String name, String password) {
        field(R.id.login_username_et).setText(name);
        field(R.id.login_password_et).setText(password);
        login.findViewById(R.id.login_login_btn).performClick();
    }

    private EditText field(int id) {
        return login.findViewById(id);
    }
}
