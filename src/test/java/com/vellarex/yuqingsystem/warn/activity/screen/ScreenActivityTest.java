/*
 * Robolectric tests of the warnings filter screen. openFilter clicks the tab's filter button,
 * rebuilds the started intent through a Parcel and launches ScreenActivity from that copy. The
 * test then taps tags, types a site name or picks dates. confirm presses the confirm button and
 * waits until the tab's rows satisfy a predicate, so every filter is judged by the list the server
 * sends back. The reset and custom-date checks each use a second filter screen opened from the
 * same MainActivity.
 */
package com.vellarex.yuqingsystem.warn.activity.screen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import com.vellarex.AppDriver;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.WarnTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {

    @Before
    public void setUp() {
        AppDriver.freshServer();
    }

    private static ScreenActivity openFilter(MainActivity main) {
        main.findViewById(R.id.warn_content_screen_menu_layout).performClick();
        // the system hands the screen a copy of the intent's menus, not the tab's own list
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setDataPosition(0) rewinds the parcel before createFromParcel reads it, and recycle
        // releases the parcel once the copy has been made.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ScreenActivity screen = (ScreenActivity) AppDriver.launch(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        // The screen is returned only after its menu titles appear among its texts.
        AppDriver.waitFor("the menus", () -> AppDriver.texts(screen).contains("预警级别"));
        return screen;
    }

    /** Taps the tag showing this text. */
    private static void tag(ScreenActivity screen, String text) {
        ((View) AppDriver.viewWithText(screen.getWindow().getDecorView(), text).getParent()).performClick();
    }

    /**
     * Confirm must finish the screen at once. The wait also needs at least one row because onDay
     * returns true for an empty list: with 0 rows its loop never runs.
     */
    private static void confirm(MainActivity main, ScreenActivity screen, String what, Predicate<Integer> rows) {
        screen.findViewById(R.id.screen_determine_bt).performClick();
        assertTrue(screen.isFinishing());
        AppDriver.waitFor(what, () -> WarnTab.rows(main).getCount() > 0 && rows.test(WarnTab.rows(main).getCount()));
        AppDriver.waitForRest(main.findViewById(R.id.warn_content_ptr_layout));
    }

    @Test
    public void filterSendsCheckedTagsSubMenusAndCustomSiteAndResetClearsThem() {
        MainActivity main = WarnTab.open("admin");
        ScreenActivity screen = openFilter(main);
        assertTrue(AppDriver.texts(screen).containsAll(List.of("预警级别", "紧急", "来源类型", "网络媒体", "发布时间", "近三天")));
        tag(screen, "重要");
        tag(screen, "一般");
        tag(screen, "网络媒体");
        assertTrue("its third level, all checked", AppDriver.texts(screen).containsAll(List.of("新闻", "论坛", "博客")));
        ((EditText) screen.findViewById(R.id.item_screen_menu_et)).setText("人民");
        // 紧急, from news, forum or blog sites, on a site named 人民...
        confirm(main, screen, "the filtered list", n -> n == 1 && "w101-16".equals(WarnTab.item(main, 0).guid));

        ScreenActivity again = openFilter(main);
        again.findViewById(R.id.screen_reset_bt).performClick();
        // Reset clears the tags and the site text, so the list returns to a full page of 10.
        confirm(main, again, "the whole list", n -> n == 10);
    }

    @Test
    public void customDatesReplaceTheTimePreset() {
        // posted as the server starts, so that today has a warning at any hour
        WarnTab.addWarning("admin", "w101-now", null, -10);
        // tmPost is formatted yyyy-MM-dd HH:mm:ss, so its first 10 characters are the day.
        String today = StubServer.state().user("admin").warning("w101-now").tmPost.substring(0, 10);
        MainActivity main = WarnTab.open("admin");
        ScreenActivity screen = openFilter(main);
        tag(screen, "今天");
        confirm(main, screen, "today's warnings", n -> onDay(main, today));

        // w101-20's day is used as both ends of a custom range, and that range replaces the today
        // preset chosen before.
        String day = StubServer.state().user("admin").warning("w101-20").tmPost.substring(0, 10);
        ScreenActivity again = openFilter(main);
        pickDate(again, R.id.header_screen_menu_time_start_tv, day);
        pickDate(again, R.id.header_screen_menu_time_end_tv, day);
        confirm(main, again, "the warnings of " + day, n -> onDay(main, day));
    }

    private static boolean onDay(MainActivity main, String day) {
        for (int i = 0; i < WarnTab.rows(main).getCount(); i++) {
            if (!WarnTab.item(main, i).tmPost.startsWith(day)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits a yyyy-MM-dd day for DatePickerDialog. Its month is 0-based, hence the minus 1, so
     * month 06 becomes 5.
     */
    private static void pickDate(ScreenActivity screen, int field, String day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1,
                Integer.parseInt(day.substring(8)));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }
}
