/*
 * Tests the settings tab of MainActivity itself: version display and update checks, the
 * recommend-push and night switches, log upload and logout. Each test starts with freshServer and
 * opens the tab as one user. Between steps the server state is changed under the StubServer.class
 * lock to steer the next answer, for example making the update mandatory or matching the current
 * version. check taps the version row and waits for a new AlertDialog that is showing. names reads
 * a dialog list's items as strings.
 */
package com.vellarex.yuqingsystem.ui.setting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.yuqingsystem.ui.login.LoginActivity;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.vellarex.yuqingsystem.ui.setting.SettingsTab;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Before
    public void setUp() {
        AppDriver.freshServer();
    }

    @Test
    public void showsTheUserAndVersionAndChecksForANewOne() {
        MainActivity main = SettingsTab.open("admin");
        // The first text under the version view is the running version, "V1.0".
        assertEquals("V1.0", AppDriver.texts(main.findViewById(R.id.setting_versioncheck_version_tv)).get(0));
        // the seed's latest version is 1.1: the silent check marks it
        AppDriver.waitFor("the new-version mark", () -> main.findViewById(R.id.setting_version_tag_iv).isShown());

        Dialog update = check(main);
        assertTrue(AppDriver.texts(update.getWindow().getDecorView()).containsAll(
                List.of("版本更新", StubServer.state().version.discription, "取消", "确定")));
        // The positive button starts a view intent for APK_VERSION_UPDATE. Idling lets that intent
        // be recorded first.
        update.findViewById(android.R.id.button1).performClick();
        AppDriver.idle();
        assertEquals(HttpServerAPI.APK_VERSION_UPDATE,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        synchronized (StubServer.class) {
            StubServer.state().version.mandatory = true;
        }
        update = check(main);
        // Once the update is mandatory, the same dialog appears without its cancel button.
        assertFalse("a mandatory update has no cancel", update.findViewById(android.R.id.button2).isShown());

        synchronized (StubServer.class) {
            StubServer.state().version.latestVersion = "1.0";
        }
        // With latest equal to current, the row answers with a toast instead of a dialog.
        main.findViewById(R.id.setting_version_rl).performClick();
        AppDriver.waitFor("the answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The new-version mark set by the earlier silent check is hidden after this answer.
        assertFalse(main.findViewById(R.id.setting_version_tag_iv).isShown());
    }

    @Test
    public void theRecommendPushAndNightSwitchesAreSavedToPrefsAndServer() {
        MainActivity main = SettingsTab.open("admin");
        SwitchCompat recommend = main.findViewById(R.id.setting_auto_push_recommend_switch_btn);
        SwitchCompat night = main.findViewById(R.id.setting_night_no_disturbing_switch_btn);
        // The starting states are recommend on and night off.
        assertTrue(recommend.isChecked());
        assertFalse(night.isChecked());

        State.User admin = StubServer.state().user("admin");
        main.findViewById(R.id.setting_auto_push_recommend_switch_layout).performClick();
        // each tap sends both switches: the second waits for the first, as two calls in flight may land in any order
        AppDriver.settle();
        main.findViewById(R.id.setting_night_no_disturbing_layout).performClick();
        // Both switches flip on tap, without waiting for the server.
        assertFalse(recommend.isChecked());
        assertTrue(night.isChecked());
        // The defaults given are the opposite of the expected values, so a missing key cannot pass
        // either check.
        assertFalse(ABPrefsUtil.getInstance().getBoolean("pre_auto_push_recommend", true));
        assertTrue(ABPrefsUtil.getInstance().getBoolean("pre_no_disturbing", false));
        AppDriver.waitFor("the settings on the server", () -> {
            synchronized (StubServer.class) {
                // The user record is read under the lock until both settings show the server
                // received them.
                return !admin.readPushSwitch && admin.nightFree;
            }
        });
    }

    @Test
    public void uploadsTheLogsPickedFromTheNewestFive() throws Exception {
        MainActivity main = SettingsTab.open("manager");
        main.findViewById(R.id.setting_upload_logs_layout).performClick();
        // With no log files present, the row only shows a toast.
        assertEquals("暂无日志", ShadowToast.getTextOfLatestToast());

        // Seven log files with ascending names plus one non-log file give more than the five that
        // can be listed.
        File dir = new File(Variables.APP_LOG_SDPATH);
        dir.mkdirs();
        for (int day = 1; day <= 7; day++) {
            new File(dir, "2025-06-0" + day + ".log").createNewFile();
        }
        new File(dir, "readme.txt").createNewFile();
        main.findViewById(R.id.setting_upload_logs_layout).performClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = pick.getListView();
        // Only .log files are listed, newest name first, and at most five of them.
        assertEquals(List.of("2025-06-07.log", "2025-06-06.log", "2025-06-05.log", "2025-06-04.log", "2025-06-03.log"),
                names(items));
        // Listing the logs also deletes the older files, as the second-oldest file shows.
        assertFalse("only the newest five are kept", new File(dir, "2025-06-02.log").exists());
        // the newest is picked already; pick the third too
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        pick.findViewById(android.R.id.button1).performClick();

        AppDriver.waitFor("the upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        List<String> kept = new ArrayList<>();
        for (State.UploadedLog log : StubServer.state().uploadedLogs) {
            kept.add(log.user + " " + log.fileName);
        }
        // Sorting makes the check independent of the order in which the uploads reach the server.
        kept.sort(null);
        // Each upload is recorded with the user who sent it.
        assertEquals(List.of("manager 2025-06-05.log", "manager 2025-06-07.log"), kept);

        // nothing ticked: the request still goes out, the server records no file and the app keeps running
        main.findViewById(R.id.setting_upload_logs_layout).performClick();
        pick = (AlertDialog) ShadowDialog.getLatestDialog();
        items = pick.getListView();
        // Tapping position 0 unticks the pre-picked newest file, leaving nothing picked.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        pick.findViewById(android.R.id.button1).performClick();
        // The dialog shown after the tap is the loading dialog; its closing marks the server's
        // answer.
        Dialog loading = ShadowDialog.getLatestDialog();
        AppDriver.waitFor("the answer", () -> !loading.isShowing());
        // The count stays at the two files from before.
        assertEquals(2, StubServer.state().uploadedLogs.size());
        assertFalse(main.isFinishing());
    }

    @Test
    public void logoutAfterTheConfirmClearsThePushTargetAndTheSession() {
        MainActivity main = SettingsTab.open("analyst");
        State.User analyst = StubServer.state().user("analyst");
        // Waits until the server holds analyst's push target, so the logout has one to clear.
        AppDriver.waitFor("the push target", () -> {
            synchronized (StubServer.class) {
                return analyst.mobileToken != null;
            }
        });
        main.findViewById(R.id.setting_logout_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).contains("警告"));
        // Only the positive button of the warning dialog logs out.
        confirm.findViewById(android.R.id.button1).performClick();

        Application app = RuntimeEnvironment.getApplication();
        AppDriver.waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // After logout the saved session token is the empty string.
        assertEquals("", ABPrefsUtil.getInstance().getString("pre_sessionToken"));
        synchronized (StubServer.class) {
            assertEquals(null, analyst.mobileToken);
        }
    }

    /** Taps the version row and gives the update dialog it opens. */
    private static Dialog check(MainActivity main) {
        // The dialog shown before the tap is kept, so one already open cannot satisfy the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.setting_version_rl).performClick();
        AppDriver.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads each list item's toString into a new list, in adapter order.
     */
    private static List<String> names(ListView items) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            names.add(items.getAdapter().getItem(i).toString());
        }
        return names;
    }
}
