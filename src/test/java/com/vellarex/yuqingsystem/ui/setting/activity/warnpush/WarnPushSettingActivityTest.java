/*
 * Checks that the warning-push screen shows the user's saved levels and auto-push switch from the
 * server, and sends changes back on save. It first waits on the red switch, which admin's data has
 * on, so the wait ends only once the server's settings are shown. Tapping a layout row toggles its
 * switch: red off, blue on, auto push off. Saving finishes the screen, and admin's record then
 * holds the new levels with push off.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.yuqingsystem.ui.setting.SettingsTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WarnPushSettingActivityTest {

    @Test
    public void theLevelsAndTheAutoPushSwitchLoadFromAndSaveToTheServer() {
        AppDriver.freshServer();
        Activity push = SettingsTab.tap(SettingsTab.open("admin"), R.id.setting_warn_push_rl);
        // admin's seed: levels 1 and 2, auto push on
        AppDriver.waitFor("the server's settings", () -> isOn(push, R.id.setting_push_warn_level_red_switch_btn));
        // Level 2 maps to yellow, so it shows on; level 3 maps to blue, so it shows off.
        assertTrue(isOn(push, R.id.setting_push_warn_level_yellow_switch_btn));
        assertFalse(isOn(push, R.id.setting_push_warn_level_blue_switch_btn));
        assertTrue(isOn(push, R.id.setting_push_warn_switch_btn));
        assertTrue(push.findViewById(R.id.setting_push_warn_level_layout).isShown());

        push.findViewById(R.id.setting_push_warn_level_red_layout).performClick();
        push.findViewById(R.id.setting_push_warn_level_blue_layout).performClick();
        push.findViewById(R.id.setting_auto_push_warn_layout).performClick();
        // Turning auto push off hides the level section at once, before any save.
        assertEquals(View.GONE, push.findViewById(R.id.setting_push_warn_level_layout).getVisibility());
        push.findViewById(R.id.include_title_bar_right_ibtn).performClick();

        // The success toast is checked only after the screen finishes, because the save waits for
        // the server's answer.
        AppDriver.waitFor("the save", push::isFinishing);
        assertEquals("预警通知设置成功", ShadowToast.getTextOfLatestToast());
        State.User admin = StubServer.state().user("admin");
        // Red (1) is now off and blue (3) on, so yellow's 2 and blue's 3 remain, stored in that
        // order.
        assertEquals(List.of(2, 3), admin.warnLevels);
        assertFalse(admin.warnPush);
    }

    /**
     * Reads a switch's state directly, ignoring the layout row that toggles it.
     */
    private static boolean isOn(Activity activity, int id) {
        return ((SwitchCompat) activity.findViewById(id)).isChecked();
    }
}
