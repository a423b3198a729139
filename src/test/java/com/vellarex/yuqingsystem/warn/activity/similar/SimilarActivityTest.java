/*
 * Robolectric test of the similar-warnings list. Ten warnings in the same guid group are added
 * before the tab opens, so the label counts 12 and the list needs two pages of 10. It checks that
 * a refresh racing page 2 leaves only page 1, that the footer then loads the last 2, and that a
 * row opens its warning's detail page.
 */
package com.vellarex.yuqingsystem.warn.activity.similar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.WarnTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SimilarActivityTest {

    @Before
    public void setUp() {
        AppDriver.freshServer();
    }

    @Test
    public void similarLabelOpensPagedSimilarListWhoseRowsOpenTheirDetail() {
        // w101-02 has w101-05 and w101-10 alike; ten older ones make a second page
        for (int i = 0; i < 10; i++) {
            // Placing each one 7000 + i minutes before the newest seeded warning makes them all
            // older than the seeded similar ones.
            WarnTab.addWarning("admin", "w101-s" + i, "g101-a", 7000 + i);
        }
        MainActivity main = WarnTab.open("admin");
        View label = WarnTab.row(main, 1).findViewById(R.id.item_monitor_similar_count_tv);
        // 2 seeded similar warnings plus 10 added gives 12.
        assertEquals("相似12条", ((TextView) label).getText().toString());
        label.performClick();
        SimilarActivity similar = (SimilarActivity) AppDriver.next();
        ListView list = similar.findViewById(R.id.similar_lv);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        AppDriver.waitFor("page 1", () -> rows.getWrappedAdapter().getCount() == 10);
        AppDriver.waitForRest(similar.findViewById(R.id.similar_ptr_layout));
        // no "N条" label in the similar list
        assertEquals(List.of("滨江地铁被曝存在安全隐患，官方称正在核实", "新浪微博",
                StubServer.state().user("admin").warning("w101-05").tmPost), AppDriver.texts(rows.getView(0, null, list)));

        // a refresh while page 2 is on its way, page 2 answering first: it is dropped
        AppDriver.refreshWhileNextPageLoads(similar.findViewById(R.id.similar_ptr_layout), list,
                "/similar/list/w101-02/2", "/similar/list/w101-02/1");
        // Still 10 after the race: the late page 2 has not been appended.
        assertEquals(10, rows.getWrappedAdapter().getCount());
        TextView footer = AppDriver.footer(list);
        footer.performClick();
        AppDriver.waitFor("page 2", () -> rows.getWrappedAdapter().getCount() == 12);
        // 12 rows fill both pages, so the footer reports that there is nothing more.
        assertEquals("没有更多了", footer.getText().toString());

        WebView page = WarnTab.tap(list, 0).findViewById(R.id.warn_info_webview);
        // Opened from the similar list, the detail loads warning/detail, whereas a row of the tab
        // loads monitor/detail.
        assertEquals(StubServer.start() + "/fm30-msvc/mobile/warning/detail/w101-05", shadowOf(page).getLastLoadedUrl());
    }
}
