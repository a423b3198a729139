/*
 * Walks the change-password screen, opened from the settings tab, through its local checks, one
 * refusal from the server and one success. It then proves the change by logging in again. submit
 * fills all three fields and taps the tick, and returns only the toast shown during that tap. The
 * local checks therefore report at once, while the server's answers are awaited separately with
 * waitFor. The last part launches LoginActivity: the old password is refused, and the new one
 * starts MainActivity.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.changepwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.yuqingsystem.ui.login.LoginActivity;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.vellarex.yuqingsystem.ui.setting.SettingsTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePWDActivityTest {

    @Test
    public void checksTheFormAndTheOldPasswordThenTheNextLoginNeedsTheNewOne() {
        AppDriver.freshServer();
        MainActivity main = SettingsTab.open("analyst");
        Activity pwd = SettingsTab.tap(main, R.id.setting_change_pwd_rl);

        // The local checks run in a fixed order: empty old password, empty new password, new equal
        // to old, empty confirm, confirm not matching. Each case fills just enough fields to pass
        // the checks before it.
        assertEquals("请输入原密码", submit(pwd, "", "", ""));
        assertEquals("请输入新密码", submit(pwd, "analyst123", "", ""));
        assertEquals("新密码与原密码相同", submit(pwd, "analyst123", "analyst123", ""));
        assertEquals("请再次输入新密码", submit(pwd, "analyst123", "new-456", ""));
        assertEquals("新密码不相符，请确认", submit(pwd, "analyst123", "new-456", "new-457"));

        // The old password "analyst12" is one character short of the current "analyst123". It
        // passes every local check, so the request reaches the server, and the refusal arrives
        // later as a toast.
        submit(pwd, "analyst12", "new-456", "new-456");
        AppDriver.waitFor("the server's answer", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Application app = RuntimeEnvironment.getApplication();
        // After the refusal, the password screen and the main screen both stay open and no new
        // activity is started, so the session survives.
        assertFalse("a wrong old password keeps the session", pwd.isFinishing() || main.isFinishing()
                || shadowOf(app).peekNextStartedActivity() != null);

        submit(pwd, "analyst123", "new-456", "new-456");
        // Success finishes the screen. The toast checked next is the one the server's answer
        // produced.
        AppDriver.waitFor("the change", pwd::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = AppDriver.launch(LoginActivity.class);
        // The old password is tried first and must now be refused by the server.
        login(login, "analyst123");
        AppDriver.waitFor("the old password refused", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(login, "new-456");
        // Peeking leaves the started intent queued, so the next line can take it and check its
        // class.
        AppDriver.waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Fills the form, taps the tick and gives the toast it shows at once. */
    private static String submit(Activity pwd, String old, String fresh, String confirm) {
        ((EditText) pwd.findViewById(R.id.password_modify_old_et)).setText(old);
        ((EditText) pwd.findViewById(R.id.password_modify_new_et)).setText(fresh);
        ((EditText) pwd.findViewById(R.id.password_modify_new_confirm_et)).setText(confirm);
        // The reset drops earlier toasts, so the value returned belongs to this tap alone.
        ShadowToast.reset();
        pwd.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The user name is always "analyst"; only the password changes between calls.
     */
    private static void login(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.login_username_et)).setText("analyst");
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_login_btn).performClick();
    }
}
