package com.vellarex.yuqingsystem.ui.setting;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.yuqingsystem.ui.main.MainActivity;

/** The settings tab ("更多") of MainActivity, as the settings tests reach it. */
public final class SettingsTab {

    private SettingsTab() {
    }

    /** Signs the user in, opens MainActivity and taps its last tab, once the tab shows the user. */
    public static MainActivity open(String user) {
        AppDriver.settle();
        AppDriver.signIn(user);
        MainActivity main = AppDriver.launch(MainActivity.class);
        RadioGroup tabs = main.findViewById(R.id.include_main_tab_rg);
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                tabs.getChildAt(i).performClick();
                break;
            }
        }
        AppDriver.waitFor("the settings tab", () -> {
            TextView name = main.findViewById(R.id.setting_username_tv);
            return name != null && name.isShown() && user.contentEquals(name.getText());
        });
        return main;
    }

    /** Taps the row and starts the screen it opens. */
    public static Activity tap(Activity main, int row) {
        main.findViewById(row).performClick();
        return AppDriver.next();
    }
}
