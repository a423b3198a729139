/*
 * Covers the warning-type filter reached from settings: picking types, the paged list it opens,
 * and the screens its rows lead to. Once both type rows are off, the tick refuses with a toast.
 * Then only the platform type is picked and the filter list opens. rows reads the list by
 * unwrapping the ListView's header/footer adapter down to the WarnListAdapter's backing list, and
 * paging is driven through the footer. Tapping a row opens WarnInfoActivity, whose next and
 * forward buttons move through neighbouring rows. A row's similar-count view starts
 * SimilarActivity with that warning's GUID.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warngtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.yuqingsystem.ui.setting.SettingsTab;
import com.vellarex.yuqingsystem.warn.activity.info.WarnInfoActivity;
import com.vellarex.yuqingsystem.warn.activity.similar.SimilarActivity;
import com.vellarex.yuqingsystem.warn.adapter.WarnListAdapter;
import com.vellarex.yuqingsystem.warn.pojo.Warning;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WarnFilterListActivityTest {

    @Test
    public void theTypeFilterListsThosePagesAndOpensDetailsAndSimilars() {
        AppDriver.freshServer();
        Activity type = SettingsTab.tap(SettingsTab.open("manager"), R.id.setting_warn_filter_layout);
        // These two taps leave no type picked, as the toast after the tick shows.
        type.findViewById(R.id.warn_type_platform_layout).performClick();
        type.findViewById(R.id.warn_type_manual_layout).performClick();
        type.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        // Only the platform type is picked again, so every listed warning must have source 2, as
        // checked below.
        type.findViewById(R.id.warn_type_platform_layout).performClick();
        Activity filter = SettingsTab.tap(type, R.id.include_title_bar_right_ibtn);

        ListView list = filter.findViewById(R.id.layout_listview_content_lv);
        // The first page fills exactly ten rows.
        AppDriver.waitFor("page 1", () -> rows(list).size() == 10);
        // a failed page 2 is asked again from the footer
        AppDriver.setOnline(false);
        AppDriver.footer(list).performClick();
        assertEquals("没有连上网络", ShadowToast.getTextOfLatestToast());
        AppDriver.setOnline(true);
        AppDriver.footer(list).performClick();
        // manager's seed: 19 of 25 warnings come from the platform (2)
        AppDriver.waitFor("page 2", () -> rows(list).size() == 19);
        // Ten rows plus nine makes nineteen, so the second page came back short of a full page and
        // the footer switches to its no-more text.
        assertEquals("没有更多了", AppDriver.footer(list).getText().toString());
        for (Warning w : rows(list)) {
            // Each row's source is looked up in the server's own record by guid. The guid is also
            // the failure message, so a failure names the wrong warning.
            assertEquals(w.guid, 2, StubServer.state().warning(w.guid).source);
        }

        // Adapter position 1 and rows index 1 are treated as the same warning throughout. Opening
        // the row marks it read in the adapter's list at once.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(rows(list).get(1).read);
        Activity detail = AppDriver.next();
        assertEquals(WarnInfoActivity.class, detail.getClass());
        assertEquals(detailUrl(rows(list).get(1)), shownUrl(detail));
        // next moves the same detail screen from row 1 to row 2 and reloads its WebView.
        detail.findViewById(R.id.include_bottom_next_ibtn).performClick();
        assertEquals(detailUrl(rows(list).get(2)), shownUrl(detail));
        assertTrue("the next one is marked read", rows(list).get(2).read);
        // Two forward taps go from row 2 back to row 0, so forward steps towards the start of the
        // list.
        detail.findViewById(R.id.include_bottom_forward_ibtn).performClick();
        detail.findViewById(R.id.include_bottom_forward_ibtn).performClick();
        assertEquals(detailUrl(rows(list).get(0)), shownUrl(detail));

        // Finds the first loaded row whose similarity count is not zero.
        int similar = 0;
        while (rows(list).get(similar).similarityNum == 0) {
            similar++;
        }
        // The click goes to the count view inside a freshly built row view, not to the list item.
        // That starts SimilarActivity instead of the detail screen.
        list.getAdapter().getView(similar, null, list).findViewById(R.id.item_warn_similar_count_tv).performClick();
        // Only the started intent is checked, taken from the application's queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimilarActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(rows(list).get(similar).guid, started.getStringExtra("GUID"));
    }

    private static List<Warning> rows(ListView list) {
        return ((WarnListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList();
    }

    private static String detailUrl(Warning w) {
        // For example, a warning with guid g is shown at URL_W_DETAIL + "/g".
        return HttpServerAPI.URL_W_DETAIL + "/" + w.guid;
    }

    private static String shownUrl(Activity detail) {
        // The last URL the detail screen's WebView loaded. next and forward change it without
        // opening a new screen.
        return shadowOf((android.webkit.WebView) detail.findViewById(R.id.warn_info_webview)).getLastLoadedUrl();
    }
}
